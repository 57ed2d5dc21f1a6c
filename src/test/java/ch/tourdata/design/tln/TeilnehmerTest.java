/*
 * Tests two screens reached from Einsatz 1001. The participant list is filtered through the action
 * bar SearchView, and the found participant's info screen starts a call and an SMS from its tagged
 * buttons. The Team Chauffeure row opens the staff list with two chauffeurs, and one of them opens
 * an info screen with that person's details. Both tests tap list rows only after Robolectric has
 * populated the child views.
 */
package ch.tourdata.design.tln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ch.tourdata.TestSupport;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.R;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;

@RunWith(RobolectricTestRunner.class)
public class TeilnehmerTest {

    /**
     * Reads the adapter item at pos, which must be an IMobileTeilnehmer, and returns its name as
     * the list shows it.
     */
    private static String name(ListView list, int pos) {
        return ((IMobileTeilnehmer) list.getAdapter().getItem(pos)).getNameVorname();
    }

    @Test
    public void participantsAreSearchedAndCalled() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        TestSupport.row(a, "Teilnehmerliste").performClick();
        ActivityTeilnehmerList tln = TestSupport.next(a, ActivityTeilnehmerList.class);
        final ListView list = tln.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        SearchView search = (SearchView) Shadows.shadowOf(tln).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // The query is set without submitting, so the list filters as typed. The lower-case "3a"
        // still finds the participant whose info shows "3A".
        search.setQuery("3a", false);
        // Filtering runs asynchronously, so the check waits until a single row remains.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Meier Anna", name(list, 0));

        // Without populating, getChildAt(0) has no view to click.
        Shadows.shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityTeilnehmerInfo info = TestSupport.next(tln, ActivityTeilnehmerInfo.class);
        // The info fills in later, so the check waits for one of its texts before asserting the
        // rest.
        TestSupport.await(() -> TestSupport.texts(info).contains("Rollator"));
        // The shown texts are joined with "|", so the bars make each check match a whole text,
        // such as the number ending one text and 3A being a text of its own.
        assertTrue(TestSupport.texts(info), TestSupport.texts(info).contains("079 200 00 01|") && TestSupport.texts(info).contains("|3A|"));
        // The call and SMS buttons are found by their tags, PHONE and SMS.
        TestSupport.findShown(info, v -> "PHONE".equals(v.getTag())).performClick();
        assertEquals("tel:079 200 00 01", TestSupport.started(info, Intent.ACTION_CALL).getDataString());
        TestSupport.findShown(info, v -> "SMS".equals(v.getTag())).performClick();
        // The SMS is started as an ACTION_VIEW whose "address" extra holds the bare number, with
        // no tel: prefix.
        assertEquals("079 200 00 01", TestSupport.started(info, Intent.ACTION_VIEW).getStringExtra("address"));
    }

    @Test
    public void teamOfChauffeursComesThroughTheEventBus() throws Exception {
        ActivityDispoEinsatz a = TestSupport.openEinsatz(1001);
        TestSupport.row(a, "Team Chauffeure").performClick();
        ActivityPersonalList team = TestSupport.next(a, ActivityPersonalList.class);
        ListView list = team.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Team Chauffeure", team.getSupportActionBar().getTitle());

        Shadows.shadowOf(list).populateItems();
        // The test does not fix the order of the two chauffeurs, so Peter's position is looked up
        // before the click.
        int peter = name(list, 0).contains("Peter") ? 0 : 1;
        list.performItemClick(list.getChildAt(peter), peter, peter);
        ActivityTeilnehmerInfo info = TestSupport.next(team, ActivityTeilnehmerInfo.class);
        String texts = TestSupport.texts(info);
        assertTrue(texts, texts.contains("079 111 00 02") && texts.contains("LU 67890") && texts.contains("Zubringer Küssnacht"));
    }
}
