/*
 * Shows a searchable list of participants or chauffeurs and acts on a tapped entry. initialize
 * picks the source from the intent extras. View type CHAUFFEURLISTE starts an asynchronous
 * chauffeur load narrowed by the subtitle as function filter. Without a view type it takes a list
 * posted as a sticky EventBus event or, lacking one, the list held by DataHandler. Both paths end
 * in initializeAfterListLoad, which creates searchAdapter, the adapter that the menu's search view
 * filters through.
 */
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
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.SearchableAdapterMobileTeilnehmer;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.Partner;

@SuppressLint("NewApi")
public class ActivityPersonalList extends AppCompatActivity
{

	ListView listView;
	SearchableAdapterMobileTeilnehmer searchAdapter;

	/**
	 * Extra keys read by initialize; ActivityPersonalGroupList sets them with the same literal
	 * strings.
	 */
	public static final String TITLE = "title";
	public static final String SUBTITEL = "subtitel";
	public static final String VIEWTYPE = "viewtype";

	public static final int CHAUFFEURLISTE = 1;
	public static final int TEAMCHAUFFEUR = 2;

	List<IMobileTeilnehmer> dataArray = null;
	List<IMobileTeilnehmer> listpax = null;

	LoadAsyncTask2.RootListener dcl = null;
	LoadAsyncTask2 task = null;
	
	ActionHandler actionHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispo_teilnehmerlist);
		
		initialize();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getMenuInflater().inflate(R.menu.searchmenu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(true);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(String newText)
			{
				// searchAdapter is null until a list is loaded, and the menu can be created before
				// that, so typing before then is ignored.
				if (searchAdapter != null)
					searchAdapter.getFilter().filter(newText);

				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query)
			{
				if (searchAdapter != null)
					searchAdapter.getFilter().filter(query);

				return true;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	private void initialize()
	{
		// Without a title extra the default participant list title is used.
		if (getIntent().getExtras().containsKey(TITLE))
			getSupportActionBar().setTitle(getIntent().getExtras().getString(TITLE));
		else
			getSupportActionBar().setTitle(R.string.Teilnehmerliste);

		listView = (ListView) findViewById(R.id.listview);

		listView.setDividerHeight(0);
		// and set the default divider to null too.
		listView.setDivider(null);
		
		actionHandler = new ActionHandler(this);

		// Only view type CHAUFFEURLISTE starts a load; if the key holds another value, no adapter
		// is set up.
		if (getIntent().getExtras().containsKey(VIEWTYPE))
		{
			if (getIntent().getExtras().getInt(VIEWTYPE) == CHAUFFEURLISTE)
			{
				boolean hasSubtitel = getIntent().getExtras().containsKey(SUBTITEL);
				// A missing subtitle becomes "", which loadChauffeure treats like "all" and so
				// keeps every chauffeur.
				String subtitel = (hasSubtitel) ? getIntent().getExtras().getString(SUBTITEL) : "";
				loadChauffeure(subtitel);
				return;
			}
		}
		else
		{
			// Removing the sticky event hands the list over once. Storing it in DataHandler lets
			// later reads of getListMobileTeilnehmer find the same list when no event is posted.
			List<IMobileTeilnehmer> list = (List<IMobileTeilnehmer>) EventBus.getDefault().removeStickyEvent(ArrayList.class);

			if (list == null)
				list = DataHandler.getInstance().getListMobileTeilnehmer();
			else
				DataHandler.getInstance().setListMobileTeilnehmer(list);

			// The copy gives the adapter its own list, apart from the one DataHandler holds.
			listpax = new ArrayList<IMobileTeilnehmer>(list);
			dataArray = listpax;

			initializeAfterListLoad();

		}

	}

	private void initializeAfterListLoad()
	{

		try
		{
			searchAdapter = new SearchableAdapterMobileTeilnehmer(this, dataArray);
			listView.setAdapter(searchAdapter);
			listView.setTextFilterEnabled(true);
			TdLog.logI("PList 08");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
				{
					IMobileTeilnehmer pax = (IMobileTeilnehmer) searchAdapter.getItem(position);

					// Partners are checked first; tapping one with an empty mobile number does
					// nothing.
					if (pax instanceof Partner)
					{
						Partner partner = (Partner) pax;

						if (!partner.getMobile().isEmpty())
						{
							actionHandler.call(partner.getMobile());
						}
					}
					else if (pax instanceof Chauffeur)
					{
						// Chauffeurs are handed over through DataHandler, which
						// ActivityTeilnehmerInfo reads in initialize; any other entry goes as a
						// sticky EventBus event.
						Intent intent = new Intent(ActivityPersonalList.this, ActivityTeilnehmerInfo.class);
						DataHandler.getInstance().setiMobileTeilnehmer(pax);

						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(ActivityPersonalList.this, ActivityTeilnehmerInfo.class);
						EventBus.getDefault().postSticky(pax);

						startActivity(intent);
					}
				}
			});
		}
		catch (Exception e)
		{
			// Any failure while setting up the adapter shows a toast and leaves the activity.
			Toast.makeText(this, "Bitte versuchen sie die Liste nochmals zu starten." + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			onBackPressed();
		}

	}

	private void loadChauffeure(final String funktionsfilter)
	{

		dcl = new LoadAsyncTask2.RootListener()
		{

			@Override
			public void onDownloadComplete(boolean successful)
			{
				if (successful)
				{
					TdLog.logI("PList 09");
					List<IMobileTeilnehmer> chflist = (List<IMobileTeilnehmer>) task.getReturnValue();

					// Example: filter "B" over functions "A", "B", "B" keeps the two "B" entries.
					// An empty filter or the "all" string keeps the loaded list as it is. Each
					// entry is cast to Partner to read its function.
					if (!funktionsfilter.isEmpty() && !funktionsfilter.equals(getResources().getString(R.string.alle)))
					{
						if (listpax == null)
							listpax = new ArrayList<IMobileTeilnehmer>();

						for (IMobileTeilnehmer pax : chflist)
						{

							if (((Partner) pax).getPersonFunktion().equals(funktionsfilter))
								listpax.add(pax);
						}

					}
					else
						listpax = chflist;

					dataArray = listpax;
					TdLog.logI("PList 010");
					initializeAfterListLoad();
				}
				else
				{
					// An unsuccessful load without error text leaves the list without an adapter
					// and shows nothing.
					if (task != null && task.hasError())
					{
						dcl.getReturnToastMessage(task.getErrorText(), Toast.LENGTH_LONG);
					}
				}
			}

			@Override
			public void getReturnToastMessage(String message, int length)
			{
				Toast.makeText(ActivityPersonalList.this, message, length).show();
			}
		};

		task = new LoadAsyncTask2(dcl, this, LoadAsyncTask2.E_LoadType2.LoadChauffeure);
		task.execute();
	}
}
