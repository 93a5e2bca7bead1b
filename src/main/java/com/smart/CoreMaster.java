/*
 * Base activity for the app's screens: it fills the framework hooks with empty defaults, loads the
 * correct and incorrect answer sounds in onCreate and releases them in onDestroy. In prepareViews
 * it wires a bottom bar of four tabs (categories, score board, stats, settings) and loads a banner
 * ad. Two intent extras drive the navigation: SCREEN_NAME tells which tab the current screen
 * belongs to, and "screen" tells whether the user came from a game or a result screen. Each tab
 * handler reads both extras and then chooses one of three moves: finish the current activity,
 * start a new one passing "screen" on, or do both. showBottomTab uses views found in prepareViews,
 * so it must run after that.
 */
package com.smart;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.dalrano.MainActivity;
import com.dalrano.MyStatusActivity;
import com.dalrano.R;
import com.dalrano.ScoreBoardActivity;
import com.dalrano.SettingsActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartSuperMaster;
import com.smart.framework.SmartUtils;

public abstract class CoreMaster extends SmartSuperMaster {

    /**
     * Shared sound players that subclasses play for right and wrong answers; they are created in
     * onCreate and released in onDestroy, and the null checks there cover a create call that
     * failed.
     */
    public MediaPlayer mpBtnCorrect, mpBtnWrong;
    /**
     * Built fresh on every tabActionBar call and passed to mAdView.loadAd at the end of that
     * method.
     */
    AdRequest adRequest;
    /**
     * Found by ID in tabActionBar, so showBottomTab needs prepareViews to have run first.
     */
    AdView mAdView;

    /**
     * This and the other default hooks down to getFooterLayoutView return null or 0 and do
     * nothing, so a subclass overrides only the ones it uses.
     */
    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public int getHeaderLayoutID() {
        return 0;
    }

    @Override
    public View getHeaderLayoutView() {
        return null;
    }

    @Override
    public int getFooterLayoutID() {
        return 0;
    }

    @Override
    public View getFooterLayoutView() {
        return null;
    }

    @Override
    public void preOnCreate() {

    }

    @Override
    public void postOnCreate() {

    }

    @Override
    public boolean shouldKeyboardHideOnOutsideTouch() {
        return true;
    }

