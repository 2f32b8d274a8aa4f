/*
 * Stores the display width and height in pixels for later screens, records device info and clears
 * AppUtils.sessionData. It starts a background thread that opens MainActivity after five seconds.
 * If no Firebase messaging token is stored yet, it requests one and saves the result. The screen
 * size has to be stored here because the other activities parse it from preferences.
 */
package com.prirenia.kgl_2020.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import com.prirenia.DGCL2023.R;
import com.google.firebase.messaging.FirebaseMessaging;

import util.AppPreferences;
import util.AppUtils;
import util.StatusBarHelper;

public class SplashActivity extends FragmentActivity {
    AppPreferences preferences;

    // opens the main screen after a five second splash
    public void startMainActivityDelayed() {
        // A separate thread sleeps so the main thread is not blocked during the delay.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000L);
                    // a splash left with back during the delay opens nothing
                    if (SplashActivity.this.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP together with finish leaves the splash out of the
                    // back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        new StatusBarHelper().setStatusBarColor(this, "#135841");
        this.preferences = new AppPreferences(getApplicationContext());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Sizes are saved as strings; other screens convert them back with Integer.parseInt.
        this.preferences.setScreenWidth(String.valueOf(widthPixels));
        this.preferences.setScreenHeight(String.valueOf(heightPixels));
        // The delay starts before the token request, which runs independently and may finish after
        // MainActivity opens.
        startMainActivityDelayed();
        AppUtils.sessionData = "";
        this.preferences.setDeviceInfo(AppUtils.getDeviceInfo(this));
        // Prefixing "" turns a null token into the text "null", which the check below treats like
        // an empty one.
        String token = "" + this.preferences.getFirebaseToken();
        AppUtils.log("firebase_token ", token);
        if (token.trim().matches("") || token.trim().equalsIgnoreCase("null")) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // On failure a fixed marker is stored; it is neither blank nor "null", so
                    // later launches skip this request.
                    if (!task.isSuccessful()) {
                        AppUtils.log("Fetching FCM registration token failed",
                                task.getException().toString());
                        SplashActivity.this.preferences.setFirebaseToken("dummy");
                        return;
                    }
                    SplashActivity.this.preferences.setFirebaseToken((String) task.getResult());
                }
            });
        }
    }
}
