package ch.tourdata.design.tr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.tourdata.TestSupport;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.Ui;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    @Test
    public void transportsOfTheEinsatzOpenTheChosenTransport() throws Exception {
        TestSupport.stub();
        ActivityDrawer drawer = Ui.drawer("leiter1", "geheim3", DatabaseInformation.E_AppType.ReiseleiterApp);
        ActivityDispoEinsatz detail = Ui.einsatz(drawer, 3001);
        Ui.tagged(detail, "TRS").performClick();
        ActivityTransportUebersicht transports = Ui.next(detail, ActivityTransportUebersicht.class);
        assertNotNull(Ui.text(transports, "Car Luzern - Lugano"));
        assertNotNull("the hint of a single movement", Ui.text(transports, "Abfahrt beim Hotel"));

        Ui.find(transports.getWindow().getDecorView(), v -> v.getTag() instanceof EinsatzTransport
                && ((EinsatzTransport) v.getTag()).getBezeichnung().equals("Car Lugano - Luzern")).performClick();
        ActivityEinsatzTransportEinzel back = Ui.next(transports, ActivityEinsatzTransportEinzel.class);
        assertNotNull(Ui.text(back, "Wanderwoche Tessin"));
        assertNotNull(Ui.text(back, back.getString(ch.tourdata.design.R.string.Einstiegslistezur)));
        assertNull(Ui.text(back, back.getString(ch.tourdata.design.R.string.Einstiegslistehin)));
    }
}
