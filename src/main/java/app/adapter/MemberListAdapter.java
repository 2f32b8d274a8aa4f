/*
 * Shows MemberInfo participants with a live text filter. members holds the full list and shown
 * holds the list on screen; both refer to the same list until the first filter result replaces
 * shown with a new list. getCount, getItem and bindView read only shown, while the filter always
 * scans members, so widening the search text brings hidden rows back. Tapping a row opens
 * MemberDetailsActivity with the member's name, team and id.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.MemberDetailsActivity;

import java.util.ArrayList;

import model.MemberInfo;

/**
 * List adapter of participants (name, team, handicap, team image). Its filter keeps the
 * participants whose name or team contains the typed text and shows the empty view when none
 * match. A tap opens the member's details.
 */
public class MemberListAdapter extends BaseAdapter implements Filterable {

    View emptyView;
    Activity activity;
    ArrayList members;
    ArrayList shown;
    Typeface regularFont, boldFont;

    public MemberListAdapter(View emptyView, Activity activity, ArrayList members) {
        this.emptyView = emptyView;
        this.activity = activity;
        this.members = members;
        // Starting with the same list means every member shows before any text is typed, without
        // making a copy.
        this.shown = members;
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return (MemberInfo) shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_member, parent, false);
        }
        bindView(position, convertView);
        return convertView;
    }

    public void bindView(int position, View convertView) {
        final MemberInfo member = getItem(position);

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_name);
        txtName.setTypeface(boldFont);
        txtName.setText(member.getParticipantName());

        TextView txtTeam = (TextView) convertView.findViewById(R.id.txt_team);
        txtTeam.setTypeface(regularFont);
        txtTeam.setText(member.getTeam());

        TextView txtHandicap = (TextView) convertView.findViewById(R.id.txt_handicap);
        txtHandicap.setTypeface(regularFont);
        // The number is prefixed with a word, e.g. a handicap of 12 shows "Handicap 12".
        txtHandicap.setText("Handicap " + member.getHandicap());

        ImageView imgTeam = (ImageView) convertView.findViewById(R.id.img_team);
        Glide.with(activity).load(member.getTeamImage()).placeholder(R.drawable.default_).into(imgTeam);

        LinearLayout rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);
        // The listener is set again on every bind, so a recycled row opens the member now at its
        // position and not the one it first showed.
        rootChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MemberDetailsActivity.class);
                intent.putExtra("member_name", member.getParticipantName());
                intent.putExtra("team_name", member.getTeam());
                intent.putExtra("member_id", member.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased, so matching ignores letter case; e.g. typing "EAG"
                // keeps a member whose team is "Eagles". A null or empty constraint keeps every
                // member.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList matches = new ArrayList();
                // performFiltering runs on a background thread. It therefore scans the full
                // members list and builds a new list instead of touching shown.
                for (int i = 0; i < members.size(); i++) {
                    MemberInfo member = (MemberInfo) members.get(i);
                    if (member.getParticipantName().toLowerCase().contains(text)
                            || member.getTeam().toLowerCase().contains(text)) {
                        matches.add(member);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, where swapping shown and notifying the
                // list is allowed. The empty view shows only when no member matched.
                shown = (ArrayList) results.values;
                emptyView.setVisibility(shown.size() == 0 ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            }
        };
    }
}
