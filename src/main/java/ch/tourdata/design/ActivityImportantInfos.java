/*
 * Lists the important note of the current assignment as a single menu row. Each onResume restores
 * DataHandler state, builds the one-entry list from the current Einsatz's Bemerkung and binds it
 * through AdapterMenuList. onPause saves DataHandler state with argument 5.
 */
package ch.tourdata.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.AdapterMenuList;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Menu;

public class ActivityImportantInfos extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    private TdActionBar actionbar;
    private ListView listmenu;
    private List<Menu> menus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        TdLog.logE(this.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setTitle(R.string.WichtigeInfos);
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

    @Override
    protected void onPause()
    {
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Looked up before LoadMenuData, which sets the listener and adapter on it.
        listmenu = (ListView) findViewById(R.id.listeMenu);
        // Runs before fillMenues, which reads the current Einsatz from DataHandler.
        DataHandler.getInstance().loadState(this);
        LoadMenuData();
        super.onResume();
    }

    private void fillMenues()
    {
        // A fresh list on each resume keeps the view at exactly one row.
        menus = new ArrayList<>();

        Menu menu = new Menu();
        // The remark of the current assignment, a DispoEinsatz or a ReiseleiterEinsatz.
        menu.setBezeichnung(DataHandler.getInstance().getAktuellerEinsatz().getBemerkung());
        // The row always gets id 5 and, like the overview entries, mainmenu 666 with display code
        // 1.
        menu.setId(5);
        menu.setMainmenu(666);
        menu.setDarstellungsCode((short) 1);
        menus.add(menu);
    }

    private void LoadMenuData()
    {
        fillMenues();
        AdapterMenuList menuAdapter = new AdapterMenuList(this, R.layout.menu_zeile2, menus);
        listmenu.setOnItemClickListener(this);
        listmenu.setAdapter(menuAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3 )
    {

    }
}
