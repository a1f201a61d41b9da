/*
 * Builds and runs a navigation drawer: named groups, some with child entries, are shown in an
 * expandable list inside a DrawerLayout that the host supplies. onAttach requires the host
 * activity to implement NavigationDrawerCallbacks. onCreateView builds the group list and wires
 * the click and expand listeners, and setUp must then be called with the drawer's container id and
 * layout before any drawer state is used. Clicks go through selectItem, which stores the group
 * index in a static field, checks the row, closes the drawer and reports the chosen item to the
 * host. Groups with children only check their row and expand in place.
 */
package fragment;

import adapter.ExpandableAdapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dorrinix.tracker.MyApplication;
import com.dorrinix.tracker.R;

import entity.AnimatedExpandableListView;
import entity.GroupItem;
import entity.NavigationItem;

import java.util.ArrayList;

import javax.sql.DataSource;

import utility.PreferenceManagerUtil;

public class FragmentDrawer extends Fragment {

    private static String TAG = FragmentDrawer.class.getSimpleName();

    /**
     * Set from the host activity in onAttach and cleared in onDetach; selectItem skips the
     * callback while it is null.
     */
    private NavigationDrawerCallbacks mCallbacks;
    String url;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    ProgressDialog progressDialog;
    DataSource dataSource;
    private AnimatedExpandableListView mDrawerListView;
    private View containerView;
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Static, so one last-selected group index is shared by every instance of this fragment in the
     * process; selectItem writes it and onSaveInstanceState stores it.
     */
    public static int mCurrentSelectedPosition = 0;
    ArrayList<String> CityName = new ArrayList<>();
    ArrayList<String> shoppingType = new ArrayList<>();
    /**
     * Filled by createNavigationItems; both click listeners index it by position, so it must stay
     * the same list the adapter shows.
     */
    private ArrayList<GroupItem> navigationItems;
    public FragmentDrawer() {

    }

    /**
     * At this point onCreateView has not run and setUp has not been called, so selectItem only
     * rewrites mCurrentSelectedPosition with its own value: the list and the drawer are still
     * null, and the null item stops the callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Select either the default item (0) or the last selected item
        selectItem(mCurrentSelectedPosition, null);
    }

    /**
     * Implemented by the host activity; position is the group index, and the item is either a
     * group title wrapped in a new NavigationItem or the child entry that was clicked.
     */
    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the caller adds the returned view to the container.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Turns on options menu calls, so onOptionsItemSelected can pass the home button to the
        // drawer toggle.
        setHasOptionsMenu(true);
        mDrawerListView = (AnimatedExpandableListView) layout.findViewById(R.id.listView);
        TextView tvUsername = (TextView)layout.findViewById(R.id.txtName);
        TextView tvVersion =(TextView)layout.findViewById(R.id.txtVersionName);

