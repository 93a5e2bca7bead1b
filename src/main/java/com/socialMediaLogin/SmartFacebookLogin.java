/*
 * Holds one lazily created instance with one CallbackManager. connectFacebook registers a callback
 * with the Facebook LoginManager for that manager, and it passes success, cancel and error on to
 * the screen's callback unchanged.
 */
package com.socialMediaLogin;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * One Facebook login connection for the app: the callback given to connectFacebook hears the
 * logins reported to this connection's CallbackManager.
 */
public class SmartFacebookLogin {

    private static SmartFacebookLogin instance;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Synchronized so that concurrent first calls still create only one instance, and so only one
     * CallbackManager.
     */
    public static synchronized SmartFacebookLogin getInstance() {
        if (instance == null) {
            instance = new SmartFacebookLogin();
        }
        return instance;
    }

    public void connectFacebook(final FacebookLoginView.FacebookCallBack callBack) {
        // The LoginResult and the FacebookException are passed through unchanged. The screen
        // decides what a success or an error means.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                callBack.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                callBack.onError(exception);
            }
        });
    }
}
