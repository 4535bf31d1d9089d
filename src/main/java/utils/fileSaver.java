/*
 * Copies one file to a destination path off the main thread in 1024-byte chunks and returns the
 * destination file, or null on any exception. Back on the main thread, a successful copy is passed
 * to the media scanner so other apps can see it. The callback then receives the result either way,
 * so it must handle null.
 */
package utils;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.util.Log;

import com.weldaren.whatsappstatus.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import models.callback;

public class fileSaver extends AsyncTask {
    public callback c;
    String src;
    String dest;
    public fileSaver(String s, String d, callback callback){
        src = s;
        dest = d;
        c = callback;
    }
    @Override
    protected Object doInBackground(Object[] objects) {
        File source = new File(this.src),destination = new File(dest);
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buf = new byte[1024];
            int len;
            // The loop ends at end of stream, where read returns -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return destination;

        } catch (Exception e) {
            Log.e("tag1"," "+e.getMessage());
            e.printStackTrace();
            // Null signals failure; the streams opened before the exception are closed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if(o!=null){
            // The destination File's string form is its path, which is what the scanner expects.
            MediaScannerConnection.scanFile(App.c(), new String[] {o.toString()}, null,null);
        }
        c.onCallback(o);
    }
}
