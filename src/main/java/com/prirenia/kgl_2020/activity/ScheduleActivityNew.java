/*
 * Loads a list of matches from the server and shows it. onCreate builds the header and the empty
 * view from the settings fields; then, if the device is online, loadSchedule fetches url through
 * HttpRequest. Each element of the listKey array becomes an item from newItem, and the filled list
 * goes to the adapter from newAdapter. ResultActivityNew overrides the settings and both factories
 * to reuse this flow. A modal dialog covers the screen until a success or error callback dismisses
 * it.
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

import app.adapter.ScheduleAdapter2;

import model.ScheduleItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppPreferences;
import util.AppUtils;
import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

/**
 * Lists the league's match schedule from the server. A row opens ScheduleDetails.
 */
public class ScheduleActivityNew extends FragmentActivity {
    // what this list shows: ResultActivityNew lists the finished matches the same way
    String title = "Schedule", url = "http://api.example/DGC2023/show_schedule_details.php", listKey = "schedule_details";
    /**
     * Texts and image for the empty view, shown when the list has no rows.
     */
    String emptyTitle = "No Matches Scheduled !!", emptyDetails = "The schedule will be shown here once it is out";
    int emptyImage = R.drawable.noschedule;
    /**
     * Parsed from the text stored in preferences; Integer.parseInt throws NumberFormatException if
     * that text is not a number.
     */
    public int screenWidth, screenHeight;
    AppPreferences prefs;
    Typeface regularFont;
    /**
     * Raw list handed to the adapter; it is cleared and refilled on each reply.
     */
    ArrayList schedules = new ArrayList();
    ListView listView;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);

        initViews();
    }

    public void initViews() {
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        prefs = new AppPreferences(getApplicationContext());
        screenHeight = Integer.parseInt(prefs.getScreenHeight());
        screenWidth = Integer.parseInt(prefs.getScreenWidth());
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

        //header
        TextView headerTitle = findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(title);
        headerTitle.setTypeface(regularFont);
        ImageView headerBackButton = findViewById(R.id.img_HeaderBack);
        // The left padding is 3% of the screen width after integer division; for example, 1080 px
        // gives 3240 / 100 = 32 px.
        headerBackButton.setPadding((3 * screenWidth) / 100, 0, 0, 0);
        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //empty
        emptyView = findViewById(R.id.view_empty);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_section)).setImageResource(emptyImage);
        ((TextView) emptyView.findViewById(R.id.tv_empty_title)).setText(emptyTitle);
        ((TextView) emptyView.findViewById(R.id.tv_empty_details)).setText(emptyDetails);
        // Tapping the redirect text in the empty view closes this screen.
        emptyView.findViewById(R.id.tv_empty_redirect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //list
        listView = findViewById(R.id.listview_schedule);
        // The empty view is attached to the list only inside the callbacks, so offline the list
        // stays as laid out and only a toast appears.
        if (NetworkUtils.isOnline(this)) {
            loadSchedule();
        } else {
            Toast.makeText(this, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadSchedule() {
        final ProgressDialog dialog = new ProgressDialog(this);
        // Not cancelable, so the user waits until onSuccess or onError dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.show();

        HttpRequest request = new HttpRequest(this, url);
        request.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                // Cleared first so a reload does not add rows to the old ones.
                schedules.clear();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // This reply uses the key process_sts; any value other than YES (in any case)
                    // leaves the list empty and sets no adapter.
                    if (jsonObj.optString("process_sts").equalsIgnoreCase("YES")) {
                        // getJSONArray throws if the key is missing. If a later element fails, the
                        // rows parsed before it stay in schedules, but no adapter is set, because
                        // the catch skips the line that sets it.
                        JSONArray jsonArray = jsonObj.getJSONArray(listKey);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);

                            // newItem lets a subclass choose the item type. optString turns each
                            // missing field into an empty string.
                            ScheduleItem item = newItem();
                            item.setId(c.optString("id"));
                            item.setTeam(c.optString("teams"));
                            item.setDate(c.optString("date"));
                            item.setTime(c.optString("time"));
                            item.setScoreBoard(c.optString("score_board"));
                            item.setWinnerName(c.optString("winner_name"));
                            item.setResult(c.optString("results"));
                            item.setImage(c.optString("image_name"));
                            item.setTeam1(c.optString("team1"));
                            item.setTeam2(c.optString("team2"));
                            item.setText1(c.optString("text1"));
                            item.setText2(c.optString("text2"));
                            item.setGroup(c.optString("group"));
                            item.setButtonStatus(c.optString("button_status"));
                            item.setResultData(c.optString("result_data"));
                            item.setTeam1Id(c.optString("team1_id"));
                            item.setTeam2Id(c.optString("team2_id"));
                            item.setTeam1ImageUrl(c.optString("team1_image_url"));
                            item.setTeam2ImageUrl(c.optString("team2_image_url"));
                            schedules.add(item);
                        }
                        // The adapter is set only after every element has parsed.
                        listView.setAdapter(newAdapter(schedules));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // shown while the list has no rows
                listView.setEmptyView(emptyView);
                // Runs after the catch, so the dialog closes even when parsing fails.
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                // On error no message is shown; the list keeps what it had, and the empty view
                // appears if it has no rows.
                listView.setEmptyView(emptyView);
                dialog.dismiss();
            }
        });
        // Only starts the request; the callbacks above fill the list and close the dialog.
        request.execute();
    }

    /**
     * Factory hooks that ResultActivityNew overrides; they are package-private, so subclasses in
     * this package can replace them.
     */
    ScheduleItem newItem() {
        return new ScheduleItem();
    }

    BaseAdapter newAdapter(ArrayList items) {
        return new ScheduleAdapter2(this, items);
    }
}
