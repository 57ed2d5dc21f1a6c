/*
 * Shows the address lines of the partner currently selected in the shared DataHandler as a list
 * and turns a tap on a line into an action. Each resume reloads the handler state, rebuilds the
 * list adapter from the partner's lines and registers the activity as the click listener. Each
 * pause saves the state again. A click reads the SingleLine stored in the row's tag, takes the
 * Partner attached to that line and, by line type, opens maps, dials, writes a mail or opens the
 * web address through ActionHandler.
 */
package ch.tourdata.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.AdapterInfoString;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.SingleLine;

/**
 * Zeigt die Adressdaten an
 */
public class ActivityAdress extends AppCompatActivity implements AdapterView.OnItemClickListener  {

	
	private TdActionBar actionbar;
	
	private ListView listmenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TdLog.logE(this.toString());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		setTitle(R.string.Adresse);
	}
	
	
	@Override
	protected void onPause() {
		DataHandler.getInstance().saveState(5);
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		// State is reloaded first because loadAdressData reads the current address from the
		// DataHandler singleton.
		DataHandler.getInstance().loadState(this);
		listmenu = (ListView) findViewById(R.id.listeMenu);
		loadAdressData();
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean r=super.onCreateOptionsMenu(menu);
		// The action bar exists only once the menu is built, and onOptionsItemSelected relies on
		// it.
		actionbar=new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
		return r;
	}

	//Wird jedesmal aufgerufen, wen ein Menuitem angeklickt wird
	// Return False = ausführen
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// TdActionBar returns true when it handled the item, and then the method returns false.
		// Any other item goes to the default handling.
		if (!actionbar.itemSelected(item)){
			// fuhrt alle Onclicks der ActionBar aus
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	
	public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
		ActionHandler ah = new ActionHandler(this);
		if (view.getTag().getClass() == SingleLine.class){
			SingleLine sl=(SingleLine) view.getTag();
			if (sl !=null){
				// p stays null unless the line's tag is exactly a Partner, and then none of the
				// cases below acts.
				Partner p=null;
				if (sl.getTag()!=null)
					if (sl.getTag().getClass() == Partner.class)
						p=(Partner) sl.getTag();
				// The line type picks the partner field and the action. An Email line with an
				// empty address string does nothing.
				switch (sl.getLineType()) {
				case Adresse:
					if (p!=null)
						if (p.getMapLink().length()>0)
							ah.openMaps(p.getMapLink());
					break;
				case Telefon:
					 if (p!=null)
						 if (p.getTelefon().length()>0)
							ah.call(p.getTelefon());
					break;
				case Mobile:
					if (p!=null)
						if (p.getMobile().length()>0)
							ah.call(p.getMobile());
					break;
				case Email:
					 if (p!=null)
						 if (p.getEmail().length()>0)
							 ah.sendMail(p.getEmail());
					break;
				case Home:
					if (p!=null)
						if (p.getWww()!=null && p.getWww().length()>0)
							ah.openwww(p.getWww());
				// Home continues into default, which only breaks.
				default:
					break;
				}
			}
		}
	}
	
	
	
	private void loadAdressData() {
		Partner p = DataHandler.getInstance().getCurrentAdr();
		
		AdapterInfoString adap = new AdapterInfoString(this, R.layout.menu_zeile, p.getLines());
		listmenu.setAdapter(adap);
		listmenu.setOnItemClickListener(this);
	}
}
