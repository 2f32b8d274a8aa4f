/*
 * Opens the league statistics page by reusing WebViewActivity: the link and title go into static
 * AppUtils fields before the inherited onCreate runs.
 */
package com.prirenia.kgl_2020.activity;

import android.os.Bundle;

import util.AppUtils;

/**
 * Statistics page of the league site, shown in the WebViewActivity screen.
 */
public class AnalyticsActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields must be set before super.onCreate, because the inherited setup runs with
        // whatever values they hold at that moment.
        AppUtils.link = "http://api.league.example/league2023/about_details/statistics.php";
        AppUtils.title = "Statistics";
        super.onCreate(savedInstanceState);
    }
}
