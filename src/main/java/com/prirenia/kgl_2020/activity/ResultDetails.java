/*
 * Shows the details of one match result: header, date and time, an auto-scrolling image slider,
 * the result text and an expandable score sheet with one group per round. onCreate sets
 * hostActivity and the layout, then calls initViews. initViews reads the launching Intent's
 * extras, sizes views from stored screen dimensions and calls populateList. populateList picks
 * stored result JSON by result type and passes it to parseResultData, which fills the static
 * MatchRow.groupList and MatchRow.childMap and binds a new ResultListAdapter over them.
 * result_Refresh fetches a server data version and, when it differs from the local one, calls
 * loadResultDetails, which downloads fresh details and runs the same parseResultData path.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.adapter.ResultListAdapter;
import app.adapter.SliderAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import session.AppSession;

import util.AppPreferences;
import util.AppUtils;
import util.HttpRequest;
import util.NetworkUtils;
import util.ResultGroup;
import util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import model.MatchRow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fragment.ImageUtil;

public class ResultDetails extends FragmentActivity {
    /**
     * Taken from the "ID" extra; populateList parses it with Integer.parseInt, and
     * loadResultDetails posts it as "the_result_id".
     */
    String resultId;
    /**
     * Top-level keys of the current result JSON, cleared and refilled by parseResultData; their
     * sorted order decides the order of groups in the score sheet.
     */
    public ArrayList groupKeys = new ArrayList();
    /**
     * Set to this in onCreate before initViews runs, because every context-taking call in this
     * class goes through it.
     */
    Activity hostActivity;
    AppPreferences prefs;
    /**
     * Parsed in initViews from strings in AppPreferences; view heights and paddings are set as
     * integer percentages of these two values.
     */
    public int screenHeight;
    public int screenWidth;
    Typeface boldFont;
    Typeface regularFont;
    ImageView resultImage;
    /**
     * Source of the stored result JSON that populateList hands to parseResultData.
     */
    AppSession resultRepository;
    ExpandableListView resultList;
    /**
     * Copied verbatim into every child row string built in parseResultData, together with the two
     * image URLs below.
     */
    String team1Name;
    String team2Name;
    String team1ImageUrl = "";
    String team2ImageUrl = "";


    String groupName;

    AutoScrollViewPager sliderPager;
    /**
     * One ImageUtil fragment per ';'-separated name from the "image" extra, shown by
     * sliderAdapter.
     */
    private List sliderImages = new ArrayList();
    SliderAdapter sliderAdapter;

    /**
     * Sets an explicit pixel height on the list equal to the height it will have after the click
     * on groupPosition toggles that group. It measures every group header and the children of each
     * group that will be open afterwards. onGroupClick calls it before the list performs the
     * toggle itself.
     */
    private void resizeListView(ExpandableListView expandableListView, int groupPosition) {
        ExpandableListAdapter listAdapter = expandableListView.getExpandableListAdapter();
        int totalHeight = 0;
        // The exact current width makes wrapped text measure at its real width, while UNSPECIFIED
        // height lets each row report its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(expandableListView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // A null convertView asks the adapter for a new view, so measuring here never reuses
            // or alters the rows on screen.
            View groupItem = listAdapter.getGroupView(i, false, null, expandableListView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();
            // count the children of groups that will be expanded after this click
            if (((expandableListView.isGroupExpanded(i)) && (i != groupPosition))
                    || ((!expandableListView.isGroupExpanded(i)) && (i == groupPosition))) {
                // For example, clicking an expanded group 1 drops its children from the count,
                // while clicking a collapsed group 2 adds its children; every other group is
                // counted as it currently is.
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, expandableListView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    // Each counted child adds its own height plus one divider, so a group of three
                    // 40 px children with 2 px dividers adds 126 px.
                    totalHeight += listItem.getMeasuredHeight() + expandableListView.getDividerHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = expandableListView.getLayoutParams();
        // A divider follows each counted child row, and groupCount - 1 more sit between the groups.
        // For example, three collapsed groups of 50 px with 2 px dividers give 150 + 2 * 2 = 154.
        // With zero groups the divider term goes negative, and the check below catches that.
        int height = totalHeight + (expandableListView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // Any result under 10 px, including the negative value from an empty adapter, becomes a
        // fixed 200 px.
        if (height < 10) {
            height = 200;
        }
        params.height = height;
        // The same params object is written back so the list picks up the new height, and
        // requestLayout makes the change take effect on the next layout pass.
        expandableListView.setLayoutParams(params);
        expandableListView.requestLayout();
    }

    /**
     * Downloads fresh details for resultId when online and shows a toast otherwise. It empties
     * groupKeys and the static MatchRow lists first, because parseResultData indexes
     * MatchRow.groupList from zero. The response sets the image, result text and date, then hands
     * its result_data string to parseResultData.
     */
    public void loadResultDetails() {
        if (NetworkUtils.isOnline(this.hostActivity)) {
            this.groupKeys.clear();
            final ExpandableListView listView = (ExpandableListView) findViewById(R.id.list_group_result);
            listView.setGroupIndicator(null);
            MatchRow.groupList = new ArrayList();
            MatchRow.childList = new ArrayList();
            MatchRow.childMap = new HashMap();
            Activity activity = this.hostActivity;
            final ResultListAdapter rad = new ResultListAdapter(activity, activity, MatchRow.groupList, MatchRow.childMap);
            RequestParams params = new RequestParams();
            String resultUrl = "http://api.example/DGC2023/sync_the_result2.php";
            params.put("the_result_id", resultId);

            AsyncHttpClient client = new AsyncHttpClient();

            // onFailure is empty, so a failed request leaves the screen showing the earlier data,
            // with no message.
            client.post(resultUrl, params, new AsyncHttpResponseHandler() {
                public void onFailure(int statusCode, Header[] header, byte[] responseBody, Throwable error) {
                }

                public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
                    int i;
                    String strResponse = new String(responseBody);
                    String date = "";
                    String time = "";
                    String text1 = "";
                    String resultImageUrl = "";
                    String RAW_Data = "";
                    JSONArray jsonArray;
                    try {
                        // The response must be an object holding the array
                        // "show_current_match_details"; each pass overwrites the locals, so only
                        // the last element's values are used.
                        jsonArray = new JSONObject(strResponse).getJSONArray("show_current_match_details");
                        for (i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            obj = jsonArray.getJSONObject(i);
                            String ID = obj.optString("id");
                            String teams = obj.optString("teams");
                            date = obj.optString("date");
                            time = obj.optString("time");
                            text1 = obj.optString("results");
                            resultImageUrl = obj.optString("image_name");
                            RAW_Data = obj.optString("result_data");
                        }

                        // Disk caching is off, so each call downloads the image again; a failed
                        // load shows R.drawable.default_ and a half-size thumbnail loads first.
                        Glide.with(ResultDetails.this.hostActivity).load(resultImageUrl).thumbnail(0.5f)
                                .error(R.drawable.default_)
                                .placeholder(android.R.drawable.progress_indeterminate_horizontal).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ResultDetails.this.resultImage);

                        TextView txtDateTime = (TextView) ResultDetails.this.findViewById(R.id.txt_date_time);
                        TextView txtMatchResult = (TextView) ResultDetails.this.findViewById(R.id.txt_result);
                        txtMatchResult.setText(text1);
                        // The date must be "year-month-day"; for example "2023-04-09" gives year
                        // "2023", month 4 for getMonthName and day "09" first in the text. With an
                        // empty array the date stays "", split yields one element, dateSplit[1]
                        // throws, and the outer catch skips the date, the expansion and
                        // parseResultData.
                        String[] dateSplit = date.split("-");

                        String year = dateSplit[0];
                        String month = dateSplit[1];
                        String date_1 = dateSplit[2];

                        String strDate = AppUtils.getMonthName(Integer.parseInt(month));
                        try {
                            txtDateTime.setText(date_1 + " " + strDate + " " + year + " - " + time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int jsonCount = rad.getGroupCount();
                        int i2 = 0;
                        while (i2 < jsonCount) {
                            listView.expandGroup(i2);
                            i2++;
                        }
                        // RAW_Data is read by parseResultData as a JSON object whose keys are the
                        // rounds of the score sheet.
                        ResultDetails.this.parseResultData(listView, RAW_Data);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
            return;
        }
        Toast.makeText(this.hostActivity, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after setContentView and after hostActivity is set. The "date", "image" and
     * "result" extras are dereferenced without null checks, so the launching Intent has to supply
     * them.
     */
    public void initViews() {
        new StatusBarHelper().setStatusBarColor(this.hostActivity, "#135841");
        this.resultRepository = new AppSession(this.hostActivity);
        this.prefs = new AppPreferences(getApplicationContext());
        // parseInt throws NumberFormatException if the stored screen sizes are missing or not
        // plain integers, which would stop onCreate.
        this.screenHeight = Integer.parseInt(this.prefs.getScreenHeight());
        this.screenWidth = Integer.parseInt(this.prefs.getScreenWidth());
        String imageName = getIntent().getStringExtra("image");
        String time = getIntent().getStringExtra("time");
        String date = getIntent().getStringExtra("date");
        String matchResult = getIntent().getStringExtra("result");
        this.team1Name = getIntent().getStringExtra("team1");
        this.team2Name = getIntent().getStringExtra("team2");
        String text1 = getIntent().getStringExtra("text1");
        String text2 = getIntent().getStringExtra("text2");
        String winnerName = getIntent().getStringExtra("winner_name");
        this.resultId = getIntent().getStringExtra("ID");


        this.groupName = getIntent().getStringExtra("group");
        this.team1ImageUrl = getIntent().getStringExtra("team1_image_url");
        this.team2ImageUrl = getIntent().getStringExtra("team2_image_url");


        this.regularFont = Typeface.createFromAsset(this.hostActivity.getAssets(), "fonts/regular.ttf");
        this.boldFont = Typeface.createFromAsset(this.hostActivity.getAssets(), "fonts/bold.ttf");

        ((RelativeLayout) findViewById(R.id.rl_Header)).getLayoutParams().height = (this.screenHeight * 10) / 100;

        TextView tvHeader = (TextView) findViewById(R.id.tv_HeaderTitle);
        tvHeader.setText(getResources().getText(R.string.details));
        tvHeader.setTypeface(this.regularFont);

        ImageView imgBack = (ImageView) findViewById(R.id.img_HeaderBack);
        // The back arrow is indented by 3% of the width; on a 1080 px wide screen that is 1080 * 3
        // / 100 = 32 px, with the fraction dropped.
        imgBack.setPadding((this.screenWidth * 3) / 100, 0, 0, 0);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResultDetails.this.onBackPressed();
                ResultDetails.this.finish();
            }
        });


        TextView txtDateTime = (TextView) findViewById(R.id.txt_date_time);

        // Same "year-month-day" format as in loadResultDetails; this split and the parseInt sit
        // outside the try, so a malformed date throws out of initViews.
        String[] dateSplit = date.split("-");

        String year = dateSplit[0];
        String month = dateSplit[1];
        String date_1 = dateSplit[2];

        String strDate = AppUtils.getMonthName(Integer.parseInt(month));
        try {
            // If the "time" extra is missing, isEmpty throws a NullPointerException that the catch
            // below prints, leaving the date text unset.
            if (time.isEmpty()) {
                txtDateTime.setText(date_1 + " " + strDate + " " + year + " - ");
            } else {
                txtDateTime.setText(date_1 + " " + strDate + " " + year + " - " + time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtDateTime.setTypeface(this.boldFont);
        txtDateTime.setPadding((this.screenWidth * 2) / 100, (this.screenWidth * 2) / 100, 0, 0);
        this.resultImage = (ImageView) findViewById(R.id.img_Result);
        // The result image and the slider container each take 30% of the screen height, e.g., 576
        // px of 1920.
        this.resultImage.getLayoutParams().height = (this.screenHeight * 30) / 100;
        ((RelativeLayout) findViewById(R.id.rl_sliderOne)).getLayoutParams().height = (this.screenHeight * 30) / 100;
        this.sliderPager = (AutoScrollViewPager) findViewById(R.id.sliderOne_Viewpager);


        // Names are ';'-separated, so "a.jpg;b.jpg" gives two slider pages; an empty string still
        // gives one page, since splitting "" returns a one-element array.
        String imagedata[] = imageName.split(";");
        for (int i = 0; i < imagedata.length; i++) {
            this.sliderImages.add(ImageUtil.newInstance(imagedata[i]));
        }
        SliderAdapter sliderAdapter = new SliderAdapter(getSupportFragmentManager(), sliderImages);
        this.sliderAdapter = sliderAdapter;
        this.sliderPager.setAdapter(sliderAdapter);
        this.sliderPager.startAutoScroll();

        TextView txtTeam2 = (TextView) findViewById(R.id.txt_team2);
        // The txt_team2 view is used as the "Score Sheet" heading rather than for a team name.
        txtTeam2.setText("Score Sheet");
        txtTeam2.setTypeface(this.boldFont);
        txtTeam2.setPadding((this.screenWidth * 2) / 100, 0, 0, (this.screenWidth * 1) / 100);

        TextView txtText1 = (TextView) findViewById(R.id.txt_text1);
        txtText1.setTypeface(this.boldFont);
        txtText1.setPadding((this.screenWidth * 2) / 100, 0, 0, (this.screenWidth * 1) / 100);

        final TextView txtMatchResult = (TextView) findViewById(R.id.txt_result);
        txtMatchResult.setText(matchResult);
        txtMatchResult.setTypeface(this.boldFont);
        txtMatchResult.setPadding((this.screenWidth * 2) / 100, 0, 0, 0);
        this.resultList = (ExpandableListView) findViewById(R.id.list_group_result);
        // "VS" appears only when the result text is exactly "Upcoming Match"; for any other text
        // the view is removed from the layout with GONE.
        if (matchResult.equals("Upcoming Match")) {
            txtText1.setText("VS");
        } else {
            txtText1.setVisibility(View.GONE);
        }

        // Populating the Data in to expandable List View
        populateList();

    }

    /**
     * Binds the list to an adapter over freshly emptied static lists, so the list has an adapter
     * before data arrives, and installs the click listener that resizes the list. It then picks
     * stored JSON by the preference result type and passes it to parseResultData, which builds the
     * groups.
     */
    public void populateList() {

        MatchRow.groupList = new ArrayList();
        MatchRow.childList = new ArrayList();
        MatchRow.childMap = new HashMap();
        ResultListAdapter rad = new ResultListAdapter(this.hostActivity, this.hostActivity, MatchRow.groupList, MatchRow.childMap);
        this.resultList.setAdapter(rad);

        this.resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                resizeListView(parent, groupPosition);
                // Returning false lets ExpandableListView run its default expand or collapse,
                // which resizeListView has already allowed for in its height.
                return false;
            }
        });
        int groupCount = rad.getGroupCount();
        int i2 = 0;
        while (i2 < groupCount) {
            this.resultList.expandGroup(i2);
            i2++;
        }
        String jsonData = "";
        // "Challenge" and "FinalRound" pick their own stored results, and any other type falls
        // back to the match result; getResultType must not return null.
        if (this.prefs.getResultType().equals("Challenge")) {
            // resultId must be a decimal integer string, or parseInt throws here.
            jsonData = this.resultRepository.getChallengeResult(Integer.parseInt(this.resultId));
        } else if (this.prefs.getResultType().equals("FinalRound")) {
            jsonData = this.resultRepository.getFinalRoundResult(Integer.parseInt(this.resultId));
        } else {
            jsonData = this.resultRepository.getMatchResult(Integer.parseInt(this.resultId));
        }

        parseResultData(this.resultList, jsonData);
    }

    /**
     * Shows a non-cancelable progress dialog, runs an HttpRequest, and only in its onSuccess
     * builds the groups from jsonData. onError just dismisses the dialog, so no groups are built
     * and the list keeps its previous adapter.
     */
    public void parseResultData(final ExpandableListView resultList, final String jsonData) {
        this.groupKeys.clear();
        final ProgressDialog pDialog = new ProgressDialog(this.hostActivity);
        pDialog.setCancelable(false);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened.
        pDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        pDialog.setMessage("Updating...");
        pDialog.show();
        HttpRequest request = new HttpRequest(this.hostActivity);
        HttpRequest.Callback callback = new HttpRequest.Callback() {

            public void onSuccess(String result) {
                try {
                    // the groups are built from jsonData, the response itself is not read
                    JSONObject resObj = new JSONObject(jsonData);
                    Iterator iterator = resObj.keys();
                    while (iterator.hasNext()) {
                        String currentDynamicKey = (String) iterator.next();
                        ResultDetails.this.groupKeys.add(currentDynamicKey);
                        // Sorting after each add ends in the same order as one final sort; the
                        // order is case-insensitive and by characters, so "round1" comes before
                        // "Round2" and "Round 10" before "Round 2".
                        Collections.sort(ResultDetails.this.groupKeys, String.CASE_INSENSITIVE_ORDER);
                    }

                    // i indexes MatchRow.groupList from 0, so it matches the group just added only if
                    // the caller emptied MatchRow.groupList first. populateList and loadResultDetails
                    // both do this before calling.
                    int i = 0;
                    for (int k = 0; k < ResultDetails.this.groupKeys.size(); k++) {
                        // Every key must map to a JSON object, otherwise getJSONObject throws. The
                        // catch below then leaves the groups added so far in the static lists, but
                        // never binds a new adapter or records the data version.
                        JSONObject obj = resObj.getJSONObject((String) ResultDetails.this.groupKeys.get(k));
                        // optString returns "" for absent fields, so a missing score or rank
                        // becomes an empty slot in the row string.
                        String desc = obj.optString("title");
                        String team2Score = obj.optString("team_2_score");
                        String team1Score = obj.optString("team_1_score");
                        String team1Participant1 = obj.optString("team_1_participent_1");
                        String team1Participant2 = obj.optString("team_1_participent_2");
                        String team2Participant1 = obj.optString("team_2_participent_1");
                        String team2Participant2 = obj.optString("team_2_participent_2");
                        String team1ParticipantRoll1 = obj.optString("team_1_participent_1_rank");
                        String team1ParticipantRoll2 = obj.optString("team_1_participent_2_rank");
                        String team2ParticipantRoll1 = obj.optString("team_2_participent_1_rank");
                        String team2ParticipantRoll2 = obj.optString("team_2_participent_2_rank");
                        String webLink = obj.optString("history_web_link");
                        // Participants are joined with ';', so "Ann" and "" give "Ann;" and each
                        // team fills exactly two slots of the row.
                        String team1 = team1Participant1 + ";" + team1Participant2;
                        String team2 = team2Participant1 + ";" + team2Participant2;

                        String rollno1;
                        String rollno2;
                        String rollno3;
                        String rollno4;
                        String score1;
                        String score2;
                        System.out.println("team_1_participent_1_rank" + team1ParticipantRoll1);
                        if (team1ParticipantRoll1.isEmpty()) {
                            rollno1 = "";
                        } else {
                            rollno1 = team1ParticipantRoll1;
                        }
                        if (team1ParticipantRoll2.isEmpty()) {
                            rollno2 = "";
                        } else {
                            rollno2 = team1ParticipantRoll2;
                        }
                        if (team2ParticipantRoll1.isEmpty()) {
                            rollno3 = "";
                        } else {
                            rollno3 = team2ParticipantRoll1;
                        }
                        if (team2ParticipantRoll2.isEmpty()) {
                            rollno4 = "";
                        } else {
                            rollno4 = team2ParticipantRoll2;
                        }
                        if (team1Score.isEmpty()) {
                            score1 = "";
                        } else {
                            score1 = team1Score;
                        }
                        if (team2Score.isEmpty()) {
                            score2 = "";
                        } else {
                            score2 = team2Score;
                        }

                        if (team1.isEmpty()) {
                            team1 = "0;0";
                        }
                        if (team2.isEmpty()) {
                            team2 = "0;0";
                        }
                        ArrayList temp = new ArrayList();
                        int team1Separators = 0;
                        char[] chars = team1.toCharArray();
                        for (char c : chars) {
                            if (c == ';') {
                                team1Separators++;
                            }
                        }
                        if (team1Separators == 0) {
                            team1 += ";0";
                        }
                        int count = 0;
                        for (char c2 : team2.toCharArray()) {
                            if (c2 == ';') {
                                count++;
                            }
                        }
                        if (count == 0) {
                            team2 += ";0";
                        }
                        // The child row is one positional string of 15 ';'-separated fields: the
                        // four participants, the two scores, the two team names, the four ranks,
                        // the web link and the two team image URLs. Empty values still keep their
                        // slot, and a ';' inside any value would shift every later field.
                        temp.add(new MatchRow(team1 + ";" + team2 + ";" + score1 + ";" + score2 + ";" + ResultDetails.this.team1Name + ";" + ResultDetails.this.team2Name + ";" + rollno1 + ";" + rollno2 + ";" + rollno3 + ";" + rollno4 + ";" + webLink + ";" + ResultDetails.this.team1ImageUrl + ";" + ResultDetails.this.team2ImageUrl));

                        // The id is the title plus its index, so "Final" at index 2 becomes
                        // "Final2"; two rounds sharing a title still map to separate child lists.
                        ResultGroup group = new ResultGroup();
                        group.setId(desc + k);
                        group.setTitle(desc);
                        MatchRow.groupList.add(group);
                        // Every group gets a child list holding exactly one MatchRow, the whole
                        // score line for that round.
                        MatchRow.childMap.put(MatchRow.groupList.get(i).getId(), temp);
                        i++;
                    }
                    // A new adapter replaces the one bound in populateList so the list shows the
                    // groups just built, and every group is then expanded.
                    ResultListAdapter rad = new ResultListAdapter(ResultDetails.this.hostActivity, ResultDetails.this.hostActivity, MatchRow.groupList, MatchRow.childMap);
                    resultList.setAdapter(rad);
                    pDialog.dismiss();
                    int groupCount = rad.getGroupCount();
                    int i4 = 0;
                    while (i4 < groupCount) {
                        resultList.expandGroup(i4);
                        i4++;
                    }
                    // Marks the local data as matching the latest known server version;
                    // result_Refresh compares these two values to decide whether to reload.
                    ResultDetails.this.prefs.setLocalDataVersion(ResultDetails.this.prefs.getDataVersion());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // Also reached after a JSONException, so the dialog never stays up after parsing
                // ends in either way.
                pDialog.dismiss();

            }

            public void onError(String error) {
                pDialog.dismiss();
            }
        };
        request.setCallback(callback);
        request.execute();
    }

    /**
     * Short-duration toast shown with hostActivity as context.
     */
    public void showToast(String message) {
        Toast.makeText(this.hostActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews, because initViews and everything it calls use hostActivity as
        // their context.
        this.hostActivity = this;
        setContentView(R.layout.activity_result_details);
        initViews();
    }

    /**
     * Takes a View and asks the server for its data version when online. The seventh
     * comma-separated field is stored, e.g., "a,b,c,d,e,f,42" gives "42". A value that differs
     * from the local version triggers loadResultDetails; an equal value shows "Showing Latest
     * Result".
     */
    public void result_Refresh(View v) {
        if (NetworkUtils.isOnline(this.hostActivity)) {
            HttpRequest request = new HttpRequest(this.hostActivity, "http://api.example/DGC2023/sql_data_version_update.php");

            request.setCallback(new HttpRequest.Callback() {
                public void onSuccess(String result) {
                    // A response with fewer than seven comma-separated fields makes index 6 throw
                    // before any comparison is made.
                    ResultDetails.this.prefs.setDataVersion(result.split(",")[6]);
                    if (!ResultDetails.this.prefs.getLocalDataVersion().equals(ResultDetails.this.prefs.getDataVersion())) {
                        ResultDetails.this.loadResultDetails();
                        return;
                    }
                    ResultDetails.this.showToast("Showing Latest Result");
                }

                // Errors are ignored here, so a failed version check shows no message and changes
                // nothing.
                public void onError(String error) {
                }
            });
            request.execute();
            return;
        }
        showToast("No Internet Connection");
    }
}
