/*
 * Exercises the traveller apps end to end against the stub: booking login, overview and its
 * screens, travel guide, alarm refresh and removal of the booking. The booking helpers open the
 * login for an app type, mandant and operator name, submit a booking number and surname, and build
 * the overview from the Intent that the login starts. Booking 5001 has a travel guide, so its
 * overview raises a prompt that every test using it answers first, either through declineGuide or
 * by accepting and waiting for the download. The tests share the DataHandler singleton; the alarm
 * test clears it to act like a restarted process.
 */
package ch.tourdata.elnevan.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import ch.tourdata.TestSupport;
import ch.tourdata.connect.Connector;
import ch.tourdata.design.ActivityLogin2;
import ch.tourdata.design.ActivityWeb;
import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.utils.AlarmService;
import elnevan.tourdata.ch.tdobjekt.LoginData;

/** Helper j10: the traveller apps (ElneVan, ToElneVan): booking login, overview, its screens, travel guide, refresh. */
@RunWith(RobolectricTestRunner.class)
public class ElneVanTest {

    /**
     * The application context supplies the strings, the files directory and the system services
     * the tests check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Logs in with booking number and surname and opens the overview the login starts. */
    private static ActivityOverview booking(DatabaseInformation.E_AppType type, String mandant, String name, String dsid, String surname) throws Exception {
        // The submit gives back the Intent the login starts, which is null when the form rejects
        // its input, and the overview is built from it.
        return TestSupport.startScreen(ActivityOverview.class, TestSupport.submit(TestSupport.openLogin(type, mandant, name), dsid, surname));
    }

    private static ActivityOverview booking(String dsid, String surname) throws Exception {
        // Chooses the mandant by booking number: "5001" logs in under "tw", any other number under
        // "so".
        return "5001".equals(dsid) ? booking(DatabaseInformation.E_AppType.ElneVan, "tw", "Beispiel Wanderreisen", dsid, surname)
                : booking(DatabaseInformation.E_AppType.ElneVan, "so", "Beispiel Reisen", dsid, surname);
    }

    @Test
    public void bookingLoginOpensTheOverviewAndTheNextStartSkipsTheForm() throws Exception {
        // The history entries are taken first so that later checks count only the entries this
        // test adds.
        List<String> before = TestSupport.stub().dossierHistory();
        ActivityOverview overview = booking("4711", "Meier");
        assertTrue(TestSupport.texts(overview).contains("Tagesfahrt Rigi"));
        // Booking 4711 has no guide, so no dialog is raised.
        assertNull("no guide, no prompt", ShadowAlertDialog.getLatestAlertDialog());
        // The history entry is added by a background call, so the test waits for it before reading
        // it.
        TestSupport.await(() -> TestSupport.stub().dossierHistory().size() > before.size());
        assertTrue(TestSupport.stub().dossierHistory().get(before.size()).startsWith("so/4711 [750] Model:"));
        // A second start of the login with the same mandant goes straight to the overview, because
        // the booking is kept after the first login.
        ActivityLogin2 restart = TestSupport.openLogin(DatabaseInformation.E_AppType.ElneVan, "so", "Beispiel Reisen");
        assertTrue(TestSupport.texts(TestSupport.next(restart, ActivityOverview.class)).contains("Reisebestätigung"));
        // The pause and the wait give a possible second download time to add an entry before the
        // count is checked.
        Thread.sleep(300);
        TestSupport.await(() -> true);
        // The second start adds no entry, so the count has grown by exactly one.
        assertEquals("DossierGeschichteAdd only after the first download", before.size() + 1, TestSupport.stub().dossierHistory().size());
    }

