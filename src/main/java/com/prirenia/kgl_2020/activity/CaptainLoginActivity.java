/*
 * Logs a member in for the first time. login reads the two fields and refuses empty ones; when the
 * device is online, it posts them with first_time_login set to YES, the device id and the push
 * token through a Volley queue. A progress dialog stays up until the reply arrives. A reply whose
 * process_status is YES stores the username, password and captain-login flag in AppPreferences and
 * closes the screen; any other reply shows its process_message. onCreate must run first, since
 * login relies on the input fields and preferences it sets up.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prirenia.DGCL2023.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.AppPreferences;
import util.AppUtils;
import util.NetworkUtils;
import util.StatusBarHelper;

/**
 * First login of a member: the mobile number as username and the OTP as password. On success the
 * credentials are saved and the home screen's room buttons log in with them from then on.
 */
public class CaptainLoginActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate; the callbacks use it as the Context for toasts, dialogs
     * and the request queue.
     */
    Activity hostActivity;
    AppPreferences prefs;
    ProgressDialog progressDialog;
    Typeface regularFont;
    EditText usernameInput, passwordInput;

    /**
     * Subclasses override this to change only the header text; PlayerloginActivity does so and
     * keeps the same login request.
     */
    protected String getHeaderTitle() {
        return "Owner's Room Login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captain_login);
        // Any exception during setup is printed and swallowed, so the screen still opens with only
        // the fields assigned before the failure.
        try {
            hostActivity = this;
            progressDialog = new ProgressDialog(hostActivity);
            new StatusBarHelper().setStatusBarColor(hostActivity, "#135841");
            prefs = new AppPreferences(getApplicationContext());
            regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

            TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
            headerTitle.setText(getHeaderTitle());
            headerTitle.setTypeface(regularFont);

            ImageView headerBack = (ImageView) findViewById(R.id.img_HeaderBack);
            headerBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            usernameInput = (EditText) findViewById(R.id.et_username);
            passwordInput = (EditText) findViewById(R.id.et_password);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the clicked View but does not use it. Both values are trimmed, so input of only spaces
     * counts as empty, and the username is checked before the password.
     */
    public void login(View view) {
        final String userName = usernameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        if (userName.isEmpty()) {
            Toast.makeText(hostActivity, "Please enter the username", Toast.LENGTH_SHORT).show();
            return;
        } else if (password.isEmpty()) {
            Toast.makeText(hostActivity, "Please enter the password", Toast.LENGTH_SHORT).show();
            return;
        }

        // Offline, nothing is sent and only the no-internet message is shown.
        if (NetworkUtils.isOnline(hostActivity)) {

            StringRequest loginRequest = new StringRequest(
                    Request.Method.POST, "https://api.league.example/league2023/ws_main_login_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The match ignores case, so "yes" also counts; a missing key gives an
                        // empty string and falls to the message branch.
                        if (jsonObject.optString("process_status").equalsIgnoreCase("YES")) {
                            prefs.setUsername(userName);
                            prefs.setPassword(password);
                            // The flag is stored as the text "true", not as a boolean.
                            prefs.setCaptainLogin("true");
                            finish();
                        } else {
                            Toast.makeText(hostActivity, jsonObject.optString("process_message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // A reply that is not JSON is only printed; the finally block still
                        // dismisses the dialog.
                        ex.printStackTrace();
                    } finally {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, network or HTTP, is shown to the user as the no-internet
                    // message.
                    progressDialog.dismiss();
                    Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map getParams() {
                    Map params = new HashMap();
                    params.put("username", userName);
                    params.put("password", password);
                    params.put("first_time_login", "YES");
                    params.put("device_id", prefs.getDeviceId());
                    params.put("reg_id", prefs.getFirebaseToken());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };

            // A new request queue is created on every tap.
            Volley.newRequestQueue(hostActivity).add(loginRequest);

            // The dialog is shown after the request is queued; the reply comes through a later
            // callback, so the dialog is already up when onResponse or onErrorResponse dismisses
            // it. Each tap replaces the dialog made in onCreate with a new one.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
