/*
 * Delegates to AppUtils.isNetworkAvailable, so both always give the same answer for any context.
 */
package util;

import android.content.Context;

/** Tells whether an active network is connected. */
public class NetworkUtils {
    public static boolean isOnline(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }
}
