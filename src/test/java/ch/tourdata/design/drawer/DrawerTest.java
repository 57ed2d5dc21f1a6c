package ch.tourdata.design.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ch.tourdata.TestSupport;
import ch.tourdata.design.R;
import ch.tourdata.design.fragment.FragmentHome;
import ch.tourdata.design.fragment.FragmentMenu;
import ch.tourdata.design.fragment.FragmentOverview;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void freshState() throws Exception {
        java.lang.reflect.Field db = DatabaseManager.class.getDeclaredField("instance"); // else an earlier test's database stays open
        db.setAccessible(true);
        db.set(null, null);
        DataHandler.setToNull();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Fragment open(ActivityDrawer drawer, int position) {
        ListView list = (ListView) drawer.findViewById(R.id.testdrawernavList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return drawer.getFragmentManager().findFragmentById(R.id.hauptinhalt);
    }

    /** Job 2: the drawer starts on Home; Dispo, News, Info and Hilfe open their fragments. */
    @Test
    public void drawerOpensEachEntry() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1").get();
        assertTrue(drawer.getFragmentManager().findFragmentById(R.id.hauptinhalt) instanceof FragmentHome);
        assertTrue(open(drawer, 1) instanceof FragmentOverview);
        assertEquals("Dispo", drawer.getTitle().toString());
        String[] titles = {"News", "Info", "Hilfe"};
        for (int i = 2; i <= 4; i++) {
            Fragment menu = open(drawer, i);
            assertTrue(menu instanceof FragmentMenu);
            assertEquals(titles[i - 2], drawer.getTitle().toString());
            assertTrue(((ListView) menu.getView().findViewById(R.id.listeMenu)).getAdapter().getCount() > 0);
        }
        assertTrue(open(drawer, 0) instanceof FragmentHome);
    }
}
