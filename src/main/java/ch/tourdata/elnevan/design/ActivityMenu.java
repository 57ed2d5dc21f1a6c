/*
 * Shows one level of an information menu as a list, and picks what to list from an integer key
 * kept in private shared preferences. Code that starts a new instance of this screen, or goes back
 * to an older one, first writes that key with addPref. The instance reads the key in LoadMenuData
 * during onResume and builds the list: the root menus, a submenu, or the address lines of the
 * active menu, the tour operator or the dossier partner. Menu data comes from the DataHandler
 * singleton, and LoadInfo downloads it first when none exists for the current navigation type.
 * Tapping a menu row opens another screen or an outside action; tapping an address line calls,
 * mails, browses or opens a map.
 */
package ch.tourdata.elnevan.design;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import ch.tourdata.connect.Connector;
import ch.tourdata.design.ActivityWeb;
import ch.tourdata.design.R;
import ch.tourdata.design.classes.MenuController;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.AdapterInfoString;
import ch.tourdata.elnevan.adapter.AdapterMenuList;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.LoadAsyncTask;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.Menu;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.SingleLine;

public class ActivityMenu extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Name of the private preferences file that carries the list key from one instance of this
     * screen to the next.
     */
    public static final String PREFERENCE = "Menu_pref";
    /**
     * Key under which addPref stores the list kind: 0 for root, 1, 2 and 3 for the address
     * screens, 100 for a submenu.
     */
    public static final String MENU_TYPE = "menutype";

    private ListView listmenu;
    private List<Menu> menus = null;
    private TdActionBar actionbar;

    private ActionHandler actionHandler = null;
    private MenuController menuController;

    /**
     * Stays -1 until LoadMenuData copies the stored key into it; -1 is also what is read when no
     * key was ever written.
     */
    private int currentMenutyp=-1;
    /**
     * Key value for the top-level list; onBackPressed writes it when no active menu is left.
     */
    public static final int ROOT=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TdLog.logE(this.toString());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

    }

    @Override
    public void onBackPressed() {
        // After setMenuParrent, the key is set for the screen being returned to: root (0) if no
        // active menu remains for the current navigation type, otherwise submenu (100). The
        // previous instance reads this key again in its onResume, so it rebuilds the matching
        // list.
        DataHandler.getInstance().setMenuParrent();
        if ( DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp())==null){
            addPref(ROOT);
        }
        else addPref(100);

        super.onBackPressed();

    }

    /**
     * Sets the title only when the tour operator has a partner, otherwise the title stays
     * unchanged. Then it either downloads the menus (info only, no dossier) or builds the list
     * from data DataHandler already holds.
     */
    private void initialize() {
        Partner partner = DataHandler.getInstance().getTourOperator().getPartner();
        if (partner != null)
            setTitle(partner.getName());
        listmenu = (ListView) findViewById(R.id.listeMenu);

        if (DataHandler.getInstance().getMenu(DataHandler.getInstance().getMenuNaviTyp())==null){
            LoadInfo(false);
        }
        else
            LoadMenuData();

    }
    @Override
    protected void onPause() {
        // Saves DataHandler's state whenever the screen leaves the foreground, so loadState in
        // onResume can restore it.
        DataHandler.getInstance().saveState(0);
        super.onPause();
    }


    @Override
    protected void onResume() {
        TdLog.logI("onresume1");
        // Runs before initialize, because initialize and LoadMenuData read the menus, partners and
        // dossier from DataHandler.
        DataHandler.getInstance().loadState(this);

        initialize();
        super.onResume();
        TdLog.logI("onresume2");
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu)    {
        boolean erg = super.onCreateOptionsMenu(menu);
        // Chauffeur and tour guide apps get a bar with only a back button; every other app type
        // gets the full menu bar.
        if ( DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ChauffeurApp ||
                DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ReiseleiterApp )
            actionbar=new TdActionBar(this,menu,TdActionBar.E_MenuType.OnlyBack);
        else
            actionbar=new TdActionBar(this,menu,TdActionBar.E_MenuType.Menu);
       return erg;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false when the action bar has handled the item; only items it does not handle go
        // to the default handling.
        if (!actionbar.itemSelected(item))
            return super.onOptionsItemSelected(item);
        else
            return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {



        // The class is compared exactly, so a tag of a Menu subclass matches neither branch. Rows
        // of a menu list go here, and address lines go to the SingleLine branch below.
        if (view.getTag().getClass() == Menu.class) {
            Menu menu = (Menu)view.getTag();

            if (menu!=null) {
                // Taken before the clicked menu becomes active. Cases that open something outside
                // this screen (map, PDF, web view) put it back, so the active menu still points at
                // the menu being shown.
                Menu backmenu= DataHandler.getInstance().getActMenu(menu.getMainmenu());
                DataHandler.getInstance().setActMenu(menu);
                Intent intent=null;
                // Cases that start another instance of this screen keep the clicked menu active,
                // so the new screen finds it through getActMenu. They write the key first; apply
                // updates the in-memory preferences at once, so the new instance reads the new
                // value even before it is written to disk.
                switch (menu.getTyp()){

                    case Menu.MENU_ADRESSE: // Informationen
                        intent=new Intent(this, ActivityMenu.class);
                        // Key 1: the new screen lists the address lines of the clicked menu.
                        addPref(1);
                        break;
                    case Menu.MENU_VERANSTALTERADRESSE: // Tourveranstalter
                        intent=new Intent(this, ActivityMenu.class);
                        addPref(2);
                        break;
                    case Menu.MENU_KUNDENADRESSE: // Dossier
                        intent=new Intent(this, ActivityMenu.class);
                        addPref(3);
                        break;

                    case Menu.MENU_HALTEORT: // Halteort
                        // If the stop has no location, nothing opens and the clicked menu stays
                        // active.
                        if (menu.getHalteort()!=null){
                            DataHandler.getInstance().setActMenu(backmenu);
                            String addresszeile=menu.getHalteort().getMapLink();
                             if (addresszeile.length()>0)
                                actionHandler.openMaps(addresszeile);
                        }
                        break;
                    case Menu.MENU_PDF: // PDF
                        actionHandler.openPDF(menu.getPdf());
                        DataHandler.getInstance().setActMenu(backmenu);
                        break;
                    case Menu.MENU_WEB: // lokale Datei in der Web-Ansicht
                        DataHandler.getInstance().setActMenu(backmenu);
                        if (!menu.getPdf().isEmpty()) {
                            intent=new Intent(this, ActivityWeb.class);
                            intent.putExtra("viewtype", ActivityWeb.WWW);
                            intent.putExtra("viewparam","file://" + this.getFilesDir().getAbsoluteFile() +"/"+menu.getPdf());

                        }
                        break;
                    case Menu.MENU_URL: // MenuPunkt
                        DataHandler.getInstance().setActMenu(backmenu);
                        // The URL is taken from the menu's additional info text; an empty text
                        // opens nothing.
                        if ( !menu.getMpZusInfo().isEmpty()){
                            intent=new Intent(this, ActivityWeb.class);
                            intent.putExtra("viewtype", ActivityWeb.WWW);
                            intent.putExtra("viewparam",menu.getMpZusInfo());
                        }
                        break;
                    case Menu.MENU_MENULISTEN: // Untermenu
                        intent=new Intent(this, ActivityMenu.class);
                        // Key 100: the new screen lists the sub-entries of the clicked menu.
                        addPref(100);
                        break;
                    default:
                        break;
                }
                if (intent!=null)
                    startActivity(intent);
            }
        }
        if (view.getTag().getClass() == SingleLine.class) {
            SingleLine singleLine=(SingleLine)view.getTag();

            if (singleLine!=null) {
                Partner partner=null;
                // Only a tag that is exactly a Partner supplies contact data. Otherwise partner
                // stays null, and the Home, Telefon, Mobile and Email cases do nothing.
                if (singleLine.getTag()!=null) {
                    if (singleLine.getTag().getClass()== Partner.class)
                        partner = (Partner) singleLine.getTag();
                }
                String addresszeile="";

                switch (singleLine.getLineType()){
                    case Home:
                        if (partner!=null && partner.getWww()!=null && partner.getWww().length()>0)
                            actionHandler.openwww(partner.getWww());
                        break;
                    case Telefon:
                        if (partner!=null && partner.getTelefon().length()>0)
                              actionHandler.call(partner.getTelefon());
                        break;
                    case Mobile:
                        if (partner!=null && partner.getMobile().length()>0)
                            actionHandler.call(partner.getMobile());
                        break;
                    case Email:
                        if (partner!=null && partner.getEmail().length()>0)
                            actionHandler.sendMail(partner.getEmail());
                        break;
                    case Adresse:
                        // The map link depends on the type of the active menu. Type 3 uses the
                        // dossier partner, type 2 the tour operator partner, and any other type
                        // uses the active menu's own address. An empty link opens nothing.
                        if (DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp()).getTyp()==3){
                            if ( DataHandler.getInstance().getDossier()!=null &&  DataHandler.getInstance().getDossier().getPartner()!=null) {
                                addresszeile = DataHandler.getInstance().getDossier().getPartner().getMapLink();
                                if (addresszeile.length()>0)
                                    actionHandler.openMaps(addresszeile);
                            }
                        }
                        else if (DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp()).getTyp()==2){
                            if (DataHandler.getInstance().getTourOperator().getPartner()!=null) {
                                addresszeile = DataHandler.getInstance().getTourOperator().getPartner().getMapLink();
                                if (addresszeile.length()>0)
                                    actionHandler.openMaps(addresszeile);
                            }

                        }
                        else {
                            if ( DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp()).getAdresse()!=null) {
                                addresszeile = DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp()).getAdresse().getMapLink();

                                if (addresszeile.length() > 0)
                                    actionHandler.openMaps(addresszeile);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }


    }



    public void RefreshMenu(){
        // Deletes the stored menu data through the Connector, then downloads dossier and info
        // again. The list is rebuilt only when the info download has finished.
        Connector datenbank= new Connector(this);
        datenbank.deleteMenu();
        LoadInfo(true);

    }

    /**
     * Starts a background download and hides the action bar while it runs. With withDossier the
     * dossier is loaded first, and its completion starts the info download. The shared listener
     * handles both stages.
     */
    public void LoadInfo(Boolean withDossier){
        TdLog.logE(this.toString() + " loadinfo");
        LoadAsyncTask.RootListener listener= new LoadAsyncTask.RootListener() {
            @Override
            public void onDownloadComplete(boolean isOK) {

                // The first stage ignores isOK, so the info download starts even if the dossier
                // download failed.
                if ( withDossier){
                    LoadInfo(false);
                }
                else {
                    if (isOK) {
                        // The list is built only when the download succeeded and produced at least
                        // one menu. A null or empty result shows a toast and closes the screen,
                        // just as a failed download does.
                        if (DataHandler.getInstance().getMenu(DataHandler.getInstance().getMenuNaviTyp()) != null && DataHandler.getInstance().getMenu(DataHandler.getInstance().getMenuNaviTyp()).size() > 0) {
                            LoadMenuData();
                        } else {
                            Toast.makeText(ActivityMenu.this, "Es sind keine Information vorhanden", Toast.LENGTH_LONG).show();
                            finish();
                        }

                    } else {
                        Toast.makeText(ActivityMenu.this, "Informationen konnten nicht geladen werden", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                // Runs after either stage. After the dossier stage the bar is shown right after
                // the chained info download has hidden it.
                try {
                    if (actionbar!=null)
                        actionbar.show();
                }
                catch (Exception e){
                    TdLog.logE(e.getMessage());
                }
            }

            @Override
            public void getReturnToastMessage(String s, int i) {
                Toast.makeText(ActivityMenu.this, s, i).show();
            }
        };

        if (withDossier){
            new LoadAsyncTask(listener, this, LoadAsyncTask.E_LoadType.Dossier).execute();

        }
        else {
            new LoadAsyncTask(listener, this, LoadAsyncTask.E_LoadType.Info).execute();
        }

        if (actionbar!=null)
             actionbar.hide();

    }
    public int getCurrentMenutyp() {
        return currentMenutyp;
    }
    private void LoadMenuData() {
        TdLog.logE(this.toString() + " LoadMenuData");
        if (DataHandler.getInstance().getMenu(DataHandler.getInstance().getMenuNaviTyp())==null) {
            this.finish();
        }
        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);

        // A missing key reads -1, which matches no case, so no adapter or click listener is set.
        currentMenutyp = sharedPreferences.getInt(MENU_TYPE, -1);
        // Created before any click listener is set below. onItemClick is only reachable through
        // that listener, so it always finds an ActionHandler.
        actionHandler =new ActionHandler(this);

         switch (currentMenutyp){
             case 1:
                 // Key 1 shows the active menu's address lines; if the active menu has no address,
                 // the screen closes. If there is no active menu, the list stays empty.
                 Menu actMenu = DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp());
                 if (actMenu != null) {
                     if (actMenu.getAdresse() != null) {
                         AdapterInfoString adapterInfoString = new AdapterInfoString(this, R.layout.menu_zeile, actMenu.getAdresse().getLines());
                         listmenu.setAdapter(adapterInfoString);
                         listmenu.setOnItemClickListener(this);
                     }
                     else finish();
                 }
                 break;
             case 2:
                    // Key 2 shows the tour operator partner's lines and closes the screen when
                    // there is no partner.
                    if (DataHandler.getInstance().getTourOperator().getPartner()!=null){

                        AdapterInfoString adapterInfoString = new AdapterInfoString(this, R.layout.menu_zeile, DataHandler.getInstance().getTourOperator().getPartner().getLines());
                        listmenu.setAdapter(adapterInfoString);
                        listmenu.setOnItemClickListener(this);
                    }
                    else finish();
                break;
             case 3:

                 // Key 3 shows the dossier partner's lines. It closes the screen if the dossier
                 // has no partner, and leaves the list empty if there is no dossier.
                 Dossier dossier=DataHandler.getInstance().getDossier();
                 if (dossier!=null){
                     if (dossier.getPartner()!=null) {
                         AdapterInfoString adapterInfoString = new AdapterInfoString(this, R.layout.menu_zeile, dossier.getPartner().getLines());
                         listmenu.setAdapter(adapterInfoString);
                         listmenu.setOnItemClickListener(this);

                     }
                     else finish();
                 }
                 break;
             case ROOT:    // Root Menu
                 // ohne Dossier alles ausser dem Dossier-Menu
                 if ( DataHandler.getInstance().getDossier()==null){
                     menus= new ArrayList<>();
                     for(Menu menu: DataHandler.getInstance().getMenu(DataHandler.getInstance().getMenuNaviTyp())){
                         if (menu.getTyp() != Menu.MENU_KUNDENADRESSE) // kein Dossier
                             menus.add(menu);
                     }
                 }
                 else menus = DataHandler.getInstance().getMenu(DataHandler.getInstance().getMenuNaviTyp());

                 AdapterMenuList adapterMenuList = new AdapterMenuList(this, R.layout.menu_zeile, menus);
                 listmenu.setOnItemClickListener(this);
                 listmenu.setAdapter(adapterMenuList);
                 break;
             case 100: // Untermenu
                     // Key 100 lists the sub-entries of the active menu and uses its label as the
                     // title. This expects an active menu to be set, as onItemClick and
                     // onBackPressed arrange before writing 100.
                     actMenu = DataHandler.getInstance().getActMenu(DataHandler.getInstance().getMenuNaviTyp());
                     setTitle(actMenu.getBezeichnung());


                 adapterMenuList = new AdapterMenuList(this, R.layout.menu_zeile, actMenu.getListMenu());
                     listmenu.setOnItemClickListener(this);
                     listmenu.setAdapter(adapterMenuList);
                 break;
             default:
                 break;
         }

    }
    /**
     * Writes the list key that the next LoadMenuData of any instance will read. It is a single
     * shared value, so the most recent write wins.
     */
    private void addPref(int key){
        SharedPreferences sharedPreferences = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(MENU_TYPE, key);
        edit.apply();
    }
}
