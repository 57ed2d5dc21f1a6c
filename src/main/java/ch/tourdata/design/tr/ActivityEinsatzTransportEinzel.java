/*
 * Shows a single transport of the current Einsatz, which DataHandler holds as the selected
 * transport, for example as set by the transport overview before it starts this activity.
 * Lifecycle, menu and header handling match the full Einsatz screen: state is restored on create
 * and resume and saved on pause, and a new EinsatzController is built on each resume. Unlike that
 * screen, it hides the important info, address and document sections and loads only the transport
 * lists.
 */
package ch.tourdata.design.tr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;

public class ActivityEinsatzTransportEinzel extends AppCompatActivity {

	private EinsatzController controller = null;
	private TdActionBar actionbar;
	private EinsatzTransport transport = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		TdLog.logToast(this, this.toString());
		DataHandler.getInstance().loadState(this);
		DataHandler.getInstance().setAktuellerDispoHalteort(null);
		super.onCreate(savedInstanceState);

		controller = new EinsatzController(findViewById(R.id.main_rootlayout), this);

		setContentView(EinsatzController.getContentView());
		setTitle(EinsatzController.getTitelid());

	}

	@Override
	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.controller = new EinsatzController(findViewById(R.id.main_rootlayout), this);
		loadEinsatz();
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
		Boolean returnBool = false;
		// Requires onCreateOptionsMenu to have run, since the action bar is only assigned there;
		// items the action bar handles return false.
		if (this.actionbar.itemSelected(item)){
			returnBool = false;
		}else{
			returnBool = super.onOptionsItemSelected(item);
		}
		return returnBool;
	}

	private void loadEinsatz() {

		this.transport = DataHandler.getInstance().getAktEinsatztransportObjekt();
		// With no selected transport the activity asks to go back; the header and list setup below
		// still runs in this call.
		if (this.transport == null){
			onBackPressed();
		}

		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.dispoeinsatzHeaderMitDatum);

		if (viewGroup != null) {
			this.controller.erstelleDatumsHeader(viewGroup,
					DataHandler.getInstance().getAktuellerEinsatz());

			// Datumsheader vorhanden: Einsatz-Header ausblenden
			View objEinsatzdatumHeader = controller.getDesignhelper()
					.getRootView().findViewById(R.id.incl_item_einsatz2_dispo);
			if (objEinsatzdatumHeader != null) {
				objEinsatzdatumHeader.setVisibility(View.GONE);
			}
		} else {
			this.controller.loadHeader(R.id.incl_item_einsatz2_dispo);
		}

		// Where the full Einsatz screen loads these three sections, this screen hides them and
		// loads transport lists instead of the general lists.
		controller.hideWichtigeInfos();
		controller.hideAdressen();
		controller.hideDokumente();
		controller.loadTransportListen();

	}

}
