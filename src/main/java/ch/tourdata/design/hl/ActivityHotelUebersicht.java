package ch.tourdata.design.hl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.HotelController;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.Hotel;

/**
 * Hotels of the current Einsatz. Also the click listener of the rows; a hotel opens its
 * categories in ActivityHotelKategorie. The ticket and ship lists only change the list type.
 */
public class ActivityHotelUebersicht extends AppCompatActivity implements View.OnClickListener {

	private HotelController hotelController = null;
	private TdActionBar actionbar;

	/**
	 * linearLayoutTyp of HotelController: 1 hotels, 2 tickets, 3 ships.
	 */
	protected int getListTyp() {
		return 1;
	}

	protected int getTitelId() {
		return R.string.Hotelliste;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_uebersicht);

		setTitle(getTitelId());
	}

	@Override protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override protected void onResume() {
		// State must be restored first, the list is built from the current Einsatz.
		DataHandler.getInstance().loadState(this);
		this.hotelController = new HotelController(this, R.id.main_rootlayout, getListTyp());
		this.hotelController.ladeUebersicht(R.id.transportuebersichtlayout);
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
		if (this.actionbar.itemSelected(item))
			return false;
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null && view.getTag().getClass() == Hotel.class){
			// ActivityHotelKategorie reads the hotel back from DataHandler.
			DataHandler.getInstance().setHotel((Hotel) view.getTag());
			this.startActivity(new Intent(this, ActivityHotelKategorie.class));
		}
	}
}
