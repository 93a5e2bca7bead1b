package com.socialMediaLogin;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * What a screen hears of a Facebook login started through {@link SmartFacebookLogin}.
 */
public interface FacebookLoginView {

    interface FacebookCallBack {
        void onSuccess(LoginResult loginResult);

        void onCancel();

        void onError(FacebookException exception);
    }
}
