package ch.tourdata.elnevan.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ch.tourdata.TestSupport;
import ch.tourdata.chauffeurapp.Initialisation;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseInformation;

/** Helper j10: the other app types set up as their builds would, and walking their screens by what they show. */
public final class OtherApps {

    private OtherApps() {
    }

    /** Initialisation.init() as a build of that app type for the mandant has it, then the login screen as ActivityMain opens it. */
    public static ActivityLogin2 openLogin(DatabaseInformation.E_AppType type, String mandant, String name) throws Exception {
        TestSupport.stub();
        reset();
        DatabaseInformation.getInstance().setAppType(type);
        DataHandler.getInstance().getTourOperator().setPaMandant(mandant);
        DataHandler.getInstance().getTourOperator().getPartner().setName(name);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final ActivityLogin2 login = Robolectric.buildActivity(ActivityLogin2.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityLogin2.class)).setup().get();
        TestSupport.await(() -> login.findViewById(R.id.ButtonLogin).isShown() || Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /**
     * The singletons as a fresh start of the chauffeur build leaves them. DatabaseManager keeps the database of
     * an earlier test while a helper there was left open, so it is dropped too.
     */
    public static void reset() throws Exception {
        java.lang.reflect.Field manager = ch.tourdata.sql.DatabaseManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        DataHandler.setToNull();
        Initialisation.init();
    }

    /** Logs in with booking number and surname and opens the overview the login starts. */
    public static ActivityOverview booking(DatabaseInformation.E_AppType type, String mandant, String name, String dsid, String surname) throws Exception {
        Intent next = TestSupport.submit(openLogin(type, mandant, name), dsid, surname);
        assertNotNull("login opened nothing", next);
        assertEquals(ActivityOverview.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityOverview.class, next).setup().get();
    }

    public static ActivityOverview booking(String dsid, String surname) throws Exception {
        return "5001".equals(dsid) ? booking(DatabaseInformation.E_AppType.ElneVan, "tw", "Beispiel Wanderreisen", dsid, surname)
                : booking(DatabaseInformation.E_AppType.ElneVan, "so", "Beispiel Reisen", dsid, surname);
    }

    /** The screen the activity started last, checked and created as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the clickable view (or its nearest clickable parent) that shows the text. */
    public static void tap(View root, String text) {
        View t = find(root, text);
        assertNotNull("nothing shows " + text, t);
        while (t != null && !t.hasOnClickListeners())
            t = t.getParent() instanceof View ? (View) t.getParent() : null;
        assertNotNull("not clickable: " + text, t);
        t.performClick();
    }

    public static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** All texts the screen shows, one a line. */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static String texts(View v) {
        if (!v.isShown())
            return "";
        if (v instanceof TextView)
            return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
