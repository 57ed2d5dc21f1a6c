/*
 * The README's start command: starts the web-service stand-in on loopback, points the app at it, then
 * runs the app's launcher ActivityMain under Robolectric (the app's host here) and prints what the
 * screen it reaches shows. With -Dlogin=user:password it logs in on that screen and prints the next one.
 * The update check at start reads stubs/ftp from the FTP stand-in (FtpStub) over a Wi-Fi network.
 * Not a test: surefire runs it only when asked by name (-Dtest=AppStart).
 */
package ch.tourdata.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ch.tourdata.chauffeurapp.ActivityMain;
import ch.tourdata.chauffeurapp.Initialisation;
import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.R;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ElneVanStub stub = ElneVanStub.start();
        System.setProperty("chauffeurapp.service.url", stub.url());
        System.out.println("Web-service stand-in: " + stub.url());
        Initialisation.init();
        FtpStub ftp = FtpStub.start(new File("stubs/ftp"), TDSettings.getInstance().getFtpUser(), TDSettings.getInstance().getFtpPassword());
        System.setProperty("chauffeurapp.ftp.host", ftp.host());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Activity screen = follow(main);
        String login = System.getProperty("login", "");
        if (screen != null && login.contains(":") && screen.findViewById(R.id.ButtonLogin) != null) {
            ((EditText) screen.findViewById(R.id.EditControl1)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.EditControl2)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.ButtonLogin).performClick();
            settle();
            follow(screen);
        }
        stub.stop();
        ftp.stop();
    }

    /** Opens the screen the given one started, waits for its loads and prints it. */
    private static Activity follow(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        return screen;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
