/*
 * Turns the "matches" argument, a JSON array in text form, into rows added one by one to a
 * LinearLayout rather than a ListView. Each match object supplies date, teams and result for
 * display, and game_id and match_id for the click. A click opens NewPlayersRoomActivity with page
 * set to "Adapter". Any parse error is printed, and the view is returned with whatever rows were
 * added before the error.
 */
package app.parser;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.activity.NewPlayersRoomActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of the member details: the matches the member played (date, teams, result); a row
 * opens that game's score card.
 */
public class MatchListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_list, container, false);
        LinearLayout matchList = (LinearLayout) view.findViewById(R.id.ll_match_list);
        TextView emptyText = (TextView) view.findViewById(R.id.tv_no_match);
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/regular.ttf");
        try {
            // The arguments must hold the "matches" string set by MatchItemParser. If the string
            // is missing or is not valid JSON, the catch below returns the view with no rows.
            JSONArray matches = new JSONArray(getArguments().getString("matches"));
            emptyText.setVisibility(matches.length() == 0 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < matches.length(); i++) {
                final JSONObject match = matches.getJSONObject(i);
                // Inflating with the list as parent, but without attaching, gives the row the
                // list's layout params; the row is added at the end of the loop.
                View row = inflater.inflate(R.layout.list_match_item, matchList, false);

                TextView txtDate = (TextView) row.findViewById(R.id.txt_match_date);
                txtDate.setTypeface(regularFont);
                // optString returns an empty string for a missing key instead of throwing, so a
                // match with missing fields still gets a row.
                txtDate.setText(match.optString("date"));

                TextView txtTeams = (TextView) row.findViewById(R.id.txt_match_teams);
                txtTeams.setTypeface(regularFont);
                txtTeams.setText(match.optString("teams"));

                TextView txtResult = (TextView) row.findViewById(R.id.txt_match_result);
                txtResult.setTypeface(regularFont);
                txtResult.setText(match.optString("result"));

                // match is final, so each listener keeps its own object. The ids are read only
                // when the row is clicked.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NewPlayersRoomActivity.class);
                        intent.putExtra("page", "Adapter");
                        intent.putExtra("game_id", match.optString("game_id"));
                        intent.putExtra("match_id", match.optString("match_id"));
                        startActivity(intent);
                    }
                });
                matchList.addView(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
