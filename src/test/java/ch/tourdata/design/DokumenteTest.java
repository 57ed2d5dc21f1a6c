/*
 * Drives the document group of an Einsatz. Tapping the group row opens the document list. An HTML
 * document then loads into the web screen from a local file, and a PDF goes to a viewer through a
 * content URI that a long press shares again. The steps must run in this order, because each later
 * tap reuses the list screen opened first and the share check compares against the view intent.
 */
package ch.tourdata.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import ch.tourdata.TestSupport;
import ch.tourdata.elnevan.design.ActivityDokumente;

@RunWith(RobolectricTestRunner.class)
public class DokumenteTest {

    @Test
    public void documentGroupOpensHtmlAndPdfAndSharesOnLongPress() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        TestSupport.row(a, "Reiseunterlagen").performClick();
        ActivityDokumente docs = TestSupport.next(a, ActivityDokumente.class);
        assertTrue(TestSupport.texts(docs), TestSupport.texts(docs).contains("Reiseunterlagen|Tagesprogramm|Fahrzeug|Fahrplan|"));

        TestSupport.row(docs, "Tagesprogramm").performClick();
        ActivityWeb web = TestSupport.next(docs, ActivityWeb.class);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.activity_web_view)).getLastLoadedUrl();
        // The URL must use the file scheme and name a file with at least one byte, so an HTML
        // document written to disk empty fails here.
        assertTrue(url, url.startsWith("file://") && new File(Uri.parse(url).getPath()).length() > 0);

        TestSupport.row(docs, "Fahrplan").performClick();
        Intent view = TestSupport.started(docs, Intent.ACTION_VIEW);
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getDataString(), view.getDataString().startsWith("content://ch.tourdata.chauffeurapp.sommer.provider/documents/"));
        // read returns -1 on an empty stream, so the provider must both open the PDF and serve at
        // least one byte.
        assertTrue(docs.getContentResolver().openInputStream(view.getData()).read() >= 0);

        TestSupport.row(docs, "Fahrplan").performLongClick();
        Intent share = TestSupport.started(docs, Intent.ACTION_SEND);
        // The shared stream must be the very URI that was viewed, so viewing and sharing use the
        // same provider entry.
        assertEquals(view.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