    @Override
    public void prepareViews() {
        // Wiring the tabs here means the layout holding the tab and ad IDs must already be set
        // when the framework calls prepareViews, or the findViewById calls return null.
        tabActionBar();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setAnimations() {
        // Window features must be requested before any content is set on the window, so this hook
        // has to run before the layout is attached.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setAllowEnterTransitionOverlap(true);
        getWindow().setAllowReturnTransitionOverlap(true);
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void manageAppBar(ActionBar supportActionBar, Toolbar mToolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
    }

    @Override
    public void initComponents() {

        // getSupportActionBar is null when the activity has no action bar, so the guard is needed
        // before the title is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used so the players do not hold a reference to this activity
        // after it is destroyed.
        mpBtnCorrect = MediaPlayer.create(getApplicationContext(), R.raw.cc_correct);
        mpBtnWrong = MediaPlayer.create(getApplicationContext(), R.raw.cc_incorrect);
        SmartUtils.setNetworkStateAvailability(getApplicationContext());
    }

    private void tabActionBar() {

        // One new ad request per call; it is loaded only at the end, after all tab listeners are
        // attached.
        adRequest = new AdRequest.Builder().build();
        final SmartTextView btnCategories = findViewById(R.id.btncategories);
        final SmartTextView btnScoreBoard = findViewById(R.id.btnScoreBoard);
        final SmartTextView btnMyStats = findViewById(R.id.btnMyStats);
        final SmartTextView btnSettings = findViewById(R.id.btnSettings);
        mAdView = findViewById(R.id.adView);

        // Highlighting uses case-sensitive equals, unlike the click handlers below. For example,
        // SCREEN_NAME equal to screen_stats paints btnMyStats red with white text, and a value
        // that matches no tab leaves all four tabs plain.
        if (getIntent().hasExtra("SCREEN_NAME")) {

            if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_categories))) {
                btnCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.txtRed));
                btnCategories.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_score_board))) {
                btnScoreBoard.setBackgroundColor(ContextCompat.getColor(this, R.color.txtRed));
                btnScoreBoard.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_stats))) {
                btnMyStats.setBackgroundColor(ContextCompat.getColor(this, R.color.txtRed));
                btnMyStats.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_setting))) {
                btnSettings.setBackgroundColor(ContextCompat.getColor(this, R.color.txtRed));
                btnSettings.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        // Does nothing when SCREEN_NAME is absent. On another tab, it finishes if a "screen" extra
        // shows the user came from a game or result flow, and otherwise opens the categories
        // screen. On the categories tab itself, it acts only when "screen" is game or user_result.
        btnCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().hasExtra("SCREEN_NAME")) {
                    if (!getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_categories))) {
                        if (getIntent().hasExtra("screen")) {
                            // Finishing pops back to the activity below, which in the "screen"
                            // flow is the one that launched this tab.
                            finish();
                        } else {
                            Intent intent = new Intent(CoreMaster.this, MainActivity.class);
                            intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(intent);
                        }
                    } else {
                        if (getIntent().hasExtra("screen")) {
                            if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                // Coming from a game, a new categories screen is stacked on top,
                                // with no flags.
                                Intent intent = new Intent(CoreMaster.this, MainActivity.class);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                                startActivity(intent);
                            } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                Intent intent = new Intent(CoreMaster.this, MainActivity.class);
                                // Coming from a result screen, CLEAR_TOP closes every activity
                                // above an existing MainActivity in the task, so the user returns
                                // to categories without the result or game screens underneath.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });


        btnScoreBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A screen without SCREEN_NAME opens the score board too.
                if (!getString(R.string.screen_score_board).equalsIgnoreCase(getIntent().getStringExtra("SCREEN_NAME"))) {
                    // The new score board intent takes "screen" from this one only when it is
                    // user_result or game, so the next tab still knows which flow it is in.
                    Intent intent = new Intent(CoreMaster.this, ScoreBoardActivity.class);
                    intent.putExtra("SCREEN_NAME", getString(R.string.screen_score_board));


                    if (getIntent().hasExtra("screen")) {
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            intent.putExtra("screen", getString(R.string.screen_user_result));

                            // From stats or settings inside such a flow, the current tab is
                            // closed, so tabs replace each other and do not pile up. For example,
                            // stats with screen=game finishes, then a score board with screen=game
                            // starts. finish only schedules the close, so the startActivity below
                            // still runs.
                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            intent.putExtra("screen", getString(R.string.screen_game));

                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        }
                    }
                    // Reached whenever the current screen is not the score board; without a
                    // "screen" extra nothing is finished and the score board is stacked on top.
                    startActivity(intent);
                }
            }
        });

        btnMyStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the score board handler, but the target is MyStatusActivity and the
                // screens closed are score board and settings.
                if (!getString(R.string.screen_stats).equalsIgnoreCase(getIntent().getStringExtra("SCREEN_NAME"))) {
                    Intent intent = new Intent(CoreMaster.this, MyStatusActivity.class);
                    // CLEAR_TOP reuses an existing stats activity in the task and closes the
                    // screens above it, instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("SCREEN_NAME", getString(R.string.screen_stats));

                    if (getIntent().hasExtra("screen")) {
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            intent.putExtra("screen", getString(R.string.screen_user_result));

                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            intent.putExtra("screen", getString(R.string.screen_game));

                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        }
                    }
                    startActivity(intent);
                }
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the score board and stats handlers, this one needs SCREEN_NAME. When it
                // is absent, the click does nothing.
                if (getIntent().hasExtra("SCREEN_NAME")) {
                    if (!getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {

                        final Intent intent = new Intent(CoreMaster.this, SettingsActivity.class);
                        intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                        // In a game or result flow, "screen" is passed on and the stats or score
                        // board tab is finished before settings opens. Any other tab in that flow
                        // stays below.
                        if (getIntent().hasExtra("screen")) {
                            if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                intent.putExtra("screen", getString(R.string.screen_user_result));

                                if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                    finish();
                                } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                    finish();
                                }
                            } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                intent.putExtra("screen", getString(R.string.screen_game));

                                if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                    finish();
                                } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                    finish();
                                }
                            }
                            startActivity(intent);
                        } else {
                            // Outside such a flow, settings always replaces the current screen,
                            // whichever tab it was.
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Already on settings: SCREEN_SETTING names the sub-page being shown. With
                        // no SCREEN_SETTING, or a value not matched below, the click does nothing.
                        if (getIntent().hasExtra("SCREEN_SETTING")) {
                            // Terms, privacy, contact and help each relaunch the top settings
                            // page, passing "screen" on, and finish the sub-page. Tapping the
                            // settings tab on a sub-page therefore returns to the main settings
                            // list.
                            if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_terms))) {
                                Intent intent = new Intent(CoreMaster.this, SettingsActivity.class);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                                if (getIntent().hasExtra("screen")) {
                                    if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                        intent.putExtra("screen", getString(R.string.screen_user_result));
                                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                        intent.putExtra("screen", getString(R.string.screen_game));
                                    }
                                }
                                startActivity(intent);
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_privacy))) {
                                Intent intent = new Intent(CoreMaster.this, SettingsActivity.class);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                                if (getIntent().hasExtra("screen")) {
                                    if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                        intent.putExtra("screen", getString(R.string.screen_user_result));
                                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                        intent.putExtra("screen", getString(R.string.screen_game));
                                    }
                                }
                                startActivity(intent);
                                finish();
                            }
                            // This check and the help check below are separate if statements, not
                            // part of the else-if chain above, so each one compares SCREEN_SETTING
                            // again.
                            if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_contack))) {
                                Intent intent = new Intent(CoreMaster.this, SettingsActivity.class);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                                if (getIntent().hasExtra("screen")) {
                                    if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                        intent.putExtra("screen", getString(R.string.screen_user_result));
                                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                        intent.putExtra("screen", getString(R.string.screen_game));
                                    }
                                }
                                startActivity(intent);
                                finish();
                            }
                            if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_help))) {
                                Intent intent = new Intent(CoreMaster.this, SettingsActivity.class);
                                intent.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                                if (getIntent().hasExtra("screen")) {
                                    if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                        intent.putExtra("screen", getString(R.string.screen_user_result));
                                    } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                        intent.putExtra("screen", getString(R.string.screen_game));
                                    }
                                }
                                startActivity(intent);
                                finish();
                            }

                        }
                    }
                }
            }
        });

        // Loaded after the tab listeners are set up. If the layout has no adView, mAdView is null
        // here.
        mAdView.loadAd(adRequest);
    }

    /**
     * Toggles the inherited tab container and the banner on their own. GONE, not INVISIBLE, is
     * used, so a hidden bar or ad gives its space back to the layout; for example,
     * showBottomTab(false, true) hides both and the content fills the screen.
     */
    public void showBottomTab(boolean showTab, boolean hideAds) {

        if (showTab) {
            linerlayoutTab.setVisibility(View.VISIBLE);
        } else {
            linerlayoutTab.setVisibility(View.GONE);
        }
        if (hideAds) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the players' native resources before the framework teardown in
        // super.onDestroy. The fields still hold the released players afterwards, so they must not
        // be played again.
        if (mpBtnCorrect != null) {
            mpBtnCorrect.release();
        }
        if (mpBtnWrong != null) {
            mpBtnWrong.release();
        }
        super.onDestroy();
    }
}
