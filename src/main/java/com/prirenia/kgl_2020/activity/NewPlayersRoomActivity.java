/*
 * Shows a match's hole-by-hole score card as swipeable pages, one per hole, and lets the player
 * jump between holes, refresh, send a waiting notice and open per-game charts. onCreate binds the
 * views and takes the match and game ids from the intent or from stored preferences. It then posts
 * a points request, and parseResponse turns the reply into the shared AppUtils point lists and a
 * list of page items for a SliderAdapter on the ViewPager. The page index is kept in
 * AppPreferences as the current hole: selecting a page writes it, and each refresh and each
 * waiting request read it back. A single ProgressDialog field is shared by both network calls.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adapter.GridAdapter;
import app.adapter.SliderAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import util.AppPreferences;
import util.AppUtils;
import util.StatusBarHelper;

import ui.ScoreRow;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ScoreItem;

/**
 * Activity that holds the score-card screen state. Most fields are view references bound in
 * initViews; the rest are data lists that each response refills.
 */
public class NewPlayersRoomActivity extends FragmentActivity {
    /**
     * Set to this at the start of onCreate. initViews and every listener use it as the Context, so
     * it must be assigned before initViews runs.
     */
    Activity activity;
    public TextView finalText;
    TextView resultText1View, resultText2View, resultText3View, holeText, scoreText;
    TextView pinPositionText;
    TextView lastUpdatedText;
    /**
     * Winning-status and pace-of-play items, one per hole and in page order. Both lists are
     * created in initViews and cleared at the start of every parse.
     */
    public ArrayList winningStatuses, paceOfPlayList;
    TextView iamWaitingText;
    /**
     * Parsed as integers from preferences in initViews, so the stored ids must be numeric strings.
     * parseResponse uses its own String myTeamId taken from the response instead.
     */
    public int myParticipantId, myTeamId;
    String lastUpdateText = "";
    /**
     * Copies of the second and third result texts from the most recent response.
     */
    String finalResultText2, finalResultText3;
    public ImageView leftArrow, rightArrow;
    Typeface regularTypeface, boldTypeface;
    TextView showScoreCardText;
    String page;
    /**
     * Shared by showProgress and dismissProgressDialog. It is null whenever no dialog is held.
     */
    private ProgressDialog progressDialog;
    ImageView dropDownTab1, dropDownTab2, refreshArrow;
    LinearLayout tab1Layout, tab2Layout;
    String gameId, matchId;
    GridView gridView;
    SliderAdapter pageAdapter;
    private ViewPager viewPager;
    /**
     * Page items handed to the SliderAdapter. They are cleared and rebuilt on every parse, so a
     * refresh replaces every page.
     */
    private List pageItems = new ArrayList();
    LinearLayoutManager layoutManager;
    AppPreferences preferences;
    String statusMode = "ENABLED";
    /**
     * Entries shown by the last-updated label's dialog. They are replaced only when a response
     * carries non-empty update text; otherwise the previous log stays.
     */
    JSONArray scoreUpdateLog = new JSONArray();

    TextView game1Button, game2Button, game3Button, game4Button, game5Button, game6Button, game7Button;

    /**
     * Gives an index relative to the page now shown, with no bounds applied. For example, current
     * page 4 with offset -1 gives 3.
     */
    private int offsetCurrentItem(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * Dismisses and drops the dialog so the next showProgress builds a new one with its own
     * message. A dialog that exists but is not showing is kept.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows each array element as a line of text, converted by string concatenation so numbers and
     * nested JSON also display. Choosing an item or pressing Ok only closes the dialog. Any JSON
     * error is printed and no dialog appears.
     */
    private void showArrayDialog(JSONArray jsonArray) {
        try {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add("" + jsonArray.get(i));
            }
            final CharSequence[] charSequence = list.toArray(new CharSequence[list.size()]);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(charSequence, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            final AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing dialog, so the message applies only when no dialog is held. A second call
     * while one is held shows it again with its first message.
     */
    private void showProgress(String message) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);

        }
        progressDialog.show();
    }

