/*
 * Logs in as a tour leader, with the app type switched to ReiseleiterApp before the form is
 * submitted. It then opens Einsatz 3001 and its transport overview, which lists the outbound car
 * together with the hint of a single movement. Choosing the return car opens the single-transport
 * screen. That screen shows the trip's name and only the zur heading of the two boarding-list
 * headings.
 */
package ch.tourdata.design.tr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.tourdata.TestSupport;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    @Test
    public void transportsOfTheEinsatzOpenTheChosenTransport() throws Exception {
        ActivityLogin2 login = TestSupport.openLogin();
        // The type is set after the login screen opens but before submitting, so the login and the
        // drawer run as the tour leader app.
        DatabaseInformation.getInstance().setAppType(DatabaseInformation.E_AppType.ReiseleiterApp);
        ActivityDrawer drawer = TestSupport.startScreen(ActivityDrawer.class, TestSupport.submit(login, "leiter1", "geheim3"));
        ActivityDispoEinsatz detail = TestSupport.openEinsatz(drawer, 3001);
        TestSupport.tagged(detail, "TRS").performClick();
        ActivityTransportUebersicht transports = TestSupport.next(detail, ActivityTransportUebersicht.class);
        assertNotNull(TestSupport.shownText(transports, "Car Luzern - Lugano"));
        assertNotNull("the hint of a single movement", TestSupport.shownText(transports, "Abfahrt beim Hotel"));

        // Transport rows carry their EinsatzTransport as tag; the row is picked by exact name.
        TestSupport.find(transports.getWindow().getDecorView(), v -> v.getTag() instanceof EinsatzTransport
                && ((EinsatzTransport) v.getTag()).getBezeichnung().equals("Car Lugano - Luzern")).performClick();
        ActivityEinsatzTransportEinzel back = TestSupport.next(transports, ActivityEinsatzTransportEinzel.class);
        assertNotNull(TestSupport.shownText(back, "Wanderwoche Tessin"));
        // Only one of the two boarding-list headings belongs to this transport: the zur one is
        // shown and the hin one is absent.
        assertNotNull(TestSupport.shownText(back, back.getString(ch.tourdata.design.R.string.Einstiegslistezur)));
        assertNull(TestSupport.shownText(back, back.getString(ch.tourdata.design.R.string.Einstiegslistehin)));
    }
}
