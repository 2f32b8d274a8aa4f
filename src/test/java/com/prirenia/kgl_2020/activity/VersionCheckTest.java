/*
 * Robolectric tests of the version check that MainActivity runs when it is built. It requests
 * show_app_version.php and compares the served android version with the app's own. A newer
 * optional version brings a Yes/No dialog, and a newer mandatory one brings an Ok-only dialog that
 * back cannot close and whose Ok opens the store page and finishes the home screen. An equal
 * version brings no dialog. MainActivity is built directly rather than through Screens.home, so
 * @Before grants the notification permission itself.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
        // the notification permission asked on Android 13+ is granted
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static AlertDialog updateDialog() throws InterruptedException {
        // Other kinds of dialog don't satisfy the check, so this waits until the latest dialog is
        // an AlertDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Checked exceptions from requests are wrapped so that the count can be read inside an await
     * condition.
     */
    private static int count(String name) {
        try {
            return LeagueStandIn.requests(name).length();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean shown(Button button) {
        // A null button counts as not shown, the same as a hidden one.
        return button != null && button.getVisibility() == View.VISIBLE;
    }

    // a newer optional version: Yes / No; No just closes it
    @Test
    public void optionalUpdateOffersYesAndNo() throws Exception {
        LeagueStandIn.set("app_version.android", "2.3");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        // Each logged request keeps its params, and the version request must send device_type
        // "ANDROID".
        assertEquals("ANDROID", LeagueStandIn.requests("show_app_version.php").getJSONObject(0)
                .getJSONObject("params").getString("device_type"));
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before the dialog's state is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // No finish and no start: No just closes the dialog.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    // a newer mandatory version: Ok only, back doesn't close it, Ok opens the Play Store page
    @Test
    public void mandatoryUpdateOffersOkOnly() throws Exception {
        LeagueStandIn.set("app_version.android", "3.0");
        LeagueStandIn.set("app_version.mandatory", "Yes");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = updateDialog();
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is either absent or hidden.
        assertFalse(shown(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)));
        dialog.onBackPressed();
        // Back leaves the dialog showing, so it cannot be cancelled this way.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Ok starts ACTION_VIEW on the store page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.prirenia.DGCL2023", store.getDataString());
        // The home screen finishes after starting the store page.
        assertTrue(home.isFinishing());
    }

    // the server's version equal to the app's (2.2) is not "above": no dialog
    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the logged request shows that the check was sent. The loop then idles the
        // main looper for about a second so the response can be handled.
        await(() -> count("show_app_version.php") > 0);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // If a dialog had been shown in that time, this check would fail.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
