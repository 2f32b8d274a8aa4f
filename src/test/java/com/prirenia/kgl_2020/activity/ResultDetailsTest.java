/*
 * Checks the result details screen as the owner's room opens it: the stored result's games,
 * refresh against sync_the_result2.php, a result the server lacks, and no network. openOwnerResult
 * saves the team id and name in AppPreferences, builds the owner's room directly and follows the
 * first result row. It then reopens ResultDetails from the started intent, with the ID extra
 * replaced by the given id. syncRequests lists the refresh requests recorded by LeagueStandIn, so
 * their count tells a reload apart from a toast-only answer.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.Screens.open;
import static com.prirenia.kgl_2020.activity.Screens.started;
import static com.prirenia.kgl_2020.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ResultDetailsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // the owner's room's results of the owner's team (saved as the login saves them); a result
    // row's details, under the given result id
    private ResultDetails openOwnerResult(String id) throws Exception {
        Screens.saveScreenSize();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setTeamId("1");
        prefs.setTeamName("Royal Eagles");
        // The room is built with Robolectric directly instead of through RoomLogin, so no login
        // form runs.
        OwnersRoomActivity room = Robolectric.buildActivity(OwnersRoomActivity.class).setup().get();
        room.openResults(null);
        OwnerResultActivity results = open(OwnerResultActivity.class, started(room, OwnerResultActivity.class));
        ListView list = results.findViewById(R.id.rv_result);
        await(() -> list.getAdapter() != null);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild).performClick();
        // putExtra replaces the row's ID, so a test can point the details at an id the row never
        // had, such as 9.
        return open(ResultDetails.class, started(results, ResultDetails.class).putExtra("ID", id));
    }

    static JSONArray syncRequests() {
        try {
            // Turns requests' checked exception into an assertion failure, so callers such as the
            // await lambdas below need no throws clause.
            return LeagueStandIn.requests("DGC2023/sync_the_result2.php");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // job 4: the stored result's games with their rows; refresh reloads a newer result from
    // sync_the_result2.php and, at the same data version, says the result is the latest
    @Test
    public void ownerResultShowsGamesThatRefresh() throws Exception {
        ResultDetails details = openOwnerResult("1");
        ExpandableListView games = details.findViewById(R.id.list_group_result);
        await(() -> games.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("04 March 2023 - 07:30 AM", text(details, R.id.txt_date_time));
        ExpandableListAdapter adapter = games.getExpandableListAdapter();
        // The second game is open from the start, so its player rows can be read at once.
        assertTrue(games.isGroupExpanded(1));
        // no arrow over the game titles
        assertNull(ReflectionHelpers.getField(games, "mGroupIndicator"));
        assertEquals("Foursomes", text(adapter.getGroupView(1, true, null, games), R.id.txt_group_title));
        View child = adapter.getChildView(1, 0, true, null, games);
        assertEquals("Desert Falcons", text(child, R.id.txt_team2_name));
        assertEquals("Vikram Rao (C)", text(child, R.id.txt_team2_player1));
        assertEquals("0.5", text(child, R.id.txt_team1_score));

        // a newer version: reloaded
        LeagueStandIn.set("matches.1.games.game2.s1", "1");
        details.result_Refresh(null);
        // Both conditions are awaited: the single sync request, and an adapter other than the
        // saved one, which tells a reload apart from no reload.
        await(() -> syncRequests().length() == 1 && games.getExpandableListAdapter() != adapter);
        // The request names the result in the the_result_id parameter.
        assertEquals("1", syncRequests().getJSONObject(0).getJSONObject("params").getString("the_result_id"));
        assertEquals("Royal Eagles won 2 - 0.5", text(details, R.id.txt_result));
        assertEquals("1", text(games.getExpandableListAdapter().getChildView(1, 0, true, null, games), R.id.txt_team1_score));

        // the same version: not reloaded
        details.result_Refresh(null);
        // At the same data version only the toast appears, and the sync count staying at 1 shows
        // no second reload.
        await(() -> "Showing Latest Result".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, syncRequests().length());
    }

    // the refresh of a result that the server no longer has finds no games, and the screen stays
    @Test
    public void refreshOfAResultTheServerLacks() throws Exception {
        ResultDetails details = openOwnerResult("9");
        details.result_Refresh(null);
        // An empty result text shows that the refresh found no games. The screen still stays open.
        await(() -> text(details, R.id.txt_result).isEmpty());
        assertTrue(!details.isFinishing());
    }

    // no network: refresh only says so
    @Test
    public void noNetworkToast() throws Exception {
        ResultDetails details = openOwnerResult("1");
        LeagueStandIn.goOffline();
        // Clears the toasts from opening, so the assertion sees only the refresh's toast.
        ShadowToast.reset();
        details.result_Refresh(null);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
