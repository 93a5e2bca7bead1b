/*
 * Registers a new account from either a typed email, display name and password or a Facebook
 * login, posting the data to the SignUp endpoint through SmartWebManager. The overridden
 * MasterActivity hooks bind the views, attach two Facebook login callbacks and a profile tracker,
 * and hook up the sign-up button and the terms link. Both paths end in createuser, which combines
 * the name and facebookId fields set by the profile tracker with the edit-text contents. A
 * verified response saves the user to shared preferences and opens MainActivity; an unverified one
 * shows a dialog that leads to LoginActivity.
 */
package com.dalrano;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;
import com.socialMediaLogin.FacebookLoginView;
import com.socialMediaLogin.PrefUtil;
import com.socialMediaLogin.SmartFacebookLogin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MasterActivity {

    private EditText edtEmail, edtName, edtPassword;
    private SmartButton btnSignup;
    private AppCompatCheckBox accptCheckbox;

    /**
     * The profile tracker fills name and facebookId from the current Facebook profile; on a plain
     * form sign-up both stay empty, so createuser uses the typed name and sends an empty Facebook
     * id.
     */
    String facebookId = "";
    String name = "";
    private String fbFirstName = "";
    private String fbLastName = "";
    private String fbEmail = "";

    String googleId = "";
    String userEmail = "";
    String userPassword = "";

    Toolbar toolbar;

    SmartTextView chkText;

    String email, gender, birthday;
    ImageView ivFacebookSignup;
    LoginButton loginButton;
    ProfileTracker profileTracker;
    CallbackManager callbackManager;
    PrefUtil prefUtil;

    /**
     * Returns 0, so this screen gives no drawer layout id to the base activity.
     */
    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_register;
    }

    /**
     * Binds the views and sets up the Facebook SDK objects; the prepareViews callback later relies
     * on callbackManager and loginButton being set here.
     */
    @Override
    public void initComponents() {
        super.initComponents();
        edtEmail = findViewById(R.id.edtEmail);
        edtName = findViewById(R.id.edtName);
        edtPassword = findViewById(R.id.edtPassword);
        btnSignup = findViewById(R.id.btnSignup);
        accptCheckbox = findViewById(R.id.chkAccept);
        toolbar = findViewById(R.id.toolbar);
        chkText = findViewById(R.id.chkText);
        ivFacebookSignup = findViewById(R.id.ivFacebookSignup);

        // prefUtil stores the access token and the Facebook profile details saved by the login
        // callback and by getFacebookData.
        prefUtil = new PrefUtil(RegisterActivity.this);
        // One CallbackManager is shared by the LoginManager callback below and the LoginButton
        // callback in prepareViews; neither fires unless onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.facebook_login);
        // Only the public profile and email read permissions are requested, which limits what the
        // later Graph request can return.
        loginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));

        // On success this callback only logs the user id and starts profileTracker, so account
        // creation waits until the SDK reports the new current Profile. profileTracker is assigned
        // further down, but the callback runs only after a login finishes.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i("loginResult", loginResult.getAccessToken().getUserId() + "");
                        Log.e("DATA", "onSuccess: " + loginResult.getAccessToken().getUserId());
                        profileTracker.startTracking();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                });

        // Copies the new profile's names and id into the fields and calls createuser when the
        // network is up. fbEmail is cleared because a Profile carries no email. Any exception,
        // such as a null currentProfile, is printed and swallowed.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                try {
                    fbFirstName = currentProfile.getFirstName();
                    fbLastName = currentProfile.getLastName();
                    fbEmail = "";
                    facebookId = currentProfile.getId();
                    name = currentProfile.getName();
                    if (SmartUtils.isNetworkAvailable()) {
                        createuser(name, facebookId);
                    } else {
                        SmartUtils.showNoNetwotkDialog(RegisterActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tracking stops after the first change in every case, so one login leads to at
                // most one createuser call from here.
                profileTracker.stopTracking();
            }
        };

    }

    /**
     * Passes the result to callbackManager first, so the SDK's login outcome reaches the
     * registered callbacks before the base class handles it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // The image starts the same SDK login flow as loginButton by clicking it from code.
        ivFacebookSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginButton.performClick();
            }
        });

        // This second callback saves the token string, then asks the Graph API for the user's own
        // record; the asynchronous reply is handed to getFacebookData.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                String accesstoken = loginResult.getAccessToken().getToken();
                prefUtil.saveAccessToken(accesstoken);

                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        getFacebookData(object);
                    }

                });
                Bundle parameters = new Bundle();
                // Only these fields come back, and getFacebookData copies each one that is
                // present.
                parameters.putString("fields", "id,first_name,last_name,email,gender");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("Universal Log TAG======", "Login attempt cancelled.");
            }

            @Override
            public void onError(FacebookException error) {
                // A failed login is logged and passed to deleteAccessToken, which sets up clearing
                // of the stored token once the SDK token becomes null.
                error.printStackTrace();
                Log.d("Universal Log TAG======", "Login attempt failed.");
                deleteAccessToken();
            }
        });
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();

            }
        });

        chkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the SCREEN_NAME this screen was opened with as SCREEN and labels itself
                // as the sign-up screen, then finishes, so going back from the terms screen
                // relaunches this activity.
                String screen = getIntent().getStringExtra("SCREEN_NAME");
                Intent i = new Intent(RegisterActivity.this, TermsActivity.class);
                i.putExtra("SCREEN_NAME", getString(R.string.signup));
                i.putExtra("SCREEN", screen);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a snackbar, moving
     * focus where a field is at fault: empty email, invalid email, empty name, empty password,
     * password under 6 characters, unchecked terms box. A 5-character password such as "abc12"
     * fails even with the box ticked. Only when every check passes does it hide the keyboard and,
     * if online, call createuser.
     */
    private void signUp() {
        if (TextUtils.isEmpty(edtEmail.getText().toString())) {
            SmartUtils.showSnackBar(RegisterActivity.this, getString(R.string.validation_enter_email), Snackbar.LENGTH_SHORT);
            edtEmail.requestFocus();
        } else if (!SmartUtils.emailValidator(edtEmail.getText().toString())) {
            SmartUtils.showSnackBar(RegisterActivity.this, getString(R.string.validation_valid_email), Snackbar.LENGTH_SHORT);
            edtEmail.requestFocus();
        } else if (TextUtils.isEmpty(edtName.getText().toString())) {
            SmartUtils.showSnackBar(RegisterActivity.this, getString(R.string.validation_enter_display_name), Snackbar.LENGTH_SHORT);
            edtName.requestFocus();
        } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
            SmartUtils.showSnackBar(RegisterActivity.this, getString(R.string.validation_enter_password), Snackbar.LENGTH_SHORT);
            edtPassword.requestFocus();
        } else if (edtPassword.getText().toString().length() < 6) {
            SmartUtils.showSnackBar(RegisterActivity.this, getString(R.string.validation_min_6password), Snackbar.LENGTH_SHORT);
            edtPassword.requestFocus();
        } else if (accptCheckbox.isChecked() == false) {
            SmartUtils.showSnackBar(RegisterActivity.this, getString(R.string.validation_check), Snackbar.LENGTH_SHORT);
        } else if (accptCheckbox.isChecked()) {
            SmartUtils.hideSoftKeyboard(RegisterActivity.this);
            if (SmartUtils.isNetworkAvailable()) {
                createuser(name, facebookId);
            } else {
                SmartUtils.showNoNetwotkDialog(RegisterActivity.this);
            }
        }
    }

    /**
     * Registers a SmartFacebookLogin callback on every start. Cancel and error both show the same
     * canceled toast, and success does nothing here.
     */
    @Override
    protected void onStart() {
        super.onStart();

        SmartFacebookLogin.getInstance().connectFacebook(new FacebookLoginView.FacebookCallBack() {
            @Override
            public void onCancel() {
                Toast.makeText(RegisterActivity.this, getString(R.string.facebook_canceled), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(RegisterActivity.this, getString(R.string.facebook_canceled), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {

            }
        });
    }


    /**
     * Builds the SignUp form. The name is s when that is non-empty, otherwise the name field;
     * email and password always come from the edit texts. deviceToken and googleId are sent empty
     * and deviceType is android. A form sign-up passes an empty s, so the typed name is used;
     * after a profile change s is the profile name.
     */
    private void createuser(String s, final String userFacebookId) {

        // The loading dialog is skipped while the activity is finishing, so it never goes onto a
        // closing window.
        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(RegisterActivity.this);
        }
        Map<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(s)) {
            params.put("name", edtName.getText().toString());
        } else {
            params.put("name", s);
        }
        params.put("email", edtEmail.getText().toString());
        params.put("password", edtPassword.getText().toString());
        params.put("deviceToken", "");
        params.put("deviceType", "android");
        params.put("googleId", "");
        params.put("facebookId", userFacebookId);

        // The request map carries the endpoint URL (domain string plus SignUp), the context, a
        // tag, the form and the listener. addToRequestQueue then sends it.
        HashMap reqMap = new HashMap<>();
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) + "SignUp");
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, RegisterActivity.this);
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "SignUp");
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        reqMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject jsonRes, boolean isError, int statusCode) {
                // The loading dialog is hidden before any branching, so every received response
                // clears it.
                SmartUtils.hideLoadingDialog();
                if (statusCode == 200) {
                    try {
                        // Status is compared as the string "false"; any other value is treated as
                        // success and must come with a Results object.
                        String status = jsonRes.getString("Status");
                        if (status.equals("false")) {

                            SmartUtils.showSnackBar(RegisterActivity.this, jsonRes.getString("message"), Snackbar.LENGTH_LONG);
                        } else {

                            JSONObject results = jsonRes.getJSONObject("Results");
                            // A verified user is stored (id, name, the whole Results JSON and a
                            // logged-in flag) before MainActivity opens on the categories screen.
                            if (results.getString("IsVerified").equals("true")) {
                                SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("getUserId", results.getString("UserID"));
                                SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_USER_NAME", results.getString("Name"));
                                SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loggedUser", results.toString());
                                SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("is_logged_in", "true");
                                // A Facebook id is stored only when the server returns a non-empty
                                // one.
                                if (!results.getString("FacebookID").equalsIgnoreCase("")) {

                                    try {
                                        String facebookID = results.getString("FacebookID");
                                        Log.v("googleid", String.valueOf(facebookID));
                                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("facebookId", facebookID);

                                    } catch (NumberFormatException e) {
                                        Log.v("numberFormat", "error for number Format");
                                    }
                                }

                                Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                                i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                                startActivity(i);
                                finish();
                            } else {

                                // An unverified account gets a dialog that cannot be cancelled, so
                                // its OK button, which opens LoginActivity and closes this screen,
                                // is the only way out.
                                final Dialog dialog = new Dialog(RegisterActivity.this);
                                dialog.setTitle("DalraNo");
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.popup_sort_error);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                SmartTextView txt_messgae = dialog.findViewById(R.id.txt_msg);
                                txt_messgae.setText("Registration successful, please check your email.");
                                SmartButton btn_ok = dialog.findViewById(R.id.btn_ok_dialog);
                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                                        startActivity(i);
                                        finish();

                                    }
                                });
                                dialog.show();


                            }

                        }

                    } catch (JSONException e1) {
                        // A missing or mistyped key is printed and nothing else is shown, since
                        // the loading dialog is already hidden.
                        e1.printStackTrace();
                    }
                } else if (statusCode == 108) {
                    // A 108 status shows the server's ErrorMessage; any status other than 200 and
                    // 108 only hides the loading dialog.
                    try {
                        SmartUtils.showSnackBar(RegisterActivity.this, jsonRes.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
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
     * Routes back according to the SCREEN_NAME extra: splash goes to SplashActivity tagged as
     * coming from registration, and login goes to LoginActivity. Any other value leaves the screen
     * open.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_splash))) {
            Intent i = new Intent(RegisterActivity.this, SplashActivity.class);
            i.putExtra("SCREEN_NAME", getString(R.string.scree_reg));
            startActivity(i);
            finish();
        } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.login))) {
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Builds an AccessTokenTracker that, when the current token becomes null, clears the saved
     * token and logs out of the SDK.
     */
    private void deleteAccessToken() {
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    //User logged out
                    prefUtil.clearToken();
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }

    /**
     * Turns the Graph reply into a Bundle: it builds a large profile picture URL from the id,
     * copies each optional field only if present, then saves the names, email, gender and picture
     * URL through prefUtil. It returns null only when the picture URL is malformed.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        URL image_value = null;

        try {
            String id = object.getString("id");

            try {
                // The URL is formed by putting the id into the Graph picture path with a large
                // size.
                image_value = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
                Log.i("profile_pic", image_value + "");

                bundle.putString("profile_pic", image_value.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));

            // getString throws when a key is missing. For example, a user with no email skips the
            // save, and the catch below returns the partly filled bundle.
            prefUtil.saveFacebookUserInfo(object.getString("first_name"),
                    object.getString("last_name"), object.getString("email"),
                    object.getString("gender"), image_value.toString());

        } catch (Exception e) {
            Log.d("Universal Log TAG======", "BUNDLE Exception : " + e.toString());
        }

        return bundle;
    }


}
