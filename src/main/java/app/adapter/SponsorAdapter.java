/*
 * Shows SponsorItem entries as thumbnail and name cells and reuses convertView when it is offered.
 * bindView attaches a new click listener on every bind, capturing the sponsor at that position. On
 * a tap, the name, profile and website are written to AppPreferences and only the full image goes
 * as an intent extra, so SponsorDetails receives its data from two places.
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

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.SponsorDetails;

import java.util.ArrayList;

import model.SponsorItem;
import util.AppPreferences;

/**
 * Grid adapter for sponsors: thumbnail and name. A tap stores the sponsor in preferences and opens
 * SponsorDetails with the sponsor's image.
 */
public class SponsorAdapter extends BaseAdapter {

    Context context;
    ArrayList sponsors;
    AppPreferences preferences;
    Typeface regularFont;

    public SponsorAdapter(Context context, ArrayList sponsors) {
        this.context = context;
        this.sponsors = sponsors;
        // One AppPreferences instance, built from the adapter's context, serves the clicks of
        // every cell.
        preferences = new AppPreferences(context);
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public SponsorItem getItem(int position) {
        return (SponsorItem) sponsors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_sponsor, parent, false);
        }
        bindView(position, convertView);
        return convertView;
    }

    public void bindView(int position, View convertView) {
        final SponsorItem sponsor = getItem(position);

        ImageView imgSponsor = (ImageView) convertView.findViewById(R.id.img_sponsor);
        Glide.with(context).load(sponsor.getThumbnail()).placeholder(R.drawable.default_).into(imgSponsor);

        TextView txtName = (TextView) convertView.findViewById(R.id.txt_sponsor_name);
        txtName.setTypeface(regularFont);
        txtName.setText(sponsor.getSponsor());

        LinearLayout rootChild = (LinearLayout) convertView.findViewById(R.id.ll_rootChild);
        rootChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is stored twice, once as the header title and once as the sponsor name.
                // All four writes are made before startActivity is called.
                preferences.setHeaderTitle(sponsor.getSponsor());
                preferences.setSponsorName(sponsor.getSponsor());
                preferences.setCompanyProfile(sponsor.getCompanyProfile());
                preferences.setWebsite(sponsor.getWebsite());
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, which is not set here, so the context must be an
                // Activity.
                Intent intent = new Intent(context, SponsorDetails.class);
                intent.putExtra("sponsor_image", sponsor.getImage());
                context.startActivity(intent);
            }
        });
    }
}
