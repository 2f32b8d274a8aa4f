/*
 * Shows the page at AppUtils.link in a WebView under a header holding AppUtils.title, a refresh
 * icon and a back icon, using the same flow as WebViewActivity. onCreate builds the header,
 * enables JavaScript and calls reload. reload installs a WebViewClient whose callbacks use the
 * pageLoaded and redirected fields to keep the progress dialog up through redirects. Unlike
 * WebViewActivity, this screen leaves DOM storage and the database at the WebView defaults.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;
import util.AppPreferences;
import util.AppUtils;

public class WebViewScoreActivity extends FragmentActivity {
    Activity hostActivity;
    ProgressDialog progressDialog;
    AppPreferences sessionStore;
    Typeface regularFont, boldFont;
    WebView webView;
    /**
     * Starts true, and becomes true again only when a page finishes while no redirect is pending.
     */
    boolean pageLoaded = true;
    /**
     * Marks a navigation that was intercepted before the current page finished. It lasts for a
     * single page finish.
     */
    boolean redirected = false;

    @Override
    public void onBackPressed() {
        // The WebView is destroyed only when it has no earlier page, just before the activity
        // finishes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copd);

        // Exceptions here are printed and swallowed, so a failure part way leaves later views,
        // such as the back icon, without listeners.
        try {
            hostActivity = this;
            progressDialog = new ProgressDialog(hostActivity);
            sessionStore = new AppPreferences(getApplicationContext());

            regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
            boldFont = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");


            TextView tv_HeaderTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
            tv_HeaderTitle.setText(AppUtils.title);
            tv_HeaderTitle.setTypeface(regularFont);

            ImageView img_arrow = (ImageView) findViewById(R.id.img_arrow);
            img_arrow.setPadding(0, 0, 30, 0);
            img_arrow.setImageResource(R.drawable.refresh);
            img_arrow.setVisibility(View.VISIBLE);
            img_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refresh goes through the same network check, history and cache clearing as
                    // the first load.
                    reload(null);
                }
            });

            webView = (WebView) findViewById(R.id.web_content);
            webView.getSettings().setJavaScriptEnabled(true);
            // Because reload handles its own exceptions, the back icon below is still set up if
            // loading fails.
            reload(null);

            ImageView img_HeaderBack = (ImageView) findViewById(R.id.img_HeaderBack);
            img_HeaderBack.setPadding(30, 0, 0, 0);
            img_HeaderBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload(View view) {
        try {
            // Without a network, only the noInternetMessage toast is shown and the WebView keeps
            // whatever it showed before.
            if (AppUtils.isNetworkAvailable(hostActivity)) {
                String web_link = AppUtils.link;
                // The "pdf" extra only needs to be present, and its value is never read. The link
                // is then URL-encoded and embedded in a viewer URL.
                if (getIntent().hasExtra("pdf")) {
                    web_link = "http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(AppUtils.link, "UTF-8");
                }

                AppUtils.log("web_link_ ", "" + web_link);

                // Because history is cleared on each reload, back after a refresh leaves the
                // screen instead of stepping through pages seen before it.
                webView.clearHistory();
                webView.clearCache(true);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.loadUrl(web_link + "");
                // Redirect tracking keeps the progress dialog up until the final page has loaded.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        pageLoaded = false;
                        progressDialog.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        // Example: with a redirect from A to B, A's finish keeps the dialog up and
                        // resets redirected, and B's finish dismisses the dialog.
                        if (!redirected) {
                            pageLoaded = true;
                        }

                        if (pageLoaded && !redirected) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } else {
                            redirected = false;
                        }
                        AppUtils.log("star_payment ", "" + url);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }


                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Intercepting a navigation while pageLoaded is false means the current
                        // page never finished, so it is treated as a redirect.
                        if (!pageLoaded) {
                            redirected = true;
                        }
                        pageLoaded = false;

                        // Loading the URL in the same view and returning true keeps these
                        // navigations in this activity.
                        view.loadUrl(url);
                        return true;
                    }

                });

            } else {
                Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
