/*
 * Logs in as a driver, checks that an Einsatz shows no hotel list until it is confirmed, then
 * confirms it and walks from its detail screen through the lists. The hotel row opens an overview
 * of two hotels, one hotel's category screen, and from there the participant list. The ticket and
 * ship rows skip the overview and open the category screen at once. The confirm helper must run
 * before the detail is reopened, because only a detail built after confirmation carries the list
 * rows.
 */
package ch.tourdata.design.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ch.tourdata.TestSupport;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.tln.ActivityTeilnehmerEasyList;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Hotel;

@RunWith(RobolectricTestRunner.class)
public class HotelListenTest {

    /**
     * Gives the title as a String so it can be compared with the string resource each category
     * screen uses as its title.
     */
    private static String title(Activity a) {
        return a.getTitle().toString();
    }

    /** Confirms the Einsatz on its card in the plan (status 25), as the lists show only then. */
    private static void confirm(ActivityDrawer drawer, long diid) throws Exception {
        // Drawer item 1 is the plan that holds the Einsatz cards with their dispo buttons.
        TestSupport.drawerItem(drawer, 1);
        // Clears earlier toasts so the wait below ends on the toast this click raises, not on an
        // older one.
        ShadowToast.reset();
        // Only shown buttons count, since hidden cards also carry a dispoButton; every shown
        // dispoButton is expected to hold its DispoEinsatz as tag, so the cast picks the card by
        // its diid.
        TestSupport.find(drawer.getWindow().getDecorView(), v -> v.getId() == R.id.dispoButton && v.isShown()
                && ((DispoEinsatz) v.getTag()).getDiid() == diid).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void hotelTicketAndShipRowsOpenTheirLists() throws Exception {
        // Starts from a fresh stub so that Einsatz 1002 is still unconfirmed for the null check
        // below.
        TestSupport.freshStub();
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        // The tagged lookup gives null while the detail has no HL row.
        assertNull("lists before the Einsatz is confirmed", TestSupport.tagged(TestSupport.openEinsatz(drawer, 1002), "HL"));
        confirm(drawer, 1002);
        // Reopens the detail, because the screen opened before the confirmation has no list rows.
        ActivityDispoEinsatz detail = TestSupport.openEinsatz(drawer, 1002);

        // two hotels: the overview, by date; a hotel opens its categories and rooms
        TestSupport.tagged(detail, "HL").performClick();
        ActivityHotelUebersicht hotels = TestSupport.next(detail, ActivityHotelUebersicht.class);
        assertNotNull(TestSupport.shownText(hotels, "Hotel Bellevue, Locarno"));
        // Hotel rows carry their Hotel as tag; the row is chosen by name prefix.
        TestSupport.find(hotels.getWindow().getDecorView(), v -> v.getTag() instanceof Hotel
                && ((Hotel) v.getTag()).getBezeichnung().startsWith("Hotel Lago")).performClick();
        ActivityHotelKategorie lago = TestSupport.next(hotels, ActivityHotelKategorie.class);
        // The same category screen serves hotels, tickets and ships; only its title tells them
        // apart, here Hotelliste.
        assertEquals(lago.getString(R.string.Hotelliste), title(lago));
        assertNotNull(TestSupport.shownText(lago, "Doppelzimmer"));
        assertNotNull(TestSupport.shownText(lago, "Huber Rosa"));
        // The view tagged with a List of participants opens their list.
        TestSupport.find(lago.getWindow().getDecorView(), v -> v.getTag() instanceof List).performClick();
        TestSupport.next(lago, ActivityTeilnehmerEasyList.class);

        // one ticket, one ship: their categories at once
        TestSupport.tagged(detail, "TKL").performClick();
        ActivityHotelKategorie ticket = TestSupport.next(detail, ActivityHotelKategorie.class);
        assertEquals(ticket.getString(R.string.Ticketliste), title(ticket));
        assertNotNull(TestSupport.shownText(ticket, "Anzahl: 3"));
        TestSupport.tagged(detail, "SL").performClick();
        ActivityHotelKategorie ship = TestSupport.next(detail, ActivityHotelKategorie.class);
        assertEquals(ship.getString(R.string.Schiff), title(ship));
        assertNotNull(TestSupport.shownText(ship, "Rundfahrt 2. Klasse"));
    }
}
