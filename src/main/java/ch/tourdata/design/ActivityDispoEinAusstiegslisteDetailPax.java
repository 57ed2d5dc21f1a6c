/*
 * Shows the bookings at the selected stop per dossier and lets the user confirm them, mark
 * boarding or phone a partner. Each resume reloads DataHandler state, reads the current stop and
 * builds an EinsatzController, which loads the header and the passengers by dossier. The soft
 * keyboard is kept hidden. Toggle clicks are dispatched by tag class. PushDispoData or
 * TransportbewegungPax updates the dossier flag and saves the passenger. A Pair of flag and
 * PushDispoData marks boarding through the controller and refreshes the background and amount
 * text. A click on a view tagged with a Partner dials its telephone number when that is not empty.
 */
package ch.tourdata.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.design.classes.PushDispoData;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.DispoHalteort;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

/**
 * 
 * Zeigt die Einstiegsliste / Ausstiegsliste zum Dispo Einsatz - Je nachdem wo man reinkommt
 * 
 */
public class ActivityDispoEinAusstiegslisteDetailPax extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private TdActionBar actionbar;
	
	private EinsatzController controller;
	
	/**
	 * The stop chosen on the list screen, read again from DataHandler on every resume.
	 */
	private DispoHalteort halteort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString() + " with layout: actifity_dispoeinaustiegslistedetailpax");
		TdLog.logToast(this, this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_einaustiegslistedetailpax);
		setTitle(R.string.Dispo);
	}


	@Override
	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}


	@Override
	protected void onResume() {
		DataHandler.getInstance().loadState(this);
		// The controller and its data are rebuilt before the keyboard mode is set and before
		// super.onResume runs.
		initialize();
		// Setzt den Modus der Tastatur
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
		super.onResume();
	}
	
	
	/**
	 * Dies wird vom onResume der Activity aufgerufen
	 */
	private void initialize() {
		RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.main_rootlayout);
		halteort = DataHandler.getInstance().getAktuellerDispoHalteort();
		controller = new EinsatzController(rootlayout, this);
		controller.loadHeader(R.id.dispoeinauslayout);
		controller.getEinAusPaxNachDossier();
	}
	

	
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean r=super.onCreateOptionsMenu(menu);
		actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return r;
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!actionbar.itemSelected(item)){
			return super.onOptionsItemSelected(item);
		}
		return false;
	}
	
	
	@Override
	public void onClick(View v) {
		
		//Prüfen ob es ein ToggleButton ist und PushDispoDaten enthält
			if (v.getClass() == ToggleButton.class){
				// Only the first matching tag class is handled. The return below ends handling for
				// every plain ToggleButton, so a toggle never reaches the Partner check.
				if (v.getTag().getClass() == PushDispoData.class){
					PushDispoData data =  (PushDispoData) v.getTag();
					data.getPax().setDossierOk(((ToggleButton) v).isChecked());
					DataHandler.getInstance().updateTransportbewegungPax(data.getPax(), this);
					controller.checkBackground(data);
				}
	        	else if (v.getTag().getClass() == TransportbewegungPax.class){
	        		TransportbewegungPax pax =  (TransportbewegungPax) v.getTag();
	        		pax.setDossierOk(((ToggleButton) v).isChecked());
					DataHandler.getInstance().updateTransportbewegungPax(pax, this);
	        	}
	        	
	        	else if(v.getTag().getClass() == Pair.class) {
					Pair<Boolean, PushDispoData> daten=(Pair<Boolean, PushDispoData>) v.getTag();
					// Boarding follows the toggle's checked state, and the Pair's first value is
					// not read here. The passenger background and the amount text are recomputed
					// afterwards from the same data.
					controller.steigtEin(daten.second, ((ToggleButton) v).isChecked());
					controller.checkPaxBackground(daten.second);
					controller.checkBetragText(daten.second, true);
				}
	        	return;
	        }
			
          // A null tag ends handling without action, and an empty telephone string also skips the
          // call.
          if (v.getTag() !=null && v.getTag().getClass() == Partner.class){
        	  Partner p = (Partner) v.getTag();
        	  if (!p.getTelefon().isEmpty()){
        		  new ActionHandler(this).call(p.getTelefon());
        	  }
          }

	}
	
	/**
	 * Item clicks are not handled on this screen.
	 */
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
	
	}

	
}
