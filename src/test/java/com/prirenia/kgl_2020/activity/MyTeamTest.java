/*
 * Robolectric test of the owner's My Team screen, reached by logging into the owner's room through
 * ownersRoom and calling openMyTeam. myTeam waits for the member list's adapter and lays out the
 * RecyclerView so that row can read its children; MemberDetailsTest builds on both. The test
 * checks the listed members and that their request went over TLS, then how checkbox taps add
 * numbers to and remove them from the saved selection, and that sending SMS starts one intent per
 * checked number.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MyTeamTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // My Team of the owner of Royal Eagles, its member rows laid out
    static MyTeamActivity myTeam() throws Exception {
        OwnersRoomActivity room = ownersRoom("9876500101", "4821");
        room.openMyTeam(null);
        MyTeamActivity team = open(MyTeamActivity.class, started(room, MyTeamActivity.class));
        RecyclerView list = (RecyclerView) team.findViewById(R.id.rv_member_list);
        await(() -> list.getAdapter() != null);
        // RecyclerView creates its row views only during layout; without this step row() would get
        // null from getChildAt.
        layOut(list);
        return team;
    }

    static View row(MyTeamActivity team, int position) {
        // Indexes laid-out children, which match adapter positions here because the list is laid
        // out from its top with both rows present.
        return ((RecyclerView) team.findViewById(R.id.rv_member_list)).getChildAt(position);
    }

    // job 4: the team's members are listed, and each checked number gets one SMS (an unchecked one none)
    @Test
    public void membersListedAndCheckedNumbersGetOneSmsEach() throws Exception {
        MyTeamActivity team = myTeam();
        assertEquals(2, ((RecyclerView) team.findViewById(R.id.rv_member_list)).getAdapter().getItemCount());
        assertEquals("Arjun Mehta", text(row(team, 0), R.id.tv_team_member));
        assertEquals("9876500102", text(row(team, 1), R.id.tv_team_mobile_no));
        assertTrue(LeagueStandIn.overTls("sql_team_member_and_schedule.php"));
        // Trace: row 0 is checked; row 1 is checked and then unchecked, so the saved selection
        // holds only row 0's number; row 1 is then checked again before sending.
        row(team, 0).findViewById(R.id.chk_box).performClick();
        row(team, 1).findViewById(R.id.chk_box).performClick();
        row(team, 1).findViewById(R.id.chk_box).performClick();
        assertEquals(List.of("9876500101"), new AppPreferences(team).getSelectedMobiles());
        row(team, 1).findViewById(R.id.chk_box).performClick();
        team.findViewById(R.id.tv_send_sms).performClick();
        Set<String> sent = new TreeSet<>();
        // Drains every started intent; TreeSet.add returns false on a repeat, so a number that got
        // two SMS intents fails the test.
        for (Intent sms; (sms = Shadows.shadowOf(team).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertTrue(sent.add(sms.getDataString()));
        }
        assertEquals(Set.of("smsto:9876500101", "smsto:9876500102"), sent);
    }
}
