package ch.tourdata.elnevan.design;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Menu;
import android.view.MenuItem;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.Transport;

/**
 * Seat plan of the current transport (DataHandler.getCurrentLeistung): the downloaded plan
 * picture, with the booked seat in the title.
 */
public class ActivitySitzplan extends AppCompatActivity {
	private TdActionBar actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_layout);
	}

	private void initialize() {
		Transport transport = (Transport) DataHandler.getInstance().getCurrentLeistung();
		setTitle(getResources().getString(R.string.Sitzplatz) + " " + transport.getSitzPlatz());
		// The plan is a file in the app's files directory; a missing one leaves the view empty.
		Drawable plan = null;
		if (transport.getSitzPlan().length() > 0)
			plan = Drawable.createFromPath(getFilesDir() + "/" + transport.getSitzPlan());
		((AppCompatImageView) findViewById(R.id.imageView)).setImageDrawable(plan);
	}

	@Override
	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The transport is read from DataHandler, so the state is restored first.
		DataHandler.getInstance().loadState(this);
		initialize();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean retValue = super.onCreateOptionsMenu(menu);
		actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.DossierChild);
		return retValue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!actionbar.itemSelected(item)) {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}
}
