package ch.tourdata;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import ch.tourdata.chauffeurapp.ActivityMain;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.design.R;
import ch.tourdata.sql.DatabaseManager;
import ch.tourdata.stub.ElneVanStub;

/** Shared by the Robolectric tests: the web-service stand-in, waiting for the app's AsyncTasks, the login. */
public final class TestSupport {

    private static ElneVanStub stub;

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
     * Per test: DatabaseManager keeps the connection of an earlier test's app while a helper still holds it,
     * so it is dropped; the storage permission is granted so that the login asks for none.
     */
    public static void freshApp() throws Exception {
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app as the launcher does and returns the login screen once the tour operator is loaded. */
    public static ActivityLogin2 openLogin() throws Exception {
        stub();
        freshApp();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        final ActivityLogin2 login = Robolectric.buildActivity(ActivityLogin2.class, next).setup().get();
        await(() -> login.findViewById(R.id.ButtonLogin).isShown() || Shadows.shadowOf(login).getNextStartedActivity() != null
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

    /** Logs in as the chauffeur and opens the screen the login leads to. */
    public static <T extends Activity> ActivityController<T> login(Class<T> screen, String user, String password) throws Exception {
        Intent next = submit(openLogin(), user, password);
        assertTrue("login did not open " + screen.getSimpleName(), next != null);
        return Robolectric.buildActivity(screen, next).setup();
    }
}
