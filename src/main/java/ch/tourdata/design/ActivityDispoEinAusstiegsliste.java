/*
 * Shows the boarding and alighting list of the current dispatch assignment, built by an
 * EinsatzController into the layout, and routes taps on its entries to follow-up screens. Each
 * resume reloads DataHandler state, clears the selected stop and builds a new controller, so the
 * list reflects the stored data. A click checks the exact class of the view's tag. A
 * DispoHalteort, or a Pair of flag and stop, is stored as the current stop before the detail
 * screen opens. A Transportbewegung opens the delay message screen. The detail screen class
 * depends on whether the database reports the tour guide app type.
 */
package ch.tourdata.design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.DispoHalteort;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;

/**
 * 
 * Zeigt die Einstiegsliste / Ausstiegsliste zum Dispo Einsatz - Je nachdem wo man reinkommt
 * 
 */
public class ActivityDispoEinAusstiegsliste extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public enum E_WindowTyp {
		  Fahrtbericht
		}
	/**
	 * Created once per instance and kept across resumes.
	 */
	private ActionHandler actionHandler=null;
	private EinsatzController controller = null;
	private TdActionBar actionbar = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		TdLog.logToast(this, this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_einaustiegsliste);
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
		// The selected stop is cleared on return, so a stop chosen earlier does not linger.
		// onClick sets it again before opening a detail screen.
		DataHandler.getInstance().setAktuellerDispoHalteort(null);
		initialize();
		super.onResume();
	}


	/**
	 * Komponenten laden etc.
	 */
	private void initialize() {
		if (actionHandler==null)
			actionHandler=new ActionHandler(this);
		RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.main_rootlayout);
		// A new controller is made on every resume, bound to the current root layout. It loads the
		// header before filling the list.
		controller = new EinsatzController(rootlayout, this);
		controller.loadHeader(R.id.dispoeinauslayout);
		controller.getEinstiegsliste();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean r=super.onCreateOptionsMenu(menu);
		actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return r;
	}
	
	
	
	////////wird jedesmal aufgerufen, wen ein Menuitem angeklickt wird
	// Return False = ausführen
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!actionbar.itemSelected(item)){
			return super.onOptionsItemSelected(item);		// fuhrt alle Onclicks der MenuItems aus
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag()!=null){
			
			if (v.getTag().getClass() == DispoHalteort.class){
				Intent dispoFragment = null;
				if (DatabaseInformation.getInstance().getAppType()==DatabaseInformation.E_AppType.ReiseleiterApp)
					dispoFragment = new Intent(this, ActivityEinAusstiegslisteDetail.class);
				else
					dispoFragment = new Intent(this, ActivityDispoEinAusstiegslisteDetail.class);
					// This line runs in both branches, so the stop is stored whichever detail
					// activity was chosen.
					DataHandler.getInstance().setAktuellerDispoHalteort((DispoHalteort) v.getTag()); 
				startActivity(dispoFragment);
			}
			else if (v.getTag().getClass() == Transportbewegung.class) {
			
				Intent dispoFragment = new Intent(this, ActivityVerspaetungsnachricht.class);
				startActivity(dispoFragment);
	        }
			
			else if (v.getTag().getClass() == Pair.class) {
				
				Intent dispoFragment = null;
				if (DatabaseInformation.getInstance().getAppType()==DatabaseInformation.E_AppType.ReiseleiterApp)
					dispoFragment = new Intent(this, ActivityEinAusstiegslisteDetail.class);
				else
					dispoFragment = new Intent(this, ActivityDispoEinAusstiegslisteDetail.class);
				// Stieg man nur hier ein eiter, oder stieg man weiter
				Pair<Boolean, DispoHalteort> halteort=(Pair<Boolean, DispoHalteort>) v.getTag();
				
				// first tells whether the passenger boards at this stop. It is handed to
				// DataHandler and also to the detail screen as the "einstieg" extra. For example,
				// Pair(true, stop) marks boarding at stop.
				DataHandler.getInstance().setAktuellerDispoHalteort(halteort.second); 
				DataHandler.getInstance().mussIndenBusEinsteigen(halteort.first);
				dispoFragment.putExtra("einstieg", halteort.first);
				startActivity(dispoFragment);
			}
		}
	}

	
	/**
	 * Item clicks are not handled here, and the entries react through onClick.
	 */
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

	}
	
}