    /**
     * Binds views and reads ids from preferences. It must run after setContentView and after
     * activity is set, and before setupListeners, which attaches listeners to these views. The
     * right arrow is not bound here; onCreate looks it up afterwards.
     */
    public void initViews() {
        new StatusBarHelper().setStatusBarColor(activity, "#135841");
        preferences = new AppPreferences(getApplicationContext());
        myParticipantId = Integer.parseInt(preferences.getParticipantId());
        myTeamId = Integer.parseInt(preferences.getTeamId());


        // setupListeners loads both typefaces again and overwrites these references.
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        holeText = (TextView) findViewById(R.id.tv_show_hole);
        scoreText = (TextView) findViewById(R.id.tv_score);
        resultText1View = (TextView) findViewById(R.id.tv_result_txt1);
        resultText2View = (TextView) findViewById(R.id.tv_result_txt2);
        resultText3View = (TextView) findViewById(R.id.tv_result_txt3);

        showScoreCardText = (TextView) findViewById(R.id.tv_show_score_card);
        lastUpdatedText = findViewById(R.id.tv_last_updated_text);


        // Tapping the last-updated label lists the update log from the latest response.
        lastUpdatedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArrayDialog(scoreUpdateLog);
            }
        });

        refreshArrow = (ImageView) findViewById(R.id.img_arrow);
        refreshArrow.setImageResource(R.drawable.refresh);
        refreshArrow.setVisibility(View.VISIBLE);
        winningStatuses = new ArrayList();
        paceOfPlayList = new ArrayList();
        leftArrow = (ImageView) findViewById(R.id.img_left_arrow);
        pinPositionText = (TextView) findViewById(R.id.tv_pin_position);
        // ORs the underline flag into the existing paint flags instead of replacing them.
        pinPositionText.setPaintFlags(pinPositionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        finalText = (TextView) findViewById(R.id.tv_final_text);
        iamWaitingText = (TextView) findViewById(R.id.tv_iam_waiting);
        iamWaitingText.setPaintFlags(iamWaitingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewPager = (ViewPager) findViewById(R.id.view_value);
        dropDownTab1 = (ImageView) findViewById(R.id.tv_drop_down_tab1);
        dropDownTab2 = (ImageView) findViewById(R.id.tv_drop_down_tab2);

        tab1Layout = (LinearLayout) findViewById(R.id.ll_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.ll_tab2);

        game1Button = (TextView) findViewById(R.id.game_1);
        game2Button = (TextView) findViewById(R.id.game_2);
        game3Button = (TextView) findViewById(R.id.game_3);
        game4Button = (TextView) findViewById(R.id.game_4);
        game5Button = (TextView) findViewById(R.id.game_5);
        game6Button = (TextView) findViewById(R.id.game_6);
        game7Button = (TextView) findViewById(R.id.game_7);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // Keeps the stored current hole and the two half tabs in step with the page shown, whether
        // it was reached by swipe, arrow, tab or hole menu.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored as the zero-based page index. parseResponse scrolls back to it after a
                // refresh, and iam_waiting sends it plus one as the hole.
                preferences.setCurrentHole(position);
                // Pages 0-8 belong to the first nine holes, the rest to the second nine
                if (position < 9) {
                    tab1Layout.setBackgroundColor(Color.parseColor(AppUtils.primaryColor));
                    tab2Layout.setBackgroundColor(Color.parseColor("#808080"));
                } else {
                    tab2Layout.setBackgroundColor(Color.parseColor(AppUtils.primaryColor));
                    tab1Layout.setBackgroundColor(Color.parseColor("#808080"));
                }
            }
        });
        // The comparison ignores case, so a stored "disabled" also switches the label to Status.
        if (preferences.getStatusMode().equalsIgnoreCase("DISABLED")) {
            scoreText.setText("Status");
        } else {
            scoreText.setText("Score");

        }
    }

    /**
     * Attaches every click handler. It relies on views from initViews and on rightArrow, which
     * onCreate binds between the two calls. matchId and gameId are read only when a handler fires.
     */
    public void setupListeners() {
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setTypeface(regularTypeface);
        // Uses the same case-insensitive status-mode test as initViews: Update Score when
        // disabled, Score card otherwise.
        headerTitle.setText(preferences.getStatusMode().equalsIgnoreCase("Disabled") ? "Update Score" : "Score card");

        ImageView backImageView = (ImageView) findViewById(R.id.img_HeaderBack);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Selects the first nine holes: highlights this tab and scrolls to page 0. onPageSelected
        // sets the same colours again once the page changes.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tab1Layout.setBackgroundColor(Color.parseColor(AppUtils.primaryColor));
                tab2Layout.setBackgroundColor(Color.parseColor("#808080"));
                scrollToPage(0);
            }
        });

        // Scrolls to page 9, the first page of the second nine (hole 10), and highlights this tab.
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToPage(9);
                tab2Layout.setBackgroundColor(Color.parseColor(AppUtils.primaryColor));
                tab1Layout.setBackgroundColor(Color.parseColor("#808080"));

            }
        });

        // Opens the grid for holes 1 to 9 and at once scrolls to page 0, so the pager already
        // shows hole 1 while the grid is open.
        dropDownTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showHoleMenu(view, "tab1");
                tab1Layout.setBackgroundColor(Color.parseColor(AppUtils.primaryColor));
                tab2Layout.setBackgroundColor(Color.parseColor("#808080"));

                scrollToPage(0);
            }
        });


        // Opens the grid for holes 10 to 18 and at once scrolls to page 9, which is hole 10.
        dropDownTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showHoleMenu(view, "tab2");
                scrollToPage(9);
                tab2Layout.setBackgroundColor(Color.parseColor(AppUtils.primaryColor));
                tab1Layout.setBackgroundColor(Color.parseColor("#808080"));

            }
        });

        // Requests points again for the current match and game. parseResponse then rebuilds every
        // page and scrolls back to the stored hole.
        refreshArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPoints(matchId, gameId);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page but never below 0; on page 0 it scrolls to 0 again.
                int pageSelection = 0;
                if (viewPager.getCurrentItem() > 0) {
                    pageSelection = offsetCurrentItem(-1);
                }

                scrollToPage(pageSelection);
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward one page, e.g. from page 4 to page 5.
                scrollToPage(offsetCurrentItem(1));
            }
        });



        // Each game button opens ShowChartActivity with a Web_link extra for this match's
        // score-card page and a fixed game id, here game1. The seven handlers differ only in that
        // id.
        game1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game1");
                startActivity(intent);
            }
        });

        game2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game2");
                startActivity(intent);
            }
        });

        game3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game3");
                startActivity(intent);
            }
        });

        game4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game4");
                startActivity(intent);
            }
        });

        game5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game5");
                startActivity(intent);
            }
        });

        game6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game6");
                startActivity(intent);
            }
        });

        game7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ShowChartActivity.class);
                intent.putExtra("Web_link", "http://scores.example/league/scorecard/score_card.php" + "?match_id=" + matchId + "&game_id=game7");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the change to the pager's message queue, so it runs after pending work such as a newly
     * set adapter, and animates to the page. The catch covers only the posting; an exception
     * inside run is not caught here.
     */
    public void scrollToPage(final int position) {
        try {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position, true);

                }
            });
        } catch (Exception e) {
            viewPager.setCurrentItem(0, true);
            e.printStackTrace();
        }

    }

    /**
     * Turns the points response into the shared AppUtils lists and one page per hole, then
     * installs a new adapter. All six lists and the page items are cleared first. If
     * process_status is not yes, the lists stay empty, the page loop builds nothing and the pager
     * gets an empty adapter. Any JSON or index error is printed and the rest of the method is
     * skipped.
     */
    public void parseResponse(String response) {
        try {
            AppUtils.myPointsOne.clear();
            AppUtils.myPointsTwo.clear();
            AppUtils.oppPointsOne.clear();
            AppUtils.oppPointsTwo.clear();
            winningStatuses.clear();
            paceOfPlayList.clear();
            pageItems.clear();
            // optString returns an empty string and optInt returns 0 for a missing key, so absent
            // fields blank the labels rather than throwing.
            JSONObject j = new JSONObject(response);
            String processStatus = j.optString("process_status");
            String statusMsg = j.optString("process_msg");
            int lastScoreHoleId = j.optInt("last_scored_hole_number");
            String yourTeamName = j.optString("my_team_name");
            String result1msg = j.optString("final_game_result_text1");
            String oppTeamName = j.optString("oponent_team_name");
            String oppTeamId = j.optString("oponent_team_id");
            String myTeamId = j.optString("my_team_id");
            String currentHoleText = j.optString("my_current_hole_no");
            String yourTeamWinningStatus = j.optString("my_team_winning_status");
            String oppTeamWinningStatus = j.optString("opponent_team_winning_status");
            String result1 = j.optString("final_game_result_text1");
            String result2 = j.optString("final_game_result_text2");
            String result3 = j.optString("final_game_result_text3");
            // The result texts are shown before the status check, so they update even when
            // process_status is not yes.
            resultText1View.setText(result1);
            resultText2View.setText(result2);
            resultText3View.setText(result3);
            finalResultText2 = result2;
            finalResultText3 = result3;
            if (processStatus.equalsIgnoreCase("yes")) {
                // These four objects are read with getJSONObject, so if any one is missing the
                // parse throws and ends.
                JSONObject oppPointsJson = j.getJSONObject("oponent_team_points_data");
                JSONObject myPointsJson = j.getJSONObject("my_team_points_data");
                JSONObject winningJson = j.getJSONObject("hole_wise_winning_status");

                JSONObject paceOfPlayJson = j.getJSONObject("pace_of_play_data_arr");

                String lastUpdate = j.optString("last_update_final_text");
                lastUpdateText = "" + lastUpdate;
                // Only non-empty text shows the label and takes the new log, and getJSONArray then
                // requires score_update_final_log to be present. For empty text the label is made
                // INVISIBLE, so it still keeps its space in the layout.
                if (!lastUpdate.matches("")) {
                    lastUpdatedText.setVisibility(View.VISIBLE);
                    lastUpdatedText.setText(lastUpdate);
                    scoreUpdateLog = j.getJSONArray("score_update_final_log");
                } else {
                    lastUpdatedText.setVisibility(View.INVISIBLE);

                }

                // Participant keys are numeric; sort them so players come in a stable order
                Iterator<String> iterator1 = myPointsJson.keys();
                // Keys are sorted as numbers, not strings. For example, keys "12" and "7" become 7
                // then 12, so the participant under 7 counts as the first player. Empty keys are
                // skipped, but any other non-numeric key throws.
                ArrayList<Integer> myKeysSortedList = new ArrayList<Integer>();
                while (iterator1.hasNext()) {
                    String text = iterator1.next().toString();
                    if (!text.isEmpty()) {
                        myKeysSortedList.add(Integer.parseInt(text));
                    }
                }
                Collections.sort(myKeysSortedList);

                // Applies the same numeric ordering to the opposing team's participants.
                Iterator<String> iterator2 = oppPointsJson.keys();
                ArrayList<Integer> oppKeysSortedList = new ArrayList<Integer>();
                while (iterator2.hasNext()) {
                    String text = iterator2.next().toString();
                    if (!text.isEmpty()) {
                        oppKeysSortedList.add(Integer.parseInt(text));
                    }
                }
                Collections.sort(oppKeysSortedList);


                // The hole iterators follow the order in which the JSON objects yield their keys;
                // unlike participants, these keys are not sorted.
                Iterator<String> iterator3 = winningJson.keys();
                Iterator<String> iterator4 = paceOfPlayJson.keys();
                // Only the first participant in sorted order fills myPointsOne; every later one
                // appends to myPointsTwo. With three participants, the second and third players'
                // holes would both go into myPointsTwo, one after the other.
                int playerIndex = 0;
                for (int i = 0; i < myKeysSortedList.size(); i++) {
                    JSONObject myTeamJson = myPointsJson.getJSONObject(myKeysSortedList.get(i).toString());
                    String myPid = myTeamJson.optString("participant_id");
                    String myParticipantName = myTeamJson.optString("participant_name");
                    JSONObject myHolePointsJson = myTeamJson.getJSONObject("my_points_against_hole");
                    Iterator<String> iterator = myHolePointsJson.keys();
                    // Adds one item per hole entry for this participant, in key order.
                    while (iterator.hasNext()) {
                        JSONObject pointsObj = myHolePointsJson.getJSONObject(iterator.next());
                        String hole = pointsObj.optString("hole");
                        String points = pointsObj.optString("points");
                        String netScore = pointsObj.optString("net_score");
                        String strokeHole = pointsObj.optString("stroke_hole");
                        if (playerIndex == 0) {
                            ScoreItem item = new ScoreItem();
                            item.setTeamName(yourTeamName);
                            item.setResultText(result1);
                            item.setOpponentTeamName(oppTeamName);
                            item.setParticipantId(myPid);
                            item.setParticipantName(myParticipantName);
                            item.setPoints(points);
                            item.setNetScore(netScore);
                            item.setStrokeHole(strokeHole);
                            item.setOpponentTeamId(oppTeamId);
                            // myTeamId here is the String from the response, which shadows the int
                            // field.
                            item.setMyTeamId(myTeamId);
                            AppUtils.myPointsOne.add(item);
                        } else {
                            ScoreItem item = new ScoreItem();
                            item.setTeamName(yourTeamName);
                            item.setResultText(result1);
                            item.setOpponentTeamName(oppTeamName);
                            item.setParticipantId(myPid);
                            item.setParticipantName(myParticipantName);
                            item.setPoints(points);
                            item.setNetScore(netScore);
                            item.setStrokeHole(strokeHole);
                            item.setOpponentTeamId(oppTeamId);
                            item.setMyTeamId(myTeamId);
                            AppUtils.myPointsTwo.add(item);
                        }

                    }
                    playerIndex++;
                }

                // Reset so the opposing team's first participant fills oppPointsOne and the rest
                // go to oppPointsTwo.
                playerIndex = 0;
                for (int i = 0; i < oppKeysSortedList.size(); i++) {
                    JSONObject oppTeamJson = oppPointsJson.getJSONObject(oppKeysSortedList.get(i).toString());
                    String oppPid = oppTeamJson.optString("participant_id");
                    String oppParticipantName = oppTeamJson.optString("participant_name");
                    JSONObject oppPoints = oppTeamJson.getJSONObject("oponent_points_against_hole");
                    Iterator<String> iterator = oppPoints.keys();
                    while (iterator.hasNext()) {
                        JSONObject pointsObj = oppPoints.getJSONObject(iterator.next());
                        String points = pointsObj.optString("points");
                        String netScore = pointsObj.optString("net_score");
                        String strokeHole = pointsObj.optString("stroke_hole");
                        if (playerIndex == 0) {
                            ScoreItem item = new ScoreItem();
                            // Team name, result text and team ids are the same match-wide values
                            // that own-team items carry. Only the participant and the per-hole
                            // numbers differ.
                            item.setTeamName(yourTeamName);
                            item.setResultText(result1);
                            item.setOpponentTeamName(oppTeamName);
                            item.setParticipantId(oppPid);
                            item.setParticipantName(oppParticipantName);
                            item.setPoints(points);
                            item.setNetScore(netScore);
                            item.setStrokeHole(strokeHole);
                            item.setOpponentTeamId(oppTeamId);
                            item.setMyTeamId(myTeamId);
                            AppUtils.oppPointsOne.add(item);
                        } else {
                            ScoreItem item = new ScoreItem();
                            item.setTeamName(yourTeamName);
                            item.setResultText(result1);
                            item.setOpponentTeamName(oppTeamName);
                            item.setParticipantId(oppPid);
                            item.setParticipantName(oppParticipantName);
                            item.setPoints(points);
                            item.setNetScore(netScore);
                            item.setStrokeHole(strokeHole);
                            item.setOpponentTeamId(oppTeamId);
                            item.setMyTeamId(myTeamId);
                            AppUtils.oppPointsTwo.add(item);
                        }
                    }
                    playerIndex++;
                }

                // Adds one winning-status item per key, in key order. Item i matches page i only
                // when the server lists holes in the same order as the points.
                while (iterator3.hasNext()) {
                    JSONObject w = winningJson.getJSONObject(iterator3.next());
                    String yourWinning = w.optString("my_team_wining_status_result");
                    String oppWinning = w.optString("opponent_team_wining_status_result");
                    ScoreItem item = new ScoreItem();
                    item.setMyWinningStatus(yourWinning);
                    item.setOpponentWinningStatus(oppWinning);
                    winningStatuses.add(item);
                }

                // Pace-of-play items are collected the same way, one per key, and are aligned with
                // pages by position.
                while (iterator4.hasNext()) {
                    JSONObject p = paceOfPlayJson.getJSONObject(iterator4.next());
                    String paceOfPlayText = p.optString("pace_of_play_text");
                    String par = p.optString("par");
                    String stroke = p.optString("stroke");
                    ScoreItem item = new ScoreItem();
                    item.setPaceOfPlayText(paceOfPlayText);
                    item.setPar(par);
                    item.setStroke(stroke);
                    paceOfPlayList.add(item);

                }
            }


            // One page per hole, combining both players of each team for that hole
            for (int i = 0; i < AppUtils.myPointsOne.size(); i++) {
                // Every index i reads all six lists, so each must hold at least as many entries as
                // myPointsOne. A shorter list throws IndexOutOfBoundsException, which the outer
                // catch prints, and no new adapter is set.
                ScoreRow scoreRow = new ScoreRow();
                ScoreItem scoreItemMyOne = (ScoreItem) AppUtils.myPointsOne.get(i);
                ScoreItem scoreItemMyTwo = (ScoreItem) AppUtils.myPointsTwo.get(i);

                ScoreItem scoreItemOppOne = (ScoreItem) AppUtils.oppPointsOne.get(i);
                ScoreItem scoreItemOppTwo = (ScoreItem) AppUtils.oppPointsTwo.get(i);
                ScoreItem winningStatusItem = (ScoreItem) winningStatuses.get(i);
                ScoreItem paceOfPlayItem = (ScoreItem) paceOfPlayList.get(i);
                // The page's hole number is i + 1, so page 0 is hole 1 and page 9 is hole 10. Hole
                // number and net points are never set on any item in this class, so build receives
                // whatever ScoreItem holds for them by default.
                pageItems.add(scoreRow.build(
                        scoreItemMyOne.getParticipantId(),
                        scoreItemMyOne.getParticipantName(),
                        scoreItemMyOne.getPoints(),
                        scoreItemMyOne.getNetScore(),
                        scoreItemMyOne.getStrokeHole(),
                        scoreItemMyTwo.getPoints(),
                        scoreItemMyTwo.getNetScore(),
                        scoreItemMyTwo.getStrokeHole(),

                        scoreItemOppOne.getPoints(),
                        scoreItemOppOne.getNetScore(),
                        scoreItemOppOne.getStrokeHole(),

                        scoreItemOppTwo.getPoints(),
                        scoreItemOppTwo.getNetScore(),
                        scoreItemOppTwo.getStrokeHole(),
                        (i + 1),
                        winningStatusItem.getMyWinningStatus(),
                        winningStatusItem.getOpponentWinningStatus(),
                        scoreItemMyOne.getTeamName(),
                        scoreItemMyOne.getResultText(),
                        gameId,
                        matchId,
                        scoreItemMyOne.getOpponentTeamId(),
                        paceOfPlayItem.getPaceOfPlayText(),
                        paceOfPlayItem.getPar(),
                        paceOfPlayItem.getStroke(),
                        scoreItemMyOne.getHoleNumber(),
                        scoreItemMyTwo.getHoleNumber(),
                        scoreItemOppOne.getHoleNumber(),
                        scoreItemOppTwo.getHoleNumber(),
                        scoreItemMyOne.getNetPoints(),
                        scoreItemMyTwo.getNetPoints(),
                        scoreItemOppOne.getNetPoints(),
                        scoreItemOppTwo.getNetPoints()
                ));


            }


            // Creates a new adapter on every parse rather than updating the old one. The offscreen
            // limit equals the page count, so every hole page is kept once built.
            pageAdapter = new SliderAdapter(getSupportFragmentManager(), pageItems);
            viewPager.setAdapter(pageAdapter);
            viewPager.setOffscreenPageLimit(pageItems.size());
            try {
                // Returns to the hole stored in preferences; for example, a refresh while on page
                // 11 lands on page 11 again. If reading the stored value throws, it falls back to
                // page 0.
                scrollToPage(preferences.getCurrentHole());

            } catch (Exception e) {
                scrollToPage(0);

                AppUtils.log("debug2715_crash", "" + e.toString());
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a popup grid of nine hole numbers near the anchor and scrolls to the chosen hole. tab
     * is tested with matches, which for "tab1" works as an exact comparison; any other value gives
     * the second nine.
     */
    public void showHoleMenu(View anchor, final String tab) {
        int[] location = new int[2];
        // Screen position of the anchor. The popup is placed at its left edge, 60 pixels below its
        // top.
        anchor.getLocationOnScreen(location);
        View popupView = LayoutInflater.from(this).inflate(R.layout.custom_grid_alert, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        String[] firstNineHoles = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        String[] secondNineHoles = new String[]{"10", "11", "12", "13", "14", "15", "16", "17", "18"};

        gridView = (GridView) popupView.findViewById(R.id.grid);
        if (tab.matches("tab1")) {
            gridView.setAdapter(new GridAdapter(NewPlayersRoomActivity.this, firstNineHoles));
        } else
            gridView.setAdapter(new GridAdapter(NewPlayersRoomActivity.this, secondNineHoles));

        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, location[0], location[1] + 60);

        // position is the zero-based grid cell. In the first grid, cell 2 shows "3", sets the
        // label to Hole 3 and goes to page 2. In the second grid, cell 2 becomes page 11 with the
        // label Hole 12. The hole label is set only from this menu, not by swiping.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                if (tab.matches("tab1")) {
                    holeText.setText("Hole " + (position + 1));
                    scrollToPage(position);
                } else {
                    // The second grid lists holes 10-18, i.e. pages 9-17
                    position = position + 9;
                    holeText.setText("Hole " + (position + 1));
                    scrollToPage(position);

                }
            }
        });

    }

    /**
     * Order matters here. activity must be set before initViews, and rightArrow must be bound
     * before setupListeners. matchId and gameId must be resolved before loadPoints, which captures
     * them as final parameters. The request is asynchronous, so its response is handled after
     * setupListeners has run. Any exception in setup is printed and the remaining steps are
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_players_room);
        try {
            activity = this;
            initViews();

            rightArrow = (ImageView) findViewById(R.id.img_right_arrow);
            Intent intent = getIntent();
            // Ids are resolved only when the intent has extras, and then a page extra is expected.
            // A page of "Adapter" (any case) takes game_id and match_id from the intent; any other
            // value uses the ids stored in preferences.
            if (intent.getExtras() != null) {
                page = intent.getStringExtra("page");
                if (page.equalsIgnoreCase("Adapter")) {
                    gameId = intent.getStringExtra("game_id");
                    matchId = intent.getStringExtra("match_id");
                } else {
                    gameId = preferences.getGameId();
                    matchId = preferences.getMatchId();
                }
            }
            AppUtils.log("Debug2715_GAME_ID", "" + gameId);
            AppUtils.log("Debug2715_MATCH_ID", "" + matchId);


            loadPoints(matchId, gameId);
            setupListeners();

            // Highlights only the button whose id matches gameId, as a solid circle with white
            // text. An id outside game1 to game7 highlights none.
            if (gameId.equalsIgnoreCase("game1")) {
                game1Button.setBackgroundResource(R.drawable.circle_solid);
                game1Button.setTextColor(Color.WHITE);
            } else if (gameId.equalsIgnoreCase("game2")) {
                game2Button.setBackgroundResource(R.drawable.circle_solid);
                game2Button.setTextColor(Color.WHITE);
            } else if (gameId.equalsIgnoreCase("game3")) {
                game3Button.setBackgroundResource(R.drawable.circle_solid);
                game3Button.setTextColor(Color.WHITE);
            } else if (gameId.equalsIgnoreCase("game4")) {
                game4Button.setBackgroundResource(R.drawable.circle_solid);
                game4Button.setTextColor(Color.WHITE);
            } else if (gameId.equalsIgnoreCase("game5")) {
                game5Button.setBackgroundResource(R.drawable.circle_solid);
                game5Button.setTextColor(Color.WHITE);
            } else if (gameId.equalsIgnoreCase("game6")) {
                game6Button.setBackgroundResource(R.drawable.circle_solid);
                game6Button.setTextColor(Color.WHITE);
            } else if (gameId.equalsIgnoreCase("game7")) {
                game7Button.setBackgroundResource(R.drawable.circle_solid);
                game7Button.setTextColor(Color.WHITE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Closes the screen with finish; the header back icon calls this too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts a waiting notice for the current match, game and stored hole. The View argument is not
     * read, and each call creates a new request queue. Offline, it shows
     * AppUtils.noInternetMessage instead.
     */
    public void iam_waiting(View view) {

        if (AppUtils.isNetworkAvailable(activity)) {

            showProgress("Loading...");

            Request stringRequest = new StringRequest(Request.Method.POST, "http://scores.example/league/ws_i_am_waiting_api.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {

                            try {
                                AppUtils.log("ws_i_am_waiting_api ", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String processStatus = jsonObject.optString("process_status");
                                // Only a yes status shows the server's message. Other statuses and
                                // parse errors end without a message, and the dialog is dismissed
                                // after the try in every case.
                                if (processStatus.equalsIgnoreCase("yes")) {
                                    String msg = jsonObject.optString("process_msg");
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only closes the dialog and shows no message.
                    dismissProgressDialog();

                }
            }) {
                @Override
                protected Map getParams() {
                    Map<String, String> params = new HashMap();
                    params.put("match_id", matchId);
                    params.put("game", gameId);
                    params.put("logged_in_participant_id", preferences.getMemberId());
                    int holeVal = preferences.getCurrentHole();
                    holeVal = holeVal + 1;
                    params.put("hole", "" + holeVal);
                    params.put("team_id", preferences.getMyTeamId());
                    return params;
                }
            };
            // Passes a zero initial timeout, one retry and a backoff multiplier of 1.0 to
            // DefaultRetryPolicy. loadPoints keeps Volley's default policy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            Volley.newRequestQueue(activity).add(stringRequest);

        } else {
            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Fetches hole-wise points for the given match and game and passes the body to parseResponse.
     * The parameters shadow the fields of the same names. Offline, it shows a toast and opens no
     * dialog.
     */
    public void loadPoints(final String matchId, final String gameId) {

        if (AppUtils.isNetworkAvailable(activity)) {

            showProgress("Loading...");

            Request stringRequest = new StringRequest(Request.Method.POST, "http://scores.example/league/ws_get_points_list_against_hole_for_non_score.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {

                            try {
                                // parseResponse already catches its own exceptions; the finally
                                // block makes sure the dialog closes after every parse.
                                parseResponse(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dismissProgressDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including server errors and timeouts, is reported with
                    // the no-internet message.
                    dismissProgressDialog();
                    Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();


                }
            }) {
                @Override
                protected Map getParams() {
                    Map<String, String> params = new HashMap();
                    params.put("match_id", matchId);
                    params.put("game_id", gameId);
                    params.put("my_team_id", preferences.getMyTeamId());
                    // score_card_mode is always sent as ENABLED, whatever status mode is stored.
                    params.put("score_card_mode", "ENABLED");
                    return params;
                }
            };
            Volley.newRequestQueue(activity).add(stringRequest);

        } else {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens PinPositionActivity with no extras; the View argument is not read.
     */
    public void pin_position(View view) {
        Intent intent = new Intent(activity, PinPositionActivity.class);
        startActivity(intent);
    }

}