        // If the stored name is null, string concatenation shows the text "null" rather than
        // throwing.
        tvUsername.setText(""+PreferenceManagerUtil.getUserName(getActivity()));
        try {
            // Reads versionName from the app's own package; if the lookup throws, the label keeps
            // the text from the layout.
            tvVersion.setText("Version : "+MyApplication.getAppContext().getPackageManager().getPackageInfo(MyApplication.getAppContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must run before the adapter is built, because setData receives this list.
        createNavigationItems();
        // The adapter gets the same list instance that the click handlers index.
        final ExpandableAdapter adapter = new ExpandableAdapter(getActivity());
        adapter.setData(navigationItems);
        mDrawerListView.setAdapter(adapter);
        mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Tools and Managers report nothing to the host; they only check their own row,
                // and because the listener returns false the list expands or collapses them to
                // show their children.
                if(navigationItems.get(groupPosition).title.equalsIgnoreCase("Tools")){
                    if(!navigationItems.get(groupPosition).title.equalsIgnoreCase("Tools")) {
                        NavigationItem selectedItem = new NavigationItem(navigationItems.get(groupPosition).title);
                        selectItem(groupPosition, selectedItem);
                    }
                    // The flat position of a group row counts the children of any expanded group
                    // above it.
                    parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                }
                if(navigationItems.get(groupPosition).title.equalsIgnoreCase("Managers")){
                    if(!navigationItems.get(groupPosition).title.equalsIgnoreCase("Managers")) {
                        NavigationItem selectedItem = new NavigationItem(navigationItems.get(groupPosition).title);
                        selectItem(groupPosition, selectedItem);
                    }
                    parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                }
                // Group titles are matched case-insensitively against the labels built in
                // createNavigationItems, so renaming a label there needs the same change here.
                if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Home")) {
                    // closeDrawers uses mDrawerLayout directly, so setUp must have run before the
                    // user can click. selectItem has already closed this drawer, and closeDrawers
                    // also closes any drawer on the other edge.
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }
               else  if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Control Panel")) {
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }
               else  if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Reports")) {
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }
               else  if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Notifications")) {
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }
               else  if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Settings")) {
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }
               else  if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Help & Contact Us")) {
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }

               else  if (navigationItems.get(groupPosition).title.equalsIgnoreCase("Logout")) {
                    selectItem(groupPosition, new NavigationItem(navigationItems.get(groupPosition).title));
                    mDrawerLayout.closeDrawers();
                }


                // Returning false leaves the click unconsumed, so the list still runs its default
                // expand or collapse. For the groups without children, that changes nothing
                // visible.
                return false;
            }
        });

        mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index navigationItems directly, so they stay valid only while
                // createNavigationItems's order matches what the adapter shows.
                selectItem(groupPosition, navigationItems.get(groupPosition).items.get(childPosition));
                // A transparent cache colour hint stops the list from drawing an opaque cached
                // background behind its rows while scrolling.
                mDrawerListView.setCacheColorHint(Color.TRANSPARENT);
                // Checks the flat position of the child; selectItem just before checked its group's
                // row, which in single-choice mode this call replaces.
                parent.setItemChecked(parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
                // Unconsumed, so the list's own click handling still runs after this.
                return false;
            }
        });


        // Keep only one group expanded at a time
        mDrawerListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Kept in the listener instance, so it lasts across expansions; -1 means no group has
            // been expanded yet.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {

                // Example: expanding Tools (1) and then Managers (2) collapses group 1 and records
                // 2. Expanding the group that is already recorded skips the collapse.
                if(groupPosition != previousItem )
                    mDrawerListView.collapseGroup(previousItem );
                previousItem = groupPosition;
            }
        });

        return layout;
    }
    private void createNavigationItems()
    {

        // Each call replaces the list. The order of the add calls sets the group positions used by
        // mCurrentSelectedPosition and both listeners: Home 0, Tools 1, Managers 2, Control Panel
        // 3, Reports 4, Notifications 5, Settings 6, Help & Contact Us 7, Logout 8.
        navigationItems = new ArrayList<>();


        GroupItem group0 = new GroupItem(R.mipmap.home,"Home",new ArrayList<NavigationItem>());
        navigationItems.add(group0);



        // The add order in items1 gives these two entries child positions 0 and 1, which
        // onChildClick uses.
        NavigationItem navigationItem10 = new NavigationItem("Play Driving History");

        NavigationItem navigationItem11 = new NavigationItem("Find Nearest Asset");


        ArrayList<NavigationItem> items1 = new ArrayList<>();
        items1.add(navigationItem10);
        items1.add(navigationItem11);
        GroupItem group1 = new GroupItem(R.mipmap.tools,"Tools",items1);
        navigationItems.add(group1);


        NavigationItem navigationItem20 = new NavigationItem("Asset Manager");
        NavigationItem navigationItem21 = new NavigationItem("Complaint Manager");



        ArrayList<NavigationItem> items2 = new ArrayList<>();
        items2.add(navigationItem20);
        items2.add(navigationItem21);

        GroupItem group2 = new GroupItem(R.mipmap.managers,"Managers",items2);
        navigationItems.add(group2);




        GroupItem group3 = new GroupItem(R.mipmap.control_panel,"Control Panel",new ArrayList<NavigationItem>());
        navigationItems.add(group3);



        GroupItem group4 = new GroupItem(R.mipmap.repots,"Reports",new ArrayList<NavigationItem>());
        navigationItems.add(group4);

        GroupItem group5 = new GroupItem(R.mipmap.notification,"Notifications",new ArrayList<NavigationItem>());
        navigationItems.add(group5);



        GroupItem group6 = new GroupItem(R.mipmap.gear,"Settings",new ArrayList<NavigationItem>());
        navigationItems.add(group6);



        GroupItem group7 = new GroupItem(R.mipmap.abt_us,"About Us",new ArrayList<NavigationItem>());


        GroupItem group8 = new GroupItem(R.mipmap.faq,"FAQ",new ArrayList<NavigationItem>());



        GroupItem group9 = new GroupItem(R.mipmap.call,"Help & Contact Us",new ArrayList<NavigationItem>());
        navigationItems.add(group9);



        GroupItem group10 = new GroupItem(R.mipmap.logout,"Logout",new ArrayList<NavigationItem>());
        navigationItems.add(group10);

    }
    /**
     * The host must call this after the view exists, passing the drawer container's id. It
     * supplies containerView and mDrawerLayout, which selectItem, isDrawerOpen and the group click
     * handler rely on.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // The toggle links the action bar home button to the drawer. Each open and each close
        // invalidates the options menu, so the host can rebuild it for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Bringing the sliding drawer in front of its siblings on every slide step keeps
                // it drawn over the content; requestLayout makes the new child order take effect.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }};

        // setDrawerListener replaces any listener set earlier rather than adding another.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean isDrawerOpen() {
        // False before setUp, when no layout is known yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(containerView);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clearer message if the activity does not implement the
            // interface.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops calling an activity that is no longer attached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle update its indicator after a configuration change; mDrawerToggle is null
        // until setUp has run.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Each step has its own guard, so the method can run at any lifecycle stage. The list step
     * needs onCreateView, the drawer step needs setUp, and the callback needs an attached host and
     * a non-null item.
     */
    private void selectItem(int position, NavigationItem selectedItem) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            // In single-choice mode each setItemChecked call clears the previous check.
            mDrawerListView.setChoiceMode(AnimatedExpandableListView.CHOICE_MODE_SINGLE);
            // Position is a group index; its flat list position counts the children of any
            // expanded group above it.
            int flatPosition = mDrawerListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position));
            mDrawerListView.setItemChecked(flatPosition, true);
            // Scrolls the list so that the checked row is in view.
            mDrawerListView.setSelection(flatPosition);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(containerView);
        }
        if (mCallbacks != null && selectedItem != null) {
            mCallbacks.onNavigationDrawerItemSelected(position, selectedItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes a home button tap to open or close the drawer; any other item goes
        // to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Empty, so the fragment adds no menu items of its own even though setHasOptionsMenu is on.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

}
