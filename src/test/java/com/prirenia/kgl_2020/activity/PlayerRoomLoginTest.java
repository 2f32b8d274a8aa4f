/*
 * Checks the match info screen that the player room opens after a first player login, in its three
 * states. playerRoom presses the home screen's player room button and opens the MatchInfoActivity
 * it started, while RoomLogin.firstLogin handles the login form. One member has a live match with
 * both teams set and continues to the score page. Another member has no match today; once match 3
 * is set live, that member has a match without opponent details, and in both of these states the
 * button only finishes the screen.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PlayerRoomLoginTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    /**
     * The second test calls this twice on one home screen. The login happens once, and the later
     * press goes straight to match info.
     */
    private static MatchInfoActivity playerRoom(MainActivity home) throws Exception {
        home.openPlayerRoom(null);
        return open(MatchInfoActivity.class, started(home, MatchInfoActivity.class));
    }

    // job 2: a player of today's live match, both teams set, continues to the score page
    @Test
    public void playerOfLiveMatchContinuesToScorecard() throws Exception {
        MatchInfoActivity info = playerRoom(firstLogin(false, "9876500101", "4821"));
        assertEquals("Hi Arjun Mehta,", text(info, R.id.tv_match_status_1));
        assertEquals("All the Best for your Match!", text(info, R.id.tv_match_status_2));
        assertEquals("Continue to Scorecard", text(info, R.id.tv_match_info));
        info.findViewById(R.id.tv_match_info).performClick();
        WebViewScoreActivity page = open(WebViewScoreActivity.class, started(info, WebViewScoreActivity.class));
        // The score page's link is read from the static AppUtils.link, not from an intent extra.
        assertEquals("http://scores.example/league/scorecard/score_card.php?match_id=2&game_id=game1", AppUtils.link);
        assertEquals("Update Score", text(page, R.id.tv_HeaderTitle));
    }

    // the other two states, no match today and a match whose opponents are not set yet, only
    // lead back home
    @Test
    public void matchInfoWithoutMatchOrWithoutOpponents() throws Exception {
        MainActivity home = firstLogin(false, "9876500202", "3390");
        MatchInfoActivity info = playerRoom(home);
        assertEquals("You do not have any match scheduled for today", text(info, R.id.tv_match_status_2));
        assertEquals("Return to Home Page", text(info, R.id.tv_match_info));
        info.findViewById(R.id.tv_match_info).performClick();
        assertTrue(info.isFinishing());

        // Making match 3 live gives this member a match today whose opponents have not submitted
        // their players.
        LeagueStandIn.set("matches.3.status", "live");
        info = playerRoom(home);
        // endsWith leaves the start of the message unchecked.
        assertTrue(text(info, R.id.tv_match_status_2).endsWith("Opponent team's player details are not submitted yet"));
        info.findViewById(R.id.tv_match_info).performClick();
        assertTrue(info.isFinishing());
    }
}
