/*
 * Signs a user in either with email and password or through Facebook, then stores the account in
 * shared preferences and opens MainActivity. initComponents binds the views and builds the
 * CallbackManager and the profile tracker. setActionListeners and prepareViews then attach the
 * click handlers and the LoginButton callback, so both need initComponents to have run first. The
 * email path validates the form in signIn and posts to the Login endpoint. The Facebook path
 * starts the profile tracker on success, and its first profile change calls createuser, which
 * posts to SignUp.
 */
package com.dalrano;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.smart.MasterActivity;
import com.smart.customViews.SmartButton;
import com.smart.customViews.SmartEditText;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.weservice.SmartWebManager;
import com.socialMediaLogin.PrefUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MasterActivity {


    private SmartTextView tvForgotPW;
    private SmartButton btnLogin, btnCreateAccount;
    private SmartEditText edtEmail, edtPassword;
    private ImageView ivFacebook, ivGoogle;
    private TextInputLayout inputLayoutEmail, inputLayoutPass;
    private CallbackManager mCallbackManager;
    private static final int RC_SIGN_IN = 7;
    ProfileTracker profileTracker;
    private String fbFirstName = "";
    private String fbLastName = "";
    private String fbEmail = "";
    /**
     * Nothing in this class assigns googleId, so requests sent from here carry its initial "".
     * facebookId stays "" until a profile change sets it.
     */
    String birthday,gender,email,name,facebookId="",googleId="";
    PrefUtil prefUtil;


    CallbackManager callbackManager;
    LoginButton loginButton;
    /**
     * Hold the last validated form values that signIn passes to signinUser.
     */
    String userEmail="",userPassword="";
    boolean sound;
    @Override
    public int getLayoutID() {
        // The SDK is initialized and a CallbackManager is created here. initComponents creates
        // another and assigns the same field; the last one assigned is the one both login
        // callbacks register with and that onActivityResult forwards to.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        return R.layout.activity_login;
    }

    public void initComponents() {
        super.initComponents();
        // Logs the signing-certificate hash each time this screen's components are set up.
        printHashKey();
        prefUtil = new PrefUtil(this);
        callbackManager = CallbackManager.Factory.create();

        loginButton = findViewById(R.id.facebook_login);
        // Asks only for the public profile and email; the profile tracker below reads the name and
        // id from the Profile.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        // This callback sits on the LoginManager, and prepareViews registers a second one on the
        // LoginButton with the same manager. On success this one starts the profile tracker, which
        // leads to createuser.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("loginResult",""+loginResult.getAccessToken().getUserId());
                Log.e("DATA", "onSuccess: "+loginResult.getAccessToken().getUserId() );

                // profileTracker is assigned a few lines below; that is fine because this callback
                // only runs after a login completes.
                profileTracker.startTracking();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }

        });

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

                // A null currentProfile throws inside the try. The exception is only printed, no
                // signup is sent, and tracking still stops.
                try {
                    fbFirstName = currentProfile.getFirstName();
                    fbLastName = currentProfile.getLastName();
                    // The Profile carries no email, so fbEmail is reset and createuser sends an
                    // empty email.
                    fbEmail = "";
                    facebookId = currentProfile.getId();
                    name=currentProfile.getName();

                    if (SmartUtils.isNetworkAvailable()) {
                        createuser(name,facebookId,googleId);
                    } else {
                        SmartUtils.showNoNetwotkDialog(LoginActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stopping after the first change means one login produces at most one SignUp
                // request from this tracker.
                profileTracker.stopTracking();
            }
        };


        inputLayoutEmail = findViewById(R.id.input_layout_email);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        ivFacebook = findViewById(R.id.ivFacebook);
        btnCreateAccount = findViewById(R.id.btnCreateAccount);
        tvForgotPW = findViewById(R.id.tvForgotPW);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initComponents having set profileTracker; stopping it keeps later profile
        // changes from calling createuser for this screen.
        profileTracker.stopTracking();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward the result to the Facebook callback manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void setActionListeners() {
        super.setActionListeners();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        tvForgotPW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation handlers finish this screen after starting the next one,
                // removing it from the back stack.
                Intent intent = new Intent(LoginActivity.this, ResetPassActivity.class);
                intent.putExtra("SCREEN_NAME", getString(R.string.categories));
                startActivity(intent);
                finish();
            }
        });
        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("SCREEN_NAME", getString(R.string.login));
                startActivity(intent);
                finish();
            }
        });


    }

    public void prepareViews() {
        super.prepareViews();


        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible ivFacebook image forwards its click to the LoginButton, which runs
                // the SDK login with the permissions set in initComponents.
                loginButton.performClick();
            }
        });

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                    String token = loginResult.getAccessToken().getToken();
                    // The token is saved before the Graph request, so it is stored even if that
                    // request later fails.
                    prefUtil.saveAccessToken(token);


                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {


                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    getFacebookData(object);
                                }


                            });

                    Bundle parameters = new Bundle();
                    // Requests only these fields, any of which may be absent from the result that
                    // getFacebookData reads.
                    parameters.putString("fields", "id,first_name,last_name,email,gender");
                    request.setParameters(parameters);
                    // Runs asynchronously; onCompleted hands the returned JSON to getFacebookData.
                    request.executeAsync();


            }

            @Override
            public void onCancel() {
                Log.d("Universal Log TAG======", "Login attempt cancelled.");
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                Log.d("Universal Log TAG======", "Login attempt failed.");
                deleteAccessToken();
            }


        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void signIn() {


            // Checks stop at the first failure and focus the offending field. Example: a valid
            // email with the password "abc12" (5 characters) passes the first three checks and
            // fails the length check; with "abc123" the request goes out.
            if (TextUtils.isEmpty(edtEmail.getText().toString())) {
                SmartUtils.showSnackBar(LoginActivity.this, getString(R.string.validation_enter_email), Snackbar.LENGTH_SHORT);
                edtEmail.requestFocus();
            }else if (!SmartUtils.emailValidator(edtEmail.getText().toString())) {
                SmartUtils.showSnackBar(LoginActivity.this, getString(R.string.validation_valid_email), Snackbar.LENGTH_SHORT);
                edtEmail.requestFocus();
           }
            else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                SmartUtils.showSnackBar(LoginActivity.this, getString(R.string.validation_enter_password), Snackbar.LENGTH_SHORT);
                edtPassword.requestFocus();
            }
            else if (edtPassword.getText().toString().length() < 6) {

                SmartUtils.showSnackBar(LoginActivity.this, getString(R.string.validation_min_6password), Snackbar.LENGTH_SHORT);
                edtPassword.requestFocus();
            }
            else {
                userEmail = edtEmail.getText().toString();
                userPassword = edtPassword.getText().toString();
                // facebookId is sent too; it is "" unless a Facebook profile change on this screen
                // has set it.
                if (SmartUtils.isNetworkAvailable()) {
                    signinUser(userEmail,userPassword,facebookId,googleId);
                } else {
                    SmartUtils.showNoNetwotkDialog(LoginActivity.this);
                }


            }
        }

    private void signinUser(String userEmail, String userPassword, String facebookId, String googleId) {
        // As in the other requests, the dialog is skipped while the activity is finishing.
        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(LoginActivity.this);
        }

        Map<String, String> loginPostParams = new HashMap<>();

        loginPostParams.put("email",userEmail);
        loginPostParams.put("password", userPassword);
        // deviceToken is sent empty, and deviceType is fixed to android.
        loginPostParams.put("deviceToken", "");
        loginPostParams.put("deviceType","android");
        loginPostParams.put("googleId", googleId);
        loginPostParams.put("facebookId", facebookId);




        HashMap requestMap = new HashMap<>();
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) +"Login");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, LoginActivity.this);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "SignUp");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, loginPostParams);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject responseJsonObject, boolean havingError, int mStatusCode) {
                Log.i("XXXXXXXXX", "" + responseJsonObject);
                SmartUtils.hideLoadingDialog();
                // On 200, a Status of "false" shows ErrorMessage, and anything else is treated as
                // success. A 108 shows ErrorMessage, and other statuses only hide the dialog.
                if (mStatusCode == 200) {
                    try {
                        if (responseJsonObject.getString("Status").equals("false")) {
                            SmartUtils.showSnackBar(LoginActivity.this, responseJsonObject.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } else {
                            JSONObject jsonObjectResult = responseJsonObject.getJSONObject("Results");

                            // These four keys form the login state. getUserId is parsed as an int
                            // by ContactActivity, and is_logged_in "true" is the flag it checks
                            // before parsing.
                            SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("getUserId", jsonObjectResult.getString("UserID"));

                            SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_USER_NAME", jsonObjectResult.getString("Name"));

                            SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loggedUser", jsonObjectResult.toString());
                            SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("is_logged_in", "true");



                            // finish closes the login screen once the state is stored and
                            // MainActivity is started.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(intent);
                            finish();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mStatusCode == 108) {
                    try {
                        SmartUtils.showSnackBar(LoginActivity.this, responseJsonObject.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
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
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestMap, true);

    }

    private void createuser(String name, String facebookId, String googleId) {

        if (!isFinishing()) {
            SmartUtils.showLoadingDialog(LoginActivity.this);
        }

        Map<String, String> signupPostParams = new HashMap<>();

        signupPostParams.put("name",name);
        // Email and password are sent empty; this request identifies the user by name and
        // facebookId.
        signupPostParams.put("email","");
        signupPostParams.put("password", "");
        signupPostParams.put("deviceToken", "");
        signupPostParams.put("deviceType","android");
        signupPostParams.put("googleId", googleId);
        signupPostParams.put("facebookId", facebookId);




        HashMap requestMap = new HashMap<>();
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, getString(R.string.domain_name_local1) +"SignUp");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, LoginActivity.this);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "SignUp");
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, signupPostParams);
        requestMap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject responseJsonObject, boolean havingError, int mStatusCode) {

                SmartUtils.hideLoadingDialog();
                Log.i("sadsadsa",""+mStatusCode);

                // Unlike signinUser, Status is not checked here. A 200 without Results throws
                // JSONException, which is only printed, so nothing is stored and no screen opens.
                if (mStatusCode == 200) {
                    try {
                        JSONObject jsonObjectResult = responseJsonObject.getJSONObject("Results");
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("getUserId", jsonObjectResult.getString("UserID"));
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_USER_NAME", jsonObjectResult.getString("Name"));
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loggedUser", jsonObjectResult.toString());
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("is_logged_in", "true");
                        // getString throws JSONException if FacebookID is absent. By then the four
                        // login keys are already written, but MainActivity is not opened. A
                        // non-empty id is stored under facebookId.
                        if( !jsonObjectResult.getString("FacebookID").equalsIgnoreCase(""))
                        {
                            try
                            {

                                String facebookID = jsonObjectResult.getString("FacebookID");
                                Log.v("googleid",String.valueOf(facebookID));
                                SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("facebookId",facebookID);
                            }
                            catch (NumberFormatException e)
                            {
                                Log.v("numberFormat", "error for number Format");
                            }
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                        startActivity(intent);
                        finish();

                        } catch (JSONException e) {
                        e.printStackTrace();
                        }
                    } else if (mStatusCode == 108) {
                        try {
                        SmartUtils.showSnackBar(LoginActivity.this, responseJsonObject.getString("ErrorMessage"), Snackbar.LENGTH_LONG);
                        } catch (JSONException e) {
                        e.printStackTrace();
                        }
                }

            }

            @Override
            public void onResponseError() {
            // A transport failure only hides the dialog; the user stays on this screen with no
            // message.
            SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueue(requestMap, true);

    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    public void onBackPressed() {
        // Back opens the home screen in a new task instead of leaving. This activity is not
        // finished and stays in its task.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private Bundle getFacebookData(JSONObject object) {
        URL profile_pic = null;
        Bundle bundle = new Bundle();
        try {
            // A missing id throws and is caught by the outer catch, which returns the still-empty
            // bundle.
            String id = object.getString("id");

            try {
                // The picture URL is built from the id; on MalformedURLException the method
                // returns null instead of a bundle.
                profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            // Optional fields are added only when present, but saveFacebookUserInfo below reads
            // all four with getString. One missing field throws, which skips the save, and the
            // bundle still holds what was put so far.
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));

            prefUtil.saveFacebookUserInfo(object.getString("first_name"), object.getString("last_name"),
                    object.getString("email"), object.getString("gender"), profile_pic.toString());


        } catch (Exception e) {
            Log.d("Universal Log TAG======", "BUNDLE Exception : " + e.toString());
        }

        return bundle;
    }

    private void deleteAccessToken() {

        // The tracker's callback clears the saved token and logs out of the SDK once the current
        // access token becomes null.
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {

                if (currentAccessToken == null) {
                    prefUtil.clearToken();
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }

    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // MessageDigest "SHA" is SHA-1. Each signing signature's digest is Base64-encoded
                // and logged, one line per signature.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("Universal Log TAG======", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("Universal Log TAG======", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("Universal Log TAG======", "printHashKey()", e);
        }
    }

}
