/*
 * Builds and drives a menu list for one navigation type and one menu type, using menus cached in
 * the shared DataHandler singleton and loading them through LoadAsyncTask when none are cached.
 * The constructor stores the navigation type globally and calls initialize, which fills the
 * ListView from LoadMenuData either at once or after the download callback fires. LoadMenuData
 * builds one of five adapters, chosen by menuType, and registers this object as click listener.
 * onItemClick then acts on the clicked row's tag, which may be a push Code, a Menu or a
 * SingleLine. Shared state lives in DataHandler (current menu per navigation type, dossier, tour
 * operator) and in the "Menu_pref" preferences.
 */
package ch.tourdata.design.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.ActivityWeb;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.fragment.TDBaseFragment;
import ch.tourdata.design.tln.ActivityPersonalGroupList;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.adapter.AdapterInfoString;
import ch.tourdata.elnevan.adapter.AdapterMenuList;
import ch.tourdata.elnevan.adapter.AdapterMenuList2;
import ch.tourdata.elnevan.design.ActivityMenu;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.LoadAsyncTask;

import java.util.ArrayList;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.Dossier;
import elnevan.tourdata.ch.tdobjekt.Menu;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.SingleLine;

@SuppressLint("NewApi")
public class MenuController implements AdapterView.OnItemClickListener{
	private static final String PREFERENCE = "Menu_pref";
	private static final String MENU_TYPE = "menutype";

	public static final int ROOT = 0;
	private ListView listmenu;
	/**
	 * Starts at 4200 but the constructor always overwrites it; it keys every menu lookup in
	 * DataHandler.
	 */
	private int navigationTyp = 4200;
	private View mainView = null;	
	/**
	 * The Activity or Fragment hosting the menu; getContext derives the Android context from it on
	 * every call.
	 */
	private Object visuelObject = null;
	private ActionHandler actionHandler = null;
	private int menuType;
	/**
	 * The navigation type is pushed into DataHandler before initialize, so any code reading it
	 * during the load already sees this controller's value.
	 */
	public MenuController(Object visuelObject, View mainView, int NavigationTyp, int MenuType){
		this.visuelObject =visuelObject;
		this.mainView = mainView;
		navigationTyp = NavigationTyp;
		DataHandler.getInstance().setMenuNaviTyp(navigationTyp);
		menuType = MenuType;
		initialize();
	}
	public void reloadMenus(){
		initialize();
	}
	

	/**
	 * Without a ListView found in mainView, listmenu stays null and LoadMenuData cannot show
	 * anything.
	 */
	private  void initialize(){
		if(this.mainView != null)
			listmenu = (ListView) mainView.findViewById(R.id.listeMenu);
		// A null menu list means nothing is cached yet for this navigation type, so the list is
		// filled later from the download callback.
		if(DataHandler.getInstance().getMenu(navigationTyp) == null){
			LoadInfo(false);			
		}
		else
			LoadMenuData();
	}

	private void LoadMenuData() {
		// Recreated on every rebuild; onItemClick relies on it, so clicks work only after
		// LoadMenuData has run once.
		actionHandler =new ActionHandler(getContext());
		AdapterMenuList2 menuAdapter;
		AdapterMenuList list;
		AdapterInfoString infoAdapter;
		switch (menuType) {
			case 100:
				//Logik für Haupmenu
				list = new AdapterMenuList(getContext(), R.layout.menu_zeile, DataHandler.getInstance().getActMenu(navigationTyp).getListMenu());
				listmenu.setOnItemClickListener(this);
				listmenu.setAdapter(list);
				break;
			// Root list mixes push messages and menus in one adapter; the row tag type later tells
			// onItemClick which is which.
			case ROOT:
				//Logik für das Rootmenu (Push-Meldungen und Menüs)
				List<TdBuffer> listmenu2 = new ArrayList<TdBuffer>();
					
				// Only navigation type 4211 shows push messages; they come first, newest first
				// because of the "datum desc" ordering.
				if(navigationTyp == 4211){
					DatabaseHelper helper = new DatabaseHelper();
					Cursor cursor = null;
					cursor = helper.select(new Code(),  " CODEART = " + String.valueOf(Code.PUSH_CODEART), "datum desc");
					if(cursor != null){
						while (cursor.moveToNext()) {
							listmenu2.add(new Code(cursor, helper));
						}
						cursor.close();
					}					
				}
				
				// Without a dossier the customer-address entry is dropped, because case 3 has no
				// dossier partner to show; e.g. menus [A, customer address, B] become [A, B].
				if(DataHandler.getInstance().getDossier() == null){
					for (Menu menu : DataHandler.getInstance().getMenu(navigationTyp)) {
						if(menu.getTyp() != Menu.MENU_KUNDENADRESSE)
							listmenu2.add(menu);
					}
				}else{					
					for (Menu menu : DataHandler.getInstance().getMenu(navigationTyp)) {
						listmenu2.add(menu);
					}
				}
				menuAdapter = new AdapterMenuList2(getContext(), R.layout.menu_zeile3, listmenu2);
				listmenu.setOnItemClickListener(this);
				listmenu.setAdapter(menuAdapter);		
				break;
			// Cases 1 to 3 match the values addPref writes in onItemClick for address, tour
			// operator and customer-address menus; each shows the partner or address lines, and
			// nothing is shown when the source is null.
			case 1:
				//Adresse		
				Menu actMenu =  DataHandler.getInstance().getActMenu(navigationTyp);
				if(actMenu != null && actMenu.getAdresse() != null){
					infoAdapter = new AdapterInfoString(getContext(), R.layout.menu_zeile, actMenu.getAdresse().getLines());
					listmenu.setAdapter(infoAdapter);
					listmenu.setOnItemClickListener(this);
				}
				break;
			case 2:
				//Veranstalter
				if(DataHandler.getInstance().getTourOperator().getPartner() != null){
					infoAdapter = new AdapterInfoString(getContext(), R.layout.menu_zeile, DataHandler.getInstance().getTourOperator().getPartner().getLines());
					listmenu.setAdapter(infoAdapter);
					listmenu.setOnItemClickListener(this);
				}					
				break;
			case 3:
				//Dossier
				Dossier dossier = DataHandler.getInstance().getDossier();
				if(dossier != null && dossier.getPartner() != null){					
					infoAdapter = new AdapterInfoString(getContext(), R.layout.menu_zeile, dossier.getPartner().getLines());
					listmenu.setAdapter(infoAdapter);
					listmenu.setOnItemClickListener(this);
				}					
				break;
		}
	}
	
