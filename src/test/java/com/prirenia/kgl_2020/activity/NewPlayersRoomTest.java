/*
 * Robolectric tests of the players' room score card, opened from the first current-year match row
 * on the details screen that MemberDetailsTest.details builds. click taps a view and runs the main
 * looper so that work posted by the handler is done before the checks. The main test walks the 18
 * hole pages through the tabs, the hole-picker popup and the arrows, then covers the game button,
 * the waiting call, pin position, the last-updated log and refresh. The offline test opens the
 * room after going offline and checks that neither request is sent.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.lastParams;
import static com.prirenia.kgl_2020.LeagueStandIn.requestCount;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class NewPlayersRoomTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // in Arjun Mehta's details, the row of the first match he played this year opens its score card
    private static Intent playersRoomIntent() throws Exception {
        MemberDetailsActivity details = MemberDetailsTest.details();
        MemberDetailsTest.tabRows(details, 0).getChildAt(0).performClick();
        Intent intent = started(details, NewPlayersRoomActivity.class);
        assertEquals("Adapter", intent.getStringExtra("page"));
        return intent;
    }

    private static void click(NewPlayersRoomActivity room, int id) {
        room.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    // job 9: the holes as pages, tabs, hole picker and arrows; a game button opens its score card;
    // I am waiting; pin position; the last-updated log; refresh
    @Test
    public void holesTabsPickerArrowsGamesWaitingPinLogAndRefresh() throws Exception {
        NewPlayersRoomActivity room = open(NewPlayersRoomActivity.class, playersRoomIntent());
        ViewPager pager = (ViewPager) room.findViewById(R.id.view_value);
        // The adapter is set only after the holes load, one page per hole: 18 in all.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 18);
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("Hole 1    Par 4    Stroke 7", first.getArguments().getString("hole_info"));
        assertEquals("Royal Eagles 4 UP thru 18", text(room, R.id.tv_result_txt1));

        // Pages are zero-based, so hole n is page n-1: the second tab jumps to page 9 (hole 10)
        // and the first tab back to page 0.
        click(room, R.id.ll_tab2);
        assertEquals(9, pager.getCurrentItem());
        click(room, R.id.ll_tab1);
        assertEquals(0, pager.getCurrentItem());
        click(room, R.id.tv_drop_down_tab2);
        GridView grid = (GridView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.grid);
        assertEquals("14", grid.getAdapter().getItem(4));
        // Picking item 4 ("14") shows Hole 14 and moves to page 13.
        grid.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();
        assertEquals("Hole 14", text(room, R.id.tv_show_hole));
        assertEquals(13, pager.getCurrentItem());
        // From page 13: right to 14, left to 13, left to 12.
        click(room, R.id.img_right_arrow);
        click(room, R.id.img_left_arrow);
        click(room, R.id.img_left_arrow);
        assertEquals(12, pager.getCurrentItem());

        click(room, R.id.game_2);
        // The game_2 button opens the chart with game2 as the game_id in the score-card address.
        ShowChartActivity chart = open(ShowChartActivity.class, started(room, ShowChartActivity.class));
        assertEquals("http://scores.example/league/scorecard/score_card.php?match_id=1&game_id=game2",
                Shadows.shadowOf((WebView) chart.findViewById(R.id.web_content)).getLastLoadedUrl());

        click(room, R.id.tv_iam_waiting);
        // The toast names hole 13, the hole on page 12 after the arrows, and the request carries
        // game1 even though game 2's chart was opened.
        await(() -> "The marshal has been told that Arjun Mehta is waiting at hole 13".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("game1", lastParams("ws_i_am_waiting_api.php").getString("game"));

        click(room, R.id.tv_pin_position);
        PinPositionActivity pin = open(PinPositionActivity.class, started(room, PinPositionActivity.class));
        assertEquals("Pin Position", text(pin, R.id.tv_HeaderTitle));
        // The pin-position screen is told its page through the static AppUtils.link.
        assertEquals("http://api.league.example/league2023/about_details/pin_position.php", AppUtils.link);

        assertEquals("Last updated after hole 18", text(room, R.id.tv_last_updated_text));
        click(room, R.id.tv_last_updated_text);
        android.widget.ListAdapter log = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        // The log dialog has one line per hole, 18 in all, starting with hole 1.
        assertEquals(18, log.getCount());
        assertEquals("Hole 1: Royal Eagles AS", log.getItem(0).toString());

        click(room, R.id.img_arrow);
        // The refresh sends the second points request (the first was sent when the room opened),
        // again for match 1 and game1.
        await(() -> requestCount("ws_get_points_list_against_hole_for_non_score.php") == 2);
        assertEquals("1", lastParams("ws_get_points_list_against_hole_for_non_score.php").getString("match_id"));
        assertEquals("game1", lastParams("ws_get_points_list_against_hole_for_non_score.php").getString("game_id"));
    }

    // without a network neither the points nor I am waiting are sent: toasts
    @Test
    public void noNetworkShowsToasts() throws Exception {
        Intent intent = playersRoomIntent();
        // The intent is built while online, and the network is cut only before the room opens, so
        // just the room's own calls meet no network.
        LeagueStandIn.goOffline();
        NewPlayersRoomActivity room = open(NewPlayersRoomActivity.class, intent);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        click(room, R.id.tv_iam_waiting);
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        // The sum is 0 only if neither the points request nor the waiting request was recorded.
        assertEquals(0, requestCount("ws_get_points_list_against_hole_for_non_score.php") + requestCount("ws_i_am_waiting_api.php"));
    }
}
