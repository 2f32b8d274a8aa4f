/*
 * Shows the match results for the team saved in the app preferences. onCreate sets up the header
 * from stored preferences and then calls loadResults. loadResults posts the team id and name with
 * Volley. The response listener reads the "final_result_data" array into ResultItem objects,
 * replaces both the in-memory list and the rows stored through AppSession, and binds a
 * ResultAdapter. If no rows end up in the list, an empty-state panel is shown instead. Request
 * errors show a toast.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.adapter.ResultAdapter;

import util.AppPreferences;
import util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ResultItem;

import session.AppSession;

public class OwnerResultActivity extends FragmentActivity {
    ListView resultList;
    /**
     * Backing list for the adapter; it is cleared before each parse, so one response does not
     * stack on top of an earlier one.
     */
    ArrayList<ResultItem> results = new ArrayList<ResultItem>();

    public int maxResults = 500;
    /*screen width variable*/
    public int screenWidth = 200;
    /**
     * Holds this screen as a Context for the anonymous listeners, where `this` means the listener
     * object.
     */
    Activity activity;
    /**
     * Assigned in onCreate before loadResults runs; getParams reads it when Volley builds the
     * request body.
     */
    AppPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner_result);
        // The setup runs inside this try. If a stored preference is not numeric, parseInt throws.
        // The exception is printed, and the rest of the setup, including loadResults, is skipped.
        try {
            activity = this;
            resultList = (ListView) findViewById(R.id.rv_result);
            settings = new AppPreferences(getApplicationContext());
            maxResults = Integer.parseInt(settings.getMaxResults());
            screenWidth = Integer.parseInt(settings.getScreenWidth());
            TextView title = (TextView) findViewById(R.id.tv_HeaderTitle);
            title.setText("Results");
            ImageView imgHeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
            // The left padding is 3% of the screen width, with integer division: the default 200
            // gives 200*3/100 = 6, and 1080 gives 3240/100 = 32.
            imgHeaderBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
            imgHeaderBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the header arrow through the overridden back handler, so both paths
                    // close the screen the same way.
                    onBackPressed();
                }
            });
            loadResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes this activity and skips the superclass back handling.
        finish();
    }

    /**
     * Sends one POST and fills the list asynchronously. The result is applied in the listener on
     * the main thread, not returned.
     */
    public void loadResults() {
        if (AppUtils.isNetworkAvailable(activity)) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://results.example/DGC2023/sql_team_member_and_schedule.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A new session is opened for each response and closed in the finally
                            // block below.
                            final AppSession appSession = new AppSession(activity);
                            try {
                                // The response must be a JSON object with this array. If it is
                                // not, a JSONException jumps to the catch before anything is
                                // cleared. On the first load the list is still empty, so the
                                // empty-state panel appears.
                                JSONArray resultsArray = new JSONObject(response).getJSONArray("final_result_data");
                                results.clear();
                                // Stored results are wiped before reinsertion so the saved copy
                                // matches this response exactly.
                                appSession.deleteResults();
                                for (int i = 0; i < resultsArray.length(); i++) {
                                    JSONObject jsonobject = resultsArray.getJSONObject(i);
                                    String id = "",
                                            teams = "",
                                            date = "",
                                            time = "",
                                            score_board = "",
                                            winner_name = "",
                                            resultsText = "",
                                            image_name = "",
                                            team1 = "",
                                            team2 = "",
                                            text1 = "",
                                            text2 = "",
                                            result_data = "",
                                            team1img = "",
                                            team2img = "",
                                            group="";
                                    try {
                                        jsonobject = resultsArray.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // optString returns an empty string for a missing key instead
                                    // of throwing, so one incomplete row does not abort the whole
                                    // list.
                                    id = jsonobject.optString("id");
                                    teams = jsonobject.optString("teams");
                                    date = jsonobject.optString("date");
                                    time = jsonobject.optString("time");
                                    score_board = jsonobject.optString("score_board");
                                    winner_name = jsonobject.optString("winner_name");
                                    resultsText = jsonobject.optString("results");
                                    image_name = jsonobject.optString("image_name");
                                    team1 = jsonobject.optString("team1");
                                    team2 = jsonobject.optString("team2");
                                    text1 = jsonobject.optString("text1");
                                    text2 = jsonobject.optString("text2");
                                    result_data = jsonobject.optString("result_data");
                                    team1img = jsonobject.optString("team1_image_url");
                                    team2img = jsonobject.optString("team2_image_url");
                                    group = jsonobject.optString("group");
                                    // Check the ResultItem constructor order before editing: group
                                    // is passed before result_data here.
                                    ResultItem item = new ResultItem(id, teams, date, time, score_board,
                                            winner_name, resultsText, image_name, team1, team2, text1, text2, group, result_data,
                                            team1img, team2img);
                                    results.add(item);
                                    // Each row is stored through the session as soon as it is
                                    // parsed. If a later row fails, the rows already stored stay
                                    // saved.
                                    appSession.insertResult(item);
                                }

                                // The adapter is built only after the loop finishes, so a failure
                                // partway through leaves the ListView unbound.
                                ResultAdapter resultAdapter = new ResultAdapter(activity, results);
                                resultList.setAdapter(resultAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {


                                // Runs in finally, so the panel shows both when the array is empty
                                // and when parsing failed before any row was added.
                                if (results.size() == 0) {
                                    View vEmpty = findViewById(R.id.view_empty);
                                    vEmpty.setVisibility(View.VISIBLE);
                                    ImageView ivEmptyImageView = (ImageView) vEmpty.findViewById(R.id.iv_empty_section);
                                    ivEmptyImageView.setImageResource(R.drawable.noresult);
                                    ivEmptyImageView.setVisibility(View.VISIBLE);
                                    ((TextView) vEmpty.findViewById(R.id.tv_empty_title)).setText("Results yet to posted !!");
                                    ((TextView) vEmpty.findViewById(R.id.tv_empty_details)).setText("Lookout for this space for result details");
                                    ((TextView) vEmpty.findViewById(R.id.tv_empty_redirect)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The panel's redirect text just closes the screen.
                                            finish();
                                        }
                                    });
                                }
                                // Closing here, inside finally, releases the session even when
                                // parsing threw.
                                appSession.close();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, including server or timeout failures, shows the
                            // same no-internet message.
                            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                        }
                    }) {
                /**
                 * Passing the request parameters
                 */
                @Override
                protected Map getParams() {
                    // Volley sends this map as form-encoded fields in the POST body.
                    Map params = new HashMap();
                    params.put("team_id", settings.getTeamId());
                    params.put("team_name", settings.getTeamName());
                    return params;
                }
            };
            // Each call creates its own request queue rather than sharing one.
            Volley.newRequestQueue(activity).add(postRequest);
        } else {
            // Without a network no request is made and the list stays unset.
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
