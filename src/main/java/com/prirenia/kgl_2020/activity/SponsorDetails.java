/*
 * Shows one sponsor's detail screen. onCreate inflates the layout and calls setupLayout, which
 * reads the screen size, header title, sponsor name, company profile and website from
 * AppPreferences and sizes views as integer percentages of the stored screen dimensions.
 * loadSponsorImage takes its image URL from the launching Intent's "sponsor_image" extra rather
 * than from preferences. open_Website writes the link and title into static AppUtils fields and
 * starts SponsorWebsite, or shows a toast when there is no network.
 */
package com.prirenia.kgl_2020.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;

import util.AppPreferences;
import util.AppUtils;
import util.StatusBarHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SponsorDetails extends FragmentActivity {
    AppPreferences settings;
    Typeface regularTypeface,boldTypeface;
    public int screenHeight, screenWidth;

    public void setupLayout() {
        new StatusBarHelper().setStatusBarColor(SponsorDetails.this, "#135841");
        settings = new AppPreferences(SponsorDetails.this);
        // Screen size comes from preferences as strings. Every later padding, margin and size in
        // this class is a percentage of these two values, so they must be assigned before
        // loadSponsorImage runs.
        screenHeight = Integer.parseInt(settings.getScreenHeight());
        screenWidth = Integer.parseInt(settings.getScreenWidth());

        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/bold.ttf");


        TextView headerTitle = (TextView) findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(settings.getHeaderTitle());
        headerTitle.setTypeface(regularTypeface);

        ImageView backView = (ImageView) findViewById(R.id.img_HeaderBack);
        // Integer math truncates: with a width of 1080, 1080*3/100 gives 32 px of left padding.
        backView.setPadding(screenWidth*3/100, 0, 0, 0);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // Called only after screenHeight is assigned, because the image height is derived from it.
        loadSponsorImage();

        ScrollView scrollRoot = (ScrollView) findViewById(R.id.scrollRoot);
        scrollRoot.setPadding(screenWidth*5/100, screenWidth*1/100,screenWidth*5/100, 0);
        // Replacing the params with LinearLayout ones requires the ScrollView's parent to be a
        // LinearLayout. The top margin is 5% of the width, not of the height.
        LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        svParams.setMargins(0, screenWidth * 5/100, 0, 0);  // Here you can set params for left, right, top, bottom
        scrollRoot.setLayoutParams(svParams);

        TextView sponsorName = (TextView) findViewById(R.id.txt_sponsor_name);
        sponsorName.setTypeface(regularTypeface);
        sponsorName.setText(settings.getSponsorName());
        TextView compProfile = (TextView) findViewById(R.id.tv_company_profile);
        compProfile.setTypeface(regularTypeface);
        compProfile.setText(settings.getCompanyProfile());
        Button webUrl = (Button) findViewById(R.id.btn_view_website);
        webUrl.setTypeface(boldTypeface);
        ViewGroup.LayoutParams layoutParams = webUrl.getLayoutParams();
        // The 70% width (756 px for a width of 1080) is only read back into llParams below, and
        // the params object fetched here is then replaced.
        layoutParams.width = (screenWidth * 70) / 100;
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(layoutParams.width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertical margins use the height: with 1920, the top is 96 px and the bottom is 38 px.
        llParams.setMargins(0, screenHeight * 5/100,0, screenHeight*2/100);  // Here you can set params for left, right, top, bottom

        webUrl.setLayoutParams(llParams); // causes layout update
    }

    public void loadSponsorImage() {
        ImageView roundedImageView = (ImageView) findViewById(R.id.image_sponsor_header);
        ViewGroup.LayoutParams layoutParams = roundedImageView.getLayoutParams();
        // The existing params object is changed in place without a setLayoutParams call. The 18%
        // height (345 px for a height of 1920) applies when the view is laid out, which has not
        // yet happened during onCreate.
        layoutParams.height = (screenHeight * 18) / 100;

        String sponsorImage = getIntent().getStringExtra("sponsor_image");
        // DiskCacheStrategy.NONE keeps nothing on disk, so each opening of the screen downloads
        // the image again unless Glide's memory cache still holds it.
        Glide.with(SponsorDetails.this).load(sponsorImage)
                .placeholder(R.drawable.default_)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(roundedImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsor_details);
        setupLayout();
    }

    /**
     * Takes a View so it fits a click-handler signature, and the argument is unused. The link is
     * the stored website parsed and turned back into a string. The SponsorWebsite in this document
     * reads its URL and title from AppPreferences rather than from these static fields.
     */
    public void open_Website(View view) {
        if (AppUtils.isNetworkAvailable(this))  {
            AppUtils.link = Uri.parse(settings.getWebsite()) + "";
            AppUtils.title = settings.getHeaderTitle() + "";
            Intent webIntent = new Intent(SponsorDetails.this,SponsorWebsite.class);
            startActivity(webIntent);
        } else {
            Toast.makeText(SponsorDetails.this,AppUtils.noInternetMessage,Toast.LENGTH_SHORT).show();
        }
    }
}
