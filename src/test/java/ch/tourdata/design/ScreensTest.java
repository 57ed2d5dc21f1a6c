/*
 * Logs in as three app types through the real login form and, from each resulting screen, taps
 * every clickable view and options-menu item, opening each activity a tap starts and crawling it
 * in turn. crawl taps and hands each tap to follow, which drains the started intents into open,
 * which builds through build and crawls the new screen again. opened collects every screen class
 * across all logins, visited limits repeats within one login, and failures gathers each exception
 * with the tap path that led to it. At the end, the manifest's activities minus opened must be
 * empty and no failures may have been recorded.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

import javax.xml.parsers.DocumentBuilderFactory;

import ch.tourdata.TestSupport;
import ch.tourdata.chauffeurapp.ActivityMain;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.tr.ActivityEinsatzTransport;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.AlarmService;
import ch.tourdata.sql.DatabaseInformation;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;

/**
 * Opens every screen the manifest declares, as the user reaches it: after a real login, each screen
 * is opened with the intent and DataHandler state the tap on the screen before it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Screen class names build was asked for, kept across all logins; build adds a name before
     * constructing, so a screen that fails to build still counts as reached and its error is in
     * failures.
     */
    private final Set<String> opened = new TreeSet<String>();
    /**
     * Screen keys already followed since the last login; login clears it, so screens reached under
     * one app type are crawled again under the next.
     */
    private final Set<String> visited = new TreeSet<String>();
    private final List<String> failures = new ArrayList<String>();

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        TestSupport.freshStub();
        ActivityDrawer drawer = TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        // Added by hand, since the logins reach these two through TestSupport and not through
        // build.
        opened.add(ActivityMain.class.getName());
        opened.add(ActivityLogin2.class.getName());
        tabs(drawer, "fahrer1");
        // No screen starts it: opened as the Einsatz detail is, on the Einsatz of a tapped card.
        for (IEinsatz einsatz : DataHandler.getInstance().getListEinsaetze())
            if (((DispoEinsatz) einsatz).getDiid() == 1001)
                DataHandler.getInstance().setAktuellerEinsatz(einsatz);
        // The path text is only used to label failures.
        open(new Intent(context, ActivityEinsatzTransport.class), "Einsatz 1001");

        // The cast relies on this app type's login leading to the drawer.
        tabs((ActivityDrawer) login(DatabaseInformation.E_AppType.ReiseleiterApp, "so", "leiter1", "geheim3"), "leiter1");
        // This login's landing screen is crawled directly instead of tab by tab.
        crawl(login(DatabaseInformation.E_AppType.ElneVan, "tw", "5001", "Schmid"), "5001");
        // The alarm the booking login sets: its receiver starts AlarmService, whose notification opens the refresh.
        context.sendBroadcast(Shadows.shadowOf(Shadows.shadowOf(context.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation).getSavedIntent());
        // Lets the receiver run, so that it records the service start read on the next line.
        settle();
        // startCommand(0, 1) passes no flags and start id 1; the service then posts the
        // notification whose content intent is opened below.
        Robolectric.buildService(AlarmService.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        open(Shadows.shadowOf(Shadows.shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()
                .get(0).contentIntent).getSavedIntent(), "Alarm");

        // declared builds a new set, so removing from it changes nothing else.
        Set<String> missing = declared();
        missing.removeAll(opened);
        // The failures go into the message, so the cause of a missing screen shows; set equality
        // ignores order.
        assertEquals("failures " + failures + "\nnot reached", new TreeSet<String>(), missing);
        // A screen can be reached yet throw while built or tapped, so failures must be empty as
        // well.
        assertEquals(new ArrayList<String>(), failures);
    }

    /** A fresh install of that app type (as Initialisation.init() of its build), logged in through the form. */
    private Activity login(DatabaseInformation.E_AppType type, String mandant, String field1, String field2) throws Exception {
        // Deleting all stored data makes each login start like a fresh install.
        new Connector(context).deleteAll();
        final ActivityLogin2 login = TestSupport.openLogin(type, mandant, "Beispiel Reisen");
        TestSupport.await(() -> login.findViewById(R.id.ButtonLogin).isShown());
        ShadowToast.reset();
        Intent next = TestSupport.submit(login, field1, field2);
        // Cleared before building, so the screens below are followed again for this app type.
        visited.clear();
        return build(next, "login " + field1);
    }

    private void tabs(ActivityDrawer drawer, String path) throws Exception {
        // Each entry is clicked by position, with the position also as its id; the drawer is then
        // crawled with the content that entry shows.
        ListView nav = drawer.findViewById(R.id.testdrawernavList);
        for (int i = 0; i < nav.getCount(); i++) {
            nav.performItemClick(null, i, i);
            crawl(drawer, path + " tab " + i);
        }
    }

    /** Taps each view that reacts to a tap (also those a tap or load adds) and each menu item, and follows what opens. */
    private void crawl(Activity a, String path) throws Exception {
        // Keyed by the view's tag when it has one, so a row rebuilt for the same data object is
        // tapped only once; identity means equal but distinct tags still count as different.
        Set<Object> tapped = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        // Three passes pick up views a tap or a finished load added; anything tapped in an earlier
        // pass is skipped.
        for (int pass = 0; pass < 3; pass++) {
            settle();
            List<View> views = new ArrayList<View>();
            clickables(a.getWindow().getDecorView(), views);
            // Buttons first, as a driver confirms an Einsatz before its lists show.
            views.sort((x, y) -> Boolean.compare(!(x instanceof Button), !(y instanceof Button)));
            for (View v : views) {
                // A view an earlier tap has replaced is gone from the screen.
                if (!v.isShown() || !tapped.add(v.getTag() == null ? v : v.getTag()))
                    continue;
                // Labels the tap with the tag's or view's simple class name, e.g. "fahrer1 tab 1 >
                // DispoEinsatz".
                String tap = path + " > " + (v.getTag() == null ? v : v.getTag()).getClass().getSimpleName();
                try {
                    // List rows go through performItemClick with their position and id, so the
                    // list's item listener fires as on a real tap.
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int pos = list.getPositionForView(v);
                        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                    } else {
                        v.performClick();
                    }
                    settle();
                } catch (Throwable t) {
                    // Any Throwable, assertion errors included, is recorded, and what this tap
                    // opened is not followed.
                    failures.add(tap + ": " + t);
                    continue;
                }
                // The tag is passed on so the Einsatz detail is opened once for each Einsatz.
                follow(a, tap, v.getTag());
            }
        }
        // Null when the screen created no options menu; the loop condition covers that.
        Menu menu = Shadows.shadowOf(a).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Refresh reloads and login logs out: both leave the screens behind.
            if (item.isVisible() && item.getItemId() != R.id.actionbar_refresh && item.getItemId() != R.id.actionbar_login) {
                try {
                    a.onOptionsItemSelected(item);
                    settle();
                } catch (Throwable t) {
                    failures.add(path + " > menu " + item.getTitle() + ": " + t);
                }
                // Followed even when the item threw, since it may have started a screen before
                // failing.
                follow(a, path + " > menu " + item.getTitle(), null);
            }
        }
    }

    private void follow(Activity a, String path, Object tag) throws Exception {
        Intent next;
        // Drains every activity the screen has started since the last call, not just the first.
        while ((next = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
            // Intents without a component, such as a dial or map intent, get "" and fail the
            // package check below.
            String screen = next.getComponent() == null ? "" : next.getComponent().getClassName();
            // Each screen once; the Einsatz detail once per Einsatz.
            if (screen.startsWith("ch.tourdata.") && visited.add(screen + (tag instanceof DispoEinsatz ? tag : "")))
                open(next, path);
        }
    }

    private void open(Intent intent, String path) throws Exception {
        // Null means build already recorded the failure.
        Activity b = build(intent, path);
        if (b != null)
            crawl(b, path + " -> " + b.getClass().getSimpleName());
    }

    private Activity build(Intent intent, String path) {
        String screen = intent.getComponent().getClassName();
        opened.add(screen);
        try {
            // setup() creates, starts and resumes the screen; a class that is not an Activity
            // fails asSubclass and is recorded like any other error.
            return Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
        } catch (Throwable t) {
            failures.add(path + " -> " + screen + ": " + t);
            return null;
        }
    }

    /** Lets the loads a tap started end and their results reach the screen (quiet for three looks in a row). */
    private static void settle() throws Exception {
        // The cast relies on AsyncTask's shared pool being a ThreadPoolExecutor.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A one-element array, so the lambda can update the count.
        final int[] quiet = {0};
        TestSupport.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Any running or queued task resets the count to zero; e.g. busy, quiet, quiet, busy,
            // quiet, quiet, quiet ends on the seventh look, after 350 ms of main-looper time.
            quiet[0] = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet[0] + 1;
            return quiet[0] >= 3;
        });
    }

    /**
     * Depth first; a hidden view is skipped together with its whole subtree.
     */
    private static void clickables(View v, List<View> out) {
        if (!v.isShown())
            return;
        // && binds tighter than ||: a view is kept if it has a click listener, or if it is a row
        // of an AdapterView that has an item click listener.
        if (v.hasOnClickListeners() || v.getParent() instanceof AdapterView
                && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null)
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                clickables(((ViewGroup) v).getChildAt(i), out);
    }

    private static Set<String> declared() throws Exception {
        // The path is relative, so the test has to run from the module directory.
        org.w3c.dom.NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        Set<String> names = new TreeSet<String>();
        for (int i = 0; i < list.getLength(); i++)
            names.add(((org.w3c.dom.Element) list.item(i)).getAttribute("android:name"));
        return names;
    }
}
