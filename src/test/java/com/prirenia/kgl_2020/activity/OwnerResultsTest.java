/*
 * Checks the owner's results screen, reached by logging in through the captain room and pressing
 * Results in the owner's room. results() chains RoomLogin.ownersRoom with Screens.open and
 * started, so every test goes through the login first. One test lists the team's finished match,
 * checks that the drawn date fits one line and follows the row to ResultDetails. The other sets
 * the only finished match back to scheduled and checks the empty view.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class OwnerResultsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    private static OwnerResultActivity results() throws Exception {
        OwnersRoomActivity room = ownersRoom("9876500101", "4821");
        room.openResults(null);
        return open(OwnerResultActivity.class, started(room, OwnerResultActivity.class));
    }

    // job 7: the team's finished matches, the month on one line in the date box (text measured as
    // drawn); a row opens the result details
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teamResultsRowOpensDetails() throws Exception {
        // Moves match 1 into September, so the one-line check below is made with a long month
        // name.
        LeagueStandIn.set("matches.1.date", "2023-09-04");
        OwnerResultActivity screen = results();
        ListView list = (ListView) screen.findViewById(R.id.rv_result);
        // The adapter is set only once the load completes, so it is awaited before counting.
        await(() -> list.getAdapter() != null);
        // There is one row, and the second test shows it is match 1's: setting that match back to
        // scheduled leaves none.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Match : 1", text(row, R.id.txt_match));
        assertEquals("Royal Eagles", text(row, R.id.txt_team));
        // getLineCount needs a laid-out view, and a row fresh from getView is not laid out. layOut
        // does this, and the native graphics mode measures the text as drawn.
        layOut(row);
        assertEquals(1, ((TextView) row.findViewById(R.id.txt_date)).getLineCount());
        assertEquals("Royal Eagles won 1.5 - 0.5", text(row, R.id.txt_result));
        row.findViewById(R.id.ll_rootChild).performClick();
        // The started intent carries the match id in the ID extra.
        assertEquals("1", started(screen, ResultDetails.class).getStringExtra("ID"));
        // The row click also stores GROUP as the result type in AppPreferences.
        assertEquals("GROUP", new AppPreferences(screen).getResultType());
    }

    // no finished match: the empty view, whose button goes back
    @Test
    public void noResultsShowEmptyView() throws Exception {
        LeagueStandIn.set("matches.1.status", "scheduled");
        OwnerResultActivity screen = results();
        View empty = screen.findViewById(R.id.view_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Results yet to posted !!", text(empty, R.id.tv_empty_title));
        empty.findViewById(R.id.tv_empty_redirect).performClick();
        // isFinishing shows that the empty view's button finished this screen.
        assertTrue(screen.isFinishing());
    }
}
