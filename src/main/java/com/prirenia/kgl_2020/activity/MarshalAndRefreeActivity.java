/*
 * Points the shared AppUtils link and title at the referee and marshall page, then hands over to
 * WebViewActivity.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;

import util.AppUtils;

/**
 * Referee and marshall page of the league site, shown in the WebViewActivity screen.
 */
public class MarshalAndRefreeActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both static fields are set before super.onCreate runs, so they are in place while the
        // parent builds its screen.
        AppUtils.link = "http://api.league.example/league2023/about_details/referee_and_marshall.php";
        AppUtils.title = "Referee & Marshall";
        super.onCreate(savedInstanceState);
    }
}
