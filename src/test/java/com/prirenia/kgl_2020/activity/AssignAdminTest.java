package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.lastParams;
import static com.prirenia.kgl_2020.LeagueStandIn.requestCount;
import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignAdminTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    private static NewOwnerActivity assignAdmin() throws Exception {
        OwnersRoomActivity room = ownersRoom("9876500101", "4821");
        room.openAssignAdmin(null);
        NewOwnerActivity screen = open(NewOwnerActivity.class, started(room, NewOwnerActivity.class));
        // Members load asynchronously, so the adapter stays null until the first response is
        // applied.
        await(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static ListView list(NewOwnerActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_iam_waiting);
    }

    private static View row(NewOwnerActivity screen, int position) {
        // A null convertView makes the adapter build a new row each time, so the row reflects the
        // adapter's current data rather than a recycled view on screen.
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    private static void add(NewOwnerActivity screen, String name, String mobile) {
        ((EditText) screen.findViewById(R.id.et_new_owner_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_new_owner_mobile)).setText(mobile);
        // Calls the add handler directly with a null View instead of clicking the button.
        screen.add_new_owner(null);
    }

    // job 6: the members with their admin status; a member added shows in the reloaded list; a
    // member made admin shows as admin
    @Test
    public void membersAddAndAssignAdmin() throws Exception {
        NewOwnerActivity screen = assignAdmin();
        // The default data has two members: the owner, shown as admin with the assign control
        // hidden, and one plain member.
        assertEquals(2, list(screen).getAdapter().getCount());
        assertEquals("Admin", text(row(screen, 0), R.id.tv_admin_status));
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.tv_assign_admin).getVisibility());
        assertEquals("Rahul Nair", text(row(screen, 1), R.id.tv_member_name));
        assertEquals("Member", text(row(screen, 1), R.id.tv_admin_status));

        add(screen, "Nikhil Rao", "9876500103");
        // The add triggers a reload of the list; a count of three shows that the new member came
        // back from the server.
        await(() -> list(screen).getAdapter().getCount() == 3);
        assertEquals("Nikhil Rao", text(row(screen, 2), R.id.tv_member_name));
        assertEquals("9876500103", text(row(screen, 2), R.id.tv_member_mobile));
        // A successful add clears the name field.
        assertEquals("", text(screen, R.id.et_new_owner_name));

        row(screen, 1).findViewById(R.id.tv_assign_admin).performClick();
        // Three list loads: the first one, the one after the add, and the one after assigning;
        // waiting for the third before reading the status avoids a stale row.
        await(() -> requestCount("sql_show_my_team_members_for_owner.php") == 3);
        await(() -> "Admin".equals(text(row(screen, 1), R.id.tv_admin_status)));
        assertEquals("102", lastParams("ws_assign_as_admin_by_owner.php").getString("the_member_id"));
        for (String call : new String[] {"ws_add_new_owner.php", "ws_assign_as_admin_by_owner.php", "sql_show_my_team_members_for_owner.php"}) {
            assertTrue(call, LeagueStandIn.overTls(call));
        }
    }

    // an empty name or mobile is refused before sending; a mobile the server refuses shows its
    // message and adds no one
    @Test
    public void addRefusesEmptyFieldsAndInvalidMobile() throws Exception {
        NewOwnerActivity screen = assignAdmin();
        add(screen, "", "9876500103");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        add(screen, "Nikhil Rao", "");
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requestCount("ws_add_new_owner.php"));

        // The owner's own mobile is already registered, so the server refuses it.
        add(screen, "Nikhil Rao", "9876500101");
        await(() -> "This mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first list load happened: a refused add triggers no reload, and the name field
        // keeps its text.
        assertEquals(1, requestCount("sql_show_my_team_members_for_owner.php"));
        assertEquals("Nikhil Rao", text(screen, R.id.et_new_owner_name));
    }
}
