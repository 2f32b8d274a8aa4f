/*
 * Shows teams and their players as tabbed pages and keeps the last team list in AppPreferences for
 * reuse. setupViews prepares the header and search field and asks once for a store rating. It then
 * either checks a data version on the server or, when offline, rebuilds the pages from the stored
 * JSON. If the server version differs from the stored one, fetchTeamsFromServer downloads the full
 * list, stores it and marks that version current; otherwise the stored copy is used. Every path
 * parses the same shape: an object whose keys become tab titles and whose arrays each become one
 * fragment, bound through TeamPagerAdapter and the TabLayout.
 */
package com.prirenia.kgl_2020.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.TeamPagerAdapter;

import fragment.TeamFragmentFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import session.AppSession;

import util.AppPreferences;
import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

public class TeamActivityNew extends AppCompatActivity {
    AppPreferences settings;
    ImageView searchIcon;
    Typeface regularTypeface,boldTypeface;
    public int screenHeight, screenWidth;
    /**
     * teamArray holds only the array most recently read by a parse loop. teamNames and teamArrays
     * are index-aligned: name i titles the tab built from array i.
     */
    JSONArray teamArray;
    int teamCount = 0;
    TeamPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ArrayList teamNames = new ArrayList<>();
    ArrayList teamArrays = new ArrayList<>();
    private AppSession appSession;

    /**
     * Builds one fragment per team array, in list order, each labelled "Fragment " plus its index,
     * e.g. "Fragment 0" for the first. An empty list gives no pages.
     */
    private List buildPages(ArrayList pageArrays) {
        List pages = new ArrayList();
        for (int j = 0; j < pageArrays.size(); j++) {
            pages.add(TeamFragmentFactory.createFragment("Fragment " + j, (JSONArray) pageArrays.get(j)));
        }
        return pages;
    }

    public void setupViews(){
        new StatusBarHelper().setStatusBarColor(TeamActivityNew.this, "#135841");
        appSession = new AppSession(TeamActivityNew.this);
        // settings must exist before onCreate reads getFirstRun, which it does only after
        // setupViews returns.
        settings = new AppPreferences(getApplicationContext());
        screenHeight = Integer.parseInt(settings.getScreenHeight());
        screenWidth = Integer.parseInt(settings.getScreenWidth());

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");


        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText("Owners and Teams");
        headerTitle.setTypeface(regularTypeface);

        ImageView backView = (ImageView) findViewById(R.id.img_HeaderBack);
        backView.setPadding(screenWidth*3/100, 0, 0, 0);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchIcon = (ImageView) findViewById(R.id.img_search);
        searchIcon.setVisibility(View.VISIBLE);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        CardView cardView = (CardView) findViewById(R.id.card_view);
        cardView.setVisibility(View.VISIBLE);
        RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rv_search);

        EditText edtSearch = (EditText) findViewById(R.id.edt_search);

        // The search field acts only as a button: clicking it opens SearchMemberActivity, and this
        // class never reads text typed into it.
        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(TeamActivityNew.this, SearchMemberActivity.class);

