/*
 * Wraps a JSON array of matches in a new MatchListFragment by putting the array's text form in the
 * "matches" argument. The fragment parses that text back in onCreateView.
 */
package app.parser;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

/**
 * Builds the page of one MemberDetailsActivity tab: a MatchListFragment over the tab's array of
 * played matches.
 */
public class MatchItemParser {

    public static Fragment parseMatchItem(String title, int index, JSONArray matches) {
        MatchListFragment fragment = new MatchListFragment();
        Bundle args = new Bundle();
        args.putString("matches", matches.toString());
        fragment.setArguments(args);
        return fragment;
    }
}
