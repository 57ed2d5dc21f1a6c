package ch.tourdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import ch.tourdata.chauffeurapp.ActivityMain;
import ch.tourdata.chauffeurapp.Initialisation;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.sql.DatabaseManager;
import ch.tourdata.stub.ElneVanStub;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.ReiseleiterEinsatz;

/**
 * Shared by the Robolectric tests: the web-service stand-in, waiting for the app's AsyncTasks, a fresh app, the login,
 * and walking the screens as the user does (drawer entries, Einsatz cards, rows by their text, the screen a tap starts).
 */
public final class TestSupport {

    private static ElneVanStub stub;
    /** The screens built here, so that back() can show them again. */
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    private TestSupport() {
    }

    /** The stand-in, started once per test JVM; the app is pointed at it by its setting. */
    public static synchronized ElneVanStub stub() throws Exception {
        if (stub == null) {
            stub = ElneVanStub.start();
            System.setProperty("chauffeurapp.service.url", stub.url());
        }
        return stub;
    }

    /** A new stand-in with the data file's state, for tests that change what the service holds. */
    public static synchronized ElneVanStub freshStub() throws Exception {
        if (stub != null) {
            stub.stop();
            stub = null;
        }
        return stub();
    }

    /** Runs the main looper until the condition holds (the app's loads run on background threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Per test, the singletons as a fresh start of the chauffeur build leaves them. DatabaseManager keeps the
     * connection of an earlier test's app while a helper still holds it, and FileProvider the roots (files folders)
     * of the first test's app, so both are dropped; the storage permission is granted so that the login asks for none.
     */
    public static void freshApp() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SCREENS.clear();
        DataHandler.setToNull();
        Initialisation.init();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app as the launcher does and returns the login screen once the tour operator is loaded. */
    public static ActivityLogin2 openLogin() throws Exception {
        stub();
        freshApp();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        return formShownOrLeft(Robolectric.buildActivity(ActivityLogin2.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get());
    }

    /** The login screen of a build of another app type for the mandant (its Initialisation.init()), as ActivityMain opens it. */
    public static ActivityLogin2 openLogin(DatabaseInformation.E_AppType type, String mandant, String operatorName) throws Exception {
        stub();
        freshApp();
        DatabaseInformation.getInstance().setAppType(type);
        DataHandler.getInstance().getTourOperator().setPaMandant(mandant);
        DataHandler.getInstance().getTourOperator().getPartner().setName(operatorName);
        return formShownOrLeft(Robolectric.buildActivity(ActivityLogin2.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLogin2.class)).setup().get());
    }

    private static ActivityLogin2 formShownOrLeft(final ActivityLogin2 login) throws Exception {
        await(() -> login.findViewById(R.id.ButtonLogin).isShown() || Shadows.shadowOf(login).peekNextStartedActivity() != null
                || login.isFinishing());
        return login;
    }

    /** Types both fields, taps the button and returns the intent of the screen the login opens (null if none). */
    public static Intent submit(final ActivityLogin2 login, String field1, String field2) throws Exception {
        ((AppCompatEditText) login.findViewById(R.id.EditControl1)).setText(field1);
        ((AppCompatEditText) login.findViewById(R.id.EditControl2)).setText(field2);
        login.findViewById(R.id.ButtonLogin).performClick();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null
                || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        return next[0];
    }

    /** Logs in on a fresh app as the user does and opens the screen the login leads to. */
    public static <T extends Activity> T login(Class<T> screen, String user, String password) throws Exception {
        return startScreen(screen, submit(openLogin(), user, password));
    }

    /** Dispo in the drawer, then a tap on the card of the Einsatz (of a tour guide: its prid): its detail screen. */
    public static ActivityDispoEinsatz openEinsatz(ActivityDrawer drawer, long id) throws Exception {
        drawerItem(drawer, 1);
        final View[] card = new View[1];
        await(() -> (card[0] = findShown(drawer, v -> v.hasOnClickListeners() && !(v instanceof Button)
                && (v.getTag() instanceof DispoEinsatz && ((DispoEinsatz) v.getTag()).getDiid() == id
                || v.getTag() instanceof ReiseleiterEinsatz && ((ReiseleiterEinsatz) v.getTag()).getPrid() == id))) != null);
        card[0].performClick();
        return next(drawer, ActivityDispoEinsatz.class);
    }

    /** fahrer1's Einsatz as he opens it from the plan, on the service's original data (other tests change Einsaetze). */
    public static ActivityDispoEinsatz openEinsatz(long diid) throws Exception {
        freshStub();
        return openEinsatz(login(ActivityDrawer.class, "fahrer1", "geheim1"), diid);
    }

    /** Taps a drawer entry (0 Home, 1 Dispo, 2 News, 3 Info, 4 Hilfe). */
    public static void drawerItem(ActivityDrawer drawer, int position) throws Exception {
        ListView list = drawer.findViewById(R.id.testdrawernavList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        await(() -> true);
    }

    /** Taps the row of the list that shows exactly the text and returns the intent it starts (null if none). */
    public static Intent tapRow(Activity a, int listId, String text) throws Exception {
        ListView list = a.findViewById(listId);
        final int[] position = {-1};
        await(() -> (position[0] = rowShowing(list, text)) >= 0); // lists are filled by background loads
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], position[0]);
        await(() -> true);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    private static int rowShowing(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The screen the activity started last, checked and created as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return startScreen(screen, Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** Checks that the intent opens the screen and creates it as Android would. */
    public static <T extends Activity> T startScreen(Class<T> screen, Intent intent) {
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.put(controller.get(), controller);
        return controller.get();
    }

    /** The intent with the action that was started (of several, the first; the queue of started intents is emptied). */
    public static Intent started(Activity from, String action) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent found = null;
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            found = action.equals(i.getAction()) ? i : found;
        }
        assertNotNull("no intent with " + action + " started", found);
        return found;
    }

    /** The user comes back to a screen built here: pause and resume rebuild it. */
    public static void back(Activity a) {
        SCREENS.get(a).pause().resume();
    }

    private static List<View> views(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The first view below root (root included, shown or not) that matches. */
    public static View find(View root, Predicate<View> match) {
        return views(root, new ArrayList<>()).stream().filter(match).findFirst().orElse(null);
    }

    /** The first shown view of the screen that matches. */
    public static View findShown(Activity a, Predicate<View> match) {
        return find(a.getWindow().getDecorView(), v -> v.isShown() && match.test(v));
    }

    /** The shown text view with exactly this text, or null. */
    public static View shownText(Activity a, String text) {
        return findShown(a, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    public static View tagged(Activity a, Object tag) {
        return find(a.getWindow().getDecorView(), v -> tag.equals(v.getTag()));
    }

    /** The clickable row below root that shows the text (the shown text view itself or its nearest clickable parent). */
    public static View row(View root, String text) {
        View t = find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
        assertNotNull("nothing shows " + text, t);
        while (t != null && !t.hasOnClickListeners()) {
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        }
        assertNotNull("no clickable row shows " + text, t);
        return t;
    }

    public static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /** The texts the screen shows, in order, each followed by "|". */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(((TextView) v).getText()).append('|');
            }
        }
        return sb.toString();
    }
}
