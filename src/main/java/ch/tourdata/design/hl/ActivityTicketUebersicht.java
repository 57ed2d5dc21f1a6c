package ch.tourdata.design.hl;

import ch.tourdata.design.R;

/**
 * Tickets of the current Einsatz; a ticket opens its categories in ActivityHotelKategorie.
 */
public class ActivityTicketUebersicht extends ActivityHotelUebersicht {

	@Override
	protected int getListTyp() {
		return 2;
	}

	@Override
	protected int getTitelId() {
		return R.string.Ticketliste;
	}
}
