package ch.tourdata.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import ch.tourdata.design.classes.DispoEinsatzController;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;


/**
 * 
 * Dient dem Reiseleiter um Einsätze oder Abrechnungen auszufüllen und zu versenden
 * 
 */
public class ActivityDispoFahrbericht extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * This is the intent extra key. BERICHT_FAHRT selects the trip report, and any other value
	 * selects the billing.
	 */
	public static final String BERICHTTYP ="BERICHTTYP";
	public static final String BERICHT_FAHRT = "FAHRT";					// Fragmenttyp für den Fahrtbericht
	public static final String BERICHT_ABRECHNUNG = "ABR";				// Fragmenttyp für die Abrechnung
	
	
	private TdActionBar actionbar;
	
	/**
	 * Controller für den Einsatz
	 */
	private DispoEinsatzController einsatzController =null;

	/**
	 * true für den Bericht / False für die Abrechnung
	 */
	private Boolean isFahrtBericht=true;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_fahrbericht);
	}
	
	

	@Override
	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}


	@Override
	protected void onResume() {
		DataHandler.getInstance().loadState(this);
		initialize();
		loadData();
		super.onResume();
	}

	
	
	
	/**
	 * Initiiert die Variablen
	 */
	private void initialize(){
		/*
		 *  Die Tastatur soll beim Anzeigen versteckt bleiben
		 */
		try{
			// Keeps the keyboard hidden on showing. A failure is only logged.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}catch (Exception e) {
			TdLog.logI("Error Fahrtbericht 01");
		}
		
		// für Nullpointer exception.
		try{
		// Missing extras or a missing key throw here and are caught, which leaves isFahrtBericht
		// true. Nothing sets it back to true, so once false it stays false for this instance.
		String datentyp = getIntent().getExtras().getString(BERICHTTYP);			// Prüft den Typ der Daten
		if (!datentyp.equals(BERICHT_FAHRT))
			isFahrtBericht=false;
		}catch (Exception e) {
			TdLog.logI("Error Fahrtbericht 02");
		}
		if (isFahrtBericht)
			setTitle(R.string.Fahrtbericht);
		else
			setTitle(R.string.Abrechnung);

		View rootview = findViewById(R.id.main_rootlayout);
		// The controller is rebuilt on every resume for the current Einsatz.
		einsatzController = new DispoEinsatzController(DataHandler.getInstance().getAktuellerEinsatz(), rootview, this);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean r=super.onCreateOptionsMenu(menu);
		actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return r;
	}
	
	
	
	
	
	/**
	 * Wird jedesmal aufgerufen, wen ein Menuitem angeklickt wird
	 * Return False = ausführen
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (!actionbar.itemSelected(item)){
		
			return super.onOptionsItemSelected(item);		// fuhrt alle Onclicks der MenuItems aus
		}
		return false;
	}
	
	
	
	
	private void loadData(){
		einsatzController.loadHeader(R.id.dispofahrtberichtlayout);
		
		try{
			// Errors while loading the summary are caught and logged so that the rest of the screen still
			// loads.
			einsatzController.loadZusammenfassung(R.id.dispofahrtberichtzusammenfassung);
		}catch (Exception e) {
			TdLog.logE("Error Fahrtbericht 03: " + e.toString());
		}
		
		
		// Only the trip report loads the send section. The billing hides it when the view exists.
		if (isFahrtBericht)
			einsatzController.loadBericht(R.id.dispofahrtberichtsenden);
		else {
			//Für den Fall, das die View wegen speicher rückstetzen gelöscht wurde.
			View v = (View) findViewById(R.id.dispofahrtberichtsenden);
			if (v!=null)
				v.setVisibility(View.GONE);
		}

	}
	

	@Override
	public void onClick(View v) {
		
		// Only the exact classes Button and AppCompatButton send. The spinner is shown before
		// sending starts.
		if (v.getClass() == Button.class || v.getClass() == AppCompatButton.class){
			einsatzController.setSpinner(R.id.dispofahrtberichtsenden, R.id.progressBar1);
			einsatzController.sendAbschluss();
		}

	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}



}
