/*
 * Robolectric tests that drive FileHandling, DatabaseManager and LoadAsyncTask against the
 * loopback SOAP server returned by TestSupport.stub(). setUp calls TestSupport.stub() and
 * TestSupport.freshApp() before each test, then takes the Robolectric application as the context.
 * The download test reads files that the server serves from stubs/server/files. The load test runs
 * the tasks in the background and polls until they finish before it checks DataHandler.
 */
package ch.tourdata.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ch.tourdata.TestSupport;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.sql.DatabaseManager;
import ch.tourdata.sql.TDDatabase;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.stub();
        TestSupport.freshApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void filesFromLoopbackLandInTheFilesDir() throws Exception {
        String base = TestSupport.stub().url().replace("/ElneVan.asmx", "/files/");
        byte[] served = Files.readAllBytes(new File("stubs/server/files/dokument.pdf").toPath());
        // The query string is dropped and the prefix d_ goes in front, so dokument.pdf?v=2 is
        // stored as d_dokument.pdf. That name is also the return value, and the next line checks
        // that the bytes match the served file.
        assertEquals("d_dokument.pdf", FileHandling.downloadFile(base + "dokument.pdf?v=2", "d_", context));
        assertArrayEquals(served, Files.readAllBytes(new File(context.getFilesDir(), "d_dokument.pdf").toPath()));
        // The server answers 404 for a file it does not have. The download then returns an empty
        // string and creates no file.
        assertEquals("", FileHandling.downloadFile(base + "fehlt.pdf", "d_", context));
        assertFalse(new File(context.getFilesDir(), "d_fehlt.pdf").exists());
        // A size that does not match leaves nothing behind.
        assertEquals("", FileHandling.downloadFromWebToFile(base + "dokument.pdf", "kurz.pdf", context, served.length + 1));
        assertFalse(new File(context.getFilesDir(), "kurz.pdf").exists());
        // deleteFile returns true when it removes the file. A second call on the same name finds
        // nothing and returns false.
        assertTrue(FileHandling.deleteFile("d_dokument.pdf", context) && !FileHandling.deleteFile("d_dokument.pdf", context));
    }

    @Test
    public void theSharedConnectionClosesWithItsLastHolder() throws Exception {
        // The TDDatabase is created before DatabaseManager.getInstance() is called, and the
        // instance itself is not kept.
        new TDDatabase(context, "zaehler.db", 1, null);
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase first = manager.openDatabase();
        // A second open while the first holder still has the connection returns the very same
        // object, so opens are counted rather than each creating a connection.
        assertSame(first, manager.openDatabase());
        manager.closeDatabase();
        // After one of the two closes the connection stays open. Only the close that balances the
        // last open closes it.
        assertTrue(first.isOpen());
        manager.closeDatabase();
        assertFalse(first.isOpen());
        // A surplus close does not count below zero: the next open is again closed by one close.
        manager.closeDatabase();
        SQLiteDatabase second = manager.openDatabase();
        assertTrue(second.isOpen());
        manager.closeDatabase();
        assertFalse(second.isOpen());
    }

    @Test
    public void eachLoadTypeRunsItsLoadAndReportsFailures() throws Exception {
        // Collects each onDownloadComplete flag in call order; the awaits below poll its size to
        // know that a load has finished.
        final List<Boolean> results = new ArrayList<Boolean>();
        LoadAsyncTask.RootListener listener = new LoadAsyncTask.RootListener() {
            @Override
            public void onDownloadComplete(boolean successful) {
                results.add(successful);
            }

            @Override
            public void getReturnToastMessage(String message, int sprache) {
            }
        };
        // The tour operator load runs without a listener.
        final LoadAsyncTask operator = new LoadAsyncTask(null, context, LoadAsyncTask.E_LoadType.TourOperator);
        operator.execute();
        // execute() returns at once, so the test polls the task status until FINISHED before it
        // reads DataHandler.
        TestSupport.await(() -> operator.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertFalse(operator.hasError());
        assertEquals("Seestrasse 1", DataHandler.getInstance().getTourOperator().getPartner().getStrasse());

        // Field 2 (password) comes first, as the login form passes it.
        LoadAsyncTask wrong = new LoadAsyncTask(listener, context, LoadAsyncTask.E_LoadType.Einsatzplan, "so", "falsch", "fahrer1");
        wrong.execute();
        // Waits for the first callback; the wrong password must report false and leave the task in
        // error.
        TestSupport.await(() -> results.size() == 1);
        assertFalse(results.get(0));
        assertTrue(wrong.hasError());
        // The error text doubles as the assertion message, so a failing run shows what the task
        // actually reported.
        assertTrue(wrong.getErrorText(), wrong.getErrorText().startsWith("Überprüfen sie die Eingaben"));

        // The same load with the right password is the second callback, at index 1, and fills the
        // Einsatz list in DataHandler.
        new LoadAsyncTask(listener, context, LoadAsyncTask.E_LoadType.Einsatzplan, "so", "geheim1", "fahrer1").execute();
        TestSupport.await(() -> results.size() == 2);
        assertTrue(results.get(1));
        assertFalse(DataHandler.getInstance().getListEinsaetze().isEmpty());
    }
}
