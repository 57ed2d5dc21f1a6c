/*
 * Builds the detail screen for one dispo stop: on each resume it restores DataHandler state,
 * creates a new EinsatzController on the root layout, groups the stop's boarding or alighting
 * passenger rows by dossier, and inflates one card per dossier under a stop header. Each card
 * holds a summary, an optional remark row, an optional phone row and one line per passenger.
 * Toggles and rows carry tags and report back to onClick, which picks its action from the exact
 * class of the tag. The inner adapter and async tasks repeat the grouping and card building, but
 * take the direction from DataHandler.GetEinsatzWindowIsEinstieg() instead of the intent.
 */
package ch.tourdata.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ToggleButton;

import ch.tourdata.design.classes.EinsatzController;
import ch.tourdata.design.classes.PushDispoData;
import ch.tourdata.design.customControl.NonScrollListView;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

/**
 * Screen listing the dossiers that board or alight at the current dispo stop.
 * The direction of the tapped stop row (intent extra "einstieg") picks which of the two lists is
 * shown, whether the boarding toggles are visible and the stop named in the header; without it,
 * DataHandler.GetEinsatzWindowIsEinstieg() does.
 */
public class ActivityEinAusstiegslisteDetail extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Target list for the adapter that AsyncLoadData installs; initialize builds its cards without
	 * it.
	 */
	private NonScrollListView listmenu;
	/**
	 * Created in onCreateOptionsMenu; onOptionsItemSelected hands it each selected item.
	 */
	private TdActionBar actionbar;
	private View rlayout=null;
	/**
	 * Replaced with a new instance on every initialize; onClick uses the one from the latest
	 * resume.
	 */
	private EinsatzController controller=null;
	/**
	 * True for boarding and false for alighting; set in initialize and read by the grouping, the
	 * header and the per-passenger filter.
	 */
	private boolean einstieg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logToast(this, this.toString());

		super.onCreate(savedInstanceState);
		
 		// The layout is set only once, but initialize runs on every resume and looks its views up
 		// in it.
 		setContentView(R.layout.activity_einaustiegslistedetail2);
 		setTitle(R.string.Dispo);
 		
 }
	
	@Override
	protected void onPause() {
		// Persists DataHandler state before the screen leaves the foreground; onResume loads it
		// back with loadState.
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Must run before initialize, which reads the current dispo stop and the default direction
		// from DataHandler.
		DataHandler.getInstance().loadState(this);
		
		// The screen content is rebuilt on every resume, after the state has been loaded.
		initialize();
		
		super.onResume();
	}
	
	private void initialize(){
		rlayout = findViewById(R.id.main_rootlayout);
		// The intent extra wins; DataHandler's window direction is used only when the extra is
		// absent.
		einstieg = getIntent().getBooleanExtra("einstieg", DataHandler.getInstance().GetEinsatzWindowIsEinstieg());
		
 		// The controller wraps the root layout; its design helper is the target of the setsubView
 		// and releaseSubview calls below.
 		controller=new EinsatzController(rlayout, this);

 		
 		controller.loadHeader(R.id.dispoeinauslayout);
 		
 		// Sorted dossier groups, each with at least one passenger row in the chosen direction.
 		List<AdapterHelpClass> items=erstelleListeDossierMitPax();
		
		// Each setsubView in this method is paired with a later releaseSubview; this one is
		// released by the last call of the method.
		controller.getDesignhelper().setsubView(R.id.dispoeinausbewegungen);
		// The stop header is built from the first passenger row of the first dossier, in the same
		// direction as the list; the stop row tapped in the list has passengers in its direction.
		controller.getDesignhelper().addToRootView(controller.erstelleHalteortHeader(items.get(0).list.get(0), null, einstieg));
		
		// A big separator goes before every card except the first, so n dossiers get n-1
		// separators.
		boolean isFirst=true;
		for(AdapterHelpClass helpclass:items){
	 		if (!isFirst){
	 			View separator=LayoutInflater.from(this).inflate(R.layout.separatorbig, null);
		 		controller.getDesignhelper().addToRootView(separator);				
	 		}else{
	 			isFirst=false;
	 		}
	 		
			// Inflated without a parent; addToPreviousView below attaches it to the current
			// subview.
			View item = LayoutInflater.from(this).inflate(R.layout.item_dossiermitpax, null);
			
	 		// If inflation yields null, the dossier is skipped and no separator is added for it.
	 		if (item != null) {
				controller.getDesignhelper().setsubView(item);
			    
			    View bemerkungen=item.findViewById(R.id.wichtigeInformation);
			    View telefon=item.findViewById(R.id.telefon);
			    
			    // Emptied first so the container holds only the passenger lines added in the loop
			    // below.
			    ViewGroup paxlistview = (ViewGroup) item.findViewById(R.id.dispoeinausbewegungeneinzeln);
			    paxlistview.removeAllViews();

			    
			    
			    // The card is built from the group's first row in stop order. This may not be the
			    // row with the lowest laufnr that supplied the group's sort name.
			    TransportbewegungPax pax = helpclass.list.get(0);

				// Fills the card's summary area from the representative row in the chosen
				// direction.
				controller.getTransController().addPaxUebersicht(pax, einstieg, item);

			    // Reused by checkBackground below so the card's background reflects this dossier's
			    // state.
			    PushDispoData pushdispodata=new PushDispoData(pax, einstieg, item);

			    // An empty remark hides the remark row. Otherwise the row shows it with the
			    // exclamation icon, tagged with the pax and without a click listener.
			    if (pax.getBemerkung().isEmpty()){
			    	bemerkungen.setVisibility(View.GONE);
			    }else{
			    	bemerkungen.setVisibility(View.VISIBLE);
			    	controller.getDesignhelper().setsubView(bemerkungen);
			    	addLinePicTextView(pax.getBemerkung(), R.drawable.ausrufezeichen, pax, false);
			    	controller.getDesignhelper().releaseSubview();
			    }
			    
			    // A phone row appears only for a non-empty number. The Partner wrapper makes
			    // onClick recognize the tag and place the call.
			    if (!pax.getTelNr().isEmpty()){
			    	Partner partner=new Partner();
			    	partner.setTelefon(pax.getTelNr());
			    	Drawable phoneIcon = ContextCompat.getDrawable(this, R.drawable.app_telefon);
			    	
			    	controller.getDesignhelper().setsubView(telefon);
					// For ChauffeurApp with mandant "eb" or "te" the icon gets a multiply tint and
					// uses the Drawable overload, which always hides the extra image. Every other
					// case uses the resource overload, which with a click listener leaves the
					// extra image visible.
					if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp && (
							DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") ||
							DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {

						phoneIcon.setColorFilter(Color.parseColor("#E5E5FF"), PorterDuff.Mode.MULTIPLY);

						addLinePicTextView(pax.getTelNr(), phoneIcon, partner);
					}else{
						addLinePicTextView(pax.getTelNr(), R.drawable.app_telefon, partner);
			    	}
			    	controller.getDesignhelper().releaseSubview();
			    }
			    
			    // Passenger lines are written into the card's inner container.
			    controller.getDesignhelper().setsubView(paxlistview);
			    for(TransportbewegungPax zeile2 :helpclass.list){
			    	// Keeps rows that share the card's dossier and its stop time and place in the
			    	// current direction. Example: rows with boarding values A, A and B and a first
			    	// row of A give two lines when boarding.
			    	if (pax.getDsid().equals(zeile2.getDsid())){
				    	if ((einstieg&& pax.getEinstiegZeitOrt().equals(zeile2.getEinstiegZeitOrt())) ||
				    			(!einstieg&& pax.getAusstiegZeitOrt().equals(zeile2.getAusstiegZeitOrt()))){
							// Lines come from the controller's transport controller with the card
							// view attached, so toggles can update the card.
							View itemline=controller.getTransController().addshortPaxItem(zeile2, einstieg, item);
							paxlistview.addView(itemline);
				    	}
			    	}
			    }
				controller.getDesignhelper().releaseSubview();
				
				// The card's tag is the representative pax row.
				item.setTag(pax);
				// Sets the card's background from its dossier state; onClick calls this again
				// after a dossier toggle.
				controller.checkBackground(pushdispodata);
				
				controller.getDesignhelper().addToPreviousView(); // View dauerhaft auf layout setzen
				controller.getDesignhelper().releaseSubview(); // gesetzte View lösen
	 		}
		}
 		controller.getDesignhelper().releaseSubview(); //viewlisteinausstiegdetails lösen
 		
	}
	
	/**
	 * Required by OnItemClickListener. AsyncLoadData registers this activity as the list's item
	 * listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base menu result is returned unchanged. TdActionBar fills the menu with only a back
		// item for ReiseleiterApp and with the NewDossier variant otherwise.
		boolean returnvalue = super.onCreateOptionsMenu(menu);

		if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp) {
			actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		} else {
			actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.NewDossier);
		}

		return returnvalue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The action bar handles its own items first; anything it rejects goes to the default
	    // handling.
	    if (actionbar.itemSelected(item)){
	    	return true;
	    }
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onClick(View v) {
		TdLog.logE(this.toString()+" onClick");
		
		// Dispatch compares exact classes, so a subclass of ToggleButton or of a tag type does not
		// match any branch.
		if (v.getClass()==ToggleButton.class){
			// Dossier toggle: stores dossierOk, persists the row, resets the controller's dispo
			// status and recolors the card.
			if (v.getTag().getClass()==PushDispoData.class) {
				PushDispoData pushdispodata =(PushDispoData) v.getTag();
				pushdispodata.getPax().setDossierOk(((ToggleButton) v).isChecked());
				DataHandler.getInstance().updateTransportbewegungPax(pushdispodata.getPax(),this);
				controller.resetDispoStatus();
				controller.checkBackground(pushdispodata);
				
			}
			// A tag has one class, so at most one of this and the previous branch runs. A bare pax
			// tag saves dossierOk but recolors nothing.
			if (v.getTag().getClass()==TransportbewegungPax.class) {
				TransportbewegungPax pax =(TransportbewegungPax) v.getTag();
				pax.setDossierOk(((ToggleButton) v).isChecked());
				
				DataHandler.getInstance().updateTransportbewegungPax(pax,this);
				
			} else if (v.getTag().getClass()==Pair.class) {
				@SuppressWarnings("unchecked")
				Pair<Boolean, PushDispoData> pushdispodata =(Pair<Boolean, PushDispoData>) v.getTag();
				controller.steigtEin(pushdispodata.second, ((ToggleButton) v).isChecked());
				controller.checkPaxBackground(pushdispodata.second);
			}
		} else if (v.getTag() != null){
			if (v.getTag().getClass()==TransportbewegungPax.class) {
				Intent intentshowpax = new Intent(this, ActivityDispoEinAusstiegslisteDetailPax.class);
				// The selected passenger is passed on through DataHandler by its id, not as an
				// intent extra.
				DataHandler.getInstance().setAktTransPax(((TransportbewegungPax) v.getTag()).getId());
				startActivity(intentshowpax);
			} else if (v.getTag().getClass()==Partner.class) {
				Partner partner=(Partner) v.getTag();
				// An empty number places no call.
				if (!partner.getTelefon().isEmpty()){
					ActionHandler actionHandler=new ActionHandler(this);
					actionHandler.call(partner.getTelefon());
				}
			}
		}
	}
		
	/**
	 * Groups the stop's rows by dossier id with a linear search over existing groups, so n rows in
	 * d dossiers cost about n·d comparisons. Example: rows (D1, laufnr 3, name B), (D2, 1, C),
	 * (D1, 1, A) give D1 with laufnr 1, name A and rows [B, A], and D2 with name C. Sorting puts
	 * D1 before D2.
	 */
	private List<AdapterHelpClass> erstelleListeDossierMitPax(){
		List<TransportbewegungPax> dblisteausstieg;
		
		if (einstieg){
			dblisteausstieg=DataHandler.getInstance().getAktuellerDispoHalteort().GetPaxeinstieg();
		}else{
			dblisteausstieg=DataHandler.getInstance().getAktuellerDispoHalteort().GetPaxausstieg();
		}
		List<AdapterHelpClass> daten=new ArrayList<AdapterHelpClass>();

		for(TransportbewegungPax zeile1 : dblisteausstieg){

			boolean found=false;

			for (AdapterHelpClass dhc :daten){
				if (dhc.dsid.equals(zeile1.getDsid())){
					found=true;
					dhc.list.add(zeile1);
					// The comparison is strict, so when laufnr values are equal the name of the
					// earlier row stays.
					if (dhc.laufnr>zeile1.getLaufNr()){
						dhc.laufnr=zeile1.getLaufNr();
						dhc.name=zeile1.getName();
					}
					break;
				}
			}
			if (!found){
				AdapterHelpClass dhc=new AdapterHelpClass();
				dhc.dsid=zeile1.getDsid();
				dhc.name=zeile1.getName();
				dhc.laufnr=zeile1.getLaufNr();
				dhc.list.add(zeile1);
				
				daten.add(dhc);
			}
		}
		// Cards appear ordered by name, with ties broken by dossier id.
		Collections.sort(daten, ComparatorNameDsid);
		return daten;
	}
	
	/**
	 * Plain String.compareTo, so upper case sorts before lower case and accented letters after
	 * ASCII.
	 */
	private static Comparator<AdapterHelpClass> ComparatorNameDsid = new Comparator<AdapterHelpClass>() {

		@Override
		public int compare(AdapterHelpClass lhs, AdapterHelpClass rhs) {
			int returnwert = lhs.name.compareTo(rhs.name);
			if (returnwert == 0) {
				returnwert = lhs.dsid.compareTo(rhs.dsid);
			}
			return returnwert;
		}
	};	
	
	/**
	 * Short form with a click listener.
	 */
	private void addLinePicTextView(String entry, Drawable entryimage, Object tagobject){
		addLinePicTextView(entry, entryimage, tagobject, true);
	}
	
	/**
	 * Writes text, image and tag into the design helper's current subview, always hides the extra
	 * image and, with showclick, makes this activity the row's click listener.
	 */
	private void addLinePicTextView(String entry, Drawable entryimage, Object tagobject, boolean showclick){
		controller.getDesignhelper().setTextColorOnTextview(R.id.linePicTextText, entry);
 		controller.getDesignhelper().getRootView().setTag(tagobject);

 		controller.getDesignhelper().setImageColorOnImageView(R.id.linePicTextImage, entryimage);
 		controller.getDesignhelper().getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
 		if (showclick){
 			controller.getDesignhelper().getRootView().setOnClickListener(this);
 		}
	}
	
	private void addLinePicTextView(String entry, int entryimage, Object tagobject){
		addLinePicTextView(entry, entryimage, tagobject, true);
	}
	
	/**
	 * Fills the design helper's current subview. Without showclick the extra image is hidden and
	 * no listener is set; with showclick the activity becomes the listener and the extra image
	 * keeps its state. The tag is set last in both cases.
	 */
	private void addLinePicTextView(String entry, int entryimage, Object tagobject, boolean showclick){
		controller.getDesignhelper().setTextColorOnTextview(R.id.linePicTextText, entry);
		controller.getDesignhelper().setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(this, entryimage));
		if (!showclick){
			controller.getDesignhelper().getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
		}else{
			controller.getDesignhelper().getRootView().setOnClickListener(this);
		}
 		controller.getDesignhelper().getRootView().setTag(tagobject);
	}
	
	/**
	 * Builds one passenger line with name, seat and a boarding toggle checked from isEingestiegen.
	 * The Pair tag sends clicks to the steigtEin branch of onClick.
	 */
	private View addshortPaxItem(TransportbewegungPax pax, boolean isEinstieg, View dossierview) {
		View returnview = LayoutInflater.from(this).inflate(R.layout.item_dispo_paxline, null);
 		if (returnview != null) {
	 		controller.getDesignhelper().setsubView(returnview);
	 		controller.getDesignhelper().setTextColorOnTextview(R.id.item_dispo_paxline_name, pax.getNameVorname());
			controller.getDesignhelper().setTextColorOnTextview(R.id.item_dispo_paxline_sitzplatz,pax.getFormatedSitzplatz());
	 		
		 	// setCheckedOnToggleButton returns the toggle it set, which is then tagged and wired
		 	// below.
		 	ToggleButton btneinsteigen=DesignHelper.setCheckedOnToggleButton(returnview, R.id.item_dispo_paxline_togglebutton, pax.isEingestiegen());
	 		
	 		// When alighting the toggle is hidden, but it still gets its tag and listener.
	 		if (!isEinstieg){
	 			btneinsteigen.setVisibility(View.GONE);
	 		}
	 	 	PushDispoData pushdispodata=new PushDispoData(pax, isEinstieg, dossierview);
	 		Pair<Boolean, PushDispoData> tag=new Pair<Boolean, PushDispoData>(isEinstieg, pushdispodata);
	 		
	 		btneinsteigen.setTag(tag);
	 		btneinsteigen.setOnClickListener(this);

	 		controller.getDesignhelper().releaseSubview();
 		}
 		
		return returnview;
	}
	
	/**
	 * Builds the same cards as initialize from params[0] (a Context) and params[1] (an
	 * EinsatzController). It writes the summary texts directly and adds no separators or
	 * background checks.
	 */
	class AsyncLoadData2 extends AsyncTask<Object, Void, Boolean>{
		Context context=null;
		EinsatzController controller=null;

		@Override
		protected Boolean doInBackground(Object... params) {
			context=(Context)params[0];
			controller=(EinsatzController)params[1];
			List<AdapterHelpClass> items=erstelleListeDossierMitPax();
			
			controller.getDesignhelper().setsubView(R.id.dispoeinausbewegungen);
			// The header still uses the activity's einstieg field, while the grouping and the
			// lines below use DataHandler's direction.
			controller.getDesignhelper().addToRootView(controller.erstelleHalteortHeader(items.get(0).list.get(0), null, einstieg));
			
			
			for(AdapterHelpClass helpclass:items){
				
				View item = LayoutInflater.from(context).inflate(R.layout.item_dossiermitpax, null);
				
		 		if (item != null) {
					controller.getDesignhelper().setsubView(item);

				    View bemerkungen=item.findViewById(R.id.wichtigeInformation);
				    View telefon=item.findViewById(R.id.telefon);

					
				    ViewGroup paxlistview = (ViewGroup) item.findViewById(R.id.dispoeinausbewegungeneinzeln);
				    paxlistview.removeAllViews();
				    
				    TransportbewegungPax pax = helpclass.list.get(0);


				    // The summary shows name in bold, the long alighting place and "ID:" followed
				    // by the dossier id.
				    controller.getDesignhelper().setTextColorOnTextview(R.id.dispo_paxuebersicht_name, pax.getNameVorname(),Typeface.BOLD);
				    controller.getDesignhelper().setTextColorOnTextview(R.id.dispo_paxuebersicht_ausstieg, pax.getAusstiegsOrtLong());
				    controller.getDesignhelper().setTextColorOnTextview(R.id.dispo_paxuebersicht_dossiernr, "ID:" + pax.getDsid());

				    
				    if (pax.getBemerkung().isEmpty()){
				    	bemerkungen.setVisibility(View.GONE);
				    }else{
				    	bemerkungen.setVisibility(View.VISIBLE);
				    	controller.getDesignhelper().setsubView(bemerkungen);
				    	addLinePicTextView(pax.getBemerkung(), R.drawable.ausrufezeichen, pax, false);
				    	controller.getDesignhelper().releaseSubview();
				    }
				    
				    if (!pax.getTelNr().isEmpty()){
				    	Partner partner=new Partner();
				    	partner.setTelefon(pax.getTelNr());
				    	Drawable phoneIcon = ContextCompat.getDrawable(context, R.drawable.app_telefon);

				    	controller.getDesignhelper().setsubView(telefon);
						if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp && (
								DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") ||
								DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {

							phoneIcon.setColorFilter(Color.parseColor("#E5E5FF"), PorterDuff.Mode.MULTIPLY);

							addLinePicTextView(pax.getTelNr(), phoneIcon, partner);
						}else{
							addLinePicTextView(pax.getTelNr(), R.drawable.app_telefon, partner);
				    	}
				    	controller.getDesignhelper().releaseSubview();
				    }
						    
					controller.getDesignhelper().setsubView(paxlistview);
				    for(TransportbewegungPax zeile2 :helpclass.list){
				    	if (pax.getDsid().equals(zeile2.getDsid())){
					    	// The direction is read from DataHandler on every row instead of from
					    	// the activity's field.
					    	if ((DataHandler.getInstance().GetEinsatzWindowIsEinstieg()&& pax.getEinstiegZeitOrt().equals(zeile2.getEinstiegZeitOrt())) ||
					    			(!DataHandler.getInstance().GetEinsatzWindowIsEinstieg()&& pax.getAusstiegZeitOrt().equals(zeile2.getAusstiegZeitOrt()))){
								View itemline=addshortPaxItem(zeile2, DataHandler.getInstance().GetEinsatzWindowIsEinstieg(), item);
								paxlistview.addView(itemline);
					    	}
				    	}
				    }
					controller.getDesignhelper().releaseSubview();
					
					item.setTag(pax);
					controller.getDesignhelper().addToPreviousView(); // View dauerhaft auf layout setzen
					controller.getDesignhelper().releaseSubview(); // gesetzte View lösen
		 		}
			}
			
			
	 		controller.getDesignhelper().releaseSubview(); //viewlisteinausstiegdetails lösen
	 		
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
		
		
		
		/**
		 * The same grouping and sorting as the activity's method, but the direction comes only
		 * from DataHandler.
		 */
		private List<AdapterHelpClass> erstelleListeDossierMitPax(){
			List<TransportbewegungPax> dblisteausstieg;
			
			if (DataHandler.getInstance().GetEinsatzWindowIsEinstieg()){
				dblisteausstieg=DataHandler.getInstance().getAktuellerDispoHalteort().GetPaxeinstieg();
			}else{
				dblisteausstieg=DataHandler.getInstance().getAktuellerDispoHalteort().GetPaxausstieg();
			}
			List<AdapterHelpClass> daten=new ArrayList<AdapterHelpClass>();

			for(TransportbewegungPax zeile1 : dblisteausstieg){

				boolean found=false;

				for (AdapterHelpClass dhc :daten){
					if (dhc.dsid.equals(zeile1.getDsid())){
						found=true;
						dhc.list.add(zeile1);
						if (dhc.laufnr>zeile1.getLaufNr()){
							dhc.laufnr=zeile1.getLaufNr();
							dhc.name=zeile1.getName();
						}
						break;
					}
				}
				if (!found){
					AdapterHelpClass dhc=new AdapterHelpClass();
					dhc.dsid=zeile1.getDsid();
					dhc.name=zeile1.getName();
					dhc.laufnr=zeile1.getLaufNr();
					dhc.list.add(zeile1);
					
					daten.add(dhc);
				}
			}
			Collections.sort(daten, ComparatorNameDsid);
			return daten;
		}
		
		/**
		 * The same passenger line as the activity's version, inflated with the task's stored
		 * context.
		 */
		private View addshortPaxItem(TransportbewegungPax pax, boolean isEinstieg, View dossierview) {
			View returnview = LayoutInflater.from(context).inflate(R.layout.item_dispo_paxline, null);
	 		if (returnview != null) {
				ToggleButton btneinsteigen;
				
		 		controller.getDesignhelper().setsubView(returnview);

		 		controller.getDesignhelper().setTextColorOnTextview(R.id.item_dispo_paxline_name, pax.getNameVorname());
		 		
				controller.getDesignhelper().setTextColorOnTextview(R.id.item_dispo_paxline_sitzplatz,pax.getFormatedSitzplatz());
		 		
			 	btneinsteigen=(ToggleButton)DesignHelper.setCheckedOnToggleButton(returnview, R.id.item_dispo_paxline_togglebutton, pax.isEingestiegen());
		 		
		 		if (!isEinstieg){
		 			btneinsteigen.setVisibility(View.GONE);
		 		}
		 	 	PushDispoData pushdispodata=new PushDispoData(pax, isEinstieg, dossierview);
		 		Pair<Boolean, PushDispoData> tag=new Pair<Boolean, PushDispoData>(isEinstieg, pushdispodata);
		 		
		 		btneinsteigen.setTag(tag);
		 		btneinsteigen.setOnClickListener((View.OnClickListener) this);

		 		controller.getDesignhelper().releaseSubview();
	 		}
	 		
			return returnview;
		}	
		
		
		
	}
	
	/**
	 * Loads the header into dispoeinauslayout on the EinsatzController passed as params[0].
	 */
	class AsyncCreateHeader extends AsyncTask<Object, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Object... params) {
			((EinsatzController)params[0]).loadHeader(R.id.dispoeinauslayout);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
		
	}
	/**
	 * Groups the rows and installs an adapter on listmenu. params[0] must be a Context that also
	 * implements OnItemClickListener, and params[1] the EinsatzController.
	 */
	class AsyncLoadData extends AsyncTask<Object, Void, List<AdapterHelpClass>>{
		Context context=null;
		EinsatzController controller=null;
		
		@Override
		protected List<AdapterHelpClass> doInBackground(Object... params) {
			context=(Context)params[0];
			controller=(EinsatzController)params[1];
			List<AdapterHelpClass> daten=erstelleListeDossierMitPax();
			
			// The adapter keeps the daten list and renders one item_dossiermitpax row per group.
			AdapterActivityEinAusstiegslisteDetail adapter = new AdapterActivityEinAusstiegslisteDetail(context, R.layout.item_dossiermitpax, daten);
			adapter.setEinsatzController(controller);
			// The context is cast to OnItemClickListener, so it must be this activity or another
			// implementer.
			listmenu.setOnItemClickListener((AdapterView.OnItemClickListener)context);
            listmenu.setAdapter(adapter);				
			return daten;
		}
		
		private List<AdapterHelpClass> erstelleListeDossierMitPax(){
			List<TransportbewegungPax> dblisteausstieg;
			
			if (DataHandler.getInstance().GetEinsatzWindowIsEinstieg()){
				dblisteausstieg=DataHandler.getInstance().getAktuellerDispoHalteort().GetPaxeinstieg();
			}else{
				dblisteausstieg=DataHandler.getInstance().getAktuellerDispoHalteort().GetPaxausstieg();
			}
			List<AdapterHelpClass> daten=new ArrayList<AdapterHelpClass>();

			for(TransportbewegungPax zeile1 : dblisteausstieg){

				boolean found=false;

				for (AdapterHelpClass dhc :daten){
					if (dhc.dsid.equals(zeile1.getDsid())){
						found=true;
						dhc.list.add(zeile1);
						if (dhc.laufnr>zeile1.getLaufNr()){
							dhc.laufnr=zeile1.getLaufNr();
							dhc.name=zeile1.getName();
						}
						break;
					}
				}
				if (!found){
					AdapterHelpClass dhc=new AdapterHelpClass();
					dhc.dsid=zeile1.getDsid();
					dhc.name=zeile1.getName();
					dhc.laufnr=zeile1.getLaufNr();
					dhc.list.add(zeile1);
					
					daten.add(dhc);
				}
			}
			Collections.sort(daten, ComparatorNameDsid);
			return daten;
		}

		@Override
		protected void onPostExecute(List<AdapterHelpClass> result) {
		}
		
		
	}
	
	/**
	 * List adapter that renders each dossier group as a card like the ones built in initialize,
	 * with the direction taken from DataHandler.
	 */
	class AdapterActivityEinAusstiegslisteDetail extends ArrayAdapter<AdapterHelpClass>{
        protected List<AdapterHelpClass> daten=null;
		private EinsatzController controller=null;
        private int layoutResourceId;
        Context context;

        /**
         * Keeps the given list itself; getView reads groups from it by position.
         */
        public AdapterActivityEinAusstiegslisteDetail(Context context, int resource, List<AdapterHelpClass> objects) {
            super(context, resource, objects);
            this.layoutResourceId = resource;
            this.context = context;
            this.daten=objects;
        }
        
        /**
         * Must be called before the first getView, which uses the controller without a null check.
         */
        public void setEinsatzController(EinsatzController controller){
        	this.controller=controller;
        }

        @Override
		public View getView(int position, View rowView, ViewGroup parent) {
			AdapterHelpClass dhc=daten.get(position);
			
     		// A recycled row is reused as is. Clearing the passenger container below keeps old
     		// lines from piling up.
     		if (rowView == null) {
     			rowView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
     		}
     		
     		
     		View bemerkungen=rowView.findViewById(R.id.wichtigeInformation);
     		View telefon=rowView.findViewById(R.id.telefon);
     		
		    ViewGroup paxlistview = (ViewGroup) rowView.findViewById(R.id.dispoeinausbewegungeneinzeln);
		    paxlistview.removeAllViews();

		    
			// The summary texts are written through the design helper with the row as its subview,
			// then released before the optional rows.
			controller.getDesignhelper().setsubView(rowView);
		    TransportbewegungPax pax = dhc.list.get(0);
		    controller.getDesignhelper().setTextColorOnTextview(R.id.dispo_paxuebersicht_name, pax.getNameVorname(),Typeface.BOLD);
		    controller.getDesignhelper().setTextColorOnTextview(R.id.dispo_paxuebersicht_ausstieg, pax.getAusstiegsOrtLong());
		    controller.getDesignhelper().setTextColorOnTextview(R.id.dispo_paxuebersicht_dossiernr, "ID:" + pax.getDsid());
		    controller.getDesignhelper().releaseSubview();
		    
		    // The remark and phone rows follow the same rules as in initialize.
		    if (pax.getBemerkung().isEmpty()){
		    	bemerkungen.setVisibility(View.GONE);
		    }else{
		    	bemerkungen.setVisibility(View.VISIBLE);
		    	controller.getDesignhelper().setsubView(bemerkungen);
		    	addLinePicTextView(pax.getBemerkung(), R.drawable.ausrufezeichen, pax, false);
		    	controller.getDesignhelper().releaseSubview();
		    }
		    
		    if (!pax.getTelNr().isEmpty()){
		    	Partner partner=new Partner();
		    	partner.setTelefon(pax.getTelNr());
		    	Drawable phoneIcon = ContextCompat.getDrawable(context, R.drawable.app_telefon);

		    	controller.getDesignhelper().setsubView(telefon);
				if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp && (
						DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") ||
						DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) {

					phoneIcon.setColorFilter(Color.parseColor("#E5E5FF"), PorterDuff.Mode.MULTIPLY);

					addLinePicTextView(pax.getTelNr(), phoneIcon, partner);
				}else{
					addLinePicTextView(pax.getTelNr(), R.drawable.app_telefon, partner);
		    	}
		    	controller.getDesignhelper().releaseSubview();
		    }
				    
		    controller.getDesignhelper().setsubView(paxlistview);
		    // Adds the passenger lines that match the representative row's stop in DataHandler's
		    // direction.
		    for(TransportbewegungPax zeile2 :dhc.list){
		    	if (pax.getDsid().equals(zeile2.getDsid())){
			    	if ((DataHandler.getInstance().GetEinsatzWindowIsEinstieg()&& pax.getEinstiegZeitOrt().equals(zeile2.getEinstiegZeitOrt())) ||
			    			(!DataHandler.getInstance().GetEinsatzWindowIsEinstieg()&& pax.getAusstiegZeitOrt().equals(zeile2.getAusstiegZeitOrt()))){
						View item=addshortPaxItem(zeile2, DataHandler.getInstance().GetEinsatzWindowIsEinstieg(), rowView);
						paxlistview.addView(item);
			    	}
		    	}
		    }
			controller.getDesignhelper().releaseSubview();

			// The row's tag is the representative pax, the same as the cards in initialize.
			rowView.setTag(pax);
			return rowView;
		}
		
		/**
		 * Passenger line whose toggle reports to the adapter's context, which must implement
		 * View.OnClickListener.
		 */
		private View addshortPaxItem(TransportbewegungPax pax, boolean isEinstieg, View dossierview) {
			View returnview = LayoutInflater.from(this.getContext()).inflate(R.layout.item_dispo_paxline, null);
	 		if (returnview != null) {
				ToggleButton btneinsteigen;
				
		 		controller.getDesignhelper().setsubView(returnview);

		 		controller.getDesignhelper().setTextColorOnTextview(R.id.item_dispo_paxline_name, pax.getNameVorname());
		 		
				controller.getDesignhelper().setTextColorOnTextview(R.id.item_dispo_paxline_sitzplatz,pax.getFormatedSitzplatz());
 		
			 	btneinsteigen=(ToggleButton)DesignHelper.setCheckedOnToggleButton(returnview, R.id.item_dispo_paxline_togglebutton, pax.isEingestiegen());
		 		
		 		if (!isEinstieg){
		 			btneinsteigen.setVisibility(View.GONE);
		 		}
		 	 	PushDispoData pushdispodata=new PushDispoData(pax, isEinstieg, dossierview);
		 		Pair<Boolean, PushDispoData> tag=new Pair<Boolean, PushDispoData>(isEinstieg, pushdispodata);
		 		
		 		btneinsteigen.setTag(tag);
		 		btneinsteigen.setOnClickListener((View.OnClickListener)context);

		 		controller.getDesignhelper().releaseSubview();
	 		}
	 		
			return returnview;
		}

		
		private void addLinePicTextView(String entry, Drawable entryimage, Object tagobject){
			addLinePicTextView(entry, entryimage, tagobject, true);
		}
		
		/**
		 * Sets text, tag and image and always hides the extra image. It sets no click listener for
		 * either value of showclick.
		 */
		private void addLinePicTextView(String entry, Drawable entryimage, Object tagobject, boolean showclick){
			controller.getDesignhelper().setTextColorOnTextview(R.id.linePicTextText, entry);
	 		controller.getDesignhelper().getRootView().setTag(tagobject);

	 		controller.getDesignhelper().setImageColorOnImageView(R.id.linePicTextImage, entryimage);
	 		controller.getDesignhelper().getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);

		}
		
		private void addLinePicTextView(String entry, int entryimage, Object tagobject){
			addLinePicTextView(entry, entryimage, tagobject, true);
		}
		
		/**
		 * Same as the activity's resource overload, except that the listener is the adapter's
		 * context cast to OnClickListener.
		 */
		private void addLinePicTextView(String entry, int entryimage, Object tagobject, boolean showclick){
			controller.getDesignhelper().setTextColorOnTextview(R.id.linePicTextText, entry);
			

			
			controller.getDesignhelper().setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(this.context, entryimage));
			if (!showclick){
				controller.getDesignhelper().getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
			}else{
				controller.getDesignhelper().getRootView().setOnClickListener((View.OnClickListener)context);
			}
	 		controller.getDesignhelper().getRootView().setTag(tagobject);
		}

        
	}


	/**
	 * One dossier group: dsid is the key, name and laufnr come from the row with the lowest
	 * laufnr, and list holds the rows in stop order.
	 */
	class AdapterHelpClass{
		String dsid="";
		String name="";
		int laufnr;
		List<TransportbewegungPax> list=new ArrayList<TransportbewegungPax>();
	}




}
