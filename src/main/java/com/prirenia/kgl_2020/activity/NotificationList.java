/*
 * Shows the server's notifications in a ListView, or an empty-state panel when there are none or
 * the device is offline. initViews sets up the header and, if online, calls loadNotifications.
 * That method shows a blocking dialog and runs an HttpRequest whose callback turns the
 * notification_details array into NotificationItem objects for a NotificationAdapter.
 * showEmptyState is called on every outcome and itself decides, from the size of the shared
 * notifications list, whether to reveal the empty panel.
 */
package com.prirenia.kgl_2020.activity;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;

import java.util.ArrayList;

import app.adapter.NotificationAdapter;

import util.StatusBarHelper;
import util.NetworkUtils;
import util.AppPreferences;
import util.HttpRequest;

import model.NotificationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList extends FragmentActivity {
    public int screenWidth, screenHeight;
    AppPreferences userSession ;

    Typeface regularFont;
    /**
     * Filled only by a successful load with at least one entry; showEmptyState reads its size.
     */
    ArrayList notifications = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_list);

        //init
        initViews();
    }

    public void initViews(){
        //init
        new StatusBarHelper().setStatusBarColor(NotificationList.this,"#135841");
        userSession = new AppPreferences(getApplicationContext());
        // Integer.parseInt throws if a stored size is not a plain integer, which would stop
        // initViews before the list is loaded.
        screenHeight = Integer.parseInt(userSession.getScreenHeight());
        screenWidth = Integer.parseInt(userSession.getScreenWidth());

        //header
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/regular.ttf");
        TextView headerTitle = findViewById(R.id.tv_HeaderTitle);
        headerTitle.setText(getResources().getText(R.string.notifications));
        headerTitle.setTypeface(regularFont);
        ImageView headerBackButton = findViewById(R.id.img_HeaderBack);
        // Left padding is 3% of the screen width, e.g. a width of 720 gives 2160 / 100 = 21
        // pixels.
        headerBackButton.setPadding((3 * screenWidth) / 100, 0, 0, 0);
        headerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed(); //go back
            }
        });

        //list
        ListView listView = findViewById(R.id.list_notification);

        //load
        if(NetworkUtils.isOnline(NotificationList.this)) {

            // When offline no request is made and the empty panel shows straight away.
            loadNotifications(listView);
        }
        //empty
        else {
            showEmptyState();
        }

    }

    public void loadNotifications(ListView notificationList){
        //progress dialog
        final ProgressDialog dialog = new ProgressDialog(NotificationList.this);
        // Not cancelable and without the dimmed backdrop, so it stays on screen until a callback
        // dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setMessage("Loading...");
        dialog.show();

        // allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The permissive policy stays on the calling thread after this method returns, not just
        // for this request.
        StrictMode.setThreadPolicy(policy);

        //HTTP REQUEST
        String url = "https://api.example/DGC2023/show_notification_details.php";
        HttpRequest request = new HttpRequest(NotificationList.this, url);
        request.setCallback(new HttpRequest.Callback() {
            @Override
            public void onSuccess( String response) {

                // Malformed JSON or a missing notification_details key throws JSONException, which
                // is only printed; the finally block still runs.
                try {
                    //create json object from response
                    JSONObject jsonObj = new JSONObject(response);
                    String process_sts = jsonObj.optString("process_sts");

                    //array holding notifications
                    JSONArray jsonArray = jsonObj.getJSONArray("notification_details");

                    // An empty array leaves the list as it was, so showEmptyState in the finally
                    // block reveals the empty panel.
                    if(jsonArray.length() > 0) {
                        notifications.clear();
                        for(int j=0;j < jsonArray.length(); j++){
                            JSONObject c = jsonArray.getJSONObject(j);

                            NotificationItem notify = new NotificationItem();
                            notify.setId(c.optString("id"));
                            notify.setDateTimeText(c.optString("date_time_text"));
                            notify.setDateTime(c.optString("date_time"));
                            notify.setMessage(c.optString("message"));
                            notify.setTitle(c.optString("title"));
                            notifications.add(notify);

                        }
                        // The adapter is attached only when at least one item was parsed.
                        NotificationAdapter _adapter = new NotificationAdapter(NotificationList.this, notifications);
                        notificationList.setAdapter(_adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finally {
                    //empty
                    showEmptyState();
                }
                // Reached after the finally block on both success and JSON failure, so the dialog
                // closes either way.
                dialog.dismiss();
            }

            @Override
            public void onError(String error) {
                // On error nothing is parsed, so the panel appears whenever the list holds no
                // items.
                showEmptyState();
                dialog.dismiss();
            }
        });
        request.execute(); // starts calling the server

    }

    public void showEmptyState(){
        try {
            // Does nothing when items exist, which is why it can be called unconditionally after a
            // successful load.
            if (notifications.size() == 0) {
                View empty = findViewById(R.id.view_empty);
                empty.setVisibility(View.VISIBLE);

                //banner
                ImageView banner = empty.findViewById(R.id.iv_empty_section);
                banner.setImageResource(R.drawable.nonotification);
                //title
                TextView emptyTitle = empty.findViewById(R.id.tv_empty_title);
                emptyTitle.setText("No New Notifications !!");
                //details
                TextView emptyDetails = empty.findViewById(R.id.tv_empty_details);
                emptyDetails.setText("We will let you know when there is something new for you");
                //close the screen
                TextView redirect = empty.findViewById(R.id.tv_empty_redirect);
                // Tapping the panel's redirect text closes the screen.
                redirect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }catch (Exception e){
            // Any failure finding or filling the panel views is only printed, leaving the screen
            // as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
