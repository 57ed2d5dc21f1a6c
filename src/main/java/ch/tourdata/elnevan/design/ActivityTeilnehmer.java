/*
 * Shows a read-only list of the dossier's participants, one row with name and birth date each,
 * reusing the documents layout under the dossier header. onResume restores DataHandler's state and
 * calls initialize. initialize sets the title to the tour operator's partner name, fills the
 * dossier header, hides the documents header and rebuilds the rows. onPause saves the state with
 * code 5, and onCreateOptionsMenu sets up a TdActionBar of the dossier-child type.
 */
package ch.tourdata.elnevan.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;

import elnevan.tourdata.ch.tdobjekt.Teilnehmer;

/**
 * Participants of the current dossier (DataHandler.getDossier) with their birth dates, below the
 * dossier header.
 */
public class ActivityTeilnehmer extends AppCompatActivity {
    private TdActionBar actionbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dokumente);
    }

    private void initialize() {
        setTitle(DataHandler.getInstance().getTourOperator().getPartner().getName());
        DesignHelper.SetDossierHeader(findViewById(R.id.IncludeDokumentHeader));
        findViewById(R.id.DokuHeader).setVisibility(View.GONE);

        // Rebuilt on every resume, so the old rows are removed first.
        ViewGroup teilnehmerview = (ViewGroup) findViewById(R.id.activity_dokument_layout);
        teilnehmerview.removeAllViews();
        // Inflated without a parent, so the layout params of the XML root are not applied; focus
        // and click are switched off so the header is no tap target.
        AppCompatTextView headerline = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.headerline, null);
        headerline.setFocusable(false);
        headerline.setClickable(false);
        DesignHelper.SetTitle(headerline, R.string.Teilnehmer);
        teilnehmerview.addView(headerline);

        // An empty participant list leaves only the header line.
        for (Teilnehmer teilnehmer : DataHandler.getInstance().getDossier().getListTeilnehmer()) {
            View line = LayoutInflater.from(this).inflate(R.layout.teilnehmer_zeile, null);
            ((AppCompatTextView) line.findViewById(R.id.teilnehmerName)).setText(teilnehmer.getNameVorname());
            AppCompatTextView geburtstag = (AppCompatTextView) line.findViewById(R.id.teilnehmerGeburtstag);
            // Formats as two-digit day and month and four-digit year; when FormatedDate gives an
            // empty string, the birth date view is hidden and the row shows only the name.
            String datum = DateHandler.FormatedDate(teilnehmer.getGeburtsdatum(), "dd.MM.yyyy");
            geburtstag.setText(datum);
            if (datum.isEmpty())
                geburtstag.setVisibility(View.GONE);
            teilnehmerview.addView(line);
        }
    }

    @Override
    protected void onPause() {
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The dossier is read from DataHandler, so the state is restored first.
        DataHandler.getInstance().loadState(this);
        initialize();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.DossierChild);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only items TdActionBar does not handle reach the default handling; handled ones return
        // false.
        if (!actionbar.itemSelected(item)) {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }
}
