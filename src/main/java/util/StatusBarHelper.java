/*
 * Color.parseColor accepts strings such as AppUtils.primaryColor "#135841" and throws
 * IllegalArgumentException for a format it does not know.
 */
package util;

import android.app.Activity;
import android.graphics.Color;

/** Colours the activity window's status bar. */
public class StatusBarHelper {
    public void setStatusBarColor(Activity activity, String color) {
        activity.getWindow().setStatusBarColor(Color.parseColor(color));
    }
}
