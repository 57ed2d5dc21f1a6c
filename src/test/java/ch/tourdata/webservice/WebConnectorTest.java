/*
 * Calls WebConnector directly against the loopback server from TestSupport.stub(). loadEinsaetze
 * sends login data and gets back a WSAppHolder whose listeinsaetze is checked by Einsatz id.
 * SendVerspaetungsNachricht sends a list of WSSmsPerson recipients, and the test checks the
 * message the server recorded. A wrong password comes back as a null result with the fault text in
 * getLastError.
 */
package ch.tourdata.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.tourdata.TestSupport;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.stub.ElneVanStub;
import elnevan.tourdata.ch.tdobjekt.LoginData;
import elnevan.tourdata.ch.wstdobject.VectorWSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.WSAppHolder;
import elnevan.tourdata.ch.wstdobject.WSDispoEinsatz;
import elnevan.tourdata.ch.wstdobject.WSSmsPerson;

@RunWith(RobolectricTestRunner.class)
public class WebConnectorTest {

    private ElneVanStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.stub();
        TestSupport.freshApp();
    }

    @Test
    public void loginDataGoesOutAndTheEinsatzVectorComesBack() {
        WebConnector connector = new WebConnector();
        WSAppHolder holder = connector.loadEinsaetze(new LoginData("so", "fahrer1", "geheim1"));
        assertTrue(connector.getLastError(), !connector.getHasError() && holder != null);
        List<Long> ids = new ArrayList<Long>();
        for (WSDispoEinsatz einsatz : (VectorWSDispoEinsatz) holder.listeinsaetze) {
            ids.add(einsatz.diid);
            // Einsatz 1001 must carry exactly two Transportbewegungen; every other id passes this
            // check.
            assertTrue(einsatz.diid != 1001 || einsatz.transportbewegungen.size() == 2);
        }
        // Ids 1001 to 1005 must all be present and 2001 must not appear.
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L)) && !ids.contains(2001L));

        // A list of complex values: each recipient reaches the service with name and number.
        DataHandler.getInstance().setLoginInformation(new LoginData("so", "fahrer1", "geheim1"));
        int nr = connector.SendVerspaetungsNachricht(Arrays.asList(new WSSmsPerson("Anna Muster", "+41790000001"),
                new WSSmsPerson("Beat Beispiel", "+41790000002")), 1, 15);
        // The last recorded message is the one just sent, so its number must equal the value the
        // call returned.
        ElneVanStub.Message sms = stub.messages().get(stub.messages().size() - 1);
        assertEquals(sms.number, nr);
        // Each recipient is recorded as "name <number>", in the order of the list passed in.
        assertEquals(Arrays.asList("Anna Muster <+41790000001>", "Beat Beispiel <+41790000002>"), sms.recipients);
        assertTrue(sms.text, sms.text.contains("15 Minuten") && sms.text.endsWith("Beispiel Reisen"));
    }

    @Test
    public void aFaultReachesGetLastError() {
        WebConnector connector = new WebConnector();
        // The server answers this password with the fault string "Server: Benutzername oder
        // Passwort falsch bei TD". loadEinsaetze returns null rather than throwing, and
        // getLastError holds the text without the "Server: " prefix and the " bei TD" suffix.
        assertNull(connector.loadEinsaetze(new LoginData("so", "fahrer1", "falsch")));
        assertTrue(connector.getHasError());
        assertEquals("Benutzername oder Passwort falsch", connector.getLastError());
    }
}
