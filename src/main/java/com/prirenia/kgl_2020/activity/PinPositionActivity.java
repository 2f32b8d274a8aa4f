/*
 * Points the shared AppUtils link and title at the pin position page, then lets WebViewActivity
 * show it.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;

import util.AppUtils;

/**
 * The pin positions of the day's course, shown as a web page from the score card.
 */
public class PinPositionActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the parent finds them when it builds the screen.
        AppUtils.link = "http://api.league.example/league2023/about_details/pin_position.php";
        AppUtils.title = "Pin Position";
        super.onCreate(savedInstanceState);
    }
}
