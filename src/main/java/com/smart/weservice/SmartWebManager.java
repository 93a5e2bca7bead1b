/*
 * Sends POST requests through one shared Volley queue and hands each outcome to a listener the
 * caller supplies. Callers fill a map keyed by REQUEST_METHOD_PARAMS with the screen context, URL,
 * parameters, tag and listener. Each send method builds a Volley request, applies the same
 * timeout, retry policy and tag, then enqueues it. On success the response code inside the body is
 * read through SmartUtils, the keyboard may be hidden and a message shown, and onResponseReceived
 * is called. Transport errors get a message from VolleyErrorHelper and end in onResponseError, as
 * do exceptions thrown while a success is handled.
 */
package com.smart.weservice;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalrano.R;
import com.smart.framework.Constants;
import com.smart.framework.SmartUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartWebManager implements Constants {
    /**
     * Milliseconds passed to DefaultRetryPolicy as the initial socket timeout, so each attempt
     * waits up to 100000 ms, or 100 seconds.
     */
    private static final int TIMEOUT = 100000;
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the queue
     * it owns.
     */
    private static SmartWebManager mInstance;
    private RequestQueue mRequestQueue;
    private Context mCtx;

    /**
     * Private, so getInstance is the only way to build the manager; the queue is created here at
     * once rather than on the first send.
     */
    private SmartWebManager(Context context) {
        mCtx = context;
        mRequestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build a manager; the
     * context is used only on the first call and ignored afterwards.
     */
    public static synchronized SmartWebManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SmartWebManager(context);
        }
        return mInstance;
    }

    /**
     * The queue is built from the application context, so it does not hold on to the Activity that
     * happened to be passed first; the null check means it is created once.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Form-encoded POST whose raw string body is parsed as JSON here. A body code of 200 calls the
     * listener with false and 200, and any other code calls it with true and that code, which is
     * the reverse of addToRequestQueueObject. The map needs URL as a String, CONTEXT as a Context,
     * PARAMS as a Map<String, String>, TAG and RESPONSE_LISTENER; a wrong type fails with
     * ClassCastException.
     */
    public <T> void addToRequestQueue(HashMap<REQUEST_METHOD_PARAMS, Object> mParams, final boolean showSnackbar) {
        // Captured before queuing, so the duration logged on success includes time spent waiting
        // in the queue, on the network and in parsing.
        final long startTime=System.currentTimeMillis();
        Log.v("@@@@@WSRequest", (String) mParams.get(REQUEST_METHOD_PARAMS.URL));
        // UI work in the callbacks uses this per-request context, not mCtx, so it should be the
        // screen that is currently showing.
        final Context mContext = (Context) mParams.get(REQUEST_METHOD_PARAMS.CONTEXT);
        StringRequest requestStringObject = new StringRequest(Request.Method.POST, (String)
                mParams.get(REQUEST_METHOD_PARAMS.URL), new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                try {
                    // The body is parsed here rather than by Volley. A non-JSON body throws
                    // JSONException, which the catch below reports through onResponseError.
                    JSONObject response = new JSONObject(responseString);
                    Log.v("@@@@@WSResponse", "___" + mContext + responseString);
                    // The code comes from the JSON body through SmartUtils, not from the HTTP
                    // status line; Volley sends a non-2xx status to the error listener instead.
                    int responseCode = SmartUtils.getResponseCode(response);
                    if (responseCode == 200) {
                        final long duration=System.currentTimeMillis() - startTime;
                        Log.e("time in milliseconds: ", duration + "");
                        SmartUtils.hideSoftKeyboard(mContext);
                        ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response,
                                false, responseCode);
                    } else {
                        // The body's message reaches the user only when the caller asked for a
                        // snackbar and the message is not empty; the listener is called either
                        // way.
                        String message = SmartUtils.validateResponse(response, null);
                        Log.i("DDDDDDDD",""+message);
                        responseCode = SmartUtils.getResponseCode(response);
                        SmartUtils.hideSoftKeyboard(mContext);
                        if (showSnackbar && !TextUtils.isEmpty(message)) {
                            SmartUtils.showSnackBar(mContext, message, Snackbar.LENGTH_LONG);
                        }
                        ((OnResponseReceivedListener) mParams
                                .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response,
                                true, responseCode);
                    }
                } catch (Exception e) {
                    // Parse failures and JSONException thrown from onResponseReceived end here,
                    // and are reported to the caller as an error.
                    e.printStackTrace();
                    ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v("@@@@@WSResponse", error.toString());
                     SmartUtils.hideSoftKeyboard(mContext);
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext);
                // The choice between the no-network dialog and a snackbar is made by comparing the
                // message text with the no_internet_connection string, ignoring case. In this
                // error path the message is shown whatever showSnackbar is.
                if (errorMessage.equalsIgnoreCase(mContext.getResources().getString(R.string.no_internet_connection))) {
                    SmartUtils.showNoNetwotkDialog(mContext);
                } else {
                    SmartUtils.showSnackBar(mContext, errorMessage, Snackbar.LENGTH_LONG);
                }
                ((OnResponseReceivedListener) mParams
                        .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, after the request has been
                // queued, so the PARAMS entry must be a non-null Map<String, String> by then.
                Map<String, String> params = (Map<String, String>) mParams.get(REQUEST_METHOD_PARAMS.PARAMS);
                Log.v("@@@@@wsparams", params.toString());
                return params;
            }
        };
        // Volley's default retry count and backoff multiplier apply, so a timed-out POST can be
        // sent again and may reach the server more than once.
        requestStringObject.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets a caller cancel pending requests with getRequestQueue().cancelAll(tag).
        requestStringObject.setTag(mParams.get(REQUEST_METHOD_PARAMS.TAG));

        // Volley delivers both callbacks on the main thread, which is what the keyboard and
        // snackbar calls need.
        getRequestQueue().add(requestStringObject);
    }

    /**
     * Multipart upload with a single file field named fileKey. The delivered object must be a
     * JSONObject holding a "response" object. Inside it, code 1 calls the listener with true and
     * 200, code 0 with true and 400, and any other code, for example 5, shows validateResponse2's
     * message when allowed and calls it with false and 5.
     */
    public <T> void addToRequestQueueMultipart(HashMap<REQUEST_METHOD_PARAMS, Object> mParams, String fileKey, final boolean showSnackbar) {
        Log.v("@@@@@WSRequest", (String) mParams.get(REQUEST_METHOD_PARAMS.URL));
        final Context mContext = (Context) mParams.get(REQUEST_METHOD_PARAMS.CONTEXT);
        MultiPartRequest requestObject = new MultiPartRequest((String) mParams.get
                (REQUEST_METHOD_PARAMS.URL), (Map<String, String>) mParams.get(REQUEST_METHOD_PARAMS.PARAMS), fileKey, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // MultiPartRequest's parsed result is assumed to be a JSONObject; anything
                    // else throws ClassCastException, which the catch reports as an error.
                    JSONObject jsonObject = (JSONObject) response;
                    // A missing "response" key throws here, and the catch below reports an error.
                    JSONObject response1 = jsonObject.getJSONObject("response");
                    Log.v("@@@@@WSResponse", response1.toString());
                    int responseCode = SmartUtils.getResponseCode(response1);
                    if (responseCode == 1) {
                        // Valid response

                        SmartUtils.hideSoftKeyboard(mContext);
                        ((OnResponseReceivedListener) mParams
                                .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response1,
                                true, 200);
                    } else if (SmartUtils.getResponseCode(response1) == 0) {
                        SmartUtils.hideSoftKeyboard(mContext);
                        ((OnResponseReceivedListener) mParams
                                .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response1,
                                true, 400);
                    } else
                    {
                        responseCode = SmartUtils.getResponseCode(response1);
                        String message = SmartUtils.validateResponse2(response1, null);
                        SmartUtils.hideSoftKeyboard(mContext);
                        if (showSnackbar && !TextUtils.isEmpty(message)) {
                            SmartUtils.showSnackBar(mContext, message, Snackbar.LENGTH_LONG);
                        }
                        ((OnResponseReceivedListener) mParams
                                .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response1,
                                false, responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Unlike addToRequestQueue, this path always shows a snackbar, even for a lost
                // connection, and does not look at showSnackbar.
                Log.v("@@@@@WSError", error.toString());
                SmartUtils.hideSoftKeyboard(mContext);
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext);
                SmartUtils.showSnackBar(mContext, errorMessage, Snackbar.LENGTH_LONG);
                ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
            }
        });
        requestObject.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestObject.setTag(mParams.get(REQUEST_METHOD_PARAMS.TAG));
        getRequestQueue().add(requestObject);
    }

    /**
     * Same response handling as the fileKey overload, but each entry in fileParams names a file
     * part, so one request can carry several files.
     */
    public <T> void addToRequestQueueMultipart(HashMap<REQUEST_METHOD_PARAMS, Object> mParams, HashMap<String, String>
            fileParams, final boolean showSnackbar) {
        Log.v("@@@@@WSRequest", (String) mParams.get(REQUEST_METHOD_PARAMS.URL));
        final Context mContext = (Context) mParams.get(REQUEST_METHOD_PARAMS.CONTEXT);
        MultiPartRequest requestObject = new MultiPartRequest((String) mParams.get
                (REQUEST_METHOD_PARAMS.URL), (Map<String, String>) mParams.get(REQUEST_METHOD_PARAMS.PARAMS), fileParams, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    JSONObject response1 = jsonObject.getJSONObject("response");
                    Log.v("@@@@@WSResponse", response1.toString());
                    int responseCode = SmartUtils.getResponseCode(response1);
                    if (responseCode == 1) {
                        // Valid response
                        SmartUtils.hideSoftKeyboard(mContext);
                        ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).
                                onResponseReceived(response1, true, 200);
                    } else if (SmartUtils.getResponseCode(response1) == 0) {
                        SmartUtils.hideSoftKeyboard(mContext);
                        ((OnResponseReceivedListener) mParams
                                .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response1,
                                true, 400);
                    } else
                    {

                        responseCode = SmartUtils.getResponseCode(response1);
                        String message = SmartUtils.validateResponse2(response1, null);
                        SmartUtils.hideSoftKeyboard(mContext);
                        if (showSnackbar && !TextUtils.isEmpty(message)) {
                            SmartUtils.showSnackBar(mContext, message, Snackbar.LENGTH_LONG);
                        }
                        ((OnResponseReceivedListener) mParams
                                .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseReceived(response1,
                                false, responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError.getMessage() is often null, for example on a timeout, so the log
                // falls back to toString().
                if (error.getMessage() != null) {
                    Log.v("@@@@@WSError", error.getMessage());
                } else {
                    Log.v("@@@@@WSError", error.toString());
                }
                SmartUtils.hideSoftKeyboard(mContext);
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext);
                SmartUtils.showSnackBar(mContext, errorMessage, Snackbar.LENGTH_LONG);
                ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
            }
        });
        requestObject.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestObject.setTag(mParams.get(REQUEST_METHOD_PARAMS.TAG));
        getRequestQueue().add(requestObject);
    }

    /**
     * JSON body POST. A body code of 200 calls the listener with true and 200, and any other code
     * with false and that code. hideKeyboard gates keyboard hiding only in the success callback,
     * since the error callback always hides it. showSnackbar gates the body's message in both
     * branches, including success.
     */
    public <T> void addToRequestQueueObject(HashMap<REQUEST_METHOD_PARAMS, Object> mParams, final boolean showSnackbar,
                                            final boolean hideKeyboard) {
        Log.v("@@@@@WSRequest", (String) mParams.get(REQUEST_METHOD_PARAMS.URL));
        final Context mContext = (Context) mParams.get(REQUEST_METHOD_PARAMS.CONTEXT);
        // PARAMS must be a JSONObject here rather than a Map. A null value throws on the next
        // line, before anything is queued, and the exception reaches the caller instead of the
        // listener.
        JSONObject obj = (JSONObject) mParams.get(REQUEST_METHOD_PARAMS.PARAMS);
        Log.v("@@@@@WSParameters", obj.toString());
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, (String) mParams.get(REQUEST_METHOD_PARAMS.URL),
                obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.v("@@@@@WSResponse", response.toString());
                    // The body is already parsed by JsonObjectRequest; a body that is not JSON
                    // arrives at the error listener as a ParseError, which VolleyErrorHelper turns
                    // into generic_error.
                    int responseCode = SmartUtils.getResponseCode(response);
                    if (responseCode == 200) {
                        // Valid response
                        String message = SmartUtils.validateResponse(response, null);
                        if (hideKeyboard) {
                            SmartUtils.hideSoftKeyboard(mContext);
                        }
                        if (showSnackbar) {
                            if (!TextUtils.isEmpty(message)) {
                                SmartUtils.showSnackBar(mContext, message, Snackbar.LENGTH_LONG);
                            }
                        }
                        ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER))
                                .onResponseReceived(response, true, 200);
                    } else {
                        responseCode = SmartUtils.getResponseCode(response);
                        // Invalid response
                        String message = SmartUtils.validateResponse(response, null);
                        if (hideKeyboard) {
                            SmartUtils.hideSoftKeyboard(mContext);
                        }
                        if (showSnackbar && !TextUtils.isEmpty(message)) {
                            SmartUtils.showSnackBar(mContext, message, Snackbar.LENGTH_LONG);
                        }
                        ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER))
                                .onResponseReceived(response, false, responseCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((OnResponseReceivedListener) mParams.get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("@@@@@WSResponse", error.toString());
                SmartUtils.hideSoftKeyboard(mContext);
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext);
                SmartUtils.showSnackBar(mContext, errorMessage, Snackbar.LENGTH_LONG);
                ((OnResponseReceivedListener) mParams
                        .get(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER)).onResponseError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectReq.setTag(mParams.get(REQUEST_METHOD_PARAMS.TAG));
        getRequestQueue().add(jsonObjectReq);
    }

    /**
     * The meaning of the boolean depends on which manager method sent the request; see each
     * method. A JSONException thrown from onResponseReceived is caught by the manager, which then
     * calls onResponseError.
     */
    public interface OnResponseReceivedListener {
        /**
         * responseCode is the code read from the body, except in the multipart methods, where body
         * code 1 is passed as 200 and 0 as 400 and any other code is passed unchanged.
         */
        void onResponseReceived(JSONObject response, boolean isWebServicePackageUpdated, int responseCode) throws JSONException;

        /**
         * Called after any error message has been shown for transport failures, and with nothing
         * shown when handling a success threw.
         */
        void onResponseError();
    }

    /**
     * Keys of the map each send method reads: CONTEXT is a Context, URL a String, PARAMS a
     * Map<String, String> or, for addToRequestQueueObject, a JSONObject, TAG any object and
     * RESPONSE_LISTENER an OnResponseReceivedListener.
     */
    public enum REQUEST_METHOD_PARAMS {
        CONTEXT, URL, PARAMS, TAG, RESPONSE_LISTENER
    }
}
