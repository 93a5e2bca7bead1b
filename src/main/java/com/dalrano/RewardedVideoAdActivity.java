/*
 * Plays one rewarded video ad and then sends the user on to a screen chosen from the SCREEN_NAME
 * extra that opened this activity. onCreate copies the launching extras into fields, and rewardAds
 * starts the SDK and a load. From there the ad listener callbacks drive everything: a loaded ad is
 * shown at once, a granted reward posts BatsmanAssign to the server, and a close, a load failure
 * or the back key starts AllOutActivity or MainActivity. The rewarded flag, set in onRewarded, is
 * read by onRewardedVideoAdClosed. The ad instance is paused, resumed and destroyed along with the
 * activity's own lifecycle.
 */
package com.dalrano;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAdActivity extends AppCompatActivity implements RewardedVideoAdListener{
    /**
     * Stays null until rewardAds runs, which is why onPause, onResume and onDestroy each check it
     * before use.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Taken from the "cat_id" extra on both known launch paths; it is sent as CategoryId to
     * BatsmanAssign and passed on in every outgoing intent.
     */
    String catId;
    /**
     * Filled only when SCREEN_NAME matches the Question screen, so on the categories path both
     * stay null and are forwarded as null extras.
     */
    String userRun,UserScore;
    /**
     * Filled only on the Question path; it is read again only when QuestionActivity is started
     * after a reward.
     */
    String counter;
    String screenName,category_name;
    Dialog dialog;
    /**
     * False until onRewarded runs; onRewardedVideoAdClosed uses it to decide whether to leave or
     * wait for the server reply.
     */
    boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_video_ad);
        // SCREEN_NAME is compared case-insensitively with string resources; any other value, or a
        // missing extra, leaves every copied field null.
        if(getIntent().hasExtra("SCREEN_NAME")){
            if(getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))){
                catId = getIntent().getStringExtra("cat_id");
                userRun = getIntent().getStringExtra("userRun");
                counter = getIntent().getStringExtra("counter");
                UserScore = getIntent().getStringExtra("score");
            }else if(getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_categories))){
                catId = getIntent().getStringExtra("cat_id");
                category_name = getIntent().getStringExtra("category_name");
            }
        }


        // The whole ad flow starts here, and the rest of the screen is driven by the listener
        // callbacks below.
        rewardAds();
    }

    /**
     * Initializes the ads SDK and starts loading a rewarded video.
     */

    private void rewardAds() {
        // The SDK is initialized with the app id before a rewarded instance is requested from it.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is registered before loadAd, so the result of the very first load reaches
        // this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // The loading dialog is skipped when the activity is finishing, because its window may no
        // longer accept a dialog; it is hidden again in onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        if (!this.isFinishing()) {
            SmartUtils.showLoadingDialog(this);
        }
        // The request carries no targeting. Its outcome arrives only through
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The flag is set before the network check, so even with no connection the close callback
        // treats the ad as rewarded and keeps the screen open.
        rewarded = true;

        // The stored network state is refreshed first, because isNetworkAvailable reads that
        // stored value.
        SmartUtils.setNetworkStateAvailability(this);
        if (SmartUtils.isNetworkAvailable()) {
            // The user id is stored as a string under "getUserId" and parsed to an int here, then
            // sent back to the server as a string.
            int userid = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
            assignBatsman(userid,String.valueOf(catId));
        } else {
            SmartUtils.showNoNetwotkDialog(this);
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show();
        // A run from the Question screen moves on to AllOutActivity when the ad closes. From
        // another screen, an ad closed without a reward returns to the categories; a rewarded one
        // waits for BatsmanAssign. These extras match the ones in the failure dialog and
        // onBackPressed, and all three should change together.
        if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))){
            Intent intent = new Intent(this, AllOutActivity.class);
            intent.putExtra("SCREEN_NAME", getString(R.string.Question));
            intent.putExtra("cat_id", catId);
            intent.putExtra("userRun",userRun);
            intent.putExtra("score",UserScore);
            intent.putExtra("screen", getIntent().getStringExtra("screen"));
            startActivity(intent);
            finish();
        } else if (!rewarded) {
            startActivity(new Intent(this, MainActivity.class).putExtra("SCREEN_NAME", getString(R.string.screen_categories)));
            finish();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        SmartUtils.hideLoadingDialog();

        dialog = new Dialog(RewardedVideoAdActivity.this);
        dialog.setTitle("DalraNo");
        // The dialog cannot be cancelled, so the OK button below is the only way out of it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_sort_error);
        // A transparent window background lets the popup_sort_error layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        SmartTextView txtMsg = dialog.findViewById(R.id.txt_msg);
        txtMsg.setText("onRewardedVideoAdFailedToLoad");
        SmartButton btnOk = dialog.findViewById(R.id.btn_ok_dialog);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unlike the close callback, the non-Question branch here always returns to the
                // categories, since a load failure means no reward was granted.
                if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))){
                    Intent intent = new Intent(RewardedVideoAdActivity.this, AllOutActivity.class);
                    intent.putExtra("SCREEN_NAME", getString(R.string.Question));
                    intent.putExtra("cat_id", catId);
                    intent.putExtra("userRun",userRun);
                    intent.putExtra("score",UserScore);
                    intent.putExtra("screen", getIntent().getStringExtra("screen"));
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(RewardedVideoAdActivity.this, MainActivity.class).putExtra("SCREEN_NAME", getString(R.string.screen_categories)));
                    finish();
                }
            }


        });

        dialog.show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // isLoaded is checked again before show; if it is false, the loading dialog stays up and
        // nothing is shown.
        if (mRewardedVideoAd.isLoaded()) {
            SmartUtils.hideLoadingDialog();
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Nothing is done when pointer capture changes.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBackPressed() {
        // Back returns to the all-out screen when this screen was opened from the Question
        // screen, and to the categories otherwise.
        if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.Question))) {
            Intent intent = new Intent(this, AllOutActivity.class);
            intent.putExtra("SCREEN_NAME", getString(R.string.Question));
            intent.putExtra("cat_id", catId);
            intent.putExtra("userRun", userRun);
            intent.putExtra("score", UserScore);
            intent.putExtra("screen", getIntent().getStringExtra("screen"));
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("SCREEN_NAME", getString(R.string.screen_categories)));
            finish();
        }
    }
   /**
    * The ad is paused before super.onPause and resumed after super.onResume, so it is suspended
    * only while the activity is not in the foreground.
    */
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
            // The ad instance is released here and never reloaded; a new activity creates a new
            // one in rewardAds.
            mRewardedVideoAd.destroy(this);
        }

        // An open failure dialog is dismissed before the activity goes away, so its window is not
        // left attached to a destroyed activity.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Assign 11 batsman service
     *
     * @param nUserId
     * @param nCatId
     */

    private void assignBatsman(int nUserId, String nCatId) {
        if (!this.isFinishing()) {
            SmartUtils.showLoadingDialog(this);
        }
        // Both values go to the server as strings; the int user id is converted back with
        // String.valueOf.
        Map<String, Object> nParam = new HashMap<>();
        nParam.put("UserId", String.valueOf(nUserId));
        nParam.put("CategoryId", String.valueOf(nCatId));

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> nRequestMap = new HashMap<>();
        // The endpoint is the domain_name_local1 resource followed by "BatsmanAssign", and the
        // same name is used as the request tag.
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "BatsmanAssign");
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "BatsmanAssign");
        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, nParam);

        nRequestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
                new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject nResponse, boolean cacheHit, int responseCode) throws JSONException {
                        SmartUtils.hideLoadingDialog();
                        // On HTTP 200, a Status of "false" shows the server's ErrorMessage and
                        // leaves the user on this screen; any other Status reads Results.Reward.
                        if (responseCode == 200) {
                            try {
                                if (nResponse.getString("Status").equals("false")) {
                                    SmartUtils.showSnackBar(RewardedVideoAdActivity.this,
                                            nResponse.getString("ErrorMessage"),
                                            Snackbar.LENGTH_LONG);
                                } else {
                                    JSONObject jsonObject = nResponse.getJSONObject("Results");
                                    String reward = jsonObject.getString("Reward");
                                    // Only a Reward of "1" moves on. For example, "0" leaves the
                                    // loading dialog hidden and the user on this screen, with no
                                    // navigation.
                                    if (reward.equalsIgnoreCase("1")){
                                        Intent intent =new Intent(RewardedVideoAdActivity.this, QuestionActivity.class);
                                        intent.putExtra("cat_id",catId);
                                        intent.putExtra("SCREEN_NAME", getString(R.string.screen_ad));
                                        // The batsman count is passed as the int 11 to
                                        // QuestionActivity, with SCREEN_NAME set to the ad screen.
                                        intent.putExtra("batsman", 11);
                                        intent.putExtra("userRun",userRun);
                                        intent.putExtra("counter",counter);
                                        // When any "screen" extra was present, it is replaced by
                                        // the fixed value "userResult" rather than copied.
                                        if (getIntent().hasExtra("screen")){
                                            intent.putExtra("screen", "userResult");
                                        }
                                        Log.v("RewardVideo",userRun+"___"+counter);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (responseCode == 108) {
                            try {
                                SmartUtils.showSnackBar(RewardedVideoAdActivity.this,
                                        nResponse.getString("ErrorMessage"),
                                        Snackbar.LENGTH_LONG);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onResponseError() {
                        // A transport error only hides the loading dialog, so the user stays here
                        // with no message.
                        SmartUtils.hideLoadingDialog();
                    }

                });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(nRequestMap, true);
    }
}
