/*
 * Builds and fills the detail screen for one dispatched assignment inside a given root view, and
 * writes every value typed there to the database as it changes. The constructor binds the
 * assignment, the root view, the Context, a DesignHelper and an optional progress bar. loadHeader,
 * loadZusammenfassung and loadBericht then each fill one region, found by view id. loadBericht
 * either shows the assignment's report entries as rows of edit fields, each tagged with its
 * Berichteintrag, or, when there is no report, inflates a fixed form bound to the assignment's own
 * fields. Each edit field gets a watcher: a tagged field saves its entry, and an untagged field
 * saves the whole fixed form into the assignment. sendAbschluss uploads the closing report in the
 * background, and the send buttons pass their clicks to the Context, which is cast to
 * View.OnClickListener.
 */
package ch.tourdata.design.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.sql.Database;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import elnevan.tourdata.ch.tdobjekt.Bericht;
import elnevan.tourdata.ch.tdobjekt.Berichteintrag;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;

/**
 * Every layout here is inflated with a null parent and then added to its container by hand, which
 * is what the lint suppression covers.
 */
@SuppressLint("InflateParams")
public class DispoEinsatzController {

    /**
     * Cast from IEinsatz in the constructor, so passing any other IEinsatz implementation throws
     * ClassCastException there.
     */
    private DispoEinsatz einsatz;
    /**
     * Every id lookup starts from this view, including the one saveFields() uses to read the fixed
     * form back.
     */
    private View rootView;
    private Context context;
    /**
     * Holds state between calls: setsubView changes the view its setters write to, so each block
     * that changes it must point it back or release it.
     */
    private DesignHelper designHelper = null;
    /**
     * May stay null when the layout has no progressBar1; changeProgress checks for that before
     * use. setSpinner can point it at another bar.
     */
    private ProgressBar spinner;

    /**
     * Binds the assignment and views but fills nothing; the caller then calls the load methods for
     * the regions its layout contains.
     */
    public DispoEinsatzController(IEinsatz IEinsatz, View rootview, Context context) {
        einsatz = (DispoEinsatz) IEinsatz;
        rootView = rootview;
        this.context = context;
        designHelper = new DesignHelper(rootview, context);

        // findViewById returns null when no view matches, so the catch handles a failed lookup or
        // cast, for example a null rootView; spinner is then left null.
        try {
            spinner = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        } catch (Exception e) {
            spinner = null;
        }
        // The bar starts hidden and only shows while sendAbschluss is running.
        changeProgress(false);
    }

