package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseManager;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;

/** Navigation as a driver does it: login, Dispo in the drawer, a card of the plan, then rows by their text. */
public final class DetailNav {

    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    private DetailNav() {
    }

    /** Logs in as fahrer1 and opens Dispo, the Einsatz plan. */
    public static ActivityDrawer plan() throws Exception {
        // Static state of an earlier test: DatabaseManager keeps its database while a helper holds it.
        Field manager = DatabaseManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // FileProvider keeps the roots (files folders) of the first test's app.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The service as its data file has it (other tests confirm, report and change Einsaetze).
        TestSupport.freshStub();
        // As TestSupport.login, but only once the form shows and without the login screen's permission request.
        final ActivityLogin2 login = TestSupport.openLogin();
        TestSupport.await(() -> login.findViewById(R.id.ButtonLogin).isShown());
        while (Shadows.shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        Intent next = TestSupport.submit(login, "fahrer1", "geheim1");
        assertEquals(ActivityDrawer.class.getName(), next.getComponent().getClassName());
        ActivityController<ActivityDrawer> c = Robolectric.buildActivity(ActivityDrawer.class, next).setup();
        SCREENS.put(c.get(), c);
        ((ListView) c.get().findViewById(R.id.testdrawernavList)).performItemClick(null, 1, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Taps the card of the Einsatz in the plan. */
    public static ActivityDispoEinsatz open(ActivityDrawer drawer, final long diid) throws Exception {
        final View[] card = new View[1];
        TestSupport.await(() -> (card[0] = find(drawer, v -> v.getTag() instanceof DispoEinsatz
                && ((DispoEinsatz) v.getTag()).getDiid() == diid && v.hasOnClickListeners())) != null);
        card[0].performClick();
        return next(drawer, ActivityDispoEinsatz.class);
    }

    public static ActivityDispoEinsatz openEinsatz(long diid) throws Exception {
        return open(plan(), diid);
    }

    /** The last started intent that matches (the queue is shared by all activities; the login may add a drawer). */
    static Intent started(Activity from, Predicate<Intent> match) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent last = null;
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            last = match.test(i) ? i : last;
        }
        assertNotNull("no matching intent started", last);
        return last;
    }

    public static Intent started(Activity from, String action) {
        return started(from, i -> action.equals(i.getAction()));
    }

    /** Builds the screen the activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = started(from, i -> i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        SCREENS.put(c.get(), c);
        return c.get();
    }

    /** The user comes back to the screen: pause and resume rebuild it. */
    static void back(Activity a) {
        SCREENS.get(a).pause().resume();
    }

    private static List<View> shown(View v, List<View> out) {
        if (v.isShown()) {
            out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    public static View find(Activity a, Predicate<View> match) {
        return shown(a.getWindow().getDecorView(), new ArrayList<>()).stream().filter(match).findFirst().orElse(null);
    }

    /** The clickable row that shows the text (the view itself or its nearest clickable parent). */
    public static View row(Activity a, String text) {
        View t = find(a, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
        while (t != null && !t.hasOnClickListeners()) {
            t = (View) t.getParent();
        }
        assertNotNull("no clickable row shows " + text, t);
        return t;
    }

    /** The texts the screen shows, in order, each followed by "|". */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (View v : shown(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(((TextView) v).getText()).append('|');
            }
        }
        return sb.toString();
    }
}
