/*
 * The landing screen for a logged-out user, with two buttons. Login opens LoginActivity. Create
 * account opens RegisterActivity and tells it which screen it came from. Both buttons finish this
 * screen after starting the next one, and Back simply closes it.
 */
package com.dalrano;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.customViews.SmartButton;
import com.smart.framework.Constants;

/**
 * Landing screen of a logged-out user: Login opens LoginActivity, Create account opens
 * RegisterActivity.
 */
public class SplashActivity extends AppCompatActivity
        implements Constants {

    private LinearLayout lnButton;
    private SmartButton btnLogin, btnCreateAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        lnButton = findViewById(R.id.lnButton);
        btnLogin = findViewById(R.id.btnLogin);
        btnCreateAccount = findViewById(R.id.btnCreateAccount);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                // Finishing here removes the landing screen from the back stack, so Back on the
                // login screen does not return to it.
                finish();
            }
        });
        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SplashActivity.this, RegisterActivity.class);
                // RegisterActivity's back button returns here for this screen name.
                i.putExtra("SCREEN_NAME", getString(R.string.screen_splash));
                startActivity(i);
                // The landing screen is finished as well, so returning here depends on
                // RegisterActivity reading SCREEN_NAME and starting this screen again.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only finishes the activity, which leaves the task unless another activity sits below it.
        finish();
    }
}
