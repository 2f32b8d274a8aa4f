/*
 * Backs a list of scheduled matches using the list_schedule_new row layout. Each row shows the day
 * and month name from the item's dash-separated date, the time, the match number, both team names
 * and their images. getView inflates a row only when no recycled one is passed, then bindView
 * overwrites every field and sets a new tap handler. A tap copies the ScheduleItem's fields,
 * including its button status, result data and both team ids, into a Bundle and opens
 * ScheduleDetails. Unlike the result list, nothing is written to preferences on tap.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.ScheduleDetails;

import java.util.List;

import model.ScheduleItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import util.AppPreferences;
import util.AppUtils;

public class ScheduleAdapter2 extends BaseAdapter {

    Context context;
    /**
     * Raw list whose elements must be ScheduleItem instances; each access casts, so any other
     * element type throws ClassCastException when its row is bound or tapped.
     */
    private List items;
    AppPreferences preferences;
    /**
     * Typefaces are loaded from assets once per adapter and shared by every row it binds.
     */
    Typeface regularFont;
    Typeface lightFont;
    Typeface boldFont;

    public int primaryId, secondaryId;

    public ScheduleAdapter2(Context activity, List items) {
        this.context = activity;
        this.items = items;
        preferences = new AppPreferences(activity);

        // Both preference values must parse as decimal integers, or the constructor throws
        // NumberFormatException.
        primaryId = Integer.parseInt(preferences.getPrimaryId());
        secondaryId = Integer.parseInt(preferences.getSecondaryId());

        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScheduleItem getItem(int position) {
        return (ScheduleItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is reordered, or when
        // items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a missing row is inflated; a recycled row is refilled in full by bindView, which
        // replaces every text, both images and the click listener.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_schedule_new, null);
        }
        bindView(position, convertView);
        return convertView;
    }

    // Fills the row with the scheduled match at the given position and opens its details on tap.
    public void bindView(int position, View convertView) {

        LinearLayout rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

        String date_dummy = ((ScheduleItem) items.get(position)).getDate();

        // The date must have at least three dash-separated parts and a numeric middle part; for
        // "2024-11-03" the day cell shows "03", keeping the leading zero because the part is shown
        // as text, and the month cell shows AppUtils.getMonthName(11).
        String[] tem = date_dummy.split("-");

        String year = tem[0];
        String month1 = tem[1];
        String day = tem[2];
        String month = AppUtils.getMonthName(Integer.parseInt(month1));

        TextView txtday = (TextView) convertView.findViewById(R.id.txt_day);
        txtday.setTypeface(regularFont);
        txtday.setText(day);

        TextView txtdate = (TextView) convertView.findViewById(R.id.txt_date);
        txtdate.setTypeface(regularFont);
        txtdate.setText(month + "");

        String time = ((ScheduleItem) items.get(position)).getTime();

        TextView txttime = (TextView) convertView.findViewById(R.id.txt_time);
        txttime.setTypeface(regularFont);
        txttime.setText(time);

        TextView txtteam1 = (TextView) convertView.findViewById(R.id.txt_team);
        txtteam1.setTypeface(regularFont);

        TextView txtteam2 = (TextView) convertView.findViewById(R.id.txt_team2);
        txtteam2.setTypeface(regularFont);

        TextView txt_match = convertView.findViewById(R.id.txt_match);
        txt_match.setTypeface(regularFont);
        // The label joins the fixed prefix with the item's id, so an id of "7" shows as "Match :
        // 7".
        txt_match.setText("Match : " + ((ScheduleItem) items.get(position)).getId());

        // Team 1 always fills the txt_team view and its image slot, and team 2 fills txt_team2, so
        // both rows and the details bundle keep the same order.
        String ourTeam = ((ScheduleItem) items.get(position)).getTeam1();
        String opTeam = ((ScheduleItem) items.get(position)).getTeam2();

        txtteam1.setText(ourTeam);
        txtteam2.setText(opTeam);


        ImageView iv_team1_image = (ImageView) convertView.findViewById(R.id.iv_team1_image);
        ImageView iv_team2_image = (ImageView) convertView.findViewById(R.id.iv_team2_image);

        // Skipping the disk cache means images are fetched again once evicted from memory;
        // default_ covers both loading and failure, and dontAnimate avoids a fade when a recycled
        // row gets a new image.
        Glide.with(context).load(((ScheduleItem) items.get(position)).getTeam1ImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team1_image);
        Glide.with(context).load(((ScheduleItem) items.get(position)).getTeam2ImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team2_image);

        // The handler looks up the item when tapped rather than when bound, so it sends the fields
        // of whatever item is at this position at that moment.
        rootChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ScheduleDetails.class);

                Bundle b = new Bundle();
                b.putString("time", ((ScheduleItem) items.get(position)).getTime());
                b.putString("date", ((ScheduleItem) items.get(position)).getDate());
                b.putString("team", ((ScheduleItem) items.get(position)).getTeam());
                b.putString("image", ((ScheduleItem) items.get(position)).getImage());
                b.putString("winner_name", ((ScheduleItem) items.get(position)).getWinnerName());
                b.putString("score_board", ((ScheduleItem) items.get(position)).getScoreBoard());
                b.putString("result", ((ScheduleItem) items.get(position)).getResult());
                b.putString("team1", ((ScheduleItem) items.get(position)).getTeam1());
                b.putString("team2", ((ScheduleItem) items.get(position)).getTeam2());
                b.putString("text1", ((ScheduleItem) items.get(position)).getText1());
                b.putString("text2", ((ScheduleItem) items.get(position)).getText2());
                b.putString("ID", ((ScheduleItem) items.get(position)).getId());
                b.putString("group", ((ScheduleItem) items.get(position)).getGroup());
                b.putString("button_status", ((ScheduleItem) items.get(position)).getButtonStatus());
                b.putString("result_data", ((ScheduleItem) items.get(position)).getResultData());
                b.putString("team1_id", ((ScheduleItem) items.get(position)).getTeam1Id());
                b.putString("team2_id", ((ScheduleItem) items.get(position)).getTeam2Id());
                // This key gets a fixed empty value for every row, not one taken from the item.
                b.putString("team_popup_image_link", "");

                b.putString("team1_image_url", ((ScheduleItem) items.get(position)).getTeam1ImageUrl());
                b.putString("team2_image_url", ((ScheduleItem) items.get(position)).getTeam2ImageUrl());

                i.putExtras(b);
                context.startActivity(i);
            }
        });
    }

}
