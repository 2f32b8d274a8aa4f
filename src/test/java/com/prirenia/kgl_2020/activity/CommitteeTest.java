/*
 * Tests the committee screen. It first checks sql_data_version_update.php and loads
 * show_committee_details.php only when the version changed or nothing is cached; otherwise it
 * shows the data cached in AppPreferences. Tabs and one ListView per committee are built from that
 * data. The tests count both requests to tell fresh loads apart from cache hits.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.requests;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class CommitteeTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    private static CommitteeActivityNew open() throws InterruptedException {
        // Opens the committee screen through the home screen's committee handler.
        return Screens.fromHome(CommitteeActivityNew.class, home -> home.openCommittee(null));
    }

    private static TabLayout tabs(CommitteeActivityNew screen) throws Exception {
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        // Tabs are added only after the asynchronous load, so callers wait for at least one.
        await(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    // job 1: one tab per committee with its members and a call icon where there is a phone; a
    // second visit with an unchanged data version shows the cache without loading the details again
    @Test
    public void committeeTabsThenCache() throws Exception {
        CommitteeActivityNew screen = open();
        assertEquals(View.GONE, screen.findViewById(R.id.card_view).getVisibility());
        TabLayout tabs = tabs(screen);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Organising Committee", tabs.getTabAt(0).getText());
        assertEquals("Rules Committee", tabs.getTabAt(1).getText());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The ViewPager attaches its pages later; two children means both committee lists exist.
        await(() -> pager.getChildCount() == 2);
        ListView organising = (ListView) pager.getChildAt(0);
        assertEquals(2, organising.getChildCount());
        View chairman = organising.getChildAt(0);
        assertEquals("Suresh Menon", ((TextView) chairman.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("chairman@league.example", ((TextView) chairman.findViewById(R.id.txt_email)).getText().toString());
        chairman.findViewById(R.id.txt_phone).performClick();
        Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
        // Tapping the phone view starts an intent with a tel: URI of the member's number.
        assertEquals("tel:9876511001", call.getDataString());
        View referee = ((ListView) pager.getChildAt(1)).getChildAt(0);
        // A member without a phone has the call view hidden.
        assertEquals(View.GONE, referee.findViewById(R.id.txt_phone).getVisibility());

        // A second visit runs the version check again (two in all), but the details were loaded
        // once, so its tabs came from the cache.
        assertEquals(2, tabs(open()).getTabCount());
        assertEquals(2, requests("sql_data_version_update.php").length());
        assertEquals(1, requests("show_committee_details.php").length());
    }

    // a server without a committee: a toast; a new data version loads the details again; a failed
    // version check and offline the cache is shown without a request, and with no cache a toast says so
    @Test
    public void noCommitteeNewVersionAndOffline() throws Exception {
        // An empty committee object yields a toast instead of tabs.
        LeagueStandIn.set("committee", new JSONObject());
        open();
        await(() -> "There is no result".equals(ShadowToast.getTextOfLatestToast()));
        // After the reset the committees return, and this visit loads and caches them.
        LeagueStandIn.reset();
        tabs(open());
        // A raised version forces a second details load.
        LeagueStandIn.set("versions.committee", "3");
        tabs(open());
        assertEquals(2, requests("show_committee_details.php").length());
        // A null versions entry makes the version check fail; the cached tabs still show.
        LeagueStandIn.set("versions", JSONObject.NULL);
        assertEquals(2, tabs(open()).getTabCount());

        // Offline, no details request is sent, the cache is shown and the count stays at 2.
        LeagueStandIn.goOffline();
        assertEquals(2, tabs(open()).getTabCount());
        assertEquals(2, requests("show_committee_details.php").length());
        // With the cache cleared and no network nothing can be shown, hence the toast.
        new AppPreferences(RuntimeEnvironment.getApplication()).setCommitteeData("");
        open();
        assertEquals("There is no committee result", ShadowToast.getTextOfLatestToast());
    }
}
