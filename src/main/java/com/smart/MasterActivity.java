/*
 * Base activity for the app's screens, built on the SmartSuperMaster hooks it overrides. It loads
 * two sound clips on creation and refreshes network availability on create and on resume. It uses
 * the drawer layout, and in prepareViews it wires a bottom bar of four tab buttons and a banner
 * ad. Every tab click reads two intent extras: "SCREEN_NAME" names the current tab and "screen"
 * names where the user came from (game or user result). From them the click decides whether to
 * finish this activity, start another with those extras passed on, or both. The ad view and media
 * players are paused, resumed, destroyed and released in step with the activity lifecycle.
 */
package com.smart;

import android.content.Intent;
import android.location.Location;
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

import com.bean.CategoryBeanResponce;
import com.dalrano.MainActivity;
import com.dalrano.MyStatusActivity;
import com.dalrano.R;
import com.dalrano.ScoreBoardActivity;
import com.dalrano.SettingsActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.smart.customViews.SmartTextView;
import com.smart.framework.SmartSuperMaster;
import com.smart.framework.SmartUtils;

import java.util.ArrayList;

public abstract class MasterActivity extends SmartSuperMaster implements View.OnClickListener {
    /**
     * Both players are created in onCreate from raw resources and released in onDestroy. They are
     * public, so subclasses and other classes can reach them.
     */
    public MediaPlayer mpBtnCorrect, mpBtnWrong;
    private final int PERMISSIONS_REQUEST_CODE = 501;
    boolean SoundSwitch ;
    private Location mLastLocation;

    private static final int REQUEST_CHECK_SETTINGS = 8;

