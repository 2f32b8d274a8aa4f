/*
 * Backs a list of match results: each row shows the day and month from the item's dash-separated
 * date, the time, the match number, both team names, the result text and two team images loaded
 * with Glide. getView inflates a row or reuses a recycled one and hands it to bindView, which
 * fills every field and attaches a tap handler. A tap copies the item's fields into a Bundle,
 * saves the result type in AppPreferences and opens ResultDetails. Every access reads the shared
 * items list again, so a row shows whatever the list holds at that position when it is bound or
 * tapped.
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
import com.prirenia.kgl_2020.activity.ResultDetails;

import java.util.List;

import model.ResultItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import util.AppPreferences;
import util.AppUtils;

public class ResultAdapter extends BaseAdapter {

    Context context;
    /**
     * Raw list whose elements must be ResultItem instances; every access casts, so an element of
     * another type throws ClassCastException when its row is bound or tapped.
     */
    private List items;
    AppPreferences preferences;
    public int primaryId, secondaryId;

    /**
     * The three typefaces are created from assets once, when the adapter is built, and then reused
     * by every row bound afterwards instead of being loaded again on each bind.
     */
    Typeface regularFont;
    Typeface lightFont;
    Typeface boldFont;


    public ResultAdapter(Context activity, List items) {

        this.context = activity;
        this.items = items;

        preferences = new AppPreferences(activity);
        // Both stored ids must be decimal integer strings; otherwise parseInt throws
        // NumberFormatException and the adapter cannot be constructed.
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
    public ResultItem getItem(int position) {
        return (ResultItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old content until bindView overwrites every text, both images
        // and the click listener, so nothing from the row's previous item remains.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_result_new, null);
        }
        bindView(position, convertView);

        return convertView;
    }

    // Fills the row with the result at the given position and opens its details on tap.
    public void bindView(int position, View convertView) {

        LinearLayout rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

        String date_dummy = ((ResultItem) items.get(position)).getDate();

        // The date needs at least three dash-separated parts, or reading tem[2] throws; for
        // "2023-04-15" the day cell shows "15" and the month cell shows AppUtils.getMonthName(4).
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

        String time = ((ResultItem) items.get(position)).getTime();

        TextView txttime = (TextView) convertView.findViewById(R.id.txt_time);
        txttime.setTypeface(regularFont);
        txttime.setText(time);

        TextView txt_match = convertView.findViewById(R.id.txt_match);
        txt_match.setTypeface(regularFont);
        txt_match.setText("Match : " + ((ResultItem) items.get(position)).getId());

        TextView txtteam1 = (TextView) convertView.findViewById(R.id.txt_team);
        txtteam1.setTypeface(regularFont);
        txtteam1.setText(((ResultItem) items.get(position)).getTeam1());

        TextView txtteam2 = (TextView) convertView.findViewById(R.id.txt_team2);
        txtteam2.setTypeface(regularFont);
        txtteam2.setText(((ResultItem) items.get(position)).getTeam2());

        TextView txtresult = (TextView) convertView.findViewById(R.id.txt_result);
        txtresult.setTypeface(regularFont);
        txtresult.setText(((ResultItem) items.get(position)).getResult());

        ImageView iv_team1_image = (ImageView) convertView.findViewById(R.id.iv_team1_image);
        ImageView iv_team2_image = (ImageView) convertView.findViewById(R.id.iv_team2_image);

        // With the disk cache off, an image that has left memory is fetched again. The default_
        // drawable shows while loading and replaces a failed load, and dontAnimate makes a
        // recycled row switch images at once.
        Glide.with(context).load(((ResultItem) items.get(position)).getTeam1ImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team1_image);
        Glide.with(context).load(((ResultItem) items.get(position)).getTeam2ImageUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_).error(R.drawable.default_).into(iv_team2_image);

        // The handler reads items.get(position) when tapped, not when bound, so it opens whatever
        // item sits at that position at tap time.
        rootChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ResultDetails.class);
                Bundle b = new Bundle();
                b.putString("time", ((ResultItem) items.get(position)).getTime());
                b.putString("date", ((ResultItem) items.get(position)).getDate());
                b.putString("team", ((ResultItem) items.get(position)).getTeam());
                b.putString("image", ((ResultItem) items.get(position)).getImage());
                b.putString("winner_name", ((ResultItem) items.get(position)).getWinnerName());
                b.putString("score_board", ((ResultItem) items.get(position)).getScoreBoard());
                b.putString("result", ((ResultItem) items.get(position)).getResult());
                b.putString("team1", ((ResultItem) items.get(position)).getTeam1());
                b.putString("team2", ((ResultItem) items.get(position)).getTeam2());
                b.putString("text1", ((ResultItem) items.get(position)).getText1());
                b.putString("text2", ((ResultItem) items.get(position)).getText2());
                b.putString("ID", ((ResultItem) items.get(position)).getId());
                b.putString("group", ((ResultItem) items.get(position)).getGroup());

                b.putString("team1_image_url", ((ResultItem) items.get(position)).getTeam1ImageUrl());
                b.putString("team2_image_url", ((ResultItem) items.get(position)).getTeam2ImageUrl());

                // The result type is saved to preferences before startActivity, so the value is
                // already stored when the details screen opens.
                preferences.setResultType("GROUP");

                i.putExtras(b);
                context.startActivity(i);
            }
        });
    }



}
