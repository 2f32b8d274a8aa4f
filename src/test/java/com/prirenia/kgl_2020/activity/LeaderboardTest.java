/*
 * Robolectric tests of the leaderboard screen, opened from the home screen through
 * Screens.fromHome and run against LeagueStandIn, which is reset before each test. The online test
 * waits for the tabs, the pager's pages and the image request before it checks the rows and the
 * link behind the image. The offline test calls openLeaderBoard directly and checks the toast and
 * that nothing was started.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Turns any exception from requests into an AssertionError so the check can be passed to await
     * as a plain boolean condition; it is true once at least one request for name has been
     * recorded.
     */
    private static boolean requested(String name) {
        try {
            return requests(name).length() > 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // job 2: one tab per key with its rows, and the leaderboard image, which opens the leaderboard link
    @Test
    public void leaderboardTabsRowsAndImage() throws Exception {
        // openLeaderBoard is the home screen's click handler, called here with a null view as the
        // button would call it.
        LeaderBoardActivityNew screen = Screens.fromHome(LeaderBoardActivityNew.class, home -> home.openLeaderBoard(null));
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        await(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Teams", tabs.getTabAt(0).getText());
        assertEquals("Players", tabs.getTabAt(1).getText());
        assertEquals("Longest Drive", tabs.getTabAt(2).getText());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // ViewPager keeps the current page and one neighbour by default, so at position 0 exactly
        // two pages exist: Teams and Players.
        await(() -> pager.getChildCount() == 2);
        View teamsPage = pager.getChildAt(0);
        LinearLayout rows = teamsPage.findViewById(R.id.ll_rows);
        assertEquals(3, rows.getChildCount());
        View top = rows.getChildAt(0);
        assertEquals("1", text(top, R.id.txt_rank));
        assertEquals("Royal Eagles", text(top, R.id.txt_name));
        await(() -> requested("leaderboard.jpg"));

        // The image click starts WebViewActivity and puts the leaderboard page in the static
        // AppUtils.link, which the started screen loads.
        teamsPage.findViewById(R.id.img_leaderboard).performClick();
        Intent web = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.league.example/league2023/leaderboard.php", AppUtils.link);
    }

    // no network: the home screen says so and opens nothing
    @Test
    public void offline() {
        LeagueStandIn.goOffline();
        MainActivity home = Screens.home();
        // Offline, the handler shows the toast and starts nothing.
        home.openLeaderBoard(null);
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }
}
