/*
 * Shows one scheduled match from the details passed in the launching intent. It formats the date
 * line, sizes the header image and slider as percentages of the screen size stored in
 * AppPreferences, and fills an auto-scrolling slider from a semicolon-separated list of image
 * links. Two member links open TeamDetails for either team when a network is available. The result
 * link is shown only when the button status is "ENABLE" and forwards most of the same extras to
 * ResultDetailsFromSchedule. All setup runs in onCreate inside one try block, so an exception at
 * any step skips every step after it and is only printed.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.adapter.SliderAdapter;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.common.AutoScrollViewPager;

import fragment.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import util.AppPreferences;
import util.AppUtils;

/**
 * Activity holding the match fields that onCreate reads once; the click listeners read them later
 * through ScheduleDetails.this.
 */
public class ScheduleDetails extends FragmentActivity {
    String time;
    String date;
    String image;
    String result;
    String team1;
    String team2;
    String text1;
    String text2;
    Activity activity;
    AppPreferences preferences;
    /**
     * Slider pages, one ImageUtil fragment per image link, handed as a list to SliderAdapter.
     */
    private List slides = new ArrayList();
    String id = "";
    /**
     * Screen size in pixels, parsed from strings stored in AppPreferences; every padding and
     * height below is a percentage of one of these.
     */
    public int screenHeight;
    public int screenWidth;
    Typeface regularFont;
    Typeface boldFont;
    AutoScrollViewPager sliderPager;
    SliderAdapter sliderAdapter;
    String buttonStatus;
    String scoreBoard;
    String group;
    String winnerName;
    String resultData;
    String team1Id;
    String team2Id;
    /**
     * Stays empty in this class and is sent unchanged to TeamDetails as the popup image link.
     */
    String teamPopupImageLink = "";
    /**
     * Image URLs read from the intent; here they are only forwarded to the result screen.
     */
    String team1ImageUrl = "";
    String team2ImageUrl = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_schedule_details);
        try {
            this.activity = this;
            this.preferences = new AppPreferences(this);
            // The stored value must parse as an integer, otherwise NumberFormatException ends
            // setup at this point.
            this.screenHeight = Integer.parseInt(this.preferences.getScreenHeight());
            this.screenWidth = Integer.parseInt(this.preferences.getScreenWidth());
            Intent intent = getIntent();
            // Every extra is read as a String, and an absent key yields null.
            this.id = intent.getStringExtra("ID");
            this.time = intent.getStringExtra("time");
            this.date = intent.getStringExtra("date");
            this.image = intent.getStringExtra("image");
            this.result = intent.getStringExtra("result");
            this.team1 = intent.getStringExtra("team1");
            this.team2 = intent.getStringExtra("team2");
            this.text1 = intent.getStringExtra("text1");
            this.text2 = intent.getStringExtra("text2");
            this.buttonStatus = intent.getStringExtra("button_status");
            this.winnerName = intent.getStringExtra("winner_name");
            this.scoreBoard = intent.getStringExtra("score_board");
            this.group = intent.getStringExtra("group");
            this.resultData = intent.getStringExtra("result_data");
            this.team1Id = intent.getStringExtra("team1_id");
            this.team2Id = intent.getStringExtra("team2_id");
            this.team1ImageUrl = intent.getStringExtra("team1_image_url");
            this.team2ImageUrl = intent.getStringExtra("team2_image_url");
            // Both typefaces are loaded from the app's assets and reused for every text view
            // below.
            this.regularFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/regular.ttf");
            this.boldFont = Typeface.createFromAsset(this.activity.getAssets(), "fonts/bold.ttf");
            TextView textView = (TextView) findViewById(R.id.tv_HeaderTitle);
            textView.setText(getResources().getText(R.string.details));
            textView.setTypeface(this.regularFont);
            ImageView imageView = (ImageView) findViewById(R.id.img_HeaderBack);
            // Left padding is 3% of the screen width, e.g. 1080 px wide gives 3240 / 100 = 32 px
            // after integer division.
            imageView.setPadding((this.screenWidth * 3) / 100, 0, 0, 0);
            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // onBackPressed followed by finish closes this screen.
                            ScheduleDetails.this.onBackPressed();
                            ScheduleDetails.this.finish();
                        }
                    });
            TextView dateTimeView = (TextView) findViewById(R.id.txt_date_time);
            // date arrives as year-month-day and is shown as "day month year - time"
            String[] dateParts = this.date.split("-");
            // A date with fewer than three dash-separated parts throws
            // ArrayIndexOutOfBoundsException here.
            String year = dateParts[0];
            String month = dateParts[1];
            String day = dateParts[2];
            // Integer.parseInt turns a month part such as "07" into 7 for AppUtils.getMonthName,
            // while the day part is appended as text and keeps any leading zero, e.g. "09".
            String monthName = AppUtils.getMonthName(Integer.parseInt(month));
            StringBuilder sb = new StringBuilder();
            sb.append(day);
            sb.append(" ");
            sb.append(monthName);
            sb.append(" ");
            sb.append(year);
            sb.append(" - ");
            sb.append(this.time);
            String dateTimeText = sb.toString();
            try {
                dateTimeView.setText(dateTimeText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dateTimeView.setTypeface(this.boldFont);
            // Both paddings are 2% of the screen width, so the top padding also follows width
            // rather than height.
            dateTimeView.setPadding((this.screenWidth * 2) / 100, (this.screenWidth * 2) / 100, 0, 0);
            ((ImageView) findViewById(R.id.img_Result)).getLayoutParams().height = (this.screenHeight * 35) / 100;
            ((RelativeLayout) findViewById(R.id.rl_sliderOne)).getLayoutParams().height = (this.screenHeight * 30) / 100;
            this.sliderPager = (AutoScrollViewPager) findViewById(R.id.sliderOne_Viewpager);
            // The result image takes 35% of the screen height and the slider container and pager
            // 30%, e.g. 672 px and 576 px on a 1920 px tall screen.
            this.sliderPager.getLayoutParams().height = (this.screenHeight * 30) / 100;
            // An image value "a.jpg;b.jpg" gives two slides; a value without ";" gives a single
            // slide holding the whole string.
            String[] imageLinks = this.image.split(";");
            for (int i = 0; i < imageLinks.length; i++) {
                this.slides.add(ImageUtil.newInstance(imageLinks[i]));
            }
            this.sliderAdapter = new SliderAdapter(getSupportFragmentManager(), this.slides);
            this.sliderPager.setAdapter(this.sliderAdapter);
            // Pages advance every 3000 ms once startAutoScroll is called, after the adapter is
            // set.
            this.sliderPager.setInterval(3000L);
            this.sliderPager.startAutoScroll();
            TextView team1View = (TextView) findViewById(R.id.txt_team1);
            team1View.setText(this.team1);
            team1View.setTypeface(this.boldFont);
            TextView team2View = (TextView) findViewById(R.id.txt_team2);
            team2View.setText(this.team2);
            team2View.setTypeface(this.boldFont);
            TextView showMembersTeam1 = (TextView) findViewById(R.id.txt_show_member_team1);
            TextView showMembersTeam2 = (TextView) findViewById(R.id.txt_show_member_team2);
            TextView text1View = (TextView) findViewById(R.id.txt_text1);
            text1View.setTypeface(this.regularFont);
            text1View.setPadding((this.screenWidth * 2) / 100, 0, 0, (this.screenWidth * 1) / 100);
            TextView showResultView = (TextView) findViewById(R.id.txt_show_result);
            showResultView.setTypeface(this.regularFont);
            TextView text2View = (TextView) findViewById(R.id.txt_text2);
            text2View.setTypeface(this.regularFont);
            text2View.setPadding((this.screenWidth * 2) / 100, 0, 0, (this.screenWidth * 1) / 100);
            // Only an exactly empty text hides its row with GONE so it takes no space; a blank
            // string of spaces stays visible.
            if (this.text1.equalsIgnoreCase("")) {
                text1View.setVisibility(View.GONE);
            } else {
                text1View.setVisibility(View.VISIBLE);
            }
            if (this.text2.equalsIgnoreCase("")) {
                text2View.setVisibility(View.GONE);
            } else {
                text2View.setVisibility(View.VISIBLE);
            }
            // Only a status equal to "ENABLE", in any letter case, shows the result link; any
            // other value hides it.
            if (this.buttonStatus.equalsIgnoreCase("ENABLE")) {
                showResultView.setVisibility(View.VISIBLE);
            } else {
                showResultView.setVisibility(View.GONE);
            }
            text1View.setText(this.text1);
            text2View.setText(this.text2);
            showMembersTeam1.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Without a network a short toast with AppUtils.noInternetMessage
                            // replaces the navigation; the return after startActivity keeps the
                            // two from both happening.
                            if (AppUtils.isNetworkAvailable(ScheduleDetails.this.activity)) {
                                Intent teamIntent =
                                        new Intent(ScheduleDetails.this.activity, TeamDetails.class);
                                teamIntent.putExtra("team_name", ScheduleDetails.this.team1);
                                teamIntent.putExtra("team_id", ScheduleDetails.this.team1Id);
                                teamIntent.putExtra("team_popup_image_link", ScheduleDetails.this.teamPopupImageLink);
                                ScheduleDetails.this.startActivity(teamIntent);
                                return;
                            }
                            Toast
                                    .makeText(
                                            ScheduleDetails.this.activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            // Same as the first team's handler, but with team2's name and id.
            showMembersTeam2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppUtils.isNetworkAvailable(ScheduleDetails.this.activity)) {
                                Intent teamIntent =
                                        new Intent(ScheduleDetails.this.activity, TeamDetails.class);
                                teamIntent.putExtra("team_name", ScheduleDetails.this.team2);
                                teamIntent.putExtra("team_id", ScheduleDetails.this.team2Id);
                                teamIntent.putExtra("team_popup_image_link", ScheduleDetails.this.teamPopupImageLink);
                                ScheduleDetails.this.startActivity(teamIntent);
                                return;
                            }
                            Toast
                                    .makeText(
                                            ScheduleDetails.this.activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            showResultView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the result screen whatever the network state, unlike the team
                            // links.
                            Intent resultIntent = new Intent(
                                    ScheduleDetails.this.activity, ResultDetailsFromSchedule.class);
                            Bundle extras = new Bundle();
                            extras.putString("time", ScheduleDetails.this.time);
                            extras.putString("date", ScheduleDetails.this.date);
                            // The result screen gets an empty "team" and "show_participants_name"
                            // set to "No"; every other value is forwarded from the extras read in
                            // onCreate.
                            extras.putString("team", "");
                            extras.putString("image", ScheduleDetails.this.image);
                            extras.putString("winner_name", ScheduleDetails.this.winnerName);
                            extras.putString("score_board", ScheduleDetails.this.scoreBoard);
                            extras.putString("result", ScheduleDetails.this.result);
                            extras.putString("team1", ScheduleDetails.this.team1);
                            extras.putString("team2", ScheduleDetails.this.team2);
                            extras.putString("text1", ScheduleDetails.this.text1);
                            extras.putString("text2", ScheduleDetails.this.text2);
                            extras.putString("ID", ScheduleDetails.this.id);
                            extras.putString("group", ScheduleDetails.this.group);
                            extras.putString("result_data", ScheduleDetails.this.resultData);
                            extras.putString(
                                    "team1_image_url", ScheduleDetails.this.team1ImageUrl);
                            extras.putString(
                                    "team2_image_url", ScheduleDetails.this.team2ImageUrl);
                            extras.putString("show_participants_name", "No");
                            resultIntent.putExtras(extras);
                            ScheduleDetails.this.startActivity(resultIntent);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
