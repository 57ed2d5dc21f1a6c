/*
 * Shows one Einsatz with its header, important information, addresses, documents and lists, taking
 * the current Einsatz from the DataHandler singleton. DataHandler state is restored in onCreate
 * and onResume and saved in onPause, and the current dispo stop is cleared on create. Layout and
 * title come from EinsatzController, and each resume builds a fresh controller before loadEinsatz
 * fills the screen.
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

public class ActivityEinsatzTransport extends AppCompatActivity {

	private EinsatzController controller = null;
	private TdActionBar actionbar;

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
		// The TdActionBar is assigned only here, so onOptionsItemSelected depends on the menu
		// having been built first.
		Boolean returnBool = super.onCreateOptionsMenu(menu);
		this.actionbar = new TdActionBar(this,menu, TdActionBar.E_MenuType.OnlyBack);
		return returnBool;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Boolean returnBool = false;
		// When TdActionBar handles the item the method returns false without passing it on; any
		// other item goes to the default handling.
		if (this.actionbar.itemSelected(item)){
			returnBool = false;
		}else{
			returnBool = super.onOptionsItemSelected(item);
		}
		return returnBool;
	}

	private void loadEinsatz() {

		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.dispoeinsatzHeaderMitDatum);

		// Layouts that contain the dated header get a date header for the current Einsatz and the
		// plain item header is hidden; otherwise the item header is loaded instead.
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

		// The four sections are filled in this order, all from the controller created in onResume.
		controller.ladewichtigeInformationen();
		controller.loadAdressenDesEinsatzes();
		controller.loadDokumente();
		controller.loadListen();

	}

}
