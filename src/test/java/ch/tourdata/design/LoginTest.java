package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import ch.tourdata.TestSupport;
import ch.tourdata.connect.Connector;
import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.service.MyFirebaseInstanceIdService;
import ch.tourdata.stub.ElneVanStub;
import elnevan.tourdata.ch.tdobjekt.LoginData;

import com.google.firebase.iid.FirebaseInstanceId;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static LoginData storedLogin() {
        return new Connector(RuntimeEnvironment.getApplication()).getLoginData(new LoginData("so", "", "-1"));
    }

    /** The form logs in and stores the login; a second start skips the form and reads the plan from the database. */
    @Test
    public void loginOpensDrawerAndSecondStartSkipsTheForm() throws Exception {
        ActivityLogin2 login = TestSupport.openLogin();
        assertTrue(login.findViewById(R.id.EditControl1).isShown());
        assertFalse("the spinner stops once the form waits", login.findViewById(R.id.TdProgressBar).isShown());
        Intent next = TestSupport.submit(login, "fahrer1", "geheim1");
        assertEquals(ActivityDrawer.class.getName(), next.getComponent().getClassName());
        assertEquals("fahrer1", storedLogin().getNachName());
        assertEquals(5, DataHandler.getInstance().getListEinsaetze().size());

        DataHandler.setToNull(); // the process ends; the next start finds only the database
        ActivityLogin2 second = TestSupport.openLogin();
        assertFalse(second.findViewById(R.id.ButtonLogin).isShown());
        next = Shadows.shadowOf(second).getNextStartedActivity();
        assertEquals(ActivityDrawer.class.getName(), next.getComponent().getClassName());
        assertEquals(5, DataHandler.getInstance().getListEinsaetze().size());
        assertEquals("fahrer1", DataHandler.getInstance().getLoginInformation().getNachName());
    }

    /** The form's checks: an empty field is refused before any request, a wrong password shows the load's error. */
    @Test
    public void emptyFieldsAndWrongPasswordKeepTheForm() throws Exception {
        ActivityLogin2 login = TestSupport.openLogin();
        assertTrue(login.findViewById(R.id.ButtonLogin).isShown());
        // Each empty field of the crew apps is named: the password, then the user name.
        assertNull(TestSupport.submit(login, "fahrer1", "  "));
        assertEquals(login.getString(R.string.LoginPasswort), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.submit(login, "", "geheim1"));
        assertEquals(login.getString(R.string.Benutzername), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        assertNull(TestSupport.submit(login, "fahrer1", "falsch"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Überprüfen sie die Eingaben"));
        assertNull(storedLogin());
        assertTrue(login.findViewById(R.id.ButtonLogin).isShown());
    }

    /** The token refresh (ActivityMain runs it at each start) stores the device data each request carries: the service has the token. */
    @Test
    public void tokenRefreshIsSentWithTheLogin() throws Exception {
        ElneVanStub stub = TestSupport.freshStub();
        TestSupport.freshApp();
        MyFirebaseInstanceIdService service = Robolectric.setupService(MyFirebaseInstanceIdService.class);
        service.SetContext(RuntimeEnvironment.getApplication());
        service.onTokenRefresh();
        service.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, TDSettings.getInstance().getDeviceData().push_token);
        assertEquals("ANDROID", TDSettings.getInstance().getDeviceData().platform);
        TestSupport.submit(TestSupport.openLogin(), "fahrer1", "geheim1");
        assertEquals(token, stub.pushToken("fahrer1"));
    }
}
