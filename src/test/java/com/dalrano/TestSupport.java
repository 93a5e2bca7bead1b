package com.dalrano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.framework.SmartApplication;

import gameserver.GameServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: the game server stand-in, waiting for answers on the main looper, and
 * reading what a screen shows.
 */
final class TestSupport {

    private static final AtomicInteger USERS = new AtomicInteger();

    private TestSupport() {
    }

    private static GameServer server;

    /** Starts the game server stand-in once for the test run. */
    static void startServer() throws IOException {
        if (server == null) {
            server = GameServer.start(GameServer.DEFAULT_PORT, Paths.get("stubs", "server"));
        }
    }

    /** Stops the game server stand-in; startServer starts it again with only its seed data. */
    static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds, the server's answers arriving meanwhile. */
    static void idleUntil(BooleanSupplier condition) {
        waitFor(condition, 0);
    }

    /** As idleUntil, moving the clock on by a step each round, for what is delayed after an answer. */
    static void waitFor(BooleanSupplier condition, long stepMillis) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            advance(stepMillis);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the clock on, running what falls due. */
    static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The text of the newest snackbar the screen shows, or null. */
    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        String text = null;
        for (View view : snackbarTexts(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            text = ((TextView) view).getText().toString();
        }
        return text;
    }

    private static List<View> snackbarTexts(View view, List<View> found) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snackbarTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Types into the text field with the given id. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest alert dialog. */
    static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** The intent of the screen the given one started last, which must be of the expected class. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Posts a form to the server stand-in, as a second player would. */
    static JSONObject post(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.DEFAULT_PORT + "/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** An email no account uses yet. */
    static String newEmail() {
        return "player" + USERS.incrementAndGet() + "." + System.nanoTime() + "@test.example";
    }

    /** Signs a new player up on the server and stores the session as the app does. */
    static String loggedIn() throws Exception {
        String email = newEmail();
        JSONObject results = post("SignUp", "name", "Player", "email", email, "password", "secret1",
                "facebookId", "").getJSONObject("Results");
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("getUserId", results.getString("UserID"));
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_USER_NAME", results.getString("Name"));
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("is_logged_in", "true");
        return results.getString("UserID");
    }
}
