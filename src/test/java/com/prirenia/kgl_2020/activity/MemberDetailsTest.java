/*
 * Robolectric tests of a team member's details screen, reached by logging into the owner's room
 * and opening the first row of My Team through MyTeamTest.myTeam and row. details() is the shared
 * route, which NewPlayersRoomTest also uses; it waits until the name shows and the credentials
 * request has been sent once. tabRows moves the pager to a tab and lays it out so that tab's match
 * list can be read. The tests check the profile and yearly tabs, the rank and tee-off changes sent
 * to the server, the credentials dialog and its refresh, and that each screen's request threads
 * end when the screen is destroyed.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.lastParams;
import static com.prirenia.kgl_2020.LeagueStandIn.requestCount;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberDetailsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // Arjun Mehta's details, opened from his row in the owner's My Team, once loaded
    static MemberDetailsActivity details() throws Exception {
        MyTeamActivity team = MyTeamTest.myTeam();
        MyTeamTest.row(team, 0).findViewById(R.id.ll_rootChild).performClick();
        MemberDetailsActivity details = open(MemberDetailsActivity.class, started(team, MemberDetailsActivity.class));
        // Both conditions are awaited so the credentials count starts at exactly 1, which makes
        // the == 2 checks after a refresh meaningful.
        await(() -> "Arjun Mehta".equals(text(details, R.id.tv_name)) && requestCount("ws_show_user_credentials.php") == 1);
        return details;
    }

    // the match rows of a tab's page
    static LinearLayout tabRows(MemberDetailsActivity details, int tab) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.viewpager);
        // Moving to the tab and laying out the window makes the pager create that page's fragment
        // view; without it getView() could still be null.
        pager.setCurrentItem(tab);
        layOut(details.getWindow().getDecorView());
        return (LinearLayout) ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.ll_match_list);
    }

    /**
     * Returns the most recent dialog shown anywhere, so each call must follow the click that
     * opened the dialog it is meant to read.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // job 8: profile and the two years' tabs; rank and tee-off colour changed on the server;
    // credentials shown, and the refresh loads them again
    @Test
    public void profileTabsRankTeeOffCredentialsAndRefresh() throws Exception {
        MemberDetailsActivity details = details();
        assertEquals("HANDICAP: 12", text(details, R.id.tv_handicap));
        assertEquals("Royal Eagles", text(details, R.id.tv_team_name));
        TabLayout tabs = (TabLayout) details.findViewById(R.id.sliding_tabs);
        assertEquals("Current Year", tabs.getTabAt(0).getText().toString());
        assertEquals("Previous Year", tabs.getTabAt(1).getText().toString());
        // The current year lists two matches and the previous year one; tabRows is called again to
        // switch and re-read.
        LinearLayout rows = tabRows(details, 0);
        assertEquals(2, rows.getChildCount());
        assertEquals("Royal Eagles vs Desert Falcons", text(rows.getChildAt(0), R.id.txt_match_teams));
        rows = tabRows(details, 1);
        assertEquals(1, rows.getChildCount());
        assertEquals("Royal Eagles vs Green Hawks", text(rows.getChildAt(0), R.id.txt_match_teams));

        details.findViewById(R.id.tv_assign_as_captain).performClick();
        assertEquals("Player", dialog().getListView().getAdapter().getItem(1).toString());
        // Choosing item 1, "Player", sends member_rank "M"; the toast is awaited because the reply
        // arrives asynchronously.
        dialog().getListView().performItemClick(null, 1, 1);
        await(() -> "Arjun Mehta is now a player".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("M", lastParams("ws_update_participant_rank.php").getString("member_rank"));

        details.findViewById(R.id.tv_change_tee_off).performClick();
        assertEquals("Red", dialog().getListView().getAdapter().getItem(0).toString());
        // The shown name "Red" is sent in upper case as teeoff_type "RED".
        dialog().getListView().performItemClick(null, 0, 0);
        await(() -> "Tee off changed to Red".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("RED", lastParams("ws_update_participant_tee_off.php").getString("teeoff_type"));

        details.findViewById(R.id.tv_show_credentials).performClick();
        // The credentials dialog shows the mobile number in its title and the OTP in its message.
        assertEquals("Mobile - 9876500101", text(dialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertEquals("OTP - 4821", text(dialog().getWindow().getDecorView(), android.R.id.message));
        View refresh = details.findViewById(R.id.img_Refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        await(() -> requestCount("ws_show_user_credentials.php") == 2);
        // LeagueStandIn.overTls reports whether a request arrived over TLS; both the credentials
        // and the details requests are checked.
        assertTrue(LeagueStandIn.overTls("ws_show_user_credentials.php") && LeagueStandIn.overTls("sql_show_member_details.php"));
    }

    // the member's details, My Team (resumed again) and Assign Admin each send through one request
    // queue, whose threads end with the screen
    @Test
    public void screensStopTheirOneRequestQueue() throws Exception {
        MyTeamActivity team = MyTeamTest.myTeam();
        MyTeamTest.row(team, 0).findViewById(R.id.ll_rootChild).performClick();
        Intent intent = started(team, MemberDetailsActivity.class);
        // The thread count is taken before any of the three screens is built; each screen is
        // expected to add its own queue's threads on top of it.
        long before = LeagueStandIn.requestThreads();
        ActivityController<MemberDetailsActivity> details = Robolectric.buildActivity(MemberDetailsActivity.class, intent).setup();
        details.get().findViewById(R.id.img_Refresh).performClick();
        await(() -> requestCount("ws_show_user_credentials.php") == 2);
        // Worked count: myTeam() above sent the first team request, this setup sends the second,
        // and the pause/resume sends the third, hence == 3.
        ActivityController<MyTeamActivity> myTeam = Robolectric.buildActivity(MyTeamActivity.class).setup().pause().resume();
        await(() -> requestCount("sql_team_member_and_schedule.php") == 3);
        ActivityController<NewOwnerActivity> assignAdmin = Robolectric.buildActivity(NewOwnerActivity.class).setup();
        await(() -> requestCount("sql_show_my_team_members_for_owner.php") == 1);
        // Three screens, four threads per request queue: 12 threads more than before.
        assertEquals(before + 3 * 4, LeagueStandIn.requestThreads());
        details.destroy();
        myTeam.destroy();
        assignAdmin.destroy();
        // Destroying the screens has to stop their queues, so the count returns to its starting
        // value.
        await(() -> LeagueStandIn.requestThreads() == before);
    }
}
