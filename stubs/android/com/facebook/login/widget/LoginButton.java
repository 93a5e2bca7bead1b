/*
 * Stand-in for the Facebook SDK's login button, with no network. A click logs in the current
 * profile: every callback registered on the button's CallbackManager gets a LoginResult whose
 * token carries the profile's id, then every tracking ProfileTracker hears the profile. With no
 * profile the callbacks get onCancel.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {

    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callbackManager == null) {
            return true;
        }
        List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>(((CallbackManager.Callbacks) callbackManager).registered);
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            for (FacebookCallback<LoginResult> callback : callbacks) {
                callback.onCancel();
            }
            return true;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), profile.getId());
        AccessToken.setCurrentAccessToken(token);
        for (FacebookCallback<LoginResult> callback : callbacks) {
            callback.onSuccess(new LoginResult(token));
        }
        ProfileTracker.announce(null, profile);
        return true;
    }
}
