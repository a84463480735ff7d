/*
 * Hosts the app's screens in a menu drawer with a row of five bottom buttons, swapping fragments
 * in the content_frame container. On a fresh start, onCreate reads boolean intent extras to choose
 * the first screen; on a restore, it leaves the fragment the system restored in place. A button
 * tap goes through onClick, which acts only when Utilities reports a connection, and then through
 * selectBottomItem, which maps positions 1 to 5 to screens. The bottom buttons are package-visible
 * so NearbyFragment can hide them, and fragmentManager is set only in onCreate.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import net.simonvt.menudrawer.MenuDrawer;
import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity;
import com.norreren.app.utils.Utilities;

import javax.inject.Inject;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Stays null until onCreate assigns it, which happens on both the restore path and the
     * fresh-start path; selectBottomItem begins its transactions on it.
     */
    private FragmentManager fragmentManager;
    /**
     * Keys of the boolean intent extras that pick the first screen. If several are true, the first
     * match wins: add-moms, then nearby map, then consult map, then help.
     */
    public static final String MOM_TASK_LAUNCH = "ADD4MOMS";
    public static final String NEARBY_TASK_LAUNCH = "NEARBYMAP";
    public static final String HELP_TASK_LAUNCH = "HELP";
    public static final String CONSULT_A_BREASTEEDING_LAND_PAGE = "CONSULTABREASTEEDINGLANDPAGE";

    /**
     * Filled by MainActivity$$InjectAdapter; onClick checks it before every navigation.
     */
    @Inject Utilities utilities;
    /**
     * Package-visible so NearbyFragment can hide them; the code here only ever sets them to GONE,
     * never back to visible.
     */
    Button btnMenuNearby, btnMenuAddMoms, btnMenuAbout, btnMenuHelp, btnMenuTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            boolean add4moms = false, nearbyspot = false, help = false;
            boolean addOrBreastFeedingMap = false;
            boolean consultABreastfeedPage = false;
            Views.inject(this);
            // initUI installs activity_main in the drawer before the button lookups below run.
            initUI();
            btnMenuNearby = (Button) findViewById(R.id.btnMenuNearby);
            btnMenuAddMoms = (Button) findViewById(R.id.btnMenuAddMoms);
            btnMenuAbout = (Button) findViewById(R.id.btnMenuAbout);
            btnMenuHelp = (Button) findViewById(R.id.btnMenuHelp);
            btnMenuTips = (Button) findViewById(R.id.btnMenuTips);
            btnMenuNearby.setOnClickListener(this);
            btnMenuAddMoms.setOnClickListener(this);
            btnMenuAbout.setOnClickListener(this);
            btnMenuHelp.setOnClickListener(this);
            btnMenuTips.setOnClickListener(this);
            // With touch mode off, the drawer cannot be swiped open; onOptionsItemSelected opens
            // it from the home item instead.
            mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
            // a recreated activity keeps the fragment that the system restored
            if (savedInstanceState != null) {
                fragmentManager = getSupportFragmentManager();
            }
            // On a fresh start fragmentManager is still null here, so the first screen is chosen
            // and committed; after a restore it was just set, and this block is skipped.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();

                FragmentTransaction ft = fragmentManager.beginTransaction();
                SherlockFragment fragment = null;
                // Extras are null when the launching intent carries none; then every flag stays
                // false and the default screen is shown. getBoolean also yields false for an
                // absent key.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    add4moms = extras.getBoolean(MOM_TASK_LAUNCH);
                }
                if (extras != null) {
                    nearbyspot = extras.getBoolean(NEARBY_TASK_LAUNCH);
                }
                if (extras != null) {
                    help = extras.getBoolean(HELP_TASK_LAUNCH);
                }
                if (extras != null) {
                    consultABreastfeedPage = extras.getBoolean(CONSULT_A_BREASTEEDING_LAND_PAGE);
                }
                if (extras != null) {
                    // The lactTrue extra only reaches the nearby-map screen below; the other
                    // screens ignore it.
                    addOrBreastFeedingMap = extras.getBoolean("lactTrue");
                }

                // The chain picks the first true flag. Example: with NEARBYMAP and HELP both true,
                // the nearby map is shown and help is ignored.
                if (add4moms) {
                    fragment = new AddMomsFragment();

                } else if (nearbyspot) {

                    // Both map branches hide all five bottom buttons before showing the map.
                    btnMenuNearby.setVisibility(View.GONE);
                    btnMenuTips.setVisibility(View.GONE);
                    btnMenuHelp.setVisibility(View.GONE);
                    btnMenuAddMoms.setVisibility(View.GONE);
                    btnMenuAbout.setVisibility(View.GONE);

                    android.support.v4.app.Fragment MapFragment = new MapPlacesFragment();
                    Bundle bundle = new Bundle();

                    bundle.putString("SERVICE_TAG", "NearByToFeed");
                    bundle.putString("TITLE_TAG", "Nearby Spots to Feed");
                    bundle.putBoolean("lactTrue", addOrBreastFeedingMap);

                    MapFragment.setArguments(bundle);
                    // The map branches commit their own transaction and leave fragment null, so
                    // the shared commit below does not run for them.
                    ft.replace(R.id.content_frame, MapFragment);
                    ft.commit();

                } else if (consultABreastfeedPage) {
                    btnMenuNearby.setVisibility(View.GONE);
                    btnMenuTips.setVisibility(View.GONE);
                    btnMenuHelp.setVisibility(View.GONE);
                    btnMenuAddMoms.setVisibility(View.GONE);
                    btnMenuAbout.setVisibility(View.GONE);

                    android.support.v4.app.Fragment MapFragment = new MapPlacesFragment();
                    Bundle bundle = new Bundle();

                    bundle.putString("SERVICE_TAG", "Consultants,Doctors");
                    bundle.putString("TITLE_TAG", "Consult A Breastfeeding Professional");
                    // This branch sends consultABreastFeedingLandPage instead of lactTrue; the
                    // value is always true here, because the branch runs only when that flag is
                    // set.
                    bundle.putBoolean("consultABreastFeedingLandPage", consultABreastfeedPage);

                    MapFragment.setArguments(bundle);
                    ft.replace(R.id.content_frame, MapFragment);
                    ft.commit();

                } else if (help) {
                    fragment = new HelpFragment();

                } else {
                    // No extras, or all flags false, falls through to NearbyFragment.
                    fragment = new NearbyFragment();
                }

                // Display items corresponding to menu item click
                if (fragment != null) {
                    // The first screen is not added to the back stack, so Back from it leaves the
                    // activity.
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                }

            }

        }

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Clears the inherited actionBarTitle after every layout set through this method.
        actionBarTitle = "";
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item toggles the drawer. Returning true reports every item as handled, whatever
        // the superclass did with it.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                mMenuDrawer.toggleMenu();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Positions come from onClick: 1 map, 2 tips, 3 help, 4 add moms, 5 about. Position 1 commits
     * the map itself without a back-stack entry and hides the bottom buttons. Positions 2 to 5 set
     * the action bar title and are committed below with a back-stack entry, so Back returns to the
     * previous screen. Any other position commits nothing.
     */
    private void selectBottomItem(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        SherlockFragment fragment = null;
        switch (position) {
            default:
                break;
            case 1:
                Fragment MapFragment = new MapPlacesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("SERVICE_TAG", "NearByToFeed");
                bundle.putString("TITLE_TAG", "Nearby Spots to Feed");

                MapFragment.setArguments(bundle);
                ft.replace(R.id.content_frame, MapFragment);
                ft.commit();

                btnMenuNearby.setVisibility(View.GONE);
                btnMenuTips.setVisibility(View.GONE);
                btnMenuHelp.setVisibility(View.GONE);
                btnMenuAddMoms.setVisibility(View.GONE);
                btnMenuAbout.setVisibility(View.GONE);

                break;
            case 2:
                fragment = new TipsFragment();
                actionBar.setTitle(getString(R.string.tips_page));
                break;
            case 3:
                fragment = new HelpFragment();
                actionBar.setTitle(getString(R.string.help_page));
                break;
            case 4:
                fragment = new AddMomsFragment();
                actionBar.setTitle(getString(R.string.addmoms_page));

                break;
            case 5:
                fragment = new AboutFragment();
                actionBar.setTitle(getString(R.string.about_page));
                break;
        }
        // Runs for every position, including ones that show no new screen.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        if (fragment != null) {
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    private void initUI() {
        // set main view on MenuDrawer
        mMenuDrawer.setContentView(R.layout.activity_main);

        // The title is set only when the inherited actionBar already exists; otherwise it is left
        // as it is.
        if (actionBar != null) {

            actionBar.setTitle(getString(R.string.app_name));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // A tap is ignored silently when neither check reports a connection; otherwise the button
        // id picks a selectBottomItem position.
        if (utilities.isConnected(MainActivity.this) || utilities.isOn3G(MainActivity.this)) {
            switch (v.getId()) {
                default:
                    break;
                //Map View
                case R.id.btnMenuNearby:
                    selectBottomItem(1);
                    break;
                //Tips Page
                case R.id.btnMenuTips:
                    selectBottomItem(2);
                    break;
                //Help
                case R.id.btnMenuHelp:
                    selectBottomItem(3);
                    break;
                //Add Your Mom Page
                case R.id.btnMenuAddMoms:
                    selectBottomItem(4);
                    break;
                //About
                case R.id.btnMenuAbout:
                    selectBottomItem(5);
                    break;
            }
        }
    }
}
