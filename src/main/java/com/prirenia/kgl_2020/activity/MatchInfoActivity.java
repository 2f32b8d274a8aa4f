/*
 * Shows the signed-in member whether they have a match today and offers one next step. The caller
 * passes three optional intent extras: the score-update link, whether there is a match today, and
 * whether both teams have submitted players. onCreate reads these extras before it picks the image
 * and texts. It also attaches the click handler for the action text. That handler reads the same
 * fields again at click time, so the label shown and the action taken always agree. If both teams
 * have submitted, the handler opens the scorecard web page; otherwise it closes this screen.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import util.AppPreferences;
import util.AppUtils;

import com.prirenia.DGCL2023.R;

public class MatchInfoActivity extends FragmentActivity
{

    /**
     * Placeholder sizes, overwritten in onCreate from the stored screen size before they are used
     * for padding.
     */
    public int screenHeight = 500;
    public int screenWidth = 200;
    /**
     * Used when the caller sends no "today_match_status" extra, so the screen falls back to the
     * no-match branch.
     */
    boolean matchToday = false;

    /**
     * Only a value equal to "yes", in any letter case, counts as both teams submitted; this
     * default and any other string lead back to the home page.
     */
    String bothTeamsSubmitted = "NO";
    String scoreUpdateLink = "";
    TextView tvMatchStatus1, tvMatchStatus2, tvMatchInfo;
    ImageView ivMatchStatus;
    AppPreferences prefs;
    Activity activity;

    @Override
    public void onBackPressed() { MatchInfoActivity.this.finish(); }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_info);

        try
        {
            activity = MatchInfoActivity.this;
            prefs = new AppPreferences(getApplicationContext());
            // A non-numeric stored size makes parseInt throw, and the catch below then skips all
            // remaining setup, leaving the layout's default texts.
            screenHeight = Integer.parseInt(prefs.getScreenHeight());
            screenWidth = Integer.parseInt(prefs.getScreenWidth());

            TextView t = (TextView)findViewById(R.id.tv_HeaderTitle);
            t.setText("Match Info");

            ImageView i = (ImageView)findViewById(R.id.img_HeaderBack);
            // The back arrow is inset by 3% of the screen width with integer division, e.g. 1080 *
            // 3 / 100 = 32 pixels.
            i.setPadding(screenWidth * 3 / 100, 0, 0, 0);
            i.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) { MatchInfoActivity.this.onBackPressed(); }
            });

            Intent intent = getIntent();
            if(intent.hasExtra("score_update_weblink")) { scoreUpdateLink = intent.getStringExtra("score_update_weblink");}
            if(intent.hasExtra("today_match_status")) { matchToday = intent.getBooleanExtra("today_match_status", false); }
            if(intent.hasExtra("both_team_participant_set")) { bothTeamsSubmitted = intent.getStringExtra("both_team_participant_set"); }

            ivMatchStatus = (ImageView)findViewById(R.id.iv_match_status);
            tvMatchStatus1 = (TextView)findViewById(R.id.tv_match_status_1);
            tvMatchStatus2 = (TextView)findViewById(R.id.tv_match_status_2);
            tvMatchInfo = (TextView)findViewById(R.id.tv_match_info);
            tvMatchInfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(matchToday)
                    {
                        if(bothTeamsSubmitted.equalsIgnoreCase("yes"))
                        {
                            // The link and title go into AppUtils static fields just before the
                            // start call; the Intent itself carries no extras.
                            AppUtils.link = scoreUpdateLink;
                            AppUtils.title = "Update Score";
                            Intent w = new Intent(activity, WebViewScoreActivity.class);
                            startActivity(w);
                        }
                        else
                        {
                            MatchInfoActivity.this.finish();
                        }
                    }
                    else
                    {
                        MatchInfoActivity.this.finish();
                    }
                }
            });

            tvMatchStatus1.setText("Hi " + prefs.getMemberName() + ",");
            // These three branches match the three outcomes of the click handler above, so the
            // button label describes what tapping it will do.
            if(matchToday)
            {
                if(bothTeamsSubmitted.equalsIgnoreCase("yes"))
                {
                    ivMatchStatus.setImageResource(R.drawable.allthebest);
                    tvMatchInfo.setText("Continue to Scorecard");
                    tvMatchStatus2.setText("All the Best for your Match!");
                }
                else
                {
                    ivMatchStatus.setImageResource(R.drawable.allthebest);
                    tvMatchInfo.setText("Return to Home Page");
                    tvMatchStatus2.setText("All the Best for your Match! You cannot proceed to the scorecard as the Opponent team's player details are not submitted yet");
                }
            }
            else
            {
                ivMatchStatus.setImageResource(R.drawable.noschedule);
                tvMatchInfo.setText("Return to Home Page");
                tvMatchStatus2.setText("You do not have any match scheduled for today");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
