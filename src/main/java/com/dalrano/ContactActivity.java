/*
 * Lets a user send a subject and a message to the server's ContactUs endpoint. prepareViews loads
 * the stored user id when the login flag is set and wires the submit button. A click checks both
 * fields and the network, then loadContact posts them. The response listener hides the loading
 * dialog, shows the server's message or error in a snackbar, and empties both fields only on
 * success. Pressing back opens SettingsActivity and finishes this screen.
 */
package com.dalrano;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartEditText;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends MasterActivity {

    SmartButton btnSubmit;
    SmartEditText edtTitle, edtMsg;
    int userId;

    @Override
    public void initComponents() {
        super.initComponents();
        edtTitle = findViewById(R.id.edtTitle);
        edtMsg = findViewById(R.id.edtMsg);
        btnSubmit = findViewById(R.id.btnSubmit);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        showBottomTab(true, true);
        // The flag is read twice: the first read skips a missing value, so equals is never called
        // on null, and the second compares it with "true". When the user is not logged in, userId
        // keeps its default 0 and loadContact sends "0".
        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null) != null) {
            if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("is_logged_in", null).equals("true")) {
                // Expects getUserId to hold a decimal integer, as LoginActivity writes from the
                // server's UserID; if the key is absent, the "" default reaches parseInt and
                // throws NumberFormatException.
                userId = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("getUserId", ""));
            }
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. With both fields empty, only
                // the subject message shows and focus moves to edtTitle. The request is sent only
                // when both are filled and a network is available.
                if (TextUtils.isEmpty(edtTitle.getText().toString())) {
                    SmartUtils.showSnackBar(ContactActivity.this, getString(R.string.validation_enter_subject), Snackbar.LENGTH_SHORT);
                    edtTitle.requestFocus();
                } else if (TextUtils.isEmpty(edtMsg.getText().toString())) {
                    SmartUtils.showSnackBar(ContactActivity.this, getString(R.string.validation_enter_msg), Snackbar.LENGTH_SHORT);
                    edtMsg.requestFocus();
                } else if (SmartUtils.isNetworkAvailable()) {
                    loadContact();
                } else {
                    SmartUtils.showNoNetwotkDialog(ContactActivity.this);
                }

            }
        });

    }

    private void loadContact() {
        // The dialog is skipped while the activity is finishing, so it is not attached to a
        // closing window; the request is still queued either way.
        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(ContactActivity.this);
        }

        Map<String, String> contactPostParams = new HashMap<>();

        contactPostParams.put("UserId", String.valueOf(userId));
        contactPostParams.put("Title", edtTitle.getText().toString());
        contactPostParams.put("Message", edtMsg.getText().toString());


        // The raw map carries the URL, context, tag, form parameters and listener that
        // SmartWebManager reads. The URL is the domain_name_local1 string with "ContactUs"
        // appended.
        HashMap requestMap = new HashMap<>();
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) +"ContactUs");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, ContactActivity.this);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ContactUs");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, contactPostParams);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject responseJsonObject, boolean havingError, int mStatusCode) {
                Log.i("XXXXXXXXX", "" + responseJsonObject);
                SmartUtils.hideLoadingDialog();
                // Only status 200 and 108 show anything; any other status just hides the dialog.
                // On 200, a Status of "false" carries ErrorMessage, otherwise Results.Message is
                // shown.
                if (mStatusCode == 200) {
                    try {
                        if (responseJsonObject.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(ContactActivity.this, responseJsonObject.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObjectResult = responseJsonObject.getJSONObject("Results");
                            SmartUtils.showSnackBar(ContactActivity.this, jsonObjectResult.getString("Message"), Snackbar.LENGTH_LONG);


                            // Fields are cleared only after a successful send, so a failed one
                            // keeps the text for a retry.
                            edtMsg.setText("");
                            edtTitle.setText("");


                        }
                    } catch (JSONException e) {
                        // A missing key such as Status or Results lands here; it is only printed,
                        // so the user sees no message.
                        e.printStackTrace();
                    }
                } else if (mStatusCode == 108) {
                    try {
                        SmartUtils.showSnackBar(ContactActivity.this, responseJsonObject.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onResponseError() {
                // On a transport failure the dialog is hidden, but no message is shown and the
                // fields keep their text.
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestMap, true);

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_contact;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to SettingsActivity with the settings screen name, and finish removes
        // this screen from the stack.
        Intent intent= new Intent(ContactActivity.this, SettingsActivity.class);
        intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
        startActivity(intent);
        finish();
    }
}
