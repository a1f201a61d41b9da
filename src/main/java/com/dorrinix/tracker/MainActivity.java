/*
 * Hosts every screen of the signed-in app in one content frame and switches screens from three
 * sources: the launch intent, the five bottom tabs and the navigation drawer. All three paths end
 * in show, which makes the bottom tabs visible again and replaces the fragment in the frame. The
 * toolbar's navigation icon opens the drawer. Logging out blanks the stored login and restarts at
 * LoginActivity in a fresh task.
 */
package com.dorrinix.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import entity.NavigationItem;
import fragment.FragmentAssetsManager;
import fragment.FragmentComplaintManager;
import fragment.FragmentControlPanelList;
import fragment.FragmentDashboard;
import fragment.FragmentDrawer;
import fragment.FragmentHelpContact;
import fragment.FragmentMoveCar;
import fragment.FragmentNearestAsset;
import fragment.FragmentNotification;
import fragment.FragmentReport;
import fragment.FragmentSetting;
import fragment.FragmentTracking;
import fragment.FragmentTrackingDataAnalytics;

import utility.PreferenceManagerUtil;

/**
 * The main screen: a toolbar, the content frame every screen is shown in, the bottom tabs and the
 * navigation drawer.
 */
public class MainActivity extends AppCompatActivity implements FragmentDrawer.NavigationDrawerCallbacks {

    /**
     * Public, so other classes can reach them to change the title or hide the tabs; show makes the
     * tabs visible again each time.
     */
    public TextView toolbarTitle;
    public BottomNavigationView bottomNavigationView;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.app_name);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar.setNavigationIcon(new DrawerArrowDrawable(toolbar.getContext()));
        toolbar.setNavigationContentDescription(R.string.drawer_open);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // The drawer fragment is looked up through the platform fragment manager, while content
        // screens go through the support manager; setUp links it to the DrawerLayout.
        FragmentDrawer drawer = (FragmentDrawer) getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setUp(R.id.fragment_navigation_drawer, drawerLayout);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Finds the tapped item's index by identity, so the item order in the menu
                // resource decides which screen opens; returning true marks the tab as selected.
                for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
                    if (bottomNavigationView.getMenu().getItem(i) == item) {
                        onBottomTabSelected(i);
                    }
                }
                return true;
            }
        });

        // On recreation the fragment manager restores the current screen itself, so a start screen
        // is chosen only on a fresh launch.
        if (savedInstanceState == null) {
            showStart(getIntent().getExtras());
        }
    }

    /** What MapsActivity sends back decides the first screen; otherwise it is Home. */
    void showStart(Bundle extras) {
        if (extras == null) {
            showHome();
        } else if ("BackFromMapsActivity".equals(extras.getString("from"))) {
            show(new FragmentTracking());
        } else if ("NearestAsset".equals(extras.getString("frm"))) {
            show(withArguments(new FragmentNearestAsset(), extras));
        } else if ("toReport".equals(extras.getString("frm"))) {
            show(withArguments(new FragmentReport(), extras));
        } else {
            showHome();
        }
    }

    /** Home is the dashboard, or the tracking list when the user chose it in Settings. */
    void showHome() {
        // The stored value is compared without case, so "Tracking" also picks the tracking list;
        // any other value, including empty, gives the dashboard.
        if (PreferenceManagerUtil.getTracking(this).equalsIgnoreCase("tracking")) {
            show(new FragmentTracking());
        } else {
            show(new FragmentDashboard());
        }
    }

    /** Tabs by index: 0 Data Analytics, 1 Tracking, 2 Dashboard, 3 Reports, 4 Play History. */
    void onBottomTabSelected(int index) {
        // An index outside 0 to 4 matches no case and changes nothing.
        switch (index) {
            case 0:
                show(new FragmentTrackingDataAnalytics());
                break;
            case 1:
                show(new FragmentTracking());
                break;
            case 2:
                show(new FragmentDashboard());
                break;
            case 3:
                show(reportsFromMain());
                break;
            case 4:
                show(new FragmentMoveCar());
                break;
        }
    }

    Fragment reportsFromMain() {
        // Marks the report screen as opened from here, unlike a report opened by the launch
        // intent, which gets that intent's extras instead.
        Bundle bundle = new Bundle();
        bundle.putString("from", "Main");
        return withArguments(new FragmentReport(), bundle);
    }

    /**
     * Sets the arguments while the fragment is still new, before any transaction adds it, and
     * returns it so the call can be nested inside show.
     */
    static Fragment withArguments(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }

    /** Children report their group's position, so the title tells the destination. */
    @Override
    public void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem) {
        // Titles are matched without case against fixed English strings, so a drawer entry whose
        // title differs from these does nothing.
        String title = navigationItem.getTitle();
        if (title.equalsIgnoreCase("Home")) {
            showHome();
        } else if (title.equalsIgnoreCase("Play Driving History")) {
            show(new FragmentMoveCar());
        } else if (title.equalsIgnoreCase("Find Nearest Asset")) {
            show(new FragmentNearestAsset());
        } else if (title.equalsIgnoreCase("Asset Manager")) {
            show(new FragmentAssetsManager());
        } else if (title.equalsIgnoreCase("Complaint Manager")) {
            show(new FragmentComplaintManager());
        } else if (title.equalsIgnoreCase("Control Panel")) {
            show(new FragmentControlPanelList());
        } else if (title.equalsIgnoreCase("Reports")) {
            show(reportsFromMain());
        } else if (title.equalsIgnoreCase("Notifications")) {
            show(new FragmentNotification());
        } else if (title.equalsIgnoreCase("Settings")) {
            show(new FragmentSetting());
        } else if (title.equalsIgnoreCase("Help & Contact Us")) {
            show(new FragmentHelpContact());
        } else if (title.equalsIgnoreCase("Logout")) {
            logout();
        }
    }

    /** Forgets the login (clearSharedPref only clears the flag) and asks for it again. */
    void logout() {
        PreferenceManagerUtil.clearSharedPref(this);
        // Blanks the values ApiRequest.credentials reads, so later calls do not send the previous
        // user's details.
        PreferenceManagerUtil.setUserName(this, "");
        PreferenceManagerUtil.setPassword(this, "");
        PreferenceManagerUtil.setID(this, "");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the login
        // screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Shows a screen in the content frame, with the bottom tabs that some screens hide. */
    void show(Fragment fragment) {
        bottomNavigationView.setVisibility(View.VISIBLE);
        // The commit runs asynchronously and the replaced screen is not added to the back stack,
        // so Back leaves the activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