    /**
     * Points designHelper at subView, then writes the header texts through it; if rootView is
     * null, nothing happens.
     */
    public void loadHeader(int subView) {
        if (rootView != null) {
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.einsatz_titel, einsatz.getBezeichnung());
            // The planned head count gets a fixed suffix, so 12 is shown as "12 Personen".
            designHelper.setTextColorOnTextview(R.id.dispopax, (einsatz.getAnzahlPaxSoll() + " Personen"));
            // Bus, times and places appear only in the ChauffeurApp. Other app types write empty
            // strings, so a reused view keeps no earlier text.
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
                designHelper.setTextColorOnTextview(R.id.dispobus, einsatz.getBus());
                // The start time comes from Vondatum and the end time from Zurueckdatum, while the
                // end date below comes from Bisdatum.
                designHelper.setTextColorOnTextview(R.id.dispostartzeit, DateHandler.formatedTime(einsatz.getVondatum()) + " Uhr");
                designHelper.setTextColorOnTextview(R.id.dispoendezeit, DateHandler.formatedTime(einsatz.getZurueckdatum()) + " Uhr");
                designHelper.setTextColorOnTextview(R.id.dispostartort, einsatz.getVon());
                designHelper.setTextColorOnTextview(R.id.dispoendort, einsatz.getBis());
            } else {
                designHelper.setTextColorOnTextview(R.id.dispobus, "");
                designHelper.setTextColorOnTextview(R.id.dispostartzeit, "");
                designHelper.setTextColorOnTextview(R.id.dispoendezeit, "");
                designHelper.setTextColorOnTextview(R.id.dispostartort, "");
                designHelper.setTextColorOnTextview(R.id.dispoendort, "");
            }
            // Both dates are shown for every app type.
            designHelper.setTextColorOnTextview(R.id.dispostartdatum, DateHandler.FormatedDate(einsatz.getVondatum()));
            designHelper.setTextColorOnTextview(R.id.dispoendedatum, DateHandler.FormatedDate(einsatz.getBisdatum()));
            designHelper.setImageColorOnImageView(R.id.dispologoeinsatz, einsatz.getIcon(context));
        }
    }

    /**
     * Returns null when the assignment has no transport movement for this direction and the
     * transport object DataHandler holds as current; callers use that null to decide on separators
     * and visibility.
     */
    private View createWindowZusammenFassung(Einsatz.TD_Fahrt type) {
        Transportbewegung transportbewegung = einsatz.getTransportbewegung(type, DataHandler.getInstance().getAktEinsatztransportObjekt());
        View subWindow = null;
        if (transportbewegung != null) {
            String text;
            subWindow = LayoutInflater.from(context).inflate(R.layout.item_dispo_berichtzusammenfassung, null);
            // Points designHelper at the new box so the setters below write into it and not into
            // the screen; releaseSubview at the end undoes this.
            designHelper.setsubView(subWindow);
            // The title is the localized direction name, a colon, then the start and end place,
            // for example the outbound label followed by ": " and the route.
            text = (context.getResources().getString(type == Einsatz.TD_Fahrt.hin ? R.string.hinfahrt : R.string.rueckfahrt) + ": " + transportbewegung.getStartEndOrt());
            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_titel, text);
            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_teilnehmer, R.string.teilnehmereingestiegend);
            // Boarded passengers out of all passengers on the movement, for example "3 von 5".
            // Locale.ROOT keeps the digits plain in every locale.
            text = String.format(Locale.ROOT, "%d von %d", transportbewegung.getAnzahlEingestiegen(true), transportbewegung.getListTransportbewegungPax().size());
            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_teilnehmeranz, text);

            // Only the outbound box shows tickets, as collected out of total. The return box hides
            // the line2 row instead.
            if (type == Einsatz.TD_Fahrt.hin) {
                designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_tickettext, R.string.AnzTicket);
                text = String.format(Locale.ROOT, "%d von %d", transportbewegung.getAnzahlTickets(true), transportbewegung.getAnzahlTickets(false));
                designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_Ticketanzahl, text);
            } else {
                designHelper.setVisibility(R.id.line2, View.GONE);
            }

            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_betragtext, R.string.betragd);
            // String.format without a Locale uses the device default, so 12.5 shows as "CHF 12.50"
            // or "CHF 12,50" depending on the locale.
            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_betrag, String.format("CHF %.2f", transportbewegung.getAnzahlBetrag()));
            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_kassierterbetragtext, R.string.kassbetragd);
            designHelper.setTextColorOnTextview(R.id.dispo_berichtzusammenfassung_kassierterbetrag, String.format("CHF %.2f", transportbewegung.getAnzahlBezahlt()));
            // Releases the box so later designHelper calls no longer write into it.
            designHelper.releaseSubview();
        }
        return subWindow;
    }

    /**
     * Füllt die Zusammenfassung der Hin- und Rückfahrt in die View
     *
     * @param rootId root view id
     */
    public void loadZusammenfassung(int rootId) {
        // This local name hides the field; the container is looked up inside the screen's root
        // view.
        View rootView = this.rootView.findViewById(rootId);
        if (rootView != null) {
            // Cleared first, as in loadBericht, so a resumed screen rebuilds the boxes once.
            ((ViewGroup) rootView).removeAllViews();
            View subwindow;
            // Set once any box has been added. It first decides the separator, then whether the
            // container stays visible.
            boolean addSeparator = false;
            //Hinfahrt
            subwindow = createWindowZusammenFassung(Einsatz.TD_Fahrt.hin);
            DesignHelper.addToRootView(rootView, subwindow);
            if (subwindow != null) {
                addSeparator = true;
            }

            //Rückfahrt
            subwindow = createWindowZusammenFassung(Einsatz.TD_Fahrt.zurueck);

            // The separator goes between the two directions and only when both boxes exist.
            if (addSeparator && subwindow != null) {
                View separator = LayoutInflater.from(context).inflate(R.layout.separator, null);
                DesignHelper.addToRootView(rootView, separator);
            }

            DesignHelper.addToRootView(rootView, subwindow);
            if (subwindow != null) {
                addSeparator = true;
            }

            // Hidden only when neither direction has a movement. With only a return movement, for
            // example, the container shows one box and no separator.
            if (!addSeparator) {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Suppresses the unused-assignment warning for the method below.
     */
    @SuppressWarnings("UnusedAssignment")
    /**
     *
     * Füllt alle Berichtinformationen in die View
     * @param rootId
     */
    public void loadBericht(int rootId) {
        // With a report, renders its entries in list order, then the closing block. Without one,
        // inflates the fixed form. Either way it clears the container first, so calling it again
        // rebuilds the content rather than adding to it.
        View rootview = this.rootView.findViewById(rootId);
        if (rootview != null) {
            ViewGroup rootLayout = (ViewGroup) rootview;
            rootLayout.removeAllViews();
            Berichteintrag berichteintrag;
            // Holds the first half of a two-column pair (type 21, 24 or 31) until its partner (22,
            // 23 or 32) arrives. A partner with no pending first half is shown alone. The pending
            // entry is cleared after each partner.
            Berichteintrag berichteintrag2 = null;
            // Collects the expense entries of types 41 to 45. A 41 starts a new list, and a 45
            // renders the list collected so far as one block.
            List<Berichteintrag> spesenEntries = null;

            Bericht bericht = einsatz.getBericht();

            if (bericht != null) {
                for (int i = 0; i < einsatz.getBericht().getListBerichtEintraege().size(); i++) {
                    berichteintrag = einsatz.getBericht().getListBerichtEintraege().get(i);
                    TdLog.logI(berichteintrag.getName() + " " + String.valueOf(berichteintrag.getDataType()));
                    // Group titles are recognised by getDataType, while every other branch
                    // switches on getType.
                    if (berichteintrag.getDataType() == 50) //Ein Titeleintrag für eine ganze Gruppe
                    {
                        AddBerichtTitel(rootLayout, berichteintrag);
                        // Bis zu zwei folgende Einträge derselben Gruppe werden unter dem Titel angezeigt
                        Berichteintrag groupEntry1 = null;
                        Berichteintrag groupEntry2 = null;
                        // Takes up to two following entries of the same group. Example: title at
                        // i=3 in group 7, with entries at 4 and 5 also in group 7, sets i to 5, so
                        // the loop goes on at 6, and both show in one two-column row. If entry 5
                        // is in group 8, i becomes 4 and entry 4 shows alone.
                        if (einsatz.getBericht().getListBerichtEintraege().size() > (i + 1)) {
                            groupEntry1 = (einsatz.getBericht().getListBerichtEintraege().get(i + 1));
                            if (groupEntry1.getGruppe() == berichteintrag.getGruppe()) {
                                if (einsatz.getBericht().getListBerichtEintraege().size() > (i + 1 + 1)) {
                                    groupEntry2 = (einsatz.getBericht().getListBerichtEintraege().get(i + 1 + 1));
                                    if (groupEntry2.getGruppe() == berichteintrag.getGruppe()) {
                                        i = i + 1 + 1;
                                    } else {
                                        i = i + 1;
                                        groupEntry2 = null;
                                    }
                                } else {
                                    i = i + 1;
                                }
                            } else {
                                // The next entry belongs to another group, so the title stands
                                // alone and that entry is handled by the next pass of the loop.
                                groupEntry1 = null;
                            }
                        }
                        if (groupEntry2 != null) {
                            AddBerichtLine2(rootLayout, groupEntry1, groupEntry2);
                        } else if (groupEntry1 != null) {
                            AddBerichtLine1(rootLayout, groupEntry1);
                        }
                    } else if (berichteintrag.getType() == 0 || berichteintrag.getType() == 1 || berichteintrag.getType() == 2 || berichteintrag.getType() == 3) {
                        AddBerichtLine1(rootLayout, berichteintrag);
                    } else if (berichteintrag.getType() == 21) {
                        berichteintrag2 = berichteintrag;
                    } else if (berichteintrag.getType() == 22) {
                        if (berichteintrag2 != null) {
                            AddBerichtLine2(rootLayout, berichteintrag2, berichteintrag);
                        } else {
                            AddBerichtLine1(rootLayout, berichteintrag);
                        }
                        berichteintrag2 = null;
                    } else if (berichteintrag.getType() == 24) {
                        berichteintrag2 = berichteintrag;
                    } else if (berichteintrag.getType() == 23) {
                        if (berichteintrag2 != null) {
                            AddBerichtLine2(rootLayout, berichteintrag2, berichteintrag);
                        } else {
                            AddBerichtLine1(rootLayout, berichteintrag);
                        }
                        berichteintrag2 = null;
                    } else if (berichteintrag.getType() == 31) {
                        berichteintrag2 = berichteintrag;
                    } else if (berichteintrag.getType() == 32) {
                        if (berichteintrag2 != null) {
                            AddBerichtLine2(rootLayout, berichteintrag2, berichteintrag);
                        } else {
                            AddBerichtLine1(rootLayout, berichteintrag);
                        }
                        berichteintrag2 = null;
                    }
                    else if (berichteintrag.getType() == 41 || berichteintrag.getType() == 42 || berichteintrag.getType() == 43 || berichteintrag.getType() == 44 || berichteintrag.getType() == 45) {
                        if (berichteintrag.getType() == 41) {
                            spesenEntries = new ArrayList<>();
                            spesenEntries.add(berichteintrag);
                        } else {
                            // A 42 to 45 with no earlier 41 still starts a list, so the expense
                            // block can show without the first expense field.
                            if (spesenEntries == null) {
                                spesenEntries = new ArrayList<>();
                            }
                            spesenEntries.add(berichteintrag);
                            if (berichteintrag.getType() == 45) {
                                AddBerichtSpesen(rootLayout, spesenEntries);
                            }
                        }
                    } else if (berichteintrag.getType() == 61) {
                        //Wird unten als Nachricht angefügt
                    } else {
                        // Any type not matched above falls back to a single edit row.
                        AddBerichtLine1(rootLayout, berichteintrag);
                    }


                    // Message entries are rendered here, in list order, in the bericht_nachricht
                    // layout.
                    if (berichteintrag.getType() == 61) {
                        AddBerichtNachricht(rootLayout, berichteintrag);
                    }
                }
                // The closing block with the send button always comes after the last entry.
                AddBerichtAbschluss(rootLayout);
            } else {
                // No report exists, so a fixed form is shown and every field maps straight to a
                // property of the assignment.
                View subwindow = LayoutInflater.from(context).inflate(R.layout.item_dispo_berichtsenden, null);
                if (subwindow != null) {

                    View anzahlPaxView = subwindow.findViewById(R.id.berichtsenden_anzahlPax);
                    if (anzahlPaxView != null) {
                        // The actual head count can be edited only for an Auftragsfahrt. It is
                        // prefilled with the actual count when it is above zero, otherwise with
                        // the planned count.
                        if (einsatz.getE_Dicode() != Einsatz.tdEinsatzTyp.TD_DITYP_Auftragsfahrt) {
                            anzahlPaxView.setVisibility(View.GONE);
                        } else {
                            if (einsatz.getAnzahlPaxIst() > 0) {
                                AppCompatEditText editText = DesignHelper.setTextOnEditview(subwindow, R.id.berichtsenden_anzahlPax_edit, String.valueOf(einsatz.getAnzahlPaxIst()));
                                addTextwatcher(editText);
                            } else {
                                AppCompatEditText editText = DesignHelper.setTextOnEditview(subwindow, R.id.berichtsenden_anzahlPax_edit, String.valueOf(einsatz.getAnzahlPaxSoll()));
                                addTextwatcher(editText);
                            }
                        }
                    }

                    // The form's own bar starts hidden, and the inland-kilometre control is always
                    // removed from this form.
                    subwindow.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
                    subwindow.findViewById(R.id.berichtsenden_kminlandcontrol).setVisibility(View.GONE);

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_kmgarageabtext, R.string.kmgarageab);
                    AppCompatEditText appCompatEditText = DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_kmgarageabedit, einsatz.getKmGarageAb());
                    // Tagged with the assignment's report, which was null when this branch was
                    // chosen, so its watcher takes the untagged path and saves the whole form.
                    appCompatEditText.setTag(einsatz.getBericht());
                    addTextwatcher(appCompatEditText);

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_kmgarageantext, R.string.kmgaragean);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_kmgarageanedit, einsatz.getKmGarageAn()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_entlassungszeittext, R.string.entlassungzeit);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_entlassungszeitedit, einsatz.getEntlassungZeit()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_entlassungsorttext, R.string.entlassungort);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_entlassungsortedit, einsatz.getEntlassungOrt()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesentitel, R.string.nichtenthaltenespesen);
                    // Each statement pair sets one label and then the value of the next field. The
                    // order does not matter, because each call writes a different view.
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_FSedit, einsatz.getSpesenFS()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_FStext, R.string.spesenfs);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_MEedit, einsatz.getSpesenME()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_MEtext, R.string.spesenme);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_NEedit, einsatz.getSpesenNE()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_NEtext, R.string.spesenne);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_TGedit, einsatz.getSpesenTG()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_TGtext, R.string.spesentg);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_NachrichtEdit, einsatz.getChauffeurNachricht()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_NachrichtTitel, R.string.nachricht);
                    addTextwatcher(DesignHelper.setTextOnEditview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_Uebernachtungedit, einsatz.getSpesenUEB()));

                    DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_nichtenthaltenespesen_Uebernachtungtext, R.string.spesenueb);

                    // Before the report has been sent, the notice holds the default text and stays
                    // invisible; sendAbschluss makes it visible after a successful upload. After
                    // sending, it shows the send date and time.
                    if (einsatz.getChauffeurNachrichtDate() == null) {
                        subwindow.findViewById(R.id.dispo_berichtsenden_NachrichtBerichtverschickt).setVisibility(View.INVISIBLE);
                        DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_NachrichtBerichtverschickt, R.string.berichtgeschickt);
                    } else {
                        DesignHelper.setTextOnTextview(subwindow, R.id.dispo_berichtsenden_NachrichtBerichtverschickt, String.format("Bericht wurde am %s %s Uhr übermittelt", DateHandler.FormatedDate(einsatz.getChauffeurNachrichtDate()), DateHandler.formatedTime(einsatz.getChauffeurNachrichtDate())));
                    }
                    AppCompatButton button = DesignHelper.setTextOnButtonview(subwindow, R.id.dispo_berichtsenden_button, R.string.berichtsenden);
                    if (button != null) {
                        // The Context must implement View.OnClickListener, or this cast throws;
                        // the click handler there is expected to start the send.
                        button.setOnClickListener((View.OnClickListener) context);
                    }
                    // The form is attached last, so its fields are in rootView when saveFields()
                    // looks them up.
                    DesignHelper.addToRootView(rootview, subwindow);
                }
            }/*Ende keine fahrten für Berich  dann, zeige Formular*/
        }
    }

    /**
     * Speichert das Berichteintrag Textfeld
     *
     * @param textfeld
     */
    private void saveFields(AppCompatEditText textfeld) {
        // Report fields are tagged with their entry. The field's text is stored as the entry's
        // value and written with a fresh Database on each call.
        Berichteintrag berichteintrag = (Berichteintrag) textfeld.getTag();
        if (berichteintrag != null) {
            berichteintrag.setValue(textfeld.getText().toString());
            Database database = new Database(context);
            database.update(berichteintrag);
        }
    }

    /**
     * Speichert alle Textfelder im Fragment
     */
    private void saveFields() {
        // Reads every fixed-form field back through rootView, so it depends on the form built by
        // loadBericht's no-report branch being attached there.
        AppCompatEditText editText = ((AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_kmgarageabedit));
        einsatz.setKmGarageAb(editText.getText().toString());
        editText = ((AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_kmgarageanedit));
        einsatz.setKmGarageAn(editText.getText().toString());
        editText = ((AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_entlassungsortedit));
        einsatz.setEntlassungOrt(editText.getText().toString());
        editText = ((AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_entlassungszeitedit));
        einsatz.setEntlassungZeit(editText.getText().toString());
        editText = (AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_nichtenthaltenespesen_FSedit);
        einsatz.setSpesenFS(editText.getText().toString());
        editText = (AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_nichtenthaltenespesen_MEedit);
        einsatz.setSpesenME(editText.getText().toString());
        editText = (AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_nichtenthaltenespesen_NEedit);
        einsatz.setSpesenNE(editText.getText().toString());
        editText = (AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_nichtenthaltenespesen_TGedit);
        einsatz.setSpesenTG(editText.getText().toString());
        editText = (AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_nichtenthaltenespesen_Uebernachtungedit);
        einsatz.setSpesenUEB(editText.getText().toString());
        editText = (AppCompatEditText) rootView.findViewById(R.id.dispo_berichtsenden_NachrichtEdit);
        einsatz.setChauffeurNachricht(editText.getText().toString());

        // The head count is read only for an Auftragsfahrt, matching the visibility rule in
        // loadBericht. An empty field stores 0 and "12" stores 12. Text that does not parse, such
        // as "1a", is logged and leaves the count unchanged, while the other fields are still
        // saved.
        if (einsatz.getE_Dicode() == Einsatz.tdEinsatzTyp.TD_DITYP_Auftragsfahrt) {
            editText = (AppCompatEditText) rootView.findViewById(R.id.berichtsenden_anzahlPax_edit);
            try {
                int pax = 0;
                if (editText.getText().length() > 0) {
                    pax = Integer.valueOf(editText.getText().toString());
                }
                einsatz.setAnzahlPaxIst(pax);
            } catch (Exception e) {
                TdLog.logE(e.getMessage());
            }
        }

        // One database update of the whole assignment runs for every change in any fixed-form
        // field.
        Database wrapper = new Database(context);
        wrapper.update(einsatz);
    }

    /**
     * Kept in a field so the listener stays referenced by the controller while the upload task
     * holds it.
     */
    LoadAsyncTask2.RootListener downloadListener = null;

    /**
     * Verschickt den Einsatzabschluss und zeigt das Ergebnis an
     */
    public void sendAbschluss() {
        // Shows the bar before the task starts; the completion callback hides it again, whether or
        // not the upload succeeded.
        changeProgress(true);
        downloadListener = new LoadAsyncTask2.RootListener() {
            @Override
            public void onDownloadComplete(boolean result) {
                // On success, the sent notice found through rootView becomes visible; a failure
                // only shows a toast.
                if (result) {
                    Toast.makeText(context, R.string.nachrichterfolgreichverschickt, Toast.LENGTH_LONG).show();
                    rootView.findViewById(R.id.dispo_berichtsenden_NachrichtBerichtverschickt).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, R.string.nachrichtnichtverschickt, Toast.LENGTH_LONG).show();
                }
                changeProgress(false);
            }

            @Override
            public void getReturnToastMessage(String Message, int Type) {

            }
        };
        // Uploads the assignment with the EinsatzAbschluss load type and reports the result to
        // downloadListener.
        LoadAsyncTask2 listView = new LoadAsyncTask2(downloadListener, context, LoadAsyncTask2.E_LoadType2.EinsatzAbschluss, einsatz, -1);
        listView.execute();
    }

    /**
     * Speichert Änderungen am Edittext laufend
     *
     * @param textfeld
     */
    private void addTextwatcher(AppCompatEditText textfeld) {
        // Null fields are skipped, so helper lookups that find no view do not fail here.
        if (textfeld != null) {
            TDTextWatcher textWatcher = new TDTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Saves after every single change, so each keystroke writes the bound entry to
                    // the database. Untagged fields belong to the fixed form, saved into the Einsatz.
                    if (textfeld.getTag() == null)
                        saveFields();
                    else
                        saveFields(textfeld);
                }
            };
            textWatcher.SetEdittext(textfeld);
            textfeld.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Zeigt den Lade Sking an oder versteckt ihn
     *
     * @param show
     */
    private void changeProgress(boolean show) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        if (spinner != null) {
            if (show) {
                spinner.setVisibility(View.VISIBLE);
            } else {
                spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A positive rootid limits the search to that child, falling back to rootView when the child
     * is not found. If progressid matches nothing, spinner becomes null and changeProgress does
     * nothing.
     */
    public void setSpinner(int rootid, int progressid) {
        View rootforspinner = rootView;
        if (rootid > 0) {
            rootforspinner = rootView.findViewById(rootid);
            if (rootforspinner == null) {
                rootforspinner = rootView;
            }
        }
        spinner = (ProgressBar) rootforspinner.findViewById(progressid);
    }

    /**
     * The title layout reuses the line1 label id. It has no edit field, so titles are never saved.
     */
    private void AddBerichtTitel(ViewGroup rootLayout, Berichteintrag berichteintrag) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bericht_titel, null);
        AppCompatTextView appCompatTextView = (AppCompatTextView) viewGroup.findViewById(R.id.bericht_line1_label);
        if (appCompatTextView != null) {
            appCompatTextView.setText(berichteintrag.getName());
        }
        rootLayout.addView(viewGroup);
    }

    /**
     * One label with one edit field; the entry tag binds the field to this entry for saving.
     */
    private void AddBerichtLine1(ViewGroup rootLayout, Berichteintrag berichteintrag) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bericht_line1, null);
        AppCompatTextView appCompatTextView = (AppCompatTextView) viewGroup.findViewById(R.id.bericht_line1_label);
        if (appCompatTextView != null) {
            appCompatTextView.setText(berichteintrag.getName());
        }
        AppCompatEditText appCompatEditText = DesignHelper.setTextOnEditview(viewGroup, R.id.bericht_line1_edit, berichteintrag.getValue());
        // This tag lets the watcher save into this entry rather than into the fixed form.
        appCompatEditText.setTag(berichteintrag);
        addTextwatcher(appCompatEditText);
        rootLayout.addView(viewGroup);
    }

    /**
     * The first entry fills the line1 label and edit field, the second the line2 ones; each edit
     * field is tagged with its own entry.
     */
    private void AddBerichtLine2(ViewGroup rootLayout, Berichteintrag berichteintrag, Berichteintrag berichteintrag2) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bericht_line2, null);

        ViewGroup linearLabel = (ViewGroup) viewGroup.findViewById(R.id.bericht_linear_label);
        if (linearLabel != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) linearLabel.findViewById(R.id.bericht_line1_label);
            if (appCompatTextView != null) {
                appCompatTextView.setText(berichteintrag.getName());
            }
            appCompatTextView = (AppCompatTextView) linearLabel.findViewById(R.id.bericht_line2_label);
            if (appCompatTextView != null) {
                appCompatTextView.setText(berichteintrag2.getName());
            }
        }

        ViewGroup linearEdit = (ViewGroup) viewGroup.findViewById(R.id.bericht_linear_edit);
        if (linearEdit != null) {
            AppCompatEditText appCompatEditText = DesignHelper.setTextOnEditview(linearEdit, R.id.bericht_line1_edit, berichteintrag.getValue());
            appCompatEditText.setTag(berichteintrag);
            addTextwatcher(appCompatEditText);

            appCompatEditText = DesignHelper.setTextOnEditview(linearEdit, R.id.bericht_line2_edit, berichteintrag2.getValue());
            appCompatEditText.setTag(berichteintrag2);
            addTextwatcher(appCompatEditText);
        }
        rootLayout.addView(viewGroup);
    }

    /**
     * Maps each expense type to fixed edit and label ids in one layout. For example, the list [41,
     * 42, 45] fills the FS, ME and overnight fields, while NE and TG keep their layout defaults
     * and get no watcher.
     */
    private void AddBerichtSpesen(ViewGroup rootLayout, List<Berichteintrag> berichteintrags) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bericht_spesen, null);
        DesignHelper.setTextOnTextview(viewGroup, R.id.dispo_berichtsenden_nichtenthaltenespesentitel, R.string.nichtenthaltenespesen);
        int typeid = 0;
        int textid = 0;
        int stringid = 0;

        for (Berichteintrag berichteintrag2 : berichteintrags) {
            if (berichteintrag2.getType() == 41) {
                typeid = R.id.dispo_berichtsenden_nichtenthaltenespesen_FSedit;
                textid = R.id.dispo_berichtsenden_nichtenthaltenespesen_FStext;
                stringid = R.string.spesenfs;
            } else if (berichteintrag2.getType() == 42) {
                typeid = R.id.dispo_berichtsenden_nichtenthaltenespesen_MEedit;
                textid = R.id.dispo_berichtsenden_nichtenthaltenespesen_MEtext;
                stringid = R.string.spesenme;
            } else if (berichteintrag2.getType() == 43) {
                typeid = R.id.dispo_berichtsenden_nichtenthaltenespesen_NEedit;
                textid = R.id.dispo_berichtsenden_nichtenthaltenespesen_NEtext;
                stringid = R.string.spesenne;
            } else if (berichteintrag2.getType() == 44) {
                typeid = R.id.dispo_berichtsenden_nichtenthaltenespesen_TGedit;
                textid = R.id.dispo_berichtsenden_nichtenthaltenespesen_TGtext;
                stringid = R.string.spesentg;
            } else if (berichteintrag2.getType() == 45) {
                typeid = R.id.dispo_berichtsenden_nichtenthaltenespesen_Uebernachtungedit;
                textid = R.id.dispo_berichtsenden_nichtenthaltenespesen_Uebernachtungtext;
                stringid = R.string.spesenueb;
            } else {
                // Any other type gives no field; the list built in loadBericht only ever holds
                // types 41 to 45.
                typeid = 0;
            }

            // Two entries of the same type write into the same field, so the later one's value and
            // tag win.
            if (typeid > 0) {
                AppCompatEditText appCompatEditText = DesignHelper.setTextOnEditview(viewGroup, typeid, berichteintrag2.getValue());
                DesignHelper.setTextOnTextview(viewGroup, textid, stringid);
                appCompatEditText.setTag(berichteintrag2);
                addTextwatcher(appCompatEditText);
            }
        }

        rootLayout.addView(viewGroup);
    }

    /**
     * The title is first set to the send label and then replaced at the end by the message label,
     * so it shows the message label.
     */
    private void AddBerichtNachricht(ViewGroup rootLayout, Berichteintrag berichteintrag) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bericht_nachricht, null);
        AppCompatTextView appCompatTextView = (AppCompatTextView) viewGroup.findViewById(R.id.dispo_berichtsenden_NachrichtTitel);
        if (appCompatTextView != null) {
            appCompatTextView.setText(R.string.berichtsenden);
        }

        AppCompatEditText appCompatEditText = DesignHelper.setTextOnEditview(viewGroup, R.id.dispo_berichtsenden_NachrichtEdit, berichteintrag.getValue());
        appCompatEditText.setTag(berichteintrag);
        DesignHelper.setTextOnTextview(viewGroup, R.id.dispo_berichtsenden_NachrichtTitel, R.string.nachricht);

        addTextwatcher(appCompatEditText);

        rootLayout.addView(viewGroup);
    }

    /**
     * Builds the same sent notice and send button as the fixed form. sendAbschluss shows and hides
     * the spinner field, which setSpinner can point at this block's progressBar1.
     */
    private void AddBerichtAbschluss(ViewGroup rootLayout) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bericht_abschluss, null);
        linearLayout.findViewById(R.id.progressBar1).setVisibility(View.INVISIBLE);
        // The same rule as in the fixed form: hidden default text before sending, the send date
        // and time after.
        if (einsatz.getChauffeurNachrichtDate() == null) {
            linearLayout.findViewById(R.id.dispo_berichtsenden_NachrichtBerichtverschickt).setVisibility(View.INVISIBLE);
            DesignHelper.setTextOnTextview(linearLayout, R.id.dispo_berichtsenden_NachrichtBerichtverschickt, R.string.berichtgeschickt);
        } else {
            DesignHelper.setTextOnTextview(linearLayout, R.id.dispo_berichtsenden_NachrichtBerichtverschickt, String.format("Bericht wurde am %s %s Uhr übermittelt", DateHandler.FormatedDate(einsatz.getChauffeurNachrichtDate()), DateHandler.formatedTime(einsatz.getChauffeurNachrichtDate())));
        }

        AppCompatButton button = DesignHelper.setTextOnButtonview(linearLayout, R.id.dispo_berichtsenden_button, R.string.berichtsenden);
        if (button != null) {
            button.setOnClickListener((View.OnClickListener) context);
        }
        rootLayout.addView(linearLayout);
    }
}
