package com.smart.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalrano.R;

import org.json.JSONObject;

/**
 * Helpers shared by the screens: network state, messages and dialogs, the keyboard, and the
 * reading of the server's JSON answers. Every answer carries its code under "StatusCode" (200 for
 * success) and, when refused, a sentence under "ErrorMessage".
 */
public class SmartUtils {

    private static final String KEY_STATUS_CODE = "StatusCode";
    private static final String KEY_ERROR_MESSAGE = "ErrorMessage";
    /**
     * The message key of the multipart answers, which wrap their fields in "response".
     */
    private static final String KEY_MESSAGE = "message";

    private static boolean networkAvailable;
    private static ProgressDialog loadingDialog;

    /**
     * Stores whether a network is connected now; isNetworkAvailable reads what was stored.
     */
    public static void setNetworkStateAvailability(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * @param duration Snackbar.LENGTH_SHORT or Snackbar.LENGTH_LONG.
     */
    public static void showSnackBar(Context context, String message, int duration) {
        View root = ((Activity) context).findViewById(android.R.id.content);
        Snackbar.make(root, message, duration).show();
    }

    public static void showNoNetwotkDialog(Context context) {
        noNetworkDialog(context).show();
    }

    /**
     * The question screen's form: the over cannot go on, so the dialog must be answered.
     */
    public static void showNoNetwotkDialogQue(Context context) {
        noNetworkDialog(context).setCancelable(false).show();
    }

    private static AlertDialog.Builder noNetworkDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_internet_connection)
                .setPositiveButton(android.R.string.ok, null);
    }

    public static void showLoadingDialog(Context context) {
        hideLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, context.getString(R.string.loading));
    }

    public static void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public static void hideSoftKeyboard(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean emailValidator(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The code of an answer, or 0 when it has none.
     */
    public static int getResponseCode(JSONObject response) {
        return response.optInt(KEY_STATUS_CODE);
    }

    /**
     * The server's sentence in an answer, or defaultMessage when it has none.
     */
    public static String validateResponse(JSONObject response, String defaultMessage) {
        return response.optString(KEY_ERROR_MESSAGE, defaultMessage);
    }

    /**
     * As validateResponse, for the multipart answers.
     */
    public static String validateResponse2(JSONObject response, String defaultMessage) {
        return response.optString(KEY_MESSAGE, defaultMessage);
    }

    public static void getConfirmDialog(Context context, String title, String message, String positive, String negative,
                                        boolean cancelable, final AlertMagnatic alertMagnatic) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertMagnatic.PositiveMethod(dialog, id);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertMagnatic.NegativeMethod(dialog, id);
                    }
                })
                .show();
    }

    /**
     * The prompt shown when the app to share the score with is not installed: it offers that
     * app's store page.
     */
    public static void showNoTwitter(final Context context, String score, final String packageName, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
