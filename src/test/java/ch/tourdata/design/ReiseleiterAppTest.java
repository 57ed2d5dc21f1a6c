/*
 * Tests the tour guide app type. It logs in through the guide's operator, opens the guide's
 * Einsatz from drawer entry 1, follows a transport down to its boarding and alighting lists per
 * stop, and loads a participant's dossier into the overview. The helpers open the login for the
 * ReiseleiterApp type and log in to tap the Einsatz card. They also pick a participant from the
 * list by name.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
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
import ch.tourdata.sql.DatabaseInformation;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;

/** Helper j10: the tour guide app (ReiseleiterApp): operator and login, its Einsätze, boarding lists, dossier from a participant. */
@RunWith(RobolectricTestRunner.class)
public class ReiseleiterAppTest {

    private static ActivityLogin2 openLogin() throws Exception {
        // The login screen is opened for the ReiseleiterApp type with operator code and name, so
        // the form shows the guide app's label.
        return TestSupport.openLogin(DatabaseInformation.E_AppType.ReiseleiterApp, "so", "Beispiel Reisen");
    }

    /** Logs in as leiter1, opens "Reise" in the drawer and taps the Einsatz card. */
    private static ActivityDispoEinsatz openEinsatz() throws Exception {
        ActivityDrawer drawer = TestSupport.startScreen(ActivityDrawer.class, TestSupport.submit(openLogin(), "leiter1", "geheim3"));
        TestSupport.drawerItem(drawer, 1);
        // After entry 1 is selected the drawer fills in its Einsätze, so the wait polls for the
        // card's text before tapping it.
        TestSupport.await(() -> TestSupport.texts(drawer).contains("Wanderwoche Tessin"));
        TestSupport.row(drawer, "Wanderwoche Tessin").performClick();
        return TestSupport.next(drawer, ActivityDispoEinsatz.class);
    }

    private static ActivityTeilnehmerInfo participant(ActivityTeilnehmerList list, String name) {
        ListView rows = list.findViewById(R.id.listview);
        // getView builds each row directly, so the click does not depend on laid-out child views;
        // every item whose name matches gets clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (((IMobileTeilnehmer) rows.getAdapter().getItem(i)).getNameVorname().equals(name))
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        return TestSupport.next(list, ActivityTeilnehmerInfo.class);
    }

    @Test
    public void loginWithTheGuidesOperatorLoadsHisEinsaetze() throws Exception {
        ActivityDispoEinsatz einsatz = openEinsatz();
        String shown = TestSupport.texts(einsatz);
        assertTrue(shown, shown.contains("Teilnehmerliste") && shown.contains("Transporte"));
    }

    @Test
    public void loginRefusesAChauffeurOfTheSameOperator() throws Exception {
        ActivityLogin2 login = openLogin();
        assertTrue(TestSupport.texts(login).contains(login.getString(R.string.AppReiseleiter)));
        // Valid chauffeur credentials of the same operator are refused in the guide app: no next
        // screen starts and the load's error toast shows.
        assertNull(TestSupport.submit(login, "fahrer1", "geheim1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Überprüfen sie die Eingaben"));
    }

    @Test
    public void boardingListShowsEachDossierBoardingOrAlightingAtTheStop() throws Exception {
        ActivityDispoEinsatz einsatz = openEinsatz();
        TestSupport.row(einsatz, "Transporte").performClick();
        ActivityTransportUebersicht transports = TestSupport.next(einsatz, ActivityTransportUebersicht.class);
        TestSupport.row(transports, "Car Luzern - Lugano").performClick();
        ActivityEinsatzTransportEinzel transport = TestSupport.next(transports, ActivityEinsatzTransportEinzel.class);
        TestSupport.row(transport, "Einstiegsliste").performClick();
        ActivityDispoEinAusstiegsliste stops = TestSupport.next(transport, ActivityDispoEinAusstiegsliste.class);
        TestSupport.row(stops, "Zustieg").performClick();
        String shown = TestSupport.texts(TestSupport.next(stops, ActivityEinAusstiegslisteDetail.class));
        // The boarding stop lists both dossiers, 4711 and 4716, and the alighting list shows them
        // again under its own stop header.
        assertTrue(shown, shown.contains("Luzern Inseli") && shown.contains("ID:4711") && shown.contains("ID:4716"));
        TestSupport.back(stops);
        TestSupport.row(stops, "Ausstieg").performClick();
        ActivityEinAusstiegslisteDetail alighting = TestSupport.next(stops, ActivityEinAusstiegslisteDetail.class);
        shown = TestSupport.texts(alighting);
        assertTrue(shown, shown.contains("ID:4711") && shown.contains("ID:4716"));
        // The first child of the movements block is the header of the alighting stop, as time and
        // place.
        TextView header = (TextView) ((ViewGroup) alighting.findViewById(R.id.dispoeinausbewegungen)).getChildAt(0);
        assertEquals("11:30 Uhr, Lugano", header.getText().toString());
    }

    @Test
    public void participantLoadsHisDossierIntoTheOverview() throws Exception {
        ActivityDispoEinsatz einsatz = openEinsatz();
        TestSupport.row(einsatz, "Teilnehmerliste").performClick();
        ActivityTeilnehmerList list = TestSupport.next(einsatz, ActivityTeilnehmerList.class);
        final ActivityTeilnehmerInfo weber = participant(list, "Weber Eva");
        weber.findViewById(R.id.dispotlninfodetailbutton).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // A dossier the service does not know yields an error toast and no screen starts.
        assertTrue("a dossier the service does not know", ShadowToast.getTextOfLatestToast().contains("Dossiernummer oder Name falsch"));
        assertNull(Shadows.shadowOf(weber).getNextStartedActivity());
        final ActivityTeilnehmerInfo meier = participant(list, "Meier Anna");
        assertTrue(TestSupport.texts(meier).contains("4711"));
        meier.findViewById(R.id.dispotlninfodetailbutton).performClick();
        // peekNextStartedActivity leaves the intent in place, so next can still take it once the
        // dossier load has started the overview.
        TestSupport.await(() -> Shadows.shadowOf(meier).peekNextStartedActivity() != null);
        ActivityOverview overview = TestSupport.next(meier, ActivityOverview.class);
        assertTrue(TestSupport.texts(overview).contains("Tagesfahrt Rigi"));
        // The overview opened from a participant hides the logout button.
        assertEquals(android.view.View.GONE, overview.findViewById(R.id.buttonlogout).getVisibility());
    }
}
