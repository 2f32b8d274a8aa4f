/*
 * Backs a list of teams, each row showing the team name in the bold font, the captain in the
 * regular font and the team image. A tap saves the team's name, id and team data to
 * AppPreferences, then opens TeamDetails only when a network connection is available, and
 * otherwise shows a short no-internet toast. The intent's team id and name are read back from
 * those preferences, so the writes must come first.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.TeamDetails;

import java.util.List;

import model.TeamItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import util.AppPreferences;
import util.AppUtils;

public class TeamAdapter extends BaseAdapter {

    public int primaryId, secondaryId;
    Context context;
    /**
     * Raw list whose elements must be TeamItem instances; each access casts, and another type
     * throws ClassCastException when bound or tapped.
     */
    private List items;
    AppPreferences preferences;

    Typeface regularFont;
    Typeface lightFont;
    Typeface boldFont;

    public TeamAdapter(Context activity, List items) {

        this.context = activity;
        this.items = items;

        preferences = new AppPreferences(activity);

        // The stored ids must parse as decimal integers, or the constructor throws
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
    public TeamItem getItem(int position) {
        return (TeamItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so it follows the row's place in the list and not the
        // team.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row skips inflation; bindView then resets the name, captain, image and click
        // listener.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_team, null);
        }
        bindView(position, convertView);

        return convertView;
    }

    // Fills the row with the team at the given position and opens the team details on tap.
    public void bindView(final int position, View convertView) {

        LinearLayout ll_rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);

        TextView txtname = (TextView) convertView.findViewById(R.id.txt_name);
        txtname.setTypeface(boldFont);
        txtname.setText(((TeamItem) items.get(position)).getName());

        TextView txtcap = (TextView) convertView.findViewById(R.id.txt_cap);
        txtcap.setTypeface(regularFont);
        txtcap.setText(((TeamItem) items.get(position)).getCaptain());

        // The team is looked up when the row is tapped, and its name, id and data are saved to
        // preferences even when the network check below fails.
        ll_rootChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("the_team_popup_image_link_107 " + ((TeamItem) items.get(position)).getPopupImageLink());

                preferences.setTeamName(((TeamItem) items.get(position)).getName());

                preferences.setTeamId(((TeamItem) items.get(position)).getId());
                preferences.setSelectedTeamData(((TeamItem) items.get(position)).getTeamData());

                if (AppUtils.isNetworkAvailable(context)) {
                    Intent i = new Intent(context, TeamDetails.class);
                    // Id and name are read back from the preferences just written, so they match
                    // the tapped team only because the setters run first.
                    i.putExtra("team_id", preferences.getTeamId());
                    i.putExtra("team_name", preferences.getTeamName());
                    // Joining with an empty string always yields a String extra, so a null link
                    // becomes the text "null".
                    i.putExtra("team_popup_image_link", "" + ((TeamItem) items.get(position)).getPopupImageLink());
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView img_team = (ImageView) convertView.findViewById(R.id.img_team);

        // Both the disk and memory caches are skipped, so every bind, including scrolling back to
        // the same row, loads the image again from its source.
        Glide.with(context).load(
                ((TeamItem) items.get(position)).getImage()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(img_team);
    }


}
