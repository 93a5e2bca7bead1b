/*
 * Checks the score board and the my-stats screen per category against data posted straight to a
 * freshly restarted test server. Two users are created: Eve with one over in category 1, and the
 * logged-in Player with three overs in category 1 and one over in category 2. No one plays the
 * third category. The tests read the spinners, rows and text views after the screens' asynchronous
 * loads, using idleUntil.
 */
package com.dalrano;

import static com.dalrano.TestSupport.idleUntil;
import static com.dalrano.TestSupport.post;
import static com.dalrano.TestSupport.snackbar;
import static com.dalrano.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 13 and 14: the score board and my stats, per category, after a few overs played.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        // The boards are expected to hold exactly two players, so the server is restarted before
        // the users and overs below are posted.
        TestSupport.stopServer();
        TestSupport.startServer();
        String other = post("SignUp", "name", "Eve", "email", "eve@test.example", "password", "secret1",
                "facebookId", "").getJSONObject("Results").getString("UserID");
        me = TestSupport.loggedIn();
        over(other, "1", 7, 20, true);
        // Player's category-1 overs: a new innings ending on total 10, the same innings continued
        // to total 12, and a new innings of total 3. That is two innings and three overs, and the
        // submitted Score values add up to 40.
        over(me, "1", 10, 30, true);
        over(me, "1", 12, 0, false);
        over(me, "1", 3, 10, true);
        over(me, "2", 5, 10, true);
    }

    /** One over played: its questions fetched (in a new innings or not), then its answers with the innings total. */
    private static void over(String userId, String categoryId, int total, int score, boolean newInnings) throws Exception {
        // IsNew tells the server whether this over's questions open a new innings. SubmitAnswers
        // then reports the innings total reached so far as both Runs and RunsPerGame.
        post("QuestionsList", "UserId", userId, "CategoryId", categoryId, "IsNew", String.valueOf(newInnings));
        post("SubmitAnswers", "UserId", userId, "CategoryId", categoryId, "BatsmanRemaining", "9",
                "Runs", String.valueOf(total), "Score", String.valueOf(score), "RunsPerGame", String.valueOf(total));
    }

    private static String row(RecyclerView rows, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, hence the
        // earlier wait for two child views.
        return ((android.widget.TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    @Test
    public void scoreBoardRanksEachCategory() {
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent().putExtra("SCREEN_NAME", "scoreBoard")).setup().get();
        AppCompatSpinner spinner = board.findViewById(R.id.spSelectCategory);
        RecyclerView rows = board.findViewById(R.id.rvScoreboard);
        idleUntil(() -> spinner.getCount() == 3 && rows.getAdapter().getItemCount() == 2);
        // A count of two adapter items does not mean the rows are bound yet, so the test also
        // waits for two child views.
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("Cricket", spinner.getSelectedItem());
        assertEquals("1", row(rows, 0, R.id.txtRanking));
        assertEquals("Player", row(rows, 0, R.id.txtUserName));
        // 15 equals 12 + 3, the final totals of Player's two innings. 5.00 equals 15 divided by
        // the 3 overs. Player outranks Eve, whose only total is 7.
        assertEquals("15", row(rows, 0, R.id.txtRunScore));
        assertEquals("5.00", row(rows, 0, R.id.txtAverageScore));
        assertEquals("Eve", row(rows, 1, R.id.txtUserName));
        assertEquals("2", row(rows, 1, R.id.txtRanking));

        // Position 2 is the third category, where nobody has played. The list must empty and a
        // message must appear.
        spinner.setSelection(2);
        idleUntil(() -> "Nobody has played this category yet.".equals(snackbar(board)));
        assertEquals(0, rows.getAdapter().getItemCount());

        spinner.setSelection(1);
        // Position 1 holds only Player's single over.
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, board.findViewById(R.id.main_container_score).getVisibility());
    }

    @Test
    public void myStatsShowsTheFiguresOfEachCategory() {
        MyStatusActivity stats = Robolectric.buildActivity(MyStatusActivity.class,
                new Intent().putExtra("SCREEN_NAME", "myStats")).setup().get();
        AppCompatSpinner spinner = stats.findViewById(R.id.spSelectCategory);
        idleUntil(() -> spinner.getCount() == 3 && !text(stats, R.id.smartTxtRuns).isEmpty());
        assertEquals("15", text(stats, R.id.smartTxtRuns));
        assertEquals("2", text(stats, R.id.smartTxtPlayed));
        assertEquals("10", text(stats, R.id.smartTxtHighe));
        assertEquals("5.00", text(stats, R.id.smartTxtAverage));
        // 13.33 equals the Score sum of 40 divided by the 3 overs. "2" is the number of innings
        // and "3" the number of overs.
        assertEquals("13.33", text(stats, R.id.smartTxtRank));
        assertEquals("3", text(stats, R.id.smartOverPlayed));

        spinner.setSelection(1);
        idleUntil(() -> "5".equals(text(stats, R.id.smartTxtRuns)));
        assertEquals("1", text(stats, R.id.smartTxtPlayed));
        assertEquals("1", text(stats, R.id.smartOverPlayed));

        spinner.setSelection(2);
        // For a category with no play, the runs field is set to a single space, not left empty.
        // This is why the earlier wait required a non-empty value.
        idleUntil(() -> " ".equals(text(stats, R.id.smartTxtRuns)));
        assertEquals("You have not played this category yet.", snackbar(stats));
    }
}
