/*
 * Lists all participants and filters them as the user types. With a network, loadParticipants
 * downloads the list through HttpRequest behind a non-cancelable progress dialog and stores the
 * raw response in AppPreferences; offline, onCreate parses that stored response instead. Both
 * paths accept the JSON only when "process_sts" is "yes", fill the shared members list with
 * MemberInfo entries from "all_participant_details", and then set a MemberListAdapter on the list
 * view. The empty view appears when no member was added, and the text watcher filters through the
 * adapter once it exists. initViews must run before either path, since both use the preferences
 * and list view it sets.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MemberListAdapter;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import model.MemberInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppPreferences;
import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

public class SearchMemberActivity extends AppCompatActivity {
    /**
     * Filled by whichever loading path runs and never cleared; each activity instance runs one
     * load.
     */
    ArrayList members = new ArrayList();
    EditText searchField;
    /**
     * Null until a response with "process_sts" "yes" parses; the text watcher checks for this.
     */
    MemberListAdapter adapter;
    AppPreferences preferences;
    public int screenHeight;
    public int screenWidth;
    Typeface regularFont;
    Typeface boldFont;
    ListView listView;
    /**
     * Empty-state view, shown here on failure and also handed to MemberListAdapter.
     */
    View emptyView;
    Activity activity;

    /**
     * Looks up views and loads preferences, screen size and fonts; activity must already be set,
     * because the status bar color and the font loading use it.
     */
    public void initViews() {
        this.listView = (ListView) findViewById(R.id.list_group_a);
        new StatusBarHelper().setStatusBarColor(this.activity, "#135841");
        this.searchField = (EditText) findViewById(R.id.edt_search);
        this.preferences = new AppPreferences(getApplicationContext());
        this.screenHeight = Integer.parseInt(this.preferences.getScreenHeight());
        this.screenWidth = Integer.parseInt(this.preferences.getScreenWidth());
        this.regularFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/regular.ttf");
        this.boldFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/bold.ttf");
        // The watcher is a field initialized at construction, so it already exists when onCreate
        // calls this.
        this.searchField.addTextChangedListener(this.textWatcher);
        ImageView imageView = (ImageView) findViewById(R.id.img_HeaderBack);
        imageView.setPadding((this.screenWidth * 3) / 100, 0, 0, 0);
        imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SearchMemberActivity.this.onBackPressed();
                        SearchMemberActivity.this.finish();
                    }
                });
    }

    public void loadParticipants() {
        // setCancelable(false) keeps the dialog up until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setCancelable(false);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        HttpRequest request = new HttpRequest(this.activity, "http://api.example/show_all_participants_list.php");
        request.setCallback(
                new HttpRequest.Callback() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw response is stored before parsing, so even a reply that fails to
                        // parse replaces the cached list used offline.
                        SearchMemberActivity.this.preferences.setParticipantList(response);
                        progressDialog.dismiss();
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optString yields "" for a missing key, so a reply without
                                // "process_sts" takes the not-"yes" path instead of throwing.
                                if (jsonObject.optString("process_sts")
                                        .equalsIgnoreCase("yes")) {
                                    JSONArray participants =
                                            jsonObject.getJSONArray(
                                                    "all_participant_details");
                                    for (int i = 0; i < participants.length(); i++) {
                                        JSONObject participant =
                                                participants.getJSONObject(i);
                                        // getString throws when any of the six keys is missing,
                                        // which ends the loop; entries added before it stay in the
                                        // list, but no adapter is set.
                                        SearchMemberActivity.this.members.add(new MemberInfo(
                                                participant.getString("id"),
                                                participant.getString("team"),
                                                participant.getString(
                                                        "participant_name"),
                                                participant.getString("team_image"),
                                                participant.getString("handicap"),
                                                participant.getString("group_name")));
                                    }
                                    // The adapter is created after the loop so it starts with the
                                    // full list.
                                    SearchMemberActivity.this.adapter =
                                            new MemberListAdapter(
                                                    SearchMemberActivity.this.emptyView,
                                                    SearchMemberActivity.this.activity,
                                                    SearchMemberActivity.this.members);
                                    SearchMemberActivity.this.listView.setAdapter(
                                            SearchMemberActivity.this.adapter);
                                    // A "yes" reply with an empty array shows the empty view.
                                    if (SearchMemberActivity.this.members.size() == 0) {
                                        SearchMemberActivity.this.emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    return;
                                }
                                // A reply not marked "yes" shows the empty view only while the
                                // list is still empty.
                                if (SearchMemberActivity.this.members.size() != 0) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (SearchMemberActivity.this.members.size() != 0) {
                                    return;
                                }
                            }
                            SearchMemberActivity.this.emptyView.setVisibility(View.VISIBLE);
                        } catch (Throwable throwable) {
                            // For an Error, which the inner catch does not take, the empty view is
                            // still updated before it propagates.
                            if (SearchMemberActivity.this.members.size() == 0) {
                                SearchMemberActivity.this.emptyView.setVisibility(View.VISIBLE);
                            }
                            throw throwable;
                        }
                    }

                    @Override
                    public void onError(String error) {
                        progressDialog.dismiss();
                        SearchMemberActivity.this.emptyView.setVisibility(View.VISIBLE);
                    }
                });
        // The callbacks run once the request finishes; onCreate continues without waiting.
        request.execute();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_member);
        try {
            this.activity = this;
            this.emptyView = findViewById(R.id.view_empty);
            ImageView clearButton = (ImageView) findViewById(R.id.img_cross);
            ((ImageView) this.emptyView.findViewById(R.id.iv_empty_section))
                    .setImageResource(R.drawable.nosearch);
            ((TextView) this.emptyView.findViewById(R.id.tv_empty_title))
                    .setText("Oops..No result Found !!");
            ((TextView) this.emptyView.findViewById(R.id.tv_empty_details))
                    .setText("Try a different spelling or name");
            ((TextView) this.emptyView.findViewById(R.id.tv_empty_redirect))
                    .setOnClickListener(
                            new View.OnClickListener() {
                                // The redirect link in the empty view closes this screen.
                                @Override
                                public void onClick(View view) {
                                    SearchMemberActivity.this.finish();
                                }
                            });
            // Runs before loading so that preferences and listView are set for both paths.
            initViews();
            if (NetworkUtils.isOnline(this.activity)) {
                // The cache is replaced only by a download; a failed request keeps it for the
                // next offline visit.
                loadParticipants();
            } else {
                // offline: show the participant list cached from the last download
                String cached = this.preferences.getParticipantList();
                this.preferences.setParticipantList(cached);
                try {
                    try {
                        // If the cached text is not valid JSON, the constructor throws, the catch
                        // prints it, and the size check below shows the empty view.
                        JSONObject jsonObject = new JSONObject(cached);
                        if (jsonObject.optString("process_sts").equalsIgnoreCase("yes")) {
                            JSONArray participants =
                                    jsonObject.getJSONArray("all_participant_details");
                            for (int i = 0; i < participants.length(); i++) {
                                JSONObject participant = participants.getJSONObject(i);
                                this.members.add(new MemberInfo(
                                        participant.getString("id"),
                                        participant.getString("team"),
                                        participant.getString("participant_name"),
                                        participant.getString("team_image"),
                                        participant.getString("handicap"),
                                        participant.getString("group_name")));
                            }
                            this.adapter = new MemberListAdapter(this.emptyView, this.activity, this.members);
                            this.listView.setAdapter(this.adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after both a successful parse and a caught exception, so an empty
                    // list ends with the empty view visible.
                    if (this.members.size() == 0) {
                        this.emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Throwable throwable) {
                    if (this.members.size() == 0) {
                        this.emptyView.setVisibility(View.VISIBLE);
                    }
                    throw throwable;
                }
            }
            // Clearing the text also triggers onTextChanged, which resets the adapter's filter.
            clearButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SearchMemberActivity.this.searchField.setText("");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity instance, before onCreate runs.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Typing before a list has loaded does nothing, because the adapter is still null.
            if (SearchMemberActivity.this.adapter != null) {
                // MemberListAdapter's filter does the matching, and the full typed text is passed
                // on each change.
                SearchMemberActivity.this.adapter.getFilter().filter(charSequence);
            }
        }
    };
}
