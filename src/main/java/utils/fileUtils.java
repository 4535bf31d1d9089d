/*
 * Lists the file names in a folder and turns them into items with full paths, for two fixed
 * folders under external storage: a hidden statuses folder and the saved-files folder. Each list
 * follows the order the file system reports.
 */
package utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import models.item;

public class fileUtils {
    public static String[] getFilesInDir(String path){
        File dir = new File(path);
        // A missing or unreadable folder yields an empty array, so callers can loop without a null
        // check.
        if(!dir.exists()){

            return new String[0];
        }
        // Listing can still return null, for example when the path is not a directory.
        String[] lst = dir.list();

        return lst != null ? lst : new String[0];
    }

    public static List<item> getItems(){
        String f = Environment.getExternalStorageDirectory().getPath()+"/WhatsApp/Media/.Statuses";
        String[] files = fileUtils.getFilesInDir(f);
        List<item> res = new ArrayList<>();
        for(int i=0;i<files.length;i++){
            // The folder path is prefixed because list returns bare names, not paths.
            res.add(new item(f+"/"+files[i]));
            Log.e("tag1"," "+f+"/"+files[i]);
        }
        return res;
    }

    public static List<item> getFavorites(){
        String f = Environment.getExternalStorageDirectory().getPath() + "/whatsapp status saver";
        String[] files = fileUtils.getFilesInDir(f);
        List<item> res = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            res.add(new item(f + "/" + files[i]));
            Log.e("tag1", " " + f + "/" + files[i]);
        }
        return res;
    }
}
