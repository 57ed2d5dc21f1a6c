package ch.tourdata.design.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.MenuController;

/**
 * News, Info and Hilfe in the drawer: the menus of one navigation type (4211, 4210, 4212),
 * listed by MenuController.
 */
@SuppressLint("NewApi")
public class FragmentMenu extends TDBaseFragment {

    private static final String NAVIGATIONTYP = "navigationtyp";
    private static final String MENUTYPE = "menutype";
    private MenuController menuController = null;

    public FragmentMenu() {
    }

    // Kept as arguments, so a fragment the system restores shows the same menus.
    public FragmentMenu(int navigationTyp, int menuType) {
        Bundle args = new Bundle();
        args.putInt(NAVIGATIONTYP, navigationTyp);
        args.putInt(MENUTYPE, menuType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_menu, container, false);
        // Lists the stored menus at once, or loads them from the service first.
        menuController = new MenuController(this, view, getArguments().getInt(NAVIGATIONTYP),
                getArguments().getInt(MENUTYPE));
        return view;
    }

    public void refresh() {
        if (menuController != null)
            menuController.reloadMenus();
    }
}
