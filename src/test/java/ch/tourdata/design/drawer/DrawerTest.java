/*
 * Logs in as a driver and opens each drawer entry by position, checking the fragment in the main
 * content area and the drawer title. The three menu entries must each load a non-empty list.
 */
package ch.tourdata.design.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.tourdata.TestSupport;
import ch.tourdata.design.R;
import ch.tourdata.design.fragment.FragmentHome;
import ch.tourdata.design.fragment.FragmentMenu;
import ch.tourdata.design.fragment.FragmentOverview;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static Fragment open(ActivityDrawer drawer, int position) throws Exception {
        // The fragment is read after TestSupport has switched entries, from the container the
        // drawer fills.
        TestSupport.drawerItem(drawer, position);
        return drawer.getFragmentManager().findFragmentById(R.id.hauptinhalt);
    }

    /** The drawer starts on Home; Dispo, News, Info and Hilfe open their fragments. */
    @Test
    public void drawerOpensEachEntry() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.hauptinhalt) instanceof FragmentHome);
        assertTrue(open(drawer, 1) instanceof FragmentOverview);
        assertEquals("Dispo", drawer.getTitle().toString());
        String[] titles = {"News", "Info", "Hilfe"};
        // Positions 2 to 4 map to titles[i - 2], so 2 is News and 4 is Hilfe.
        for (int i = 2; i <= 4; i++) {
            Fragment menu = open(drawer, i);
            assertTrue(menu instanceof FragmentMenu);
            assertEquals(titles[i - 2], drawer.getTitle().toString());
            ListView list = menu.getView().findViewById(R.id.listeMenu);
            // The menus load asynchronously, so the test waits for the adapter before counting
            // rows.
            TestSupport.await(() -> list.getAdapter() != null);
            assertTrue(list.getAdapter().getCount() > 0);
        }
        assertTrue(open(drawer, 0) instanceof FragmentHome);
    }
}
