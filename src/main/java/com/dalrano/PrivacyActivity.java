/*
 * Displays privacy text passed as HTML in the privacy_content extra, with its links tappable, and
 * goes to SettingsActivity on back.
 */
package com.dalrano;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.smart.MasterActivity;
import com.smart.customViews.SmartTextView;

public class PrivacyActivity extends MasterActivity {

    SmartTextView smartTxtPrivacy;

    @Override
    public void initComponents() {
        super.initComponents();

        smartTxtPrivacy = findViewById(R.id.smartTxtPrivacy);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true,true);
        Intent intent = getIntent();
        String strHtml = intent.getStringExtra("privacy_content");
        // Html.fromHtml turns the markup into styled text, and LinkMovementMethod is what makes
        // taps on its links open them.
        smartTxtPrivacy.setText(Html.fromHtml(strHtml));
        smartTxtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_privacy;
    }
    @Override
    public void onBackPressed() {

        // Starts SettingsActivity anew with its screen name and finishes this screen.
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
        startActivity(intent);
        finish();
    }
}
