/*
 * Shows one team's members. onCreate stores the activity and calls initViews, which reads team_id,
 * team_name and team_popup_image_link from the starting Intent and builds the header, popup image
 * and empty view. Then, if the device is online, loadMembers posts the id and name through Volley.
 * Each element of member_data becomes a MemberInfo in members, which MemberListAdapter shows
 * together with the empty view. initViews must run before loadMembers, because the request and its
 * callbacks use teamId, teamName, listView and emptyView, all set there.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.DGCL2023.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapter.MemberListAdapter;

import model.MemberInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppPreferences;
import util.AppUtils;
import util.NetworkUtils;
import util.StatusBarHelper;

/**
 * Shows one team: its name, its popup image and its members from the server. A member row opens
 * MemberDetailsActivity.
 */
public class TeamDetails extends FragmentActivity {
    /**
     * Set in onCreate before initViews; used as the Context for the status bar, Glide, toasts, the
     * dialog and the request queue.
     */
    Activity activity;
    AppPreferences prefs;
    /**
     * Parsed from text in preferences; screenWidth sizes the back button's padding.
     */
    public int screenWidth, screenHeight;
    Typeface regularFont;
    /**
     * All three come from Intent extras; teamId and teamName are also sent as the POST parameters.
     */
    String teamId, teamName, popupImageLink;
    ArrayList members = new ArrayList();
    ListView listView;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);
        activity = this;

        initViews();
        if (NetworkUtils.isOnline(activity)) {
            loadMembers();
        } else {
            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void initViews() {
        new StatusBarHelper().setStatusBarColor(activity, "#135841");
        prefs = new AppPreferences(getApplicationContext());
        // Integer.parseInt throws NumberFormatException if the stored text is not a number.
        screenHeight = Integer.parseInt(prefs.getScreenHeight());
        screenWidth = Integer.parseInt(prefs.getScreenWidth());
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

        teamId = getIntent().getStringExtra("team_id");
        teamName = getIntent().getStringExtra("team_name");
        popupImageLink = getIntent().getStringExtra("team_popup_image_link");

        //header
        TextView headerTitle = findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(teamName);
        headerTitle.setTypeface(regularFont);
        ImageView headerBackButton = findViewById(R.id.img_HeaderBack);
        // 3% of the width after integer division; for example, 720 px gives 2160 / 100 = 21 px.
        headerBackButton.setPadding((3 * screenWidth) / 100, 0, 0, 0);
        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //popup image
        ImageView popupImage = findViewById(R.id.img_team_popup);
        // The popup link extra is required, since isEmpty is called on it directly; an empty link
        // hides the image.
        if (popupImageLink.isEmpty()) {
            popupImage.setVisibility(View.GONE);
        } else {
            // DiskCacheStrategy.NONE makes Glide fetch the image again instead of reusing a disk
            // copy; default_ shows while loading and when the load fails.
            Glide.with(activity).load(popupImageLink).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_).error(R.drawable.default_).into(popupImage);
        }

        //empty
        emptyView = findViewById(R.id.view_empty);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_section)).setImageResource(R.drawable.teamparticipants);
        ((TextView) emptyView.findViewById(R.id.tv_empty_title)).setText("No Members Found !!");
        ((TextView) emptyView.findViewById(R.id.tv_empty_details)).setText("The team's members will be shown here");
        // The redirect text in the empty view closes this screen.
        emptyView.findViewById(R.id.tv_empty_redirect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView = findViewById(R.id.listview_team_member);
    }

    public void loadMembers() {
        // Not cancelable; both callbacks below dismiss it.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                "http://api.example/DGC2023/sql_team_member_and_schedule.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared so a reply never adds to an earlier list.
                        members.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a YES status, in any case, fills the list; anything else leaves
                            // members empty, and the check below shows the empty view.
                            if (jsonObject.optString("process_sts").equalsIgnoreCase("YES")) {
                                JSONArray memberData = jsonObject.getJSONArray("member_data");
                                for (int i = 0; i < memberData.length(); i++) {
                                    JSONObject c = memberData.getJSONObject(i);
                                    // member_data carries the member's picture and no group
                                    members.add(new MemberInfo(
                                            c.optString("member_id"),
                                            c.optString("team_name"),
                                            c.optString("member_name"),
                                            c.optString("participant_image"),
                                            c.optString("handicap"),
                                            ""));
                                }
                                // The adapter also gets emptyView. It is set only after every row
                                // has parsed, so a failure partway through sets no adapter.
                                listView.setAdapter(new MemberListAdapter(emptyView, activity, members));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Covers a non-YES status, an empty array and a parse failure before the
                        // first row.
                        if (members.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error is reported to the user as no internet, and the empty view is
                // shown.
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                emptyView.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("team_id", teamId);
                params.put("team_name", teamName);
                return params;
            }
        };
        // A new request queue is created on each load.
        Volley.newRequestQueue(activity).add(request);
    }
}
