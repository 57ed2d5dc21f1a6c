/*
 * Logs in as a driver, opens the staff groups from the drawer menu and checks that there are four
 * of them: "alle" plus three functions. It then opens the Chauffeur group, finds two of the four
 * staff, and checks that tapping a person builds a call intent with that person's number.
 */
package ch.tourdata.design.tln;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.tourdata.TestSupport;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Test
    public void staffByFunctionAndATapCalls() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        // Drawer item 3 shows the menu list that holds the Personal row.
        TestSupport.drawerItem(drawer, 3);
        // The tapped row gives back the Intent it starts, and the screen is built from that
        // Intent.
        ActivityPersonalGroupList groups = TestSupport.startScreen(ActivityPersonalGroupList.class, TestSupport.tapRow(drawer, R.id.listeMenu, "Personal"));
        // The adapter is set later by a background load, so the count is read only once it exists.
        TestSupport.await(() -> ((ListView) groups.findViewById(R.id.listview)).getAdapter() != null);
        assertEquals("alle and 3 functions", 4, ((ListView) groups.findViewById(R.id.listview)).getAdapter().getCount());

        ActivityPersonalList chauffeure = TestSupport.startScreen(ActivityPersonalList.class, TestSupport.tapRow(groups, R.id.listview, "Chauffeur"));
        TestSupport.await(() -> ((ListView) chauffeure.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = chauffeure.findViewById(R.id.listview);
        assertEquals("the two chauffeurs of the four staff", 2, list.getAdapter().getCount());
        Intent call = TestSupport.tapRow(chauffeure, R.id.listview, "Peter Beispiel");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number goes into the tel: URI as stored, spaces included.
        assertEquals("tel:079 111 00 02", call.getData().toString());
    }
}
