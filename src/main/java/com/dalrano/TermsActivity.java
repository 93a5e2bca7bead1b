/*
 * Displays the terms text. It reads navigation extras, fetches the CMSData list and renders the
 * first CODE001 description as HTML with tappable links. SCREEN_NAME sets both the bottom tab
 * setup and the back target: the signup string returns to RegisterActivity, screen_setting returns
 * to SettingsActivity, and any other value leaves the back press consumed without navigating. The
 * loading dialog is shown before the request and hidden on every response or transport error.
 */
package com.dalrano;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.bean.CmsDataResponce;
import com.smart.MasterActivity;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsActivity extends MasterActivity {
    SmartTextView smartTxtTerms;
    CmsDataResponce cmsDataResponce;
    ArrayList<CmsDataResponce> cmsDataResLists = new ArrayList<>();
    String strScreen,preScreen,name,email,pass,phone;


    @Override
    public int getLayoutID() {
        return R.layout.activity_terms;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void prepareViews() {
        super.prepareViews();

        // SCREEN_NAME must be present; a null value throws at the equalsIgnoreCase check below and
        // again in onBackPressed.
        strScreen = getIntent().getStringExtra("SCREEN_NAME");

        name=getIntent().getStringExtra("name");

        email=getIntent().getStringExtra("email");

        pass=getIntent().getStringExtra("password");

        phone = getIntent().getStringExtra("phone");

        // Read only on the signup back path, where it must be non-null.
        preScreen = getIntent().getStringExtra("SCREEN");

        if (strScreen.equalsIgnoreCase(getString(R.string.signup)))
        {showBottomTab(false, true);}
        else
        {showBottomTab(true, true);}

        // Without network, no dialog or request is made and the text view keeps its layout
        // content.
        if (SmartUtils.isNetworkAvailable()) {
            if (!TermsActivity.this.isFinishing()) {
                SmartUtils.showLoadingDialog(TermsActivity.this);
            }

            termsDataLoad();
        } else {
            SmartUtils.showNoNetwotkDialog(TermsActivity.this);
        }

    }

    @Override
    public void initComponents() {
        super.initComponents();
        smartTxtTerms = findViewById(R.id.smartTxtTerms);

    }

    @Override
    public void onBackPressed() {

        // Matched case-sensitively here, unlike the case-insensitive check in prepareViews.
        if (strScreen.equals(getString(R.string.signup))) {
            Intent i = new Intent(TermsActivity.this, RegisterActivity.class);
            // With SCREEN equal to the login string, RegisterActivity receives SCREEN_NAME login;
            // any other value, such as the splash screen name, makes it receive screen_splash.
            if (preScreen.equalsIgnoreCase(getString(R.string.login))) {
                i.putExtra("SCREEN_NAME", getString(R.string.login));
            } else {
                i.putExtra("SCREEN_NAME", getString(R.string.screen_splash));
            }
            startActivity(i);
            finish();
        }else if (strScreen.equals(getString(R.string.screen_setting))){

            Intent i = new Intent(TermsActivity.this, SettingsActivity.class);
            i.putExtra("SCREEN_NAME",getString(R.string.screen_setting));
            startActivity(i);
            finish();

        }

    }

    /**
     * Sends the same CMSData request as SettingsActivity, but only the terms entry is used from
     * the reply.
     */
    private void termsDataLoad() {
        Map<String, Object> params = new HashMap<>();
        params.put("", "");

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestMap = new HashMap<>();

        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "CMSData");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, TermsActivity.this);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "CMSData");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isCachedData, int statusCode) throws JSONException {
                // Hidden before any status check, so the dialog closes for every status, including
                // ones this listener otherwise ignores.
                SmartUtils.hideLoadingDialog();
                if (statusCode == 200) {
                    try {
                        if (response.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(TermsActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObject = response.getJSONObject("Results");
                            JSONArray jsonArray = jsonObject.getJSONArray("CmsData_List");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject resultsObject = jsonArray.getJSONObject(i);

                                // Only the first CODE001 entry is used.
                                if (resultsObject.getString("Code").equalsIgnoreCase("CODE001")) {

                                    String strhtml = resultsObject.getString("Discription");

                                    // Html.fromHtml turns the description markup into styled text,
                                    // and LinkMovementMethod makes its links respond to taps. When
                                    // no CODE001 entry exists, the view is left unchanged.
                                    smartTxtTerms.setText(Html.fromHtml(strhtml));
                                    smartTxtTerms.setMovementMethod(LinkMovementMethod.getInstance());
                                    break;
                                }

                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    try {
                        SmartUtils.showSnackBar(TermsActivity.this, response.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {
                // A transport error only closes the dialog; no message is shown.
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestMap, true);

    }

}
