/*
 * Tests the menu lists behind the News, Info and Hilfe drawer entries and the ActivityMenu
 * submenus. A pushed news item appears under News and is deleted through a dialog, and offline the
 * menus are listed from the database. Each menu item type opens the kind of intent it stands for.
 * rows waits for the list adapter, since the menus load asynchronously. menu starts an
 * ActivityMenu with the intent that TestSupport.tapRow returned for a tapped row.
 */
package ch.tourdata.design.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ch.tourdata.TestSupport;
import ch.tourdata.design.ActivityWeb;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.tln.ActivityPersonalGroupList;
import ch.tourdata.elnevan.design.ActivityMenu;
import ch.tourdata.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Drawer positions of the three menu entries; DrawerTest has 0 as Home and 1 as Dispo.
     */
    private static final int NEWS = 2, INFO = 3, HILFE = 4;

    /** Rows of the menu list, once the menus are loaded (from the service or the database). */
    private static int rows(android.app.Activity a) throws Exception {
        ListView list = a.findViewById(R.id.listeMenu);
        TestSupport.await(() -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    private static ActivityMenu menu(Intent intent) {
        return TestSupport.startScreen(ActivityMenu.class, intent);
    }

    @Test
    public void newsFromAPushAreListedFirstAndCanBeDeleted() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        Map<String, String> push = new HashMap<>();
        // Type "1" marks the push as news, and its message becomes the text of the entry.
        push.put("tdtype", "1");
        push.put("tdmessage", "Neue Weisung Pausen");
        // The push is handed straight to the messaging service, as Firebase would deliver it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("td", push));

        TestSupport.drawerItem(drawer, NEWS);
        // The pushed entry plus the two left after it is deleted below.
        assertEquals(3, rows(drawer));
        assertNull("a news entry opens nothing", TestSupport.tapRow(drawer, R.id.listeMenu, "Neue Weisung Pausen"));
        // Confirming the dialog that tapping the news entry opened deletes the entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
        assertEquals(2, rows(drawer));
        assertNull(TestSupport.shownText(drawer, "Neue Weisung Pausen"));
        // the news item of type 45 shows its file, stored with the menus
        Intent web = TestSupport.tapRow(drawer, R.id.listeMenu, "Saisonstart");
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(new File(web.getStringExtra("viewparam").substring("file://".length())).isFile());

        // stored: offline, the menus are listed from the database
        Shadows.shadowOf((ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.drawerItem(drawer, INFO);
        // Still 5 rows, the same count as online in menuItemTypesOpenWhatTheyName.
        assertEquals(5, rows(drawer));
    }

    @Test
    public void menuItemTypesOpenWhatTheyName() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        TestSupport.drawerItem(drawer, INFO);
        assertEquals(5, rows(drawer));
        // 2 the tour operator, 1 an address: their lines, a phone line calls
        ActivityMenu operator = menu(TestSupport.tapRow(drawer, R.id.listeMenu, "Beispiel Reisen"));
        assertEquals(Intent.ACTION_CALL, TestSupport.tapRow(operator, R.id.listeMenu, "041 000 00 00").getAction());
        ActivityMenu garage = menu(TestSupport.tapRow(drawer, R.id.listeMenu, "Garage Luzern"));
        // The tel: URI keeps the number exactly as the row shows it, spaces included.
        assertEquals("tel:041 000 00 20", TestSupport.tapRow(garage, R.id.listeMenu, "041 000 00 20").getData().toString());
        // 20 a stop on the map, 70 the staff directory
        assertTrue(TestSupport.tapRow(drawer, R.id.listeMenu, "Carparkplatz Inseli").getData().toString().contains("maps"));
        assertEquals(ActivityPersonalGroupList.class.getName(),
                TestSupport.tapRow(drawer, R.id.listeMenu, "Personal").getComponent().getClassName());
        // 100 a submenu; in it 40 a PDF through the FileProvider
        ActivityMenu forms = menu(TestSupport.tapRow(drawer, R.id.listeMenu, "Formulare"));
        assertEquals("Formulare", forms.getTitle().toString());
        Intent pdf = TestSupport.tapRow(forms, R.id.listeMenu, "Merkblatt Fahrzeugübergabe");
        assertEquals("application/pdf", pdf.getType());
        // The PDF is shared through the app's FileProvider, whose authority is the package name
        // plus ".provider".
        assertEquals(drawer.getPackageName() + ".provider", pdf.getData().getAuthority());
        // 45 a local file in the web view: back from it, the submenu is shown again
        TestSupport.tapRow(forms, R.id.listeMenu, "Ablauf Tagesfahrt");
        TestSupport.back(forms);
        assertEquals("Formulare", forms.getTitle().toString());
        // 80 a web page
        TestSupport.drawerItem(drawer, NEWS);
        rows(drawer);
        assertEquals("https://beispiel-reisen.example/verkehr",
                TestSupport.tapRow(drawer, R.id.listeMenu, "Baustellen und Umleitungen").getStringExtra("viewparam"));
        TestSupport.drawerItem(drawer, HILFE);
        // Hilfe lists 2 items.
        assertEquals(2, rows(drawer));
    }
}
