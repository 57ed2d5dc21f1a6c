/*
 * Describes one navigation tab: its title, subtitle, icon, badge count and menu number, and builds
 * the fragment that the tab opens. The Context constructor derives every display value from the
 * menu type through initialize, reading string resources and pending counts from the DataHandler
 * singleton. createFragment first clears the DataHandler's current selections and menus, then
 * builds the fragment for the type. For Dispo, Reiseleiter and News it hands the pending count to
 * the fragment and then zeroes it in DataHandler, so the badge shown by a later initialize drops
 * back to 0.
 */
package ch.tourdata.design;

import android.app.Fragment;
import android.content.Context;

import ch.tourdata.design.fragment.FragmentHome;
import ch.tourdata.design.fragment.FragmentMenu;
import ch.tourdata.design.fragment.FragmentOverview;
import ch.tourdata.design.fragment.TDBaseFragment;
import ch.tourdata.elnevan.DataHandler;

public class TD_Navigation {

    private String _title;
    private String _subTitle;
    private int _icon;
    private E_NavMenuType _navmenu;
    /**
     * Badge count shown on the tab; initialize sets it to 0 and fills it only for Dispo and News.
     */
    private int _menuCount;
    /**
     * Stays -1 for entries built with the four-argument constructor, because only initialize
     * assigns it.
     */
    private int _menuNumber = -1;
    private Context _context;

    ////////////////////////////////////////////////////////////
    /// 2.0 Eigenschaften
    ////////////////////////////////////////////////////////////
    public TD_Navigation(Context context, E_NavMenuType menutyp)
    {
        this._context = context;
        this._navmenu = menutyp;
        initialize();
    }
    /**
     * Sets the display values directly and reads nothing from DataHandler; _navmenu stays null and
     * the menu number stays -1.
     */
    public TD_Navigation(String titel, String subTitel, int icon, int menuCount)
    {
        this._title = titel;
        this._subTitle = subTitel;
        this._icon = icon;
        this._menuCount = menuCount;
    }

    public String GetTitel()
    {
        return this._title;
    }
    public String GetSubTitel() { return  this._subTitle; }
    public int GetIcon()
    {
        return this._icon;
    }
    public int GetMenuCount() { return this._menuCount; }
    public E_NavMenuType getNavMenu()
    {
        return this._navmenu;
    }
    public int getMenuNumber()
    {
        return this._menuNumber;
    }
    public void setMenuNumber(int menuNumber)
    {
        this._menuNumber = menuNumber;
    }

    /**
     * Needs _context and _navmenu to be set first, which the Context constructor does before
     * calling it; the subtitle is always cleared to an empty string.
     */
    private void initialize()
    {
        this._menuCount = 0;
        this._subTitle = "";
        switch(_navmenu)
        {
            case Home:
                this._title = this._context.getResources().getText(R.string.Home).toString();
                this._icon = R.drawable.ico_tab_home;
                this.setMenuNumber(0);
                break;
            // Shares menu number 1 with Dispo, but its badge count stays 0 because only the Dispo
            // case reads the pending count.
            case Reiseleiter:
                this._title = this._context.getResources().getText(R.string.RlReise).toString();
                this._icon = R.drawable.ico_tab_reise;
                this.setMenuNumber(1);
                break;
            case Dispo:
                this._title = this._context.getResources().getText(R.string.Dispo).toString();
                this._icon = R.drawable.ico_tab_bus;
                this.setMenuNumber(1);
                // Pending count taken from DataHandler; createFragment later passes it to the
                // overview fragment and resets it to 0.
                this._menuCount = DataHandler.getInstance().GetDispoEinsatzCount();
                break;
            case News:
                this._title = this._context.getResources().getText(R.string.News).toString();
                this._icon = R.drawable.ico_tab_news;
                // Each menu number set here for News, Hilfe and Info is the same number that
                // createFragment passes to FragmentMenu for that type.
                this.setMenuNumber(4211);
                this._menuCount = DataHandler.getInstance().GetNewsMenuCount();
                break;
            case Hilfe:
                this._title = this._context.getResources().getText(R.string.Hilfe).toString();
                this._icon = R.drawable.ico_tab_hilfe;
                this.setMenuNumber(4212);
                break;
            case Info:
                this._title = this._context.getResources().getText(R.string.Info).toString();
                this._icon = R.drawable.ico_tab_infos;
                this.setMenuNumber(4210);
                break;
            default:
                this._title = "leer";
                this._icon = R.drawable.ico_tab_home;
                this.setMenuNumber(4);
                break;
        }
    }

    /**
     * Resets the shared current-selection state (passenger, stop, assignment, address, dossier,
     * hotel and so on) to null or -1, and resets the menus, so the new screen opens without
     * selections left over from the previous one.
     */
    public Fragment createFragment()
    {
        DataHandler.getInstance().setAktTransPax(-1L);
        DataHandler.getInstance().setAktuellerDispoHalteort(null);
        DataHandler.getInstance().setAktuellerEinsatz(null);
        DataHandler.getInstance().setCurrentAdr(null);
        DataHandler.getInstance().setCurrentTransportBewegung(null);
        DataHandler.getInstance().setDossier(null);
        DataHandler.getInstance().setHotel(null);
        DataHandler.getInstance().setAktHotelKategorieDossier(-1L);
        DataHandler.getInstance().setAktHotelKategorie(-1L);
        DataHandler.getInstance().setiMobileTeilnehmer(null);
        DataHandler.getInstance().setAktEinsatztransport(-1L);
        DataHandler.getInstance().resetMenus();
        TDBaseFragment fragment = null;
        switch (_navmenu) {
            case Home:
                fragment = new FragmentHome();
                break;
            // Falls through to Dispo, so Reiseleiter also gets a FragmentOverview that receives
            // the dispo count and clears it.
            case Reiseleiter:
            case Dispo:
                fragment = new FragmentOverview();
                ((FragmentOverview)fragment).SetMessageCount(DataHandler.getInstance().GetDispoEinsatzCount());
                // The count is read into the fragment before this reset; swapping the two steps
                // would hand the fragment 0.
                DataHandler.getInstance().SetDispoEinsatzCount(0);
                break;
            case News:
                fragment = new FragmentMenu(4211, 0);
                ((FragmentMenu)fragment).SetMessageCount(DataHandler.getInstance().GetNewsMenuCount());
                // Same order as for Dispo: the news count reaches the fragment first, then
                // DataHandler is zeroed so the tab badge is cleared.
                DataHandler.getInstance().SetNewsMenuCount(0);
                break;
            case Hilfe:
                fragment = new FragmentMenu(4212, 0);
                break;
            case Info:
                fragment = new FragmentMenu(4210, 0);
                break;

        }
        return fragment;
    }



    ////////////////////////////////////////////////////////////
    /// 3.0 Subklassen
    ////////////////////////////////////////////////////////////
    public enum E_NavMenuType {
        Info,
        News,
        Dispo,
        Home,
        Hilfe,
        Reiseleiter
    }


}