    // Location updates intervals in milliseconds
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FATEST_INTERVAL = 5000; // 5 sec
    /**
     * Stays null until tabActionBar assigns it. The lifecycle methods check it for null before
     * use; showBottomTab does not.
     */
    AdView mAdView ;
    AdRequest adRequest;
    String screenUser;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setAnimations() {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setAllowEnterTransitionOverlap(true);
        getWindow().setAllowReturnTransitionOverlap(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MediaPlayer.create returns null when the clip cannot be prepared, which is why onDestroy
        // checks each player before releasing it.
        mpBtnCorrect = MediaPlayer.create(getApplicationContext(), R.raw.cc_correct);

        mpBtnWrong = MediaPlayer.create(getApplicationContext(), R.raw.cc_incorrect);
        // Also called in onResume, so the stored network state is refreshed whenever the user
        // comes back to the screen, not only on first creation.
        SmartUtils.setNetworkStateAvailability(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    public void preOnCreate() {
    }

    @Override
    public void postOnCreate() {

    }

    @Override
    public int getHeaderLayoutID() {
        return 0;
    }

    @Override
    public int getFooterLayoutID() {
        return 0;
    }

    /**
     * Because this ID is nonzero, the check in onClick always passes for this class, and any click
     * routed to onClick closes the drawer.
     */
    @Override
    public int getDrawerLayoutID() {
        return R.layout.drawer;
    }

    @Override
    public View getHeaderLayoutView() {
        return null;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public View getFooterLayoutView() {
        return null;
    }

    @Override
    public void initComponents() {
        // The null check covers themes that supply no support action bar. When one exists, only
        // its title text is hidden.
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean shouldKeyboardHideOnOutsideTouch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this activity as a click listener get the drawer closed on
        // every click. An overriding subclass keeps that behaviour only if it calls super.
        if (getDrawerLayoutID() != 0) {
            closeDrawer();
        }

    }

    @Override
    public void manageAppBar(ActionBar supportActionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {

    }

    @Override
    public void prepareViews() {
        // The tab listeners and mAdView are set up here, so code that touches the banner or tabs
        // must run after prepareViews.
        tabActionBar();
    }

    @Override
    public void setActionListeners() {
    }

    /**
     * hideAds set to true hides the banner, and false shows it. mAdView is assigned in
     * tabActionBar, so this must run after prepareViews.
     */
    public void showBottomTab(boolean showTab, boolean hideAds) {
        // GONE removes the bar from layout rather than leaving empty space, so the content above
        // can take its height.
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

    private void tabActionBar() {

        // Mobile Ads is initialised before the banner request built below is loaded at the end of
        // this method.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        SmartTextView btnCategories = findViewById(R.id.btncategories);
        SmartTextView btnScoreBoard = findViewById(R.id.btnScoreBoard);
        SmartTextView btnMyStats = findViewById(R.id.btnMyStats);
        SmartTextView btnSettings = findViewById(R.id.btnSettings);
        // This assignment is what the null checks in onPause, onResume and onDestroy depend on.
        mAdView  = findViewById(R.id.adView);

        // One request is built here and loaded only after all tab listeners are attached.
        adRequest = new AdRequest.Builder().build();

        // Highlight the tab of the current screen
        if (getIntent().hasExtra("SCREEN_NAME")) {
            // The else-if chain highlights at most one tab, red background with white text. An
            // unmatched or missing name leaves all four tabs in their layout colours. These checks
            // use exact equals, while the click handlers below compare ignoring case.
            if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_categories))) {
                btnCategories.setBackgroundColor(ContextCompat.getColor(this,R.color.txtRed));
                btnCategories.setTextColor(ContextCompat.getColor(this,R.color.white));
            } else if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_score_board))) {
                btnScoreBoard.setBackgroundColor(ContextCompat.getColor(this,R.color.txtRed));
                btnScoreBoard.setTextColor(ContextCompat.getColor(this,R.color.white));
            } else if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_stats))) {
                btnMyStats.setBackgroundColor(ContextCompat.getColor(this,R.color.txtRed));
                btnMyStats.setTextColor(ContextCompat.getColor(this,R.color.white));
            } else if (getIntent().getStringExtra("SCREEN_NAME").equals(getString(R.string.screen_setting))) {
                btnSettings.setBackgroundColor(ContextCompat.getColor(this,R.color.txtRed));
                btnSettings.setTextColor(ContextCompat.getColor(this,R.color.white));
            }
        }



        // Nothing happens unless "SCREEN_NAME" is present. On another tab that has a "screen"
        // origin, this activity just finishes, returning to whatever is beneath it. Without an
        // origin, a new MainActivity is started on the categories tab. Already on categories, a
        // new MainActivity is started only for a game or user-result origin; the user-result case
        // adds NEW_TASK and CLEAR_TOP, so an existing MainActivity in the task has the activities
        // above it closed. Example: on Settings with screen=game, tapping Categories calls finish
        // and starts nothing.
        btnCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("SCREEN_NAME")) {
                    if (!getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_categories))) {
                        if (getIntent().hasExtra("screen")) {
                            finish();
                        } else {
                            Intent i = new Intent(MasterActivity.this, MainActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(i);
                        }
                    } else if (getIntent().hasExtra("screen")) {
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            Intent i = new Intent(MasterActivity.this, MainActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(i);
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            Intent i = new Intent(MasterActivity.this, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_categories));
                            startActivity(i);
                        }
                    }
                }
            }
        });
        btnScoreBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource string is the receiver here, so a missing "SCREEN_NAME" makes the
                // argument null, the comparison false, and the click still opens the score board.
                if (!getString(R.string.screen_score_board).equalsIgnoreCase(getIntent().getStringExtra("SCREEN_NAME"))) {
                    Intent i = new Intent(MasterActivity.this, ScoreBoardActivity.class);
                    i.putExtra("SCREEN_NAME", getString(R.string.screen_score_board));
                    // The origin extra is copied onto the new intent so the next screen keeps the
                    // same back-navigation rules. Only a game or user-result origin is copied.
                    if (getIntent().hasExtra("screen")) {
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            i.putExtra("screen", getString(R.string.screen_user_result));
                            // Coming from Stats or Settings, this activity finishes so those tabs
                            // do not pile up. Coming from Categories, it stays beneath. finish
                            // does not stop the method, so startActivity below still runs.
                            // Example: Stats with screen=game starts ScoreBoardActivity with
                            // screen=game and closes Stats.
                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            i.putExtra("screen", getString(R.string.screen_game));
                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        }

                    }
                    startActivity(i);
                }
            }
        });
        btnMyStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the score board handler with the roles swapped: it skips the click only
                // when already on Stats, and finishes only when leaving Score Board or Settings.
                if (!getString(R.string.screen_stats).equalsIgnoreCase(getIntent().getStringExtra("SCREEN_NAME"))) {
                    Intent i = new Intent(MasterActivity.this, MyStatusActivity.class);
                    // NEW_TASK with CLEAR_TOP means that if MyStatusActivity already runs in the
                    // task, the activities above it are closed rather than a second copy being
                    // stacked.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("SCREEN_NAME", getString(R.string.screen_stats));
                    if (getIntent().hasExtra("screen")) {
                        if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                            i.putExtra("screen", getString(R.string.screen_user_result));
                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                            i.putExtra("screen", getString(R.string.screen_game));
                            if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                finish();
                            } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                                finish();
                            }
                        }

                    }

                    startActivity(i);
                }
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the score board and stats handlers, this one does nothing when
                // "SCREEN_NAME" is absent.
                if (getIntent().hasExtra("SCREEN_NAME")) {
                    if (!getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_setting))) {
                        Intent i = new Intent(MasterActivity.this, SettingsActivity.class);
                        i.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                        // With an origin, this activity finishes only when leaving Stats or Score
                        // Board, and the origin is forwarded. Without an origin, this activity
                        // always finishes after starting Settings.
                        if (getIntent().hasExtra("screen")) {
                            if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                i.putExtra("screen", getString(R.string.screen_user_result));
                                if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                    finish();
                                } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                    finish();
                                }
                            } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                i.putExtra("screen", getString(R.string.screen_game));
                                if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_stats))) {
                                    finish();
                                } else if (getIntent().getStringExtra("SCREEN_NAME").equalsIgnoreCase(getString(R.string.screen_score_board))) {
                                    finish();
                                }
                            }
                            // Runs whether or not finish was called above, because finish only
                            // marks the activity to close once the handler returns.
                            startActivity(i);
                        } else {
                            startActivity(i);
                            finish();
                        }
                    } else if (getIntent().hasExtra("SCREEN_SETTING")) {
                        if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_terms))) {
                            Intent i = new Intent(MasterActivity.this, SettingsActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                            if (getIntent().hasExtra("screen")) {
                                if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                    i.putExtra("screen", getString(R.string.screen_user_result));
                                } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                    i.putExtra("screen", getString(R.string.screen_game));
                                }
                            }
                            startActivity(i);
                            finish();
                        } else if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_privacy))) {
                            Intent i = new Intent(MasterActivity.this, SettingsActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                            if (getIntent().hasExtra("screen")) {
                                if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                    i.putExtra("screen", getString(R.string.screen_user_result));
                                } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                    i.putExtra("screen", getString(R.string.screen_game));
                                }
                            }
                            startActivity(i);
                            finish();
                        }

                        // These last two checks are separate ifs rather than part of the else-if
                        // chain above. A value matching none of the four sub-pages starts nothing.
                        if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_contack))) {
                            Intent i = new Intent(MasterActivity.this, SettingsActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                            if (getIntent().hasExtra("screen")) {
                                if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                    i.putExtra("screen", getString(R.string.screen_user_result));
                                } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                    i.putExtra("screen", getString(R.string.screen_game));
                                }
                            }
                            startActivity(i);
                            finish();
                        }
                        if (getIntent().getStringExtra("SCREEN_SETTING").equalsIgnoreCase(getString(R.string.screen_help))) {
                            Intent i = new Intent(MasterActivity.this, SettingsActivity.class);
                            i.putExtra("SCREEN_NAME", getString(R.string.screen_setting));
                            if (getIntent().hasExtra("screen")) {
                                if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_user_result))) {
                                    i.putExtra("screen", getString(R.string.screen_user_result));
                                } else if (getIntent().getStringExtra("screen").equalsIgnoreCase(getString(R.string.screen_game))) {
                                    i.putExtra("screen", getString(R.string.screen_game));
                                }
                            }
                            startActivity(i);
                            finish();
                        }
                    }
                }
            }
        });

        // The load happens last, after the request was built above and all listeners are attached.
        // The view then fills in when the ad arrives.
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onPause() {

        // The ad is paused before super.onPause, the reverse of onResume, which calls super first
        // and then resumes the ad.
        if (mAdView != null) {
        mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
        mAdView.resume();
        }
        // Pairs with the call in onCreate so the network state is current every time the screen
        // returns to the foreground.
        SmartUtils.setNetworkStateAvailability(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Child views are removed before destroy, and the media players are released before
        // super.onDestroy. The null checks make each step skip safely when onCreate or
        // tabActionBar did not produce the object.
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
        if (mpBtnCorrect != null) {
            mpBtnCorrect.release();
        }
        if (mpBtnWrong != null) {
            mpBtnWrong.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Takes a list of category responses and does nothing here, so it only has an effect in a
     * subclass that overrides it.
     */
    public void getApiList(ArrayList<CategoryBeanResponce> data) {
    }
}
