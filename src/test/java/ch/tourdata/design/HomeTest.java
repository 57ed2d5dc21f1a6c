/*
 * Tests the home screens behind drawer entry 0. The overview's rows open the News and Dispo pages
 * of the drawer. The personal-data screen sends a message to the administrator only with text and
 * an active network. Each intent from a tapped row is built into a new ActivityDrawer, whose title
 * shows which page the intent selects.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.stub.ElneVanStub;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void overviewOpensTheDrawerEntries() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        TestSupport.drawerItem(drawer, 0);
        ActivityHomeUebersicht overview = TestSupport.startScreen(ActivityHomeUebersicht.class,
                TestSupport.tapRow(drawer, R.id.listeMenu, drawer.getString(R.string.Uebersicht)));
        Intent news = TestSupport.tapRow(overview, R.id.listeMenu, drawer.getString(R.string.News));
        // setup runs the activity through create, start and resume, so the title is set by the
        // time it is read.
        assertEquals(drawer.getString(R.string.News), Robolectric.buildActivity(ActivityDrawer.class, news).setup().get().getTitle().toString());
        Intent plan = TestSupport.tapRow(overview, R.id.listeMenu, drawer.getString(R.string.persdispo));
        assertEquals(drawer.getString(R.string.Dispo), Robolectric.buildActivity(ActivityDrawer.class, plan).setup().get().getTitle().toString());
    }

    @Test
    public void messageToTheAdminIsSentOnlyWithTextAndOnline() throws Exception {
        ElneVanStub stub = TestSupport.stub();
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        TestSupport.drawerItem(drawer, 0);
        ActivityHomePersUebersicht pers = TestSupport.startScreen(ActivityHomePersUebersicht.class,
                TestSupport.tapRow(drawer, R.id.listeMenu, drawer.getString(R.string.HomeHeaderPersDaten)));
        assertNotNull(TestSupport.shownText(pers, "Hans Muster"));
        // The message count before any send is the baseline: every later check compares against
        // it, and index sent is the first message this test adds.
        int sent = stub.messages().size();
        pers.findViewById(R.id.homeperssendmessage).performClick();
        TestSupport.await(() -> true);
        assertEquals("empty text is not sent", sent, stub.messages().size());

        ((EditText) pers.findViewById(R.id.homepersnachrichtvalue)).setText("Bitte Reifen prüfen");
        pers.findViewById(R.id.homeperssendmessage).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(pers.getString(R.string.nachrichterfolgreichverschickt), ShadowToast.getTextOfLatestToast());
        // The new message sits at index sent, typed EMAIL and holding the typed text unchanged.
        ElneVanStub.Message mail = stub.messages().get(sent);
        assertEquals("EMAIL", mail.type);
        assertEquals("Bitte Reifen prüfen", mail.text);

        // Without active network info the app sees no connection. The click then shows
        // KeineVerbindung and sends nothing, so the count stays at sent + 1.
        Shadows.shadowOf((ConnectivityManager) pers.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pers.findViewById(R.id.homeperssendmessage).performClick();
        assertEquals(pers.getString(R.string.KeineVerbindung), ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, stub.messages().size());
    }
}
