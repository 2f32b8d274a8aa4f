/*
 * Shows the signed-in team's members in a vertical list and lets the user open SMS compose screens
 * for mobiles saved in the session. onCreate builds the views and session objects once through
 * initViews. onResume then posts the stored team id and name to the team-member endpoint with
 * Volley, so the list is fetched again every time the screen comes to the foreground. The response
 * handler rebuilds the shared members list, wraps it in a new TeamMemberAdapter and attaches it to
 * the RecyclerView, while one lazily created ProgressDialog covers the request. The request queue
 * lives as long as the activity and is stopped in onDestroy.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prirenia.DGCL2023.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapter.TeamMemberAdapter;

import util.AppPreferences;
import util.StatusBarHelper;
import util.AppUtils;

import model.TeamMember;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends AppCompatActivity {
    /**
     * Created on the first showProgress call and reused afterwards, so every later show keeps the
     * first message it was given.
     */
    ProgressDialog progressDialog;
    /**
     * Parsed from strings stored in the session during initViews; only screenWidth is used here,
     * to size the back button's left padding.
     */
    public int screenWidth, screenHeight;
    AppPreferences userSession ;
    StatusBarHelper statusBarStyler;
    Typeface regularFont, boldFont ;
    TextView headerTitle, sendSmsButton;
    ImageView headerBackButton;
    RecyclerView memberList;
    /**
     * Raw list of TeamMember objects, cleared and refilled on each successful response and handed
     * to the adapter.
     */
    ArrayList members = new ArrayList();
    /**
     * One Volley queue made in onCreate; every load reuses it until onDestroy stops it.
     */
    public RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_team);
        // The queue must exist before onResume, which follows onCreate and immediately enqueues a
        // request.
        requestQueue = Volley.newRequestQueue(this);

        //init
        initViews();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to this screen, so the member list is reloaded
        // each time; initViews has already set userSession and memberList by then.
        super.onResume();

        //get team members
        loadTeamMembers();
    }



    /**
     * Skips the request and shows the no-internet toast when isNetworkConnected reports no
     * connected network; otherwise posts the team id and name and fills the list from the reply's
     * member_data array.
     */
    public void loadTeamMembers(){
        if(isNetworkConnected()) {
            //team members url
            String com_url = "https://api.example/DGC2023/sql_team_member_and_schedule.php";

            //progress dialog
            showProgress("Loading");

            //post result
            Request request = new StringRequest(Request.Method.POST, com_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Clearing first means a repeated load replaces the list instead of
                            // appending to it.
                            members.clear();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray member_data = jsonObject.getJSONArray("member_data");
                                // Each entry must carry every key read below: getString throws
                                // JSONException for a missing key, which jumps to the outer catch,
                                // skips attaching the adapter and leaves the members parsed so far
                                // in the list.
                                for(int i=0;i<member_data.length(); i++) {
                                    JSONObject c = member_data.getJSONObject(i);
                                    try {
                                        c = member_data.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String member_id = c.getString("member_id");
                                    String team_name = c.getString("team_name");
                                    String handicap = c.getString("handicap");
                                    String total_played = c.getString("total_played");
                                    String participant_image = c.getString("participant_image");
                                    String display_participant_mobile = c.getString("display_participant_mobile");
                                    String member_name = c.getString("member_name");
                                    String total_played_text = c.getString("total_played_text");
                                    String member_rank = c.getString("member_rank");
                                    String colour = c.getString("colour");

                                    TeamMember member = new TeamMember(team_name, handicap, total_played, participant_image, display_participant_mobile,
                                            member_id, "", "", member_name, total_played_text, member_rank, colour);

                                    members.add(member);
                                }

                                //assign to recyclerview
                                TeamMemberAdapter teamMemberAdapter = new TeamMemberAdapter(MyTeamActivity.this, members);
                                // A new adapter and layout manager are attached on every
                                // successful load, replacing whatever the RecyclerView showed
                                // before.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyTeamActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                memberList.setLayoutManager(linearLayoutManager);
                                memberList.setAdapter(teamMemberAdapter);

                            } catch (JSONException e) {
                                // After a parse failure control still falls through to
                                // dismissProgress, so the dialog closes on both outcomes.
                                e.printStackTrace();
                            }

                            //progress dismiss
                            dismissProgress();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, including an HTTP error status, shows the same
                    // no-internet message.
                    Toast.makeText(MyTeamActivity.this, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    //progress dismiss
                    dismissProgress();
                }
            }) {
                @Override
                protected Map getParams() {
                    // Posting parameters to URL.
                    Map params = new HashMap();
                    // Volley reads these values when it builds the POST body, so they reflect the
                    // session at send time, not when the request object was created.
                    params.put("team_id", userSession.getTeamId());
                    params.put("team_name", userSession.getTeamName());
                    return params;
                }
            };
            requestQueue.add(request);
            // Retry policy: initial timeout of 0 ms, at most 1 retry, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));

        } else {
            Toast.makeText(MyTeamActivity.this, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnected.
        return (activeNetwork != null) && activeNetwork.isConnected();
    }
    private void showProgress(String msg){
        // Message and indeterminate mode are set only when the dialog is first built; later calls
        // just show the existing dialog.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }
    private void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden, so both response
        // paths can call it unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void initViews(){
        //init
        memberList = findViewById(R.id.rv_member_list);
        sendSmsButton = findViewById(R.id.tv_send_sms);
        sendSmsButton.setVisibility(View.VISIBLE);
        statusBarStyler = new StatusBarHelper(); statusBarStyler.setStatusBarColor(MyTeamActivity.this,"#135841");
        userSession = new AppPreferences(getApplicationContext());
        // Integer.parseInt throws NumberFormatException if the stored size is not a plain integer,
        // which would abort initViews before the listeners below are set.
        screenHeight = Integer.parseInt(userSession.getScreenHeight());
        screenWidth = Integer.parseInt(userSession.getScreenWidth());
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");
        //header
        headerTitle = findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText("My Team");
        headerTitle.setTypeface(regularFont);

        headerBackButton = findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the screen width with integer division, e.g. a width of 1080 gives
        // 3240 / 100 = 32 pixels.
        headerBackButton.setPadding((3 * screenWidth)/100, 0, 0, 0);
        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed(); //go back
            }
        });

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Starts one SMS compose screen per selected mobile, each prefilled with a
                    // greeting line followed by the app name; the selection is read from the
                    // session again on every pass.
                    for(int i=0;i < userSession.getSelectedMobiles().size(); i++){
                        Uri uri = Uri.parse("smsto:" + userSession.getSelectedMobiles().get(i));
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", "Hi.."+"\n"+getResources().getString(R.string.app_name));
                        startActivity(intent);
                    }
                    // The selection is cleared only after every intent has been started; if
                    // anything in the loop throws, the catch shows the prompt and the selection is
                    // kept.
                    userSession.clearSelectedMobiles();
                }catch (Exception e){
                    Toast.makeText(MyTeamActivity.this, "Please check anyone to send sms.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the header back button end here and simply finish the
        // activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads, so no queued request is processed after
        // the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
