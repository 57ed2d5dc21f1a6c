/*
 * Shows the transport movements of the current dispatch assignment. Layout and title come from
 * static EinsatzController getters, so the controller decides which content view this screen uses.
 * State is loaded and the selected stop is cleared in onCreate. Every resume builds a new
 * controller on the root layout and fills the screen. Filling first picks one of three header
 * variants, then loads important information, addresses, documents and lists in that order.
 */
package ch.tourdata.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.design.classes.uebersicht.UebersichtController;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

/**
 * 
 * Zeigt die Transportbewegungen zum Dispo Einsatz an
 * 
 */
public class ActivityDispoEinsatz extends AppCompatActivity{


    private TdActionBar actionbar;
	private EinsatzController controller = null;
	
	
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
		// A fresh controller is built on every resume, looked up after setContentView so it gets
		// the root layout of the chosen content view.
		controller = new EinsatzController(findViewById(R.id.main_rootlayout), this);
		loadEinsatz();
		super.onResume();
	}


	
	
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean r=super.onCreateOptionsMenu(menu);
		actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return r;
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!actionbar.itemSelected(item))
			return super.onOptionsItemSelected(item);
		return false;
	}

	
	private void loadEinsatz() {
		ViewGroup datumsheadger = (ViewGroup) findViewById(R.id.dispoeinsatzHeaderMitDatum);
		// The date header exists only in some layouts. When it is present it is filled with the
		// current assignment and both include headers are hidden. Otherwise the header design
		// decides: TwSpez loads into the third include and hides the second, and any other design
		// does the reverse.
		if (datumsheadger != null){
			controller.erstelleDatumsHeader(datumsheadger, DataHandler.getInstance().getAktuellerEinsatz());
			View v = controller.getDesignhelper().getRootView().findViewById(R.id.incl_item_einsatz2_dispo);
			// Each include is hidden only if the chosen layout contains it, hence the null checks.
			if (v!=null) v.setVisibility(View.GONE);
			v = controller.getDesignhelper().getRootView().findViewById(R.id.incl_item_einsatz3_dispo);
			if (v!=null) v.setVisibility(View.GONE);
			
		}
		else if ( controller.GetKopfDesign() == UebersichtController.KopfDesign.TwSpez){
			View v = controller.getDesignhelper().getRootView().findViewById(R.id.incl_item_einsatz2_dispo);
			if (v!=null) v.setVisibility(View.GONE);
			controller.loadHeader(R.id.incl_item_einsatz3_dispo);
		}
		else{
			View v = controller.getDesignhelper().getRootView().findViewById(R.id.incl_item_einsatz3_dispo);
			if (v!=null) v.setVisibility(View.GONE);
			controller.loadHeader(R.id.incl_item_einsatz2_dispo);
		}
		//Wichtige Informationen
		controller.ladewichtigeInformationen();
		//Adressen
		controller.loadAdressenDesEinsatzes();
		//Dokumente
		controller.loadDokumente();
		//Meine Listen
		controller.loadListen();
		
	}
}
