package ch.tourdata.design.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ch.tourdata.TestSupport;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.R;
import ch.tourdata.design.Ui;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.tln.ActivityTeilnehmerEasyList;
import elnevan.tourdata.ch.tdobjekt.Hotel;

@RunWith(RobolectricTestRunner.class)
public class HotelListenTest {

    private static String title(Activity a) {
        return a.getTitle().toString();
    }

    @Test
    public void hotelTicketAndShipRowsOpenTheirLists() throws Exception {
        TestSupport.freshStub();
        ActivityDrawer drawer = Ui.drawer("fahrer1", "geheim1");
        assertNull("lists before the Einsatz is confirmed", Ui.tagged(Ui.einsatz(drawer, 1002), "HL"));
        Ui.confirm(drawer, 1002);
        ActivityDispoEinsatz detail = Ui.einsatz(drawer, 1002);

        // two hotels: the overview, by date; a hotel opens its categories and rooms
        Ui.tagged(detail, "HL").performClick();
        ActivityHotelUebersicht hotels = Ui.next(detail, ActivityHotelUebersicht.class);
        assertNotNull(Ui.text(hotels, "Hotel Bellevue, Locarno"));
        Ui.find(hotels.getWindow().getDecorView(), v -> v.getTag() instanceof Hotel
                && ((Hotel) v.getTag()).getBezeichnung().startsWith("Hotel Lago")).performClick();
        ActivityHotelKategorie lago = Ui.next(hotels, ActivityHotelKategorie.class);
        assertEquals(lago.getString(R.string.Hotelliste), title(lago));
        assertNotNull(Ui.text(lago, "Doppelzimmer"));
        assertNotNull(Ui.text(lago, "Huber Rosa"));
        Ui.find(lago.getWindow().getDecorView(), v -> v.getTag() instanceof List).performClick();
        Ui.next(lago, ActivityTeilnehmerEasyList.class);

        // one ticket, one ship: their categories at once
        Ui.tagged(detail, "TKL").performClick();
        ActivityHotelKategorie ticket = Ui.next(detail, ActivityHotelKategorie.class);
        assertEquals(ticket.getString(R.string.Ticketliste), title(ticket));
        assertNotNull(Ui.text(ticket, "Anzahl: 3"));
        Ui.tagged(detail, "SL").performClick();
        ActivityHotelKategorie ship = Ui.next(detail, ActivityHotelKategorie.class);
        assertEquals(ship.getString(R.string.Schiff), title(ship));
        assertNotNull(Ui.text(ship, "Rundfahrt 2. Klasse"));
    }
}
