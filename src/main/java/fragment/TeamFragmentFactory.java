/*
 * createFragment packs a title and the group's teams array, as JSON text, into the fragment
 * arguments. onCreateView parses it back into TeamItem objects and lists them through TeamAdapter.
 * The arguments are the only state, so the system can rebuild the tab from them.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.TeamAdapter;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import model.TeamItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One group tab of Owners and Teams: the group's teams listed through TeamAdapter.
 * createFragment makes the tab for a title and the group's JSON array.
 */
public class TeamFragmentFactory extends Fragment {

    public static TeamFragmentFactory createFragment(String title, JSONArray teams) {
        TeamFragmentFactory fragment = new TeamFragmentFactory();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("teams", teams.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        ArrayList teams = new ArrayList();
        try {
            // Bad text gives an empty list. Parsing stops at the first element that fails, and the
            // teams read before it are still listed.
            JSONArray array = new JSONArray(getArguments().getString("teams"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject t = array.getJSONObject(i);
                TeamItem item = new TeamItem();
                // Every field goes through optString, so missing keys become empty strings;
                // team_data is kept as raw text, not parsed here.
                item.setId(t.optString("id"));
                item.setName(t.optString("name"));
                item.setCaptain(t.optString("captain"));
                item.setImage(t.optString("image"));
                item.setPopupImageLink(t.optString("popup_image_link"));
                item.setTeamData(t.optString("team_data"));
                teams.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_team);
        listView.setAdapter(new TeamAdapter(getActivity(), teams));
        return view;
    }
}
