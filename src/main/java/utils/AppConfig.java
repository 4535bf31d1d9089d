/*
 * Opens a URL in the app handling ACTION_VIEW; NEW_TASK is needed when starting from the
 * application context.
 */
package utils;

import android.content.Intent;
import android.net.Uri;

import com.weldaren.whatsappstatus.App;

public class AppConfig {
    public static void openLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.c().startActivity(i);
    }
}
