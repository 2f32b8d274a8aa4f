/*
 * Fills a ViewPager with one slide per MatchSchedule in the list. instantiateItem inflates
 * slide_live_score, binds it, adds it to the container and returns the view itself as the page
 * key. destroyItem removes that same view, and isViewFromObject pairs the two by identity.
 * bindView sets the six text fields with the two fonts loaded in the constructor and starts Glide
 * loads for both team images.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import model.MatchSchedule;

/**
 * Home screen pager adapter: one slide per live match with both teams, their images, the live
 * score and the match status.
 */
public class SliderAdapter extends PagerAdapter {

    Activity activity;
    ArrayList matches;
    Typeface regularFont, boldFont;

    public SliderAdapter(Activity activity, ArrayList matches) {
        this.activity = activity;
        this.matches = matches;
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough to pair them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.slide_live_score, container, false);
        bindView(view, (MatchSchedule) matches.get(position));
        // A PagerAdapter must add the page to the container itself; a view that is returned but
        // never added would leave the slide blank.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem, so pages that leave the pager's range do not
        // pile up in the container.
        container.removeView((View) object);
    }

    public void bindView(View view, MatchSchedule match) {
        TextView tvTeam1 = (TextView) view.findViewById(R.id.tv_team1);
        tvTeam1.setText(match.getTeam1());
        tvTeam1.setTypeface(boldFont);

        TextView tvTeam2 = (TextView) view.findViewById(R.id.tv_team2);
        tvTeam2.setText(match.getTeam2());
        tvTeam2.setTypeface(boldFont);

        TextView tvText1 = (TextView) view.findViewById(R.id.tv_text1);
        tvText1.setText(match.getText1());
        tvText1.setTypeface(regularFont);

        TextView tvText2 = (TextView) view.findViewById(R.id.tv_text2);
        tvText2.setText(match.getText2());
        tvText2.setTypeface(regularFont);

        TextView tvLiveScore = (TextView) view.findViewById(R.id.tv_live_score_text);
        tvLiveScore.setText(match.getLiveScoreText());
        tvLiveScore.setTypeface(boldFont);

        TextView tvMatchStatus = (TextView) view.findViewById(R.id.tv_match_status_text);
        tvMatchStatus.setText(match.getMatchStatusText());
        tvMatchStatus.setTypeface(regularFont);

        ImageView ivTeam1 = (ImageView) view.findViewById(R.id.iv_team1_image);
        // Glide ties the load to the activity's lifecycle. Disk caching is off, so every bind
        // fetches the image again. The default drawable shows while the image loads and stays if
        // the URL fails.
        Glide.with(activity)
                .load(match.getTeam1ImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_)
                .error(R.drawable.default_)
                .into(ivTeam1);

        ImageView ivTeam2 = (ImageView) view.findViewById(R.id.iv_team2_image);
        Glide.with(activity)
                .load(match.getTeam2ImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_)
                .error(R.drawable.default_)
                .into(ivTeam2);
    }
}
