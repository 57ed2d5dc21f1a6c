/*
 * Tests the delay-SMS screen and the SMS-to-all screen against the stub service, opening Einsatz
 * 1001 through TestSupport and reaching each screen by tapping rows. The tests then check which
 * messages the stub recorded, with their recipients and text, along with the SMS counter and the
 * toasts. The passenger objects from EinAusstiegslisteTest.pax are changed in place, and count
 * reads how the screen's counter reacts.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ch.tourdata.TestSupport;
import ch.tourdata.stub.ElneVanStub;
import ch.tourdata.utils.DateHandler;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    /**
     * A list name containing "Hin" selects the outbound passengers; every one of them gets a
     * boarding time of now before the list is opened.
     */
    private static ActivityVerspaetungsnachricht delayScreen(String list) throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        for (TransportbewegungPax p : EinAusstiegslisteTest.pax(list.contains("Hin"), "")) {
            p.setEinstiegszeit(new Date()); // boarding now: not yet too far ahead for a delay message
        }
        TestSupport.row(a, list).performClick();
        ActivityDispoEinAusstiegsliste stops = TestSupport.next(a, ActivityDispoEinAusstiegsliste.class);
        TestSupport.row(stops, "Verspätungsnachricht").performClick();
        return TestSupport.next(stops, ActivityVerspaetungsnachricht.class);
    }

    private static String count(ActivityVerspaetungsnachricht sms) {
        // Goes back via TestSupport before reading the counter, which is how each change in
        // delaySmsRecipientsRule is read.
        TestSupport.back(sms);
        return ((TextView) sms.findViewById(R.id.anzSmsView)).getText().toString();
    }

    @Test
    public void delaySmsIsSentWithTheChosenMinutesAndNotOffline() throws Exception {
        ActivityVerspaetungsnachricht sms = delayScreen("Einstiegsliste Hinfahrt");
        ElneVanStub stub = TestSupport.stub();
        // The baseline, since the stub may already hold messages; every later check is relative to
        // it.
        int before = stub.messages().size();
        // Without choosing any minutes, one passenger gets the message with 15 minutes.
        assertEquals("1 SMS", count(sms));
        sms.findViewById(R.id.SendSMS).performClick();
        TestSupport.await(() -> stub.messages().size() > before);
        // Each recipient is written as name followed by the number in angle brackets.
        assertEquals(Arrays.asList("Meier Anna <079 200 00 01>"), stub.messages().get(before).recipients);
        assertTrue(stub.messages().get(before).text.startsWith("Ihr Car trifft ca. 15 Minuten später ein."));
        TestSupport.await(() -> "Nachricht erfolgreich verschickt".equals(ShadowToast.getTextOfLatestToast()));

        sms.findViewById(R.id.segBut45).performClick();
        sms.findViewById(R.id.SendSMS).performClick();
        TestSupport.await(() -> stub.messages().size() > before + 1);
        assertTrue(stub.messages().get(before + 1).text.contains(" 45 Minuten "));
        // Waits for the second toast before the next send, so each send can be told apart by the
        // toast count.
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        sms.findViewById(R.id.segBut90).performClick();
        sms.findViewById(R.id.SendSMS).performClick();
        TestSupport.await(() -> stub.messages().size() > before + 2);
        assertTrue(stub.messages().get(before + 2).text.contains(" 90 Minuten "));
        TestSupport.await(() -> ShadowToast.shownToastCount() == 3);

        // Removing the active network makes the screen treat itself as offline.
        Shadows.shadowOf((ConnectivityManager) sms.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sms.findViewById(R.id.SendSMS).performClick();
        assertEquals("Keine Verbindung zum Server", ShadowToast.getTextOfLatestToast());
        // Still before + 3: nothing was sent while offline.
        assertEquals(before + 3, stub.messages().size());
    }

    /** One delay SMS per phone number, none for confirmed dossiers, feeder passengers or boarding 4 hours ahead today. */
    @Test
    public void delaySmsRecipientsRule() throws Exception {
        ActivityVerspaetungsnachricht sms = delayScreen("Einstiegsliste Rückfahrt");
        List<TransportbewegungPax> meier = EinAusstiegslisteTest.pax(false, "Meier");
        List<TransportbewegungPax> keller = EinAusstiegslisteTest.pax(false, "Keller");
        // Meier and Keller have different numbers, so there are 2 messages.
        assertEquals("2 SMS", count(sms));
        // Keller now has Meier's number, so one message per number gives 1.
        keller.get(0).setTelNr("079 200 00 01");
        assertEquals("1 SMS", count(sms));
        keller.get(0).setTelNr("079 200 00 02");
        // Keller has his own number again (2), but Meier's confirmed dossier drops him, leaving 1.
        meier.get(0).setDossierOk(true);
        assertEquals("1 SMS", count(sms));
        // Marks Keller as a feeder passenger, so neither counts and the result is 0.
        keller.get(0).setChauffeurVon(2);
        assertEquals("0 SMS", count(sms));

        meier.get(0).setDossierOk(false);
        Date later = new Date(System.currentTimeMillis() + 5 * 3600000L);
        meier.get(0).setEinstiegszeit(later);
        // Five hours ahead exceeds the 4-hour rule only if it is still today: at 10:00 the time
        // becomes 15:00 the same day, giving "0 SMS"; at 21:00 it becomes 02:00 the next day,
        // giving "1 SMS".
        assertEquals(DateHandler.isSameDay(later, new Date()) ? "0 SMS" : "1 SMS", count(sms));
    }

    @Test
    public void smsToAllGoesToEveryPhoneOfTheTripOnce() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        ElneVanStub stub = TestSupport.stub();
        int before = stub.messages().size();
        TestSupport.row(a, "SMS an alle").performClick();
        ActivitySmsAnAlle sms = TestSupport.next(a, ActivitySmsAnAlle.class);
        ((EditText) sms.findViewById(R.id.smscenteredittext)).setText("Abfahrt 10 Minuten später");
        TestSupport.row(sms, "Senden").performClick();
        // Checked right after the tap, before the send has finished.
        assertEquals(View.VISIBLE, sms.findViewById(R.id.progressBar1).getVisibility()); // shown while it sends
        TestSupport.await(() -> stub.messages().size() > before);
        // Plain numbers, each phone once, in this order.
        assertEquals(Arrays.asList("079 200 00 02", "079 200 00 01"), stub.messages().get(before).recipients);
        assertEquals("Abfahrt 10 Minuten später", stub.messages().get(before).text);
        TestSupport.await(() -> "Nachricht erfolgreich verschickt".equals(ShadowToast.getTextOfLatestToast()));
        // Once the send is confirmed, the progress bar is gone.
        assertEquals(View.GONE, sms.findViewById(R.id.progressBar1).getVisibility());
    }
}