               TeamActivityNew.this.startActivity(searchIntent);
            }
        });

        // The flag is set right after the dialog is shown, whatever the user picks, so the dialog
        // never reappears. getRatePrompted must not return null here, or the equals call throws.
        if (settings.getRatePrompted() .equals("")) {
            showRateDialog();
            settings.setRatePrompted("YES");
        }

        // A missing version becomes "" so the equals call in the version callback has a non-null
        // receiver. An empty stored version differs from any non-empty server version, which
        // forces the first download.
        if (settings.getDataVersion() == null) {
            settings.setDataVersion("");
        }

        if (NetworkUtils.isOnline(TeamActivityNew.this)) {
            HttpRequest versionRequest = new HttpRequest(this, "http://golf.example/api/sql_data_version_update.php");
            versionRequest.setCallback(new HttpRequest.Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The version is the fourth comma-separated field, so a reply of "a,b,c,7"
                        // stores "7". split drops trailing empty fields, so a reply that ends
                        // right after its third comma gives fewer than four elements. The
                        // resulting index error is caught by the outer catch and no pager is set.
                        String[] splitValue = result.split(",");
                        String newValue = splitValue[3];
                        settings.setServerVersion(newValue);
                        if (!settings.getDataVersion() .equals(settings.getServerVersion()) ) {
                            // The stored copy is emptied before the download. If the download then
                            // fails, later offline starts parse "" and show the error toast.
                            settings.setTeamData("");
                            fetchTeamsFromServer();
                        } else {
                            JSONObject teamsObj = null;
                            try {
                                teamsObj = new JSONObject(settings.getTeamData());
                                // This is the same parse as the offline branch and
                                // fetchTeamsFromServer, and the status check ignores case.
                                if (teamsObj.optString("process_sts").equalsIgnoreCase("yes")) {
                                    JSONObject memberObj = teamsObj.getJSONObject("team_and_participants_details");

                                    // Tab order follows the key order the JSONObject returns.
                                    Iterator<String> newKeys = memberObj.keys();
                                    /* Clear Team names and arrays*/
                                    teamNames.clear();
                                    teamArrays.clear();
                                    while(newKeys.hasNext()) {
                                        teamCount++;
                                        String key = newKeys.next();
                                        teamNames.add(key);
                                        teamArray = memberObj.getJSONArray(key);
                                        teamArrays.add(teamArray);
                                    }

                                    // Fragments are built only after every name and array has been
                                    // collected, so the adapter receives two lists of equal
                                    // length.
                                    final List fragments = buildPages(teamArrays);
                                    pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), fragments, teamNames);
                                    ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                                    pager.setAdapter(pagerAdapter);
                                    tabLayout.setupWithViewPager(pager);

                                } else {
                                    Toast.makeText(TeamActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(TeamActivityNew.this,"There is no schedule result",Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // the version can't be had: the stored teams are shown, as at an unchanged version
                @Override
                public void onError(String error) { onSuccess(",,," + settings.getDataVersion()); }
            });
            versionRequest.execute();
        } else {
            // Offline path. Parsing an empty stored value throws JSONException, so when no team
            // data has been stored, the error toast appears instead of tabs.
            JSONObject teamsObj = null;
            try {
                teamsObj = new JSONObject(settings.getTeamData());
                if (teamsObj.optString("process_sts").equalsIgnoreCase("yes")) {
                    JSONObject memberObj = teamsObj.getJSONObject("team_and_participants_details");

                    Iterator<String> newKeys = memberObj.keys();
                    /* Clear Team names and arrays*/
                    teamNames.clear();
                    teamArrays.clear();
                    while(newKeys.hasNext()) {
                        teamCount++;
                        String key = newKeys.next();
                        teamNames.add(key);
                        teamArray = memberObj.getJSONArray(key);
                        teamArrays.add(teamArray);
                    }

                    final List fragments = buildPages(teamArrays);
                    pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), fragments, teamNames);
                    ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                    pager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(pager);

                } else {
                    Toast.makeText(TeamActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(TeamActivityNew.this,"There is no schedule result",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reached from the version callback when the stored and server versions differ. The raw reply
     * is stored before parsing, so even a reply that fails to parse replaces the cached copy.
     */
    public void fetchTeamsFromServer() {
        final ProgressDialog progressDialog = new ProgressDialog(TeamActivityNew.this);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        final HttpRequest request = new HttpRequest(this, "http://golf.example/api/show_team_and_participants_details.php");
        request.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject teamsObj = null;
                settings.setTeamData(result);
                try {
                    teamsObj = new JSONObject(result);
                    if (teamsObj.optString("process_sts").equalsIgnoreCase("yes")) {
                        JSONObject memberObj = teamsObj.getJSONObject("team_and_participants_details");

                        Iterator<String> newKeys = memberObj.keys();
                        /* Clear Team names and arrays*/
                        teamNames.clear();
                        teamArrays.clear();
                        while(newKeys.hasNext()) {
                            teamCount++;
                            String key = newKeys.next();
                            teamNames.add(key);
                            teamArray = memberObj.getJSONArray(key);
                            teamArrays.add(teamArray);
                        }

                        final List fragments = buildPages(teamArrays);
                        pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), fragments, teamNames);
                        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
                        pager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(pager);

                        // Recorded last, after the pager is set up. If any earlier step fails, the
                        // versions stay unequal and the next online start downloads again.
                        settings.setDataVersion(settings.getServerVersion());
                    } else {
                        Toast.makeText(TeamActivityNew.this,"There is no result",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TeamActivityNew.this,"There is no schedule result",Toast.LENGTH_LONG).show();
                }
                finally {
                    // Runs after success, status failure and parse failure alike, so the
                    // non-cancelable dialog always closes once a reply arrives.
                    if (progressDialog != null)
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                // On a network failure the dialog closes, the team data stays "" as cleared before
                // the call, and no pages are built.
                if (progressDialog != null)
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
            }
        });
        request.execute();
    }

    /**
     * The dialog is non-cancelable, so the user must choose a button. Yes opens the app's store
     * page by package name through ACTION_VIEW, and any failure to start it, such as no app able
     * to handle it, is caught and logged. Later just cancels.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamActivityNew.this);
        builder.setMessage("We would love to know what you think about the app. Do you want to rate and review us in Google Play store?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    TeamActivityNew.this.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + TeamActivityNew.this.getPackageName())));
                }
                catch (Exception e) { e.printStackTrace(); }
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews must run before the tour block because it creates settings and assigns
        // searchIcon and tabLayout, the tour's targets.
        setContentView(R.layout.activity_schedule_new);
        setupViews();

        // The first-run tour highlights the search icon and then the tab strip, with a 500 ms
        // delay configured. The flag turns "false" right after start, so the tour runs only once
        // even if it is not completed.
        if (settings.getFirstRun() .equalsIgnoreCase("true")) {
            ShowcaseConfig showcaseViewConfig = new ShowcaseConfig();
            showcaseViewConfig.setDelay(500L);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
            sequence.setConfig(showcaseViewConfig);
            sequence.addSequenceItem(searchIcon, "Search for players", "GOT IT");
            MaterialShowcaseView sequence_shape1 = new MaterialShowcaseView.Builder(this).setTarget(tabLayout).setDismissText("GOT IT").withRectangleShape() .setContentText("List of all teams and players").build();
            sequence.addSequenceItem(sequence_shape1);
            sequence.start();
            settings.setFirstRun("false");
        }
    }
}
