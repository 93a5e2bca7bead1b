/*
 * A settings screen that loads content entries from the server, keeps the descriptions coded
 * CODE001, CODE002 and CODE003 as the terms, privacy and help text, and opens the matching screen
 * with that text when its button is tapped. The views bound in initComponents are used by
 * prepareViews and setActionListeners, so binding has to happen first. Until a CMSData response
 * succeeds, the three text fields stay null, so those three buttons do nothing. The sound switch
 * mirrors the stored SP_SOUND flag. Logout asks for confirmation, calls the server's Logout
 * endpoint, then clears stored data and opens the login screen.
 */
package com.dalrano;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bean.CmsDataResponce;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends MasterActivity {

    SmartButton smartBtnTerms, smartBtnPrivacy,txtHelp;
    SmartButton smartBtnLogout,smartBtnContack;
    /**
     * The entry parsed most recently; each loop pass replaces it with a new object before adding
     * it to the list.
     */
    CmsDataResponce cmsDataResponce;
    /**
     * Grows by one item for every parsed CMSData entry, and getdata rescans all of it after each
     * addition.
     */
    ArrayList<CmsDataResponce> cmsDataResLists = new ArrayList<>();
    // vars
    String strTerms, strPrivacy,strHelp;
    SwitchCompat mySwitch;
    /**
     * The SP_SOUND value read once in prepareViews; the switch later writes the flag without
     * updating this field.
     */
    Boolean SoundSwitch;
    /**
     * The value last written to SP_SOUND by the switch listener.
     */
    Boolean sound;

    @Override
    public int getLayoutID() {
        return (R.layout.activity_settings);
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    /**
     * Binds every button and the switch; the listeners and prepareViews dereference these fields,
     * so a missing view id fails there.
     */
    @Override
    public void initComponents() {
        super.initComponents();
        smartBtnTerms = findViewById(R.id.smart_btn_terms);
        smartBtnPrivacy = findViewById(R.id.smart_btn_privacy);
        smartBtnLogout = findViewById(R.id.smartBtnLogout);
        smartBtnContack = findViewById(R.id.smartBtnContack);
        txtHelp = findViewById(R.id.txtHelp);
        mySwitch = findViewById(R.id.soundSwitch);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        this.showBottomTab(true, false);
        // The fetch starts only when the network is up; otherwise a dialog is shown and the terms,
        // privacy and help buttons stay inert for the life of this screen.
        if (SmartUtils.isNetworkAvailable()) {
            this.termsDataLoad();
        } else {
            SmartUtils.showNoNetwotkDialog(SettingsActivity.this);
        }

        // The default of true means sound counts as on until the switch has written the flag once.
        SoundSwitch = SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getBoolean("SP_SOUND",true);
        if(SoundSwitch)
        {mySwitch.setChecked(true);}
        else
            {mySwitch.setChecked(false);}
    }

    /**
     * Builds the request description SmartWebManager expects (URL, context, tag, params, listener)
     * for the CMSData endpoint and queues it; unlike TermsActivity, no loading dialog is shown.
     */
    private void termsDataLoad() {
        Map<String, Object> params = new HashMap<>();
        params.put("", "");

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestMap = new HashMap<>();

        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "CMSData");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, SettingsActivity.this);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "CMSData");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isCachedData, int statusCode) throws JSONException {
                // Only statuses 200 and 108 are handled; any other status code leaves the screen
                // unchanged.
                if (statusCode == 200) {
                    try {
                        // Status is compared as the string "false"; any other value, such as
                        // "true", is treated as success.
                        if (response.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(SettingsActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObject = response.getJSONObject("Results");
                            JSONArray jsonArray = jsonObject.getJSONArray("CmsData_List");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject resultsObject = jsonArray.getJSONObject(i);
                                Log.i("services", resultsObject.getString("Id"));
                                cmsDataResponce = new CmsDataResponce();
                                // Id arrives as a string and is parsed to int; a non-numeric Id
                                // raises NumberFormatException, which the JSONException catch
                                // below does not handle.
                                cmsDataResponce.setId(Integer.parseInt(resultsObject.getString("Id")));
                                cmsDataResponce.setCode(resultsObject.getString("Code"));
                                cmsDataResponce.setTitle(resultsObject.getString("Title"));
                                cmsDataResponce.setDiscription(resultsObject.getString("Discription"));
                                cmsDataResLists.add(cmsDataResponce);
                                // Runs after every append, so three entries cause scans of 1, 2
                                // and 3 items; the fields end up holding the last matching
                                // description for each code.
                                getdata(cmsDataResLists);
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    try {
                        SmartUtils.showSnackBar(SettingsActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A transport error is ignored here, so the text fields keep whatever they already
            // held.
            @Override
            public void onResponseError() {

            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestMap, true);

    }

    /**
     * A linear scan in which each code match overwrites its field, so later duplicates win. For
     * example, [CODE002 "P", CODE001 "T", CODE002 "P2"] gives strTerms "T" and strPrivacy "P2",
     * and strHelp stays as it was. Codes are compared ignoring case.
     */
    private void getdata(ArrayList<CmsDataResponce> cmsDataResLists) {

        for(int i=0;i<cmsDataResLists.size();i++){
            if(cmsDataResLists.get(i).getCode().equalsIgnoreCase("CODE001")){
                strTerms=cmsDataResLists.get(i).getDiscription();
                Log.v("@@@terms",strTerms);
            }
            if(cmsDataResLists.get(i).getCode().equalsIgnoreCase("CODE002")){
                strPrivacy=cmsDataResLists.get(i).getDiscription();
                Log.v("@@@privacy",strPrivacy);
            }
            if(cmsDataResLists.get(i).getCode().equalsIgnoreCase("CODE003")){
                strHelp=cmsDataResLists.get(i).getDiscription();
                Log.v("@@@help",strHelp);
            }
        }

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        smartBtnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(strTerms)) {
                    Intent intent = new Intent(SettingsActivity.this, TermsActivity.class);
                    // SCREEN_NAME set to screen_setting makes TermsActivity's back button return
                    // here. TermsActivity, as shown, fetches its own text and does not read
                    // term_content.
                    intent.putExtra("term_content", strTerms);
                    intent.putExtra("SCREEN_NAME",getString(R.string.screen_setting));
                    intent.putExtra("SCREEN_SETTING",getString(R.string.screen_terms));
                    // When this screen was opened with a "screen" extra equal to the user-result
                    // or game string, that value is passed on and this activity finishes.
                    // startActivity below still runs, because finish only schedules the close.
                    // Without such an extra, this screen stays on the back stack.
                    if (getIntent().hasExtra("screen")){
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            intent.putExtra("screen",getString(R.string.screen_user_result));
                            finish();
                        }
                        else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            intent.putExtra("screen",getString(R.string.screen_game));
                            finish();
                        }
                    }

                    startActivity(intent);
                }
            }
        });
        smartBtnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(strPrivacy)) {
                    Intent i = new Intent(SettingsActivity.this, PrivacyActivity.class);
                    i.putExtra("privacy_content", strPrivacy);
                    i.putExtra("SCREEN_NAME",getString(R.string.screen_setting));
                    i.putExtra("SCREEN_SETTING",getString(R.string.screen_privacy));

                    // Same forwarding rule as the terms button, so the privacy screen is reached
                    // with the same "screen" context.
                    if (getIntent().hasExtra("screen")){
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            i.putExtra("screen",getString(R.string.screen_user_result));
                            finish();
                        }
                        else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            i.putExtra("screen",getString(R.string.screen_game));
                            finish();
                        }
                    }

                    startActivity(i);
                }
            }
        }); txtHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(strHelp)) {
                    Intent i = new Intent(SettingsActivity.this, HelpActivity.class);
                    i.putExtra("Help", strHelp);
                    i.putExtra("SCREEN_NAME",getString(R.string.screen_setting));
                    i.putExtra("SCREEN_SETTING",getString(R.string.screen_help));
                    // Same forwarding rule as the terms button, applied to the help screen.
                    if (getIntent().hasExtra("screen")){
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            i.putExtra("screen",getString(R.string.screen_user_result));
                            finish();
                        }
                        else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            i.putExtra("screen",getString(R.string.screen_game));
                            finish();
                        }
                    }
                    startActivity(i);
                }
            }
        });

        smartBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the cached network state before checking it, so the check reflects
                // current connectivity rather than the value from prepareViews.
                SmartUtils.setNetworkStateAvailability(SettingsActivity.this);
                if (SmartUtils.isNetworkAvailable()) {
                    SmartUtils.getConfirmDialog(SettingsActivity.this, "DalraNo", getString(R.string.areYou), "Yes", "No", false, new AlertMagnatic() {
                        @Override
                        public void PositiveMethod(final DialogInterface dialog, final int id) {

                            // The server call is made only when is_logged_in is the string "true";
                            // otherwise tapping Yes closes the dialog without logging out.
                            if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null
                                    && SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {
                                // A missing stored user id is sent as an empty string.
                                logoutServiceCall(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
                            }

                        }

                        @Override
                        public void NegativeMethod(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
                } else {
                    SmartUtils.showNoNetwotkDialog(SettingsActivity.this);
                }
            }
        });

        mySwitch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Both branches write the switch's checked state, so SP_SOUND always matches what
                // the user sees after a tap.
                if(mySwitch.isChecked())
                {sound=true;
                    SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_SOUND",sound);
                }
                else
                {
                    sound=false;
                    SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_SOUND",sound);
                }

            }
        });

        // This activity is finished in every path after ContactActivity starts, so unlike the
        // other buttons it never stays on the back stack; the "screen" extra is still forwarded.
        smartBtnContack.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Intent intent = new Intent(SettingsActivity.this, ContactActivity.class);
                intent.putExtra("SCREEN_NAME",getString(R.string.screen_setting));
                intent.putExtra("SCREEN_SETTING",getString(R.string.screen_contack));
                if (getIntent().hasExtra("screen")){
                    if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                        intent.putExtra("screen",getString(R.string.screen_user_result));

                    }
                    else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                        intent.putExtra("screen",getString(R.string.screen_game));
                        finish();
                    }
                }
                startActivity(intent);
                SettingsActivity.this.finish();

            }
        });
    }

    /**
     * Shows the loading dialog unless the activity is closing, then posts UserId to the Logout
     * endpoint.
     */
    private void logoutServiceCall(String userid) {
        if (!SettingsActivity.this.isFinishing()) {
            SmartUtils.showLoadingDialog(SettingsActivity.this);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("UserId", userid);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestMap = new HashMap<>();

        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "Logout");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, SettingsActivity.this);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "Logout");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isCachedData, int statusCode) {

                // Hidden first on every response, whatever the status.
                SmartUtils.hideLoadingDialog();

                // Runs before the status is checked, so the Facebook login session is ended even
                // when the server reports a failure.
                LoginManager.getInstance().logOut();
                Log.i("sadsadsa", statusCode + "");

                if (statusCode == 200) {
                    try {
                        if (response.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(SettingsActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {

                            // The value is not used; a response without Results throws
                            // JSONException, which skips the local clearing and the move to login.
                            response.getJSONObject("Results");
                            // Revokes Facebook permissions, wipes stored application data (which
                            // includes is_logged_in, given the login checks), and opens the login
                            // screen; this activity is finished so back cannot return to it.
                            disconnectFromFacebook();
                            SmartApplication.REF_SMART_APPLICATION.clear();
                            Intent i = new Intent(SettingsActivity.this, LoginActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_login));
                            startActivity(i);
                            finish();

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    try {
                        SmartUtils.showSnackBar(SettingsActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // On a transport error only the dialog closes; the user stays logged in locally.
            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestMap, true);
    }

    /**
     * Sends an asynchronous DELETE to the Graph API permissions edge with the current token, then
     * logs out in the callback whatever the response holds.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                LoginManager.getInstance().logOut();
            }
        }).executeAsync();
    }
    /**
     * Back always opens MainActivity on the categories screen and closes this one, wherever
     * settings was opened from.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(SettingsActivity.this, MainActivity.class);
        i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
        startActivity(i);
        finish();

    }
}
