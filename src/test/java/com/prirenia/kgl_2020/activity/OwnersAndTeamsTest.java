/*
 * Checks the teams screen opened from the home screen: group tabs, team rows, the rating prompt,
 * the showcase overlay, and caching across visits and offline. The helpers wait for the tabs and
 * the pager's pages. ratePrompts counts the rate-and-review alerts among all dialogs shown so far.
 * showcases counts MaterialShowcaseView overlays after idling the main looper. The second test
 * depends on its order: a team is opened before the next visit reads the cache, going offline
 * comes after that, and the cached data is cleared only at the end.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import util.AppPreferences;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class OwnersAndTeamsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    private static TeamActivityNew open() throws InterruptedException {
        return Screens.fromHome(TeamActivityNew.class, home -> home.openTeam(null));
    }

    private static TabLayout tabs(TeamActivityNew screen) throws Exception {
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        // Tabs are added after the teams load, so a count above zero marks a finished load.
        await(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    // the first team row of the first tab
    private static View firstTeam(TeamActivityNew screen) throws Exception {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Two children means both group pages are attached. The first child is a ListView, whose
        // first child is the first team of the first group.
        await(() -> pager.getChildCount() == 2);
        return ((ListView) pager.getChildAt(0)).getChildAt(0);
    }

    /**
     * getShownDialogs keeps every dialog shown during the test, not just open ones, so the count
     * builds up across visits. That is why the second visit still expects 1.
     */
    private static long ratePrompts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && Shadows.shadowOf((AlertDialog) d).getMessage().toString().contains("rate and review")).count();
    }

    // the showcases over the screen once their delay has passed
    private static int showcases(TeamActivityNew screen) {
        // Runs queued main-thread tasks over half a second of clock time, so a delayed showcase
        // has appeared before counting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup content = screen.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only direct children of the activity's content view are checked.
            count += content.getChildAt(i) instanceof MaterialShowcaseView ? 1 : 0;
        }
        return count;
    }

    // job 3: one tab per group with its teams; a team opens TeamDetails, the search field opens
    // SearchMemberActivity; the rating prompt and the showcase appear
    @Test
    public void teamTabsOpenTeamAndSearch() throws Exception {
        TeamActivityNew screen = open();
        // Both are checked on this first visit in a fresh test, before the tabs are awaited.
        assertEquals(1, ratePrompts());
        assertEquals(1, showcases(screen));
        TabLayout tabs = tabs(screen);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Group A", tabs.getTabAt(0).getText());
        assertEquals("Group B", tabs.getTabAt(1).getText());
        View eagles = firstTeam(screen);
        assertEquals("Royal Eagles", ((TextView) eagles.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Arjun Mehta", ((TextView) eagles.findViewById(R.id.txt_cap)).getText().toString());

        eagles.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call returns the one
        // the search field starts.
        Intent team = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TeamDetails.class.getName(), team.getComponent().getClassName());
        assertEquals("1", team.getStringExtra("team_id"));
        assertEquals("Royal Eagles", team.getStringExtra("team_name"));
        screen.findViewById(R.id.edt_search).performClick();
        // Opening SearchMemberActivity from the next started intent shows the search click started
        // it.
        Screens.open(SearchMemberActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
    }

    // a second visit after a team was opened shows the cached teams without loading them again and
    // without the prompt or the showcase; a failed version check and offline the cache is shown and a team only says there is no
    // network; with no cache a toast says so
    @Test
    public void secondVisitAndOffline() throws Exception {
        TeamActivityNew first = open();
        tabs(first);
        firstTeam(first).performClick();
        // Drops the TeamDetails intent left over from the first visit.
        Shadows.shadowOf(first).clearNextStartedActivities();
        TeamActivityNew again = open();
        assertEquals(2, tabs(again).getTabCount());
        // There is still one request to the teams endpoint across both visits, so the second visit
        // used the cache.
        assertEquals(1, requests("show_team_and_participants_details.php").length());
        // The count is still 1 from the first visit, so the second visit showed no new prompt.
        assertEquals(1, ratePrompts());
        assertEquals(0, showcases(again));
        // Setting versions to JSON null makes the version check fail, and the cached tabs still
        // show.
        LeagueStandIn.set("versions", JSONObject.NULL);
        assertEquals(2, tabs(open()).getTabCount());

        LeagueStandIn.goOffline();
        TeamActivityNew offline = open();
        assertEquals(2, tabs(offline).getTabCount());
        // Offline, the cached rows still appear, but a click only shows a toast.
        firstTeam(offline).performClick();
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(offline).getNextStartedActivity());
        // Empties the cached team data, so the next offline visit has nothing to show.
        new AppPreferences(RuntimeEnvironment.getApplication()).setTeamData("");
        open();
        // With neither a network nor a cache, the screen only shows this toast.
        assertEquals("There is no schedule result", ShadowToast.getTextOfLatestToast());
    }
}
