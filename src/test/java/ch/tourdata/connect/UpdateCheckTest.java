/*
 * Tests the update check run at app start against an FTP server that serves a temporary folder.
 * Before each test the app is reset, the server starts with the app's own FTP login, the app is
 * pointed at it through a system property and the network is set to Wi-Fi. onlineVersion writes
 * the Version.txt file the check reads, and notifications() reads the notices posted so far.
 */
package ch.tourdata.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;

import ch.tourdata.TestSupport;
import ch.tourdata.chauffeurapp.ActivityMain;
import ch.tourdata.stub.FtpStub;

/** The update check at start: UpdateApp reads so/Chauffeur/Version.txt from the FTP stand-in (Apache FtpServer). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FtpStub ftp;

    @Before
    public void startFtp() throws Exception {
        // Resetting first means the credentials below come from the freshly initialised settings.
        TestSupport.freshApp(); // with the FTP login the app is built with
        ftp = FtpStub.start(folder.getRoot(), TDSettings.getInstance().getFtpUser(), TDSettings.getInstance().getFtpPassword());
        // Must be set before the app starts so the check connects to this host.
        System.setProperty("chauffeurapp.ftp.host", ftp.host());
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopFtp() {
        ftp.stop();
        // Cleared so later tests do not reach the stopped server.
        System.clearProperty("chauffeurapp.ftp.host");
    }

    private void onlineVersion(int versionCode) throws Exception {
        File dir = new File(folder.getRoot(), "so/Chauffeur");
        dir.mkdirs();
        // For 310 the file holds "VersionCode=310" plus a newline, and each call overwrites it.
        Files.write(new File(dir, "Version.txt").toPath(), ("VersionCode=" + versionCode + "\n").getBytes("UTF-8"));
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected network of the given type, which the check looks at
        // before reading over FTP.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** On Wi-Fi the start reads Version.txt over FTP and, for a higher VersionCode, posts "Neues Update" that opens the app. */
    @Test
    public void startOnWifiPostsUpdateNotification() throws Exception {
        TestSupport.stub();
        // 310 is one above the app's own 309, so a notice is expected.
        onlineVersion(310);
        Robolectric.buildActivity(ActivityMain.class).setup();
        // Idles the main looper until the notice appears, or fails after 20 seconds.
        TestSupport.await(() -> notifications().size() > 0);
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Neues Update", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Beispiel Reisen", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notice's tap intent opens ActivityMain.
        assertEquals(ActivityMain.class.getName(), Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(TDSettings.getInstance().isShowUpdateButton());
    }

    /** No notice for the app's own VersionCode (309), and no check off Wi-Fi. */
    @Test
    public void noNoticeForSameVersionOrMobileNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        onlineVersion(309);
        // With the same version, Version.txt is copied into the files folder but no notice is
        // posted, as the zero count below confirms.
        TDSettings.initElnevanAdditionalData(app);
        assertTrue(new File(app.getFilesDir(), "Version.txt").exists());
        onlineVersion(310);
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile, even the higher 310 gives no notice.
        TDSettings.initElnevanAdditionalData(app);
        assertEquals(0, notifications().size());
        network(ConnectivityManager.TYPE_WIFI);
        // Back on Wi-Fi, the same 310 now posts exactly one notice.
        TDSettings.initElnevanAdditionalData(app);
        assertEquals(1, notifications().size());
    }
}
