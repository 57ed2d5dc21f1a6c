/*
 * Builds the options menu and action bar for one screen, then handles the taps made in that menu.
 * The constructor inflates a shared menu resource and finds the AppCompat support bar, or the
 * platform bar when there is none. It sets the logo and home display, then removes items by menu
 * type, app type and dossier state, so each screen keeps only its own subset. The activity must
 * pass its menu selections to itemSelected, which acts on the item id. What refresh does there
 * depends on the menu type stored at construction.
 */
package ch.tourdata.utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import ch.tourdata.connect.ContextHolder;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.ActivityNeuesDossier;
import ch.tourdata.design.R;
import ch.tourdata.design.TDDesignConfigurator;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.sql.DatabaseInformation.E_AppType;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.design.ActivityMenu;
import ch.tourdata.elnevan.design.ActivityOverview;
import ch.tourdata.elnevan.design.IActivity;

public class TdActionBar {
    /**
     * The hosting screen. Various paths cast it to Activity, AppCompatActivity, IActivity,
     * ActivityMenu, ActivityOverview or ActivityDrawer, so its class must match the menu type it
     * was created with.
     */
    private Context context = null;

    /**
     * At most one of the two bars is non-null after construction, because the platform bar is
     * looked up only when the support bar came back null. Both can be null.
     */
    private ActionBar actionBar = null;
    private android.support.v7.app.ActionBar supportActionBar = null;
    /**
     * Fixed at construction. It decides which items initialize removes and which screen reload a
     * refresh tap runs.
     */
    private E_MenuType menuType = null;
    private ActionHandler actionHandler = null;

    /**
     * Each constant has its own case in initialize. In itemSelected only Main, Menu, DossierRoot,
     * Dispo and Reisefuehrer react to refresh.
     */
    public enum E_MenuType {
        Main,
        Login,
        Menu,
        DossierRoot,
        DossierChild,
        Reisefuehrer,
        OnlyBack, Dispo, NewDossier
    }

    @SuppressLint("NewApi")
    public TdActionBar(Context context, Menu menu, E_MenuType menuType) {
        this.context = context;
        this.menuType = menuType;
        this.actionHandler = new ActionHandler(context);

        ((Activity) context).getMenuInflater().inflate(R.menu.td_menu, menu);

        // For an activity that is not an AppCompatActivity the cast throws. The empty catch leaves
        // supportActionBar null, so the platform bar is tried next.
        try {
            supportActionBar = ((AppCompatActivity) context).getSupportActionBar();
        } catch (Exception e) {
        }

        if (supportActionBar == null) {
            try {
                actionBar = ((Activity) context).getActionBar();
            } catch (Exception e) {
            }
        }
        // The menu was inflated above because initialize only removes items from it.
        SetIcon();
        initialize(menu);
    }

