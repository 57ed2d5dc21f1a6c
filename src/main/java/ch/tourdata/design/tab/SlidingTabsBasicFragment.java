/*
 * Builds the tab row in code: one TD_Navigation per entry, then one centered text view per entry
 * inside a horizontal scroll view. The second entry depends on the app type from
 * DatabaseInformation, Reiseleiter for the guide app and Dispo otherwise. Each tab's click asks
 * the hosting ActivityDrawer to switch to that entry's menu number, so the fragment must be
 * attached to an ActivityDrawer.
 */
package ch.tourdata.design.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ch.tourdata.design.TD_Navigation;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;

import java.util.ArrayList;

/**
 * Horizontal navigation of ActivityDrawer (TDDesignConfigurator.isHorizontalNavigation): the
 * drawer's entries as a row of tabs; a tap shows that entry's fragment.
 */
public class SlidingTabsBasicFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same entries, in the same order, as ActivityDrawer.ResetNavigation.
        ArrayList<TD_Navigation> navItems = new ArrayList<>();
        navItems.add(new TD_Navigation(getActivity(), TD_Navigation.E_NavMenuType.Home));
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp)
            navItems.add(new TD_Navigation(getActivity(), TD_Navigation.E_NavMenuType.Reiseleiter));
        else
            navItems.add(new TD_Navigation(getActivity(), TD_Navigation.E_NavMenuType.Dispo));
        navItems.add(new TD_Navigation(getActivity(), TD_Navigation.E_NavMenuType.News));
        navItems.add(new TD_Navigation(getActivity(), TD_Navigation.E_NavMenuType.Info));
        navItems.add(new TD_Navigation(getActivity(), TD_Navigation.E_NavMenuType.Hilfe));

        HorizontalScrollView scroller = new HorizontalScrollView(getActivity());
        LinearLayout tabs = new LinearLayout(getActivity());
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(tabs);
        // The loop variable is final so each click listener keeps its own entry.
        for (final TD_Navigation navigation : navItems) {
            // Icon above the title; a push count follows the title.
            AppCompatTextView tab = new AppCompatTextView(getActivity());
            // Example: a count of 3 shows the title followed by " (3)"; a count of 0 or less shows
            // the bare title.
            tab.setText(navigation.GetMenuCount() > 0
                    ? navigation.GetTitel() + " (" + navigation.GetMenuCount() + ")" : navigation.GetTitel());
            // Only the top drawable is set, taken as a resource id from GetIcon, which puts the
            // icon above the text.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, navigation.GetIcon(), 0, 0);
            tab.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, so the tab spacing varies with screen density.
            tab.setPadding(24, 8, 24, 8);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivityDrawer) getActivity()).setCurrentNavigation(navigation.getMenuNumber());
                }
            });
            tabs.addView(tab);
        }
        return scroller;
    }
}
