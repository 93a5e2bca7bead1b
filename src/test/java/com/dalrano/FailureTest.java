/*
 * Checks how the app's screens and its request layer behave when the device has no network, when
 * the server is stopped, and when a request fails or returns something unreadable. Each test
 * starts from a running server and a logged-in user, and the After step starts the server again
 * because some tests stop it. Screens are built through open, and the shared no-network check
 * reads the latest alert dialog and dismisses it, so each later check needs a newly shown dialog.
 * Requests go straight to SmartWebManager with a listener that only counts error callbacks, and
 * the Volley error messages are checked one error type at a time.
 */
package com.dalrano;

import static com.dalrano.TestSupport.alertMessage;
import static com.dalrano.TestSupport.click;
import static com.dalrano.TestSupport.idleUntil;
import static com.dalrano.TestSupport.next;
import static com.dalrano.TestSupport.snackbar;
import static com.dalrano.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.smart.weservice.SmartWebManager;
import com.smart.weservice.VolleyErrorHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 18 and 19: no network, and a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class FailureTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loggedIn();
    }

    /**
     * Runs after every test, so a test that stopped the server does not leave it stopped for the
     * next one.
     */
    @After
    public void restartServer() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Builds, starts and resumes the screen through setup, with category id 1 in every intent.
     */
    private static <T extends Activity> T open(Class<T> screen, String name) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("SCREEN_NAME", name)
                .putExtra("cat_id", "1")).setup().get();
    }

    /**
     * Dismissing matters: ShadowAlertDialog keeps returning the latest dialog, and once it is
     * dismissed the next isShowing check passes only if a new dialog was shown.
     */
    private static void assertNoNetworkDialog() {
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("No internet connection.", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void withoutNetworkEachScreenShowsTheDialogAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report no connection for the rest
        // of this test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Each of these screens must show the dialog as soon as it is opened, before any tap.
        Class<?>[] screens = {MainActivity.class, ScoreBoardActivity.class, MyStatusActivity.class,
                SettingsActivity.class, TermsActivity.class};
        for (Class<?> screen : screens) {
            open(screen.asSubclass(Activity.class), "settings");
            assertNoNetworkDialog();
        }
        // The tapped screens get valid input first, so the dialog they show is the no-internet one
        // and not a form message.
        LoginActivity login = open(LoginActivity.class, "login");
        type(login, R.id.edtEmail, "nobody@test.example");
        type(login, R.id.edtPassword, "secret1");
        click(login, R.id.btnLogin);
        assertNoNetworkDialog();
        ResetPassActivity reset = open(ResetPassActivity.class, "categories");
        type(reset, R.id.edtForgotEmail, "nobody@test.example");
        click(reset, R.id.btnReset);
        assertNoNetworkDialog();
        ContactActivity contact = open(ContactActivity.class, "settings");
        type(contact, R.id.edtTitle, "Hello");
        type(contact, R.id.edtMsg, "Anyone there?");
        click(contact, R.id.btnSubmit);
        assertNoNetworkDialog();
        PlayGameActivity play = open(PlayGameActivity.class, "categories");
        click(play, R.id.btnPlay);
        assertNoNetworkDialog();
        // No activity may be started, so play does not go on without a connection.
        assertNull(shadowOf(play).getNextStartedActivity());

        MainActivity main = open(MainActivity.class, "categories");
        // The sleep and idle give any reply time to arrive; the category list must still be empty.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvGameName)).getAdapter().getItemCount());
    }

    /**
     * With the server stopped, the dialog appears only after the request fails, so it is waited
     * for; afterwards no progress dialog may be left showing.
     */
    private static void awaitNoNetworkDialog() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNoNetworkDialog();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void serverDownShowsTheErrorAndTheScreenStaysUsable() {
        // A stopped server must be reported with the same no-internet message as a missing
        // network.
        TestSupport.stopServer();
        open(ScoreBoardActivity.class, "scoreBoard");
        awaitNoNetworkDialog();
        open(RewardedVideoAdActivity.class, "categories");
        awaitNoNetworkDialog();
        // This screen's check happens on the watch-ad tap rather than on opening.
        click(open(AllOutActivity.class, "question"), R.id.btnWatchAdd);
        awaitNoNetworkDialog();

        MainActivity main = open(MainActivity.class, "categories");
        awaitNoNetworkDialog();
        // After the error the tab bar still works and opens settings.
        click(main, R.id.btnSettings);
        next(main, SettingsActivity.class);
    }

    /** A request to the endpoint with the given form, counting the error callbacks. */
    private static HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> request(Activity screen, String endpoint,
                                                                              Map<String, String> form, int[] errors) {
        // The caller's one-element errors array lets the anonymous listener raise a count that the
        // test then polls.
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> request = new HashMap<>();
        // The base URL comes from the domain_name_local1 string resource, and endpoint is appended
        // to it as given.
        request.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, screen.getString(R.string.domain_name_local1) + endpoint);
        request.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, screen);
        request.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, form);
        // Successful replies are ignored; only onResponseError is counted.
        request.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean error, int code) {
            }

            @Override
            public void onResponseError() {
                errors[0]++;
            }
        });
        return request;
    }

    @Test
    public void httpErrorStatusShowsItsMessage() {
        MainActivity main = open(MainActivity.class, "categories");
        int[] errors = new int[1];
        // The server answers an unknown endpoint with an error status, and the snackbar must show
        // the message naming it.
        SmartWebManager.getInstance(main).addToRequestQueue(request(main, "NoSuchEndpoint", new HashMap<>(), errors), true);
        idleUntil(() -> errors[0] == 1);
        assertEquals("Unknown endpoint: NoSuchEndpoint", snackbar(main));
    }

    @Test
    public void repliesThatCannotBeReadReachTheErrorCallback() throws Exception {
        MainActivity main = open(MainActivity.class, "categories");
        int[] errors = new int[1];
        // An image endpoint returns bytes that are not JSON, and these must reach onResponseError.
        SmartWebManager.getInstance(main).addToRequestQueue(request(main, "CategoryImage.png", new HashMap<>(), errors), true);
        idleUntil(() -> errors[0] == 1);

        // Both multipart overloads are tried: one names the file field among the form values, the
        // other takes a separate map of field to file path.
        File upload = File.createTempFile("upload", ".txt");
        Map<String, String> form = new HashMap<>();
        form.put("photo", upload.getPath());
        SmartWebManager.getInstance(main).addToRequestQueueMultipart(request(main, "CategoryListing", form, errors), "photo", true);
        // The count must step 1, 2, 3, so each request fails exactly once.
        idleUntil(() -> errors[0] == 2);
        HashMap<String, String> files = new HashMap<>(form);
        SmartWebManager.getInstance(main).addToRequestQueueMultipart(request(main, "CategoryListing", new HashMap<>(), errors), files, true);
        idleUntil(() -> errors[0] == 3);
    }

    /**
     * Wraps a status and a UTF-8 body in a NetworkResponse with an empty header list.
     */
    private static ServerError serverError(int status, String body) {
        return new ServerError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, new ArrayList<>()));
    }

    @Test
    public void volleyErrorsMapToTheirMessages() {
        Context context = RuntimeEnvironment.getApplication();
        Map<VolleyError, String> cases = new HashMap<>();
        cases.put(new TimeoutError(), "The server is not responding.");
        // A 500 with an empty body falls back to the not-responding text, while the 422 body below
        // yields its error field.
        cases.put(serverError(500, ""), "The server is not responding.");
        cases.put(serverError(422, "{\"error\":\"Bad field\"}"), "Bad field");
        cases.put(new AuthFailureError(), "Something went wrong. Please try again.");
        cases.put(new NoConnectionError(), "No internet connection.");
        cases.put(new VolleyError(), "Something went wrong. Please try again.");
        // The class name labels a failing case; both ServerError cases share one label, so the
        // expected message tells them apart.
        for (Map.Entry<VolleyError, String> c : cases.entrySet()) {
            assertEquals(c.getKey().getClass().getSimpleName(), c.getValue(), VolleyErrorHelper.getMessage(c.getKey(), context));
        }
    }
}
