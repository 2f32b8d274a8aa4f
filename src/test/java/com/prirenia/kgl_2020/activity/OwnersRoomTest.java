/*
 * Checks that the owner's room, reached through a first captain login, starts the right screen
 * from each of its three entries. Each press is followed by started() for its expected screen
 * before the next press, so the entries are checked one at a time in press order.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.activity.RoomLogin.*;
import static com.prirenia.kgl_2020.activity.Screens.*;

import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnersRoomTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // job 3: My Team, Assign Admin and Results each open their screen
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        OwnersRoomActivity room = ownersRoom("9876500101", "4821");
        room.openMyTeam(null);
        started(room, MyTeamActivity.class);
        room.openAssignAdmin(null);
        started(room, NewOwnerActivity.class);
        room.openResults(null);
        started(room, OwnerResultActivity.class);
    }
}
