/*
 * Makes the status bar white and sets the light-status-bar flag so its icons draw dark. The new
 * flag is OR-ed in, so existing visibility flags are kept.
 */
package com.talvonex.bc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarUtils {
    public static void setWhiteStatusBarAndBlackText(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
