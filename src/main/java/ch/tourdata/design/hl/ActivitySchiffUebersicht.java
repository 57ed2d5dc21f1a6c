package ch.tourdata.design.hl;

import ch.tourdata.design.R;

/**
 * Ships of the current Einsatz; a ship opens its categories in ActivityHotelKategorie.
 */
public class ActivitySchiffUebersicht extends ActivityHotelUebersicht {

	@Override
	protected int getListTyp() {
		return 3;
	}

	@Override
	protected int getTitelId() {
		return R.string.Schiff;
	}
}
