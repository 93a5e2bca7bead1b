/*
 * Shows the score passed in the launching Intent and sends the player on from there.
 * initComponents reads the "category_id", "score" and "batsman" extras, plus the stored user id
 * when the logged-in flag is "true". setActionListeners wires four controls that read the fields
 * initComponents filled. Play Again goes to QuestionActivity or AllOutActivity depending on the
 * remaining batsman count. Choose Another returns to MainActivity. The two share icons post the
 * score through a Facebook share dialog or a Twitter send intent.
 */
package com.dalrano;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bean.CategoryBeanResponce;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;

import java.util.ArrayList;

public class UserResultActivity extends MasterActivity {


    SmartButton btnPlayAgain, btnChooseAnother;
    String categoryID, gameId;
    ImageView imgFbPost, imgTwitterPost;
    SmartTextView txtScore;
    String userScore;
    ArrayList<CategoryBeanResponce> categoryListRes = new ArrayList<CategoryBeanResponce>();
    CategoryBeanResponce CategoryBeanResponce;
    boolean sound;
    ShareLinkContent linkContent;
    ShareDialog shareDialog;
    /**
     * tempBatsman holds the "batsman" extra and decides where Play Again leads; batsman is never
     * assigned in this class.
     */
    int batsman, tempBatsman;
    /**
     * Stays 0 unless the stored logged-in flag equals "true".
     */
    int userId;


