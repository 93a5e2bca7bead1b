/*
 * Turns a Volley error into the text shown to the user, checked in a fixed order: timeout, then
 * server or auth failure, then network failure, then a generic message. For server and auth
 * failures with certain status codes, the server's JSON "error" value is preferred, with the
 * error's own message as a fallback. Other statuses map to a server-down string. A failure with no
 * response maps to the generic string.
 */
package com.smart.weservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dalrano.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        // Timeout is tested first, so it always maps to generic_server_down and never reaches the
        // server or network checks.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet_connection);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Object error, Context context) {
        VolleyError volleyError = (VolleyError) error;
        NetworkResponse response = volleyError.networkResponse;
        if (response != null) {
            // Only 401, 404, 422 and 501 try to read a server message. For example, 422 with body
            // {"error":"Email taken"} returns "Email taken", while 500 returns
            // generic_server_down.
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                case 501:
                    try {
                        // The bytes are decoded with the platform default charset. A body that is
                        // not a JSON object of strings throws, which is caught, and execution
                        // falls through to getMessage().
                        Map<String, String> errorMap = new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (errorMap != null && errorMap.containsKey("error")) {
                            return errorMap.get("error");
                        } else {
                            return volleyError.getMessage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after a parse failure; the value can be null when the error carries
                    // no message.
                    return volleyError.getMessage();
                default:
                    return context.getResources().getString(R.string.generic_server_down);
            }
        }
        // With no network response there is no status to inspect, so the generic error string is
        // returned.
        return context.getResources().getString(R.string.generic_error);
    }

}
