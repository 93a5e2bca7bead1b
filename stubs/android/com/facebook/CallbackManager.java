/*
 * Stand-in for the Facebook SDK: holds the login callbacks registered on it, through a LoginButton
 * or through LoginManager; the stand-in's LoginButton reports to them directly, so no activity
 * result carries a login here.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    class Callbacks implements CallbackManager {
        public final List<FacebookCallback<LoginResult>> registered = new ArrayList<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