	/**
	 * With withDossier true, the dossier download runs first and its callback always starts the
	 * info download, whatever its success; only the info download decides whether the list is
	 * shown.
	 */
	public void LoadInfo(Boolean withDossier){
		LoadAsyncTask.RootListener listener =  new LoadAsyncTask.RootListener(){
			@Override
			public void onDownloadComplete(boolean success) {					
				if(withDossier){
					LoadInfo(false);
				}
				else if(success){
					// A successful download with an empty or null menu list still counts as "no
					// information" and shows a toast instead of the list.
					if(DataHandler.getInstance().getMenu(navigationTyp) != null && DataHandler.getInstance().getMenu(navigationTyp).size() > 0){
						LoadMenuData();							
					}else{
						Toast.makeText(getContext(), "Es sind keine Information vorhanden", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getContext(), "Informationen konnten nicht geladen werden", Toast.LENGTH_LONG).show();
				} 
			}
			@Override
			public void getReturnToastMessage(String returnTostMessage, int length) {
				Toast.makeText(getContext(), returnTostMessage, length).show();
			}
		};
		if(withDossier){
			new LoadAsyncTask(listener, getContext(), LoadAsyncTask.E_LoadType.Dossier).execute();
		}else
			new LoadAsyncTask(listener, getContext(), LoadAsyncTask.E_LoadType.Info).execute();        
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Push messages are removed only after the user confirms; the list is then cleared and
		// rebuilt from the database so the deleted row disappears.
		if(view.getTag() != null && view.getTag().getClass() == Code.class){
			new AlertDialog.Builder(getContext())
		    .setTitle(R.string.News)
		    .setMessage(R.string.NewsEntfernen)
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setPositiveButton(R.string.entfernen, new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which) {
		        	Code tag =(Code) view.getTag();
		        	new DatabaseHelper().delete(tag);
		        	listmenu.setAdapter(null);
		        	listmenu.setOnItemClickListener(null);
		        	LoadMenuData();
		        }})
		     .setNegativeButton(R.string.zurueck, null).show();
		}
		else if(view.getTag().getClass() == Menu.class){
			Menu tag = (Menu) view.getTag();
			// Remembers the current menu of the clicked entry's main menu before the clicked entry
			// becomes current, so the PDF case can restore it.
			Menu actMenu  = DataHandler.getInstance().getActMenu(tag.getMainmenu());
			DataHandler.getInstance().setActMenu(tag);
			if ( tag != null){
			switch (tag.getTyp()) {
			case Menu.MENU_ADRESSE:				
				intent = new Intent(getContext(), ActivityMenu.class);
				// Address-type entries record which detail view the next ActivityMenu should
				// build, then open it through the shared intent at the end.
				addPref(1);
				break;
			case Menu.MENU_VERANSTALTERADRESSE:
				intent = new Intent(getContext(), ActivityMenu.class);
				addPref(2);
				break;
			case Menu.MENU_KUNDENADRESSE:
				intent = new Intent(getContext(), ActivityMenu.class);
				addPref(3);
				break;
			case Menu.MENU_HALTEORT:
				//Places Anzeigen
				if(tag.getHalteort() != null){
					String adresse = tag.getHalteort().getMapLink();
					if(adresse.length() > 0)
						actionHandler.openMaps(adresse);
				}					
				break;
			case Menu.MENU_PDF:
				//PDF öffnen
				actionHandler.openPDF(tag.getPdf());			
				// Opening a PDF leaves this screen in place, so the previous current menu is
				// restored instead of keeping the PDF entry.
				DataHandler.getInstance().setActMenu(actMenu);
				break;
			case Menu.MENU_WEB:
				//Datei im WebView anzeigen
				if(! tag.getPdf().isEmpty()){
					Intent i =  new Intent(getContext(), ActivityWeb.class);
					i.putExtra("viewtype", ActivityWeb.WWW);
					String path = "file://" + getContext().getFilesDir().getAbsoluteFile() + "/" + tag.getPdf();
					i.putExtra("viewparam", path);
					getContext().startActivity(i);
				}							
				break;
			case Menu.MENU_CHAUFFEURE:
				//Personliche Gruppierung
				intent = new Intent(getContext(), ActivityPersonalGroupList.class);
				intent.putExtra(""
						+ "title", getContext().getResources().getString(R.string.PersonalGruppierung));
				break;
			case Menu.MENU_URL:
				//Zusatzinformation im WebView anzeigen
				if(!tag.getMpZusInfo().isEmpty()){
					intent = new Intent(getContext(), ActivityWeb.class);
					intent.putExtra("viewtype", ActivityWeb.WWW);
					intent.putExtra("viewparam", tag.getMpZusInfo());
				}
				break;
			case Menu.MENU_MENULISTEN:
				intent = new Intent(getContext(), ActivityMenu.class);
				addPref(100);
				break;
			default:
				break;
			}			
			if(intent != null)
				getContext().startActivity(intent);
		}
		}else if(view.getTag().getClass() == SingleLine.class){
			SingleLine tag = (SingleLine) view.getTag();

			if(tag != null){
				Partner partner = null;
				// Telephone, mobile, mail and web actions need the Partner stored in the line's
				// own tag; other tag types leave partner null and those actions do nothing.
				if(tag.getTag() != null && tag.getTag().getClass() == Partner.class)
					partner = (Partner) tag.getTag();

				switch (tag.getLineType()) {
				case Telefon:
					if(partner != null && partner.getTelefon().length() > 0)
						actionHandler.call(partner.getTelefon());
					break;
				case Mobile:			
					if(partner != null && partner.getMobile().length() > 0)
						actionHandler.call(partner.getMobile());
					break;
				case Email:
					if(partner != null && partner.getEmail().length() > 0)
						actionHandler.sendMail(partner.getEmail());
					break;
				case Home:
					if(partner != null && partner.getWww() != null && partner.getWww().length() > 0)
						actionHandler.openwww(partner.getWww());
					break;
				case Adresse:
					//Adresse
					if(DataHandler.getInstance().getActMenu(navigationTyp).getTyp() == Menu.MENU_KUNDENADRESSE){
						if(DataHandler.getInstance().getDossier() != null && DataHandler.getInstance().getDossier().getPartner() != null){
							String adresse= DataHandler.getInstance().getDossier().getPartner().getMapLink();
							if(adresse.length() > 0)
								actionHandler.openMaps(adresse);
						}
					}else if(DataHandler.getInstance().getActMenu(navigationTyp).getTyp() == Menu.MENU_VERANSTALTERADRESSE){
						if(DataHandler.getInstance().getTourOperator().getPartner() != null){
							String adresse= DataHandler.getInstance().getTourOperator().getPartner().getMapLink();
							if(adresse.length() > 0)
								actionHandler.openMaps(adresse);
						}
					}						
					else if(DataHandler.getInstance().getActMenu(navigationTyp).getAdresse() != null){
					String adresse =DataHandler.getInstance().getActMenu(navigationTyp).getAdresse().getMapLink();
					if(adresse.length() > 0)
						actionHandler.openMaps(adresse);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Matches only when the direct superclass is exactly Activity, Fragment or TDBaseFragment, or
	 * the class is exactly ActivityDrawer; deeper subclasses and any other object yield null.
	 */
	@SuppressLint("NewApi")
	private Context getContext(){
		
		if( visuelObject.getClass().getSuperclass() == Activity.class ) {
            return (Context) visuelObject;
        }
		else if ((visuelObject.getClass().getSuperclass() == Fragment.class ||
				  visuelObject.getClass().getSuperclass() == TDBaseFragment.class     ) ) {            
            return ((Fragment)visuelObject).getActivity();
        }
		else if ( visuelObject.getClass() == ActivityDrawer.class) {
            return (Context) visuelObject;
        }
		else
			return null;

	}
	/**
	 * apply writes to disk in the background, but the in-memory value is updated at once, so an
	 * activity started right after this call reads the new menu type.
	 */
	private void addPref(int menutype){
		SharedPreferences sp = getContext().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor e;
		e = sp.edit();
		e.putInt(MENU_TYPE, menutype);
		e.apply();
	}
}
