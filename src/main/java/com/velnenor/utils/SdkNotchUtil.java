package com.velnenor.utils;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class SdkNotchUtil {

    /** The height of the display cutout at the top of the activity's window; 0 when there is none or no activity. */
    public static int getNotchScreen(Activity activity) {
        if (activity == null) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
