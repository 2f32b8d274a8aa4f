/*
 * Shows one match's details and its per-game score sheet. onCreate fills the header, date, result
 * text and an image slider from Intent extras, then setupResultList builds an expandable list from
 * the result_data extra through populateResults. result_Refresh fetches a comma-separated version
 * string and calls loadResultFromServer only when that version differs from the stored local one;
 * the reload posts the result id, redraws image, score and date, and passes the returned
 * result_data to populateResults. The list data lives in MatchRow's static groupList, childList
 * and childMap plus the sortedKeys field, which each load replaces or clears before refilling.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ResultListAdapter;
import app.adapter.SliderAdapter;

import util.AppPreferences;
import util.AppUtils;
import util.HttpRequest;
import util.NetworkUtils;
import util.ResultGroup;

import fragment.ImageUtil;
import model.MatchRow;
import session.AppSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultDetailsFromSchedule extends FragmentActivity {
  private Activity activity;
  AppSession dataHelper;
  AppPreferences settings;
  public int displayHeight, displayWidth;
  /**
   * team1Name, team2Name and the two image URLs come from Intent extras in onCreate and are copied
   * into every score-sheet row that populateResults builds.
   */
  String team1Name, team2Name, result, resultId, group, resultData;
  String team1ImageUrl = "", team2ImageUrl = "";
  /**
   * onCreate overwrites this default with the show_participants_name extra; the group click
   * listener allows expanding only when it equals "Yes", ignoring case.
   */
  String showParticipantsName = "No";
  Typeface boldFont, regularFont;

  ExpandableListView resultsList;
  /**
   * Game keys of the result JSON in case-insensitive order; populateResults clears and refills it,
   * and its order decides the group order.
   */
  public ArrayList<String> sortedKeys = new ArrayList<String>();
  ImageView resultImage;
  /**
   * Holds one ImageUtil fragment per image URL for the slider adapter, not the URL strings.
   */
  private List imageUrls = new ArrayList<>();
  AutoScrollViewPager sliderPager;
  SliderAdapter sliderAdapter;

  /**
   * Runs only when online. The version response is split on commas; when the seventh field equals
   * the stored local version, a toast says the result is current, otherwise the result is
   * reloaded. A failed request is dropped silently.
   */
  public void result_Refresh(View view) {
    if (NetworkUtils
      .isOnline(activity)) {

      HttpRequest request = new HttpRequest(
        activity, "http://api.example/league/sql_data_version_update.php");
      request
        .setCallback(new HttpRequest.Callback() {
          @Override
          public void onSuccess(String response) {
            String[] version_data = response
              .split(",");
            // Index 6 is the seventh comma-separated field, so a response with fewer than seven
            // fields throws inside the callback.
            settings.setDataVersion(version_data[6]);

            if (settings.getLocalDataVersion()
              .equals(settings
                .getDataVersion())) {
              showToast("Showing Latest Result");
            } else {
              loadResultFromServer();
            }
          }

          @Override
          public void onError(String error) {

          }
        });
      request.execute();
    } else {

      showToast("No Internet Connection");
    }
  }

  /**
   * Resets the shared list state, then posts the_result_id and rebuilds image, score, date and
   * list from the reply. Offline it only shows a toast.
   */
  public void loadResultFromServer() {
    if (NetworkUtils
      .isOnline(activity)) {
      // The old keys and lists are dropped before the request, so populateResults later starts
      // from an empty groupList, which its group indexing relies on.
      sortedKeys.clear();
      MatchRow.groupList = new ArrayList<ResultGroup>();
      MatchRow.childList = new ArrayList<>();
      MatchRow.childMap = new HashMap<String, ArrayList<MatchRow>>();
      // This adapter is built over the fresh, empty lists and is used only for its group count in
      // the success handler; it is never attached to the list.
      final ResultListAdapter resultListAdapter = new ResultListAdapter(
        activity, activity, MatchRow.groupList,
        MatchRow.childMap);
      RequestParams params = new RequestParams();
      params.put("the_result_id", resultId);
      AsyncHttpClient client = new AsyncHttpClient();
      client.post("http://api.example/league/sync_the_result2.php",
        params, new AsyncHttpResponseHandler() {

          @Override
          public void onSuccess(
            int statusCode,
            Header[] headers,
            byte[] response) {
            String s = new String(response);
            try {
              JSONObject jsonO = new JSONObject(s);
              JSONArray jsonA = jsonO
                .getJSONArray("show_current_match_details");
              String id = "", team = "", date = "", score = "", time = "", image_name = "", result_data = "";

              // Each pass overwrites the same locals, so with several entries only the last one's
              // values are shown. An empty array leaves every value as "", and the date parsing
              // below then fails.
              for (int z = 0; z < jsonA
                .length(); z++) {
                JSONObject json_data = jsonA
                  .getJSONObject(z);
                try {
                  json_data = jsonA
                    .getJSONObject(z);
                } catch (JSONException e) {

                  e.printStackTrace();
                }

                id = json_data
                  .optString("id");
                team = json_data
                  .optString("teams");
                date = json_data
                  .optString("date");
                time = json_data
                  .optString("time");
                score = json_data
                  .optString("results");
                image_name = json_data
                  .optString("image_name");
                result_data = json_data
                  .optString("result_data");
              }
              // Glide loads the image into the header view with a half-size thumbnail first, a
              // progress placeholder while loading and a default drawable on error; nothing is
              // written to the disk cache.
              Glide
                .with(activity)

                .load(image_name)
                .thumbnail(0.5f)
                .error(R.drawable.default_)
                .placeholder(android.R.drawable.progress_indeterminate_horizontal)
                .diskCacheStrategy(
                  DiskCacheStrategy.NONE)
                .into(resultImage);

              TextView txt_date_time = (TextView) ResultDetailsFromSchedule.this
                .findViewById(R.id.txt_date_time);
              TextView txt_result = (TextView) ResultDetailsFromSchedule.this
                .findViewById(R.id.txt_result);

              txt_result
                .setText(score);

              // The date is read as year-month-day. For example, "2023-04-09" shows as "09 <month
              // name> 2023 - <time>". A date in another form throws, and the handler below drops
              // the rest of the update.
              String[] parts = date
                .split("-");
              String year = parts[0];
              String month = parts[1];
              String day = parts[2];

              month = AppUtils
                .getMonthName(Integer
                  .parseInt(month));

              try {
                txt_date_time
                  .setText(day
                    + " "
                    + month
                    + " "
                    + year
                    + " - "
                    + time);
              } catch (Exception e) {
                e.printStackTrace();
              }

              // Collapses the groups the list holds at this point, before populateResults swaps in
              // a new adapter.
              int count = resultListAdapter
                .getGroupCount();
              for (int position = 0; position < count; position++)
                resultsList.collapseGroup(position);

              // The new list is built from the result_data string of the reply, not from the
              // Intent extra.
              populateResults(result_data);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }

          @Override
          public void onFailure(
            int statusCode,
            Header[] headers,
            byte[] responseBody,
            Throwable error) {

          }
        });
    } else {
      Toast
        .makeText(
          activity,
          "No Internet Connection",
          Toast.LENGTH_SHORT)
        .show();
    }
  }

  /**
   * Builds the first list shown on screen. It installs fresh static lists, attaches an adapter and
   * the click rule, then parses the result_data extra. The extra holds a JSON object keyed by
   * game.
   */
  public void setupResultList() {
    MatchRow.groupList = new ArrayList<ResultGroup>();
    MatchRow.childList = new ArrayList<>();
    MatchRow.childMap = new HashMap<String, ArrayList<MatchRow>>();

    final ResultListAdapter resultListAdapter = new ResultListAdapter(
      activity, activity, MatchRow.groupList, MatchRow.childMap);

    resultsList.setAdapter(resultListAdapter);
    resultsList
      .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(
          ExpandableListView parent,
          View v,
          int groupPosition,
          long id) {
          // Returning true consumes the click, so groups stay closed unless the participants flag
          // is "Yes".
          if (showParticipantsName
            .equalsIgnoreCase("Yes")) {
            return false;
          } else {
            return true;
          }
        }
      });
    // populateResults builds and attaches its own adapter when its request succeeds, so the
    // collapse loop below runs on this first, still-empty adapter.
    populateResults(resultData);
    int count = resultListAdapter.getGroupCount();
    for (int position = 0; position < count; position++)
      resultsList.collapseGroup(position);
  }

  /**
   * Shows a blocking "Updating..." dialog and runs an HttpRequest. The list is built only in
   * onSuccess and only from the resultJson argument; the response text is not read. On error the
   * dialog closes and the list stays as it was. On success every key becomes one group holding one
   * MatchRow.
   */
  public void populateResults(String resultJson)

  {
    sortedKeys.clear();
    final ProgressDialog dialog = new ProgressDialog(
      activity);
    dialog.setCancelable(false);
    // Clearing FLAG_DIM_BEHIND keeps the screen behind the progress dialog undimmed.
    dialog.getWindow()
      .clearFlags(
        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    dialog.setMessage("Updating...");
    dialog.show();
    HttpRequest resultRequest = new HttpRequest(activity);

    resultRequest
      .setCallback(new HttpRequest.Callback() {
        @Override
        public void onSuccess(String response) {
          // Tracks the index of the group just added; it matches groupList positions because both
          // callers empty groupList first.
          int count = 0;

          try {
            JSONObject json = new JSONObject(
              resultJson);

            Iterator<?> keys = json
              .keys();
            while (keys.hasNext()) {
              String key = (String) keys
                .next();
              sortedKeys.add(key);

              // The sort is lexical, ignoring case: keys "Game1", "game2", "Game10" end up as
              // "Game1", "Game10", "game2", so "10" sorts before "2".
              Collections
                .sort(
                  sortedKeys,
                  String.CASE_INSENSITIVE_ORDER);
            }

            // Each key must map to a JSON object; a key holding anything else throws
            // JSONException, which stops the whole build and leaves the groups added so far.
            for (int index = 0; index < sortedKeys
              .size(); index++) {
              JSONObject jObj = json
                .getJSONObject(sortedKeys
                  .get(index));
              String Title = jObj
                .optString("title");
              String team2Score = jObj
                .optString("team_2_score");
              String team1Score = jObj
                .optString("team_1_score");

              String team1Man1 = jObj
                .optString("team_1_participent_1");
              String team1Man2 = jObj
                .optString("team_1_participent_2");
              String team2Man1 = jObj
                .optString("team_2_participent_1");
              String team2Man2 = jObj
                .optString("team_2_participent_2");

              String team1Man1Rank = jObj
                .optString("team_1_participent_1_rank");
              String team1Man2Rank = jObj
                .optString("team_1_participent_2_rank");
              String team2Man1Rank = jObj
                .optString("team_2_participent_1_rank");
              String team2Man2Rank = jObj
                .optString("team_2_participent_2_rank");
              String historyLink = jObj
                .optString("history_web_link");
              // Two names joined with ";" give e.g. "Amy;Ben", or ";" when both names are missing.
              String team1Man = team1Man1
                + ";" + team1Man2;
              // for team1
              String team2Man = team2Man1
                + ";" + team2Man2;
              // for team2
              System.out
                .println("team_1_participent_1_rank"
                  + team1Man1Rank);

              // Empty ranks and scores become a single space, so no field of the joined row record
              // is empty.
              if (team1Man1Rank
                .isEmpty()) {
                team1Man1Rank = " ";

              }
              if (team1Man2Rank
                .isEmpty()) {
                team1Man2Rank = " ";
              }
              if (team2Man1Rank
                .isEmpty()) {
                team2Man1Rank = " ";
              }
              if (team2Man2Rank
                .isEmpty()) {
                team2Man2Rank = " ";
              }
              if (team1Score
                .isEmpty()) {
                team1Score = " ";
              }
              if (team2Score
                .isEmpty()) {
                team2Score = " ";
              }
              if (team1Man
                .isEmpty()) {
                team1Man = " ; ";
              }
              if (team2Man
                .isEmpty()) {
                team2Man = " ; ";
              }
              ArrayList<MatchRow> gameRows = new ArrayList<MatchRow>();
              int p = 0;
              for (char c : team1Man
                .toCharArray()) {
                if (c == ';')
                  p++;
              }
              if (p == 0) {
                team1Man += ";0";
              }
              int q = 0;
              for (char d : team2Man
                .toCharArray()) {
                if (d == ';')
                  q++;
              }

              if (q == 0) {
                team2Man += ";0";
              }
              // The row is one ";"-joined record of 15 fields in this order: four participants,
              // two scores, two team names, four ranks, the history link and two team image URLs.
              // For example "A;B;C;D;21;18;Red;Blue;1;2;3;4;link;u1;u2".
              gameRows.add(new MatchRow(
                team1Man
                  + ";"
                  + team2Man
                  + ";"
                  + team1Score
                  + ";"
                  + team2Score
                  + ";" +

                  team1Name
                  + ";"
                  + team2Name
                  + ";" +

                  team1Man1Rank
                  + ";" +
                  team1Man2Rank
                  + ";" +

                  team2Man1Rank
                  + ";" +
                  team2Man2Rank
                  + ";" + historyLink+";" +team1ImageUrl+";"+team2ImageUrl));
              ResultGroup group = new ResultGroup();
              // Appending the index keeps ids apart when titles repeat: two "Singles" games at
              // positions 0 and 1 get ids "Singles0" and "Singles1".
              group
                .setId(Title
                  + index);
              group
                .setTitle(Title);
              MatchRow.groupList
                .add(group);
              // The child map is keyed by the group id, so each group finds its single row through
              // that id.
              MatchRow.childMap
                .put(MatchRow.groupList
                    .get(count)
                    .getId(),
                  gameRows);
              count++;
            }

            // A fresh adapter over the filled static lists replaces the one set earlier, and every
            // group then starts collapsed.
            ResultListAdapter resultListAdapter = new ResultListAdapter(
              activity,
              activity,
              MatchRow.groupList,
              MatchRow.childMap);
            resultsList
              .setAdapter(resultListAdapter);
            int count1 = resultListAdapter
              .getGroupCount();
            for (int position = 0; position < count1; position++)
              resultsList
                .collapseGroup(position);
            // the shown result is now of the server's version, so result_Refresh stops reloading
            settings.setLocalDataVersion(settings.getDataVersion());
          } catch (JSONException e) {
            e.printStackTrace();
          } finally {
            dialog.dismiss();
          }
        }

        @Override
        public void onError(String error) {

          dialog.dismiss();

        }
      });
    resultRequest.execute();
  }

  public void showToast(String message) {
    Toast.makeText(activity, message,
      Toast.LENGTH_SHORT).show();
  }

  /**
   * Everything after setContentView sits in one try block, so a missing extra or bad value stops
   * the setup at that point while the activity stays open.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result_details);
    try {
      activity = ResultDetailsFromSchedule.this;
      dataHelper = new AppSession(activity);
      settings = new AppPreferences(
        getApplicationContext());
      // Screen height and width come from preferences as strings; the sizes below are integer
      // percentages of them, e.g. a 1920 px height gives a 192 px header (10%) and a 576 px image
      // area (30%).
      displayHeight = Integer.parseInt(settings
        .getScreenHeight());
      displayWidth = Integer.parseInt(settings
        .getScreenWidth());

      // getStringExtra gives null for an absent extra; date, image and result are dereferenced
      // below, so a missing one ends the setup in the outer catch.
      showParticipantsName = getIntent()
        .getStringExtra("show_participants_name");
      String image = getIntent()
        .getStringExtra("image");
      String time = getIntent()
        .getStringExtra("time");
      String date = getIntent()
        .getStringExtra("date");
      result = getIntent()
        .getStringExtra("result");
      team1Name = getIntent()
        .getStringExtra("team1");
      team2Name = getIntent()
        .getStringExtra("team2");
      String text1 = getIntent()
        .getStringExtra("text1");
      String text2 = getIntent()
        .getStringExtra("text2");
      String winner_name = getIntent()
        .getStringExtra("winner_name");
      resultId = getIntent()
        .getStringExtra("ID");

      group = getIntent()
        .getStringExtra("group");
      resultData = getIntent()
        .getStringExtra("result_data");
      team1ImageUrl = getIntent()
        .getStringExtra("team1_image_url");
      team2ImageUrl = getIntent()
        .getStringExtra("team2_image_url");
      regularFont = Typeface
        .createFromAsset(
          activity.getAssets(),
          "fonts/regular.ttf");
      boldFont = Typeface
        .createFromAsset(
          activity.getAssets(),
          "fonts/bold.ttf");
      RelativeLayout RL_header = (RelativeLayout) findViewById(R.id.rl_Header);
      // Integer arithmetic multiplies before dividing, so a 1080 px width gives a 32 px
      // back-button padding (3%) rather than 0.
      RL_header.getLayoutParams().height = displayHeight * 10 / 100;

      TextView txt_Header = (TextView) findViewById(R.id.tv_HeaderTitle);
      txt_Header
        .setText(getResources().getText(R.string.details));
      txt_Header
        .setTypeface(regularFont);
      ImageView img_Header_Back = (ImageView) findViewById(R.id.img_HeaderBack);
      img_Header_Back
        .setPadding(
          displayWidth * 3 / 100, 0,
          0, 0);
      img_Header_Back
        .setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            onBackPressed();
            finish();
          }
        });

      final TextView txt_date_time = (TextView) findViewById(R.id.txt_date_time);
      final TextView txt_team2 = (TextView) findViewById(R.id.txt_team2);
      final TextView txt_text1 = (TextView) findViewById(R.id.txt_text1);
      final TextView txt_result = (TextView) findViewById(R.id.txt_result);

      // Expects year-month-day, e.g. "2023-04-09" gives "09", "April"-style month name via
      // AppUtils, and "2023".
      String[] parts = date.split("-");
      String year = parts[0];
      String month = parts[1];
      String day = parts[2];

      month = AppUtils
        .getMonthName(Integer.parseInt(month));

      try {
        // With an empty time the text ends in " - " and no time, e.g. "09 <month> 2023 - ".
        if (!time.isEmpty())
          txt_date_time
            .setText(day + " "
              + month + " " + year
              + " - " + time);
        else
          txt_date_time
            .setText(day + " "
              + month + " " + year
              + " - ");
      } catch (Exception e) {

        e.printStackTrace();
      }

      txt_date_time
        .setTypeface(boldFont);
      txt_date_time
        .setPadding(
          displayWidth * 2 / 100,
          displayWidth * 2 / 100, 0,
          0);

      resultImage = (ImageView) findViewById(
        R.id.img_Result);
      resultImage.getLayoutParams().height = displayHeight * 30 / 100;

      RelativeLayout RL_sliderOne = (RelativeLayout) findViewById(R.id.rl_sliderOne);
      RL_sliderOne
        .getLayoutParams().height = displayHeight * 30 / 100;

      sliderPager = (AutoScrollViewPager) findViewById(R.id.sliderOne_Viewpager);
      // The image extra holds ";"-separated URLs; each becomes one slider page, and the pager then
      // scrolls through them on its own.
      String[] imagePartsOne = image.split(";");
      for (int j = 0; j < imagePartsOne.length; j++) {
        imageUrls.add(ImageUtil.newInstance(
          imagePartsOne[j]));
      }
      sliderAdapter = new SliderAdapter(getSupportFragmentManager(), imageUrls);
      sliderAdapter = new SliderAdapter(getSupportFragmentManager(), imageUrls);
      sliderPager.setAdapter(sliderAdapter);
      sliderPager.startAutoScroll();

      txt_team2.setText("Score Sheet");
      txt_team2
        .setTypeface(boldFont);
      txt_team2
        .setPadding(
          displayWidth * 2 / 100, 0,
          0,
          displayWidth * 1 / 100);

      txt_text1
        .setTypeface(boldFont);
      txt_text1
        .setPadding(
          displayWidth * 2 / 100, 0,
          0,
          displayWidth * 1 / 100);

      // The extra may hold the literal text "null", which is not shown; the layout's own text
      // stays.
      if (!result
        .equalsIgnoreCase("null")) {
        txt_result.setText(result);
      }

      txt_result.setTypeface(boldFont);
      txt_result
        .setPadding(
          displayWidth * 2 / 100, 0,
          0, 0);

      resultsList = (ExpandableListView) findViewById(R.id.list_group_result);

      // Only the exact text "Upcoming Match" shows the "VS" label; any other result hides it
      // entirely.
      if (result
        .equals("Upcoming Match")) {
        txt_text1.setText("VS");
      } else {
        txt_text1
          .setVisibility(View.GONE);
      }

      // //////////// Setup RESULT Expandable List
      setupResultList();
    } catch (Exception e) {
      // Any failure in setup is only printed, leaving the screen partly filled.
      e.printStackTrace();
    }

  }
}
