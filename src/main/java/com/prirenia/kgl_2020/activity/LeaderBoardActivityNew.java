/*
 * Shows leaderboards as swipeable pages, one LeaderboardFragment per key of the
 * "leaderboard_details" JSON object. Each page gets its key's array plus the leaderboard image and
 * weblink strings, which all pages share. Data is fetched only when online; offline, the screen
 * shows a no-internet message and stays empty. The response is not cached, so each opening
 * downloads again. The download callback refills the index-aligned lists leaderboardNames and
 * leaderboardArrays, then hands them to createFragments and the pager adapter.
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

import fragment.LeaderboardFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;
import util.AppPreferences;
import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

import session.AppSession;

public class LeaderBoardActivityNew extends AppCompatActivity {
    public int displayWidth, displayHeight;
    AppPreferences prefs;
    Typeface regularFont, boldFont;
    TeamPagerAdapter pagerAdapter;
    JSONArray leaderboardArray;
    TabLayout tabLayout;
    ImageView logoView;
    int leaderboardCount = 0;
    AppSession dataHelper;
    /**
     * Index-aligned: name i is the key whose array sits at position i of leaderboardArrays.
     */
    ArrayList leaderboardNames = new ArrayList();
    ArrayList leaderboardArrays = new ArrayList();
    String leaderboardImage, leaderboardLink;

    public void setupScreen() {
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        dataHelper = new AppSession(this);
        prefs = new AppPreferences(getApplicationContext());
        displayWidth = Integer.parseInt(prefs.getScreenWidth());
        displayHeight = Integer.parseInt(prefs.getScreenHeight());

        regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(),
                "fonts/bold.ttf");

        logoView = (ImageView) findViewById(R.id.logo);

        //Setting header layout
        TextView headerTxt = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTxt.setText(getResources().getText(R.string.leader_board));
        headerTxt.setTypeface(regularFont);

        ImageView backButton = (ImageView) findViewById(R.id.img_HeaderBack);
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

        // The tab layout is looked up here rather than in the callback, so it must be set before
        // loadLeaderboard runs.
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        if (NetworkUtils.isOnline(LeaderBoardActivityNew.this)) {
            loadLeaderboard();
        }
        else {
            Toast.makeText(LeaderBoardActivityNew.this, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }


    public void loadLeaderboard() {
        final ProgressDialog loading = new ProgressDialog(this);
        // The dialog cannot be cancelled and is dismissed by either callback.
        loading.setCancelable(false);
        loading.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loading.setMessage("Loading...");
        loading.show();
        HttpRequest httpRequest = new HttpRequest(this, "http://api.example/DGC2023/show_leaderboard_details.php");
        httpRequest.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject leaderboardDetails = new JSONObject(response);
                    String processStatus = leaderboardDetails.optString("process_sts");
                    if (processStatus.equalsIgnoreCase("yes")) {
                        // optString gives an empty string when these fields are absent, and that
                        // empty value is then passed to every page.
                        leaderboardImage = leaderboardDetails.optString("leaderboard_image");
                        leaderboardLink = leaderboardDetails.optString("leaderboard_weblink");
                        JSONObject teamDetails = leaderboardDetails.getJSONObject("leaderboard_details");
                        Iterator<String> iterator = teamDetails.keys();
                        // Cleared before filling so a repeated load does not duplicate pages.
                        leaderboardNames.clear();
                        leaderboardArrays.clear();
                        while (iterator.hasNext()) {
                            String currentKey = iterator.next();
                            leaderboardNames.add(currentKey);
                            // A non-array value under any key throws and aborts the whole build,
                            // leaving no pages.
                            leaderboardArray = teamDetails.getJSONArray(currentKey);
                            leaderboardArrays.add(leaderboardArray);
                        }

                        List<Fragment> pageList = createFragments(leaderboardArrays, leaderboardImage, leaderboardLink);
                        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), pageList, leaderboardNames);
                        ViewPager viewPager = findViewById(R.id.viewpager);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                        prefs.setLeaderboardVersion(prefs.getLeaderboardVersion());
                    }
                    else {
                        Toast.makeText(LeaderBoardActivityNew.this, "There is no result", Toast.LENGTH_LONG).show();
                    }
                }
                catch (JSONException e) {
                    // Parse errors are only printed; the user sees the dialog close with no
                    // message.
                    e.printStackTrace();
                }
                finally {
                    // Runs on every outcome of onSuccess, including the not-yes and parse-error
                    // cases.
                    loading.dismiss();
                }
            }
            @Override
            public void onError(String error) {
                loading.dismiss();
                // Any request error is reported as the no-internet message, whatever its cause.
                Toast.makeText(LeaderBoardActivityNew.this, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
            }
        });
        httpRequest.execute();
    }

    /**
     * Every page receives the same image and link, while the team array differs per page. Each
     * element is cast to JSONArray, so any other type throws ClassCastException.
     */
    private List<Fragment> createFragments(ArrayList leaderboards, String image, String link) {
        List<Fragment> fList = new ArrayList<>();

        for (int index = 0; index < leaderboards.size(); index++) {
            JSONArray team = (JSONArray) leaderboards.get(index);
            Fragment fragment = LeaderboardFragment.newInstance("Fragment " + index, team, image, link);
            fList.add(fragment);
        }
        return fList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board_new);
        // Runs after setContentView so its findViewById calls find the layout's views.
        setupScreen();
    }
}
