/*
 * Shows the chosen category's name on a button and starts the question screen for it when Play is
 * pressed. The category id and name come from the launching intent, and its isNew flag is passed
 * on to QuestionActivity, defaulting to false when absent. After starting QuestionActivity this
 * screen finishes, and back starts a new MainActivity.
 */
package com.dalrano;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;

/**
 * {@link MasterActivity} that starts a game in the selected category.
 */

public class PlayGameActivity extends MasterActivity {

    String strCategory, cat_id, batsman;
    SmartButton smartBtnPlay, smartBtnCategory;
    boolean sound;
    int userId;
    MediaPlayer mp;

    @Override
    public void initComponents() {
        super.initComponents();

        // Both values come from MainActivity's tile click, as category_name and cat_id.
        strCategory = getIntent().getStringExtra("category_name");
        cat_id = getIntent().getStringExtra("cat_id");

        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null &&
                SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {

            userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
        }

        smartBtnPlay = findViewById(R.id.btnPlay);
        smartBtnCategory = findViewById(R.id.btnCatName);
        smartBtnCategory.setText(strCategory);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, false);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        smartBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmartUtils.setNetworkStateAvailability(PlayGameActivity.this);
                // Offline, a dialog is shown and the user stays here; online, QuestionActivity is
                // started and this screen is finished.
                if (SmartUtils.isNetworkAvailable()) {
                    // isNew is read again from this activity's intent, e.g. true when opened from
                    // MainActivity, false if the extra is missing.
                    Intent intent = new Intent(PlayGameActivity.this, QuestionActivity.class)
                            .putExtra("cat_id", cat_id)
                            .putExtra("SCREEN_NAME", getString(R.string.Question))
                            .putExtra("screen", "playGame")
                            .putExtra("isNew", getIntent().getBooleanExtra("isNew", false));

                    Log.v("PLAy@@@@@", String.valueOf(getIntent().getBooleanExtra("isNew", false)));
                    startActivity(intent);
                    finish();
                } else {
                    SmartUtils.showNoNetwotkDialog(PlayGameActivity.this);
                }
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_play_game;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so back has to start a new one
        // with the categories screen name.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
        startActivity(intent);
        finish();
    }
}
