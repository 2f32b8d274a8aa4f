/*
 * Shows the stored sponsor website inside a WebView. onCreate inflates the layout and calls
 * setupWebView, which fills the header from AppPreferences, loads the website URL, enables zoom
 * and installs a client that keeps link navigation inside the same WebView. A non-cancelable
 * progress dialog covers the page and is closed by a fixed timer, not by page-load events.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;

import util.AppPreferences;
import util.StatusBarHelper;

public class SponsorWebsite extends FragmentActivity {
    AppPreferences settings;
    Typeface regularTypeface,boldTypeface;
    ProgressDialog loadingDialog;
    boolean loadingEnabled = true;
    boolean dialogDismissed = false;
    public int screenHeight, screenWidth;
    public void setupWebView() {
        new StatusBarHelper().setStatusBarColor(SponsorWebsite.this, "#135841");
        settings = new AppPreferences(SponsorWebsite.this);
        // The screen dimensions are used here only for the back icon's left padding, 3% of the
        // width.
        screenHeight = Integer.parseInt(settings.getScreenHeight());
        screenWidth = Integer.parseInt(settings.getScreenWidth());

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");


        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(settings.getHeaderTitle());
        headerTitle.setTypeface(regularTypeface);

        ImageView backView = (ImageView) findViewById(R.id.img_HeaderBack);
        backView.setPadding(screenWidth*3/100, 0, 0, 0);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        final WebView webView = (WebView) findViewById(R.id.wb_load);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(false);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(settings.getWebsite());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // The dialog appears after loading has started. Nothing ties its dismissal to the page,
        // since onPageFinished below is empty.
        showLoadingDialog();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    public void showLoadingDialog() {
        loadingDialog = new ProgressDialog(SponsorWebsite.this);
        loadingDialog.setMessage("Loading..");
        // Being non-cancelable, the dialog stays for the full delay even when the page is ready
        // sooner.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The no-argument Handler binds to the calling thread's Looper, here the main thread, so
        // dismiss runs on the UI thread 5000 ms after the dialog is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_website);
        setupWebView();
    }
}
