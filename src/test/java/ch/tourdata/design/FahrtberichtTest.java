/*
 * Tests the trip report of an Einsatz. Entries typed into the report survive reopening, and
 * sending delivers them with the passengers to the stub service and marks the row done. After a
 * restart from the database the report keeps its name and type. A form without a Bericht keeps and
 * sends fixed fields, and the report rows depend on Einsatz type, date and report type. The
 * helpers locate views by their tags, the report row by its DispoEinsatz and each entry by its
 * Berichteintrag name, and they send by waiting for the confirmation toast.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.stub.ElneVanStub;
import elnevan.tourdata.ch.tdobjekt.Bericht;
import elnevan.tourdata.ch.tdobjekt.Berichteintrag;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;

@RunWith(RobolectricTestRunner.class)
public class FahrtberichtTest {

    private static View berichtRow(Activity detail) {
        return TestSupport.find(detail.getWindow().getDecorView(), v -> v.getTag() instanceof DispoEinsatz);
    }

    private static ActivityDispoFahrbericht open(Activity detail, Object rowTag) {
        (rowTag == null ? berichtRow(detail) : TestSupport.tagged(detail, rowTag)).performClick();
        return TestSupport.next(detail, ActivityDispoFahrbericht.class);
    }

    private static EditText entry(Activity report, String name) {
        return (EditText) TestSupport.find(report.getWindow().getDecorView(),
                v -> v.getTag() instanceof Berichteintrag && ((Berichteintrag) v.getTag()).getName().equals(name));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void send(Activity report) throws Exception {
        // Resetting first keeps an older toast from ending the wait early; the wait then polls
        // until the send posts its toast.
        ShadowToast.reset();
        report.findViewById(R.id.dispo_berichtsenden_button).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(report.getString(R.string.nachrichterfolgreichverschickt), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, report.findViewById(R.id.dispo_berichtsenden_NachrichtBerichtverschickt).getVisibility());
    }

    @Test
    public void fahrtberichtKeepsTheEntriesAndSendsThem() throws Exception {
        ElneVanStub stub = TestSupport.freshStub();
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        ActivityDispoEinsatz detail = TestSupport.openEinsatz(drawer, 1001);
        ActivityDispoFahrbericht report = open(detail, null);
        assertEquals(report.getString(R.string.Fahrtbericht), report.getTitle().toString());
        entry(report, "KM Garage ab").setText("120500");
        entry(report, "Nachricht an Disposition").setText("Alles gut");

        // Reopening builds a new screen, so the entry must have been kept outside the first
        // screen's views.
        report = open(detail, null);
        assertEquals("120500", entry(report, "KM Garage ab").getText().toString());
        TestSupport.back(report); // a resumed screen shows the trip summary once
        // split with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 pieces. A
        // value of 2 means the outward summary shows exactly once, and a doubled summary after
        // resume would give 3.
        assertEquals(2, TestSupport.texts(report).split(report.getString(R.string.hinfahrt) + ": ", -1).length);
        send(report);
        Map<String, String> sent = stub.report(1001);
        assertEquals("120500", sent.get("KM Garage ab"));
        assertEquals("Alles gut", sent.get("Nachricht an Disposition"));
        // The passengers go out with the report and carry the boarded flag under the key
        // "Eingestiegen".
        assertTrue(stub.passengers(1001).get(0).containsKey("Eingestiegen"));

        // status 10: the report row of the Einsatz is marked as done
        View row = berichtRow(TestSupport.openEinsatz(drawer, 1001));
        // The row's background must be a ColorDrawable in the OK colour; any other drawable fails
        // the cast.
        assertEquals(ContextCompat.getColor(drawer, R.color.BGColorOk), ((ColorDrawable) row.getBackground()).getColor());

        // the next start reads the Einsatz from the database: its report keeps name and type, as sent with the Abschluss
        DataHandler.setToNull();
        ActivityDrawer next = TestSupport.next(TestSupport.openLogin(), ActivityDrawer.class);
        Bericht bericht = ((DispoEinsatz) berichtRow(TestSupport.openEinsatz(next, 1001)).getTag()).getBericht();
        assertEquals("Fahrtbericht", bericht.getName());
        assertEquals(1, bericht.getType());
    }

    @Test
    public void reportFormWithoutBerichtKeepsAndSendsTheFields() throws Exception {
        ElneVanStub stub = TestSupport.freshStub();
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer2", "geheim2");
        ActivityDispoEinsatz detail = TestSupport.openEinsatz(drawer, 2001);
        // tagged returns null when no row carries the tag, and this Einsatz has no Abrechnung row.
        assertNull("Abrechnung only for a Pauschalfahrt", TestSupport.tagged(detail, "ABR"));
        ActivityDispoFahrbericht report = open(detail, null);
        // The pax field starts at "2", and the edited value is both kept on reopening and sent
        // under AnzahlPaxIst.
        assertEquals("2", text(report, R.id.berichtsenden_anzahlPax_edit));
        ((EditText) report.findViewById(R.id.berichtsenden_anzahlPax_edit)).setText("3");
        ((EditText) report.findViewById(R.id.dispo_berichtsenden_kmgarageabedit)).setText("88000");
        ((EditText) report.findViewById(R.id.dispo_berichtsenden_NachrichtEdit)).setText("Stau am Gubrist");

        report = open(detail, null);
        assertEquals("88000", text(report, R.id.dispo_berichtsenden_kmgarageabedit));
        assertEquals("3", text(report, R.id.berichtsenden_anzahlPax_edit));
        send(report);
        Map<String, String> sent = stub.report(2001);
        assertEquals("3", sent.get("AnzahlPaxIst"));
        assertEquals("88000", sent.get("KMGarageAb"));
        assertEquals("Stau am Gubrist", sent.get("ChauffeurNachricht"));
    }

    @Test
    public void reportRowsShowByEinsatzTypeDateAndReportType() throws Exception {
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        // Pauschalfahrt on one day: Abrechnung with the summary only, tickets on the outward trip
        ActivityDispoFahrbericht abr = open(TestSupport.openEinsatz(drawer, 1001), "ABR");
        assertEquals(abr.getString(R.string.Abrechnung), abr.getTitle().toString());
        assertEquals(View.GONE, abr.findViewById(R.id.dispofahrtberichtsenden).getVisibility());
        assertEquals("Hinfahrt: Luzern - Rigi Kulm", text(abr, R.id.dispo_berichtzusammenfassung_titel));
        assertEquals("0 von 2", text(abr, R.id.dispo_berichtzusammenfassung_Ticketanzahl));
        View back = TestSupport.shownText(abr, "Rückfahrt: Vitznau - Luzern");
        assertEquals(View.GONE, ((View) back.getParent()).findViewById(R.id.line2).getVisibility());
        // Intern: no report rows; a Spezialfahrt in a week: the report block stays hidden
        View block = TestSupport.openEinsatz(drawer, 1004).findViewById(R.id.dispoeinsatzfahrlayout);
        // The cast to ViewGroup is needed to count children: Einsatz 1004 keeps the block but adds
        // no rows, while 1003 hides the whole block.
        assertEquals(0, ((android.view.ViewGroup) block).getChildCount());
        assertEquals(View.GONE, TestSupport.openEinsatz(drawer, 1003).findViewById(R.id.dispoeinsatzfahrlayout).getVisibility());
    }
}
