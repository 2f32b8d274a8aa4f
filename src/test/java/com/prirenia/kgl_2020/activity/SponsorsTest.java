/*
 * Robolectric tests of the sponsors flow from the home screen. The grid is filled from the
 * sponsors download, a tapped cell opens SponsorDetails with the sponsor's extras, and its View
 * website button opens SponsorWebsite, whose WebView loads the sponsor's site. Each screen is
 * built with Screens.open from the intent its predecessor started, which also checks the class.
 * The second test covers an empty list and then offline behaviour, using LeagueStandIn's request
 * log to show that the offline open sent nothing.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static com.prirenia.kgl_2020.LeagueStandIn.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {
    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
    }

    /**
     * openSponsors takes a View and is given null, since no real click is involved.
     */
    private static SponsorsActivity open() throws InterruptedException {
        return Screens.fromHome(SponsorsActivity.class, home -> home.openSponsors(null));
    }

    /**
     * Unlike Screens.text, this looks the id up with the activity's own findViewById.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // job 5: the grid; a sponsor opens SponsorDetails (image, name, company profile); View website
    // opens SponsorWebsite on the sponsor's site
    @Test
    public void sponsorGridDetailsAndWebsite() throws Exception {
        SponsorsActivity sponsors = open();
        GridView grid = sponsors.findViewById(R.id.gv_sponsor);
        // Counting child views needs the grid to have laid out its cells. 3 is the number of
        // sponsors served after reset.
        await(() -> grid.getChildCount() == 3);
        View birdie = grid.getChildAt(1);
        assertEquals("Birdie Sports", ((TextView) birdie.findViewById(R.id.txt_sponsor_name)).getText().toString());

        birdie.performClick();
        SponsorDetails details = Screens.open(SponsorDetails.class, Shadows.shadowOf(sponsors).getNextStartedActivity());
        // The image travels as a URL extra, while both the header and the name field show the
        // sponsor's name.
        assertEquals("http://api.league.example/images/sponsors/birdie.jpg", details.getIntent().getStringExtra("sponsor_image"));
        assertEquals("Birdie Sports", text(details, R.id.tv_HeaderTitle));
        assertEquals("Birdie Sports", text(details, R.id.txt_sponsor_name));
        assertEquals("Golf equipment and apparel store.", text(details, R.id.tv_company_profile));

        details.findViewById(R.id.btn_view_website).performClick();
        SponsorWebsite website = Screens.open(SponsorWebsite.class, Shadows.shadowOf(details).getNextStartedActivity());
        assertEquals("Birdie Sports", text(website, R.id.tv_HeaderTitle));
        WebView page = website.findViewById(R.id.wb_load);
        // The shadow records the last URL passed to loadUrl, so the site is checked without any
        // page being fetched.
        assertEquals("http://www.birdie-sports.example", Shadows.shadowOf(page).getLastLoadedUrl());
    }

    // no sponsors: the server's message and the grid's empty text; no network: View website only
    // says so, and the sponsors screen says so without asking the server
    @Test
    public void noSponsorsAndOffline() throws Exception {
        LeagueStandIn.set("sponsors", new JSONArray());
        SponsorsActivity none = open();
        // With an empty array, the toast carries the server's message and the grid's empty text
        // becomes visible.
        await(() -> "No sponsors".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_data).getVisibility());

        // Resetting in the middle of the test serves the sponsors again so the grid fills.
        LeagueStandIn.reset();
        SponsorsActivity sponsors = open();
        GridView grid = sponsors.findViewById(R.id.gv_sponsor);
        await(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        SponsorDetails details = Screens.open(SponsorDetails.class, Shadows.shadowOf(sponsors).getNextStartedActivity());
        // The network goes off only after the details screen is built, so only the button's own
        // check sees it.
        LeagueStandIn.goOffline();
        details.findViewById(R.id.btn_view_website).performClick();
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the website screen was never opened.
        assertNull(Shadows.shadowOf(details).getNextStartedActivity());
        // A third open, made offline. fromHome still returns the screen because its start doesn't
        // depend on the network.
        open();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Only the open made after the mid-test reset is counted here, so the offline open must
        // add no request.
        assertEquals(1, requests("show_sponsors_details.php").length());
    }
}
