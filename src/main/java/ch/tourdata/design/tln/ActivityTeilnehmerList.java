package ch.tourdata.design.tln;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.SearchableAdapterMobileTeilnehmer;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;

@SuppressLint("NewApi")
public class ActivityTeilnehmerList extends AppCompatActivity {

	ListView listView;
	SearchableAdapterMobileTeilnehmer searchAdapter;

	List<IMobileTeilnehmer> dataArray = null;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dispo_teilnehmerlist);

	}

	@Override
	protected void onPause() {
		// Saves the shared DataHandler state each time the screen leaves the foreground; onResume
		// restores it with loadState.
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// -- wieder alle Daten herstellen
		DataHandler.getInstance().loadState(this);
		// Runs after loadState so the participant list is read from the restored state. The list
		// and the adapter are rebuilt on every resume.
		initialize();
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Get the ActionBar here to configure the way it behaves.

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.Teilnehmerliste);

		getMenuInflater().inflate(R.menu.searchmenu, menu);

		// associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		searchView.setIconifiedByDefault(true);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			/**
			 * Called when the query text is changed by the user.
			 *
			 * @return false if the SearchView should perform the default
			 * action of showing any suggestions if available,
			 * true if the action was handled by the listener.
			 */
			@Override public boolean onQueryTextChange(String newText) {
				// Filtering goes through the adapter's Filter. Returning true keeps the SearchView
				// from showing its own suggestions.
				searchAdapter.getFilter().filter(newText);
				return true;
			}

			/**
			 * Called when the user submits the query. This could be
			 * due to a key press on the keyboard or due to pressing a
			 * submit button.
			 * The listener can override the standard behavior by
			 * returning true
			 * to indicate that it has handled the submit request.
			 * Otherwise return false to
			 * let the SearchView handle the submission by launching
			 * any associated intent.
			 *
			 * @param query the query text that is to be submitted
			 *
			 * @return true if the query has been handled by the listener,
			 * false to let the SearchView perform the default
			 * action.
			 */
			@Override public boolean onQueryTextSubmit(String query) {
				searchAdapter.getFilter().filter(query);
				return true;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	private void initialize() {

		// The current Einsatz is both the receiver and the first argument. The current transport
		// movement is passed along, and the result becomes the adapter's data.
		this.dataArray = DataHandler.getInstance().getAktuellerEinsatz().getListAlleTeilnehmer(
				DataHandler.getInstance().getAktuellerEinsatz(), DataHandler.getInstance().getCurrentTransportBewegung());

		loadData();
	}

	private void loadData() {
		listView = (ListView) findViewById(R.id.listview);

		searchAdapter = new SearchableAdapterMobileTeilnehmer(this, dataArray);

		listView.setAdapter(searchAdapter);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> av, View item, int pos, long id) {

				// Reads the item from the adapter rather than from dataArray, because after
				// filtering the position refers to the shown list.
				IMobileTeilnehmer iTN = (IMobileTeilnehmer) searchAdapter.getItem(pos);
				Intent intent = new Intent(ActivityTeilnehmerList.this, ActivityTeilnehmerInfo.class);

				// The intent carries no extras. The chosen participant is handed over through the
				// DataHandler singleton, so it has to be set before startActivity.
				DataHandler.getInstance().setiMobileTeilnehmer(iTN);
				ActivityTeilnehmerList.this.startActivity(intent);

			}
		});
	}
}
