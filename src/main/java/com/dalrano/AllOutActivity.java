/*
 * Offers two ways forward from this screen: watching a rewarded video or choosing another
 * category. The watch button loads a rewarded video ad under a loading dialog and shows it once it
 * has loaded. When the ad closes, the amount stored in reward decides between two paths: calling
 * BatsmanAssign and opening QuestionActivity with a batsman extra of 11, or reopening
 * QuestionActivity with the extras received. The other button posts runs and score to
 * SubmitAnswers and, on success, returns to the categories screen of MainActivity. Extras read in
 * initComponents feed both requests and the intents built from them.
 */
package com.dalrano;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOutActivity extends MasterActivity implements RewardedVideoAdListener {
    SmartButton btnWatchAdd, btnChooseAnother;
    /**
     * Comes from the cat_id extra. It is sent to both endpoints and passed on in every intent this
     * screen starts.
     */
    String categoryID, category_name;
    int batsman;
    /**
     * userRun, counter and UserScore stay null unless SCREEN_NAME matched the Question string in
     * initComponents.
     */
    String userRun;
    /**
     * Stays 0 unless the is_logged_in preference is exactly "true", in which case
     * submitAnswerServices sends UserId as "0".
     */
    int userId;
    String counter;
    String UserScore;
    /**
     * Kept as a field so onDestroy can dismiss the ad-failure dialog if it is still showing.
     */
    Dialog dialog;
    /**
     * Null until the watch button is pressed, which is why each lifecycle method checks it before
     * use.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }
    /**
     * Amount from the onRewarded call of the ad shown, 0 until it comes. onRewardedVideoAdClosed
     * treats 1 as earned and 0 as not earned; other amounts match neither branch.
     */
    int reward = 0;

    /**
     * A reward of 1 assigns new batsmen through BatsmanAssign; a reward of 0 returns to the over
     * without them.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (reward == 1) {
            SmartUtils.setNetworkStateAvailability(this);
            if (SmartUtils.isNetworkAvailable()) {
                // The user id is read straight from preferences here. If the key is absent, the
                // empty-string default makes Integer.parseInt throw NumberFormatException.
                assignBatsman(Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""))
                        , String.valueOf(categoryID));
            } else {
                SmartUtils.showNoNetwotkDialog(this);
            }
        } else if (reward == 0) {
            Toast.makeText(this, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show();
            // With no earned reward, the user returns to QuestionActivity only when this screen
            // was opened from the Question screen, carrying the same category, runs, score and
            // screen extras it received. Otherwise the user stays here.
            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))) {
                Intent intent = new Intent(AllOutActivity.this, QuestionActivity.class);
                intent.putExtra("SCREEN_NAME", getString(R.string.Question));
                intent.putExtra("cat_id", categoryID);
                intent.putExtra("userRun", userRun);
                intent.putExtra("score", UserScore);
                intent.putExtra("screen", getIntent().getStringExtra("screen"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Hides the loading dialog from loadRewardedVideoAd, then shows a non-cancelable dialog
        // that only its OK button dismisses. The error code goes only to the log.
        SmartUtils.hideLoadingDialog();
        dialog = new Dialog(AllOutActivity.this);
        dialog.setTitle("DalraNo");
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_sort_error);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.e("Error Code", "" + i);
        SmartTextView txtMsg = dialog.findViewById(R.id.txt_msg);
        txtMsg.setText("onRewardedVideoAdFailedToLoad");

        SmartButton btnOk = dialog.findViewById(R.id.btn_ok_dialog);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("Add Completed", "onRewardedVideoAdComplete");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Apart from the reset in rewardAds, only this callback changes reward.
        reward = rewardItem.getAmount();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("onRewardedVideoAdLoaded", "onRewardedVideoAdLoaded");
        // The loading dialog is hidden and the ad shown only when the SDK reports it as loaded;
        // otherwise the dialog stays up.
        if (mRewardedVideoAd.isLoaded()) {
            SmartUtils.hideLoadingDialog();
            mRewardedVideoAd.show();
        }

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_all_out;
    }


    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        btnWatchAdd = findViewById(R.id.btnWatchAdd);
        btnChooseAnother = findViewById(R.id.btnAnotherCategoryOut);
        //getting variable from bundle
        SmartUtils.setNetworkStateAvailability(this);
        categoryID = getIntent().getStringExtra("cat_id");
        category_name = getIntent().getStringExtra("category_name");
        // The SCREEN_NAME extra must be present. If it is missing, equalsIgnoreCase throws
        // NullPointerException here, in the choose-another handler and in onRewardedVideoAdClosed.
        if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))) {
            categoryID = getIntent().getStringExtra("cat_id");
            userRun = getIntent().getStringExtra("userRun");
            counter = getIntent().getStringExtra("counter");
            UserScore = getIntent().getStringExtra("score");
        }
        // The user id is read only when is_logged_in equals "true"; any other value, or none,
        // leaves userId at 0. When it matches, getUserId must hold a decimal integer, or parseInt
        // throws NumberFormatException.
        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null
                && SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {
            userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));


        }

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(false, false);

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        btnWatchAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardAds();
            }
        });

        btnChooseAnother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing unless this screen came from the Question screen.
                // Without a network it only shows the no-network dialog.
                if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))) {
                    if (SmartUtils.isNetworkAvailable()) {
                        submitAnswerServices();

                    } else {
                        SmartUtils.showNoNetwotkDialog(AllOutActivity.this);
                    }
                }
            }
        });
    }


    private void rewardAds() {
        //show add
        reward = 0;
        // These steps repeat on every press. The listener is set before loadAd so the load and
        // reward callbacks reach this activity.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // When the activity is finishing, the loading dialog is skipped, but the ad load is still
        // requested.
        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(this);
        }
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    private void submitAnswerServices() {
        Map<String, String> params = new HashMap<>();
        // userId is 0 when the user is not logged in. String.valueOf turns a null userRun or
        // UserScore into the text "null". Runs and RunsPerGame both carry userRun.
        params.put("UserId", String.valueOf(userId));
        params.put("CategoryId", categoryID);
        params.put("BatsmanRemaining", String.valueOf(batsman));
        params.put("Runs", String.valueOf(userRun));
        params.put("Score", String.valueOf(UserScore));
        params.put("RunsPerGame", String.valueOf(userRun));


        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestQueueParams = new HashMap<>();
        // The endpoint URL is the domain string resource plus the method name, which also serves
        // as the request tag; assignBatsman builds its request the same way.
        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "SubmitAnswers");

        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, AllOutActivity.this);
        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "SubmitAnswers");

        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(final JSONObject object, boolean isError, int statusCode) {
                SmartUtils.hideLoadingDialog();
                Log.i("sadsadsa", statusCode + "");
                // On status 200, a Status of "false" shows the server's ErrorMessage and keeps the
                // user here. Any other Status opens the category list and finishes this activity,
                // so Back does not return to it. Status 108 only shows ErrorMessage, and other
                // codes only hide the loading dialog.
                if (statusCode == 200) {
                    try {
                        if (object.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(AllOutActivity.this, object.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            Intent intent = new Intent(AllOutActivity.this, MainActivity.class);
                            intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        // A missing Status or ErrorMessage key is logged here, and the user stays
                        // on this screen.
                        e.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    //display error message here
                    try {
                        SmartUtils.showSnackBar(AllOutActivity.this, object.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestQueueParams, true);
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        // Dismisses a failure dialog that is still visible, so it does not outlive this activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }


        super.onDestroy();
    }

    //function to assign the batsman
    private void assignBatsman(int userId, final String categoryID) {
        // The final categoryID parameter shadows the field, and the parameter is the value the
        // response listener captures.
        if (!isFinishing())
            SmartUtils.showLoadingDialog(AllOutActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("UserId", String.valueOf(userId));
        params.put("CategoryId", String.valueOf(categoryID));

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestQueueParams = new HashMap<>();
        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "BatsmanAssign");

        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, AllOutActivity.this);
        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "BatsmanAssign");

        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        requestQueueParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(final JSONObject object, boolean isError, int statusCode) throws JSONException {
                SmartUtils.hideLoadingDialog();
                // Status codes are handled as in submitAnswerServices: 108 shows ErrorMessage, and
                // any other code besides 200 only closes the loading dialog.
                if (statusCode == 200) {
                    try {
                        if (object.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(AllOutActivity.this, object.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {

                            // Navigation happens only when Results.Reward equals "1", ignoring
                            // case; any other value leaves the user here with no message. A
                            // missing Results or Reward key is caught and logged below.
                            if (object.getJSONObject("Results").getString("Reward").equalsIgnoreCase("1")) {
                                Intent intent = new Intent(AllOutActivity.this, QuestionActivity.class);
                                intent.putExtra("cat_id", categoryID);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_ad));
                                // Passed as an int extra, unlike the string extras beside it.
                                // SCREEN_NAME here is the ad screen string, not the Question
                                // string.
                                intent.putExtra("batsman", 11);
                                intent.putExtra("userRun", userRun);
                                intent.putExtra("screen", "userResult");
                                Log.v("RewardVideo", userRun + "___" + counter);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack before the
                                // questions resume.
                                finish();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    //display error message here
                    try {
                        SmartUtils.showSnackBar(AllOutActivity.this, object.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestQueueParams, true);
    }


}
