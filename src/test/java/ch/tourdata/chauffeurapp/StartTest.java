/*
 * Logs in as fahrer1 through the login screen against the test service, lands on the drawer and
 * checks that DataHandler then holds at least one Einsatz.
 */
package ch.tourdata.chauffeurapp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ch.tourdata.TestSupport;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.elnevan.DataHandler;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginStoresTheChauffeursEinsaetze() throws Exception {
        TestSupport.login(ActivityDrawer.class, "fahrer1", "geheim1");
        assertTrue(DataHandler.getInstance().getListEinsaetze().size() > 0);
    }
}
