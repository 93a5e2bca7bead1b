/*
 * Stand-in for the Facebook SDK, with no network: a "me" request is answered on the main thread
 * from the current profile (the requested fields it has), and any other request simply completes.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final GraphJSONObjectCallback meCallback;
    private final Callback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private GraphRequest(GraphJSONObjectCallback meCallback, Callback callback, Bundle parameters) {
        this.meCallback = meCallback;
        this.callback = callback;
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /**
     * The token, path and method are ignored here, while the SDK sends the request to that Graph
     * path.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this(null, callback, parameters);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback, null, null);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (meCallback == null) {
                    callback.onCompleted(new GraphResponse());
                } else {
                    JSONObject me = me();
                    meCallback.onCompleted(me, new GraphResponse());
                }
            }
        });
    }

    /**
     * Fields are read from the local Profile, giving null without one, while the SDK fetches them
     * over the network.
     */
    private JSONObject me() {
        Profile profile = Profile.getCurrentProfile();
        if (profile == null) {
            return null;
        }
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                me.putOpt(field.trim(), value(profile, field.trim()));
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }

    private static String value(Profile profile, String field) {
        switch (field) {
            case "id":
                return profile.getId();
            case "first_name":
                return profile.getFirstName();
            case "last_name":
                return profile.getLastName();
            case "name":
                return profile.getName();
            default:
                return null;
        }
    }
}
