/*
 * Checks the public results flow from the home screen: the list of finished matches, a row's games
 * in ResultDetailsFromSchedule, refresh against league/sync_the_result2.php, a result the server
 * lacks, an empty list and no network. setUp resets LeagueStandIn and keeps a home screen in main,
 * which the no-network test presses again. openResults waits for the list's empty view to be set,
 * then asserts the row count. openResult clicks the first row and reads the started details from
 * the list's context, which is the ResultActivityNew. syncRequests counts refresh requests, so the
 * refresh checks can tell a reload apart from a toast.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.Screens.next;
import static com.prirenia.kgl_2020.activity.Screens.open;
import static com.prirenia.kgl_2020.activity.Screens.started;
import static com.prirenia.kgl_2020.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        LeagueStandIn.reset();
        main = Screens.home();
    }

    // the home screen's Result button; the list once loaded
    private ListView openResults(int rows) throws Exception {
        main.openResult(null);
        ResultActivityNew results = next(main, ResultActivityNew.class);
        ListView list = results.findViewById(R.id.listview_schedule);
        // Awaiting the empty view instead of a row count lets the zero-row case wait for its load
        // too.
        await(() -> list.getEmptyView() != null);
        assertEquals(rows, list.getCount());
        return list;
    }

    private ResultDetailsFromSchedule openResult(ListView list) throws InterruptedException {
        // The click goes to a fresh row view from the adapter, on its ll_rootChild, whose handler
        // starts the details.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild).performClick();
        return next((ResultActivityNew) list.getContext(), ResultDetailsFromSchedule.class);
    }

    // the requests for the result that reached the stand-in
    static JSONArray syncRequests() {
        try {
            return LeagueStandIn.requests("league/sync_the_result2.php");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // job 3: the finished matches; a row opens its games; refresh reloads a newer result from
    // sync_the_result2.php and, at the same data version, says the result is the latest
    @Test
    public void resultsListedAndRowOpensGamesThatRefresh() throws Exception {
        ListView list = openResults(1);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the day and a short upper-case month, unlike the schedule's full month
        // name.
        assertEquals("04", text(row, R.id.txt_day));
        assertEquals("MAR", text(row, R.id.txt_date));
        assertEquals("Royal Eagles", text(row, R.id.txt_team));
        assertEquals("Desert Falcons", text(row, R.id.txt_team2));
        assertEquals("Match : 1", text(row, R.id.txt_match));

        ResultDetailsFromSchedule details = openResult(list);
        assertEquals("Royal Eagles won 1.5 - 0.5", text(details, R.id.txt_result));
        ExpandableListView games = details.findViewById(R.id.list_group_result);
        // Games load after the screen opens, so two groups are awaited before reading.
        await(() -> games.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = games.getExpandableListAdapter();
        assertEquals("Fourball", text(adapter.getGroupView(0, false, null, games), R.id.txt_group_title));
        // Group scores list team one first. Game 1 at 1 - 0 plus game 2 at 0.5 - 0.5 gives the
        // header's 1.5 - 0.5.
        assertEquals("1 - 0", text(adapter.getGroupView(0, false, null, games), R.id.txt_group_score));
        assertEquals("0.5 - 0.5", text(adapter.getGroupView(1, false, null, games), R.id.txt_group_score));
        // the schedule's screens don't open the players' rows
        games.performItemClick(adapter.getGroupView(0, false, null, games), 0, 0);
        // The item click at flat position 0 is a click on group 0, and the group stays collapsed.
        assertFalse(games.isGroupExpanded(0));

        // a newer version: reloaded
        LeagueStandIn.set("matches.1.games.game1.s1", "2");
        details.result_Refresh(null);
        // Waits for one sync request and for an adapter other than the saved one, which together
        // show the reload happened.
        await(() -> syncRequests().length() == 1 && games.getExpandableListAdapter() != adapter);
        JSONObject sync = syncRequests().getJSONObject(0);
        assertEquals("1", sync.getJSONObject("params").getString("the_result_id"));
        assertEquals("Royal Eagles won 2.5 - 0.5", text(details, R.id.txt_result));
        assertEquals("2 - 0", text(games.getExpandableListAdapter().getGroupView(0, false, null, games), R.id.txt_group_score));

        // the same version: not reloaded
        ShadowToast.reset();
        details.result_Refresh(null);
        await(() -> "Showing Latest Result".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, syncRequests().length());
    }

    // the refresh of a result that the server no longer has finds no games, and the screen stays
    @Test
    public void refreshOfAResultTheServerLacks() throws Exception {
        ListView list = openResults(1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild).performClick();
        // The started intent's ID is replaced by 9 before opening, so the refresh asks for a
        // result the server lacks.
        ResultDetailsFromSchedule details = open(ResultDetailsFromSchedule.class,
                started((ResultActivityNew) list.getContext(), ResultDetailsFromSchedule.class).putExtra("ID", "9"));
        details.result_Refresh(null);
        await(() -> text(details, R.id.txt_result).isEmpty());
        assertFalse(details.isFinishing());
    }

    // no finished match: the empty view
    @Test
    public void noResultsShowsEmptyView() throws Exception {
        // Setting the only finished match back to scheduled leaves no result rows.
        LeagueStandIn.set("matches.1.status", "scheduled");
        ListView list = openResults(0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals("No Results Yet !!", text(list.getEmptyView(), R.id.tv_empty_title));
    }

    // no network: the result's refresh and the home screen's button only say so
    @Test
    public void noNetworkToasts() throws Exception {
        // The details are opened while online, and only then does the test go offline.
        ResultDetailsFromSchedule details = openResult(openResults(1));
        LeagueStandIn.goOffline();
        ShadowToast.reset();
        details.result_Refresh(null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        main.openResult(null);
        // The home button starts nothing offline and only shows the toast.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
