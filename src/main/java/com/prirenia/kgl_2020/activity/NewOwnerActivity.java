/*
 * Lets a team owner add a member by name and mobile and promote listed members to admin, all
 * against the team id stored in the session. onCreate builds the views and immediately loads the
 * team's members into a ListView through MemberAdapter. Adding goes through add_new_owner, which
 * validates, and then postNewOwner. Both a successful add and a successful assignAdmin call
 * loadWaitingMembers again so the list reflects the change. All three requests share one Volley
 * queue and one lazily built ProgressDialog, and the queue is stopped in onDestroy.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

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

import app.adapter.MemberAdapter;

import util.OwnerMember;
import util.AppPreferences;
import util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewOwnerActivity extends FragmentActivity {
    /**
     * Always this activity; used as the Context for toasts, network checks, keyboard hiding and
     * the adapter.
     */
    Activity hostActivity;
    //session
    AppPreferences userSession;
    /**
     * The defaults of 200 and 500 stay in place only if reading the stored sizes fails in
     * onCreate.
     */
    public int screenWidth = 200, screenHeight = 500;

    EditText nameInput, mobileInput;
    ListView waitingList;
    MemberAdapter waitingAdapter;
    /**
     * OwnerMember objects from the latest successful load; cleared and refilled, never appended
     * across loads.
     */
    ArrayList waitingMembers = new ArrayList();

    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block, so onDestroy has a queue to stop even if view setup fails.
        requestQueue = Volley.newRequestQueue(this);

        setContentView(R.layout.activity_new_owner);

        //init
        try {
            // Every exception in this block is only printed: if, say, a stored screen size is not
            // an integer, the input fields, header and list stay unset and no load is started.
            hostActivity = this;

            userSession = new AppPreferences(getApplicationContext());

            screenHeight = Integer.parseInt(userSession.getScreenHeight());
            screenWidth = Integer.parseInt(userSession.getScreenWidth());

            nameInput = findViewById(R.id.et_new_owner_name);
            mobileInput = findViewById(R.id.et_new_owner_mobile);

            //header
            TextView headerTitle = findViewById(R.id.tv_HeaderTitle);
            headerTitle.setText("Assign Admin");
            ImageView headerBackButton = findViewById(R.id.img_HeaderBack);
            // Left padding is 3% of the screen width, e.g. the default 200 gives 600 / 100 = 6
            // pixels.
            headerBackButton.setPadding((3 * screenWidth) / 100, 0, 0, 0);
            headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed(); //go back
                }
            });

            waitingList = findViewById(R.id.lv_iam_waiting);
            // Runs once here; later reloads come only from the success handlers of postNewOwner
            // and assignAdmin.
            loadWaitingMembers();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its single View parameter matches the signature Android requires for an onClick handler
     * declared in a layout. Checks stop at the first failure, so only one toast appears.
     */
    public void add_new_owner(View view) {
        // matches("") is true only for an empty string, so a name made of spaces passes this
        // check.
        if(nameInput.getText().toString().matches("")){
            Toast.makeText(hostActivity, "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        } else if(!AppUtils.isValidMobile(mobileInput.getText().toString())){
            Toast.makeText(hostActivity, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        //save
        postNewOwner();
    }

    /**
     * Posts the typed name and mobile with the session's my-team id; on a status of yes it reloads
     * the list and resets the form, otherwise it shows the server's process_message.
     */
    public void postNewOwner(){
        //check network
        if(AppUtils.isNetworkAvailable(hostActivity)) {
            final String com_url = "https://api.example/DGC2023/ws_add_new_owner.php";
            //progress dialog
            showProgress("Loading...");

            //post result
            Request request = new StringRequest(Request.Method.POST, com_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reload started on success shows the same shared dialog again,
                            // and the dismissProgress call at the end of this handler then hides
                            // it while that reload is still pending.
                            try {
                                AppUtils.log("ws_add_new_owner ",""+response);
                                JSONObject jsonObject = new JSONObject(response);
                                // optString returns an empty string for a missing key, so a reply
                                // without process_status is treated as a failure and shows
                                // process_message, which may also be empty.
                                if(jsonObject.optString("process_status").equalsIgnoreCase("yes")) {
                                    //load
                                    loadWaitingMembers();
                                    //clear
                                    mobileInput.setText("");
                                    // The fields are cleared only after success, so a failed add
                                    // keeps the user's input for another try.
                                    nameInput.setText("");
                                    AppUtils.hideKeyboard(hostActivity);
                                } else{
                                    Toast.makeText(hostActivity, jsonObject.optString("process_message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //progress dismiss
                            dismissProgress();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP failures all show the no-internet message and leave the form
                    // untouched.
                    Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    //progress dismiss
                    dismissProgress();
                }
            }) {
                @Override
                protected Map getParams() {
                    // Posting parameters to URL.
                    Map params = new HashMap();

                    // Adding All values to Params.
                    params.put("member_name", nameInput.getText().toString());
                    // Field text is read when Volley builds the body, not when the request is
                    // created.
                    params.put("mobile_number", mobileInput.getText().toString());
                    params.put("my_team_id", userSession.getMyTeamId());

                    return params;
                }
            };

            requestQueue.add(request);
            // Same retry policy as the other requests: 0 ms initial timeout, 1 retry, backoff
            // multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
        }
        else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server to make the member with assignId an admin; it is public and has no caller
     * inside this activity.
     */
    public void assignAdmin(String assignId){
        //check network
        if(AppUtils.isNetworkAvailable(hostActivity)) {
            final String com_url = "https://api.example/DGC2023/ws_assign_as_admin_by_owner.php";

            //progress dialog
            showProgress("Loading...");

            //post result
            Request request = new StringRequest(Request.Method.POST, com_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                AppUtils.log("ws_assign_as_admin_by_owner ",""+response);
                                JSONObject jsonObject = new JSONObject(response);
                                if(jsonObject.optString("process_status").equalsIgnoreCase("yes")) {
                                    //load
                                    loadWaitingMembers();
                                    // Static flag on AppUtils, set only after a successful
                                    // assignment and never reset in this activity.
                                    AppUtils.adminAssigned = true;
                                } else{
                                    Toast.makeText(hostActivity, jsonObject.optString("process_message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //progress dismiss
                            dismissProgress();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    //progress dismiss
                    dismissProgress();
                }
            }) {
                @Override
                protected Map getParams() {
                    // Posting parameters to URL.
                    Map params = new HashMap();

                    // Adding All values to Params.
                    params.put("the_member_id", assignId);

                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));

        }
        else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Fetches the members of the session's my-team id and rebuilds the list; this endpoint reports
     * success under process_sts rather than process_status.
     */
    public void loadWaitingMembers() {
        if (AppUtils.isNetworkAvailable(hostActivity)) {
            final String com_url = "https://api.example/DGC2023/sql_show_my_team_members_for_owner.php";

            //progress dialog
            showProgress("Loading...");
            Request request = new StringRequest(Request.Method.POST, com_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                AppUtils.log("sql_show_my_team_members_for_owner ",""+response);
                                JSONObject jsonObject = new JSONObject(response);
                                // When the status is not yes, nothing changes on screen and no
                                // message is shown.
                                if(jsonObject.optString("process_sts").equalsIgnoreCase("yes")){
                                    // optString turns an embedded array into its JSON text, so
                                    // member_data parses here whether the server sends an array or
                                    // a string holding one.
                                    String member_data = jsonObject.optString("member_data");
                                    JSONArray jsonArray = new JSONArray(member_data);
                                    // Cleared only after the status check and the parse of
                                    // member_data succeed, so a failed reload keeps the previous
                                    // list.
                                    waitingMembers.clear();
                                    for(int j=0;j<jsonArray.length(); j++) {

                                        // optString yields empty strings for missing fields, so an
                                        // incomplete entry is still added instead of aborting the
                                        // loop.
                                        JSONObject c = jsonArray.getJSONObject(j);
                                        OwnerMember ownerMember = new OwnerMember();

                                        ownerMember.setMemberName(c.optString("member_name"));
                                        ownerMember.setColourCode(c.optString("colour_code"));
                                        ownerMember.setAdminStatus(c.optString("admin_status"));
                                        ownerMember.setMemberId(c.optString("member_id"));
                                        ownerMember.setMobile(c.optString("display_participant_mobile"));

                                        waitingMembers.add(ownerMember);
                                    }

                                    //adapter
                                    waitingAdapter = new MemberAdapter(hostActivity, waitingMembers);
                                    // A new MemberAdapter is built on every load and replaces the
                                    // previous one.
                                    waitingList.setAdapter(waitingAdapter);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //progress dismiss
                            dismissProgress();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    //progress dismiss
                    dismissProgress();
                }
            }) {
                @Override
                protected Map getParams() {
                    // Posting parameters to URL.
                    Map params = new HashMap();

                    // Adding All values to Params.
                    params.put("team_id", userSession.getMyTeamId());

                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
        }

    }

    private void showProgress(String msg){
        // Message and indeterminate mode are set only on first creation; every later call reuses
        // the dialog as it is.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }
    private void dismissProgress() {
        // Does nothing when no dialog exists or it is already hidden, so overlapping requests can
        // each call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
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
