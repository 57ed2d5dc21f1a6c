/*
 * Shows the passengers for the stop selected on the previous screen, laid out by an
 * EinsatzController, and lets the user tick each booking as done. Each resume reloads DataHandler
 * state and builds a new controller on the root layout. It then loads the header and the
 * passengers by place. A toggle click writes the checked state into the passenger object and
 * stores it through DataHandler. With PushDispoData the controller also resets the dispatch status
 * and re-evaluates the row background. Other clicks store the selected passenger id or driver in
 * DataHandler and then open the passenger detail or the participant info screen.
 */
package ch.tourdata.design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.design.classes.PushDispoData;
import ch.tourdata.design.tln.ActivityTeilnehmerInfo;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

/**
 * 
 * Zeigt die Einstiegsliste / Ausstiegsliste zum Dispo Einsatz - Je nachdem wo man reinkommt
 * 
 */
public class ActivityDispoEinAusstiegslisteDetail extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	
    private TdActionBar actionbar;
	/**
	 * Steuert alle Abläufe auf der Activity
	 */
	private EinsatzController controller=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString() + " with layout: actifity_dispoeinaustiegslistedetail");
		TdLog.logToast(this, this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_einaustiegslistedetail);
		setTitle(R.string.Dispo);
	}


	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}


	
	
	protected void onResume() {
		DataHandler.getInstance().loadState(this);
		
		initialize();
		loadData();
		super.onResume();
	}

	
	/**
	 * Wird vom onResume aufgerufen
	 */
	private void initialize() {
		RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.main_rootlayout);
		controller = new EinsatzController(rootlayout, this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean r=super.onCreateOptionsMenu(menu);
		// The tour guide app gets only a back button, and every other app type gets the NewDossier
		// menu.
		if (DatabaseInformation.getInstance().getAppType()==DatabaseInformation.E_AppType.ReiseleiterApp)
			actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		else
			actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.NewDossier);
		return r;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (!actionbar.itemSelected(item))
			return super.onOptionsItemSelected(item);
		return false;
	}
	
	
	/**
	 * Lädt alle Notwendigen daten
	 */
	private void loadData() {
		// The header is loaded before the passengers, both into the layout the controller was
		// bound to in initialize.
		controller.loadHeader(R.id.dispoeinauslayout);
		controller.getEinAusPaxNachOrt();
	}

	
	@Override
	public void onClick(View v) {
		TdLog.logE(this.toString() + " onClick");
		// This compares the exact runtime class, so only a plain ToggleButton enters this branch.
		// The return at its end keeps a toggle click from also opening a detail screen.
		if (v.getClass() == ToggleButton.class){
			if (v.getTag().getClass() == PushDispoData.class){
				PushDispoData data =  (PushDispoData) v.getTag();
				data.getPax().setDossierOk(((ToggleButton) v).isChecked());
				DataHandler.getInstance().updateTransportbewegungPax(data.getPax(), this);
				// The dispatch status is reset after the passenger is stored, and then the
				// background is re-evaluated for this data.
				controller.resetDispoStatus();
				controller.checkBackground(data);
			}
        	if (v.getTag().getClass() == TransportbewegungPax.class){
        		TransportbewegungPax pax =  (TransportbewegungPax) v.getTag();
        		pax.setDossierOk(((ToggleButton) v).isChecked());
				DataHandler.getInstance().updateTransportbewegungPax(pax, this);
        	}
        	return;
        }
		else if (v.getTag().getClass() == TransportbewegungPax.class){
			Intent paxFragment = new Intent(this, ActivityDispoEinAusstiegslisteDetailPax.class);
			// Only the passenger id is stored in DataHandler before the pax screen starts.
			DataHandler.getInstance().setAktTransPax(((TransportbewegungPax)v.getTag()).getId());
			startActivity(paxFragment);
		}
		else if (v.getTag().getClass() == Chauffeur.class){
			Intent paxFragment = new Intent(this, ActivityTeilnehmerInfo.class);
			// The driver is stored as the current participant that the info screen is opened for.
			DataHandler.getInstance().setiMobileTeilnehmer(((Chauffeur)v.getTag()));
			startActivity(paxFragment);
		}
	}

	
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

	}



	
}
