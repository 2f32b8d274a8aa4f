/*
 * Shows the owner's room: a header with a title and a back arrow, plus three handlers that each
 * start another screen (the team's members, the admin assignment and the results). No data passes
 * between them. Each handler builds a plain Intent from hostActivity, so onCreate must have set
 * that field first.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;

import util.StatusBarHelper;

/**
 * The owner's room, opened after an owner or admin logs in: entries for the team's members, the
 * admin assignment and the team's results.
 */
public class OwnersRoomActivity extends FragmentActivity {

    Activity hostActivity;
    Typeface regularFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owners_room);
        // An exception while setting up the header is printed and swallowed, so the layout still
        // shows.
        try {
            hostActivity = this;
            new StatusBarHelper().setStatusBarColor(hostActivity, "#135841");
            regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");

            TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
            headerTitle.setText("Owner's Room");
            headerTitle.setTypeface(regularFont);

            ImageView headerBack = (ImageView) findViewById(R.id.img_HeaderBack);
            headerBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back behaves the same as the system back button.
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the clicked View and ignores it; openAssignAdmin and openResults follow the same
     * pattern, each starting one screen with no extras.
     */
    public void openMyTeam(View view) {
        startActivity(new Intent(hostActivity, MyTeamActivity.class));
    }

    public void openAssignAdmin(View view) {
        startActivity(new Intent(hostActivity, NewOwnerActivity.class));
    }

    public void openResults(View view) {
        startActivity(new Intent(hostActivity, OwnerResultActivity.class));
    }
}
