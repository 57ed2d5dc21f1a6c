/*
 * Shows a two-row menu in the drawer's content area and sends taps to one of two activities.
 * onCreateView builds both Menu entries with createMenu, shows them through AdapterMenuList and
 * registers this fragment as the click listener. onItemClick takes the Menu from the tapped row
 * view's tag, which it expects the adapter to have set, and starts the activity that matches its
 * id.
 */
package ch.tourdata.design.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.tourdata.design.ActivityHomePersUebersicht;
import ch.tourdata.design.ActivityHomeUebersicht;
import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.AdapterMenuList;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Menu;

/**
 * Home in the drawer: opens the overview (ActivityHomeUebersicht) and the personal data with the
 * message to the admin (ActivityHomePersUebersicht).
 */
@SuppressLint("NewApi")
public class FragmentHome extends TDBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Ids that onItemClick compares against; they only need to differ from each other.
     */
    private static final int UEBERSICHT = 1;
    private static final int PERSDATEN = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu, container, false);
        // Menu number 0 of TD_Navigation, so the drawer shows Home again when it resumes.
        DataHandler.getInstance().setMenuNaviTyp(0);
        List<Menu> menus = new ArrayList<>();
        // Typ only chooses the row icon: 100 the menu icon, 1 the address icon.
        menus.add(createMenu(UEBERSICHT, R.string.Uebersicht, (short) 100));
        menus.add(createMenu(PERSDATEN, R.string.HomeHeaderPersDaten, (short) 1));
        ListView listmenu = (ListView) view.findViewById(R.id.listeMenu);
        listmenu.setAdapter(new AdapterMenuList(getActivity(), R.layout.menu_zeile2, menus));
        listmenu.setOnItemClickListener(this);
        return view;
    }

    /**
     * The title is resolved from the string resource id when the row is built. Both rows get an
     * empty icon name and display code 1; only id, text and typ differ.
     */
    private Menu createMenu(int id, int text, short typ) {
        Menu menu = new Menu();
        menu.setBezeichnung(getResources().getText(text).toString());
        menu.setId(id);
        menu.setIcon("");
        menu.setTyp(typ);
        menu.setDarstellungsCode((short) 1);
        return menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag decides the target, not the position; a Menu whose id matches neither constant
        // starts nothing.
        Menu menu = (Menu) view.getTag();
        if (menu.getId() == UEBERSICHT)
            startActivity(new Intent(getActivity(), ActivityHomeUebersicht.class));
        else if (menu.getId() == PERSDATEN)
            startActivity(new Intent(getActivity(), ActivityHomePersUebersicht.class));
    }
}
