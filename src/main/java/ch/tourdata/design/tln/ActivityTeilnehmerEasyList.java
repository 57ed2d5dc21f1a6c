/*
 * Shows a searchable list of participants or chauffeurs, chosen by a list type stored in shared
 * preferences, and opens ActivityTeilnehmerInfo for a tapped entry. The list is rebuilt on every
 * resume. DataHandler state is loaded first; initialize then either copies DataHandler's
 * participant list or starts an asynchronous chauffeur load, and loadata attaches a new
 * searchAdapter. On pause DataHandler saves its state, and the tapped entry is handed over through
 * DataHandler.
 */
package ch.tourdata.design.tln;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.SearchableAdapterMobileTeilnehmer;
import ch.tourdata.utils.LoadAsyncTask2;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;

@SuppressLint("NewApi")
public class ActivityTeilnehmerEasyList extends AppCompatActivity implements AdapterView.OnItemClickListener {

	
	ListView listView;
	SearchableAdapterMobileTeilnehmer searchAdapter;
	
	/**
	 * Preference file name and key for the list type; this class only reads them.
	 */
	public static final String PREFERENCE = "TlnEasyList_pref";
	public static final String LIST_TYPE = "listtype";
	
	public static final int CHAUFFEURLISTE = 1;
	public static final int TEILNEHMERLISTE = 2;
	
	
	List<IMobileTeilnehmer> dataArray = null;
	List<IMobileTeilnehmer> listpax = null;

	LoadAsyncTask2.RootListener dcl = null;
	LoadAsyncTask2 task = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_teilnehmerlist);
	
	}
	
	@Override
	protected void onPause() {
		// Saving here pairs with loadState in onResume, which runs each time the activity comes
		// back.
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		// loadState comes before initialize because initialize reads DataHandler's participant
		// list.
		DataHandler.getInstance().loadState(this);
		initialize();
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setTitle(R.string.Teilnehmerliste);
		getMenuInflater().inflate(R.menu.searchmenu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String newText) {
						// Filters through whichever adapter loadata set last.
						searchAdapter.getFilter().filter(newText);

						return true;
				}

				@Override
				public boolean onQueryTextSubmit(String query) {
						searchAdapter.getFilter().filter(query);

						return true;
				}
		});

		return super.onCreateOptionsMenu(menu);
	}
	
	private void initialize()
	{
		
		
		listView = (ListView) findViewById(R.id.listview);
		
		SharedPreferences prefs = getSharedPreferences(PREFERENCE,0);
		
		// A missing key gives -1. Only CHAUFFEURLISTE loads chauffeurs; any other value, including
		// TEILNEHMERLISTE and -1, shows DataHandler's list.
		int listtype = prefs.getInt(LIST_TYPE, -1);
				
		if(listtype == CHAUFFEURLISTE)
			loadChauffeure();
		else
		{
			List<IMobileTeilnehmer> list = DataHandler.getInstance().getListMobileTeilnehmer();
			listpax = new ArrayList<IMobileTeilnehmer>(list);
			dataArray = listpax;
			// A new adapter is created on each resume and replaces the previous one along with
			// its filter state; the chauffeur list gets its adapter once it is loaded.
			loadata();
		}
	}
	
	private void loadata()
	{
		searchAdapter = new SearchableAdapterMobileTeilnehmer(this, dataArray);
		 listView.setAdapter(searchAdapter);
		 listView.setTextFilterEnabled(true);
		 listView.setOnItemClickListener(this);
	}
	
	private void loadChauffeure()
	{
		dcl = new LoadAsyncTask2.RootListener() {
			
			@Override
			public void onDownloadComplete(boolean successful) {
				if(successful)
				{
					// The loaded list replaces dataArray directly, without the copy the
					// participant path makes; loadata then builds the adapter on it.
					dataArray = (List<IMobileTeilnehmer>) task.getReturnValue();
					loadata();
				}
				else
				{
					// A failure without error text shows nothing.
					if(task != null && task.hasError())
					{
						 dcl.getReturnToastMessage(task.getErrorText(), Toast.LENGTH_LONG);
					}
				}
			}
			
			@Override
			public void getReturnToastMessage(String message, int length) {
				Toast.makeText(ActivityTeilnehmerEasyList.this, message, length).show();
			}
		};
		
		task = new LoadAsyncTask2(dcl, this, LoadAsyncTask2.E_LoadType2.LoadChauffeure);
		task.execute();
	}
	
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The entry is stored in DataHandler before the start, because ActivityTeilnehmerInfo
		// reads it from there in initialize.
		IMobileTeilnehmer pax = (IMobileTeilnehmer) searchAdapter.getItem(position);
		
		Intent intent = new Intent(this,ActivityTeilnehmerInfo.class);
		DataHandler.getInstance().setiMobileTeilnehmer(pax);
		
		startActivity(intent);
		
	}

}
