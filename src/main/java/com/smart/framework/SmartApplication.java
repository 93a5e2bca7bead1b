package com.smart.framework;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: holds the one instance in REF_SMART_APPLICATION and the app's shared
 * preferences (the stored session, the sound switch).
 */
public class SmartApplication extends Application {

    public static SmartApplication REF_SMART_APPLICATION;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        REF_SMART_APPLICATION = this;
        sharedPreferences = getSharedPreferences("smart_preferences", MODE_PRIVATE);
    }

    public SharedPreferences readSharedPreferences() {
        return sharedPreferences;
    }

    public void writeSharedPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void writeSharedPreferences(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every stored value, as on logout.
     */
    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
