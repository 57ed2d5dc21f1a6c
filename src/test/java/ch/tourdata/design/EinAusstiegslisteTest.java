/*
 * Tests the boarding list of an Einsatz: the counts per stop, the OK and boarded toggles, the
 * stepper that adds or removes a person of a dossier, the dossier's amount and no-show, and the
 * marks on stops outside the chauffeur's time. The helpers open the outward boarding list of
 * Einsatz 1001 and open a stop's boarding row. They also read passengers from the current Einsatz
 * that DataHandler holds in memory and count the passenger rows in the database. The other test
 * classes reuse boardingList, stop and pax, so their signatures are shared.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import ch.tourdata.TestSupport;
import ch.tourdata.design.classes.TransportbewegungController2;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseHelper;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.DispoHalteort;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

@RunWith(RobolectricTestRunner.class)
public class EinAusstiegslisteTest {

    static ActivityDispoEinAusstiegsliste boardingList() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        TestSupport.row(a, "Einstiegsliste Hinfahrt").performClick();
        return TestSupport.next(a, ActivityDispoEinAusstiegsliste.class);
    }

    /** Opens the boarding row of the stop. */
    static ActivityDispoEinAusstiegslisteDetail stop(Activity list, final String ort) {
        // A row qualifies when its tag is a Pair whose first is TRUE and whose second is a
        // DispoHalteort with the given Ort; the instanceof check skips differently tagged views
        // before any cast.
        TestSupport.findShown(list, v -> v.getTag() instanceof Pair && Boolean.TRUE.equals(((Pair) v.getTag()).first)
                && ort.equals(((DispoHalteort) ((Pair) v.getTag()).second).getOrt())).performClick();
        return TestSupport.next(list, ActivityDispoEinAusstiegslisteDetail.class);
    }

    static List<TransportbewegungPax> pax(boolean hin, String name) {
        // hin chooses the outward or the return Transportbewegung. The read comes from memory, not
        // the database, so toggles show at once, and the name prefix also matches added persons
        // whose names carry a suffix.
        return DataHandler.getInstance().getAktuellerEinsatz().getTransportbewegung(hin ? Einsatz.TD_Fahrt.hin : Einsatz.TD_Fahrt.zurueck, null)
                .getListTransportbewegungPax().stream().filter(p -> p.getName().startsWith(name)).collect(Collectors.toList());
    }

    /** Rows of the passenger table. */
    static int rows() {
        DatabaseHelper db = new DatabaseHelper();
        int count = db.getCount(new TransportbewegungPax());
        db.close();
        return count;
    }

    /** The amount is saved on a thread of its own (setBezahlt): waits until the passenger's row holds it and the thread has ended. */
    static void amountSaved(TransportbewegungPax pax, double betragIst) throws Exception {
        TestSupport.await(() -> {
            DatabaseHelper db = new DatabaseHelper();
            TransportbewegungPax saved = new TransportbewegungPax();
            db.selectSingelBuffer(saved, pax.getId());
            db.close();
            // The wait ends only when the stored amount equals betragIst exactly and no live
            // thread has a frame in a nested class of TransportbewegungController2; the "$" suffix
            // on the class name matches only those nested classes, so a save still running keeps
            // the wait going.
            return saved.getBetragIst() == betragIst && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                    .anyMatch(e -> e.getClassName().startsWith(TransportbewegungController2.class.getName() + "$")));
        });
    }

    @Test
    public void stopListCountsPaxAndKeepsOkAndBoardingToggles() throws Exception {
        ActivityDispoEinAusstiegsliste list = boardingList();
        // Each stop shows its time and place, then boarded / OK persons, then the pax on board
        // after it: 1 at Luzern, plus 1 at Küssnacht gives 2, and 2 alighting at Rigi Kulm leaves
        // 0.
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("07:30 Uhr, Luzern Bahnhof|Zustieg: 1 / 0 Pers.|= 1 Pax|"
                + "08:00 Uhr, Küssnacht Seeplatz|Zustieg: 1 / 0 Pers.|= 2 Pax|10:00 Uhr, Rigi Kulm|Ausstieg: 2 Pers.|= 0 Pax"));

        ActivityDispoEinAusstiegslisteDetail stop = stop(list, "Luzern Bahnhof");
        ((ToggleButton) stop.findViewById(R.id.dispo_paxuebersicht_toggleButton)).performClick();
        // The stop screen's toggle sets dossier OK on the in-memory record, so after going back
        // the Luzern row reads 1 / 1.
        TransportbewegungPax meier = pax(true, "Meier").get(0);
        assertTrue(meier.isDossierOk());
        TestSupport.back(list);
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("Luzern Bahnhof|Zustieg: 1 / 1 Pers.|= 1 Pax|"));

        TestSupport.row(stop, "Meier Anna").performClick();
        ActivityDispoEinAusstiegslisteDetailPax person = TestSupport.next(stop, ActivityDispoEinAusstiegslisteDetailPax.class);
        ((ToggleButton) person.findViewById(R.id.item_dispo_paxline_togglebutton)).performClick();
        // Clearing boarded on the outward record also clears it on the return record of the same
        // person. Luzern then drops to 0 / 0, the pax after Küssnacht falls to 1, and only 1
        // alights at Rigi Kulm.
        assertFalse(meier.isEingestiegen());
        assertFalse("the return trip follows", pax(false, "Meier").get(0).isEingestiegen());
        TestSupport.back(list);
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("Luzern Bahnhof|Zustieg: 0 / 0 Pers.|= 0 Pax|"
                + "08:00 Uhr, Küssnacht Seeplatz|Zustieg: 1 / 0 Pers.|= 1 Pax|10:00 Uhr, Rigi Kulm|Ausstieg: 1 Pers.|= 0 Pax"));
    }

    @Test
    public void stepperAmountAndNoShowOfADossierWithoutNames() throws Exception {
        ActivityDispoEinAusstiegsliste list = boardingList();
        ActivityDispoEinAusstiegslisteDetail stop = stop(list, "Küssnacht Seeplatz");
        TestSupport.row(stop, "Keller Bruno").performClick();
        ActivityDispoEinAusstiegslisteDetailPax dossier = TestSupport.next(stop, ActivityDispoEinAusstiegslisteDetailPax.class);
        EditText count = dossier.findViewById(R.id.number_field);
        // The number field starts at the dossier's person count, here 1.
        assertEquals("1", count.getText().toString());

        int rows = rows();
        // Incrementing adds a second record to the dossier that is already boarded and adds one
        // database row. The dossier amount then becomes 90.0, and it falls to 45.0 again at one
        // person, so it scales at 45 per person.
        dossier.findViewById(R.id.increm_btn).performClick();
        final List<TransportbewegungPax> keller = pax(true, "Keller");
        assertEquals(2, keller.size());
        assertTrue(keller.get(1).isEingestiegen());
        amountSaved(keller.get(0), 90.0);
        assertEquals("one row more for the added person", rows + 1, rows());
        // If each of the two persons held the amount, the dossier total would come out as 180.0
        // instead of 90.0.
        assertEquals("the dossier's amount once, not per person", 90.0,
                DataHandler.getInstance().getCurrentTransportBewegung().getBetragFromDsid("4712"), 0.001);

        ((EditText) dossier.findViewById(R.id.item_dispo_betrag_editView)).setText("80");
        // Typing 80 puts the amount on the first record only and leaves the added person's at 0.0;
        // the wait covers the save.
        TestSupport.await(() -> keller.get(1).getBetragIst() == 0.0);
        assertEquals(80.0, keller.get(0).getBetragIst(), 0.001);

        // Decrementing deletes only the added record, so the table returns to the count taken
        // before incrementing. The amount is recalculated to 45.0 for one person, which replaces
        // the typed 80.
        dossier.findViewById(R.id.decrem_btn).performClick();
        assertEquals("the added person is removed again", 1, pax(true, "Keller").size());
        amountSaved(keller.get(0), 45.0);
        assertEquals("only that row is deleted", rows, rows());
        assertTrue(TestSupport.texts(dossier), TestSupport.texts(dossier).contains("CHF 45.00"));

        // After no-show the stop reads 0 / 0 while the pax on board after it stays 1.
        dossier.findViewById(R.id.buttonNowShow).performClick();
        assertTrue(keller.get(0).isDossierOk());
        assertFalse(keller.get(0).isEingestiegen());
        TestSupport.back(list);
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("Küssnacht Seeplatz|Zustieg: 0 / 0 Pers.|= 1 Pax|"));
    }

    /** Stops before the chauffeur's start are the pick-up of another chauffeur, stops after his end are handed over. */
    @Test
    public void stopsOutsideTheChauffeursTimeAreMarked() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        DispoEinsatz einsatz = (DispoEinsatz) DataHandler.getInstance().getAktuellerEinsatz();
        // The chauffeur's window is set from 10 to 20 minutes after the first boarding (600000 ms
        // and 1200000 ms), so the pick-up time reads 07:40, that is 07:30 plus 10 minutes. The
        // dates change in memory before the list opens, so they must be set before the tap.
        long first = pax(true, "Meier").get(0).getEinstiegszeit().getTime();
        einsatz.setVondatum(new Date(first + 600000));
        einsatz.setBisdatum(new Date(first + 1200000));
        TestSupport.row(a, "Einstiegsliste Hinfahrt").performClick();
        String texts = TestSupport.texts(TestSupport.next(a, ActivityDispoEinAusstiegsliste.class));
        // (?s) lets . match across line breaks, so the pattern checks only the order of the stop
        // texts in the whole screen.
        assertTrue(texts, texts.matches("(?s).*Luzern Bahnhof\\|Zustieg.*Küssnacht Seeplatz\\|Übernahme vom Chauffeur um 07:40 in Luzern"
                + ".*Übergabe an Chauffeur.*Zustieg.*10:00 Uhr, Rigi Kulm\\|Ausstieg: 2 Pers.*"));
    }
}
