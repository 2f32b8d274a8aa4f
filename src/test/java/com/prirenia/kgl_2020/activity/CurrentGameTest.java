package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.Screens.next;
import static com.prirenia.kgl_2020.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import model.MatchRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentGameTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // the home screen's Current Game button
    private LiveGameShow openCurrentGame() throws InterruptedException {
        MainActivity main = Screens.home();
        main.openCurrentGame(null);
        return next(main, LiveGameShow.class);
    }

    // job 1: the live matches are listed, a refresh lists the server's current ones, and a row
    // opens ResultDetails with the games the list stored
    @Test
    public void currentGamesListedAndRowOpensTheirGames() throws Exception {
        LiveGameShow games = openCurrentGame();
        ListView list = games.findViewById(R.id.list_current_game);
        // The list's adapter stays null until the first response is applied.
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The date is split into the day, then the month abbreviation and year on two lines, with
        // a 12-hour time: 11, "MAR\n2023", "08:00 AM".
        assertEquals("11", text(row, R.id.txt_day));
        assertEquals("MAR\n2023", text(row, R.id.txt_date));
        assertEquals("08:00 AM", text(row, R.id.txt_time));
        assertEquals("Royal Eagles", text(row, R.id.txt_team));
        assertEquals("Green Hawks", text(row, R.id.txt_team2));
        // The live score joins the game title, the leading team, its margin and the holes played.
        assertEquals("Fourball: Royal Eagles 2 UP thru 9", text(row, R.id.live_score_txt));

        // Marking a second match live means the refresh must list two.
        LeagueStandIn.set("matches.3.status", "live");
        games.game_Refresh(null);
        await(() -> list.getAdapter().getCount() == 2);

        // The click goes to ll_rootChild in a new row view, which opens the details with the games
        // that row stored.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild).performClick();
        ResultDetails details = next(games, ResultDetails.class);
        ExpandableListView results = details.findViewById(R.id.list_group_result);
        // One game group, and it is shown expanded.
        await(() -> results.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("11 March 2023 - 08:00 AM", text(details, R.id.txt_date_time));
        assertEquals("Live", text(details, R.id.txt_result));
        ExpandableListAdapter adapter = results.getExpandableListAdapter();
        assertTrue(results.isGroupExpanded(0));
        View group = adapter.getGroupView(0, true, null, results);
        assertEquals("Fourball", text(group, R.id.txt_group_title));
        // The group score shows both sides of one lead: 2 UP for one team reads as 2 DOWN for the
        // other.
        assertEquals("2 UP - 2 DOWN", text(group, R.id.txt_group_score));
        View child = adapter.getChildView(0, 0, true, null, results);
        assertEquals("Royal Eagles", text(child, R.id.txt_team1_name));
        assertEquals("Arjun Mehta (C)", text(child, R.id.txt_team1_player1));
        assertEquals("Karan Shah (M)", text(child, R.id.txt_team2_player2));
        // the team images reach the row
        String[] fields = ((MatchRow) adapter.getChild(0, 0)).getRow().split(";", -1);
        assertEquals("http://api.league.example/images/teams/royal_eagles.png", fields[13]);
    }

    // no current match: the server's message; no network: its toast
    @Test
    public void noMatchAndNoNetworkToasts() throws Exception {
        // With this match finished none is live, so the server's message arrives as a toast.
        LeagueStandIn.set("matches.2.status", "finished");
        LiveGameShow games = openCurrentGame();
        await(() -> "No match in progress".equals(ShadowToast.getTextOfLatestToast()));

        LeagueStandIn.goOffline();
        // Clearing the earlier toast ensures the assertion sees only the refresh's toast.
        ShadowToast.reset();
        games.game_Refresh(null);
        // Offline, the refresh shows its toast at once, so no await is needed.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
