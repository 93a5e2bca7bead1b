/*
 * Covers the settings screen and the pages it opens, the sound switch stored in SP_SOUND, the
 * contact form and the bottom tab bar. Each test starts the server and logs in first; settings
 * builds the screen and waits until strHelp is set, and openPage taps a settings button and
 * returns the screen that tap started. The tab bar test walks through the tabs in turn, checking
 * which tab is highlighted and whether the ad banner shows.
 */
package com.dalrano;

import static com.dalrano.TestSupport.click;
import static com.dalrano.TestSupport.idleUntil;
import static com.dalrano.TestSupport.next;
import static com.dalrano.TestSupport.snackbar;
import static com.dalrano.TestSupport.text;
import static com.dalrano.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.smart.framework.SmartApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 15 to 17: settings with its pages, the sound switch and contact; the bottom tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.loggedIn();
    }

    private static SettingsActivity settings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra("SCREEN_NAME", "settings")).setup().get();
        // The screen is used only once strHelp is set.
        idleUntil(() -> settings.strHelp != null);
        return settings;
    }

    private static <T extends Activity> T openPage(int button, Class<T> page) {
        SettingsActivity settings = settings();
        click(settings, button);
        return next(settings, page);
    }

    @Test
    public void pagesShowTheirHtmlAndReturnToSettings() {
        // The terms text arrives later and is waited for, while privacy and help are checked at
        // once.
        TermsActivity terms = openPage(R.id.smart_btn_terms, TermsActivity.class);
        idleUntil(() -> text(terms, R.id.smartTxtTerms).contains("Play fair"));
        // Back from each page must start settings again, not merely close the page.
        terms.onBackPressed();
        next(terms, SettingsActivity.class);

        PrivacyActivity privacy = openPage(R.id.smart_btn_privacy, PrivacyActivity.class);
        assertTrue(text(privacy, R.id.smartTxtPrivacy).startsWith("Privacy policy"));
        // The privacy page must be built inside the drawer layout.
        assertTrue(privacy.findViewById(R.id.drawer_layout) != null);
        privacy.onBackPressed();
        next(privacy, SettingsActivity.class);

        HelpActivity help = openPage(R.id.txtHelp, HelpActivity.class);
        assertTrue(text(help, R.id.smartTxtHelp).contains("Each over has six questions."));
        help.onBackPressed();
        next(help, SettingsActivity.class);
    }

    @Test
    public void soundSwitchShowsAndStoresTheSetting() {
        SettingsActivity settings = settings();
        SwitchCompat sound = settings.findViewById(R.id.soundSwitch);
        // Sound is on when the screen first opens.
        assertTrue(sound.isChecked());
        sound.performClick();
        // The tap writes false at once, and a newly built settings screen shows the stored value.
        assertFalse(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getBoolean("SP_SOUND", true));
        assertFalse(((SwitchCompat) settings().findViewById(R.id.soundSwitch)).isChecked());
    }

    @Test
    public void contactValidatesSendsAndClears() {
        ContactActivity contact = openPage(R.id.smartBtnContack, ContactActivity.class);
        // Validation checks the subject before the message, showing one snackbar at a time.
        click(contact, R.id.btnSubmit);
        assertEquals("Please enter a subject.", snackbar(contact));
        type(contact, R.id.edtTitle, "Scores");
        click(contact, R.id.btnSubmit);
        assertEquals("Please enter a message.", snackbar(contact));
        type(contact, R.id.edtMsg, "Love the game");
        click(contact, R.id.btnSubmit);
        // After a successful send both fields are cleared.
        idleUntil(() -> "Thank you, your message was sent.".equals(snackbar(contact)));
        assertEquals("", text(contact, R.id.edtTitle));
        assertEquals("", text(contact, R.id.edtMsg));
    }

    private static void assertHighlighted(Activity screen, int tab) {
        // 0xFFC62828 is the background of the current tab, and the tab bar itself must be visible.
        assertEquals(0xFFC62828, ((ColorDrawable) screen.findViewById(tab).getBackground()).getColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linerlayoutTab).getVisibility());
    }

    @Test
    public void tabBarHighlightsTheScreenAndOpensEachTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SCREEN_NAME", "categories")).setup().get();
        assertHighlighted(main, R.id.btncategories);
        // The ad banner is hidden on categories but shown on the score board.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());

        click(main, R.id.btnScoreBoard);
        ScoreBoardActivity board = next(main, ScoreBoardActivity.class);
        assertHighlighted(board, R.id.btnScoreBoard);
        assertEquals(View.VISIBLE, board.findViewById(R.id.adView).getVisibility());

        click(board, R.id.btnMyStats);
        MyStatusActivity stats = next(board, MyStatusActivity.class);
        assertHighlighted(stats, R.id.btnMyStats);

        click(stats, R.id.btnSettings);
        SettingsActivity settings = next(stats, SettingsActivity.class);
        assertHighlighted(settings, R.id.btnSettings);

        click(settings, R.id.btncategories);
        assertHighlighted(next(settings, MainActivity.class), R.id.btncategories);

        // A MainActivity launched with no extras must still open the other tabs.
        MainActivity launched = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(launched, R.id.btnScoreBoard);
        TestSupport.started(launched, ScoreBoardActivity.class);
        click(launched, R.id.btnMyStats);
        TestSupport.started(launched, MyStatusActivity.class);
    }
}
