package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.tln.ActivityTeilnehmerInfo;
import ch.tourdata.design.tln.ActivityTeilnehmerList;
import ch.tourdata.design.tr.ActivityEinsatzTransportEinzel;
import ch.tourdata.design.tr.ActivityTransportUebersicht;
import ch.tourdata.elnevan.design.ActivityOverview;
import ch.tourdata.elnevan.design.OtherApps;
import ch.tourdata.sql.DatabaseInformation;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;

/** Helper j10: the tour guide app (ReiseleiterApp): operator and login, its Einsätze, boarding lists, dossier from a participant. */
@RunWith(RobolectricTestRunner.class)
public class ReiseleiterAppTest {

    @After
    public void reset() throws Exception {
        OtherApps.reset();
    }

    private static ActivityLogin2 openLogin() throws Exception {
        return OtherApps.openLogin(DatabaseInformation.E_AppType.ReiseleiterApp, "so", "Beispiel Reisen");
    }

    /** Logs in as leiter1, opens "Reise" in the drawer and taps the Einsatz card. */
    private static ActivityDispoEinsatz openEinsatz() throws Exception {
        Intent next = TestSupport.submit(openLogin(), "leiter1", "geheim3");
        assertNotNull("login opened nothing", next);
        ActivityDrawer drawer = Robolectric.buildActivity(ActivityDrawer.class, next).setup().get();
        ((ListView) drawer.findViewById(R.id.testdrawernavList)).performItemClick(null, 1, 1);
        TestSupport.await(() -> OtherApps.texts(drawer).contains("Wanderwoche Tessin"));
        OtherApps.tap(drawer, "Wanderwoche Tessin");
        return OtherApps.next(drawer, ActivityDispoEinsatz.class);
    }

    private static ActivityTeilnehmerInfo participant(ActivityTeilnehmerList list, String name) {
        ListView rows = list.findViewById(R.id.listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((IMobileTeilnehmer) rows.getAdapter().getItem(i)).getNameVorname().equals(name))
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        return OtherApps.next(list, ActivityTeilnehmerInfo.class);
    }

    @Test
    public void loginWithTheGuidesOperatorLoadsHisEinsaetze() throws Exception {
        ActivityDispoEinsatz einsatz = openEinsatz();
        String shown = OtherApps.texts(einsatz);
        assertTrue(shown, shown.contains("Teilnehmerliste") && shown.contains("Transporte"));
    }

    @Test
    public void loginRefusesAChauffeurOfTheSameOperator() throws Exception {
        ActivityLogin2 login = openLogin();
        assertTrue(OtherApps.texts(login).contains(login.getString(R.string.AppReiseleiter)));
        assertNull(TestSupport.submit(login, "fahrer1", "geheim1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Überprüfen sie die Eingaben"));
    }

    @Test
    public void boardingListShowsEachDossierAtTheStop() throws Exception {
        ActivityDispoEinsatz einsatz = openEinsatz();
        OtherApps.tap(einsatz, "Transporte");
        ActivityTransportUebersicht transports = OtherApps.next(einsatz, ActivityTransportUebersicht.class);
        OtherApps.tap(transports, "Car Luzern - Lugano");
        ActivityEinsatzTransportEinzel transport = OtherApps.next(transports, ActivityEinsatzTransportEinzel.class);
        OtherApps.tap(transport, "Einstiegsliste");
        ActivityDispoEinAusstiegsliste stops = OtherApps.next(transport, ActivityDispoEinAusstiegsliste.class);
        OtherApps.tap(stops, "Zustieg");
        String shown = OtherApps.texts(OtherApps.next(stops, ActivityEinAusstiegslisteDetail.class));
        assertTrue(shown, shown.contains("Luzern Inseli") && shown.contains("ID:4711") && shown.contains("ID:4716"));
    }

    @Test
    public void participantLoadsHisDossierIntoTheOverview() throws Exception {
        ActivityDispoEinsatz einsatz = openEinsatz();
        OtherApps.tap(einsatz, "Teilnehmerliste");
        ActivityTeilnehmerList list = OtherApps.next(einsatz, ActivityTeilnehmerList.class);
        final ActivityTeilnehmerInfo weber = participant(list, "Weber Eva");
        weber.findViewById(R.id.dispotlninfodetailbutton).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue("a dossier the service does not know", ShadowToast.getTextOfLatestToast().contains("Dossiernummer oder Name falsch"));
        assertNull(Shadows.shadowOf(weber).getNextStartedActivity());
        final ActivityTeilnehmerInfo meier = participant(list, "Meier Anna");
        assertTrue(OtherApps.texts(meier).contains("4711"));
        meier.findViewById(R.id.dispotlninfodetailbutton).performClick();
        TestSupport.await(() -> Shadows.shadowOf(meier).peekNextStartedActivity() != null);
        ActivityOverview overview = OtherApps.next(meier, ActivityOverview.class);
        assertTrue(OtherApps.texts(overview).contains("Tagesfahrt Rigi"));
        assertEquals(android.view.View.GONE, overview.findViewById(R.id.buttonlogout).getVisibility());
    }
}
