/*
 * Builds one hole's score page. build packs formatted text into the fragment's arguments and
 * returns the same fragment, and onCreateView later copies those arguments into the layout's text
 * views in a regular font. build must run before the page is shown, because onCreateView uses
 * getArguments without a null check. Keeping the text in arguments rather than fields lets it
 * survive the fragment being recreated.
 */
package ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirenia.DGCL2023.R;

/**
 * The score-card page of one hole in NewPlayersRoomActivity: par, stroke and pace of play, each
 * team's winning status, and points, net score and stroke of both players of both teams.
 */
public class ScoreRow extends Fragment {

    /**
     * Returns this, so new ScoreRow().build(...) creates and configures the page in one
     * expression.
     */
    public Fragment build(String participantId, String participantName,
                          String myOnePoints, String myOneNetScore, String myOneStroke,
                          String myTwoPoints, String myTwoNetScore, String myTwoStroke,
                          String oppOnePoints, String oppOneNetScore, String oppOneStroke,
                          String oppTwoPoints, String oppTwoNetScore, String oppTwoStroke,
                          int hole, String myWinningStatus, String oppWinningStatus,
                          String teamName, String resultText, String gameId, String matchId,
                          String opponentTeamId, String paceOfPlayText, String par, String stroke,
                          String myOneHole, String myTwoHole, String oppOneHole, String oppTwoHole,
                          String myOneNetPoints, String myTwoNetPoints, String oppOneNetPoints, String oppTwoNetPoints) {
        Bundle args = new Bundle();
        args.putString("participant_name", participantName);
        // Each player's three values become one line. For example, points 2, net score 4 and
        // stroke 5 give "Points 2    Net score 4    Stroke 5".
        args.putString("my_one", playerLine(myOnePoints, myOneNetScore, myOneStroke));
        args.putString("my_two", playerLine(myTwoPoints, myTwoNetScore, myTwoStroke));
        args.putString("opp_one", playerLine(oppOnePoints, oppOneNetScore, oppOneStroke));
        args.putString("opp_two", playerLine(oppTwoPoints, oppTwoNetScore, oppTwoStroke));
        // hole is an int joined as text: hole 7 with par "4" and stroke "11" gives "Hole 7    Par
        // 4    Stroke 11".
        args.putString("hole_info", "Hole " + hole + "    Par " + par + "    Stroke " + stroke);
        args.putString("my_status", myWinningStatus);
        args.putString("opp_status", oppWinningStatus);
        args.putString("team_name", teamName);
        args.putString("result_text", resultText);
        args.putString("pace_of_play", paceOfPlayText);
        setArguments(args);
        return this;
    }

    /**
     * Uses plain string concatenation, so a null value prints as the word null instead of
     * throwing.
     */
    private static String playerLine(String points, String netScore, String stroke) {
        return "Points " + points + "    Net score " + netScore + "    Stroke " + stroke;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_row, container, false);
        // The font is loaded from assets every time a view is created, and getActivity must be
        // non-null, so this only works while the fragment is attached.
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/regular.ttf");
        Bundle args = getArguments();

        setText(view, R.id.tv_hole_info, args.getString("hole_info"), regularFont);
        setText(view, R.id.tv_pace_of_play, args.getString("pace_of_play"), regularFont);
        setText(view, R.id.tv_my_team, args.getString("team_name"), regularFont);
        setText(view, R.id.tv_my_status, args.getString("my_status"), regularFont);
        // The participant name labels only the first player of the own team; the other three score
        // lines appear without a name.
        setText(view, R.id.tv_my_one_name, args.getString("participant_name"), regularFont);
        setText(view, R.id.tv_my_one_score, args.getString("my_one"), regularFont);
        setText(view, R.id.tv_my_two_score, args.getString("my_two"), regularFont);
        setText(view, R.id.tv_opp_status, args.getString("opp_status"), regularFont);
        setText(view, R.id.tv_opp_one_score, args.getString("opp_one"), regularFont);
        setText(view, R.id.tv_opp_two_score, args.getString("opp_two"), regularFont);
        setText(view, R.id.tv_hole_result, args.getString("result_text"), regularFont);
        return view;
    }

    /**
     * Casts without a check, so every id used above must exist in fragment_score_row as a
     * TextView, or this call throws.
     */
    private static void setText(View view, int id, String text, Typeface font) {
        TextView textView = (TextView) view.findViewById(id);
        textView.setTypeface(font);
        textView.setText(text);
    }
}