    @Override
    public int getLayoutID() {
        return R.layout.activity_result;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    /**
     * Not calling super means the back key is ignored, so this screen closes only through the
     * finish() calls in the button handlers.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void initComponents() {
        super.initComponents();

        txtScore = findViewById(R.id.txtScore);
        btnPlayAgain = findViewById(R.id.btnPlayAgain);
        btnChooseAnother = findViewById(R.id.btnAnotherCategory);
        imgFbPost = findViewById(R.id.ivFacebookPost);
        imgTwitterPost = findViewById(R.id.ivTwitterPost);

        categoryID = getIntent().getStringExtra("category_id");
        userScore = getIntent().getStringExtra("score");
        // Integer.parseInt throws NumberFormatException if the "batsman" extra is missing or not
        // numeric, so the launching screen must always supply it as a numeric string.
        tempBatsman = Integer.parseInt(getIntent().getStringExtra("batsman"));
        Log.v("batsamn_userResult", String.valueOf(tempBatsman));

        // The null check comes first because the flag may be absent; only the exact string "true"
        // counts as logged in.
        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null && SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {
            // The "" default would make parseInt throw if the flag says logged in but no user id
            // was stored.
            userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
        }
        // userScore is a String here, so String.valueOf shows the text "null" when the "score"
        // extra is missing.
        txtScore.setText(String.valueOf(userScore));

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, false);

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, with 2 batsmen left the player goes back to questions in the same
                // category; with 0 they go to the all-out screen. A negative count matches neither
                // branch, so the tap does nothing.
                if (tempBatsman >= 1) {
                    Log.v("@@@batsman", String.valueOf(tempBatsman));
                    Intent newIntent = new Intent(UserResultActivity.this, QuestionActivity.class);
                    newIntent.putExtra("cat_id", categoryID);
                    newIntent.putExtra("SCREEN_NAME", getString(R.string.Question));
                    newIntent.putExtra("screen", "userResult");
                    // The count is sent as an int extra, although this screen reads its own
                    // "batsman" extra as a String.
                    newIntent.putExtra("batsman", tempBatsman);
                    startActivity(newIntent);
                    // Finishing removes this result screen, so backing out of the next screen does
                    // not land here again.
                    finish();
                } else if (tempBatsman == 0) {
                    Log.v("@@@batsman", String.valueOf(tempBatsman));
                    Intent newIntent = new Intent(UserResultActivity.this, AllOutActivity.class);
                    newIntent.putExtra("cat_id", categoryID);
                    // totalRun is forwarded unchanged from this screen's own Intent, and the
                    // counter extra is sent as "0".
                    newIntent.putExtra("userRun", getIntent().getStringExtra("totalRun"));
                    newIntent.putExtra("score", userScore);
                    newIntent.putExtra("counter", "0");
                    newIntent.putExtra("batsman", tempBatsman);
                    newIntent.putExtra("SCREEN_NAME", getString(R.string.Question));
                    newIntent.putExtra("screen", "userResult");
                    startActivity(newIntent);
                    finish();
                }

            }
        });
        btnChooseAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(UserResultActivity.this, MainActivity.class);
                newIntent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                startActivity(newIntent);
                finish();
            }
        });
        imgFbPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches of this check run identical sharing steps, so the stored
                // facebookId does not change what happens.
                if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("facebookId", "").equalsIgnoreCase("")) {

                    try {

                        // getPackageInfo throws NameNotFoundException for a package that is not
                        // installed. If the main Facebook app is missing, control jumps to the
                        // catch below and the Facebook Lite check is not reached.
                        if (getPackageManager().getPackageInfo("com.facebook.katana", 0) != null) {
                            // The SDK is initialised before the ShareDialog is built, because the
                            // dialog relies on the SDK.
                            FacebookSdk.sdkInitialize(getApplicationContext());
                            shareDialog = new ShareDialog(UserResultActivity.this);
                            // If the dialog cannot show link content, the tap ends silently with
                            // no message.
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                // Defines the content you are trying to share
                                linkContent = new ShareLinkContent.Builder()
                                        .setQuote("I scored " + userScore + " runs in DalraNo")
                                        .setContentUrl(Uri.parse("https://share.example/page"))
                                        .build();
                                // Show Dialog for the user to either post or cancel
                                shareDialog.show(linkContent);
                            }
                        } else if (getPackageManager().getPackageInfo("com.facebook.lite", 0) != null) {
                            FacebookSdk.sdkInitialize(getApplicationContext());
                            shareDialog = new ShareDialog(UserResultActivity.this);
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                // Defines the content you are trying to share
                                linkContent = new ShareLinkContent.Builder()
                                        .setQuote("I scored " + userScore + " runs in DalraNo")
                                        .setContentUrl(Uri.parse("https://share.example/page"))
                                        .build();
                                // Show Dialog for the user to either post or cancel
                                shareDialog.show(linkContent);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // Uses the same helper as the Twitter handler, passing the Facebook
                        // package name and the no_fb message.
                        SmartUtils.showNoTwitter(UserResultActivity.this, userScore, "com.facebook.katana", getString(R.string.no_fb));

                    }
                } else {
                    try {

                        if (getPackageManager().getPackageInfo("com.facebook.katana", 0) != null) {
                            FacebookSdk.sdkInitialize(getApplicationContext());
                            shareDialog = new ShareDialog(UserResultActivity.this);
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                // Defines the content you are trying to share
                                linkContent = new ShareLinkContent.Builder()
                                        .setQuote("I scored " + userScore + " runs in DalraNo")
                                        .setContentUrl(Uri.parse("https://share.example/page"))
                                        .build();
                                // Show Dialog for the user to either post or cancel
                                shareDialog.show(linkContent);
                            }
                        } else if (getPackageManager().getPackageInfo("com.facebook.lite", 0) != null) {
                            FacebookSdk.sdkInitialize(getApplicationContext());
                            shareDialog = new ShareDialog(UserResultActivity.this);
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                // Defines the content you are trying to share
                                linkContent = new ShareLinkContent.Builder()
                                        .setQuote("I scored " + userScore + " runs in DalraNo")
                                        .setContentUrl(Uri.parse("https://share.example/page"))
                                        .build();
                                // Show Dialog for the user to either post or cancel
                                shareDialog.show(linkContent);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // Same fallback as the first branch: the Facebook package name with the
                        // no_fb message.
                        SmartUtils.showNoTwitter(UserResultActivity.this, userScore, "com.facebook.katana", getString(R.string.no_fb));
                    }

                }
            }
        });
        imgTwitterPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the score as plain text through ACTION_SEND, limited to the Twitter
                    // app by setPackage. If that app is not installed, the lookup throws and the
                    // catch shows the no_twitter message.
                    if (getPackageManager().getPackageInfo("com.twitter.android", 0) != null) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.twitter.android");
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, "I scored " + userScore + " runs in DalraNo");
                        startActivity(intent);
                        // The keyboard is hidden after the share intent starts. The return then
                        // ends the handler.
                        SmartUtils.hideSoftKeyboard(UserResultActivity.this);
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    SmartUtils.showNoTwitter(UserResultActivity.this, userScore, "com.twitter.android", getString(R.string.no_twitter));

                }
            }
        });
    }




}
