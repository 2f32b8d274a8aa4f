/*
 * Loads the web page whose link arrives as the "Web_link" extra into a view used as a web view,
 * under a "Score Card" header. onCreate reads the link and calls initViews, which sets up the
 * header and refresh button and makes the first reload call. reload checks connectivity, enables
 * JavaScript, clears history and cache, and loads the link. Back first steps through visited pages
 * and closes the screen only when none remain.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.common.JustifiedTextView;

import util.AppPreferences;
import util.AppUtils;
import util.StatusBarHelper;

public class ShowChartActivity extends FragmentActivity {
    String webLink;
    AppPreferences preferences;
    public int screenHeight;
    public int screenWidth;
    Typeface regularFont;
    Typeface boldFont;
    JustifiedTextView webContent;

    // keeps followed links inside the page view
    private class WebLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void initViews() {
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        this.preferences = new AppPreferences(getApplicationContext());
        this.screenHeight = Integer.parseInt(this.preferences.getScreenHeight());
        this.screenWidth = Integer.parseInt(this.preferences.getScreenWidth());
        this.regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        this.boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");
        TextView textView = (TextView) findViewById(R.id.tv_HeaderTitle);
        textView.setText("Score Card");
        textView.setTypeface(this.regularFont);
        ImageView imageView = (ImageView) findViewById(R.id.img_HeaderBack);
        imageView.setPadding((this.screenWidth * 3) / 100, 0, 0, 0);
        imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowChartActivity.this.onBackPressed();
                    }
                });
        ImageView refreshButton = (ImageView) findViewById(R.id.img_arrow);
        refreshButton.setPadding(0, 0, (this.screenWidth * 3) / 100, 0);
        refreshButton.setImageResource(R.drawable.refresh);
        refreshButton.setColorFilter(Color.WHITE);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A refresh repeats the whole setup, so history and cache are cleared each
                        // time.
                        ShowChartActivity.this.reload(null);
                    }
                });
        reload(null);
    }

    @Override
    public void onBackPressed() {
        // webContent is assigned only by reload while online, so when no page was loaded, back
        // simply finishes.
        if (this.webContent != null && this.webContent.canGoBack()) {
            this.webContent.goBack();
        } else {
            finish();
        }
    }

    public void reload(View view) {
        try {
            if (isNetworkConnected()) {
                this.webContent = (JustifiedTextView) findViewById(R.id.web_content);
                this.webContent.setWebViewClient(new WebLinkClient());
                WebSettings settings = this.webContent.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDisplayZoomControls(true);
                this.webContent.getSettings().setJavaScriptEnabled(true);
                // Clearing history before loading makes back after a refresh close the screen
                // rather than return to earlier pages.
                this.webContent.clearHistory();
                this.webContent.clearCache(true);
                this.webContent.loadUrl(this.webLink);
            } else {
                // Offline, nothing is loaded and a long toast shows AppUtils.noInternetMessage.
                Toast.makeText(this, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        try {
            Intent intent = getIntent();
            // Without extras, webLink stays null.
            if (intent.getExtras() != null) {
                this.webLink = intent.getStringExtra("Web_link");
            }
            initViews();
            AppUtils.log("web_link_54 ", this.webLink);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
