/*
 * Checks the notifications screen that the home screen's notification button opens, against data
 * held by LeagueStandIn. Each test resets LeagueStandIn first because the tests change its data
 * with set and goOffline. open() goes through Screens.fromHome, and text() reads a TextView inside
 * a row or view. One test reads the loaded list and the hidden empty view. The other empties the
 * notifications, then goes offline and checks that the home screen only shows a toast.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    private static NotificationList open() throws InterruptedException {
        return Screens.fromHome(NotificationList.class, home -> home.openNotification(null));
    }

    /**
     * The cast is unchecked, so an id that is not a TextView fails with ClassCastException, and an
     * id missing from the view fails with NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // job 6: the list, newest first, with title, date text and message
    @Test
    public void notificationList() throws Exception {
        NotificationList screen = open();
        ListView list = screen.findViewById(R.id.list_notification);
        // Rows appear only after the load finishes, so the child count is awaited before any row
        // is read.
        await(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        assertEquals("Round 2 tee times", text(newest, R.id.txt_title));
        assertEquals("09 Mar 2023, 06:30 PM", text(newest, R.id.txt_date));
        assertEquals("Round 2 tees off at 08:00 AM on 11 March. Please report 30 minutes early.", text(newest, R.id.txt_message));
        assertEquals("Welcome", text(list.getChildAt(1), R.id.txt_title));
        assertEquals(View.GONE, screen.findViewById(R.id.view_empty).getVisibility());
        // Also checks that the notifications request went over TLS.
        assertTrue(LeagueStandIn.overTls("show_notification_details.php"));
    }

    // none: the empty view; no network: the home screen says so and opens nothing
    @Test
    public void noneOrOffline() throws Exception {
        LeagueStandIn.set("notifications", new JSONArray());
        View empty = open().findViewById(R.id.view_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No New Notifications !!", text(empty, R.id.tv_empty_title));

        // The test goes offline only after the empty case, so that first open still loads. The
        // offline half then uses a fresh home screen.
        LeagueStandIn.goOffline();
        MainActivity home = Screens.home();
        home.openNotification(null);
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        // Null here means the button started no activity at all.
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
