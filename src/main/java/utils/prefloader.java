/*
 * Reads and writes string values in one private shared-preferences file, holding the handle in a
 * static field. The loaders reopen the file on every call, while saving reuses the held handle and
 * opens it only when it is null, as after destroy.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class prefloader
{
    public static SharedPreferences preferences;
    public static String DataFileName = "magic_wallpaper";
    public static int LoadPref(String name,Context c){
        preferences = c.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        try {
            // Integers are stored as strings: a missing key reads as "0", and text that does not
            // parse also gives 0, so "12" yields 12 and "abc" yields 0.
            return Integer.parseInt(preferences.getString(name, "0"));
        }catch (Exception ex){
            return 0;
        }
    }
    public static String LoadPrefString(String key,Context c){
        preferences = c.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
        try {
            String res = preferences.getString(key,"");
            Log.e("loadPrefStr", key+":"+res);
            return res;
        }catch (Exception ex){
            return "";
        }
    }
    public static void SavePref(String key,String value,Context context){
        if(preferences==null)
            preferences = context.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // The commit call writes synchronously before returning.
        editor.commit();
        Log.e("savePref", key+":"+value);
    }
    public static void init(Context c){
        preferences = c.getSharedPreferences(DataFileName, Context.MODE_PRIVATE);
    }
    public static void destroy(){
        if(preferences!=null){
            preferences = null;
        }
    }

}
