/*
 * Shows the app's overview menu as a list and opens the drawer screen for the chosen entry. Each
 * onResume restores DataHandler state, builds the entries for the current app type and binds them
 * to the ListView through AdapterMenuList. A click stores the entry's id as the menu navigation
 * type and starts ActivityDrawer in a cleared task. onPause saves DataHandler state.
 */
package ch.tourdata.design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.AdapterMenuList;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Menu;

public class ActivityHomeUebersicht extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    private TdActionBar actionbar;
    private ListView listmenu;
    /**
     * Replaced by a new list on every fillMenues call, so repeated resumes never add rows twice.
     */
    private List<Menu> menus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        TdLog.logE(this.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setTitle(R.string.Uebersicht);
    }

    @Override
    protected void onPause()
    {
        TdLog.logE("onPause");
        DataHandler.getInstance().saveState(1);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        TdLog.logE("onResume");
        DataHandler.getInstance().loadState(this);
        // Looked up before LoadMenuData, which sets the listener and adapter on it.
        listmenu = (ListView) findViewById(R.id.listeMenu);
        LoadMenuData();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)
    {
        boolean ret=super.onCreateOptionsMenu(menu);
        actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (!actionbar.itemSelected(item))
            return super.onOptionsItemSelected(item);
        return false;
    }

    //Klick auf eine Zeile des Menus (View ist die Zeile von der Liste)
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3 )
    {
        // Only rows tagged with exactly the Menu class start the drawer; other tags are ignored.
        if (arg1.getTag().getClass() == Menu.class)
        {
            Menu menu = (Menu)arg1.getTag();
            Intent intent = new Intent(this, ActivityDrawer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The id becomes the navigation type; tapping News (id 2), for example, stores 2
            // before ActivityDrawer starts.
            DataHandler.getInstance().setMenuNaviTyp( (int)menu.getId());
            this.startActivity(intent);

        }
    }

    private void fillMenues()
    {
        menus = new ArrayList<>();

        // For ChauffeurApp the list is persdispo(1), News(2), gutzuwissen(3), Hilfe(4).
        // ReiseleiterApp gets ReiseleiterBereich as id 1 instead. Any other type gets only ids 2
        // to 4.
        if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
        {
            Menu menu = new Menu();
            menu.setBezeichnung(getResources().getText(R.string.persdispo).toString());
            menu.setId(1);
            // Every entry uses mainmenu 666 and display code 1; only the label and the id differ.
            menu.setMainmenu(666);
            menu.setDarstellungsCode((short) 1);
            menus.add(menu);
        }

        if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp)
        {
            Menu menu = new Menu();
            menu.setBezeichnung(getResources().getText(R.string.ReiseleiterBereich).toString());
            menu.setId(1);
            menu.setMainmenu(666);
            menu.setDarstellungsCode((short) 1);
            menus.add(menu);
        }

        Menu menu = new Menu();
        menu.setBezeichnung(getResources().getText(R.string.News).toString());
        menu.setId(2);
        menu.setMainmenu(666);
        menu.setDarstellungsCode((short) 1);
        menus.add(menu);

        menu = new Menu();
        menu.setBezeichnung(getResources().getText(R.string.gutzuwissen).toString());
        menu.setId(3);
        menu.setMainmenu(666);
        menu.setDarstellungsCode((short) 1);
        menus.add(menu);

        menu = new Menu();
        menu.setBezeichnung(getResources().getText(R.string.Hilfe).toString());
        menu.setId(4);
        menu.setMainmenu(666);
        menu.setDarstellungsCode((short) 1);
        menus.add(menu);
    }

    private void LoadMenuData()
    {
        fillMenues();
        AdapterMenuList menuAdapter = new AdapterMenuList(this, R.layout.menu_zeile2, menus);
        // The click listener is set before the adapter, so rows respond as soon as they appear.
        listmenu.setOnItemClickListener(this);
        listmenu.setAdapter(menuAdapter);
    }
}
