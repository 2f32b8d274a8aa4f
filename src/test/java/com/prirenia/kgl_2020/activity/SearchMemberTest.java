/*
 * Robolectric tests of the member search screen, reached along the path open() drives: the home
 * screen, its Owners and Teams screen, then the search field there. One test filters the
 * downloaded participant list by typing, then checks the empty view, clearing the search and
 * opening a member. The other covers a failed download, offline use of the last list stored in
 * AppPreferences, and the empty view when no list is stored. The expected row counts (6, 2, 1, 0)
 * depend on the data LeagueStandIn serves after reset.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SearchMemberTest {
    /**
     * JUnit runs this before every test, so changes made by set and goOffline in one test are
     * undone for the next.
     */
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    // home screen -> Owners and Teams -> its search field
    private static SearchMemberActivity open() throws InterruptedException {
        // fromHome waits for TeamActivityNew to be started and builds it from that intent.
        TeamActivityNew teams = Screens.fromHome(TeamActivityNew.class, home -> home.openTeam(null));
        teams.findViewById(R.id.edt_search).performClick();
        // No await here, so the search field's click must start the screen at once. If it doesn't,
        // the intent is null and Screens.open throws.
        return Screens.open(SearchMemberActivity.class, Shadows.shadowOf(teams).getNextStartedActivity());
    }

    private static int shown(ListView list) {
        // This counts adapter items rather than child views, so it works before layout. A missing
        // adapter counts as 0, so awaits can poll before the download ends.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    // job 4: all participants; typing filters them by team or name; nothing found shows the empty
    // view; the cross clears the search; a row opens the member's details
    @Test
    public void searchFilterClearAndOpenMember() throws Exception {
        SearchMemberActivity search = open();
        ListView list = search.findViewById(R.id.list_group_a);
        View empty = search.findViewById(R.id.view_empty);
        // The list is filled only after the participants download completes, so the full count is
        // awaited.
        await(() -> shown(list) == 6);
        EditText field = search.findViewById(R.id.edt_search);
        // Lower-case "falcons" and upper-case "DEEPAK" both match, so the filter is expected to
        // ignore case.
        field.setText("falcons");
        await(() -> shown(list) == 2);
        // Reading child 0 relies on the list having laid out its rows, and the first match is
        // checked by its name field.
        assertEquals("Vikram Rao", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        field.setText("DEEPAK");
        await(() -> shown(list) == 1);
        field.setText("nobody");
        await(() -> shown(list) == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The cross must empty the field, bring back all 6 rows and hide the empty view again.
        search.findViewById(R.id.img_cross).performClick();
        await(() -> shown(list) == 6);
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());

        // After clearing, child 1 is the second row of the full list. Its member_name, team_name
        // and member_id extras are checked as strings.
        list.getChildAt(1).performClick();
        Intent member = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(MemberDetailsActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("Rahul Nair", member.getStringExtra("member_name"));
        assertEquals("Royal Eagles", member.getStringExtra("team_name"));
        assertEquals("102", member.getStringExtra("member_id"));
    }

    // a failed download closes its dialog and shows the empty view; offline the list of the last
    // download is shown; with none, the empty view, whose button goes back
    @Test
    public void offlineLastListOrEmpty() throws Exception {
        ListView online = open().findViewById(R.id.list_group_a);
        await(() -> shown(online) == 6);
        // Serving null in place of the members makes the next download fail.
        LeagueStandIn.set("members", JSONObject.NULL);
        SearchMemberActivity failed = open();
        // The latest dialog is the one the screen showed while downloading, and it must be
        // dismissed even on failure.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.view_empty).getVisibility());
        // Offline, the count is asserted without waiting, so the stored list must be shown during
        // setup. The 6 rows also show that the failed download left the stored list in place.
        LeagueStandIn.goOffline();
        assertEquals(6, shown(open().findViewById(R.id.list_group_a)));

        // With the stored list emptied and the network still off, the screen has nothing to show.
        new AppPreferences(RuntimeEnvironment.getApplication()).setParticipantList("");
        SearchMemberActivity search = open();
        View empty = search.findViewById(R.id.view_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Oops..No result Found !!", ((TextView) empty.findViewById(R.id.tv_empty_title)).getText().toString());
        // The empty view's redirect button finishes the search screen.
        empty.findViewById(R.id.tv_empty_redirect).performClick();
        assertTrue(search.isFinishing());
    }
}
