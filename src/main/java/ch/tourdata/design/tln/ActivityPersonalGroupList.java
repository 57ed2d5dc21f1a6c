/*
 * Shows the distinct person functions of all loaded chauffeurs as a list, headed by an "all"
 * entry, and opens the personnel list filtered by the tapped function. onCreate seeds the list
 * with that entry and starts an asynchronous chauffeur load. The load's callback adds the
 * functions and only then attaches the adapter and click listener. A tap passes view type 1, a
 * title and the function as extras to ActivityPersonalList, which treats the "all" string as no
 * filter.
 */
package ch.tourdata.design.tln;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.adapter.AdapterPersonFunktionGroup;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdActionBar;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Partner;

@SuppressLint("NewApi")
public class ActivityPersonalGroupList extends AppCompatActivity implements AdapterView.OnItemClickListener {

	
	private TdActionBar actionbar;
	ListView listView;
	
	List<String> listfunktionen = null;
	LoadAsyncTask2.RootListener dcl = null;
	LoadAsyncTask2 task = null;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dispo_teilnehmerlist);
		initialize();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// actionbar is created in onCreateOptionsMenu; an item that TdActionBar handles returns
		// false, and any other item goes to the default handling.
		if (!actionbar.itemSelected(item) )
		return super.onOptionsItemSelected(item);
		else
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		actionbar = new TdActionBar(this,menu,TdActionBar.E_MenuType.OnlyBack);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	private void initialize()
	{
		
		// The "all" entry is added before the load starts, so it sits at position 0, ahead of
		// every loaded function.
		if(listfunktionen == null)
			listfunktionen = new ArrayList<String>();
			
		listfunktionen.add(this.getResources().getString(R.string.alle));
		this.getSupportActionBar().setTitle(this.getResources().getString(R.string.PersonalGruppierung));
		
		listView = (ListView) findViewById(R.id.listview);
		
		
		loadChauffeurGruppen();
	}

	private void loadChauffeurGruppen()
	{
		dcl = new LoadAsyncTask2.RootListener() {
			
			@Override
			public void onDownloadComplete(boolean successful) {
				if(successful)
				{
					List<Partner> chflist = (List<Partner>) task.getReturnValue();
					
					// collect each distinct, non-empty person function once
					for (Partner chauffeur : chflist) 
					{
						if(!chauffeur.getPersonFunktion().isEmpty() && !listfunktionen.contains(chauffeur.getPersonFunktion()))
							listfunktionen.add(chauffeur.getPersonFunktion());
					}
					
					initializeAfterListLoad();
				}
				else
				{
					// A failed load without an error text shows nothing and leaves the list
					// without an adapter.
					if(task != null && task.hasError())
					{
						 dcl.getReturnToastMessage(task.getErrorText(), Toast.LENGTH_LONG);
					}
				}				
			}
			
			@Override
			public void getReturnToastMessage(String message, int length) {

				Toast.makeText(ActivityPersonalGroupList.this, message, length).show();
			}
		};
		
		task = new LoadAsyncTask2(dcl, this, LoadAsyncTask2.E_LoadType2.LoadChauffeure);
		task.execute();
	}
	
	private void initializeAfterListLoad()
	{
		try {
			
			// The adapter is attached only here, after the load, so the list stays empty until the
			// callback runs; any exception shows a toast and leaves the activity.
			AdapterPersonFunktionGroup adapter = new AdapterPersonFunktionGroup(this, R.layout.menu_zeile2, listfunktionen);
			
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);			 
		} catch (Exception e) {
			Toast.makeText(this, "Bitte versuchen sie die Liste nochmals zu starten." + e.getMessage(), Toast.LENGTH_SHORT).show();
			onBackPressed();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The tapped row's tag is taken as the function string. With "X" the title becomes the
		// chauffeur list title followed by " (X)"; with an empty tag it stays plain.
		String funktion = (String) view.getTag();
		String title = getResources().getString(R.string.Chauffeurliste);
		
		if(!funktion.isEmpty())
			title = title + " (" + funktion + ")";

		Intent intent = new Intent(this,ActivityPersonalList.class);

		intent.putExtra("viewtype", 1);
		intent.putExtra("title", title);
		intent.putExtra("subtitel", funktion);
	
		startActivity(intent);
	}

}
