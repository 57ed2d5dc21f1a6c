package ch.tourdata.design.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;

/**
 * Base of the content fragments shown in ActivityDrawer. The controllers resolve their context
 * from fragments whose direct superclass is this class.
 */
@SuppressLint("NewApi")
public class TDBaseFragment extends Fragment {

    // Push count handed over by TD_Navigation when the fragment is created.
    protected int messageCount = 0;

    public void SetMessageCount(int count) {
        messageCount = count;
    }

    public void closeDrawer() {
        if (getActivity() == null)
            return;
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.testdrawerLayout);
        View drawerPane = getActivity().findViewById(R.id.testdrawerPane);
        if (drawerLayout != null && drawerPane != null)
            drawerLayout.closeDrawer(drawerPane);
    }

    /**
     * Also rebuilds the drawer entries, so their badges show the counts as they are now.
     */
    public void closeDrawerAndResetNavigation() {
        closeDrawer();
        if (getActivity() instanceof ActivityDrawer)
            ((ActivityDrawer) getActivity()).ResetNavigation();
    }
}
