package ch.tourdata.design.drawer;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ch.tourdata.design.R;
import ch.tourdata.design.TDDesignConfigurator;
import ch.tourdata.design.TD_Navigation;
import ch.tourdata.design.fragment.FragmentMenu;
import ch.tourdata.design.fragment.FragmentOverview;
import ch.tourdata.design.tab.SlidingTabsBasicFragment;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import java.util.ArrayList;

/**
 * This activity holds the main screen with the navigation drawer
 * and swaps the content fragments of the selected navigation item.
 */
@SuppressLint("NewApi")
public class ActivityDrawer extends AppCompatActivity {

    // Entries of the drawer menu
    ArrayList<TD_Navigation> mNavItems = new ArrayList<>();

    // Views that define the drawer content and properties
    ListView mDrawerList;
    RelativeLayout mDrawerPane;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean changeNavigationItem = false;
    TD_Navigation currentNavigation = null;
    Bundle SaveState = null; // Saves the current state
    boolean intializefromCreate = false;
    public boolean refreshIsRunning = false;


    private TdActionBar actionbar; // Handles all different buttons in the ActionBar

    /**
     * Lifecycle 1. onCreate, initialize layout, call 'initialize'
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // restore all the application subsystems
        DataHandler.getInstance().loadState(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        SaveState = savedInstanceState;
        initialize();
        // Set after initialize() so that the initialize() call from the onResume that always
        // follows onCreate returns early instead of building everything a second time.
        intializefromCreate = true;
    }


    /**
     * Initialize ActionBar menu and layout & drawer menu
     */
    private void initialize() {
        // The flag skips only that one call and is cleared, so later calls from onResume or
        // setCurrentNavigation rebuild the navigation.
        if(intializefromCreate) {
            intializefromCreate = false;
            return;
        }

        // Must run before mDrawerList is used below, because ResetNavigation is where mDrawerList
        // is assigned.
        ResetNavigation();

        // Set the Username
        AppCompatTextView tmp = (AppCompatTextView)findViewById(R.id.testdraweruserName);
        if(tmp != null) {
            tmp.setText(DataHandler.getInstance().getTourOperator().getPartner().getName());
        }

        // Set the HeaderBox for the Background Color
        ViewGroup tmpBox = (ViewGroup) findViewById(R.id.testdrawerprofileBox);
        if(tmpBox != null) {
            DesignHelper.SetHeaderBackGround(tmpBox);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.testdrawerLayout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.testdrawerPane);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItemFromDrawer(position);
            }
        });


        // Kontrolle ob ein Tab anzuzeigen ist
        if(TDDesignConfigurator.getInstance().isHorizontalNavigation()){
            // SaveState keeps the onCreate bundle, so later calls from onResume take the same
            // branch. On recreation the support FragmentManager restores the tab fragment itself.
            if(SaveState == null) {
                android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                SlidingTabsBasicFragment simpleFragment = new SlidingTabsBasicFragment();
                ft.replace(R.id.horizontal_scroller, simpleFragment);
                ft.commit();
            }
        }else{
            findViewById(R.id.horizontal_scroller).setVisibility(View.GONE);
        }

        // Initialize drawer toggle
        if(mDrawerToggle != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.txt_Ja,
                R.string.txt_Nein
        ){
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); //creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View v){
                super.onDrawerOpened(v);
                invalidateOptionsMenu();//creates call to onPrepareOptionsMenu()
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        if(SaveState == null) {
            // Check the last selected Fragment and display it
            if (DataHandler.getInstance().getMenuNaviTyp() > 0) {
                // Values above 4000 are menu numbers matched against the rebuilt list; if none
                // matches, no item is selected. Values from 1 to 4000 are used as a position and
                // must be below mNavItems.size().
                if (DataHandler.getInstance().getMenuNaviTyp() > 4000) {
                    for (int i = 0; i < mNavItems.size(); i++) {
                        if (mNavItems.get(i).getMenuNumber() == DataHandler.getInstance().getMenuNaviTyp()) {
                            currentNavigation = mNavItems.get(i);
                            changeNavigationItem = false;
                            selectItemFromDrawer(i);
                            break;
                        }
                    }
                } else {
                    selectItemFromDrawer(DataHandler.getInstance().getMenuNaviTyp());
                }
            } else {
                // Zero or a negative value shows position 0, the Home entry added first in
                // ResetNavigation.
                selectItemFromDrawer(0);
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Der BackPfeil bei der ActionBar
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    /**
     * LifeCycle. Save and onPause
     */
    @Override
    protected void onPause() {
        // Speichert den Zustand der Activity, solange kein Refresh läuft
        if(!refreshIsRunning) {
            DataHandler.getInstance().saveState(1);
        }
        super.onPause();
    }

    /**
     * LifeCycle. Reload and resume
     */
    @Override
    protected void onResume() {
        // restore all the application subsystems
        if(!refreshIsRunning) {
            // Data is reloaded before initialize(), which reads the partner name and the stored
            // menu type from DataHandler. Both this and saveState are skipped while
            // refreshIsRunning.
            DataHandler.getInstance().loadState(this);
            initialize();
        }

        super.onResume();
    }

    /**
     * OnOptionsItemSelected
     * @param item selected menu item
     * @return true if the drawer toggle handled the item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This method is called whenever an item in the ActionMenu is selected.
        if(DataHandler.getInstance().GetNewsMenuCount() > 0 || DataHandler.getInstance().GetDispoEinsatzCount() > 0){
            // Rebuilding the list creates a new adapter, so the drawer badges show the current
            // news and dispo counts.
            ResetNavigation();
        }

        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        // Handle your other action bar items...
        if (!actionbar.itemSelected(item)) {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }


    /**
     * Syncs the drawer toggle state after onCreate
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        // The action bar is rebuilt only once per navigation change. Clearing the flag makes later
        // menu recreations keep the existing TdActionBar.
        if(changeNavigationItem){
            changeNavigationItem = false;

            if (currentNavigation != null){
                if(currentNavigation.getNavMenu() == TD_Navigation.E_NavMenuType.Dispo || currentNavigation.getNavMenu() == TD_Navigation.E_NavMenuType.Reiseleiter){
                    actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.Dispo);
                }
                else{
                    actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
                }
            }
        }

        return ret;
    }


    /**
     * Swaps fragments in the main content view
     *
     * @param position index of the selected navigation item
     */
    private void selectItemFromDrawer(int position) {
        // The flag is consumed by the next onCreateOptionsMenu; invalidateOptionsMenu in the
        // drawer toggle triggers that call when the drawer closes.
        changeNavigationItem = true; // Sorgt dafür, dass die ActionBar neu aufgebaut wird

        // The content uses the framework FragmentManager, while the tabs in horizontal_scroller
        // use the support manager.
        Fragment fragment = mNavItems.get(position).createFragment();
        getFragmentManager().beginTransaction().replace(R.id.hauptinhalt, fragment)
                .commit();

        currentNavigation = mNavItems.get(position);

        // Update selected item and title, then close the drawer
        mDrawerList.setItemChecked(position, true);
        setTitle(currentNavigation.GetTitel());
        mDrawerLayout.closeDrawer(mDrawerPane);
    }


    /**
     * set the current navigation
     * @param menuType menu number of the navigation
     */
    public void setCurrentNavigation(int menuType) {
        // Stored before initialize(), which reads this value to choose the item it selects. It is
        // stored even when the early return below is taken.
        DataHandler.getInstance().setMenuNaviTyp(menuType);

        if (currentNavigation != null && currentNavigation.getMenuNumber() == menuType) return;

        // baue die Navigation von Grund her auf
        initialize();

        // initialize() has replaced every entry, so the current item is looked up again in the new
        // list.
        for(TD_Navigation nav : mNavItems)
            if(nav.getMenuNumber() == menuType) {
                currentNavigation = nav;
                changeNavigationItem = true; // Sorgt dafür, dass die ActionBar neu aufgebaut wird
                break;
            }

        setTitle(currentNavigation.GetTitel());
    }


    public void refreshUebersicht(){
        android.app.FragmentManager fragmentManager = getFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.hauptinhalt);

        // Only the fragment currently shown in hauptinhalt is refreshed. Other fragment types are
        // left unchanged.
        if(currentFragment instanceof FragmentOverview){
            FragmentOverview overview = (FragmentOverview)currentFragment;
            overview.refreshUebersicht();
        }
        if(currentFragment instanceof FragmentMenu){
            FragmentMenu newsFragment = (FragmentMenu)currentFragment;
            newsFragment.refresh();
        }
    }


    public void ResetNavigation(){
        mNavItems.clear();
        mNavItems.add(new TD_Navigation(this, TD_Navigation.E_NavMenuType.Home));

        // The list order (Home, Dispo or Reiseleiter, News, Info, Hilfe) defines the positions 0
        // to 4 that selectItemFromDrawer and a stored menu type up to 4000 refer to.
        if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp)
            mNavItems.add(new TD_Navigation(this, TD_Navigation.E_NavMenuType.Reiseleiter));
        else
            mNavItems.add(new TD_Navigation(this, TD_Navigation.E_NavMenuType.Dispo));

        mNavItems.add(new TD_Navigation(this, TD_Navigation.E_NavMenuType.News));
        mNavItems.add(new TD_Navigation(this, TD_Navigation.E_NavMenuType.Info));
        mNavItems.add(new TD_Navigation(this, TD_Navigation.E_NavMenuType.Hilfe));

        // DrawerList
        mDrawerList = (ListView) findViewById(R.id.testdrawernavList);
        DrawerListAdapter adapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);
    }

}
