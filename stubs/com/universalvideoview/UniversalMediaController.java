// Replacement for the UniversalVideoView library (not served by a registry): marks the controller's
// place in a layout and hands on to android.widget.MediaController, which shows the controls in its
// own window over the video view (a MediaController inflated into a layout has no window to show in).
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class UniversalMediaController extends FrameLayout {
    final MediaController controller;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new MediaController(context);
    }
}
