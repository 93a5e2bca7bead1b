/*
 * Requests a password reset: it checks the typed email and posts it to the ForgotPassword endpoint
 * through SmartWebManager. On success the server's message appears in a dialog that cannot be
 * cancelled, whose OK button opens LoginActivity; failures show as snackbars. The dialog is kept
 * in a field so onDestroy can dismiss it if it is still showing.
 */
package com.dalrano;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartEditText;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassActivity extends MasterActivity {

    SmartEditText edtMail;
    SmartButton btnReset;
    /**
     * Kept as a field rather than a local so onDestroy can reach it; it stays null until a
     * successful response.
     */
    Dialog dialog;

    /**
     * Returns 0, so this screen gives no drawer layout id to the base activity.
     */
    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_reset_pass;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        edtMail = findViewById(R.id.edtForgotEmail);
        btnReset = findViewById(R.id.btnReset);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        // Rejects an empty email first, then an invalid one, each with a snackbar and focus on the
        // field. Only a valid address, with the network up, sends the request.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtMail.getText().toString())) {
                    SmartUtils.showSnackBar(ResetPassActivity.this, getString(R.string.validation_enter_email), Snackbar.LENGTH_SHORT);
                    edtMail.requestFocus();
                } else if (!SmartUtils.emailValidator(edtMail.getText().toString())) {
                    SmartUtils.showSnackBar(ResetPassActivity.this, getString(R.string.validation_valid_email), Snackbar.LENGTH_SHORT);
                    edtMail.requestFocus();
                } else {
                    if (SmartUtils.isNetworkAvailable()) {
                        ForgotPasswordUser();
                    } else {
                        SmartUtils.showNoNetwotkDialog(ResetPassActivity.this);
                    }
                }
            }
        });

    }

    /**
     * Shows the loading dialog unless finishing, then queues a POST whose only form value is the
     * email. The listener below hides the dialog on both success and error.
     */
    private void ForgotPasswordUser() {
        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(ResetPassActivity.this);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", edtMail.getText().toString());

        HashMap reqMap = new HashMap<>();
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "ForgotPassword");
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, ResetPassActivity.this);
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ForgotPassword");
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject jsonRes, boolean isError, int statusCode) {
                // The whole response is logged before it is handled.
                Log.i("XXXXXXXXX", jsonRes + "");
                SmartUtils.hideLoadingDialog();
                if (statusCode == 200) {
                    try {
                        String status = jsonRes.getString("Status");
                        // A "false" status reads ErrorMessage here; any other value takes the
                        // success path and expects a Results object holding Message.
                        if (status.equals("false")) {
                            SmartUtils.showSnackBar(ResetPassActivity.this, jsonRes.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {

                            JSONObject results = jsonRes.getJSONObject("Results");
                            dialog = new Dialog(ResetPassActivity.this);
                            dialog.setTitle("DalraNo");
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.popup_sort_error);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            SmartTextView txt_messgae = dialog.findViewById(R.id.txt_msg);
                            txt_messgae.setText(results.getString("Message") + "");
                            SmartButton btn_ok = dialog.findViewById(R.id.btn_ok_dialog);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Dismissing before finishing keeps the dialog from outliving
                                    // the activity window.
                                    dialog.dismiss();
                                    Intent intent = new Intent(ResetPassActivity.this, LoginActivity.class);
                                    // LoginActivity is opened with the categories label as its
                                    // SCREEN_NAME.
                                    intent.putExtra("SCREEN_NAME", getString(R.string.categories));
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            dialog.show();
                        }

                    } catch (JSONException e1) {
                        // A missing key is only printed, and the user sees no message.
                        e1.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    // A 108 status shows ErrorMessage; other codes only hide the loading dialog.
                    try {
                        SmartUtils.showSnackBar(ResetPassActivity.this, jsonRes.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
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
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(reqMap, true);
    }

    /**
     * Dismisses a dialog that is still showing when the activity is destroyed, so its window does
     * not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog!= null && dialog.isShowing()){
            dialog.dismiss();
        }

    }

    /**
     * Back always goes to LoginActivity and closes this screen, whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ResetPassActivity.this, LoginActivity.class));
        finish();
    }
}
