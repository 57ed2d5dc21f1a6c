/*
 * Lists the provider and categories of the hotel, ticket or ship kept in DataHandler, then the
 * participants of each category, and opens a map or a participant list on a tap. Each onResume
 * restores DataHandler's state, sets the title from the hotel's kind and rebuilds the content with
 * two HotelController instances; onPause saves the state with code 5. onClick tells tapped rows
 * apart by their view tag: a Partner opens its map link, and a non-empty participant list is
 * stored in DataHandler and the shared preferences before ActivityTeilnehmerEasyList starts.
 */
package ch.tourdata.design.hl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.HotelController;
import ch.tourdata.design.tln.ActivityTeilnehmerEasyList;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;

/**
 * The current hotel (DataHandler.getHotel), ticket or ship: provider, categories with their
 * counts, then the participants of each category grouped by booked unit.
 */
public class ActivityHotelKategorie extends AppCompatActivity implements View.OnClickListener {

	private TdActionBar actionbar;

	@Override protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_uebersicht);
	}

	@Override protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override protected void onResume() {
		DataHandler.getInstance().loadState(this);
		// Without a hotel the title is left unchanged; the lists are built anyway.
		Hotel hotel = DataHandler.getInstance().getHotel();
		if (hotel != null)
			setTitle(hotel.isTicket() ? R.string.Ticketliste : hotel.isSchiff() ? R.string.Schiff : R.string.Hotelliste);
		// ladeKategorien clears the list first; the participants are appended below the categories.
		new HotelController(this, R.id.main_rootlayout).ladeKategorien(R.id.transportuebersichtlayout);
		// Must run after ladeKategorien: the other way round, its clearing would remove the
		// participant groups just added.
		new HotelController(this, R.id.transportuebersichtlayout).ladeTeilnehmerProKategorie();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Boolean returnBool = super.onCreateOptionsMenu(menu);
		this.actionbar = new TdActionBar(this,menu, TdActionBar.E_MenuType.OnlyBack);
		return returnBool;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// When TdActionBar handles the item, false is returned and the default handling is
		// skipped.
		if (this.actionbar.itemSelected(item))
			return false;
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof Partner) {
			Partner anbieter = (Partner) tag;
			// A partner without a map view does nothing on tap.
			if (anbieter.existMapView())
				new ActionHandler(this).openMaps(anbieter.getMapLink());
		} else if (tag instanceof List && !((List) tag).isEmpty()) {
			// A booked unit: its participants are listed in ActivityTeilnehmerEasyList. Category
			// (the participants' verweis) and dossier are kept, so loadState can rebuild the list.
			List<Teilnehmer> unit = (List<Teilnehmer>) tag;
			// All participants of one unit are taken to share the category and dossier of the
			// first one, which the isEmpty check guarantees exists.
			DataHandler.getInstance().setAktHotelKategorie(unit.get(0).getVerweis());
			DataHandler.getInstance().setAktHotelKategorieDossier(unit.get(0).getDsid());
			DataHandler.getInstance().setListMobileTeilnehmer((List) unit);
			// apply writes to disk asynchronously, but the value is in memory at once, so the
			// started activity can already read it.
			SharedPreferences.Editor editor = getSharedPreferences(ActivityTeilnehmerEasyList.PREFERENCE, MODE_PRIVATE).edit();
			editor.putInt(ActivityTeilnehmerEasyList.LIST_TYPE, ActivityTeilnehmerEasyList.TEILNEHMERLISTE);
			editor.apply();
			startActivity(new Intent(this, ActivityTeilnehmerEasyList.class));
		}
	}
}
