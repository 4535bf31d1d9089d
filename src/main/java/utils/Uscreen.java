/*
 * Caches the screen width in pixels; it reads 0 until Init runs.
 */
package utils;

import android.content.Context;

public class Uscreen {
    public static int width;

    public static void Init(Context c) {
        width = c.getResources().getDisplayMetrics().widthPixels;
    }
}