    @Test
    public void loginFormChecksItsFieldsAndReportsAWrongBooking() throws Exception {
        ActivityLogin2 login = TestSupport.openLogin(DatabaseInformation.E_AppType.ElneVan, "so", "Beispiel Reisen");
        assertTrue(TestSupport.texts(login).contains(app.getString(R.string.BookingNumber)));
        // An empty surname rejects the form, so the submit returns null and a toast asks for the
        // surname.
        assertNull(TestSupport.submit(login, "4711", ""));
        assertEquals(app.getString(R.string.LoginNachnameAbfuellen), ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.submit(login, "", "Meier"));
        assertEquals(app.getString(R.string.LoginBuchungsnummer), ShadowToast.getTextOfLatestToast());
        // Clears the earlier toasts so the check below reads the server's answer to the wrong
        // surname.
        ShadowToast.reset();
        assertNull(TestSupport.submit(login, "4711", "Keller"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Dossiernummer oder Name falsch"));
        // A failed login leaves no login information behind.
        assertNull(DataHandler.getInstance().getLoginInformation());
    }

    @Test
    public void transportShowsItsLinesAndTheSeatPlan() throws Exception {
        ActivityOverview overview = declineGuide(booking("5001", "Schmid"));
        TestSupport.row(overview, "Car Zürich - Lugano").performClick();
        ActivityTransport transport = TestSupport.next(overview, ActivityTransport.class);
        assertTrue(TestSupport.texts(transport).contains("Zürich Carparkplatz Sihlquai"));
        // The row named by its seats opens the seat plan, whose title is "Sitzplatz " followed by
        // those seats.
        TestSupport.row(transport, "7A, 7B").performClick();
        ActivitySitzplan plan = TestSupport.next(transport, ActivitySitzplan.class);
        assertEquals("Sitzplatz 7A, 7B", plan.getTitle().toString());
        // A drawable on the image view shows that the seat plan picture was loaded.
        assertNotNull(((ImageView) plan.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void landServiceShowsRoomProviderAndPicture() throws Exception {
        ActivityOverview overview = declineGuide(booking("5001", "Schmid"));
        TestSupport.row(overview, "Hotel Lago, Lugano").performClick();
        ActivityLandleistung hotel = TestSupport.next(overview, ActivityLandleistung.class);
        String shown = TestSupport.texts(hotel);
        // The joined text serves as the failure message, so a failing check prints what was shown.
        assertTrue(shown, shown.contains("1x Doppelzimmer Seesicht") && shown.contains("305") && shown.contains("Riva Caccia 1"));
        assertNotNull(((ViewPager) hotel.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void headerOpensTheParticipants() throws Exception {
        ActivityOverview overview = declineGuide(booking("5001", "Schmid"));
        overview.findViewById(R.id.IncludeDossierHeader).performClick();
        String shown = TestSupport.texts(TestSupport.next(overview, ActivityTeilnehmer.class));
        // The name and the birth date appear as adjacent texts in the participant list.
        assertTrue(shown, shown.contains("Schmid Marco|11.02.1973"));
    }

    @Test
    public void documentsListOpensADownloadedDocument() throws Exception {
        ActivityOverview overview = declineGuide(booking("5001", "Schmid"));
        TestSupport.row(overview, app.getString(R.string.Reisedokumente)).performClick();
        ActivityDokumente docs = TestSupport.next(overview, ActivityDokumente.class);
        assertTrue(TestSupport.texts(docs).contains("Rechnung"));
        TestSupport.row(docs, "Reiseprogramm").performClick();
        Intent web = Shadows.shadowOf(docs).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertTrue(new File(web.getStringExtra("viewparam").substring("file://".length())).isFile());
    }

    @Test
    public void infoMenuShowsTheOperatorsMenu4200() throws Exception {
        ActivityOverview overview = declineGuide(booking("5001", "Schmid"));
        Shadows.shadowOf(overview).clickMenuItem(R.id.actionbar_info);
        final ActivityMenu menu = TestSupport.next(overview, ActivityMenu.class);
        // The menu fills in later, so the test waits for one of its entries.
        TestSupport.await(() -> TestSupport.texts(menu).contains("Reiseinformationen"));
        assertEquals(4200, DataHandler.getInstance().getMenuNaviTyp());
    }

    @Test
    public void travelGuideDownloadsUnpacksAndShowsItsContents() throws Exception {
        // Unlike the other 5001 tests, this one accepts the guide prompt, which starts the
        // download.
        ActivityOverview overview = booking("5001", "Schmid");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs both the toast and the loaded flag, because either may come first.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null && DataHandler.getInstance().isRfIsLoaded());
        assertEquals(app.getString(R.string.Rf_aktualisiert), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(app.getFilesDir(), "5001_g1/guide.json").isFile());
        // The guide is a row inside the overview's documents section, so the search is limited to
        // that view.
        TestSupport.row(overview.findViewById(R.id.OverviewDokumente), "Wanderwoche Tessin").performClick();
        ActivityReisefuehrer guide = TestSupport.next(overview, ActivityReisefuehrer.class);
        TestSupport.row(guide, "Lugano").performClick();
        ActivityReisefuehrerContentList list = TestSupport.next(guide, ActivityReisefuehrerContentList.class);
        TestSupport.row(list, "Monte Brè").performClick();
        ActivityReisefuehrerContentText text = TestSupport.next(list, ActivityReisefuehrerContentText.class);
        WebView content = text.findViewById(R.id.activity_reisefuehrer_content_text_content_content);
        // The entry's text is loaded with loadDataWithBaseURL, so its data is checked rather than
        // a URL.
        assertTrue(Shadows.shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Standseilbahn ab Cassarate"));
        text.onBackPressed(); // Back, like Up, shows the list the entry came from
        // Going back from the content list makes the Lugano category the current guide content
        // again, and its list still holds the entry that was viewed.
        TestSupport.back(list);
        assertEquals("Lugano", DataHandler.getInstance().getCurrentReisefuehrerContent().getTitle());
        assertNotNull(TestSupport.row(list, "Monte Brè"));
        TestSupport.row(guide, "Übersichtskarte Lugano").performClick();
        ActivityReisefuehrerMap map = TestSupport.next(guide, ActivityReisefuehrerMap.class);
        WebView svg = map.findViewById(R.id.activity_reisefuerer_map_view);
        assertTrue(Shadows.shadowOf(svg).getLastLoadDataWithBaseURL().data.contains("<svg"));
    }

    @Test
    public void alarmNotificationOpensTheRefreshWhichReloadsTheDossier() throws Exception {
        ActivityOverview overview = declineGuide(booking("5001", "Schmid"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The login has scheduled a refresh alarm; firing its PendingIntent starts AlarmService.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("login set no refresh alarm", alarm);
        alarm.operation.send();
        TestSupport.await(() -> true);
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // the alarm fires in a restarted process: the service reads back the state that leaving the overview stored
        TestSupport.back(overview);
        TestSupport.await(() -> {
            DataHandler.setToNull();
            DataHandler.getInstance().loadState(app);
            return DataHandler.getInstance().getDossier() != null;
        });
        // Cleared again so the service starts without a dossier in memory, as it would in a new
        // process.
        DataHandler.setToNull();
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        // The notification title joins the operator's name with the text it reports.
        assertEquals("Beispiel Wanderreisen: Wanderschuhe", Shadows.shadowOf(n).getContentTitle().toString());
        // The refresh screen is built from the Intent saved in the notification's content intent,
        // as a tap on the notification would start it.
        final ActivityRefresh refresh = Robolectric.buildActivity(ActivityRefresh.class,
                Shadows.shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // Opening the refresh clears the notification and the scheduled alarm.
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().isEmpty());
        assertNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
        // The old id is kept to prove that the refresh replaced the dossier rather than keeping
        // it.
        long oldId = DataHandler.getInstance().getDossier().getId();
        refresh.findViewById(R.id.ButtonRefresh).performClick();
        // The refresh opens the overview after its download, so the test waits for that start
        // before checking the toast.
        TestSupport.await(() -> Shadows.shadowOf(refresh).peekNextStartedActivity() != null);
        assertEquals("Dossier Wanderwoche Tessin erfolgreich aktualisiert", ShadowToast.getTextOfLatestToast());
        TestSupport.next(refresh, ActivityOverview.class);
        assertTrue(DataHandler.getInstance().getDossier().getId() != oldId);
        DataHandler.getInstance().getDossier().getListMeldungen().clear(); // no Meldung left: nothing to show
        // A second start of the service, with start id 2, raises no notification once the dossier
        // has no Meldung.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 2);
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void removingTheBookingDeletesItWithItsGuideAndReturnsToTheLogin() throws Exception {
        // The ToElneVan app logs in with the same booking, under mandant tw.
        ActivityOverview overview = booking(DatabaseInformation.E_AppType.ToElneVan, "tw", "Beispiel Wanderreisen", "5001", "Schmid");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until the guide is on disk, so the removal below has a guide folder to
        // delete.
        TestSupport.await(() -> new File(app.getFilesDir(), "5001_g1/guide.json").isFile() && ShadowToast.getLatestToast() != null);
        // Logout asks for confirmation, and the positive button removes the booking.
        overview.findViewById(R.id.buttonlogout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> true);
        assertEquals(app.getString(R.string.txt_InfoEntfernt), ShadowToast.getTextOfLatestToast());
        assertTrue(overview.isFinishing());
        // The overview finishes and hands over to the login screen.
        assertEquals(ActivityLogin2.class.getName(), Shadows.shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(app.getFilesDir(), "5001_g1").exists());
        // The removal also deletes the stored login for mandant tw, so the lookup finds none.
        assertNull(new Connector(app).getLoginData(new LoginData("tw", "", "-1")));
    }

    /**
     * Taps the negative button of the guide prompt, so no guide is downloaded, and returns the
     * same overview so calls can be chained.
     */
    private static ActivityOverview declineGuide(ActivityOverview overview) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return overview;
    }
}
