/*
 * Checks the schedule flow from the home screen: the match list, a row's details, the team and
 * result links, an empty schedule and no network. setUp resets LeagueStandIn and keeps the home
 * screen in main. openSchedule presses the Schedule button, waits for the list's empty view as the
 * sign of a finished load and asserts the row count. openDetails clicks a row's ll_rootChild and
 * opens the ScheduleDetails it started. The data holds three matches: the first is finished and
 * the third is upcoming.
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
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        LeagueStandIn.reset();
        main = Screens.home();
    }

    // the home screen's Schedule button; the list once loaded
    private ListView openSchedule(int rows) throws Exception {
        main.openSchedule(null);
        ScheduleActivityNew schedule = next(main, ScheduleActivityNew.class);
        ListView list = schedule.findViewById(R.id.listview_schedule);
        // Awaiting the empty view instead of the count lets the zero-row case wait for its load
        // too.
        await(() -> list.getEmptyView() != null);
        assertEquals(rows, list.getCount());
        return list;
    }

    // a row's details screen
    private ScheduleDetails openDetails(ListView list, int position) throws InterruptedException {
        // getView builds a fresh row at the given position, so nothing depends on what the list
        // has drawn.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.ll_rootChild).performClick();
        return next((ScheduleActivityNew) list.getContext(), ScheduleDetails.class);
    }

    // job 2: the matches listed, a month on one line in the date box (text measured as drawn); a
    // row opens its details; a team link opens TeamDetails and the finished match's result link
    // opens ResultDetailsFromSchedule
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scheduleListedAndDetailsOpenTeamAndResult() throws Exception {
        // Moves match 3 into September, so its date box has to fit that long month name on one
        // line.
        LeagueStandIn.set("matches.3.date", "2023-09-16");
        ListView list = openSchedule(3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("04", text(row, R.id.txt_day));
        assertEquals("March", text(row, R.id.txt_date));
        assertEquals("07:30 AM", text(row, R.id.txt_time));
        assertEquals("Royal Eagles", text(row, R.id.txt_team));
        assertEquals("Desert Falcons", text(row, R.id.txt_team2));
        assertEquals("Match : 1", text(row, R.id.txt_match));
        // Position 2 is match 3, the one moved to September.
        View september = list.getAdapter().getView(2, null, list);
        assertEquals("September", text(september, R.id.txt_date));
        // Lays the row out so getLineCount reflects the measured text, and the native graphics
        // mode gives the text a real width.
        Screens.layOut(september);
        assertEquals(1, ((TextView) september.findViewById(R.id.txt_date)).getLineCount());

        ScheduleDetails details = openDetails(list, 0);
        assertEquals("04 March 2023 - 07:30 AM", text(details, R.id.txt_date_time));
        assertEquals("Royal Eagles", text(details, R.id.txt_team1));
        assertEquals("Desert Falcons", text(details, R.id.txt_team2));
        assertEquals("Captain: Arjun Mehta", text(details, R.id.txt_text1));
        assertEquals("Captain: Vikram Rao", text(details, R.id.txt_text2));
        // The slider on the details screen has two pages.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.sliderOne_Viewpager)).getAdapter().getCount());

        // The team 2 link opens TeamDetails for the second team, whose name appears in the header.
        details.findViewById(R.id.txt_show_member_team2).performClick();
        TeamDetails teamDetails = next(details, TeamDetails.class);
        assertEquals("Desert Falcons", text(teamDetails, R.id.tv_HeaderTitle));
        // the schedule gives no popup image
        assertEquals(View.GONE, teamDetails.findViewById(R.id.img_team_popup).getVisibility());
        ListView members = teamDetails.findViewById(R.id.listview_team_member);
        // Members load after the screen opens, so the adapter is awaited.
        await(() -> members.getAdapter() != null);
        assertEquals("Vikram Rao", text(members.getAdapter().getView(0, null, members), R.id.txt_name));

        // The result link shows because match 1 is finished.
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_show_result).getVisibility());
        details.findViewById(R.id.txt_show_result).performClick();
        Intent result = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(ResultDetailsFromSchedule.class.getName(), result.getComponent().getClassName());
        // The result link passes the match id as ID and the games as JSON in result_data, keyed by
        // game id.
        assertEquals("1", result.getStringExtra("ID"));
        assertEquals("Fourball", new JSONObject(result.getStringExtra("result_data")).getJSONObject("game1").getString("title"));
    }

    // a match not yet played has no result link
    @Test
    public void upcomingMatchHasNoResultLink() throws Exception {
        // Position 2 is match 3, which has not been played yet.
        ScheduleDetails details = openDetails(openSchedule(3), 2);
        assertEquals(View.GONE, details.findViewById(R.id.txt_show_result).getVisibility());
    }

    // no matches: the empty view
    @Test
    public void emptyScheduleShowsEmptyView() throws Exception {
        // matches is a JSON object keyed by match number, as paths such as matches.3.date show, so
        // an empty object means no matches.
        LeagueStandIn.set("matches", new JSONObject());
        ListView list = openSchedule(0);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals("No Matches Scheduled !!", text(list.getEmptyView(), R.id.tv_empty_title));
    }

    // no network: the team link and the home screen's button only say so
    @Test
    public void noNetworkToasts() throws Exception {
        ScheduleDetails details = openDetails(openSchedule(3), 0);
        LeagueStandIn.goOffline();
        // Reset after going offline, so the toast that is checked comes from the click.
        ShadowToast.reset();
        details.findViewById(R.id.txt_show_member_team1).performClick();
        // Offline, the team link starts nothing and only shows the toast.
        assertNull(Shadows.shadowOf(details).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        main.openSchedule(null);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
