/*
 * Robolectric tests of a member row in MyTeamActivity's RecyclerView, reached through MyTeamTest's
 * myTeam and row helpers. A row's buttons call and message the member. Tapping the number shows an
 * EditText whose Done action submits a new mobile number to the server. The tests check the
 * resulting toast, what the row shows, that binding the row again keeps or resets that state, and
 * LeagueStandIn's request log, including that an invalid number sends nothing. started and text
 * come from Screens.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.activity.MyTeamTest.myTeam;
import static com.prirenia.kgl_2020.activity.MyTeamTest.row;
import static com.prirenia.kgl_2020.LeagueStandIn.lastParams;
import static com.prirenia.kgl_2020.LeagueStandIn.requestCount;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamMemberRowTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // taps the number and types a new one
    private static EditText editMobile(View row, String mobile) {
        // Tapping the number label must show the edit field, which is checked before typing.
        row.findViewById(R.id.tv_team_mobile_no).performClick();
        EditText edit = (EditText) row.findViewById(R.id.edt_team_mobile_no);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.setText(mobile);
        // The Done action is delivered straight to the field, as the keyboard's Done key would
        // deliver it, and this triggers the submit.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return edit;
    }

    // binds the row's holder to its member again, as the list does when the row comes back into view
    private static void rebind(MyTeamActivity team, int position) {
        RecyclerView list = (RecyclerView) team.findViewById(R.id.rv_member_list);
        // Binding the existing holder again runs the adapter's bind without scrolling.
        // findViewHolderForAdapterPosition is null for a row that isn't laid out, so the row must
        // be on screen.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(position), position);
    }

    // job 5: a member row calls, messages, edits the mobile (saved on the server and shown) and
    // opens the member's details
    @Test
    public void rowCallsMessagesEditsMobileAndOpensDetails() throws Exception {
        MyTeamActivity team = myTeam();
        row(team, 1).findViewById(R.id.img_call).performClick();
        // The call intent's data is a tel: URI built from the member's mobile, and the message
        // intent's data is smsto:.
        assertEquals("tel:9876500102", Shadows.shadowOf(team).getNextStartedActivity().getDataString());
        row(team, 1).findViewById(R.id.img_msg).performClick();
        assertEquals("smsto:9876500102", Shadows.shadowOf(team).getNextStartedActivity().getDataString());

        EditText edit = editMobile(row(team, 1), "9876500199");
        // The success toast only appears once the server has answered, so it is awaited.
        await(() -> "Mobile number updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9876500199", text(row(team, 1), R.id.tv_team_mobile_no));
        assertEquals(View.GONE, edit.getVisibility());
        assertTrue(LeagueStandIn.overTls("ws_update_participant_mobile.php"));
        // After binding again, the row still shows the new number, so the list's own data was
        // changed, not just the drawn text.
        rebind(team, 1);
        assertEquals("9876500199", text(row(team, 1), R.id.tv_team_mobile_no));
        // A reload makes the second request to this endpoint, the first being myTeam's. The number
        // still shows after it, so the server kept the change.
        team.loadTeamMembers();
        await(() -> requestCount("sql_team_member_and_schedule.php") == 2);
        await(() -> "9876500199".equals(text(row(team, 1), R.id.tv_team_mobile_no)));

        row(team, 1).findViewById(R.id.ll_rootChild).performClick();
        // started waits for the details start and checks that it targets MemberDetailsActivity.
        Intent details = started(team, MemberDetailsActivity.class);
        assertEquals("102", details.getStringExtra("member_id"));
        assertEquals("captain_room", details.getStringExtra("redirect"));
    }

    // a number the server refuses leaves the row editing; bound again, a row of a member with no
    // number shows the add label, not the field left open
    @Test
    public void refusedMobileKeepsEditingAndReboundRowShowsAddLabel() throws Exception {
        // Member 102 starts with no mobile, so the row shows the add label.
        LeagueStandIn.set("members.102.mobile", "");
        MyTeamActivity team = myTeam();
        // The server refuses this number as already registered, as the awaited toast shows.
        EditText edit = editMobile(row(team, 1), "9876500101");
        await(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, edit.getVisibility());
        // After the refusal the field stays open and the label still reads the add text.
        assertEquals("+ Add Mobile No", text(row(team, 1), R.id.tv_team_mobile_no));
        rebind(team, 1);
        // Binding again hides the field, clears it and shows the label again.
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("", edit.getText().toString());
        assertEquals(View.VISIBLE, row(team, 1).findViewById(R.id.tv_team_mobile_no).getVisibility());
    }

    // an invalid mobile is refused before anything is sent
    @Test
    public void invalidMobileRefused() throws Exception {
        // A five-digit number fails the check. The toast comes at once, and no update request is
        // logged.
        editMobile(row(myTeam(), 0), "98765");
        assertEquals("Please enter a valid mobile number.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestCount("ws_update_participant_mobile.php"));
    }
}
