/*
 * Shows help text, passed as HTML in the Help intent extra, in a text view; back returns to
 * SettingsActivity and finishes this screen.
 */
package com.dalrano;

import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.smart.MasterActivity;
import com.smart.customViews.SmartTextView;

public class HelpActivity extends MasterActivity {

    SmartTextView smartTxtHelp;
    @Override
    public void initComponents() {
        super.initComponents();
        smartTxtHelp = findViewById(R.id.smartTxtHelp);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, true);
        // The caller must put a Help string extra; getStringExtra gives null when it is missing.
        String help = getIntent().getStringExtra("Help");
        Log.v("help",help);
        // With a null image getter and a null tag handler, img tags get no drawable and unknown
        // tags are ignored.
        smartTxtHelp.setText(Html.fromHtml(help, null, null));
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_help;
    }

    @Override
    public void onBackPressed() {

        Intent intent= new Intent(HelpActivity.this, SettingsActivity.class);
        intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
        startActivity(intent);
        finish();
    }
}
