/*
 * Lists the current matches from the server in a ListView, one MatchSchedule row per element of
 * "show_current_match_details". refreshGames empties the shared games list and, when online, calls
 * loadCurrentGames. That method's callback fills games, passes each match to the AppSession
 * through addMatch after a begin call, and then attaches a new ScheduleAdapter over games. The
 * same path runs at start-up from setupScreen and on each game_Refresh call.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import app.adapter.ScheduleAdapter;

import model.MatchSchedule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppPreferences;
import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

import session.AppSession;

public class LiveGameShow extends FragmentActivity {
    public int displayWidth, displayHeight;
    AppPreferences prefs;
    Typeface regularFont, boldFont;
    AppSession gameListHelper;
    /**
     * Raw list of MatchSchedule objects, emptied by refreshGames and refilled by the load
     * callback; the adapter is built over this same list.
     */
    ArrayList games = new ArrayList();

    public void setupScreen() {
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        prefs = new AppPreferences(getApplicationContext());
        displayWidth = Integer.parseInt(prefs.getScreenWidth());
        displayHeight = Integer.parseInt(prefs.getScreenHeight());
        gameListHelper = new AppSession(this);

        regularFont = Typeface.createFromAsset(getAssets(),
                "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(),
                "fonts/bold.ttf");

        //Setting header layout
        TextView headerTxt = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTxt.setText(getResources().getText(R.string.current_game));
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

        refreshGames();
    }

    public void refreshGames() {
        // Emptied before the online check, so an offline refresh still clears the list and only
        // shows a toast.
        games.clear();
        ListView listView = findViewById(R.id.list_current_game);
        if (NetworkUtils.isOnline(LiveGameShow.this)) {
            loadCurrentGames(listView);
        } else
            showToast("No Internet Connection");
    }

    /**
     * listView is final so the callback can attach the adapter once data arrives.
     */
    public void loadCurrentGames(final ListView listView) {
        // begin is called once per load, before any addMatch from that load's callback.
        gameListHelper.begin();
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Loading..");
        loading.setCancelable(false);
        loading.show();
        HttpRequest httpRequest = new HttpRequest(LiveGameShow.this, "http://api.example/DGC2023/show_current_match_new2.php");
        httpRequest.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject currentGamesResp = new JSONObject(response);
                    String processResp = currentGamesResp.optString("process_sts");
                    String processMsg = currentGamesResp.optString("process_msg");
                    // The comparison is case-sensitive: only exactly "YES" counts as success, and
                    // anything else shows process_msg as a toast.
                    if (processResp.equals("YES")) {
                        JSONArray matches = currentGamesResp.getJSONArray("show_current_match_details");
                        for (int i = 0; i < matches.length(); i++) {
                            JSONObject gameObject = matches.getJSONObject(i);
                            try {
                                gameObject = matches.getJSONObject(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // optString turns any missing field into an empty string, so absent
                            // keys never make a match object fail.
                            final String id = gameObject.optString("id");
                            final String teams = gameObject.optString("teams");
                            final String date = gameObject.optString("date");
                            final String time = gameObject.optString("time");
                            final String score_board = gameObject.optString("score_board");
                            final String winner_name = gameObject.optString("winner_name");
                            final String results = gameObject.optString("results");
                            final String image_name = gameObject.optString("image_name");
                            final String team1_image = gameObject.optString("team1_image");
                            final String team2_image = gameObject.optString("team2_image");
                            final String team1 = gameObject.optString("team1");
                            final String team2 = gameObject.optString("team2");
                            final String text1 = gameObject.optString("text1");
                            final String text2 = gameObject.optString("text2");
                            final String live_score_text = gameObject.optString("live_score_text");
                            final String result_data = gameObject.optString("result_data");

                            // The constructor takes result_data before live_score_text, the
                            // reverse of the order they are read above, so keep that order when
                            // changing the arguments.
                            MatchSchedule mSchedule = new MatchSchedule(id, teams, date, time, score_board, winner_name, results, image_name, team1_image, team2_image, team1, team2, text1, text2, result_data, live_score_text);
                            games.add(mSchedule);
                            gameListHelper.addMatch(mSchedule);
                        }
                        // The dialog is closed before the adapter is attached; an empty match
                        // array still attaches an adapter with no rows.
                        loading.dismiss();
                        BaseAdapter arrayAdapter = new ScheduleAdapter(LiveGameShow.this, games);
                        listView.setAdapter(arrayAdapter);
                        arrayAdapter.notifyDataSetChanged();
                    } else {
                        showToast(processMsg);
                        loading.dismiss();
                    }
                } catch (JSONException je) {
                    loading.dismiss();
                    je.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A failed request only closes the dialog, with no message.
                loading.dismiss();
            }
        });
        httpRequest.execute();
    }

    public void showToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();

    }

    /**
     * Takes a View argument, the form used for click handlers declared in layout XML, and reruns
     * the full clear-and-load path.
     */
    public void game_Refresh(View view) {
        refreshGames();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_current_game);

        // Must follow setContentView, since setupScreen and refreshGames look up views in
        // activity_show_current_game.
        setupScreen();
    }
}
