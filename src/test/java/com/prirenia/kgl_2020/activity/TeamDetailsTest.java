/*
 * Robolectric tests of the team details screen, reached from home through TeamActivityNew, whose
 * ViewPager holds tabs of team lists. teamRow walks that path and keeps the teams screen in a
 * field, so openTeam and the offline test can read what that screen starts. The tests cover the
 * member list and opening a member, a team without members, and the offline toast.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.Screens.next;
import static com.prirenia.kgl_2020.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamDetailsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    /**
     * Set by teamRow. JUnit creates a new instance for every test, so the value never carries over
     * between tests.
     */
    TeamActivityNew teams;

    // Owners & Teams from the home screen's menu; the first group tab's first team row
    private View teamRow() throws Exception {
        MainActivity main = Screens.home();
        main.openTeam(null);
        teams = next(main, TeamActivityNew.class);
        ViewPager pager = teams.findViewById(R.id.viewpager);
        // The pager's adapter appears only after the download, so it is awaited before the tabs
        // are read.
        await(() -> pager.getAdapter() != null);
        // getItem(0) is expected to be the fragment the pager attached, because its view is then
        // awaited.
        Fragment tab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        await(() -> tab.getView() != null);
        ListView list = tab.getView().findViewById(R.id.lv_team);
        // The adapter makes a fresh row view here instead of reading a laid-out child, so no
        // layout pass is needed. The returned view is the inner one that carries the row's click
        // listener.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rootChild);
    }

    private TeamDetails openTeam() throws Exception {
        teamRow().performClick();
        // The row's click starts the details screen from the teams screen, so that is where the
        // start is read.
        return next(teams, TeamDetails.class);
    }

    // job 5: the team's name, popup image and members; a member row opens member details
    @Test
    public void teamMembersListedAndRowOpensMember() throws Exception {
        TeamDetails team = openTeam();
        assertEquals("Royal Eagles", text(team, R.id.tv_HeaderTitle));
        assertEquals(View.VISIBLE, team.findViewById(R.id.img_team_popup).getVisibility());
        ListView members = team.findViewById(R.id.listview_team_member);
        await(() -> members.getAdapter() != null);
        // getCount counts adapter items, and the served data puts 2 members in the first team.
        assertEquals(2, members.getCount());
        // Position 1 is the second member, whose name, team and handicap rows are checked.
        View row = members.getAdapter().getView(1, null, members);
        assertEquals("Rahul Nair", text(row, R.id.txt_name));
        assertEquals("Royal Eagles", text(row, R.id.txt_team));
        assertEquals("Handicap 18", text(row, R.id.txt_handicap));

        row.findViewById(R.id.ll_rootChild).performClick();
        Intent member = Shadows.shadowOf(team).getNextStartedActivity();
        assertEquals(MemberDetailsActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("102", member.getStringExtra("member_id"));
    }

    // a team without members: the empty view
    @Test
    public void noMembersShowsEmptyView() throws Exception {
        // Moving both served members to team "2" leaves the first team with none.
        LeagueStandIn.set("members.101.team", "2");
        LeagueStandIn.set("members.102.team", "2");
        TeamDetails team = openTeam();
        View empty = team.findViewById(R.id.view_empty);
        // The empty view becomes visible only after the members download, so it is awaited.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Members Found !!", text(empty, R.id.tv_empty_title));
    }

    // no network: the team row only says so
    @Test
    public void noNetworkToast() throws Exception {
        View row = teamRow();
        // The network goes off after the row is built, so only the click's own check is tested.
        LeagueStandIn.goOffline();
        // Earlier toasts are cleared, so the latest toast can only come from this click.
        ShadowToast.reset();
        row.performClick();
        assertNull(Shadows.shadowOf(teams).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
