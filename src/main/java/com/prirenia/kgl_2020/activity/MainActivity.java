/*
 * Drives the home screen: it builds a grid of menu tiles, a swipeable live-score slider with page
 * dots, a header banner and an advert, and sends taps on to other screens or web pages. onCreate
 * runs initialize() first to load preferences and find the shared views, then sends a version
 * check, sets up the slider, calls loadLiveScore(), and fills the menu grid in a finally block so
 * the grid appears even if earlier setup threw. Volley handles the version, live-score and login
 * requests, and AsyncHttpClient handles the banner; their callbacks update views, the shared
 * matchList and the stored AppPreferences. Pages opened in WebViewActivity get their URL and title
 * from the static AppUtils.link and AppUtils.title, which are set just before each start.
 * loginUser() is the silent re-login for a stored owner or captain session, and it picks the next
 * screen from the server's member type and admin status.
 */
package com.prirenia.kgl_2020.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prirenia.DGCL2023.R;
import com.prirenia.kgl_2020.GridViewScrollable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.MenuAdapter;
import adapter.SliderAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import playalong.PlayAlongActivity;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import model.MatchSchedule;
import session.AppSession;
import util.AppPreferences;
import util.AppUtils;
import util.NetworkUtils;
import util.OwnerMember;
import util.StatusBarHelper;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Keeps all home-screen state in instance fields that the lifecycle methods and the asynchronous
 * callbacks share; Volley delivers its callbacks on the main thread, so they read and write these
 * fields directly.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Loaded from assets/fonts/regular.ttf in initialize(); it stays null if initialize() throws
     * before reaching that line.
     */
    Typeface regularFont;

    /**
     * Created in initialize(). The version check, the first-launch check, logins and live-score
     * requests all read it, so initialize() must run before any of them.
     */
    AppPreferences prefs;

    /**
     * The slider and its adapter are created in initViewPager() and replaced by loadLiveScore()
     * whenever new slides arrive.
     */
    private ViewPager sliderPager;
    private LinearLayout liveScoreLayout;
    private SliderAdapter sliderAdapter;

    /**
     * Raw list of OwnerMember tiles built in onCreate's finally block; the order of the list is
     * the order of the tiles in the grid.
     */
    private ArrayList menuItems = new ArrayList();

    ImageView headerImage;
    LinearLayout dotsLayout, showMessageLayout;

    /**
     * Set from loginUser replies. Only when todaysMatch and playingToday are both YES is
     * MatchInfoActivity told that a match is on today.
     */
    String todaysMatch = "";
    String playingToday = "";
    /**
     * The last login reply's status and message, kept after the callback ends.
     */
    String processStatus;
    String processMessage;
    /**
     * Matches shown in the slider. SliderAdapter receives this list and updateDots sizes the dot
     * row from it, so loadLiveScore clears and refills this same list.
     */
    private ArrayList matchList = new ArrayList();


    /**
     * Set to this activity as the first step of onCreate. Adapters, dialogs, requests and Glide
     * use it as their Context, and it is null before that step.
     */
    Activity hostActivity;
    /**
     * Replaced by a new dialog whenever a request starts and none is showing; callbacks dismiss
     * whichever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Parsed from the preference strings in initialize(); both stay 0 if parsing throws.
     */
    public int tournamentId;
    public int seasonId;

    /**
     * messageText shows the per-user message from the live-score reply. noResultText takes the
     * slider's place when there are no slides, and a tap on it retries the request.
     */
    TextView messageText, noResultText;

    /**
     * Binds the slider to a fresh, empty matchList and draws the dots for page 0; with an empty
     * list updateDots only clears the dot row. dotsLayout must already be set by initialize(),
     * otherwise the dot update throws and is only logged.
     */
    private void initViewPager() {
        sliderPager = (ViewPager) findViewById(R.id.vp_slider);
        liveScoreLayout = (LinearLayout) findViewById(R.id.ll_live_score);
        matchList = new ArrayList();
        // A new empty list replaces any earlier one, so the adapter and every later refresh share
        // this instance.
        sliderAdapter = new SliderAdapter(hostActivity, matchList);
        sliderPager.setAdapter(sliderAdapter);
        updateDots(0);
        // Only page selection matters here; the scroll and state-change callbacks are left empty.
        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws every dot so that only the page just selected is highlighted.
                updateDots(position);
            }
        });
    }

    /**
     * Rebuilds the page indicator from scratch: one small outline dot per match, then the dot at
     * currentPage is enlarged and filled. For three matches and currentPage 1, three black 16 by
     * 16 pixel dots are added with 2 pixel side margins, and the second becomes 20 by 20 with 4
     * pixel margins, filled green with a dark stroke. currentPage must be below matchList.size();
     * an index out of range throws inside the try, is logged, and only the plain dots remain.
     */
    private void updateDots(int currentPage) {
        try {
            TextView[] dots;
            // Removing the old views first keeps the number of dots equal to the list size after
            // every refresh.
            dotsLayout.removeAllViews();
            if (matchList.size() > 0) {
                int dotsCount = matchList.size();
                dots = new TextView[dotsCount];
                for (int i = 0; i < dots.length; i++) {
                    dots[i] = new TextView(hostActivity);
                    dots[i].setGravity(Gravity.CENTER);
                    applyDotStyle(dots[i], Color.BLACK, Color.BLACK, "non_solid");
                    // LayoutParams take raw pixels, so the dot size does not scale with screen
                    // density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
                    params.setMargins(2, 0, 2, 0);
                    dots[i].setLayoutParams(params);
                    dotsLayout.addView(dots[i]);
                }

                // Always true at this point because the list is non-empty; the guard keeps
                // dots[currentPage] from being read on a zero-length array.
                if (dots.length > 0) {
                    applyDotStyle(dots[currentPage], getResources().getColor(R.color.new_green_code), getResources().getColor(R.color.colorPrimaryDark), "solid");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                    params.setMargins(4, 0, 4, 0);
                    dots[currentPage].setLayoutParams(params);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when at least one installed activity accepts the intent as a default action.
     * openSocialMedia checks this before startActivity, which throws ActivityNotFoundException
     * when nothing can handle the intent.
     */
    private boolean hasActivityFor(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolvedActivities.size() > 0;
    }


    /**
     * Counts the device as online whenever an active network is reported, without asking whether
     * that network is connected; a null result means no network at all.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Maps a tile code to its screen by a case-insensitive match against the codes set in
     * onCreate; a code with no branch does nothing. Each opener gets a null View, so none of them
     * may read its view argument. An exception while a screen starts is logged and the home screen
     * stays.
     */
    private void openMenuItem(String menuItem) {
        try {

            if (menuItem.equalsIgnoreCase("About")) {
                openAbout(null);
            } else if (menuItem.equalsIgnoreCase("Copd")) {
                openCOPD(null);
            } else if (menuItem.equalsIgnoreCase("Committee")) {
                openCommittee(null);
            } else if (menuItem.equalsIgnoreCase("Sponsors")) {
                openSponsors(null);
            } else if (menuItem.equalsIgnoreCase("OwnersAndTeams")) {
                openTeam(null);
            } else if (menuItem.equalsIgnoreCase("LeaderBoard")) {
                openLeaderBoard(null);
            } else if (menuItem.equalsIgnoreCase("Statistics")) {
                openAnalytics(null);
            } else if (menuItem.equalsIgnoreCase("Notifications")) {
                openNotification(null);
            } else if (menuItem.equalsIgnoreCase("RefereeAndMarshall")) {
                marshal_and_referee(null);
            } else if (menuItem.equalsIgnoreCase("PlayAlong")) {
                play_along(null);
            } else if (menuItem.equalsIgnoreCase("AppVersion")) {
                openPlatyStore(null);
            } else if (menuItem.equalsIgnoreCase("Social")) {
                openSocialMedia();
            } else if (menuItem.equalsIgnoreCase("ReservePlayers")) {
                openReservePlayers();
            } else if (menuItem.equalsIgnoreCase("Last_Year_Highlights")) {
                openLastYearHighlights();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back never leaves at once; showExitDialog asks first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Yes calls finishAffinity, which finishes this activity and every activity below it in the
     * same task. No, back and outside taps only close the dialog, because it is cancelable.
     */
    public void showExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finishAffinity();
                    // close the app
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // cancel dialog
                }
            });
            Dialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        try {
            // Must come first: initialize(), the dialogs and the requests below all use
            // hostActivity as their Context.
            hostActivity = MainActivity.this;
            progressDialog = new ProgressDialog(MainActivity.this);

            // Must run before everything below. It creates prefs and finds dotsLayout,
            // messageText, showMessageLayout and noResultText, which the slider, the live-score
            // request and the showcase all use.
            initialize();

            // Asks the server for the current app version with method 1, which is Volley's POST,
            // sending device_type=ANDROID. current_app_version is compared as a float with the
            // local 2.2, the number also shown on the Version tile. For example, a reply of 2.3 is
            // greater than 2.2 and shows a dialog; 2.2 or lower shows nothing; an empty or
            // non-numeric value makes parseFloat throw, which is caught and logged.
            StringRequest checkIOSVesion = new StringRequest(1, "http://api.league.example/league2023/show_app_version.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.optString("process_status");
                        jsonObject.optString("process_message");
                        String currentAppVersoin = jsonObject.optString("current_app_version");
                        String mandatory = jsonObject.optString("mandatory");

                        float updatedVersion = Float.parseFloat(currentAppVersoin);
                        float localVersion = Float.parseFloat("2.2");
                        if (updatedVersion > localVersion) {
                            // Only the word No, in any case, makes the update optional. Any other
                            // value, including an empty or missing mandatory field, leads to the
                            // blocking dialog in the else branch.
                            if (mandatory.equalsIgnoreCase("No")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(hostActivity);
                                alertDialogBuilder.setMessage("Update is available. Do you want to update?").setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    // Opens the store listing for this package, then
                                                    // finishAffinity closes the app. If no activity can
                                                    // handle the URL, startActivity throws, the catch
                                                    // logs it, and finishAffinity is skipped.
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    finishAffinity();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Declining only closes the dialog; the check runs again
                                        // the next time onCreate runs.
                                        dialog.dismiss();
                                    }
                                });
                                Dialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCancelable(true);
                                alertDialog.show();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(hostActivity);
                                alertDialogBuilder.setMessage("Update is available. Please update the app.").setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                                    finishAffinity();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                Dialog alertDialog = alertDialogBuilder.create();
                                // Neither back nor an outside tap can close this dialog, so the
                                // only way out is Ok, which opens the store and closes the app.
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley failure, server errors included, is shown as the general
                    // no-internet message.
                    Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map getParams() {
                    Map params = new HashMap();
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };
            // Adding the request returns at once; the listeners above run later on the main
            // thread, after onCreate has finished.
            Volley.newRequestQueue(hostActivity).add(checkIOSVesion);


            // initViewPager must run before loadLiveScore, which uses sliderPager and
            // sliderAdapter; both need the views found in initialize().
            initViewPager();
            loadLiveScore();

            // The flag is kept as a string, so only the text true, in any case, starts the
            // walkthrough.
            if (prefs.getFirstLaunch().equalsIgnoreCase("true")) {

                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(500L);


                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(MainActivity.this);
                sequence.setConfig(config);
                // Highlights the message strip, showMessageLayout, which initialize() must already
                // have found.
                sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                        .setTarget(showMessageLayout)
                        .setDismissText("GOT IT")
                        .withRectangleShape()
                        .setContentText("Welcome to " + getResources().getString(R.string.app_name) + ". Stay updated on live screen")
                        .build());
                sequence.start();

                // Saved right after start(), so the tour does not come back even if the user
                // leaves before dismissing it.
                prefs.setFirstLaunch("false");
            }


            LinearLayout llGtAwards = findViewById(R.id.ll_gt_awards);

            // Opens the awards page in an outside browser, not in WebViewActivity, and only when a
            // network is reported.
            llGtAwards.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (isNetworkAvailable()) {
                                                      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.league.example/league2023/about_details/awards.php"));
                                                      startActivity(browserIntent);
                                                  } else {
                                                      Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
                                                  }
                                              }
                                          }
            );

            // Looked up again after initialize(); the retry listener below goes on this view.
            noResultText = (TextView) findViewById(R.id.tv_no_result_score);

            // Tapping the no-result text runs the live-score request again.
            noResultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLiveScore();
                }
            });

            //Handle Notification for Android 13+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Since Android 13, posting notifications needs a runtime permission; the request
                // is made only when it is not yet granted, and 1100 is the request code that comes
                // back with the result.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            1100);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether or not the block above threw, so the tile grid always appears. Each
            // OwnerMember has a code, which openMenuItem matches later, an icon and a title.
            menuItems = new ArrayList();
            OwnerMember bean = new OwnerMember();
            bean.setCode("About");
            bean.setIcon(R.drawable.about);
            bean.setTitle("About");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("Copd");
            bean.setIcon(R.drawable.result);
            bean.setTitle("Copd");
            menuItems.add(bean);


            bean = new OwnerMember();
            bean.setCode("Committee");
            bean.setIcon(R.drawable.committee);
            bean.setTitle("Committee");
            menuItems.add(bean);


            bean = new OwnerMember();
            bean.setCode("Sponsors");
            bean.setIcon(R.drawable.sponsors);
            bean.setTitle("Sponsors");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("OwnersAndTeams");
            bean.setIcon(R.drawable.teamparticipants);
            // The newline splits the title over two lines on the tile.
            bean.setTitle("Owners &\nTeams");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("Statistics");
            bean.setIcon(R.drawable.statistic);
            bean.setTitle("Statistics");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("Notifications");
            bean.setIcon(R.drawable.notification);
            bean.setTitle("Notifications");
            menuItems.add(bean);


            bean = new OwnerMember();
            bean.setCode("RefereeAndMarshall");
            bean.setIcon(R.drawable.refree);
            bean.setTitle("Referee &\nMarshall");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("Last_Year_Highlights");
            bean.setIcon(R.drawable.high_lights);
            bean.setTitle("Highlights");
            menuItems.add(bean);


            bean = new OwnerMember();
            bean.setCode("Social");
            bean.setIcon(R.drawable.social);
            bean.setTitle("Social");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("ReservePlayers");
            bean.setIcon(R.drawable.reserve_players);
            bean.setTitle("Reserve\nPlayers");
            menuItems.add(bean);

            bean = new OwnerMember();
            bean.setCode("AppVersion");
            bean.setIcon(R.drawable.playstore);
            // The version text is written out by hand and equals the local version 2.2 used in the
            // update check, so the two must change together.
            bean.setTitle("Version:\n2.2");
            menuItems.add(bean);


            GridViewScrollable gridView = (GridViewScrollable) findViewById(R.id.grid_home);
            MenuAdapter adapter = new MenuAdapter(MainActivity.this, menuItems);
            gridView.setAdapter(adapter);
            gridView.setExpanded(true);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The code is read back from the tile's tv_item_code text rather than from
                    // menuItems by position, so that text must hold the code, not the title; trim
                    // drops stray spaces before the match.
                    TextView tvName = (TextView) view.findViewById(R.id.tv_item_code);
                    openMenuItem("" + tvName.getText().toString().trim());
                }
            });


        }
    }

    /**
     * Nothing reloads on return to this screen; the live score refreshes only through
     * loadLiveScore calls from the retry text, the refresh icon and logout.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The page and its title are handed over through the static AppUtils.link and AppUtils.title,
     * which are set before startActivity so they are in place when the new screen is created.
     */
    public void openAbout(View view) {
        if (isNetworkAvailable()) {
            AppUtils.link = "http://api.league.example/league2023/about_details/about.html";
            AppUtils.title = "About";
            startActivity(new Intent(hostActivity, WebViewActivity.class));
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens without a network check, unlike the web-page openers.
     */
    public void openAnalytics(View view) {
        startActivity(new Intent(hostActivity, AnalyticsActivity.class));
    }

    /**
     * Unlike openAbout, no network check is made. The pdf extra is added only on this path and
     * marks the link as a PDF file.
     */
    public void openCOPD(View view) {
        AppUtils.title = "Conditions of Play";
        AppUtils.link = "http://api.league.example/league2023/copd/copd.pdf";
        Intent intent = new Intent(hostActivity, WebViewActivity.class);
        intent.putExtra("pdf", "pdf");
        startActivity(intent);
    }

    /**
     * When the stored owner or captain flag is true, this logs in again silently through loginUser
     * with type captain; otherwise the captain login screen opens. The stored password is passed
     * in, but loginUser's request sends only the username.
     */
    public void openCaptainRoom(View view) {
        if (NetworkUtils.isOnline(hostActivity)) {
            if (prefs.getOwnerLogin().equalsIgnoreCase("true") || prefs.getCaptainLogin().equalsIgnoreCase("true")) {
                loginUser(prefs.getUsername(), prefs.getPassword(), "captain");
            } else {
                startActivity(new Intent(hostActivity, CaptainLoginActivity.class));
            }
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Starts the live game screen directly; no network check and no login state is needed.
     */
    public void openCurrentGame(View view) {
        startActivity(new Intent(hostActivity, LiveGameShow.class));
    }

    public void openCommittee(View view) {
        startActivity(new Intent(hostActivity, CommitteeActivityNew.class));
    }

    public void openLeaderBoard(View view) {
        if (isNetworkAvailable()) {
            startActivity(new Intent(hostActivity, LeaderBoardActivityNew.class));

        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stored identity and team fields and resets the owner and today-match flags, then
     * reloads the live score so the request goes out with the now empty username. When offline,
     * the message strip falls back to the app name.
     */
    public void openLogout(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setMessage("Do you want to logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(hostActivity, "Logout successfully", Toast.LENGTH_SHORT).show();

                prefs.setUsername("");
                prefs.setPassword("");
                prefs.setTeamId("");
                prefs.setDeviceKey("");
                prefs.setRegKey("");
                prefs.setMyTeamId("");
                prefs.setTeamName("");
                prefs.setTeamImage("");
                prefs.setLoginInfo("");
                prefs.setMemberName("");
                prefs.setMemberId("");
                prefs.setOwnerLogin("false");
                prefs.setTodayMatch("false");
                prefs.setTeamId("");

                if (isNetworkAvailable()) {
                    loadLiveScore();
                } else {
                    messageText.setText(getResources().getString(R.string.app_name));
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Uses NetworkUtils.isOnline for its check, as the room, result and schedule openers do,
     * rather than isNetworkAvailable.
     */
    public void openNotification(View view) {
        if (NetworkUtils.isOnline(hostActivity)) {
            startActivity(new Intent(hostActivity, NotificationList.class));
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Opens the store listing without a network check. If nothing handles the URL, the exception
     * is caught and logged, and the app stays open, unlike the update dialog.
     */
    public void openPlatyStore(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same check as openCaptainRoom, but an owner or captain session goes through loginUser
     * with type player, which leads to MatchInfoActivity instead of the owners' room.
     */
    public void openPlayerRoom(View view) {
        if (NetworkUtils.isOnline(hostActivity)) {
            if (prefs.getOwnerLogin().equalsIgnoreCase("true") || prefs.getCaptainLogin().equalsIgnoreCase("true")) {
                loginUser(prefs.getUsername(), prefs.getPassword(), "player");
            } else {
                startActivity(new Intent(hostActivity, PlayerloginActivity.class));
            }
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    /**
     * Result and schedule screens open only when NetworkUtils reports a connection; otherwise a
     * toast is shown.
     */
    public void openResult(View view) {
        if (NetworkUtils.isOnline(hostActivity)) {
            startActivity(new Intent(hostActivity, ResultActivityNew.class));
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    public void openSchedule(View view) {
        if (NetworkUtils.isOnline(hostActivity)) {
            startActivity(new Intent(hostActivity, ScheduleActivityNew.class));
        } else {
            showToast(AppUtils.noInternetMessage);
        }
    }

    public void openSponsors(View view) {
        startActivity(new Intent(hostActivity, SponsorsActivity.class));
    }

    public void openTeam(View view) {
        startActivity(new Intent(hostActivity, TeamActivityNew.class));
    }

    /**
     * Play-along opens only when a network is reported.
     */
    public void play_along(View view) {
        if (isNetworkAvailable()) {
            startActivity(new Intent(hostActivity, PlayAlongActivity.class));
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the refresh icon wired up in loadLiveScore
     * calls it.
     */
    public void refresh_live_score(View view) {
        loadLiveScore();
    }


    /**
     * Paints the dot as a filled oval; a gradient with the same colour at both ends is a flat
     * fill. Only type solid, in any case, gets a 2 pixel stroke; any other type, such as
     * non_solid, gets width 0, so strokeColor has no visible effect there.
     */
    public void applyDotStyle(TextView tv, int color, int strokeColor, String type) {
        try {
            int strokeWidth = 0;
            if (type.equalsIgnoreCase("solid")) {
                strokeWidth = 2;
            }

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
            gd.setShape(GradientDrawable.OVAL);
            gd.setStroke(strokeWidth, strokeColor);
            tv.setBackground(gd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the live-score state for the stored username and rebuilds the slider, message strip,
     * leaderboard image and advert. Until a reply arrives the slider is hidden and the no-result
     * text shown, so an error or a non-YES reply leaves that state in place. initialize() and
     * initViewPager() must have run, because noResultText, sliderPager and progressDialog are used
     * without null checks. When offline, it only shows a toast.
     */
    public void loadLiveScore() {
        if (isNetworkAvailable()) {
            sliderPager.setVisibility(View.GONE);
            noResultText.setVisibility(View.VISIBLE);
            // A dialog already on screen is reused, so repeated taps don't stack dialogs;
            // otherwise a new one replaces the field.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage("Updating....");
                progressDialog.show();
            }

            StringRequest postRequest = new StringRequest(
                    Request.Method.POST, "http://api.league.example/league2023/ws_live_score_status.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        AppUtils.log("get_live_score_status ", response);
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("process_status");
                        // Cleared before the status check so old slides never mix with new ones.
                        matchList.clear();

                        if (status.equalsIgnoreCase("YES")) {
                            // The strip's text comes from the username_exist_status key.
                            String message = jsonObject.optString("username_exist_status");
                            String slideStatus = jsonObject.optString("live_score_status");

                            messageText.setText(message);


                            // NO keeps the no-result view. Any other value, a missing one
                            // included, expects a show_current_match_details array; if that array
                            // is absent, getJSONArray throws, the outer catch skips the rest of
                            // this reply including the images, and the slider is left visible but
                            // empty.
                            if (slideStatus.equalsIgnoreCase("NO")) {
                                sliderPager.setVisibility(View.GONE);
                                noResultText.setVisibility(View.VISIBLE);
                            } else {
                                sliderPager.setVisibility(View.VISIBLE);
                                noResultText.setVisibility(View.GONE);

                                JSONArray slideArray = jsonObject.getJSONArray("show_current_match_details");
                                AppSession session = new AppSession(hostActivity);
                                // Besides going into matchList, each parsed match is added to the
                                // AppSession opened here.
                                session.begin();
                                try {
                                    for (int i = 0; i < slideArray.length(); i++) {
                                        // optJSONObject returns null for an entry that is not an
                                        // object; the next optString then throws, and the catch
                                        // below keeps the matches parsed so far.
                                        JSONObject data = slideArray.optJSONObject(i);

                                        // Every field is read with optString, so a missing key
                                        // becomes an empty string rather than an error.
                                        String id = data.optString("id");
                                        String teams = data.optString("teams");
                                        String date = data.optString("date");
                                        String time = data.optString("time");
                                        String scoreBoard = data.optString("score_board");
                                        String winnerName = data.optString("winner_name");
                                        String result = data.optString("results");
                                        String imageName = data.optString("image_name");
                                        String team1ImageUrl = data.optString("team1_image_url");
                                        String team2ImageUrl = data.optString("team2_image_url");
                                        String team1 = data.optString("team1");
                                        String team2 = data.optString("team2");
                                        String text1 = data.optString("text1");
                                        String text2 = data.optString("text2");
                                        String liveScoreText = data.optString("live_score_text");
                                        String resultData = data.optString("result_data");
                                        String matchStatusText = data.optString("match_status_text");

                                        MatchSchedule schedule = new MatchSchedule();
                                        schedule.setId(id);
                                        schedule.setTeam(teams);
                                        schedule.setDate(date);
                                        schedule.setTime(time);
                                        schedule.setScoreBoard(scoreBoard);
                                        schedule.setWinnerName(winnerName);
                                        schedule.setResult(result);
                                        schedule.setImage(imageName);
                                        schedule.setTeam1(team1);
                                        schedule.setTeam2(team2);
                                        schedule.setTeam1ImageUrl(team1ImageUrl);
                                        schedule.setTeam2ImageUrl(team2ImageUrl);
                                        schedule.setText1(text1);
                                        schedule.setText2(text2);
                                        schedule.setLiveScoreText(liveScoreText);
                                        schedule.setResultData(resultData);
                                        schedule.setMatchStatusText(matchStatusText);
                                        matchList.add(schedule);
                                        session.addMatch(schedule);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    // Runs even after a parse error, so a partial list is still
                                    // shown; a new adapter replaces the old one and the dots are
                                    // redrawn for page 0.
                                    sliderAdapter = new SliderAdapter(hostActivity, matchList);
                                    sliderPager.setAdapter(sliderAdapter);
                                    updateDots(0);
                                }
                            }

                            ImageView iv_leaderboard_image = (ImageView) findViewById(R.id.iv_leaderboard_image);
                            ImageView iv_refresh = (ImageView) findViewById(R.id.iv_Livescore_refresh);
                            // DiskCacheStrategy.NONE skips Glide's disk cache so a changed image
                            // at the same URL is fetched again; the default drawable shows while
                            // loading and stands in for errors or an empty URL.
                            Glide.with(hostActivity)
                                    .load(jsonObject.optString("leaderboard_image"))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.default_)
                                    .error(R.drawable.default_)
                                    .centerCrop()
                                    .into(iv_leaderboard_image);

                            // Set again on every YES reply; each call replaces the earlier
                            // listener.
                            iv_refresh.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refresh_live_score(v);
                                }
                            });

                            ImageView adimg = (ImageView) findViewById(R.id.iv_Ads);

                            AppUtils.log("leaderboard_image_555 ", jsonObject.optString("leaderboard_image") + " ");
                            Glide.with(hostActivity)
                                    .load(jsonObject.optString("home_screen_top_left_ad_image_link"))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.default_)
                                    .error(R.drawable.default_)
                                    .into(adimg);
                            // An empty advert link hides the image rather than leaving the
                            // placeholder showing.
                            if (jsonObject.optString("home_screen_top_left_ad_image_link").isEmpty()) {
                                adimg.setVisibility(View.GONE);
                            } else {
                                adimg.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Dismissed in finally so the dialog closes even when parsing throws.
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error only closes the dialog; the slider stays hidden behind the
                    // no-result text, which can be tapped to retry.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map getParams() {
                    Map params = new HashMap();
                    // After logout the stored username is empty, and that empty value is what gets
                    // sent.
                    params.put("username", prefs.getUsername());
                    System.out.println("Result >>>" + params);
                    return params;
                }
            };

            Volley.newRequestQueue(hostActivity).add(postRequest);

            // Usually skipped, because the dialog opened above is still showing at this point.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }

        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Silent login for a stored session: it POSTs the username with device and push-token fields,
     * saves member and team details from the reply, and opens the screen for the requested type.
     * Type captain leads to OwnersRoomActivity for owners and admin members; any other type leads
     * to MatchInfoActivity. A reply whose process_status is not YES reopens the matching login
     * screen. When no network is reported nothing happens at all, so callers check first.
     */
    public void loginUser(final String userName, final String password, final String type) {
        if (isNetworkAvailable()) {

            StringRequest loginRequest = new StringRequest(
                    Request.Method.POST, "https://api.league.example/league2023/ws_main_login_v2.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String memberType = jsonObject.optString("member_type");
                        String adminStatus = jsonObject.optString("admin_status");
                        String scoreUpdate = jsonObject.optString("score_update_weblink");
                        playingToday = jsonObject.optString("playing_today");
                        String messageTxt = jsonObject.optString("accessible_message");
                        // Member type, admin status and the accessible message are stored before
                        // the status check, so they are saved even for a failed login.
                        prefs.setMemberType(jsonObject.optString("member_type"));
                        prefs.setAdminStatus(jsonObject.optString("admin_status"));

                        processStatus = jsonObject.optString("process_status");
                        processMessage = jsonObject.optString("process_message");
                        prefs.setAccessibleMessage(messageTxt);


                        String bothTeamParticipantSet = jsonObject.optString("both_team_participant_set");
                        if (processStatus.equalsIgnoreCase("YES")) {

                            Intent intent;
                            // Owners and members with admin_status Y read their details from
                            // captain_data, everyone else from participant_data. For example,
                            // member_type M with admin_status N gives participant_data, and O with
                            // Y gives captain_data.
                            String participantData = memberType.equalsIgnoreCase("O") && adminStatus.equalsIgnoreCase("Y") ? "captain_data" :
                                    memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y") ? "captain_data" : "participant_data";
                            // The nested object is read as a string and parsed again. If the key
                            // is missing, optString gives an empty string, the constructor throws
                            // JSONException, and the catch skips navigation while finally still
                            // closes the dialog.
                            JSONObject data = new JSONObject(jsonObject.optString(participantData));


                            todaysMatch = data.optString("todays_match");
                            prefs.setMemberName(data.optString("member_name"));
                            prefs.setMemberId(data.optString("member_id"));
                            prefs.setGameId(data.optString("game_id"));
                            prefs.setMatchId(data.optString("match_id"));
                            prefs.setTeamId(data.optString("team_id"));
                            prefs.setTeamImage(data.optString("team_image"));
                            prefs.setMyTeamId(data.optString("team_id"));
                            prefs.setTeamName(data.optString("team_name"));

                            if (type.equalsIgnoreCase("captain")) {

                                // Any member that is not an owner and lacks admin status Y gets
                                // the server's accessible_message as a toast and stays on this
                                // screen. The return still runs the finally below, so the dialog
                                // is dismissed.
                                if (memberType.equalsIgnoreCase("O")) {
                                    prefs.setOwnerLogin("true");
                                    intent = new Intent(hostActivity, OwnersRoomActivity.class);
                                } else if (memberType.equalsIgnoreCase("M") && adminStatus.equalsIgnoreCase("Y")) {
                                    prefs.setOwnerLogin("true");
                                    intent = new Intent(hostActivity, OwnersRoomActivity.class);
                                } else {
                                    Toast.makeText(hostActivity, messageTxt, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                startActivity(intent);

                            } else {
                                // Only playing_today YES together with todays_match YES marks the
                                // match as started, saves the today-match flag and sets the status
                                // mode to DISABLED. Every other combination opens the same screen
                                // with today_match_status false.
                                if (playingToday.equalsIgnoreCase("YES")) {
                                    if (todaysMatch.equalsIgnoreCase("YES")) {
                                        prefs.setTodayMatch("true");
                                        prefs.setStatusMode("DISABLED");
                                        AppUtils.matchStarted = true;
                                        intent = new Intent(hostActivity, MatchInfoActivity.class);
                                        intent.putExtra("score_update_weblink", scoreUpdate);
                                        intent.putExtra("today_match_status", true);
                                        intent.putExtra("both_team_participant_set", bothTeamParticipantSet);

                                    } else {
                                        intent = new Intent(hostActivity, MatchInfoActivity.class);
                                        intent.putExtra("score_update_weblink", scoreUpdate);
                                        intent.putExtra("today_match_status", false);
                                        intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                    }
                                } else {
                                    intent = new Intent(hostActivity, MatchInfoActivity.class);
                                    intent.putExtra("score_update_weblink", scoreUpdate);
                                    intent.putExtra("today_match_status", false);
                                    intent.putExtra("both_team_participant_set", bothTeamParticipantSet);
                                }

                                startActivity(intent);
                            }
                        } else {

                            // On a failed login the stored session is left as it is, and the login
                            // screen for the requested type opens.
                            Intent intent;
                            if (type.equalsIgnoreCase("captain")) {
                                intent = new Intent(hostActivity, CaptainLoginActivity.class);
                            } else {
                                intent = new Intent(hostActivity, PlayerloginActivity.class);
                            }
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map getParams() {
                    // The password is not among the fields; the username, the device id and the
                    // push token are all that is sent.
                    Map params = new HashMap();
                    params.put("username", userName);
                    params.put("first_time_login", "NO");
                    params.put("device_id", prefs.getDeviceId());
                    params.put("reg_id", prefs.getFirebaseToken());
                    params.put("device_type", "ANDROID");
                    return params;
                }
            };

            Volley.newRequestQueue(hostActivity).add(loginRequest);

            // Shown after the request is added; the callbacks dismiss it whether the login
            // succeeds, fails or throws.
            if (!progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage("Please wait....");
                progressDialog.show();
            }

        }
    }

    /**
     * Sets the status bar colour, loads preferences, parses the stored tournament and season ids,
     * finds the views other methods share, and starts the banner request when online. If either id
     * is not a number, parseInt throws, the rest of the block is skipped, and the fields for those
     * views stay null.
     */
    public void initialize() {

        try {
            StatusBarHelper statusBarHelper = new StatusBarHelper();
            statusBarHelper.setStatusBarColor(hostActivity, "#135841");

            // prefs must exist before the id parsing below and before loadBannerImage, which reads
            // and writes it.
            prefs = new AppPreferences(getApplicationContext());
            tournamentId = Integer.parseInt(prefs.getTournamentId());
            seasonId = Integer.parseInt(prefs.getSeasonId());
            regularFont = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/regular.ttf");

            dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
            headerImage = (ImageView) findViewById(R.id.ll_header);
            messageText = (TextView) findViewById(R.id.tv_show_msg);
            showMessageLayout = (LinearLayout) findViewById(R.id.ll_show_msg);
            noResultText = (TextView) findViewById(R.id.tv_no_result_score);

            // The banner needs prefs and headerImage, both set just above.
            if (NetworkUtils.isOnline(hostActivity)) {
                loadBannerImage();
            } else {
                showToast(AppUtils.noInternetMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as openAbout: the static link and title are set first, then the web screen
     * starts; when offline only a toast appears.
     */
    public void openLastYearHighlights() {
        if (isNetworkAvailable()) {
            AppUtils.link = "http://api.league.example/league2023/about_details/last_year_highlights.php";
            AppUtils.title = "Highlights";
            startActivity(new Intent(hostActivity, WebViewActivity.class));
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the reserve-player pool page in WebViewActivity through the same static link and
     * title.
     */
    public void openReservePlayers() {
        if (isNetworkAvailable()) {
            AppUtils.link = "http://api.league.example/league2023/about_details/available_pool_players.php";
            AppUtils.title = "Reserve Players";
            startActivity(new Intent(hostActivity, WebViewActivity.class));
        } else {
            Toast.makeText(hostActivity, AppUtils.noInternetMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the device id to preferences, then reports the device id and push token to the
     * tracking endpoint and loads the reply's banner_image URL into the header. Each value is sent
     * under two key spellings. On failure nothing happens and the header keeps the image from its
     * layout.
     */
    public void loadBannerImage() {

        prefs.setDeviceId(AppUtils.getDeviceId(hostActivity));
        RequestParams params = new RequestParams();
        params.put("devicetype", "ANDROID");
        params.put("registrationid", prefs.getFirebaseToken());
        params.put("deviceid", prefs.getDeviceId());
        params.put("reg_id", prefs.getFirebaseToken());
        params.put("device_id", prefs.getDeviceId());

        new AsyncHttpClient().post("http://api.league.example/league2023/sql_tracking_log.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset; a body that is not JSON
                // throws JSONException, which is caught and leaves the header unchanged.
                String result = new String(responseBody);
                try {

                    JSONObject jsonObject = new JSONObject(result);

                    String imageUrl = jsonObject.optString("banner_image");
                    AppUtils.log("banner_image", "" + imageUrl);
                    Glide.with(hostActivity)
                            .load(imageUrl)
                            .placeholder(R.drawable.default_)
                            .error(R.drawable.default_)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(headerImage);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Short toast shown on hostActivity; used for the no-internet message by the
     * NetworkUtils-checked openers.
     */
    public void showToast(String message) {
        Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers a two-item chooser. Each option first targets the official app's package and falls
     * back to a browser with the same URL when that app is not installed.
     */
    public void openSocialMedia() {
        final CharSequence[] options = {"Facebook", "Instagram"};
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle("");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent browserIntent;
                Intent likeIntent;

                // Options are matched by their labels, so these strings must equal the entries in
                // the options array.
                if (options[which].equals("Facebook")) {
                    Uri uri = Uri.parse("https://www.facebook.com/exampleleague");
                    likeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    likeIntent.setPackage("com.facebook.katana");
                    if (hasActivityFor(hostActivity, likeIntent)) {
                        startActivity(likeIntent);
                    } else {
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleleague"));
                        startActivity(browserIntent);
                    }

                } else if (options[which].equals("Instagram")) {
                    Uri uri = Uri.parse("https://instagram.com/exampleleague");
                    likeIntent = new Intent(Intent.ACTION_VIEW, uri);
                    likeIntent.setPackage("com.instagram.android");
                    if (hasActivityFor(hostActivity, likeIntent)) {
                        startActivity(likeIntent);
                    } else {
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/exampleleague"));
                        startActivity(browserIntent);
                    }

                }


            }
        });
        // The Cancel action sits in the positive-button slot and only closes the chooser.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();

    }

    /**
     * Opens the marshal and referee screen directly, with no network check.
     */
    public void marshal_and_referee(View view) {
        startActivity(new Intent(hostActivity, MarshalAndRefreeActivity.class));
    }

}
