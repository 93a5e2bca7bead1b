/*
 * Stores the Facebook access token and the user's Facebook profile fields as strings. They go in a
 * separate preference file from the app's session.
 */
package com.socialMediaLogin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Facebook access token and the user's Facebook details.
 */
public class PrefUtil {

    private final SharedPreferences preferences;

    public PrefUtil(Context context) {
        preferences = context.getSharedPreferences("facebook_preferences", Context.MODE_PRIVATE);
    }

    public void saveAccessToken(String token) {
        preferences.edit().putString("fb_access_token", token).apply();
    }

    public void clearToken() {
        // Clears the entire Facebook preference file, so the saved first name, last name, email,
        // gender and profile URL are removed together with the token.
        preferences.edit().clear().apply();
    }

    public void saveFacebookUserInfo(String firstName, String lastName, String email, String gender, String profileUrl) {
        preferences.edit()
                .putString("fb_first_name", firstName)
                .putString("fb_last_name", lastName)
                .putString("fb_email", email)
                .putString("fb_gender", gender)
                .putString("fb_profile_url", profileUrl)
                .apply();
    }
}
