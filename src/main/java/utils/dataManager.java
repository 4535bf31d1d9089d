/*
 * Keeps a cached list of favorites, which are the files copied into a fixed folder on external
 * storage, and adds or removes entries there. Adding shows the loading dialog and copies the file
 * on a background task; when it ends, the task reloads the cache, broadcasts a list update, shows
 * a toast and hides the dialog. Removal deletes the copy with the same file name and refreshes the
 * same way.
 */
package utils;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.weldaren.whatsappstatus.App;
import com.weldaren.whatsappstatus.MainActivity;

import java.io.File;
import java.util.List;

import models.callback;
import models.item;

public class dataManager {
    public static List<item> favs;

    /**
     * An empty cache is treated like a missing one, so an empty favorites folder is rescanned on
     * every call.
     */
    public static List<item> getFavs(boolean reload){
        if(favs == null||favs.size() ==0|| reload){
            favs = fileUtils.getFavorites();
        }
        return favs;
    }

    public static void addFile(String path){

        File mf = new File(path);
        File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/whatsapp status saver");
        if(!dir.exists()){
            dir.mkdir();
        }
        // This check only logs; the copy is still attempted and fails if the folder is absent.
        if(!dir.exists()){
            Log.e("tag2","folder is not created yet: "+dir.getPath());
        }
        String fp = Environment.getExternalStorageDirectory().getPath()+"/whatsapp status saver/"+mf.getName();
        Log.e("tag1","dest is :"+fp);

        MainActivity.main.showLoadingDialog();
        fileSaver fs = new fileSaver(path,fp, new callback() {
            @Override
            public void onCallback(Object obj) {
                dataManager.getFavs(true);
                App.c().sendBroadcast("updateList");
                Toast.makeText(App.c(),obj!=null?"File saved":"File not saved",Toast.LENGTH_SHORT).show();
                MainActivity.main.hideLoadingDialog();
            }
        });
        fs.execute();
    }

    /**
     * Matching uses item equality, so any favorite with the same file name counts.
     */
    public static boolean isOnFav(item file){
        favs = getFavs(false);
        for(int i=0;i<favs.size();i++){
            if(favs.get(i).equals(file)){
                return true;
            }
        }
        return false;
    }

    public static void deleteFile(String path){
        Log.e("tag1","deleting file :"+path);
        File mf = new File(path);
        String fp = Environment.getExternalStorageDirectory().getPath()+"/whatsapp status saver/"+mf.getName();
        File mfile = new File(fp);
        mfile.delete();
        getFavs(true);
        App.c().sendBroadcast("updateList");
    }

}
