/*
 * Shows committee data as swipeable pages, one CommitteeFragment per key of the
 * "committee_details" JSON object, with the keys handed to the pager adapter alongside. When
 * online it first requests a version string and takes its sixth comma-separated field as the
 * server version. If that equals the stored version, the pages are rebuilt from the JSON cached in
 * preferences; otherwise the cache is emptied and loadCommitteeDetails downloads, caches and shows
 * fresh data. Offline, the cache is used directly. committeeNames and committeeArrays are cleared
 * and refilled on each build, and must be filled before createFragments and the adapter read them.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.TeamPagerAdapter;

import fragment.CommitteeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppPreferences;
import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

public class CommitteeActivityNew extends AppCompatActivity {
    /**
     * Screen size in pixels read from preferences; here only displayHeight is used, for the back
     * button padding.
     */
    public int displayWidth, displayHeight;
    AppPreferences prefs;
    Typeface regularFont, boldFont;
    TeamPagerAdapter pagerAdapter;
    JSONArray committeeArray;
    int committeeCount = 0;
    /**
     * These raw lists stay index-aligned: position i of committeeNames is the key whose JSON array
     * sits at position i of committeeArrays.
     */
    ArrayList committeeNames = new ArrayList();
    ArrayList committeeArrays = new ArrayList();

    public void setupScreen() {
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        prefs = new AppPreferences(getApplicationContext());
        // Sizes are stored as strings, so Integer.parseInt throws NumberFormatException if a value
        // is missing or not numeric, which stops the screen setup.
        displayWidth = Integer.parseInt(prefs.getScreenWidth());
        displayHeight = Integer.parseInt(prefs.getScreenHeight());

        regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(),
                "fonts/bold.ttf");

        //Setting header layout
        TextView headerTxt = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTxt.setText("Committee");
        headerTxt.setTypeface(regularFont);

        ImageView backButton = (ImageView) findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the screen height with integer division; a height of 1920 gives
        // 5760 / 100 = 57 pixels.
        backButton.setPadding((displayHeight * 3) / 100, 0, 0, 0);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        finish();
                    }
                }
        );

        //Fill committee details
        if (prefs.getStoredVersion() == null){
            prefs.setServerVersion("");
        }

        if (NetworkUtils.isOnline(CommitteeActivityNew.this)) {
            // Reload from the server only when the data version changed, else use the cached data
            HttpRequest httpRequest = new HttpRequest(this, "http://api.example/DGC2023/sql_data_version_update.php");
            httpRequest.setCallback(new HttpRequest.Callback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The server version is the sixth comma-separated field, so a reply
                        // "a,b,c,d,e,7" yields "7". A reply with fewer fields throws
                        // ArrayIndexOutOfBoundsException, which the outer catch only prints,
                        // leaving the screen without pages.
                        String serverVersion = response.split(",")[5];
                        prefs.setServerVersion(serverVersion);
                        // Matching versions mean the cached committee JSON is current, so no
                        // download is made.
                        if (prefs.getStoredVersion().equals(prefs.getServerVersion())) {
                            try{
                                // An empty or malformed cache makes this constructor throw
                                // JSONException, which shows the "no committee result" message
                                // instead of pages.
                                JSONObject committeeResponse = new JSONObject(prefs.getCommitteeData());
                                String processStatus = committeeResponse.optString("process_sts");
                                // The status flag is compared ignoring case, so "yes", "Yes" and
                                // "YES" all pass.
                                if (processStatus.equalsIgnoreCase("yes")) {
                                    JSONObject committeeDetails = committeeResponse.getJSONObject("committee_details");
                                    // Page order follows the order in which keys() yields the
                                    // keys.
                                    Iterator<String> iterator = committeeDetails.keys();
                                    // Clearing first keeps pages from being duplicated when the
                                    // lists are filled again in the same activity.
                                    committeeNames.clear();
                                    committeeArrays.clear();
                                    while (iterator.hasNext()) {
                                        committeeCount++;
                                        String currentKey = iterator.next();
                                        committeeNames.add(currentKey);
                                        // If any key's value is not an array, getJSONArray throws
                                        // and no pages are built at all.
                                        committeeArray = committeeDetails.getJSONArray(currentKey);
                                        committeeArrays.add(committeeArray);
                                    }

                                    List<Fragment> pageList = createFragments(committeeArrays);
                                    // The fragment list and the name list have the same length and
                                    // order, so page i pairs with name i.
                                    pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), pageList, committeeNames);
                                    ViewPager viewPager = findViewById(R.id.viewpager);
                                    viewPager.setAdapter(pagerAdapter);
                                    TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                                    tabLayout.setupWithViewPager(viewPager);
                                }
                                else {
                                    Toast.makeText(CommitteeActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(CommitteeActivityNew.this, "There is no committee result", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            // The cache is emptied before downloading. The stored version only
                            // advances when the download parses with a "yes" status, so a failed
                            // or rejected download leads to another download on the next visit.
                            prefs.setCommitteeData("");
                            loadCommitteeDetails();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failed version check shows the cached data, as at an unchanged version.
                @Override
                public void onError(String error)
                { onSuccess(",,,,," + prefs.getStoredVersion()); }
            });
            httpRequest.execute();
        }
        else {
            try{
            // Offline, the cache is shown whatever its version; an empty cache ends in the "no
            // committee result" message.
            JSONObject committeeResponse = new JSONObject(prefs.getCommitteeData());
            String processStatus = committeeResponse.optString("process_sts");
            if (processStatus.equalsIgnoreCase("yes")) {
                JSONObject committeeDetails = committeeResponse.getJSONObject("committee_details");
                Iterator<String> iterator = committeeDetails.keys();
                committeeNames.clear();
                committeeArrays.clear();
                while (iterator.hasNext()) {
                    committeeCount++;
                    String currentKey = iterator.next();
                    committeeNames.add(currentKey);
                    committeeArray = committeeDetails.getJSONArray(currentKey);
                    committeeArrays.add(committeeArray);
                }

                List<Fragment> pageList = createFragments(committeeArrays);
                pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), pageList, committeeNames);
                ViewPager viewPager = findViewById(R.id.viewpager);
                viewPager.setAdapter(pagerAdapter);
                TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                tabLayout.setupWithViewPager(viewPager);
            }
            else {
                Toast.makeText(CommitteeActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(CommitteeActivityNew.this, "There is no committee result", Toast.LENGTH_LONG).show();
        }
        }
    }

    /**
     * Builds one CommitteeFragment per array, in list order, tagged "Fragment 0", "Fragment 1" and
     * so on. Each element is cast to JSONArray, so any other element type throws
     * ClassCastException.
     */
    private List<Fragment> createFragments(ArrayList committees) {
        List<Fragment> fList = new ArrayList<>();

        for (int index = 0; index < committees.size(); index++) {
            JSONArray team = (JSONArray) committees.get(index);
            Fragment fragment = CommitteeFragment.newInstance("Fragment " + index, team);
            fList.add(fragment);
        }

        return fList;
    }

    public void loadCommitteeDetails() {
        // The dialog cannot be cancelled by the user and is dismissed in both callbacks.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setCancelable(false);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the loading dialog undimmed.
        loading.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loading.setMessage("Loading...");
        loading.show();
        HttpRequest httpRequest = new HttpRequest(this, "http://api.example/DGC2023/show_committee_details.php");
        httpRequest.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                // The raw response is cached before parsing, even if it is malformed or reports no
                // result. Because the stored version is not updated in those cases, the next visit
                // downloads again.
                prefs.setCommitteeData(response);
                try {
                    JSONObject committeeResponse = new JSONObject(response);
                    String processStatus = committeeResponse.optString("process_sts");
                    if (processStatus.equalsIgnoreCase("yes")) {
                        JSONObject committeeDetails = committeeResponse.getJSONObject("committee_details");
                        Iterator<String> iterator = committeeDetails.keys();
                        committeeNames.clear();
                        committeeArrays.clear();
                        while (iterator.hasNext()) {
                            committeeCount++;
                            String currentKey = iterator.next();
                            committeeNames.add(currentKey);
                            committeeArray = committeeDetails.getJSONArray(currentKey);
                            committeeArrays.add(committeeArray);
                        }

                        List<Fragment> pageList = createFragments(committeeArrays);
                        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), pageList, committeeNames);
                        ViewPager viewPager = findViewById(R.id.viewpager);
                        viewPager.setAdapter(pagerAdapter);
                        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                        tabLayout.setupWithViewPager(viewPager);
                        // Setting the stored version to the server version last, after the pages
                        // are built, is what lets later visits use the cache.
                        prefs.setStoredVersion(prefs.getServerVersion());
                    }
                    else {
                        Toast.makeText(CommitteeActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CommitteeActivityNew.this, "There is no committee result", Toast.LENGTH_LONG).show();
                }
                finally {
                    // finally dismisses the dialog whether parsing succeeded, was rejected or
                    // threw.
                    if (loading != null && loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            }
            @Override
            public void onError(String error) {
                // A failed download only closes the dialog. With the cache already emptied, the
                // screen stays without pages and shows no message.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        });
        httpRequest.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new);

        // setupScreen looks up views by id, so it must run after setContentView; the layout has to
        // contain the header title, back button, viewpager and sliding_tabs views.
        setupScreen();
    }
}
