package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.sql.DatabaseManager;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.ReiseleiterEinsatz;

/** Walks the app as the user does (helper j9's tests): drawer items, Einsatz cards, tagged rows. */
public final class Ui {

    private Ui() {
    }

    /** Logs in on a fresh app: the database connection a former test left open is dropped first. */
    public static ActivityDrawer drawer(String user, String password) throws Exception {
        return drawer(user, password, DatabaseInformation.E_AppType.ChauffeurApp);
    }

    /** The same for a build of another app type (ActivityMain sets the chauffeur app). */
    public static ActivityDrawer drawer(String user, String password, DatabaseInformation.E_AppType type) throws Exception {
        java.lang.reflect.Field manager = DatabaseManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        ActivityLogin2 login = TestSupport.openLogin();
        // the login's permission request is not the screen the login opens
        while (Shadows.shadowOf(login).getNextStartedActivity() != null)
            ;
        DatabaseInformation.getInstance().setAppType(type);
        Intent next = TestSupport.submit(login, user, password);
        assertEquals(ActivityDrawer.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityDrawer.class, next).setup().get();
    }

    /** Taps a drawer entry (0 Home, 1 Dispo, 2 News, 3 Info, 4 Hilfe). */
    public static void drawerItem(ActivityDrawer drawer, int position) throws Exception {
        ListView list = drawer.findViewById(R.id.testdrawernavList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.await(() -> true);
    }

    /** The first view below root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null)
                    return v;
            }
        return null;
    }

    /** Taps the row of the list that shows the text and returns the screen it starts (null if none). */
    public static Intent tapRow(Activity a, int listId, String text) throws Exception {
        ListView list = a.findViewById(listId);
        TestSupport.await(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null) {
                list.performItemClick(row, i, i);
                TestSupport.await(() -> true);
                return Shadows.shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The shown text view with exactly this text, or null. */
    public static View text(Activity a, String text) {
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    public static View tagged(Activity a, Object tag) {
        return find(a.getWindow().getDecorView(), v -> tag.equals(v.getTag()));
    }

    /** The screen the activity started last, created as Android would. */
    public static <A extends Activity> A next(Activity from, Class<A> screen) {
        return next(from, screen, Shadows.shadowOf(from).getNextStartedActivity());
    }

    public static <A extends Activity> A next(Activity from, Class<A> screen, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Confirms the Einsatz on its card in the plan (status 25), as the lists show only then. */
    public static void confirm(ActivityDrawer drawer, long diid) throws Exception {
        drawerItem(drawer, 1);
        ShadowToast.reset();
        find(drawer.getWindow().getDecorView(), v -> v.getId() == R.id.dispoButton && v.isShown()
                && ((DispoEinsatz) v.getTag()).getDiid() == diid).performClick();
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
    }

    /** Dispo in the drawer, then a tap on the card of the Einsatz: its detail screen. */
    public static ActivityDispoEinsatz einsatz(ActivityDrawer drawer, long diid) throws Exception {
        drawerItem(drawer, 1);
        final View[] card = new View[1];
        TestSupport.await(() -> (card[0] = find(drawer.getWindow().getDecorView(), v -> v.hasOnClickListeners() && !(v instanceof Button)
                && (v.getTag() instanceof DispoEinsatz && ((DispoEinsatz) v.getTag()).getDiid() == diid
                || v.getTag() instanceof ReiseleiterEinsatz && ((ReiseleiterEinsatz) v.getTag()).getPrid() == diid))) != null);
        card[0].performClick();
        return next(drawer, ActivityDispoEinsatz.class);
    }
}
