/*
 * A launch splash that waits 1500 ms, then opens MainActivity when the stored is_logged_in flag is
 * the string "true" and SplashActivity otherwise, finishing itself in both cases. The delayed task
 * is posted on the handler field so that onDestroy can remove it; after back finishes the
 * activity, the pending navigation is dropped on destruction.
 */
package com.dalrano;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.smart.customViews.SmartButton;
import com.smart.framework.Constants;
import com.smart.framework.SmartApplication;

public class SplashActivity2 extends AppCompatActivity
        implements Constants {

    private LinearLayout lnButton;
    private SmartButton btnLogin, btnCreateAccount;
    boolean sound;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        // The posted runnable runs after 1500 ms unless the activity is destroyed first.
        handler.postDelayed(new Runnable() {


            @Override
            public void run() {
                // A missing flag (null) or any other value, such as "false", leads to
                // SplashActivity.
                if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null
                        && SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {
                    Intent i = new Intent(SplashActivity2.this, MainActivity.class);
                    i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity2.this, SplashActivity.class);
                    i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                    startActivity(i);
                    finish();
                }
            }
        }, 1500);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    } }
