/*
 * Backs a list of finished matches that reuses the schedule row layout, list_schedule_new. Rows
 * show the day, a three-letter month, the time, the match number, both team names and their
 * images. The month text comes from the adapter's own monthAbbreviation instead of AppUtils.
 * getView reuses or inflates a row and bindView fills it and attaches a tap handler. A tap bundles
 * the ScheduleResultItem's fields, its result data and image URLs, plus a fixed "No" under
 * show_participants_name, and opens ResultDetailsFromSchedule.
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
import com.prirenia.kgl_2020.activity.ResultDetailsFromSchedule;

import java.util.List;

import model.ScheduleResultItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import util.AppPreferences;

public class ScheduleResultAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list whose elements must be ScheduleResultItem instances; any other type throws
     * ClassCastException at the first cast during binding or tapping.
     */
    private List items;
    AppPreferences preferences;
    /**
     * Fonts are created from assets once per adapter and reused for every bound row.
     */
    Typeface regularFont;
    Typeface lightFont;
    Typeface boldFont;

    public int primaryId, secondaryId;

    public ScheduleResultAdapter(Context activity, List items) {
        this.context = activity;
        this.items = items;
        preferences = new AppPreferences(activity);
        // The stored ids must be decimal integer strings, or construction fails with
        // NumberFormatException.
        primaryId = Integer.parseInt(preferences.getPrimaryId());
        secondaryId = Integer.parseInt(preferences.getSecondaryId());

        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        lightFont = Typeface.createFromAsset(activity.getAssets(), "fonts/light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
    }

    /**
     * Maps a month number from 1 to 12 to its upper-case three-letter English abbreviation, so 4
     * gives "APR". Any value outside 1..12, such as 0 or 13, returns an empty string instead of
     * throwing, which leaves the month cell blank.
     */
    public static String monthAbbreviation(int m) {
        switch (m) {
            case 1:
                return "JAN";
            case 2:
                return "FEB";
            case 3:
                return "MAR";
            case 4:
                return "APR";
            case 5:
                return "MAY";
            case 6:
                return "JUN";
            case 7:
                return "JUL";
            case 8:
                return "AUG";
            case 9:
                return "SEP";
            case 10:
                return "OCT";
            case 11:
                return "NOV";
            case 12:
                return "DEC";
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ScheduleResultItem getItem(int position) {
        return (ScheduleResultItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids are not tied to items and change if the list
        // shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is passed straight to bindView, which rewrites all its texts, images and
        // click listener, so no data from the previous item is left.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_schedule_new, null);
        }
        bindView(position, convertView);
        return convertView;
    }

    // Fills the row with the item at the given position and opens its details on tap.
    public void bindView(int position, View convertView) {
        LinearLayout rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);
        String date_dummy = ((ScheduleResultItem) items.get(position)).getDate();
        // The date needs at least three dash-separated parts, or tem[2] throws
        // ArrayIndexOutOfBoundsException, and a numeric middle part, or parseInt throws.
        // "2023-04-15" gives day "15" and month "APR", and "2023-4-5" gives "5" and "APR".
        String[] tem = date_dummy.split("-");
        String year = tem[0];
        String month1 = tem[1];
        String day = tem[2];
        String month = monthAbbreviation(Integer.parseInt(month1));

        TextView txtday = (TextView) convertView.findViewById(R.id.txt_day);
        txtday.setTypeface(regularFont);
        txtday.setText(day);

        TextView txtdate = (TextView) convertView.findViewById(R.id.txt_date);
        txtdate.setTypeface(regularFont);
        txtdate.setText(month + "");

        TextView txttime = (TextView) convertView.findViewById(R.id.txt_time);
        txttime.setTypeface(regularFont);

        TextView txtMatch = (TextView) convertView.findViewById(R.id.txt_match);
        txtMatch.setTypeface(regularFont);
        txtMatch.setText("Match : " + ((ScheduleResultItem) items.get(position)).getId());

        String time = ((ScheduleResultItem) items.get(position)).getTime();

        txttime.setText(time);

        TextView txtteam1 = (TextView) convertView.findViewById(R.id.txt_team);
        txtteam1.setTypeface(regularFont);

        TextView txtteam2 = (TextView) convertView.findViewById(R.id.txt_team2);
        txtteam2.setTypeface(regularFont);

        // Team 1 is always shown on the left (txt_team and iv_team1_image) and team 2 on the
        // right, matching the team1 and team2 keys in the bundle.
        String ourTeam = ((ScheduleResultItem) items.get(position)).getTeam1();
        String opTeam = ((ScheduleResultItem) items.get(position)).getTeam2();

        ImageView iv_team1_image = (ImageView) convertView.findViewById(R.id.iv_team1_image);
        ImageView iv_team2_image = (ImageView) convertView.findViewById(R.id.iv_team2_image);

        // The disk cache is bypassed, so images are fetched again after leaving memory; default_
        // is shown while loading and if the load fails, and dontAnimate swaps images on recycled
        // rows without a fade.
        Glide.with(context).load(((ScheduleResultItem) items.get(position)).getTeam1ImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team1_image);
        Glide.with(context).load(((ScheduleResultItem) items.get(position)).getTeam2ImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team2_image);

        txtteam1.setText(ourTeam);
        txtteam2.setText(opTeam);

        // The handler reads items.get(position) at tap time, so it reflects the list's current
        // content at that position, not the item that was bound.
        rootChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ResultDetailsFromSchedule.class);
                Bundle b = new Bundle();
                b.putString("time", ((ScheduleResultItem) items.get(position)).getTime());
                b.putString("date", ((ScheduleResultItem) items.get(position)).getDate());
                b.putString("team", ((ScheduleResultItem) items.get(position)).getTeam());
                b.putString("image", ((ScheduleResultItem) items.get(position)).getImage());
                b.putString("winner_name", ((ScheduleResultItem) items.get(position)).getWinnerName());
                b.putString("score_board", ((ScheduleResultItem) items.get(position)).getScoreBoard());
                b.putString("result", ((ScheduleResultItem) items.get(position)).getResult());
                b.putString("team1", ((ScheduleResultItem) items.get(position)).getTeam1());
                b.putString("team2", ((ScheduleResultItem) items.get(position)).getTeam2());
                b.putString("text1", ((ScheduleResultItem) items.get(position)).getText1());
                b.putString("text2", ((ScheduleResultItem) items.get(position)).getText2());
                b.putString("ID", ((ScheduleResultItem) items.get(position)).getId());
                b.putString("group", ((ScheduleResultItem) items.get(position)).getGroup());
                b.putString("result_data", ((ScheduleResultItem) items.get(position)).getResultData());
                b.putString("team1_image_url", ((ScheduleResultItem) items.get(position)).getTeam1ImageUrl());
                b.putString("team2_image_url", ((ScheduleResultItem) items.get(position)).getTeam2ImageUrl());
                // Every row sends the same fixed "No" under this key, whatever the item holds.
                b.putString("show_participants_name", "No");
                i.putExtras(b);
                context.startActivity(i);

            }
        });
    }
}
