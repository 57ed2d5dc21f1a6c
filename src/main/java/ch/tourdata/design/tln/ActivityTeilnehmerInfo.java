/*
 * Shows the details of the participant entry held by DataHandler and lets the user call or text
 * it, or load its dossier. On every resume DataHandler state is loaded, initialize builds a
 * TeilnehmerController over the selected entry, and loadData clears the layout and refills it
 * through the controller. Clicks are routed by view. A button starts an asynchronous dossier load
 * that opens ActivityOverview on success. Other views carry an SMS or PHONE tag, optionally
 * followed by a number.
 */
package ch.tourdata.design.tln;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.design.classes.TeilnehmerController;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.design.ActivityOverview;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;

public class ActivityTeilnehmerInfo extends AppCompatActivity implements View.OnClickListener
{

	private TeilnehmerController teilnehmerController;
	private TdActionBar actionbar;
	
	IMobileTeilnehmer pax = null;
	
	private LoadAsyncTask task = null;
	private LoadAsyncTask.RootListener dcl = null;
	
	private DesignHelper designHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_teilnehmerinfo);
	}

	@Override
	protected void onResume()
	{
		// Loading state comes first because initialize reads the selected entry from DataHandler.
		// initialize and loadData run on each resume, so the screen is rebuilt when returning from
		// another activity.
		DataHandler.getInstance().loadState(this);
		initialize();
		loadData();
		
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean ret = super.onCreateOptionsMenu(menu);

		actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);

		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// actionbar comes from onCreateOptionsMenu; items that TdActionBar handles return false.
		if (!actionbar.itemSelected(item))
			return super.onOptionsItemSelected(item);
		else
			return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	private void initialize()
	{
		designHelper = new DesignHelper(R.id.dispotlninfolayout,this);
		pax = DataHandler.getInstance().getiMobileTeilnehmer();
		
		teilnehmerController = new TeilnehmerController(designHelper, pax);
		
		setTitle(teilnehmerController.GetTitel());
	}


	private void loadData(){
		
		((ViewGroup) designHelper.getRootView()).removeAllViews();
		designHelper.createHeader(teilnehmerController.GetSubTitel());
		
		teilnehmerController.startFillTlnInformation();
		
		AppCompatButton buttonLoadDossierDetails = (AppCompatButton) findViewById(R.id.dispotlninfodetailbutton);
		
		// In the chauffeur app the dossier button is hidden; otherwise it is labelled and routed
		// to onClick.
		if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
		{
			buttonLoadDossierDetails.setVisibility(View.GONE);
		}
		else
		{
			buttonLoadDossierDetails.setText("Dossier detail laden");
			buttonLoadDossierDetails.setOnClickListener(this);
		}
	}


	@Override
	public void onClick(View v)
	{
		// Any AppCompatButton reaching this listener starts the dossier load, not only the detail
		// button.
		if(v instanceof AppCompatButton)
		{
			LoadDossier();
		}
		else 
		{
			ActionHandler handler = new ActionHandler(this);
			
			// A bare "SMS" or "PHONE" tag uses the controller's pax number. Such a tag also passes
			// the startsWith check below, but removing the prefix leaves an empty number there, so
			// nothing is sent twice.
			if(v.getTag().toString().equals("SMS"))
			{
				if(teilnehmerController.getPax() != null)
				{
				String mobile = teilnehmerController.getPax().getTelNr();
				handler.perpareSms(mobile, "");
				}
			}
			else if(v.getTag().toString().equals("PHONE"))
			{
				v.getParent();
				
				if(teilnehmerController.getPax() != null)
				{
				handler.call(teilnehmerController.getPax().getTelNr());
				}
			}

			
			// tags may carry the number after the action prefix
			if(v.getTag().toString().startsWith("SMS"))
			{
				
				// Example: tag "SMS123" leaves "123" for the message; replace removes every "SMS"
				// in the tag, not only the prefix.
				String phone = v.getTag().toString().replace("SMS","");
			
				if(!phone.isEmpty())
				{
					handler.perpareSms(phone, "");
				}
			}
			else if(v.getTag().toString().startsWith("PHONE"))
			{
				String phone = v.getTag().toString().replace("PHONE","");
				
				if(!phone.isEmpty())
				{
					handler.call(phone);
				}

			}
		
		}
	
	}
	
	private void LoadDossier()
	{
		// Progress shows until the callback, which turns it off first, whatever the outcome.
		teilnehmerController.changeProgress(true);
	
		dcl = new LoadAsyncTask.RootListener()
		{
		
			@Override
			public void onDownloadComplete(boolean successful)
			{
				teilnehmerController.changeProgress(false);
				
				if (successful)
				{
					Intent intent = new Intent(ActivityTeilnehmerInfo.this, ActivityOverview.class);

					ActivityTeilnehmerInfo.this.startActivity(intent);
				}
				else
				{
					if (task != null && task.hasError())
					{
						dcl.getReturnToastMessage(task.getErrorText(), Toast.LENGTH_LONG);
					}
				}
			}
		
			@Override
			public void getReturnToastMessage(String message, int length)
			{
				Toast.makeText(ActivityTeilnehmerInfo.this, message, length).show();
			}
		};
		
		// The dossier is requested with the tour operator's mandant and the controller's name and
		// dsid.
		task = new LoadAsyncTask(dcl, this, LoadAsyncTask.E_LoadType.DossierFromTLN,
				DataHandler.getInstance().getTourOperator().getPaMandant(), teilnehmerController.getName(), teilnehmerController.getDsid() );
		task.execute();
		
	}
	
}