    /**
     * Enables the home icon, the up arrow and home clicks on whichever bar exists. A tap then
     * arrives in itemSelected as android.R.id.home and calls onBackPressed. Does nothing when
     * neither bar was found.
     */
    @SuppressLint("NewApi")
    public void SetHomeButton() {
        if (actionBar != null || supportActionBar != null) {
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            } else {
                supportActionBar.setDisplayShowHomeEnabled(true);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeButtonEnabled(true);
            }
        }
    }

    /**
     * The tour operator's icon is set as the logo only when the design configurator asks for one.
     * Home display is switched on whenever a bar exists.
     */
    @SuppressLint("NewApi")
    private void SetIcon() {
        if (actionBar != null || supportActionBar != null) {
            if (TDDesignConfigurator.getInstance().isUseActionLogo()) {
                if (actionBar != null) {
                    actionBar.setLogo(DataHandler.getInstance().getTourOperator().getIcon());
                    actionBar.setDisplayUseLogoEnabled(true);
                } else {
                    supportActionBar.setLogo(DataHandler.getInstance().getTourOperator().getIcon());
                    supportActionBar.setDisplayUseLogoEnabled(true);
                }
            }

            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                supportActionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    /**
     * Returns true only after a refresh on a Main, Menu or DossierRoot screen. A Dispo or
     * Reisefuehrer refresh reloads its overview but returns false, and every other item returns
     * false. Example: refresh on a Menu screen with a dossier loaded runs refreshDossier and
     * deleteMenu, stores menutype 0, calls LoadInfo(true) and returns true.
     */
    public boolean itemSelected(final MenuItem item) {
        int id = item.getItemId();
        boolean refresed = false;

        if (id == android.R.id.home) {
            ((Activity) this.context).onBackPressed();
        } else if (id == R.id.actionbar_refresh) {
            // When offline, only a toast is shown and no data is touched.
            Object connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (Connection.isOnline(connectivityManager)) {
                Connector connector = new Connector(context);
                SharedPreferences preferences;
                SharedPreferences.Editor editor;

                // Menu types with no case here do nothing, even when online.
                switch (menuType) {
                    case Main:
                        // All stored data is deleted before the activity is asked to run its
                        // action-bar reload.
                        connector.deleteAll();
                        ((IActivity) context).excuteFromActionBar();
                        refresed = true;
                        break;
                    case Menu:
                        ActivityMenu act = (ActivityMenu) context;
                        // Read once, so refreshDossier and LoadInfo see the same dossier state.
                        boolean hasDossier = DataHandler.getInstance().getDossier() == null ? false : true;

                        if (hasDossier) {
                            connector.refreshDossier();
                        }

                        connector.deleteMenu();

                        // Mode 0 is private mode. The info item below stores the same value.
                        preferences = context.getSharedPreferences("Menu_pref", 0);
                        editor = preferences.edit();
                        editor.putInt("menutype", 0);
                        editor.apply();

                        act.LoadInfo(hasDossier);
                        refresed = true;
                        break;
                    case DossierRoot:
                        ActivityOverview actDossier = (ActivityOverview) context;
                        actDossier.ReloadDossier();
                        refresed = true;
                        break;
                    case Dispo:
                    case Reisefuehrer:
                        ActivityDrawer activityDrawer = (ActivityDrawer) context;
                        activityDrawer.refreshUebersicht();
                        break;
                }
            } else {
                Toast.makeText(context, context.getResources().getText(R.string.KeineVerbindung), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (id == R.id.actionbar_info) {
            // Stores menutype 0 and navigation type 4200 before starting the menu screen.
            Intent intent = new Intent(context, ActivityMenu.class);
            SharedPreferences preferences = context.getSharedPreferences("Menu_pref", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("menutype", 0);
            editor.apply();
            DataHandler.getInstance().setMenuNaviTyp(4200);
            context.startActivity(intent);
        } else if (id == R.id.actionbar_login) {
            Intent intent;
            TdLog.logI("login 1");

            // Uses the class of ContextHolder's stored context when one is set. Otherwise ActivityLogin is
            // named only as a string, so renaming or moving that class fails at runtime, not at
            // compile time.
            if (ContextHolder.getInstance().getContext() != null) {
                TdLog.logI("login 2");
                intent = new Intent(context, ContextHolder.getInstance()
                        .getContext().getClass());
            } else {
                TdLog.logI("login 3");
                intent = new Intent();
                intent.setClassName(context,
                        "ch.tourdata.elnevan.activity.ActivityLogin");
                TdLog.logI("login 3.1");
            }

            // NEW_TASK with CLEAR_TASK finishes the activities of the current task, so back does
            // not lead to screens opened before login.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(intent);
        } else if (id == R.id.actionbar_booking) {
            // The booking page is opened through ActionHandler with the operator partner's mandant
            // in the MAND parameter. Without a tour operator the tap does nothing.
            if (DataHandler.getInstance().getTourOperator() != null) {
                actionHandler.openwww(
                        "http://booking.example/HPG_Reisearten.aspx?MAND="
                                + DataHandler.getInstance().getTourOperator().getPartner()
                                .getPaMandant() + "&Elnevan=1");
            }
        } else if (id == R.id.actionbar_reise) {
            // Opens the overview as the root of a new, cleared task, as the login item does.
            Intent intent = new Intent(context, ActivityOverview.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ((Activity) context).startActivity(intent);
        } else if (id == R.id.actionbar_neuesDossier) {
            Intent intent = new Intent(context, ActivityNeuesDossier.class);
            ((Activity) context).startActivity(intent);
        }

        return refresed;
    }

    /**
     * ChauffeurApp and ReiseleiterApp always hide booking. Other apps hide it only when a tour
     * operator is set and its isTabBuchung flag is false, so with no operator the item stays. The
     * null check covers menus where initialize already removed the item.
     */
    public void checkBookingItem(Menu menu) {
        Boolean hideBooking = false;

        if ((DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp) || (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp)) {
            hideBooking = true;
        } else if ((DataHandler.getInstance().getTourOperator() != null) &&
                (!DataHandler.getInstance().getTourOperator().isTabBuchung())) {
            hideBooking = true;
        }

        if (hideBooking) {
            MenuItem menuItem = menu.findItem(R.id.actionbar_booking);

            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
    }

    /**
     * Uses the platform bar when present and the support bar otherwise, so one of the two must
     * have been found in the constructor.
     */
    public void hide() {
        if (actionBar != null) {
            actionBar.hide();
        } else {
            supportActionBar.hide();
        }
    }

    public void show() {
        if (actionBar != null) {
            actionBar.show();
        } else {
            supportActionBar.show();
        }
    }

    /**
     * Only removes items from the inflated menu and never adds them back. The map item is dropped
     * for every menu type before the per-type removals.
     */
    private void initialize(Menu menu) {
        TdLog.logI(this.toString() + ": initialize1");
        menu.removeItem(R.id.actionbar_karten);

        switch (menuType) {
            case Main:
                menu.removeItem(R.id.actionbar_neuesDossier);
                menu.removeItem(R.id.actionbar_info);
                menu.removeItem(R.id.actionbar_booking);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);
                break;
            // Login stays only for apps other than ChauffeurApp and ReiseleiterApp, and only while
            // no dossier is loaded. Example: ElneVan with no dossier keeps login, and loading a
            // dossier removes it on the next build.
            case Menu:
                TdLog.logI(this.toString() + ": initialize2");
                menu.removeItem(R.id.actionbar_neuesDossier);
                menu.removeItem(R.id.actionbar_info);
                SetHomeButton();
                menu.removeItem(R.id.actionbar_reise);

                if ((DatabaseInformation.getInstance().getAppType() == E_AppType.ChauffeurApp) || (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp)) {
                    TdLog.logI(this.toString() + ": initialize3");
                    menu.removeItem(R.id.actionbar_login);
                } else {
                    TdLog.logI(this.toString() + ": initialize4");

                    if (DataHandler.getInstance().getDossier() != null) {
                        TdLog.logI(this.toString() + ": initialize5");
                        menu.removeItem(R.id.actionbar_login);
                    }
                }

                checkBookingItem(menu);
                break;
            // Keeps info and booking, with booking still subject to checkBookingItem. Drops
            // refresh, login and the trip item.
            case DossierChild:
                menu.removeItem(R.id.actionbar_neuesDossier);
                SetHomeButton();
                menu.removeItem(R.id.actionbar_refresh);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);
                checkBookingItem(menu);
                break;
            // New-dossier is removed for every app type. Only the ElneVan and ReiseleiterApp app
            // types get the up button on this root screen.
            case DossierRoot:
                menu.removeItem(R.id.actionbar_neuesDossier);

                // Only ElneVan and ReiseleiterApp get the up button on the root screen.
                if ((DatabaseInformation.getInstance().getAppType() == E_AppType.ElneVan) ||
                        (DatabaseInformation.getInstance().getAppType() == E_AppType.ReiseleiterApp)) {
                    SetHomeButton();
                }

                // With a loaded dossier the trip and login items go. Without one, both stay.
                if (DataHandler.getInstance().getDossier() != null) {
                    menu.removeItem(R.id.actionbar_reise);
                    menu.removeItem(R.id.actionbar_login);
                }

                checkBookingItem(menu);
                break;
            // Leaves refresh as the only action item beside the up button.
            case Dispo:
                menu.removeItem(R.id.actionbar_neuesDossier);
                SetHomeButton();
                menu.removeItem(R.id.actionbar_info);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);
                menu.removeItem(R.id.actionbar_karten);
                menu.removeItem(R.id.actionbar_booking);
                break;
            // Leaves booking as the only possible action item, shown only if checkBookingItem
            // allows it.
            case Reisefuehrer:
                menu.removeItem(R.id.actionbar_neuesDossier);
                menu.removeItem(R.id.actionbar_refresh);
                SetHomeButton();
                checkBookingItem(menu);
                menu.removeItem(R.id.actionbar_info);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);
                break;
            // Keeps info and booking, with booking subject to checkBookingItem. The up button is
            // shown only in ElneVan.
            case Login:
                menu.removeItem(R.id.actionbar_neuesDossier);
                menu.removeItem(R.id.actionbar_refresh);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);

                if (DatabaseInformation.getInstance().getAppType() == E_AppType.ElneVan) {
                    SetHomeButton();
                }

                checkBookingItem(menu);
                break;
            // Removes every action item and keeps just the up button.
            case OnlyBack:
                menu.removeItem(R.id.actionbar_neuesDossier);
                SetHomeButton();
                menu.removeItem(R.id.actionbar_refresh);
                menu.removeItem(R.id.actionbar_booking);
                menu.removeItem(R.id.actionbar_info);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);
                menu.removeItem(R.id.actionbar_karten);
                break;
            // Like OnlyBack, but the new-dossier item stays.
            case NewDossier:
                SetHomeButton();
                menu.removeItem(R.id.actionbar_refresh);
                menu.removeItem(R.id.actionbar_booking);
                menu.removeItem(R.id.actionbar_info);
                menu.removeItem(R.id.actionbar_login);
                menu.removeItem(R.id.actionbar_reise);
                menu.removeItem(R.id.actionbar_karten);
                break;
        }
    }
}
