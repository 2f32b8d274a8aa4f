/*
 * Shows one member's profile: name, photo, handicap, tee-off colour and two pages of played
 * matches, for the current year and the previous year. onCreate creates the Volley queue, sets up
 * the views and click handlers, and resolves the member from the intent extras or, with none, from
 * stored preferences. It then posts the member to the details service and fills the screen from
 * the JSON reply. The rank, tee-off and credential actions share the mutable fields memberId,
 * memberRank, teeOffColour, mobile and otp. Server replies write these fields and later clicks
 * read them. All requests share one progress dialog, and the queue is stopped in onDestroy.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TeamPagerAdapter;
import app.parser.MatchItemParser;
import util.AppPreferences;
import util.AppUtils;
import util.StatusBarHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MemberDetailsActivity extends FragmentActivity
{
    Activity activity;
    AppPreferences prefs;

    /**
     * memberRank holds "C" or "M" and teeOffColour holds a colour name; both start with defaults
     * that the details reply replaces. mobile and otp stay empty until a credentials reply
     * succeeds, and an empty mobile is what triggers a refetch.
     */
    String memberName, teamName, memberRank = "M", teeOffColour = "White", mobile = "", otp = "";
    CharSequence[] colourOptions, rankOptions;
    NetworkInfo wifiInfo, mobileInfo;
    Typeface regularFont, boldFont;
    ConnectivityManager connectivityManager;

    public int screenHeight, screenWidth;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private String loadingMessage = "Loading...", memberId = "";

    /**
     * Raw lists, index-aligned: pageTitles[i] labels the match array in pageData[i]. Entries are
     * appended in the details response handler.
     */
    ArrayList pageTitles = new ArrayList(), pageData = new ArrayList();
    ImageView profileImg;
    TextView tvHeaderTitle, tvTeamName, tvTotalPlayed, tvHandicap, tvName, tvAssignAsCaptain, tvChangeTeeOff, tvShowCredentials;
    RecyclerView rvWonList;
    TabLayout tabLayout;
    TeamPagerAdapter pagerAdapter;

    boolean openedFromCaptainRoom = false;

    /**
     * Turns each JSON array into one pager item by passing its position to MatchItemParser. With
     * the order used in onCreate, index 0 is the current-year data and index 1 is the
     * previous-year data, and the result keeps that order.
     */
    private List buildMatchItems(ArrayList pageData)
    {
        List matchList = new ArrayList();
        for(int i = 0; i < pageData.size(); i++)
        {
            JSONArray ja = (JSONArray)pageData.get(i);
            Object tempItem = MatchItemParser.parseMatchItem("Member Details", i, ja);
            matchList.add(tempItem);
        }
        return matchList;
    }

    /**
     * Closes the shared dialog only if it exists and is on screen, so every success, error and
     * finally path can call it without checks.
     */
    private void dismissDialog()
    {
        if(progressDialog != null && progressDialog.isShowing())
            { progressDialog.dismiss(); }
    }

    /**
     * Asks for the active network on each call instead of using the wifiInfo and mobileInfo
     * fields. The result is false when there is no active network or it is not connected.
     */
    private boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Maps a colour name, in any letter case, to a layer drawable behind the handicap text. For
     * example "Red" or "RED" gives layer_red. Any other value, including "GRAY", falls back to
     * layer_gray. A null colour throws, and the catch leaves the background unchanged.
     */
    private void setTeeOffBackground(String colour)
    {
        try
        {
            if(colour.equalsIgnoreCase("WHITE"))
            {
                tvTotalPlayed.setBackgroundResource(R.drawable.layer_white);
            }
            else if(colour.equalsIgnoreCase("GRAY"))
            {
                tvTotalPlayed.setBackgroundResource(R.drawable.layer_gray);
            }
            else if(colour.equalsIgnoreCase("RED"))
            {
                tvTotalPlayed.setBackgroundResource(R.drawable.layer_red);
            }
            else if(colour.equalsIgnoreCase("YELLOW"))
            {
                tvTotalPlayed.setBackgroundResource(R.drawable.layer_yellow);
            }
            else
            {
                tvTotalPlayed.setBackgroundResource(R.drawable.layer_gray);
            }
        }
        catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * The dialog is built once and reused by every request. The message is set only on first
     * creation, so later calls show the first message whatever they pass.
     */
    private void showProgress(String message)
    {
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    /**
     * Posts the member id to the credentials service. Only a reply with process_status "YES"
     * stores mobile and otp; any other reply or parse failure leaves them as they were. Nothing is
     * displayed here: the credentials button reads the stored values on its next tap.
     */
    public void fetchCredentials()
    {
        try
        {
            if(isNetworkConnected())
            {
                showProgress(loadingMessage);
                StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/season2023/ws_show_user_credentials.php", new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        handleResponse(response);
                    }

                    public void handleResponse(String response)
                    {
                        try
                        {
                            JSONObject jo = new JSONObject(response);
                            if(jo.optString("process_status").equalsIgnoreCase("YES"))
                            {
                                mobile = jo.optString("mobile");
                                otp = jo.optString("otp");
                            }
                        }
                        catch (Exception e) { e.printStackTrace(); }
                        finally { dismissDialog(); }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError errorResponse)
                    {
                        dismissDialog();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // memberId is read when the request is sent, so it is the value set in
                        // onCreate, not an empty field from before the extras were read.
                        params.put("the_player_id", memberId);
                        return params;
                    }
                };
                requestQueue.add(request);
            }
            else
            {
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Binds the layout views and installs the click handlers. It runs after activity is assigned
     * in onCreate, because the status bar helper, the fonts and every dialog use that reference.
     */
    private void initViews()
    {
        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        //Link views from layout to Java widgets
        tvTeamName = (TextView)findViewById(R.id.tv_team_name);
        profileImg = (ImageView)findViewById(R.id.profileImg);
        tvTotalPlayed = (TextView)findViewById(R.id.tv_total_played);
        tvHandicap = (TextView)findViewById(R.id.tv_handicap);
        tvName = (TextView)findViewById(R.id.tv_name);
        rvWonList = (RecyclerView)findViewById(R.id.rv_member_wonlist);

        StatusBarHelper statusBar;
        statusBar = new StatusBarHelper();
        statusBar.setStatusBarColor(activity, "#135841");

        prefs = new AppPreferences(getApplicationContext());
        screenHeight = Integer.parseInt(prefs.getScreenHeight());
        screenWidth = Integer.parseInt(prefs.getScreenWidth());
        // Both fonts are loaded from the app assets; only regularFont is applied here, to the
        // header.
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/bold.ttf");

        tvHeaderTitle = (TextView)findViewById(R.id.tv_HeaderTitle);
        tvHeaderTitle.setText("Member Details");
        tvHeaderTitle.setTypeface(regularFont);

        ImageView headerBack = (ImageView)findViewById(R.id.img_HeaderBack);
        // The back arrow is inset by 3% of the screen width, e.g. 720 * 3 / 100 = 21 pixels.
        headerBack.setPadding(screenWidth * 3 / 100, 0, 0, 0);
        headerBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) { MemberDetailsActivity.this.onBackPressed(); }
        });

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        tvAssignAsCaptain = (TextView)findViewById(R.id.tv_assign_as_captain);
        tvAssignAsCaptain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows a two-item picker with the member's current rank in bold. The rank is read
                // from memberRank at tap time, so it reflects the last successful update.
                try
                {
                    // matches needs the whole string to be "C", so only an exact "C" counts as
                    // captain.
                    if(memberRank.matches("C"))
                    {
                        rankOptions = new CharSequence[] {Html.fromHtml("<b>Captain</b>"), "Player"};
                    }
                    else
                    {
                        rankOptions = new CharSequence[] {"Captain", Html.fromHtml("<b>Player</b>")};
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");

                    builder.setItems(rankOptions, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String rankCode;
                            // The bold option is a Spanned, whose toString drops the markup and
                            // yields plain "Captain". Choosing Captain sends "C"; choosing Player
                            // sends "M".
                            if(rankOptions[which].toString().equals("Captain"))
                            {
                                rankCode = "C";
                            }
                            else
                            {
                                rankCode = "M";
                            }

                            updateRank(rankCode);
                        }

                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    builder.show();
                }
                catch (Exception e){e.printStackTrace();}
            }
        });

        tvChangeTeeOff = (TextView)findViewById(R.id.tv_change_tee_off);
        tvShowCredentials = (TextView)findViewById(R.id.tv_show_credentials);
        tvShowCredentials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // With credentials already stored they are shown at once. Otherwise a fetch
                    // starts and the user must tap again after it returns, since the fetch does
                    // not open the dialog itself.
                    if(!mobile.matches(""))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Mobile - " + mobile);
                        builder.setMessage("OTP - " + otp);

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                //Nothing to do
                            }
                        });
                        builder.setCancelable(true);
                        builder.show();
                    }
                    else
                    {
                        if(isNetworkConnected())
                        {
                            Toast.makeText(activity, "Try again...", Toast.LENGTH_SHORT).show();
                            fetchCredentials();
                        }
                        else
                        {
                            Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch (Exception e){e.printStackTrace();}
            }
        });
        tvChangeTeeOff.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The current colour is shown in bold among the three choices; an unknown
                    // colour shows all three plain.
                    if(teeOffColour.equalsIgnoreCase("WHITE"))
                    {
                        colourOptions = new CharSequence[] {"Red", Html.fromHtml("<b>White</b>"), "Yellow"};
                    }
                    else if(teeOffColour.equalsIgnoreCase("RED"))
                    {
                        colourOptions = new CharSequence[] {Html.fromHtml("<b>Red</b>"), "White", "Yellow"};
                    }
                    else if(teeOffColour.equalsIgnoreCase("YELLOW"))
                    {
                        colourOptions = new CharSequence[] {"Red", "White", Html.fromHtml("<b>Yellow")};
                    }
                    else
                    {
                        colourOptions = new CharSequence[] {"Red", "White", "Yellow"};
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("");

                    builder.setItems(colourOptions, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The picked label is upper-cased before sending, e.g. "White" becomes
                            // "WHITE". That same string is sent to the server, passed to
                            // setTeeOffBackground and stored in teeOffColour.
                            updateTeeOff(colourOptions[which].toString().toUpperCase());
                        }

                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    builder.show();
                }
                catch (Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Posts the member id and new tee-off type and shows the server's process_message either way.
     * Only process_status "YES" recolours the handicap background and updates teeOffColour, so a
     * rejected change keeps the old colour in both the view and the next picker.
     */
    public void updateTeeOff(final String teeOffType)
    {
        try
        {
            if(isNetworkConnected())
            {
                showProgress(loadingMessage);
                StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/season2023/ws_update_participant_tee_off.php", new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        handleResponse(response);
                    }

                    public void handleResponse(String response)
                    {
                        try
                        {
                            JSONObject jo = new JSONObject(response);
                            Toast.makeText(activity, jo.optString("process_message"), Toast.LENGTH_SHORT).show();
                            if(jo.optString("process_status").equalsIgnoreCase("YES"))
                            {
                                setTeeOffBackground(teeOffType);
                                teeOffColour = teeOffType;
                            }
                        }
                        catch (Exception e) { e.printStackTrace(); }
                        finally { dismissDialog(); }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError errorResponse)
                    {
                        dismissDialog();
                        Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("member_id", memberId);
                        params.put("teeoff_type", teeOffType);
                        return params;
                    }
                };
                requestQueue.add(request);
            }
            else
            {
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Posts the member id and the new rank code. memberRank changes only when the server answers
     * process_status "YES", so the next rank picker bolds the confirmed rank, not merely the
     * requested one.
     */
    public void updateRank(final String rank)
    {
        try
        {
            if(isNetworkConnected())
            {
                showProgress(loadingMessage);
                StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/season2023/ws_update_participant_rank.php", new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        handleResponse(response);
                    }

                    public void handleResponse(String response)
                    {
                        try
                        {
                            JSONObject jo = new JSONObject(response);
                            Toast.makeText(activity, jo.optString("process_message"), Toast.LENGTH_SHORT).show();
                            if(jo.optString("process_status").equalsIgnoreCase("YES"))
                            {
                                memberRank = rank;
                            }
                        }
                        catch (Exception e) { e.printStackTrace(); }
                        finally { dismissDialog(); }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError errorResponse)
                    {
                        dismissDialog();
                        Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("member_id", memberId);
                        params.put("member_rank", rank);
                        return params;
                    }
                };
                requestQueue.add(request);
            }
            else
            {
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onBackPressed() { MemberDetailsActivity.this.finish(); }

    @Override
    protected void onDestroy()
    {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        activity = MemberDetailsActivity.this;
        // The queue must exist before initViews, because click handlers and the requests below add
        // to it.
        requestQueue = Volley.newRequestQueue(activity);

        try
        {
            initViews();

            // Extras come from another screen viewing some member; with no extras the screen shows
            // the signed-in member from preferences. With extras, a missing key leaves that field
            // null.
            Bundle b = getIntent().getExtras();
            if(b != null)
            {
                memberName = b.getString("member_name");
                teamName = b.getString("team_name");
                memberId = b.getString("member_id");
                Intent intent = getIntent();
                if(intent.hasExtra("redirect"))
                {
                    String redirect = intent.getStringExtra("redirect");
                    // Only the exact value "captain_room" unlocks the refresh icon and the
                    // automatic credentials fetch at the end of onCreate.
                    if(redirect.matches("captain_room"))
                    {
                        openedFromCaptainRoom = true;
                    }
                }
            }
            else
            {
                memberName = prefs.getMemberName();
                memberId = prefs.getMemberId();
                teamName = prefs.getTeamName();
            }

            // The guided tour of the tee-off badge and the match tabs runs only while the stored
            // flag is "true". The flag is cleared right after the tour starts, so it appears once.
            if(prefs.getShowcaseFlag().equalsIgnoreCase("true"))
            {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500);

                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
                sequence.setConfig(config);

                sequence.addSequenceItem(tvTotalPlayed, "Tee off colours", "GOT IT");
                sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                        .setTarget(tabLayout)
                        .setDismissText("GOT IT")
                        .withRectangleShape()
                        .setContentText("Details of matches played")
                        .build());

                sequence.start();

                prefs.setShowcaseFlag("false");
            }

            tvTeamName.setText(teamName);

            if(isNetworkConnected())
            {
                showProgress(loadingMessage);

                StringRequest request = new StringRequest(Request.Method.POST, "https://league.example/season2023/sql_show_member_details.php", new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        handleResponse(response);
                    }

                    public void handleResponse(String response)
                    {
                        try
                        {
                            // Every field is read with getString or getJSONArray, so a missing key
                            // throws. The catch then leaves the later views unfilled, and finally
                            // still closes the dialog.
                            JSONObject jo = new JSONObject(response);
                            String processStatus = jo.getString("process_status");
                            String processMessage = jo.getString("process_message");

                            String participantName = jo.getString("the_participant_name");
                            String totalHandicap = jo.getString("the_handicap");
                            teeOffColour = jo.getString("colour");
                            memberRank = jo.getString("member_rank");
                            String colourCode = jo.getString("colour_code");
                            String participantImageName = jo.getString("participant_image");

                            JSONArray playedData = jo.getJSONArray("played_data");
                            JSONArray previousYearData = jo.getJSONArray("previous_year_played_data");

                            // Titles and data are appended in matching order, so each tab title
                            // stays paired with its match array.
                            pageTitles.add("Current Year");
                            pageTitles.add("Previous Year");

                            pageData.add(playedData);
                            pageData.add(previousYearData);

                            List items = buildMatchItems(pageData);

                            pagerAdapter = new TeamPagerAdapter(getSupportFragmentManager(), items, pageTitles);
                            ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
                            pager.setAdapter(pagerAdapter);

                            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
                            tabLayout.setupWithViewPager(pager);

                            // Applied after teeOffColour is taken from the reply, so the badge
                            // matches the stored colour that the tee-off picker will bold.
                            setTeeOffBackground(teeOffColour);

                            // Skipping the disk cache loads the photo from its source on every
                            // open, so a changed image is shown at once.
                            Glide.with(activity)
                                    .load(participantImageName)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .dontAnimate()
                                    .into(profileImg);

                            // The badge and the handicap line both show the_handicap; the badge
                            // differs only by its tee-off background.
                            tvTotalPlayed.setText(totalHandicap);
                            tvHandicap.setText("HANDICAP: " + totalHandicap);
                            tvHeaderTitle.setText(participantName);
                            tvName.setText(participantName);

                        }
                        catch (Exception e) { e.printStackTrace(); }
                        finally { dismissDialog(); }
                    }

                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError errorResponse)
                    {
                        dismissDialog();
                        Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("member_name", memberName);
                        params.put("team_name", teamName);
                        params.put("member_id", memberId);
                        return params;
                    }
                };
                requestQueue.add(request);
            }
            else
            {
                Toast.makeText(activity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
            }
            
            // The refresh icon is hidden and disabled by default and turned on only for the
            // captain-room entry, where it re-runs the credentials fetch.
            ImageView imgRefresh = (ImageView)findViewById(R.id.img_Refresh);
            imgRefresh.setVisibility(View.INVISIBLE);
            imgRefresh.setClickable(false);
            if(openedFromCaptainRoom == true)
            {
                imgRefresh.setVisibility(View.VISIBLE);
                imgRefresh.setClickable(true);
                imgRefresh.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        fetchCredentials();
                    }
                });

                // Fetches credentials right away so the credentials button can usually show them
                // on the first tap.
                fetchCredentials();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
