/*
 * Robolectric tests of the two web screens: WebViewActivity, opened from the home screen's About
 * entry, and WebViewScoreActivity, reached through Player Room and match info. ShadowWebView
 * neither follows links nor keeps history, so the tests call the WebViewClient's
 * shouldOverrideUrlLoading themselves and push history entries by hand before pressing the
 * header's back and the refresh arrow. Back steps through history while there is an earlier page
 * and finishes the screen otherwise. Refresh loads the screen's first link again. Offline, the
 * page shows the no-internet toast and loads nothing.
 */
package com.prirenia.kgl_2020.activity;

import static com.prirenia.kgl_2020.LeagueStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.LeagueStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import util.AppPreferences;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * ABOUT is the link the About entry must load, and OTHER is a second page reached by following
     * a link.
     */
    private static final String ABOUT = "http://api.league.example/league2023/about_details/about.html";
    private static final String OTHER = "http://api.league.example/league2023/about_details/committee.php";

    @Before
    public void resetServer() throws Exception {
        LeagueStandIn.reset();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Unlike Screens.open, this doesn't check the intent's class, so the offline test can pass an
     * intent it built itself.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity page) {
        // The shadow exposes the last loaded URL, the history and the client the screen set.
        return Shadows.shadowOf((WebView) page.findViewById(R.id.web_content));
    }

    private static String header(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_HeaderTitle)).getText().toString();
    }

    // About from the home screen: the link loads under its title; a link in the page opens in it,
    // the header's back steps back to the page and then closes the screen; refresh loads the
    // link again
    @Test
    public void webPageLoadsLinkRefreshesAndGoesBack() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.openAbout(null);
        // No await here: the About entry starts the screen at once.
        WebViewActivity page = open(WebViewActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        WebView view = page.findViewById(R.id.web_content);
        assertEquals("About", header(page));
        assertEquals(ABOUT, web(page).getLastLoadedUrl());
        // The first page is pushed as the engine would record it, so a later back has somewhere to
        // go.
        web(page).pushEntryToHistory(ABOUT);

        // a link in the page opens in it (the history the engine would keep is pushed by hand)
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, OTHER);
        // The client loads OTHER into the same view, which shows that links open inside the
        // screen.
        assertEquals(OTHER, web(page).getLastLoadedUrl());
        web(page).pushEntryToHistory(OTHER);
        // With two history entries, back returns to ABOUT instead of finishing the screen.
        page.findViewById(R.id.img_HeaderBack).performClick();
        assertEquals(ABOUT, view.getUrl());
        assertFalse(page.isFinishing());
        // Stepping back must not destroy the WebView.
        assertFalse(web(page).wasDestroyCalled());

        web(page).getWebViewClient().shouldOverrideUrlLoading(view, OTHER);
        web(page).pushEntryToHistory(OTHER);
        // The arrow reloads the screen's own link, whatever page is current.
        page.findViewById(R.id.img_arrow).performClick();
        assertEquals(ABOUT, web(page).getLastLoadedUrl());
        // After the refresh there is no earlier page, so the next back finishes the screen.
        assertFalse(view.canGoBack());
        page.findViewById(R.id.img_HeaderBack).performClick();
        assertTrue(page.isFinishing());
    }

    // the score page of a logged-in player's live match (home -> Player Room -> match info ->
    // Continue to Scorecard): its link loads under "Update Score"; a link in it opens in it, and the
    // header's back steps back to the page; refresh loads the link again; back closes it
    @Test
    public void scorePageLoadsLinkFollowsLinksAndGoesBack() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // A logged-in owner is needed for Player Room to reach the match info screen.
        prefs.setUsername("9876500101");
        prefs.setOwnerLogin("true");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.openPlayerRoom(null);
        // Player Room's start is awaited because it doesn't happen at once.
        await(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        MatchInfoActivity info = open(MatchInfoActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        // The click on tv_match_info starts the score page. The test reads that start without
        // waiting.
        info.findViewById(R.id.tv_match_info).performClick();
        Intent next = Shadows.shadowOf(info).getNextStartedActivity();
        WebViewScoreActivity page = open(WebViewScoreActivity.class, next);
        // The expected link carries the match and game ids of the served match.
        String link = "http://scores.example/league/scorecard/score_card.php?match_id=2&game_id=game1";
        assertEquals("Update Score", header(page));
        assertEquals(link, web(page).getLastLoadedUrl());

        WebView view = page.findViewById(R.id.web_content);
        web(page).pushEntryToHistory(link);
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, OTHER);
        assertEquals(OTHER, web(page).getLastLoadedUrl());
        web(page).pushEntryToHistory(OTHER);
        page.findViewById(R.id.img_HeaderBack).performClick();
        assertEquals(link, view.getUrl());
        assertFalse(page.isFinishing());
        assertFalse(web(page).wasDestroyCalled());
        // loadUrl is called directly, so no history entry is pushed, and the refresh must still go
        // back to the first link.
        view.loadUrl(OTHER);
        page.findViewById(R.id.img_arrow).performClick();
        assertEquals(link, web(page).getLastLoadedUrl());
        page.findViewById(R.id.img_HeaderBack).performClick();
        assertTrue(page.isFinishing());
    }

    // no network: the web page shows the toast and loads nothing
    @Test
    public void offlineWebPageShowsToast() throws Exception {
        AppUtils.link = ABOUT;
        AppUtils.title = "About";
        LeagueStandIn.goOffline();
        // The intent carries no extras. The link and title are set on AppUtils' static fields
        // before the screen is built.
        WebViewActivity page = open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class));
        assertEquals(AppUtils.noInternetMessage, ShadowToast.getTextOfLatestToast());
        // A null last URL means loadUrl was never called.
        assertEquals(null, web(page).getLastLoadedUrl());
    }
}
