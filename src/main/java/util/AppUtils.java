/*
 * Holds process-wide mutable state that screens share: the web page's link and title, session
 * data, match and admin flags, and four point lists. It also offers stateless helpers for logging,
 * month names, connectivity, device identity, checking a mobile number and hiding the keyboard.
 * The static fields are plain public statics with no synchronisation, so a write from one screen
 * changes what every other screen reads afterwards.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

/** Values and small helpers that every screen shares. */
public class AppUtils {
    /**
     * Tests compare toasts against this field, so changing the text changes what they expect.
     */
    public static String noInternetMessage = "No Internet Connection";
    // the page that the web screens show, and its header title
    public static String link = "";
    public static String title = "";
    public static String sessionData = "";
    public static String primaryColor = "#135841";
    public static boolean matchStarted = false;
    public static boolean adminAssigned = false;
    // the points of each hole that the players' room shows, per player of both teams
    public static ArrayList myPointsOne = new ArrayList();
    public static ArrayList myPointsTwo = new ArrayList();
    public static ArrayList oppPointsOne = new ArrayList();
    public static ArrayList oppPointsTwo = new ArrayList();

    public static void log(String tag, String text) {
        // Prefixing "" turns a null tag or text into the string "null" instead of passing null to
        // Log.d.
        Log.d("" + tag, "" + text);
    }

    // the month's name for 1..12
    public static String getMonthName(int month) {
        // getMonths is zero-based, hence month - 1; e.g. 3 reads index 2, the third month in the
        // default locale. A value below 1 throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A missing active network comes back as null and is treated as offline;
        // LeagueStandIn.goOffline relies on exactly this.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    // a 10-digit mobile number
    public static boolean isValidMobile(String mobile) {
        // matches must cover the whole string, so the input must be exactly ten digits and nothing
        // else; a null mobile throws NullPointerException.
        return mobile.matches("\\d{10}");
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
