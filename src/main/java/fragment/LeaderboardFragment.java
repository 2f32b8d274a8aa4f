/*
 * newInstance stores a title, the rows array as JSON text, an image URL and a link in the fragment
 * arguments. onCreateView loads the image with Glide, makes a tap on it open WebViewActivity on
 * the link, and inflates one list_leaderboard row per JSON object into a LinearLayout. The rows
 * are added as plain child views, not through an adapter, so all of them are built at once.
 */
package fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;

/**
 * One leaderboard tab: the leaderboard image (a tap opens the leaderboard link in the web screen)
 * above the tab's rows (rank, name, played, points).
 */
public class LeaderboardFragment extends Fragment {

    public static LeaderboardFragment newInstance(String title, JSONArray rows, String image, String link) {
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("rows", rows.toString());
        args.putString("image", image);
        args.putString("link", link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        // Loaded from assets each time the view is created, and applied to every row's text.
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/regular.ttf");

        ImageView leaderboardImage = (ImageView) view.findViewById(R.id.img_leaderboard);
        Glide.with(this).load(getArguments().getString("image"))
                .placeholder(R.drawable.default_)
                .into(leaderboardImage);
        // The tap sets the shared AppUtils link and title before starting WebViewActivity, which
        // is how the web screen learns which page to show. The arguments are read at tap time.
        leaderboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.link = getArguments().getString("link");
                AppUtils.title = getResources().getString(R.string.leader_board);
                startActivity(new Intent(getActivity(), WebViewActivity.class));
            }
        });

        LinearLayout rowsLayout = (LinearLayout) view.findViewById(R.id.ll_rows);
        try {
            JSONArray rows = new JSONArray(getArguments().getString("rows"));
            // Each object's rank, name, played and points become the row's four texts; a missing
            // key shows as empty.
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                // Inflated against rowsLayout for its layout parameters but not attached, so
                // addView below attaches it exactly once.
                View row = inflater.inflate(R.layout.list_leaderboard, rowsLayout, false);
                setText(row, R.id.txt_rank, r.optString("rank"), regularFont);
                setText(row, R.id.txt_name, r.optString("name"), regularFont);
                setText(row, R.id.txt_played, r.optString("played"), regularFont);
                setText(row, R.id.txt_points, r.optString("points"), regularFont);
                rowsLayout.addView(row);
            }
        } catch (JSONException e) {
            // Bad JSON stops adding rows; the rows already added stay on screen.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Sets both the text and the font on one TextView of the row, looked up by id.
     */
    private void setText(View row, int id, String text, Typeface font) {
        TextView textView = (TextView) row.findViewById(id);
        textView.setText(text);
        textView.setTypeface(font);
    }
}
