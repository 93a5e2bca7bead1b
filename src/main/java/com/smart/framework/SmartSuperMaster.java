package com.smart.framework;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrano.R;

/**
 * Base of every screen built on the framework. onCreate runs the hooks in a fixed order:
 * setAnimations, preOnCreate, the content (inside the drawer layout when getDrawerLayoutID() is
 * not 0), initComponents, prepareViews, setActionListeners and postOnCreate.
 */
public abstract class SmartSuperMaster extends AppCompatActivity {

    /**
     * The bottom tab bar of the screen's layout, or null when the layout has none.
     */
    protected LinearLayout linerlayoutTab;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnimations();
        super.onCreate(savedInstanceState);
        // The screens read the network state in prepareViews, so it is taken before them.
        SmartUtils.setNetworkStateAvailability(this);
        preOnCreate();
        if (getDrawerLayoutID() != 0) {
            setContentView(getDrawerLayoutID());
            drawerLayout = findViewById(R.id.drawer_layout);
            getLayoutInflater().inflate(getLayoutID(), (ViewGroup) findViewById(R.id.drawer_content));
        } else {
            setContentView(getLayoutID());
        }
        linerlayoutTab = findViewById(R.id.linerlayoutTab);
        initComponents();
        prepareViews();
        setActionListeners();
        postOnCreate();
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public abstract void setAnimations();

    public abstract void preOnCreate();

    public abstract void postOnCreate();

    public abstract int getLayoutID();

    public abstract int getDrawerLayoutID();

    public abstract int getHeaderLayoutID();

    public abstract int getFooterLayoutID();

    public abstract View getLayoutView();

    public abstract View getHeaderLayoutView();

    public abstract View getFooterLayoutView();

    public abstract boolean shouldKeyboardHideOnOutsideTouch();

    public abstract void manageAppBar(ActionBar supportActionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle);

    public abstract void initComponents();

    public abstract void prepareViews();

    public abstract void setActionListeners();
}
