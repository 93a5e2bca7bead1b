/*
 * Drives the account screens in Robolectric against the test server that TestSupport starts:
 * landing, sign-up, terms, login, Facebook login, password reset and logout. Each test builds a
 * real activity, types into its fields and clicks its views. It then reads the result from the
 * snackbar text, the next started activity or the app's shared preferences. Server calls run in
 * the background, so the tests wait with idleUntil instead of asserting at once.
 */
package com.dalrano;

import static com.dalrano.TestSupport.alertMessage;
import static com.dalrano.TestSupport.click;
import static com.dalrano.TestSupport.idleUntil;
import static com.dalrano.TestSupport.next;
import static com.dalrano.TestSupport.snackbar;
import static com.dalrano.TestSupport.text;
import static com.dalrano.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.facebook.Profile;
import com.smart.framework.SmartApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 2 to 6 and logout: landing, sign-up, login, Facebook, reset password, through the app's
 * own screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Clears any Facebook profile left by an earlier test. facebookWithoutProfileSignsNobodyIn
        // relies on there being none, and facebookSignIn sets its own.
        Profile.setCurrentProfile(null);
    }

    private static SharedPreferences prefs() {
        // The session keys checked here (is_logged_in, SP_USER_NAME, getUserId, facebookId) are
        // read from the same preferences the app writes.
        return SmartApplication.REF_SMART_APPLICATION.readSharedPreferences();
    }

    private static RegisterActivity register() {
        // Passes the same SCREEN_NAME the landing screen sends, so Back on the sign-up screen
        // leads to the landing screen.
        Intent intent = new Intent().putExtra("SCREEN_NAME", "splash");
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void fillSignUp(Activity screen, String email, String name, String password, boolean accept) {
        type(screen, R.id.edtEmail, email);
        type(screen, R.id.edtName, name);
        type(screen, R.id.edtPassword, password);
        ((android.widget.CheckBox) screen.findViewById(R.id.chkAccept)).setChecked(accept);
    }

    @Test
    public void landingButtonsOpenLoginAndSignUp() {
        SplashActivity landing = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(landing, R.id.btnLogin);
        TestSupport.started(landing, LoginActivity.class);

        landing = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(landing, R.id.btnCreateAccount);
        RegisterActivity signUp = next(landing, RegisterActivity.class);
        // Back on the sign-up screen must start SplashActivity again, because the landing screen
        // finished itself when it opened sign-up.
        signUp.onBackPressed();
        next(signUp, SplashActivity.class);
    }

    @Test
    public void signUpByEmailOpensCategories() {
        RegisterActivity screen = register();
        // A fresh email each run keeps this sign-up from colliding with accounts created by other
        // tests.
        String email = TestSupport.newEmail();
        fillSignUp(screen, email, "Ann", "secret1", true);
        click(screen, R.id.btnSignup);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals("true", prefs().getString("is_logged_in", null));
        assertEquals("Ann", prefs().getString("SP_USER_NAME", null));
        // Fails the test with NumberFormatException unless the stored user id is a whole number.
        // An absent id reads as "" and fails the same way.
        Integer.parseInt(prefs().getString("getUserId", ""));
        MainActivity main = next(screen, MainActivity.class);
        RecyclerView tiles = main.findViewById(R.id.rvGameName);
        // The categories screen loads its tiles asynchronously. Three tiles are expected from the
        // server's category list.
        idleUntil(() -> tiles.getAdapter().getItemCount() == 3);
    }

    @Test
    public void signUpValidatesInOrderAndShowsRefusal() throws Exception {
        RegisterActivity screen = register();
        // Each case keeps the fields before its target valid, so only the check under test can
        // fail. The checks run in the order email, email format, name, password, password length
        // and terms. All cases leave terms unticked, so the last case reaches the terms check.
        String[][] cases = {
                {"", "Ann", "secret1", "Please enter your email."},
                {"not-an-email", "Ann", "secret1", "Please enter a valid email."},
                {"a@b.example", "", "secret1", "Please enter your name."},
                {"a@b.example", "Ann", "", "Please enter your password."},
                {"a@b.example", "Ann", "12345", "The password needs at least 6 characters."},
                {"a@b.example", "Ann", "123456", "Please accept the terms and conditions."},
        };
        for (String[] c : cases) {
            fillSignUp(screen, c[0], c[1], c[2], false);
            click(screen, R.id.btnSignup);
            assertEquals(c[3], snackbar(screen));
        }
        String taken = TestSupport.newEmail();
        // Registers the email directly on the server first, so the form's sign-up passes every
        // local check and is refused by the server.
        TestSupport.post("SignUp", "name", "Bo", "email", taken, "password", "secret1", "facebookId", "");
        fillSignUp(screen, taken, "Ann", "secret1", true);
        click(screen, R.id.btnSignup);
        idleUntil(() -> "This email is already registered.".equals(snackbar(screen)));
        // A refused sign-up must not leave the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void termsLinkShowsTermsAndBackReturnsToSignUp() {
        RegisterActivity screen = register();
        click(screen, R.id.chkText);
        TermsActivity terms = next(screen, TermsActivity.class);
        // The terms text arrives asynchronously, so the test waits for a known phrase rather than
        // checking at once.
        idleUntil(() -> text(terms, R.id.smartTxtTerms).contains("Play fair"));
        terms.onBackPressed();
        RegisterActivity back = next(terms, RegisterActivity.class);
        // Going from terms back to sign-up must carry the original SCREEN_NAME, so that Back on
        // sign-up still leads to the landing screen.
        assertEquals("splash", back.getIntent().getStringExtra("SCREEN_NAME"));
    }

    @Test
    public void loginByEmailValidatesRefusesAndOpensCategories() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.post("SignUp", "name", "Cy", "email", email, "password", "secret1", "facebookId", "");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "cy" fails only the format check. "12345" is one character short of the six-character
        // minimum.
        String[][] cases = {
                {"", "secret1", "Please enter your email."},
                {"cy", "secret1", "Please enter a valid email."},
                {email, "", "Please enter your password."},
                {email, "12345", "The password needs at least 6 characters."},
        };
        for (String[] c : cases) {
            type(screen, R.id.edtEmail, c[0]);
            type(screen, R.id.edtPassword, c[1]);
            click(screen, R.id.btnLogin);
            assertEquals(c[2], snackbar(screen));
        }
        // The email field still holds the registered email typed in the last case, so only the
        // password is wrong here.
        type(screen, R.id.edtPassword, "wrong12");
        click(screen, R.id.btnLogin);
        idleUntil(() -> "Wrong email or password.".equals(snackbar(screen)));
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.edtPassword, "secret1");
        click(screen, R.id.btnLogin);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, MainActivity.class);
        // The name saved in the session comes from the account, not from the login form.
        assertEquals("Cy", prefs().getString("SP_USER_NAME", null));
    }

    @Test
    public void loginLinksOpenResetAndSignUp() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(screen, R.id.tvForgotPW);
        next(screen, ResetPassActivity.class);
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(screen, R.id.btnCreateAccount);
        next(screen, RegisterActivity.class);
    }

    private void facebookSignIn(Activity screen, int imageId) {
        // nanoTime gives each run a Facebook id that has not been used, so the login goes down the
        // new-account path.
        String facebookId = "fb" + System.nanoTime();
        Profile.setCurrentProfile(new Profile(facebookId, "Fay", "Book", "Fay Book"));
        // The click reads the current Facebook profile set above and signs up with its id and its
        // full name, "Fay Book".
        click(screen, imageId);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, MainActivity.class);
        assertEquals(facebookId, prefs().getString("facebookId", null));
        assertEquals("Fay Book", prefs().getString("SP_USER_NAME", null));
    }

    @Test
    public void facebookFromLoginSignsUp() {
        facebookSignIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.ivFacebook);
    }

    @Test
    public void facebookFromSignUpSignsUp() {
        facebookSignIn(register(), R.id.ivFacebookSignup);
    }

    @Test
    public void facebookWithoutProfileSignsNobodyIn() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(screen, R.id.ivFacebook);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // With no profile, the click must neither start a screen nor write a session.
        assertNull(prefs().getString("is_logged_in", null));
    }

    @Test
    public void resetPasswordValidatesRefusesAndConfirms() throws Exception {
        String email = TestSupport.newEmail();
        TestSupport.post("SignUp", "name", "Di", "email", email, "password", "secret1", "facebookId", "");
        ResetPassActivity screen = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        click(screen, R.id.btnReset);
        assertEquals("Please enter your email.", snackbar(screen));
        type(screen, R.id.edtForgotEmail, "di");
        click(screen, R.id.btnReset);
        assertEquals("Please enter a valid email.", snackbar(screen));
        // Prefixing "nobody." keeps the address well formed while making it one that no account
        // uses.
        type(screen, R.id.edtForgotEmail, "nobody." + email);
        click(screen, R.id.btnReset);
        idleUntil(() -> "No account uses this email.".equals(snackbar(screen)));

        type(screen, R.id.edtForgotEmail, email);
        click(screen, R.id.btnReset);
        // The confirmation is the activity's own dialog field, not an AlertDialog, so the test
        // polls that field.
        idleUntil(() -> screen.dialog != null);
        Dialog dialog = screen.dialog;
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.txt_msg)).getText().toString().contains(email));
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        next(screen, LoginActivity.class);
    }

    @Test
    public void logoutAsksThenClearsSession() throws Exception {
        TestSupport.loggedIn();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("SCREEN_NAME", "settings")).setup().get();
        click(screen, R.id.smartBtnLogout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to log out?", alertMessage());
        // Cancelling the confirmation must leave the session untouched.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("true", prefs().getString("is_logged_in", null));

        click(screen, R.id.smartBtnLogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, LoginActivity.class);
        assertNull(prefs().getString("is_logged_in", null));
        // Confirming clears both the logged-in flag and the user id before the login screen opens.
        assertNull(prefs().getString("getUserId", null));
    }
}
