package ch.tourdata.design.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ch.tourdata.TestSupport;
import ch.tourdata.chauffeurapp.ActivityMain;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.service.MyFirebaseMessagingService;
import ch.tourdata.stub.ElneVanStub;
import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;

import com.google.firebase.messaging.RemoteMessage;

/** The Dispo plan (FragmentOverview, UebersichtController): cards, refresh, status button, reload / remove, Einsatz pushes. */
@RunWith(RobolectricTestRunner.class)
public class EinsatzPlanTest {

    private static final long HOUR = 3600 * 1000L;
    private ActivityDrawer drawer;
    private NetworkInfo network;

    @Before
    public void freshState() throws Exception {
        TestSupport.freshStub();
    }

    /** Opens the drawer the login (or a start with a stored login) leads to, then Dispo from it. */
    private void openDispo(Intent drawerIntent) throws Exception {
        drawer = drawerIntent == null ? TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1")
                : TestSupport.startScreen(ActivityDrawer.class, drawerIntent);
        TestSupport.drawerItem(drawer, 1);
    }

    private String badge(int position) {
        ListView list = (ListView) drawer.findViewById(R.id.testdrawernavList);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.menuCount)).getText().toString();
    }

    /** The driver leaves the app and comes back: the drawer shows Dispo again from the Einsätze in memory. */
    private void showAgain() {
        TestSupport.back(drawer);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible cards in the order shown (each in its own item layout, after its date header if any). */
    private List<View> cards() {
        List<View> cards = new ArrayList<>();
        ViewGroup root = (ViewGroup) drawer.findViewById(R.id.dispooverviewlayout);
        for (int i = 0; i < root.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) root.getChildAt(i);
            if (item.getChildAt(item.getChildCount() - 1).getVisibility() == View.VISIBLE)
                cards.add(item.getChildAt(item.getChildCount() - 1));
        }
        return cards;
    }

    private View card(long diid) {
        for (View card : cards())
            if (((DispoEinsatz) card.getTag()).getDiid() == diid)
                return card;
        return null;
    }

    private String status(long diid) {
        return ((TextView) card(diid).findViewById(R.id.dispostatus)).getText().toString();
    }

    private TextView button(long diid) {
        return (TextView) card(diid).findViewById(R.id.dispoButton);
    }

    /** The Einsatz in memory, or (stored) in the database. */
    private DispoEinsatz einsatz(long diid, boolean stored) {
        for (IEinsatz e : stored ? new Connector(drawer).loadEinsatzPlanFromDb("so") : DataHandler.getInstance().getListEinsaetze())
            if (((DispoEinsatz) e).getDiid() == diid)
                return (DispoEinsatz) e;
        return null;
    }

    private DispoEinsatz einsatz(long diid) {
        return einsatz(diid, false);
    }

    /** Takes the drawer's network away (false) or gives the one it had back (true). */
    private void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on)
            network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    private static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void push(String type, String diid) {
        Map<String, String> data = new HashMap<>();
        data.put("tdtype", type);
        data.put("tdmessage", "Meldung " + diid);
        data.put("diid", diid);
        data.put("dimandant", "so");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Cards by date in status colours, old ones left out; refresh from the action bar reloads from the service, offline a toast. */
    @Test
    public void planShowsCardsAndRefreshReloads() throws Exception {
        openDispo(null);
        long[] order = {1004, 1001, 1002, 1005, 1003};
        String[] colours = {"#0000FF", "#006600", "#00CC00", "#00CC00", "#FF0000"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((DispoEinsatz) cards().get(i).getTag()).getDiid());
            assertEquals(Color.parseColor(colours[i]), ((TextView) cards().get(i).findViewById(R.id.dispostatus)).getCurrentTextColor());
        }
        assertEquals("Einsatz definitiv", status(1002));
        einsatz(1004).setBisdatum(new Date(System.currentTimeMillis() - 72 * HOUR)); // ended three days ago: still shown
        showAgain();
        assertEquals(5, cards().size());
        einsatz(1004).setBisdatum(new Date(System.currentTimeMillis() - 96 * HOUR)); // four days ago: left out
        einsatz(1002).setDpPersIndStatus(5); // a local state the service does not hold
        showAgain();
        assertNull(card(1004));

        drawer.invalidateOptionsMenu(); // as when the drawer closes on Dispo: its action bar is built
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        online(false);
        Shadows.shadowOf(drawer).clickMenuItem(R.id.actionbar_refresh);
        assertEquals(drawer.getString(R.string.KeineVerbindung), ShadowToast.getTextOfLatestToast());
        online(true);
        Shadows.shadowOf(drawer).clickMenuItem(R.id.actionbar_refresh);
        TestSupport.await(() -> !drawer.refreshIsRunning);
        assertEquals(5, cards().size());
        assertEquals("Einsatz definitiv", status(1002));
    }

    /** The card's button confirms an Einsatz (status 25 through the service); the card then shows it confirmed. */
    @Test
    public void confirmSendsStatus25() throws Exception {
        ElneVanStub stub = TestSupport.stub();
        openDispo(null);
        assertTrue(button(1002).isShown());
        assertEquals(drawer.getString(R.string.bestaetigen), button(1002).getText().toString());
        // offline the status is not sent and the button stays for another try
        online(false);
        button(1002).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(drawer.getString(R.string.nachrichtnichtverschickt), ShadowToast.getTextOfLatestToast());
        assertTrue(button(1002).isShown());
        online(true);
        ShadowToast.reset();
        button(1002).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(drawer.getString(R.string.nachrichterfolgreichverschickt), ShadowToast.getTextOfLatestToast());
        assertEquals(25, stub.status(1002));
        assertEquals("Einsatz bestätigt", status(1002));
        assertEquals(View.GONE, button(1002).getVisibility());
        assertEquals(25, einsatz(1002, true).getDpPersIndStatus());
    }

    /** The button: 10..19 confirm unless Ausfall; none below 10 or once ended; 20..29 "Im Einsatz" only around its time, sending 35. */
    @Test
    public void statusButtonRules() throws Exception {
        ElneVanStub stub = TestSupport.stub();
        openDispo(null);
        for (long diid : new long[]{1003, 1005, 1004})
            assertEquals(View.GONE, button(diid).getVisibility());
        DispoEinsatz today = einsatz(1001); // status 25
        today.setVondatum(new Date(System.currentTimeMillis() + 2 * HOUR));
        today.setBisdatum(new Date(System.currentTimeMillis() + 4 * HOUR));
        showAgain();
        assertEquals(View.GONE, button(1001).getVisibility());
        today.setVondatum(new Date(System.currentTimeMillis() - HOUR));
        today.setBisdatum(new Date(System.currentTimeMillis() + HOUR));
        showAgain();
        assertTrue(button(1001).isShown());
        assertEquals(drawer.getString(R.string.imeinsatz), button(1001).getText().toString());
        ShadowToast.reset();
        button(1001).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(35, stub.status(1001));
        assertEquals(drawer.getString(R.string.einsatzgestartet), status(1001));
        assertEquals(View.GONE, button(1001).getVisibility());
    }

    /** A long press offers "neu laden" (this Einsatz again from the service) and "entfernen" (deleted on the device only). */
    @Test
    public void longPressReloadsOrRemovesOneEinsatz() throws Exception {
        openDispo(null);
        einsatz(1002).setDpPersIndStatus(5);
        showAgain();
        assertEquals("Einsatz pendent", status(1002));
        card(1002).performLongClick();
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        TestSupport.await(() -> card(1002) != null && "Einsatz definitiv".equals(status(1002)));
        // offline the reload fails: the action bar is back and the drawer waits for no refresh
        online(false);
        card(1002).performLongClick();
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        TestSupport.await(() -> drawer.getString(R.string.EinsatzNichtNeuGeladen).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(drawer.refreshIsRunning);
        assertTrue(drawer.getSupportActionBar().isShowing());
        online(true);

        card(1003).performLongClick();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertNull(card(1003));
        assertNull(einsatz(1003));
        assertNull(einsatz(1003, true));
    }

    /** An Einsatz push is offered for reload in Dispo; type 55 through ActivityMain's extras removes the Einsatz at once. */
    @Test
    public void einsatzPushOffersReloadAndExtrasRemove() throws Exception {
        openDispo(null);
        einsatz(1002).setDpPersIndStatus(5); // local state the service no longer holds
        push("50", "1002");
        assertEquals("Dispo: Meldung 1002", ShadowToast.getTextOfLatestToast());
        TestSupport.drawerItem(drawer, 1);
        assertEquals(drawer.getString(R.string.DerEinsatzMussAktualisiertWerden, "Vereinsreise Tessin"),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> einsatz(1002).getDpPersIndStatus() == 15 && "Einsatz definitiv".equals(status(1002)));

        // Started from the notification, the app gets the push data as ActivityMain's extras.
        DataHandler.setToNull();
        Intent start = new Intent(drawer, ActivityMain.class).putExtra("tdtype", "55").putExtra("diid", "1003")
                .putExtra("dimandant", "so");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, start).setup().get();
        ActivityLogin2 login = Robolectric.buildActivity(ActivityLogin2.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.await(login::isFinishing);
        openDispo(Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("Der Einsatz Flughafentransfer Zürich wird entfernt", ShadowToast.getTextOfLatestToast());
        assertNull(card(1003));
        assertNull(einsatz(1003, true));
    }

    /** Push types and counts: 1 is news (listed first under News), others count on Dispo's badge; several offer a full reload. */
    @Test
    public void pushTypesAndBadges() throws Exception {
        openDispo(null);
        push("1", "0");
        assertEquals("News: Meldung 0", ShadowToast.getTextOfLatestToast());
        push("50", "1002");
        push("55", "1001");
        einsatz(1002).setDpPersIndStatus(5);
        showAgain(); // the drawer rebuilds its entries with the counts and shows Dispo again
        assertEquals(" 1 ", badge(2));
        assertEquals(" 2 ", badge(1));
        assertNull(DataHandler.getInstance().GetTdMessage());
        assertEquals(drawer.getString(R.string.AlleEinsaetzeNeuLaden),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        TestSupport.await(() -> !drawer.refreshIsRunning && einsatz(1002).getDpPersIndStatus() == 15);
        assertTrue(card(1001) != null);
        TestSupport.drawerItem(drawer, 2);
        ListView news = (ListView) drawer.findViewById(R.id.listeMenu);
        TestSupport.await(() -> news.getAdapter() != null); // News loads its menus in the background
        assertEquals("Meldung 0", ((Code) news.getAdapter().getItem(0)).getLangbez());
    }
}
