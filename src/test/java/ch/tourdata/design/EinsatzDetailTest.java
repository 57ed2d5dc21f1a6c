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

import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;

@RunWith(RobolectricTestRunner.class)
public class EinsatzDetailTest {

    @Test
    public void detailOpensInfosAddressesAndCallsTheReference() throws Exception {
        ActivityDispoEinsatz a = DetailNav.openEinsatz(1001);
        String texts = DetailNav.texts(a);
        assertTrue(texts, texts.contains("Tagesfahrt Rigi|4 Personen|Setra S 516 LU 12345"));

        DetailNav.row(a, "Wichtige Infos").performClick();
        ActivityImportantInfos infos = DetailNav.next(a, ActivityImportantInfos.class);
        assertTrue(DetailNav.texts(infos).contains("Mittagessen im Hotel Rigi Kulm ist reserviert."));

        DetailNav.row(a, "Kunde").performClick();
        ActivityAdress adress = DetailNav.next(a, ActivityAdress.class);
        ListView lines = adress.findViewById(R.id.listeMenu);
        Shadows.shadowOf(lines).populateItems();
        lines.performItemClick(lines.getChildAt(0), 0, 0);
        Intent maps = DetailNav.started(adress, Intent.ACTION_VIEW);
        assertEquals("http://maps.google.de/maps?q=Seniorenverein+Luzern,+6004+Luzern", maps.getDataString());
        lines.performItemClick(lines.getChildAt(1), 1, 1);
        assertEquals("tel:041 222 00 00", DetailNav.started(adress, Intent.ACTION_CALL).getDataString());

        DetailNav.row(a, "Steiner 079 222 00 01").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("tel:079 222 00 01", DetailNav.started(a, Intent.ACTION_CALL).getDataString());
    }

    /** ShowTyp 1: lists and documents only from status 20; other ShowTyp: lists from 2 days before to 1 day after. */
    @Test
    public void listsShowByStatusAndDateWindow() throws Exception {
        ActivityDrawer plan = DetailNav.plan();
        String confirmed = DetailNav.texts(DetailNav.open(plan, 1001));
        assertTrue(confirmed, confirmed.contains("Reiseunterlagen") && confirmed.contains("Einstiegsliste Hinfahrt"));
        String open = DetailNav.texts(DetailNav.open(plan, 1002));
        assertFalse(open, open.contains("Reiseprogramm") || open.contains("Einstiegsliste") || open.contains("Hotelliste"));
        assertTrue(open, open.contains("Team Chauffeure"));

        DataHandler.getInstance().getTourOperator().setShowTyp(0);
        String inWindow = DetailNav.texts(DetailNav.open(plan, 1002));
        assertTrue(inWindow, inWindow.contains("Einstiegsliste Hinfahrt") && inWindow.contains("Hotelliste"));
        assertFalse(inWindow, inWindow.contains("Reiseprogramm"));
        String later = DetailNav.texts(DetailNav.open(plan, 1003));
        assertFalse(later, later.contains("Einstiegsliste"));
    }
}
