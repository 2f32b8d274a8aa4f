/*
 * newInstance stores a title and the members array, as JSON text, in the fragment arguments.
 * onCreateView parses that text back into CommitteeMember objects for CommitteeAdapter. Since the
 * data lives only in the arguments, the system can recreate the fragment from them alone.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapter.CommitteeAdapter;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import model.CommitteeMember;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One committee tab: the committee's members (name, email, phone) listed through CommitteeAdapter.
 */
public class CommitteeFragment extends Fragment {

    public static CommitteeFragment newInstance(String title, JSONArray members) {
        CommitteeFragment fragment = new CommitteeFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The array is kept as JSON text, which a Bundle can hold.
        args.putString("members", members.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_committee, container, false);
        ArrayList members = new ArrayList();
        try {
            // Bad text gives an empty list. A failure on one element stops the loop, but the
            // members read before it are still listed.
            JSONArray array = new JSONArray(getArguments().getString("members"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                CommitteeMember member = new CommitteeMember();
                // optString turns each missing field into an empty string.
                member.setName(c.optString("name"));
                member.setEmail(c.optString("email"));
                member.setPhone(c.optString("phone"));
                members.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_committee);
        listView.setAdapter(new CommitteeAdapter(getActivity(), members));
        return view;
    }
}
