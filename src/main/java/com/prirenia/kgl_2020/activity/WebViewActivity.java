/*
 * Shows the page at AppUtils.link in a WebView under a header holding AppUtils.title, a refresh
 * icon and a back icon. onCreate sets up the header and WebView settings and then calls reload.
 * When the network is up, reload loads the link and installs a WebViewClient. That client shares
 * the pageLoaded and redirected fields across page starts, intercepted navigations and page
 * finishes to decide when the progress dialog is dismissed. Back first walks the WebView's history
 * and only then closes the activity.
 */
package com.prirenia.kgl_2020.activity;

import android.annotation.SuppressLint;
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

public class WebViewActivity extends FragmentActivity {
    /**
     * Set to this activity in onCreate before reload uses it as the context for the network check
     * and the toast.
     */
    Activity hostActivity;
    ProgressDialog progressDialog;
    AppPreferences sessionStore;
    Typeface regularFont, boldFont;
    WebView webView;
    /**
     * Cleared on every page start and every intercepted navigation, and set again only when a page
     * finishes with no redirect pending.
     */
    boolean pageLoaded = true;
    /**
     * Set when a navigation is intercepted while a page is still loading. The finish of that
     * interrupted page then leaves the dialog showing and resets this flag.
     */
    boolean redirected = false;

    @Override
    public void onBackPressed() {
        // Only when there is no earlier page is the WebView destroyed and the activity finished,
        // so the WebView must not be touched after that.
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

        // Any exception in the setup below, such as a null from findViewById, is printed and
        // swallowed, leaving the screen partly built.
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
                    // The refresh icon reuses reload, which clears history and cache and fetches
                    // the link again.
                    reload(null);
                }
            });

            webView = (WebView) findViewById(R.id.web_content);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            // reload catches its own exceptions, so a failed first load still lets the back icon
            // below be wired up.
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

    @SuppressLint("SetJavaScriptEnabled")
    public void reload(View view) {
        try {
            // With no network nothing is loaded and only a toast is shown, so any page already on
            // screen stays.
            if (AppUtils.isNetworkAvailable(hostActivity)) {
                String web_link = AppUtils.link;
                // With a "pdf" extra, the link is URL-encoded as UTF-8 and passed as the url
                // parameter of an embedded viewer page.
                if (getIntent().hasExtra("pdf")) {
                    web_link = "http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(AppUtils.link, "UTF-8");
                }

                AppUtils.log("web_link_ ", "" + web_link);

                // Clearing history here means that after a refresh, back leaves the activity
                // instead of returning to earlier pages.
                webView.clearHistory();
                webView.clearCache(true);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                webView.getSettings().setJavaScriptEnabled(true);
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

                        // Trace: A starts and pageLoaded becomes false. A redirect to B is
                        // intercepted mid-load, so redirected becomes true. A's finish skips the
                        // dismiss and resets redirected. B's finish sets pageLoaded and dismisses
                        // the dialog.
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
                        // A link followed after the page has finished does not count as a
                        // redirect, but both cases mark the new page as not loaded.
                        if (!pageLoaded) {
                            redirected = true;
                        }
                        pageLoaded = false;

                        // Returning true after loading the URL here keeps these navigations inside
                        // this WebView.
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
