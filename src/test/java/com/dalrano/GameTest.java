/*
 * Plays through the quiz flow: categories, the play screen, an over of six timed questions, the
 * result and all-out screens and the rewarded video. Timers are driven by advancing the clock:
 * answer moves past the 3.2 s before options and timer are live, taps an option, then lets 0.5 s
 * pass for the tap to be judged, and nextQuestion moves 2.3 s more to the next question. option
 * finds the right or a wrong button by matching the shown question text against
 * QuestionActivity.questionListRes and comparing each button's tag with that question's answer.
 * Several tests first post a SubmitAnswers result to set the batsmen and runs a continued over
 * starts from, and later read totals back through MyStatus.
 */
package com.dalrano;

import static com.dalrano.TestSupport.advance;
import static com.dalrano.TestSupport.click;
import static com.dalrano.TestSupport.idleUntil;
import static com.dalrano.TestSupport.next;
import static com.dalrano.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smart.customViews.SmartButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Jobs 7 to 12: categories, play, the over, result, all out and the rewarded video, against the
 * server stand-in, with the timers driven by the test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Question shown, options after 3 s, timer from 0.2 s later. */
    static final int OPTIONS_AND_TIMER = 3200;
    /**
     * Id of the user logged in by setUp, used when seeding results and reading statistics.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Gives every media source a 500 ms duration and no preparation delay, so answer sounds
        // can play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        userId = TestSupport.loggedIn();
    }

    /**
     * Waits until the first question text is filled in, so callers can start answering straight
     * away.
     */
    static QuestionActivity over(Intent intent) {
        QuestionActivity over = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        idleUntil(() -> !text(over, R.id.txtQuestion).isEmpty());
        return over;
    }

    /**
     * isNew is always true here; the screen extra, playGame or userResult, is what the tests vary,
     * userResult being used where an over continues from seeded figures.
     */
    static Intent play(String categoryId, String screen) {
        return new Intent().putExtra("cat_id", categoryId).putExtra("SCREEN_NAME", "question")
                .putExtra("screen", screen).putExtra("isNew", true);
    }

    /** The right option of the question shown, or a wrong one. */
    static SmartButton option(QuestionActivity over, boolean right) {
        // Stays empty if no question matches, in which case a right button may not be found and
        // the AssertionError below is thrown.
        String answer = "";
        for (com.bean.QuestionsListResponce question : QuestionActivity.questionListRes) {
            if (question.getQuestionText().equals(text(over, R.id.txtQuestion))) {
                answer = question.getAnswer();
            }
        }
        int[] ids = {R.id.btnOptionOne, R.id.btnOptionTwo, R.id.btnOptionThree, R.id.btnOptionFour};
        for (int id : ids) {
            SmartButton button = over.findViewById(id);
            // With right false this returns the first button whose tag differs from the answer.
            if (answer.equals(button.getTag()) == right) {
                return button;
            }
        }
        throw new AssertionError();
    }

    /** Answers the current question after the given time on the clock, and waits for the next. */
    static SmartButton answer(QuestionActivity over, int afterMillis, boolean right) {
        // Example: afterMillis 2500 moves the clock 5.7 s, so the tap lands 2.5 s into the timer.
        advance(OPTIONS_AND_TIMER + afterMillis);
        SmartButton button = option(over, right);
        button.performClick();
        advance(500);
        return button;
    }

    static void nextQuestion() {
        advance(2300);
    }

    @Test
    public void categoriesShowTilesAndOpenPlay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SCREEN_NAME", "categories")).setup().get();
        RecyclerView tiles = main.findViewById(R.id.rvGameName);
        // Waits for the adapter first, then for three laid-out tiles, since
        // findViewHolderForAdapterPosition needs bound views.
        idleUntil(() -> tiles.getAdapter().getItemCount() == 3);
        idleUntil(() -> tiles.getChildCount() == 3);
        View tile = tiles.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Geography", ((android.widget.TextView) tile.findViewById(R.id.txtGameName)).getText().toString());
        assertEquals(0xFF1565C0, ((ColorDrawable) tile.getBackground()).getColor());
        android.widget.ImageView image = (android.widget.ImageView) tile.findViewById(R.id.imgGame);
        TestSupport.waitFor(() -> image.getDrawable() != null, 50);

        tile.performClick();
        PlayGameActivity play = next(main, PlayGameActivity.class);
        assertEquals("Geography", text(play, R.id.btnCatName));
        // The second tile carries category id 2 into the play screen.
        assertEquals("2", play.getIntent().getStringExtra("cat_id"));
    }

    @Test
    public void playStartsNewInnings() throws Exception {
        // Seeds a saved result of 7 batsmen and 30 runs that isNew must override: the over starts
        // at 0 runs and 11 batsmen.
        TestSupport.post("SubmitAnswers", "UserId", userId, "CategoryId", "1", "BatsmanRemaining", "7",
                "Runs", "30", "Score", "40", "RunsPerGame", "12");
        PlayGameActivity play = Robolectric.buildActivity(PlayGameActivity.class, new Intent()
                .putExtra("cat_id", "1").putExtra("category_name", "Cricket").putExtra("isNew", true)).setup().get();
        click(play, R.id.btnPlay);
        Intent intent = shadowOf(play).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        QuestionActivity over = over(intent);
        assertEquals("0", text(over, R.id.txtUserRun));
        assertEquals("11", text(over, R.id.txtBatsman));
    }

    @Test
    public void overScoresBySpeedThenShowsResult() {
        QuestionActivity over = over(play("3", "playGame"));
        // Options stay hidden until the clock is advanced.
        assertEquals(View.GONE, over.findViewById(R.id.lin_option).getVisibility());
        // A tap is worth less the later it comes: the run totals give gains of 6, 5, 4, 3, 2 and 1
        // for taps at 0.5, 2.5, 3.5, 5.5, 7.5 and 9.5 s.
        int[] times = {500, 2500, 3500, 5500, 7500, 9500};
        int[] runs = {6, 11, 15, 18, 20, 21};
        for (int i = 0; i < 6; i++) {
            SmartButton button = answer(over, times[i], true);
            assertEquals(View.VISIBLE, over.findViewById(R.id.lin_option).getVisibility());
            // The timer shows 10 minus the whole seconds elapsed, e.g. 10 - 2500/1000 = 8.
            assertEquals(String.valueOf(10 - times[i] / 1000), text(over, R.id.txtTimer));
            assertEquals(String.valueOf(runs[i]), text(over, R.id.txtUserRun));
            assertEquals(R.drawable.answer, shadowOf(button.getBackground()).getCreatedFromResId());
            // No nextQuestion after the sixth answer, because the over ends and the result screen
            // opens instead.
            if (i < 5) {
                nextQuestion();
                assertEquals(i + 1, over.counter);
            }
        }
        TestSupport.waitFor(() -> shadowOf(over).peekNextStartedActivity() != null, 50);
        UserResultActivity result = next(over, UserResultActivity.class);
        // 21 is the sum of the six gains, and the 11 batsmen are all kept.
        assertEquals("21", text(result, R.id.txtScore));
        assertEquals("11", result.getIntent().getStringExtra("batsman"));
    }

    @Test
    public void wrongAnswerAndTimeoutEachLoseABatsman() {
        QuestionActivity over = over(play("3", "playGame"));
        // A wrong tap marks that button red, marks the right one, costs one of 11 batsmen and
        // scores nothing.
        SmartButton wrong = answer(over, 500, false);
        assertEquals(R.drawable.ic_rad, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.answer, shadowOf(option(over, true).getBackground()).getCreatedFromResId());
        assertEquals("10", text(over, R.id.txtBatsman));
        assertEquals("0", text(over, R.id.txtUserRun));
        nextQuestion();

        // With no tap for 11 s after the timer starts, the timer runs out, another batsman is lost
        // and the right option is shown.
        advance(OPTIONS_AND_TIMER + 11000);
        assertEquals("9", text(over, R.id.txtBatsman));
        assertEquals(R.drawable.answer, shadowOf(option(over, true).getBackground()).getCreatedFromResId());
        // 2 s later the third question (counter 2) is up, still with no runs.
        advance(2000);
        assertEquals(2, over.counter);
        assertEquals("0", text(over, R.id.txtUserRun));
    }

    @Test
    public void soundPlaysOnlyWhenSwitchedOn() {
        QuestionActivity over = over(play("2", "playGame"));
        answer(over, 500, true);
        // Sound is on by default, so the correct-answer player is started.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(over.mpBtnCorrect).getState());

        // A new screen is built after switching SP_SOUND off, and its player must not be started.
        com.smart.framework.SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("SP_SOUND", false);
        QuestionActivity quiet = over(play("2", "playGame"));
        answer(quiet, 500, true);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(quiet.mpBtnCorrect).getState());
    }

    @Test
    public void pauseWhileTheTapIsJudgedMovesOnOneQuestion() {
        // The controller is kept so the screen can be paused and resumed.
        ActivityController<QuestionActivity> screen = Robolectric.buildActivity(QuestionActivity.class, play("3", "playGame")).setup();
        QuestionActivity over = screen.get();
        idleUntil(() -> !text(over, R.id.txtQuestion).isEmpty());
        answer(over, 500, true);
        nextQuestion();
        advance(OPTIONS_AND_TIMER + 500);
        // The second correct tap is made and the screen paused and resumed before it is judged;
        // the result must be exactly one move on, counter 2 and 12 runs, i.e. two 6-run answers
        // with none counted twice or lost.
        option(over, true).performClick();
        screen.pause().resume();
        advance(3000);
        assertEquals(2, over.counter);
        assertEquals("12", text(over, R.id.txtUserRun));
    }

    /**
     * Waits for a dialog other than after that shows message, so a retry must bring up a new
     * dialog, not leave the old one.
     */
    private static AlertDialog awaitAlert(AlertDialog after, String message) {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != after
                && message.equals(TestSupport.alertMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void failedSubmissionOffersToSendAgainOrLeave() {
        QuestionActivity over = over(play("3", "playGame"));
        for (int i = 0; i < 5; i++) {
            answer(over, 500, true);
            nextQuestion();
        }
        // Stopping the server before the sixth answer makes the end-of-over submission fail.
        TestSupport.stopServer();
        answer(over, 500, true);
        String message = "Your answers could not be sent. Send them again?";
        AlertDialog failed = awaitAlert(null, message);
        // Sending again fails the same way and shows a second dialog; choosing to leave then goes
        // to MainActivity.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog again = awaitAlert(failed, message);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> shadowOf(over).peekNextStartedActivity() != null);
        TestSupport.started(over, MainActivity.class);
    }

    /** Plays the over shown, one answer at once per question, and returns the screen it leads to. */
    static <T extends android.app.Activity> T playOver(QuestionActivity over, Class<T> next, boolean... rights) {
        // The last answer gets no nextQuestion, because after it the over ends and another screen
        // is started.
        for (int i = 0; i < rights.length; i++) {
            answer(over, 500, rights[i]);
            if (i < rights.length - 1) {
                nextQuestion();
            }
        }
        TestSupport.waitFor(() -> shadowOf(over).peekNextStartedActivity() != null, 50);
        return next(over, next);
    }

    /**
     * Reads one figure from the Results object of the MyStatus reply for that user and category.
     */
    private static int myStats(String userId, String categoryId, String figure) throws Exception {
        return TestSupport.post("MyStatus", "UserId", userId, "CategoryId", categoryId)
                .getJSONObject("Results").getInt(figure);
    }

    @Test
    public void allOutAtTheEndOfAnOverThenChooseAnotherCountsItsRunsOnce() throws Exception {
        // First over: one 6-run answer and five wrong ones leave 6 of 11 batsmen and end on the
        // result screen.
        QuestionActivity first = over(play("1", "playGame"));
        UserResultActivity result = playOver(first, UserResultActivity.class, true, false, false, false, false, false);
        click(result, R.id.btnPlayAgain);
        QuestionActivity second = over(shadowOf(result).getNextStartedActivity());
        // The second over loses all six remaining batsmen, so the all-out screen carries the 6
        // runs.
        AllOutActivity allOut = playOver(second, AllOutActivity.class, false, false, false, false, false, false);
        assertEquals("6", allOut.getIntent().getStringExtra("userRun"));

        click(allOut, R.id.btnAnotherCategoryOut);
        idleUntil(() -> shadowOf(allOut).peekNextStartedActivity() != null);
        next(allOut, MainActivity.class);
        // The 6 runs count once across the two overs, not twice.
        assertEquals(6, myStats(userId, "1", "TotalRuns"));
        assertEquals(2, myStats(userId, "1", "OversPlayed"));
    }

    @Test
    public void allOutMidOverThenWatchAdContinuesFromItsRuns() throws Exception {
        // Seeds 1 batsman and 12 runs; with screen userResult the over continues from them, so one
        // right answer makes 18 and the next wrong one is all out.
        TestSupport.post("SubmitAnswers", "UserId", userId, "CategoryId", "2", "BatsmanRemaining", "1",
                "Runs", "12", "Score", "20", "RunsPerGame", "12");
        AllOutActivity allOut = playOver(over(play("2", "userResult")), AllOutActivity.class, true, false);
        assertEquals("18", allOut.getIntent().getStringExtra("userRun"));

        // The watch-ad button opens the rewarded-ad screen; the sleep and idle then check that
        // nothing else is started after it.
        click(allOut, R.id.btnWatchAdd);
        idleUntil(() -> shadowOf(allOut).peekNextStartedActivity() != null);
        Intent intent = shadowOf(allOut).getNextStartedActivity();
        assertEquals("rewardAd", intent.getStringExtra("SCREEN_NAME"));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(allOut).getNextStartedActivity());

        // Continuing from the ad intent restores 11 batsmen and keeps the 18 runs, and six wrong
        // answers later the stored total is still 18.
        QuestionActivity after = over(intent);
        assertEquals("11", text(after, R.id.txtBatsman));
        assertEquals("18", text(after, R.id.txtUserRun));
        playOver(after, UserResultActivity.class, false, false, false, false, false, false);
        assertEquals(18, myStats(userId, "2", "TotalRuns"));
    }

    @Test
    public void resultPlaysAgainOrChoosesAnother() throws Exception {
        // Seeds 8 batsmen and 25 runs, which play again must carry into the new over.
        TestSupport.post("SubmitAnswers", "UserId", userId, "CategoryId", "2", "BatsmanRemaining", "8",
                "Runs", "25", "Score", "30", "RunsPerGame", "25");
        Intent intent = new Intent().putExtra("category_id", "2").putExtra("score", "25")
                .putExtra("totalRun", "25").putExtra("batsman", "8").putExtra("SCREEN_NAME", "categories")
                .putExtra("screen", "userResult");
        UserResultActivity result = Robolectric.buildActivity(UserResultActivity.class, intent).setup().get();
        assertEquals("25", text(result, R.id.txtScore));
        click(result, R.id.btnPlayAgain);
        QuestionActivity over = over(shadowOf(result).getNextStartedActivity());
        assertEquals("25", text(over, R.id.txtUserRun));
        assertEquals("8", text(over, R.id.txtBatsman));

        // A fresh screen is built because the first one has already started the over.
        result = Robolectric.buildActivity(UserResultActivity.class, intent).setup().get();
        click(result, R.id.btnAnotherCategory);
        next(result, MainActivity.class);
    }

    @Test
    public void resultSharesOrPromptsForTheApp() {
        Intent intent = new Intent().putExtra("category_id", "2").putExtra("score", "25")
                .putExtra("batsman", "8").putExtra("SCREEN_NAME", "categories");
        UserResultActivity result = Robolectric.buildActivity(UserResultActivity.class, intent).setup().get();
        // With neither sharing app installed, each icon shows an alert instead of sharing.
        click(result, R.id.ivFacebookPost);
        assertEquals("The Facebook app is not installed.", TestSupport.alertMessage());
        click(result, R.id.ivTwitterPost);
        assertEquals("The Twitter app is not installed.", TestSupport.alertMessage());

        android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once both packages are installed, the first icon passes the score as the share quote and
        // the second starts an intent for its package with the same text.
        shadowOf(result.getPackageManager()).installPackage(facebook);
        android.content.pm.PackageInfo twitter = new android.content.pm.PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(result.getPackageManager()).installPackage(twitter);
        click(result, R.id.ivFacebookPost);
        assertEquals("I scored 25 runs in DalraNo", result.shareDialog.getShared().get(0).getQuote());
        click(result, R.id.ivTwitterPost);
        Intent tweet = shadowOf(result).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("I scored 25 runs in DalraNo", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Extras of an all-out screen: 17 runs in category 3 with counter 2.
     */
    private static Intent allOut() {
        return new Intent().putExtra("SCREEN_NAME", "question").putExtra("cat_id", "3")
                .putExtra("userRun", "17").putExtra("score", "30").putExtra("counter", "2")
                .putExtra("screen", "userResult");
    }

    @Test
    public void rewardedVideoAssignsBatsmenAndReturnsToTheOver() throws Exception {
        // Seeds an all-out state of 0 batsmen; after the reward the over must show 11 batsmen and
        // the 17 runs from the intent.
        TestSupport.post("SubmitAnswers", "UserId", userId, "CategoryId", "3", "BatsmanRemaining", "0",
                "Runs", "9", "Score", "10", "RunsPerGame", "9");
        RewardedVideoAdActivity ad = Robolectric.buildActivity(RewardedVideoAdActivity.class, allOut()).setup().get();
        Intent[] last = new Intent[1];
        // Drains each started intent and keeps the last, until that last one is the question
        // screen, since other screens may be started first.
        idleUntil(() -> {
            Intent started = shadowOf(ad).getNextStartedActivity();
            if (started != null) {
                last[0] = started;
            }
            return last[0] != null && last[0].getComponent().getClassName().equals(QuestionActivity.class.getName());
        });
        QuestionActivity over = over(last[0]);
        assertEquals("11", text(over, R.id.txtBatsman));
        assertEquals("17", text(over, R.id.txtUserRun));
    }

    /** Whether the screen started the categories; its stand-in ad may also have played meanwhile. */
    private static boolean openedCategories(android.app.Activity screen) {
        // Pulls started intents in order and decides on the first MainActivity one; returns false
        // if there is none.
        for (Intent intent = shadowOf(screen).getNextStartedActivity(); intent != null; intent = shadowOf(screen).getNextStartedActivity()) {
            if (intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return "categories".equals(intent.getStringExtra("SCREEN_NAME"));
            }
        }
        return false;
    }

    @Test
    public void rewardedVideoFromCategoriesReturnsThereWithoutAReward() {
        Intent intent = new Intent().putExtra("SCREEN_NAME", "categories").putExtra("cat_id", "3");
        // Built with create only, so each case calls the ad callback or the back press directly.
        RewardedVideoAdActivity closed = Robolectric.buildActivity(RewardedVideoAdActivity.class, intent).create().get();
        closed.onRewardedVideoAdClosed();
        assertTrue(openedCategories(closed));

        RewardedVideoAdActivity back = Robolectric.buildActivity(RewardedVideoAdActivity.class, intent).create().get();
        back.onBackPressed();
        assertTrue(openedCategories(back));

        RewardedVideoAdActivity failed = Robolectric.buildActivity(RewardedVideoAdActivity.class, intent).create().get();
        // A load failure shows a dialog whose OK button leads back to the categories.
        failed.onRewardedVideoAdFailedToLoad(3);
        failed.dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertTrue(openedCategories(failed));
    }
}
