/*
 * Shows a transport overview that TdTransportController builds into transportuebersichtlayout, and
 * opens ActivityEinsatzTransportEinzel for a clicked transport. Each resume reloads DataHandler
 * state and creates a new controller that rebuilds the overview; pause saves the state. The
 * activity itself is the click listener: a click records the transport id in DataHandler before
 * starting the detail screen, which reads the selected transport from there.
 */
package ch.tourdata.design.tr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.TdTransportController;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;

public class ActivityTransportUebersicht extends AppCompatActivity implements View.OnClickListener {

	private TdTransportController transportcontroller = null;
	private TdActionBar actionbar;

	@Override protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		TdLog.logToast(this, this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport_uebersicht);

		setTitle(R.string.Transporte);
	}

	@Override protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override protected void onResume() {
		DataHandler.getInstance().loadState(this);
		// initialize must run before loadData, because loadData uses the controller it creates.
		initialize();
		loadData();
		super.onResume();
	}

	public void initialize() {
		this.transportcontroller = new TdTransportController(this,R.id.main_rootlayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Boolean returnBool = super.onCreateOptionsMenu(menu);
		this.actionbar = new TdActionBar(this,menu, TdActionBar.E_MenuType.OnlyBack);
		return returnBool;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Boolean returnBool = false;
		if (this.actionbar.itemSelected(item)){
			returnBool = false;
		}else{
			returnBool = super.onOptionsItemSelected(item);
		}
		return returnBool;
	}

	private void loadData() {

		this.transportcontroller.ladeUebersicht(R.id.transportuebersichtlayout);

	}

	@Override
	public void onClick(View view) {
		// Only views tagged with exactly an EinsatzTransport react; the class comparison excludes
		// subclasses, and untagged views are ignored.
		if (view.getTag() != null && view.getTag().getClass() == EinsatzTransport.class){
			Intent intent = new Intent(this, ActivityEinsatzTransportEinzel.class);

			// The id is stored before startActivity so the detail screen finds the selected
			// transport when it loads.
			DataHandler.getInstance().setAktEinsatztransport(((EinsatzTransport) view.getTag()).getId());
			this.startActivity(intent);

		}
	}
}
