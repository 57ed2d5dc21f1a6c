/*
 * Creates a new dossier at the current stop. onResume restores DataHandler state and reads the
 * current stop, then fills the boarding place, colors the button and hides the ticket row for most
 * mandants; onPause saves the state. A button click checks name, passenger count and alighting
 * place. It then writes one passenger record per passenger on the current transport movement, and
 * on an outbound trip mirrors them onto the return movement. Success finishes the activity.
 */
package ch.tourdata.design;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import ch.tourdata.sql.Database;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.TdActionBar;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.DispoHalteort;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

public class ActivityNeuesDossier extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set from DataHandler on each resume; loadData and erstelleNeuesDossier both read it.
     */
    private DispoHalteort halteort = null;
    private TdActionBar actionbar;
    private DesignHelper designHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TdLog.logToast(this, this.toString());
        TdLog.logE(this.toString());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_neuesdossier);


    }

    @Override
    protected void onPause() {
        DataHandler.getInstance().saveState(5);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // State must be restored before initialize, so the current stop comes from the loaded
        // state.
        DataHandler.getInstance().loadState(this);
        initialize();
        loadData();
        super.onResume();
    }

    private void initialize() {
        halteort = DataHandler.getInstance().getAktuellerDispoHalteort();
        setTitle(R.string.neuesDossier);
        designHelper = new DesignHelper(R.id.main_rootlayout, this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        actionbar = new TdActionBar(this, menu, TdActionBar.E_MenuType.OnlyBack);
        return result;
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // actionbar is created in onCreateOptionsMenu. When it handles the item, false is
        // returned; otherwise the default handling runs.
        if (!actionbar.itemSelected(menuItem)) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            return false;
        }
    }

    private void loadData() {

        {
            designHelper.setTextColorOnEditview(R.id.neuesdossiereViewEinstiegsort, halteort.getOrtZeit());
            designHelper.setButtonBackgroundColor(R.id.neuesdossierbutton, this);
            // The ticket row stays visible only for mandants "eb" and "te".
            if (!DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") && !DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))
                designHelper.setVisibility(R.id.neuesdossierLayoutTicket, View.GONE);

        }

    }

    @Override
    public void onClick(View v) {
        // Uses exact class equality, so only plain Button or AppCompatButton instances trigger
        // creation and subclasses are ignored.
        if (v.getClass() == Button.class || v.getClass() == AppCompatButton.class) {

            if (erstelleNeuesDossier())
                finish();
        }
    }

    /**
     * Returns false and shows one toast listing every missing field, or true once all records are
     * written.
     */
    private Boolean erstelleNeuesDossier() {
        Boolean returnWert = true;
        int wAnzahlTicket = 0;
        String strName = "";
        String strVorName = "";
        String strAusstiegsOrt = "";

        AppCompatEditText mTextView = (AppCompatEditText) findViewById(R.id.neuesdossiereViewName);
        int iLen = mTextView.getText().length();
        // Each validation message is added after a line separator; any content means the dossier
        // is not created.
        StringBuilder strPruefungText = new StringBuilder();

        if (iLen == 0) {
            strPruefungText.append(System.getProperty("line.separator"));
            strPruefungText.append(getResources().getString(R.string.NamePflicht));
        } else {
            strName = mTextView.getText().toString();
        }

        mTextView = (AppCompatEditText) findViewById(R.id.neuesdossiereViewVorName);
        iLen = mTextView.getText().length();
        if (iLen > 0) {
            strVorName = mTextView.getText().toString();
        }

        mTextView = (AppCompatEditText) findViewById(R.id.neuesdossiereViewPax);
        iLen = mTextView.getText().length();

        int wAnzahlPax = 0;
        // An empty or non-numeric count adds the passenger message. A value of 0 or below passes,
        // and the loops then create no records.
        if (iLen == 0) {
            strPruefungText.append(System.getProperty("line.separator"));
            strPruefungText.append(getResources().getString(R.string.PaxPflicht));
        } else {
            try {
                wAnzahlPax = Integer.valueOf(mTextView.getText().toString());
            } catch (Exception e) {
                strPruefungText.append(System.getProperty("line.separator"));
                strPruefungText.append(getResources().getString(R.string.PaxPflicht));
            }
        }

        mTextView = (AppCompatEditText) findViewById(R.id.neuesdossiereViewTicket);
        iLen = mTextView.getText().length();
        // Ticket text that is not a number becomes 0 with no message.
        if (iLen > 0) {
            try {
                wAnzahlTicket = Integer.parseInt(mTextView.getText().toString());
            } catch (Exception e) {
                wAnzahlTicket = 0;
            }
        }

        mTextView = (AppCompatEditText) findViewById(R.id.neuesdossiereViewAusstiegsort);
        iLen = mTextView.getText().length();
        if (iLen == 0) {
            strPruefungText.append(System.getProperty("line.separator"));
            strPruefungText.append(getResources().getString(R.string.AusstiegsortPflicht));
        } else {
            strAusstiegsOrt = mTextView.getText().toString();
        }

        Double dBetrag = 0.0;
        mTextView = (AppCompatEditText) findViewById(R.id.neuesdossiereViewBetrag);
        iLen = mTextView.getText().length();
        if (iLen > 0) {
            try {
                // Non-numeric amount text counts as no amount.
                dBetrag = Double.valueOf(mTextView.getText().toString());
            } catch (NumberFormatException e) {
                dBetrag = 0.0;
            }
        }

        if (strPruefungText.toString().length() > 0) {
            Toast.makeText(this, getResources().getString(R.string.DossierNichtAnlegen) + strPruefungText.toString(), Toast.LENGTH_LONG).show();
            returnWert = false;
        } else {
            DispoEinsatz dispoEinsatz = (DispoEinsatz) DataHandler.getInstance().getAktuellerEinsatz();
            // One new dossier id is drawn for the current transport object and shared by every
            // record of this dossier, outbound and return.
            long dsid = dispoEinsatz.getNewDsid(DataHandler.getInstance().getAktEinsatztransportObjekt());
            Transportbewegung bewegung = DataHandler.getInstance().getCurrentTransportBewegung();
            // The amount is split evenly, for example 90.0 with 3 passengers gives 30.0 each.
            if (wAnzahlPax > 1)
                dBetrag = dBetrag / wAnzahlPax;
            for (int b = 0; b < wAnzahlPax; b++) {
                TransportbewegungPax pax = new TransportbewegungPax(true);
                pax.setVerweis(bewegung.getId());
                pax.setDsid(String.valueOf(dsid));
                // A single passenger keeps the entered name; with several, each name gets its
                // index, for example "Name 0", "Name 1", "Name 2".
                if (wAnzahlPax == 1) {
                    pax.setName(strName);
                } else {
                    pax.setName(strName + " " + String.valueOf(b));
                }

                pax.setVorname(strVorName);
                pax.setEinstiegsOrt(halteort.getOrt());
                pax.setEinstiegszeit(halteort.getZeit());
                if (strAusstiegsOrt != null) {
                    pax.setAusstiegsOrt(strAusstiegsOrt);
                } else {
                    pax.setAusstiegsOrt("");
                }

                pax.setBetragIst(dBetrag);
                pax.setBetragSoll(pax.getBetragIst());
                pax.setWaehrung("CHF");
                pax.setAnzahlPaxIst(wAnzahlPax);
                pax.setAnzahlPaxSoll(wAnzahlPax);
                pax.setEingestiegen(true);
                pax.setMitTeilnehmerNamen(true);
                pax.setDossierOk(true);
                pax.setHerkunft(1);
                pax.setBemerkung("");

                // one ticket per passenger, the last one gets the remaining tickets
                if (wAnzahlTicket > 0)
                    pax.setAnzahlTicket(Integer.valueOf(1));
                // Example with 5 tickets and 3 passengers: records get 1, 1, then 3. With 2
                // tickets and 3 passengers they get 1, 1, and none.
                wAnzahlTicket--;
                if (wAnzahlTicket <= 0)
                    wAnzahlTicket = 0;
                if (b + 1 == wAnzahlPax && wAnzahlTicket > 0) {
                    wAnzahlTicket += 1;
                    pax.setAnzahlTicket(wAnzahlTicket);
                    wAnzahlTicket = 0;
                }
                // Each record is saved right away, takes the returned id, and is then added to the
                // movement's list in memory.
                pax.setId((new Database(this)).update(pax));
                bewegung.getListTransportbewegungPax().add(pax);
            }

            // Return records are created only if the outbound passenger at this stop and the
            // return movement for the same transport object are both found.
            if (DataHandler.getInstance().getCurrentTransportBewegung().isHinfahrt()) {
                TransportbewegungPax paxHin = bewegung.findFahrt(halteort);
                Transportbewegung bewegung1 = dispoEinsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck, DataHandler.getInstance().getAktEinsatztransportObjekt());
                if (paxHin != null && bewegung1 != null) {
                    TransportbewegungPax paxRueck = bewegung1.findRueckfahrt(paxHin);
                    // Return records board and alight at the entered alighting place, with
                    // boarding time taken from the outbound alighting time. They have no amount,
                    // dossierOk false and unnumbered names.
                    for (short a = 0; a < wAnzahlPax; a++) {
                        TransportbewegungPax pax = new TransportbewegungPax(true);
                        pax.setVerweis(bewegung1.getId());
                        pax.setDsid(String.valueOf(dsid));
                        pax.setName(strName);
                        pax.setVorname(strVorName);
                        pax.setEinstiegsOrt(strAusstiegsOrt);
                        pax.setEinstiegszeit(paxHin.getAusstiegsZeit());
                        pax.setAusstiegsOrt(strAusstiegsOrt);
                        if (paxRueck != null)
                            pax.setAusstiegsZeit(paxRueck.getAusstiegsZeit());
                        // The matched return record gets the outbound boarding place as its
                        // alighting place, or an empty string. It is set again on each pass and is
                        // not passed to Database here.
                        if (paxRueck != null && paxHin.getEinstiegsOrt() != null) {
                            paxRueck.setAusstiegsOrt(paxHin.getEinstiegsOrt());
                        } else if (paxRueck != null) {
                            paxRueck.setAusstiegsOrt("");
                        }
                        pax.setBetragIst(0.0);
                        pax.setBetragSoll(0.0);
                        pax.setWaehrung("CHF");
                        pax.setAnzahlPaxIst(wAnzahlPax);
                        pax.setAnzahlPaxSoll(wAnzahlPax);
                        pax.setEingestiegen(true);
                        pax.setMitTeilnehmerNamen(true);
                        pax.setDossierOk(false);
                        pax.setHerkunft(1);
                        pax.setId((new Database(this)).update(pax));
                        bewegung1.getListTransportbewegungPax().add(pax);
                    }
                }
            }
        }
        return returnWert;
    }


}
