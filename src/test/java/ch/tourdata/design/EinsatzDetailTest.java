/*
 * Tests the Einsatz detail screen. It checks the header texts, the important-infos row and the
 * customer row with its map and call intents, and a call to a contact that waits for a confirm
 * dialog. It also checks which list and document rows show for a given operator ShowTyp, Einsatz
 * status and date.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;

@RunWith(RobolectricTestRunner.class)
public class EinsatzDetailTest {

    @Test
    public void detailOpensInfosAddressesAndCallsTheReference() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        String texts = TestSupport.texts(a);
        assertTrue(texts, texts.contains("Tagesfahrt Rigi|4 Personen|Setra S 516 LU 12345"));

        TestSupport.row(a, "Wichtige Infos").performClick();
        ActivityImportantInfos infos = TestSupport.next(a, ActivityImportantInfos.class);
        assertTrue(TestSupport.texts(infos).contains("Mittagessen im Hotel Rigi Kulm ist reserviert."));

        TestSupport.row(a, "Kunde").performClick();
        ActivityAdress adress = TestSupport.next(a, ActivityAdress.class);
        ListView lines = adress.findViewById(R.id.listeMenu);
        // In Robolectric the ListView has no child views until populateItems lays out the adapter,
        // so getChildAt(0) would be null without it.
        Shadows.shadowOf(lines).populateItems();
        lines.performItemClick(lines.getChildAt(0), 0, 0);
        Intent maps = TestSupport.started(adress, Intent.ACTION_VIEW);
        // The map query is built from the customer's name and postcode with place, with spaces
        // turned into "+".
        assertEquals("http://maps.google.de/maps?q=Seniorenverein+Luzern,+6004+Luzern", maps.getDataString());
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        // The second address line starts a call with the number as displayed, spaces kept.
        assertEquals("tel:041 222 00 00", TestSupport.started(adress, Intent.ACTION_CALL).getDataString());

        TestSupport.row(a, "Steiner 079 222 00 01").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The call only starts once the positive button of the confirm dialog is pressed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:079 222 00 01", TestSupport.started(a, Intent.ACTION_CALL).getDataString());
    }

    /** ShowTyp 1: lists and documents only from status 20; other ShowTyp: lists from 2 days before to 1 day after. */
    @Test
    public void listsShowByStatusAndDateWindow() throws Exception {
        TestSupport.freshStub();
        ActivityDrawer plan = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        // Under ShowTyp 1, Einsatz 1001 has the status that shows lists and documents, while 1002
        // shows only its team row.
        String confirmed = TestSupport.texts(TestSupport.openEinsatz(plan, 1001));
        assertTrue(confirmed, confirmed.contains("Reiseunterlagen") && confirmed.contains("Einstiegsliste Hinfahrt"));
        String open = TestSupport.texts(TestSupport.openEinsatz(plan, 1002));
        assertFalse(open, open.contains("Reiseprogramm") || open.contains("Einstiegsliste") || open.contains("Hotelliste"));
        assertTrue(open, open.contains("Team Chauffeure"));

        // The ShowTyp change applies to the next detail screen opened. 1002 then shows its lists
        // through the date window but still hides the Reiseprogramm row, and 1003 lies outside the
        // window.
        DataHandler.getInstance().getTourOperator().setShowTyp(0);
        String inWindow = TestSupport.texts(TestSupport.openEinsatz(plan, 1002));
        assertTrue(inWindow, inWindow.contains("Einstiegsliste Hinfahrt") && inWindow.contains("Hotelliste"));
        assertFalse(inWindow, inWindow.contains("Reiseprogramm"));
        String later = TestSupport.texts(TestSupport.openEinsatz(plan, 1003));
        assertFalse(later, later.contains("Einstiegsliste"));
    }
}
