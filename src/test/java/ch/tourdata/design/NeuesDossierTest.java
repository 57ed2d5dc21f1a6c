/*
 * Tests the walk-in dossier form opened from a stop's menu. The form prefills the boarding place
 * and refuses to save while name, person count or alighting place is missing. On save it adds one
 * passenger record per person to both the outward and the return trip. A second test checks that
 * an amount holding no number is stored as 0.0.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch.tourdata.TestSupport;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

@RunWith(RobolectricTestRunner.class)
public class NeuesDossierTest {

    @Test
    public void walkInDossierNeedsNamePaxAndPlaceAndJoinsBothTrips() throws Exception {
        ActivityDispoEinAusstiegsliste list = EinAusstiegslisteTest.boardingList();
        ActivityDispoEinAusstiegslisteDetail stop = EinAusstiegslisteTest.stop(list, "Luzern Bahnhof");
        Shadows.shadowOf(stop).clickMenuItem(R.id.actionbar_neuesDossier);
        ActivityNeuesDossier form = TestSupport.next(stop, ActivityNeuesDossier.class);
        // The boarding place comes from the stop whose menu opened the form, as time and place.
        assertEquals("07:30 Uhr, Luzern Bahnhof", ((EditText) form.findViewById(R.id.neuesdossiereViewEinstiegsort)).getText().toString());

        ((EditText) form.findViewById(R.id.neuesdossiereViewVorName)).setText("Lena");
        form.findViewById(R.id.neuesdossierbutton).performClick();
        // All missing fields go into one toast, one per line, in form order; a first name alone
        // does not satisfy the name check.
        assertEquals("Dossier kann nicht angelegt werden:\nBitte Namen angeben\nBitte Anzahl Personen angeben\nBitte Ausstiegsort angeben",
                ShadowToast.getTextOfLatestToast());
        // A refused form stays open for correction.
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.neuesdossiereViewName)).setText("Gerber");
        ((EditText) form.findViewById(R.id.neuesdossiereViewPax)).setText("2");
        ((EditText) form.findViewById(R.id.neuesdossiereViewAusstiegsort)).setText("Rigi Kulm");
        ((EditText) form.findViewById(R.id.neuesdossiereViewBetrag)).setText("60");
        form.findViewById(R.id.neuesdossierbutton).performClick();
        assertTrue(form.isFinishing());

        // Two persons give two outward records, the second named with " 1" appended, and two
        // return records. The amount 60 over 2 persons puts 30.0 on the first record.
        List<TransportbewegungPax> hin = EinAusstiegslisteTest.pax(true, "Gerber");
        assertEquals(2, hin.size());
        assertEquals("Gerber 1", hin.get(1).getName());
        assertEquals(30.0, hin.get(0).getBetragIst(), 0.001);
        assertEquals(2, EinAusstiegslisteTest.pax(false, "Gerber").size());
        TestSupport.back(stop);
        // Back on the stop, the dossier row shows 2 pax, the whole amount CHF 60.00 and OK.
        assertTrue(TestSupport.texts(stop), TestSupport.texts(stop).contains("Gerber 0 Lena|Kulm|ID:1|Pax:|2|CHF 60.00|OK|"));
        TestSupport.back(list);
        // Luzern now reads 3 boarded, the 1 earlier plus the 2 new, with 2 OK, and 3 pax on board
        // after it.
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("Luzern Bahnhof|Zustieg: 3 / 2 Pers.|= 3 Pax|"));
    }

    /** The amount is optional: text that is no number, such as a lone ".", counts as none. */
    @Test
    public void amountThatIsNoNumberCountsAsNone() throws Exception {
        ActivityDispoEinAusstiegslisteDetail stop = EinAusstiegslisteTest.stop(EinAusstiegslisteTest.boardingList(), "Luzern Bahnhof");
        Shadows.shadowOf(stop).clickMenuItem(R.id.actionbar_neuesDossier);
        ActivityNeuesDossier form = TestSupport.next(stop, ActivityNeuesDossier.class);
        ((EditText) form.findViewById(R.id.neuesdossiereViewName)).setText("Gerber");
        ((EditText) form.findViewById(R.id.neuesdossiereViewPax)).setText("1");
        ((EditText) form.findViewById(R.id.neuesdossiereViewAusstiegsort)).setText("Rigi Kulm");
        ((EditText) form.findViewById(R.id.neuesdossiereViewBetrag)).setText(".");
        form.findViewById(R.id.neuesdossierbutton).performClick();
        assertTrue(form.isFinishing());
        // "." does not parse as a number, so it counts as no amount: the form still closes and the
        // first record holds 0.0.
        assertEquals(0.0, EinAusstiegslisteTest.pax(true, "Gerber").get(0).getBetragIst(), 0.001);
    }
}
