/*
 * Drives an ExpandableListView of game results. groups sets the group order, and each group's id
 * is the key into childMap for that group's MatchRow list. Each MatchRow carries one
 * semicolon-separated row string, which both getGroupView and getChildView split and read by field
 * position. A history tap passes its link and the group title to WebViewActivity through static
 * AppUtils fields rather than intent extras.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import java.util.List;
import java.util.Map;

import model.MatchRow;
import util.AppUtils;
import util.ResultGroup;

/**
 * Expandable list of a match result: one group per game (its title and score), and under it the
 * game's row: both teams with their players, ranks and scores, and a link to the game's history.
 */
public class ResultListAdapter extends BaseExpandableListAdapter {

    Context context;
    Activity activity;
    private List<ResultGroup> groups;
    private Map<String, ? extends List<MatchRow>> childMap;
    Typeface regularFont, boldFont;

    public ResultListAdapter(Context context, Activity activity, List<ResultGroup> groups,
                             Map<String, ? extends List<MatchRow>> childMap) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.childMap = childMap;
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's id must be a key in childMap; for a missing key get returns null and size()
        // cannot be called.
        return childMap.get(groups.get(groupPosition).getId()).size();
    }

    @Override
    public ResultGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public MatchRow getChild(int groupPosition, int childPosition) {
        return childMap.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within their group, so they repeat across groups;
        // hasStableIds reports false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_result_group, parent, false);
        }
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_group_title);
        txtTitle.setTypeface(boldFont);
        txtTitle.setText(getGroup(groupPosition).getTitle());

        // The game's score is shown on the group too, as the group may not open (see
        // ResultDetailsFromSchedule).
        String[] fields = getChild(groupPosition, 0).getRow().split(";", -1);
        TextView txtScore = (TextView) convertView.findViewById(R.id.txt_group_score);
        txtScore.setTypeface(boldFont);
        // The score comes from the group's first child, so every group needs at least one row.
        // Fields 4 and 5 are the team 1 and team 2 scores, trimmed; e.g. " 3 " and "2" give "3 -
        // 2".
        txtScore.setText(fields[4].trim() + " - " + fields[5].trim());
        return convertView;
    }

    /**
     * The row string holds, split by ";": team 1 players 1 and 2, team 2 players 1 and 2, team 1
     * score, team 2 score, team 1 name, team 2 name, the four players' ranks in the same order,
     * the history link, team 1 image URL and team 2 image URL.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_result_child, parent, false);
        }
        // The -1 limit keeps trailing empty fields. A row that ends in empty image URLs therefore
        // still yields all fifteen fields, so indexes 13 and 14 exist. With the default limit
        // those fields would be dropped and the lookups below would throw.
        String[] fields = getChild(groupPosition, childPosition).getRow().split(";", -1);

        setText(convertView, R.id.txt_team1_name, fields[6], boldFont);
        setText(convertView, R.id.txt_team2_name, fields[7], boldFont);
        setText(convertView, R.id.txt_team1_player1, withRank(fields[0], fields[8]), regularFont);
        setText(convertView, R.id.txt_team1_player2, withRank(fields[1], fields[9]), regularFont);
        setText(convertView, R.id.txt_team2_player1, withRank(fields[2], fields[10]), regularFont);
        setText(convertView, R.id.txt_team2_player2, withRank(fields[3], fields[11]), regularFont);
        setText(convertView, R.id.txt_team1_score, fields[4].trim(), boldFont);
        setText(convertView, R.id.txt_team2_score, fields[5].trim(), boldFont);

        ImageView imgTeam1 = (ImageView) convertView.findViewById(R.id.img_team1);
        ImageView imgTeam2 = (ImageView) convertView.findViewById(R.id.img_team2);
        // Both images skip the disk cache and load without Glide's transition. The default
        // drawable shows while each image loads and after a failed load.
        Glide.with(context).load(fields[13]).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                .placeholder(R.drawable.default_).error(R.drawable.default_).into(imgTeam1);
        Glide.with(context).load(fields[14]).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                .placeholder(R.drawable.default_).error(R.drawable.default_).into(imgTeam2);

        final String historyLink = fields[12];
        final String title = getGroup(groupPosition).getTitle();
        TextView txtHistory = (TextView) convertView.findViewById(R.id.txt_history);
        txtHistory.setTypeface(regularFont);
        // An empty link hides the history text. Visibility is set both ways because a recycled row
        // may have been hidden for another game.
        txtHistory.setVisibility(historyLink.isEmpty() ? View.GONE : View.VISIBLE);
        txtHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link and title go into the static AppUtils fields and are set before
                // startActivity, the same way AnalyticsActivity sets them. A later write from any
                // other screen replaces both values.
                AppUtils.link = historyLink;
                AppUtils.title = title;
                activity.startActivity(new Intent(activity, WebViewActivity.class));
            }
        });
        return convertView;
    }

    /**
     * Shared helper for the child's text fields: it finds the TextView by id within this row and
     * applies the font before the text.
     */
    private void setText(View row, int id, String text, Typeface font) {
        TextView textView = (TextView) row.findViewById(id);
        textView.setTypeface(font);
        textView.setText(text);
    }

    // A player's name followed by the rank in brackets, e.g. "Ravi (C)"; a blank rank is left out.
    private String withRank(String name, String rank) {
        return rank.trim().isEmpty() ? name : name + " (" + rank.trim() + ")";
    }
}
