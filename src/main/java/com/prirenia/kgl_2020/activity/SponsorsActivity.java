/*
 * Lists sponsors in a grid filled from a remote endpoint. onCreate calls setupViews, which wires
 * the header and the empty view and then triggers fetchSponsors through loadListData.
 * fetchSponsors checks connectivity, shows a progress dialog, clears the shared sponsors list and
 * runs an HttpRequest. Its callback parses the JSON reply into SponsorItem objects, fills the list
 * and binds a new SponsorAdapter to the grid. Both callbacks close the dialog.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;

import app.adapter.SponsorAdapter;

import java.util.ArrayList;

import util.HttpRequest;
import util.NetworkUtils;
import util.StatusBarHelper;

import model.SponsorItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsActivity extends FragmentActivity {
    Typeface regularTypeface,boldTypeface;
    /**
     * Raw ArrayList shared between fetchSponsors and the adapter it creates. It is cleared at the
     * start of every fetch, so repeated fetches do not pile up duplicate entries.
     */
    ArrayList sponsors = new ArrayList<>();
    GridView sponsorGrid;

    public void fetchSponsors() {
        if (NetworkUtils.isOnline(SponsorsActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(SponsorsActivity.this);
            progressDialog.setCancelable(false);
            // Removing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            sponsors.clear();
            HttpRequest httpRequest = new HttpRequest(this,"http://golf.example/api/show_sponsors_details.php");
            httpRequest.setCallback(new HttpRequest.Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject sponsorObj = new JSONObject(result);
                        // The status check is exact and case-sensitive: only "YES" counts. Any
                        // other value, or a missing key, shows process_msg as a toast instead,
                        // which is empty when that key is absent too.
                        if (sponsorObj.optString("process_sts").equals("YES")) {
                            JSONArray sponsorItems = sponsorObj.getJSONArray("sponsors_details");
                            for (int i = 0; i < sponsorItems.length(); i++) {
                                // Each entry has its own try, so a JSONException on one entry is
                                // logged, that sponsor is skipped and the remaining ones are still
                                // added.
                                try {
                                    JSONObject sponsorItem = sponsorItems.getJSONObject(i);
                                    // Integer.parseInt throws NumberFormatException on a missing
                                    // or non-numeric id. That exception is not a JSONException, so
                                    // neither catch handles it, though the finally block still
                                    // closes the dialog.
                                    SponsorItem item = new SponsorItem(
                                            Integer.parseInt(sponsorItem.optString("id")),
                                            sponsorItem.optString("ordering"),
                                            sponsorItem.optString("sponsor"),
                                            sponsorItem.optString("image"),
                                            sponsorItem.optString("thumbnail"),
                                            sponsorItem.optString("website"),
                                            sponsorItem.optString("contact_no"),
                                            sponsorItem.optString("description"),
                                            sponsorItem.optString("contact_name"),
                                            sponsorItem.optString("contact_no"),
                                            sponsorItem.optString("description"),
                                            sponsorItem.optString("company_profile"),
                                            sponsorItem.optString("phone"),
                                            sponsorItem.optString("company_profile"),
                                            sponsorItem.optString("designation"));
                                    sponsors.add(item);
                                } catch (JSONException e) { e.printStackTrace();  }

                            }
                            // A fresh adapter is built on every successful reply. With zero items,
                            // the grid falls back to tv_no_data as its empty view.
                            SponsorAdapter sponsorAdapter = new SponsorAdapter(SponsorsActivity.this, sponsors);
                            sponsorGrid.setAdapter(sponsorAdapter);
                        } else {showToast(sponsorObj.optString("process_msg")); }
                    } catch (JSONException e) {  e.printStackTrace();  }
                    finally {
                        // finally runs on every way out of the try, including the status toast and
                        // the parse failure, so the non-cancelable dialog always closes once a
                        // reply arrives.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
                @Override
                public void onError(String error) {
                    // On failure only the dialog closes. The sponsors list stays cleared and no
                    // message is shown.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
            httpRequest.execute();
        } else {
            showToast("No Internet Connection");
        }
    }


    public void setupViews() {
        new StatusBarHelper().setStatusBarColor(SponsorsActivity.this, "#135841");

        sponsorGrid = (GridView) findViewById(R.id.gv_sponsor);
        sponsorGrid.setEmptyView(findViewById(R.id.tv_no_data));

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");

        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText("Sponsors & Partners");
        headerTitle.setTypeface(regularTypeface);

        ImageView backView = (ImageView) findViewById(R.id.img_HeaderBack);
        // This is a fixed 30 px, unlike the other screens here, which use 3% of the stored screen
        // width.
        backView.setPadding(30, 0, 0, 0);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        // Passing null is harmless because loadListData ignores its View.
        loadListData(null);
    }

    public void showToast(String message) {
        Toast.makeText(SponsorsActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The View parameter lets this act as a layout click handler as well as being called directly.
     * Every call starts a new fetch.
     */
    public void loadListData(View view) { fetchSponsors(); }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);
        setupViews();
    }
}
