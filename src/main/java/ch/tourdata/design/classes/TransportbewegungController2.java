/*
 * Builds the boarding and alighting screens for the current transport movement inside the
 * ViewGroup dispoeinausbewegungen, and writes passenger changes back to the database. All data
 * comes from the DataHandler singleton. Three entry points clear that container and refill it:
 * getEinstiegsliste shows all stops with headers and per-stop pax lines, getEinAusPaxNachOrt shows
 * the dossiers of one stop with optional chauffeur subtitles, and getEinAusPaxNachDossier shows
 * one dossier with its persons or a stepper and an amount field. Every row is filled through the
 * shared designHelper, which is pointed at a view with setsubView and released afterwards, so
 * these calls must stay paired. Clicks go to the Context, which must implement
 * View.OnClickListener and reads the Pair, PushDispoData, pax or Partner stored in each view's
 * tag. steigtEin, setPaxPlusMinsChanged and setBezahlt persist boarding state and amounts, and
 * boarding on an outward trip is mirrored to the matching passenger of the return trip.
 */
package ch.tourdata.design.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import ch.tourdata.buffer.TdBuffer;
import ch.tourdata.design.R;
import ch.tourdata.sql.Database;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.NumberData;
import ch.tourdata.utils.NumberStepperView;
import ch.tourdata.utils.TdLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.DispoHalteort;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.TDHandingOver;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

/**
 * Every layout in this class is inflated with a null parent (only createHeader can take a root),
 * so the lint warning about that is suppressed for the whole class.
 */
@SuppressLint("InflateParams")
public class TransportbewegungController2 {

    /**
     * Screen the controller works on; the container and the delay row are looked up in it.
     */
    private View rootView;
    private Context context;
    /**
     * Container that every list builder clears and fills. It stays null when rootView has no
     * dispoeinausbewegungen child, and most additions check for that.
     */
    private ViewGroup bewegungenView;

    /**
     * Hour threshold for CheckDateIsNotToFarApartFromNow: a same-day boarding time this many hours
     * or more ahead keeps a passenger out of the SMS list.
     */
    private static final int EINSTIEGSDIFFERENZKONTROLLEINH=4;
    /**
     * Set to true just before code writes into an amount field itself. The watcher in
     * addBetragItem then skips parsing and database writes, and resets the flag to false at the
     * end of each change.
     */
    private Boolean keinDbUpdatebeimEditierenDesTextes = false;
    /**
     * Last stepper built by addPaxItemPlusMinus; each call replaces it.
     */
    private NumberStepperView numberstepperview=null;

    /**
     * One helper shared by every builder. Its target view is switched with setsubView and
     * releaseSubview, so a builder must release before another builder starts.
     */
    DesignHelper designHelper=null;

    /**
     * The container is looked up once here. The Context is later cast to View.OnClickListener for
     * every clickable row, so it must implement that interface.
     */
    public TransportbewegungController2(View rootView, Context context) {
        TdLog.logI(this.toString() + " constructor");
        this.rootView = rootView;
        this.context = context;
        designHelper = new DesignHelper(rootView,context);
        bewegungenView = rootView.findViewById(R.id.dispoeinausbewegungen);
    }

    // region "Einstiegsliste"


    public void getEinstiegsliste(boolean bisAbolerort) {

        // Rebuilds the whole stop list. For each stop from getEinAusstiegsOrte it adds a header,
        // takeover or handover notes for a DispoEinsatz, and pax lines for stops that are flagged
        // for boarding or alighting. The delay row is then set up or hidden.
        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
        TdLog.logI(this.toString() + " getEinstiegsliste");

        try {
            if (bewegungenView != null) {
                bewegungenView.removeAllViews();
            }

            if (rootView != null) {

                boolean nowShow = false;
                boolean nacholiShow = false;

                // For a DispoEinsatz, header is the stop header and view is the copy still to be
                // added. view becomes null once the takeover branch has added the header, so the
                // add near the end of the loop does not add it twice.
                for (DispoHalteort ort : transportbewegung.getEinAusstiegsOrte(bisAbolerort)) { // bis Abolerort=true wird einsteige anzeige
                    View header = createHeader(ort.getOrtZeit());
                    View view = header;

                    if (DataHandler.getInstance().getAktuellerEinsatz() instanceof  DispoEinsatz) {

                        DispoEinsatz dispoEinsatz = (DispoEinsatz) DataHandler.getInstance().getAktuellerEinsatz();

                        //nachholi
                        if (!DateHandler.isSameDayAndTime(ort.getZeit(), dispoEinsatz.getVondatum()) && DateHandler.isSameDayCheckWithSecondDate(ort.getZeit(),dispoEinsatz.getVondatum(),DateHandler.TD_BEFOREAFTER.after,false)) {
                            // This branch runs when the stop time differs from the assignment's
                            // start date and passes the same-day check with TD_BEFOREAFTER.after
                            // against it. The header is greyed, and nacholiShow records that a run
                            // of such stops is in progress.
                            view.setBackgroundColor(context.getResources().getColor(R.color.BGColorNoShow));
                            ((AppCompatTextView)view).setTextColor(context.getResources().getColor(R.color.BGFontColorNoShow));
                            nacholiShow = true;
                        } else if (nacholiShow) {
                            nacholiShow = false;
                            // The takeover text holds the start time and the starting place. The
                            // handing-over chauffeur's name and phone are added on a new line only
                            // when that chauffeur is set.
                            String uebernahme = context.getResources().getString(R.string.uebernahmevonChauffeur, DateHandler.formatedTime(dispoEinsatz.getVondatum()),dispoEinsatz.getVon());
                            if (dispoEinsatz.getChauffeurVon() != null) {
                                uebernahme = uebernahme+ System.getProperty("line.separator") + dispoEinsatz.getChauffeurVon().getVorNachTel();
                            }

                            // header
                            if (bewegungenView != null && view != null) {
                                bewegungenView.addView(view);
                            }

                            View uebernahmeView = addLinePicTextView(uebernahme, R.drawable.ausrufezeichen, null,false);

                            if (bewegungenView != null && uebernahmeView != null) {
                                bewegungenView.addView(uebernahmeView);
                            }
                            // header ist bereits eingefügt
                            view = null;
                        }

                        // now show
                        if (!DateHandler.isSameDayAndTime(ort.getZeit(), dispoEinsatz.getBisdatum()) && DateHandler.isSameDayCheckWithSecondDate(ort.getZeit(),dispoEinsatz.getBisdatum(),DateHandler.TD_BEFOREAFTER.before,false)) {
                            // header is coloured rather than view, because view may already be
                            // null here. It is the same object, so the colour still applies to a
                            // header that is already on screen.
                            header.setBackgroundColor(context.getResources().getColor(R.color.BGColorNoShow));
                            ((AppCompatTextView)header).setTextColor(context.getResources().getColor(R.color.BGFontColorNoShow));
                            // Only the first stop that passes the check against the end date gets
                            // the handover note. It usually lands above that stop's header,
                            // because the header is added later; after the takeover branch it
                            // lands below the header.
                            if (!nowShow) {
                                // Handover text: end time and end place, then a fixed label. The
                                // receiving chauffeur's first name, last name and phone are
                                // appended only when that chauffeur is set.
                                String uebergabe = DateHandler.formatedTime(dispoEinsatz.getBisdatum()) + ", " + dispoEinsatz.getBis() + "\r\n" + "Übergabe an Chauffeur: ";

                                if (dispoEinsatz.getChauffeurNach() != null) {
                                    uebergabe = uebergabe + "\r\n" + dispoEinsatz.getChauffeurNach().getVorname() + " " + dispoEinsatz.getChauffeurNach().getName() + ", " + dispoEinsatz.getChauffeurNach().getTelefon();
                                }

                                View uebergabeView = addLinePicTextView(uebergabe, R.drawable.ausrufezeichen, null,false);
                                if (bewegungenView != null && uebergabeView != null) {
                                    bewegungenView.addView(uebergabeView);
                                }

                                nowShow = true;
                            }
                        }
                    }

                    // header
                    if (bewegungenView != null && view != null) {
                        bewegungenView.addView(view);
                    }

                    // A stop that is neither a boarding nor an alighting stop shows only its
                    // header.
                    if (ort.isAusstieg() || ort.isEinstieg()) {// paxuebersicht
                        addPaxLine(ort, bisAbolerort);
                    }
                }

                // In boarding mode the delay row gets the delay message and acts as a click
                // target, with the movement in its tag. In alighting mode it is hidden.
                View view=rootView.findViewById(R.id.dispoeinausverspaetung);
                if (bisAbolerort) {
                    designHelper.setsubView(view);
                    designHelper.setTextColorOnTextview(R.id.line_text_text, R.string.verspaetungsnachricht);
                    view.setOnClickListener((View.OnClickListener) context);
                    view.setTag(transportbewegung);
                    designHelper.releaseSubview();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            // Any exception ends the build and only its message is logged, so the list can stay
            // partly filled.
            TdLog.logE(ex.getMessage());
        }
    }

    /**
     * Adds one clickable row for boarding and/or one for alighting at a stop; a stop with both
     * flags gets two rows. The tag Pair holds true for boarding or false for alighting, plus the
     * stop, so the click handler knows which list to open.
     */
    private void addPaxLine(DispoHalteort ort, boolean bisAbolerort) {
        TdLog.logI(this.toString() + " addPaxLine");

        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();

        // True unless the assignment window is one of the two alighting windows; it is only passed
        // on to getDispoOrtGesamtPax.
        boolean keinAusstiegsfenster = DataHandler.getInstance().GetEinsatzWindow() != Einsatz.TDEinsatzWindow.WindowHinfahrtAusstieg
                && DataHandler.getInstance().GetEinsatzWindow() != Einsatz.TDEinsatzWindow.WindowRueckfahrtAusstieg;

        if (ort.isEinstieg()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dispo_ortpax, null);
            if (view != null) {
                designHelper.setsubView(view);
                // einstieg flag und ort für die klickaktion
                view.setTag(new Pair<>(true, ort));

                // The four counts differ only in the flags passed to getDispoOrtPax, and summePax
                // is the running total for this stop's place and time.
                int anzahlPax = transportbewegung.getDispoOrtPax(ort, true, true, false);
                int summePax = transportbewegung.getDispoOrtGesamtPax(ort.getOrtZeit(), keinAusstiegsfenster, false, false);
                int anzahlPaxOrt = transportbewegung.getDispoOrtPax(ort, true, false, false);
                int anzahlPaxOrtVoll = transportbewegung.getDispoOrtPax(ort, true, false, true);

                // The whole row turns green when the movement reports this boarding place as OK.
                if (transportbewegung.dispoEinstiegsOrtOK(ort.getOrtZeit())) {
                    designHelper.getRootView().setBackgroundColor(ContextCompat.getColor(context, R.color.BGColorOk));
                }

                // When the counts differ, the row is orange and the two numbers swap places. With
                // anzahlPaxOrt 2 and anzahlPaxOrtVoll 4, zustiegPaxVonSumme gets 4 and 2 in
                // orange, or 2 and 4 when the counts match.
                if (anzahlPax != anzahlPaxOrt) {
                    designHelper.setTextColorOnTextview(R.id.item_dispo_anzahlpax,
                            context.getResources().getString(R.string.zustiegPaxVonSumme, anzahlPaxOrtVoll, anzahlPaxOrt),
                            R.color.orange, -1);
                } else {
                    designHelper.setTextColorOnTextview(R.id.item_dispo_anzahlpax,
                            context.getResources().getString(R.string.zustiegPaxVonSumme, anzahlPaxOrt, anzahlPaxOrtVoll));
                }

                designHelper.setImageColorOnImageView(R.id.image_left, R.drawable.iconeinstiegtrans);
                designHelper.setTextColorOnTextview(R.id.item_dispo_summepax,
                        "= " + summePax + " " + context.getResources().getString(R.string.paxGross));
                view.setOnClickListener((View.OnClickListener) context);
                designHelper.releaseSubview();

                if (bewegungenView != null) {
                    bewegungenView.addView(view);
                }
            }
        }

        if (ort.isAusstieg()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_dispo_ortpax, null);
            if (view != null) {
                designHelper.setsubView(view);
                view.setTag(new Pair<>(false, ort));

                int anzahlPax = transportbewegung.getDispoOrtPax(ort, false, true, false);
                // Alighting total: the stop total minus the persons boarding at this same stop. A
                // total of 10 with 3 boarding here shows "= 7".
                int summePax = transportbewegung.getDispoOrtGesamtPax(ort.getOrtZeit(), keinAusstiegsfenster, false, false)
                        - transportbewegung.getDispoOrtPax(ort, true, false, false);
                int anzahlPaxOrt = transportbewegung.getDispoOrtPax(ort, false, false, false);

                // Same text in both cases; only the orange marking shows that the two counts
                // disagree.
                if (anzahlPax != anzahlPaxOrt) {
                    designHelper.setTextColorOnTextview(R.id.item_dispo_anzahlpax,
                            context.getResources().getString(R.string.ausstiegPax, anzahlPaxOrt),
                            R.color.orange, -1);
                } else {
                    designHelper.setTextColorOnTextview(R.id.item_dispo_anzahlpax,
                            context.getResources().getString(R.string.ausstiegPax, anzahlPaxOrt));
                }

                designHelper.setImageColorOnImageView(R.id.image_left, R.drawable.iconausstiegtrans);
                designHelper.setTextColorOnTextview(R.id.item_dispo_summepax,
                        "= " + summePax + " " + context.getResources().getString(R.string.paxGross));
                view.setOnClickListener((View.OnClickListener) context);
                designHelper.releaseSubview();

                if (bewegungenView != null) {
                    bewegungenView.addView(view);
                }
            }
        }
    }

    // endregion

    // region "Einsteigsliste pro Ort"

    public List<TransportbewegungPax> getListEinAusPaxNachOrt(String oldtAbfahort, boolean bisAbolerort) {

        // Returns the movement's passenger list, sorted with the boarding comparator when
        // bisAbolerort is true and with the alighting comparator otherwise.
        List<TransportbewegungPax> list = DataHandler.getInstance().getCurrentTransportBewegung().getListTransportbewegungPax();

        if (bisAbolerort) {
            Collections.sort(list, TransportbewegungPax.ComparatorIsEinstieg);
        } else {
            Collections.sort(list, TransportbewegungPax.ComparatorIsAustiegs);
        }

        return list;
    }


    /**
     * Rebuilds the container for one stop. It shows a header, then one overview row per dossier
     * among the passengers whose boarding string (or alighting string in alighting mode) equals
     * oldtAbfahort, each followed by its remark lines. Chauffeur subtitles are placed wherever the
     * chauffeur number changes.
     */
    public void getEinAusPaxNachOrt(String oldtAbfahort, boolean bisAbolerort) {

        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
        TdLog.logI(toString() + " getEinAusPaxNachOrt");

        if (bewegungenView != null) {
            bewegungenView.removeAllViews();
        }

        List<TransportbewegungPax> paxList = new ArrayList<>();

        // pax-liste erstellen
        for (TransportbewegungPax pax : transportbewegung.getListTransportbewegungPax()) {
            // && binds tighter than ||, so this reads as (boarding mode and the boarding string
            // matches) or (alighting mode and the alighting string matches).
            if (bisAbolerort && oldtAbfahort.equals(pax.getEinstiegZeitOrt())
                    || (!bisAbolerort && oldtAbfahort.equals(pax.getAusstiegZeitOrt()))) {

                paxList.add(pax);
            }
        }

        // The sort sets the row order, and with it the places where the chauffeur number changes
        // and a subtitle is inserted.
        if (bisAbolerort) {
            Collections.sort(paxList, TransportbewegungPax.ComparatorIsEinstieg);
        } else {
            Collections.sort(paxList, TransportbewegungPax.ComparatorIsAustiegs);
        }


        // header einfügen
        View view = createHeader(oldtAbfahort);
        // This add is not null-checked like the others, so this method needs the container to
        // exist.
        bewegungenView.addView(view);

        //  filter die doppelten dossiers heraus
        List<String> filterList = new ArrayList<>();

        // Chauffeur subtitles are enabled only when the tour operator has the Code for PHC_CODEART
        // and MODUL_ZUBRINGER and its short name is exactly "1"; a missing code counts as
        // disabled. filterList above collects dossier ids that are already shown.
        Code chauffeurset = DataHandler.getInstance().getTourOperator().GetCode(Code.PHC_CODEART,Code.MODUL_ZUBRINGER);
        boolean chauffeursetforzubringer =  chauffeurset != null && chauffeurset.getKurzbez().contentEquals("1");
        List<Chauffeur> listChauffeurEin=null;
        List<Chauffeur> listChauffeurAus=null;

        // Subtitles appear only if at least one listed passenger has a positive chauffeur number,
        // and never in the two windows below. Both lists are fetched only in that case, so they
        // stay null whenever CheckChauffeur is not reached.
        boolean chauffeurAllocated=false;
        if (chauffeursetforzubringer) {
            for(TransportbewegungPax pax :paxList) {
                if (pax.getChauffeurVon()>0 || pax.getChauffeurNach() >0) {
                    chauffeurAllocated=true;
                    break;
                }
            }
            // in diesen Fenstern keine Chauffeure anzeigen
            if (DataHandler.getInstance().GetEinsatzWindow() == Einsatz.TDEinsatzWindow.WindowHinfahrtAusstieg ||DataHandler.getInstance().GetEinsatzWindow() == Einsatz.TDEinsatzWindow.WindowRueckfahrtEinstieg) {
                chauffeurAllocated=false;
             }

            if (chauffeurAllocated) {
                // The lists swap with the mode: in alighting mode listChauffeurEin gets the "nach"
                // list and listChauffeurAus gets the "von" list, which matches the swapped numbers
                // read per passenger below.
                listChauffeurEin = GetChauffeurListe(bisAbolerort);
                listChauffeurAus = GetChauffeurListe(!bisAbolerort);
            }
        }

        // liste der pax
        boolean first=true;
        // Last chauffeur number shown on each side, where 0 means none yet. It changes only when a
        // subtitle is actually added.
        int currentChauffeurVonNr=0;
        int currentChauffeurBisNr=0;
        for (TransportbewegungPax ort : paxList) {
            // In boarding mode the first side uses the von chauffeur and the second side the nach
            // chauffeur; in alighting mode they swap.
            int chauffeurVonnr=bisAbolerort?ort.getChauffeurVon() : ort.getChauffeurNach();
            int chauffeurBisnr=bisAbolerort?ort.getChauffeurNach() : ort.getChauffeurVon();

            // Only the first passenger of each dossier gets a row. GetBemerkungen then adds remark
            // lines for the persons that getlistPaxofDsid returns for that dossier.
            if (!filterList.contains(ort.getDsid())) {
                //Chauffeurset
                if (chauffeurAllocated) {
                    // For chauffeur numbers 5, 5, 7 in passenger order, a subtitle appears before
                    // the first and the third rows, because CheckChauffeur returns null while the
                    // number is unchanged.
                    View view1=CheckChauffeur(first, currentChauffeurVonNr, chauffeurVonnr, listChauffeurEin, bisAbolerort, ort,false, (View.OnClickListener) context);
                    if (view1!=null) {
                        bewegungenView.addView(view1);
                        currentChauffeurVonNr = chauffeurVonnr;
                    }

                    // true selects the wording for the second side, which in boarding mode names
                    // the alighting place or the journey.
                    View view2=CheckChauffeur(first, currentChauffeurBisNr, chauffeurBisnr, listChauffeurAus, bisAbolerort, ort,true, (View.OnClickListener) context);
                    if (view2!=null) {
                        bewegungenView.addView(view2);
                        currentChauffeurBisNr = chauffeurBisnr;
                    }

                    first=false;
                }

                // A new overview row is built for each dossier. Its tag is the passenger, and its
                // clicks go to the Context.
                View viewgroup = addPaxUebersicht(ort, bisAbolerort, null);
                viewgroup.setOnClickListener((View.OnClickListener) context);
                bewegungenView.addView(viewgroup);
                GetBemerkungen(bisAbolerort,ort);
                filterList.add(ort.getDsid());
            }
        }

    }

    /**
     * Returns a subtitle row only for a positive chauffeur number that differs from the one last
     * shown (or when none is shown yet), built from the first chauffeur in the list with that
     * LaufNr. It returns null otherwise, and also in the return-trip alighting window in alighting
     * mode when the DispoEinsatz is marked as Abloeser.
     */
    private View CheckChauffeur(boolean first, int currentChauffeurBisNr, int chauffeurBisnr, List<Chauffeur> listChauffeur, boolean bisAbolerort, TransportbewegungPax ort,boolean gleichAnzeige, View.OnClickListener listener) {
        View view=null;

        if (chauffeurBisnr>0 && (currentChauffeurBisNr == 0 || chauffeurBisnr!= currentChauffeurBisNr))  {
            if (DataHandler.getInstance().GetEinsatzWindow() == Einsatz.TDEinsatzWindow.WindowRueckfahrtAusstieg && !bisAbolerort) {
                if (((DispoEinsatz)DataHandler.getInstance().getAktuellerEinsatz()).isAbloeser()) {
                    return null;
                }
            }

            for (Chauffeur c : listChauffeur) {
                if (c.getLaufNr()== chauffeurBisnr) {
                        // The text is built as car, then name, then journey, joined with ", ". A
                        // car "C1" with name "N" gives "C1, N"; with no car it is just "N", and
                        // without a leading comma.
                        String text = "";
                        String journeytext="";

                        if (!c.getCar().isEmpty()) {
                            text = c.getCar();
                            journeytext=", ";
                        }
                        if (!c.getVorNachName().isEmpty()) {
                            text = text + journeytext + c.getVorNachName();
                        }
                        if (bisAbolerort) {

                            // Boarding wording: on the second side with a known alighting place,
                            // zustiegbis names that place and the journey is added to the text. On
                            // the second side without a place, zustiegfuer takes the journey
                            // itself. On the first side, zustieg is used and the journey is added
                            // to the text.
                            String empfangendes="";
                            if (gleichAnzeige && ort.getAusstiegsOrt().isEmpty() == false) {
                                empfangendes = context.getResources().getString(R.string.zustiegbis, ort.getAusstiegsOrt());
                                if (c.getReise().isEmpty() == false) {
                                    text = text + ", " + c.getReise();
                                }
                            } else if (gleichAnzeige) {
                                empfangendes = context.getResources().getString(R.string.zustiegfuer,c.getReise());
                             }  else {
                                empfangendes = context.getResources().getString(R.string.zustieg);
                                if (c.getReise().isEmpty() == false) {
                                    text = text + ", " + c.getReise();
                                }
                            }

                            view = addSubTitel(R.drawable.iconeinstiegtrans, empfangendes, text, c);
                        } else {
                            // In alighting mode the title is always umstieg, and the journey is
                            // added to the text when present.
                            String abgebendes=context.getResources().getString(R.string.umstieg);
                            if (!c.getReise().isEmpty()) {
                                text = text + ", " + c.getReise();
                            }
                            view = addSubTitel(R.drawable.iconausstiegtrans, abgebendes, text, c);
                        }

                    // Stops at the first chauffeur that yields a row, so a duplicate LaufNr never
                    // gives two subtitles.
                    if (view != null) {
                        break;
                    }
                }
            }
        }

        // The listener is set only on a row that was built, so a null result stays safe to skip.
        if (view != null && listener != null)
            view.setOnClickListener(listener);

        return view;
    }

    // endregion


    public void steigtEin(TransportbewegungPax pax, boolean einStieg, DatabaseHelper dbHelper) {

        // Does nothing when the state is unchanged. Otherwise it saves the passenger, and on an
        // outward trip it also updates the matching passenger of the return movement, sets a
        // DispoEinsatz status to 0, saves the assignment and updates the return dossier's OK
        // state.
        if (pax.isEingestiegen() != einStieg) {

            pax.setEingestiegen(einStieg);
            // The id returned by update is kept on the passenger; setBezahlt later compares ids to
            // tell the rows of one dossier apart.
            pax.setId(dbHelper.update(pax));
            Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
            IEinsatz aktEinsatz=DataHandler.getInstance().getAktuellerEinsatz();

            if (transportbewegung.isHinfahrt() ) {
                Transportbewegung ruecktransportbewegung = aktEinsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck,DataHandler.getInstance().getAktEinsatztransportObjekt());

                   if (ruecktransportbewegung != null) {
                    TransportbewegungPax rueckPax = ruecktransportbewegung.findRueckfahrt(pax);

                    if (rueckPax != null) {
                        rueckPax.setEingestiegen(einStieg);
                        dbHelper.update(rueckPax);

                        // setDossierOK receives true only when this count is 0; any other count,
                        // for example 2, gives false.
                        int nowShow = transportbewegung.getdispoDossierPaxEingestiegen(rueckPax);

                        if (aktEinsatz instanceof DispoEinsatz) {
                            ((DispoEinsatz)aktEinsatz).setStatus(0);
                        }

                        dbHelper.update((TdBuffer)aktEinsatz);
                        transportbewegung.setDossierOK(rueckPax, nowShow == 0?true:false,dbHelper);
                    }
                }
            }
        }
    }

    /**
     * Variant used from PushDispoData. It always writes, even when the flag is unchanged, uses its
     * own DatabaseHelper and does not store the id returned by update. The return-trip mirroring
     * is the same as in the other overload.
     */
    public void steigtEin(PushDispoData pushData, boolean einstieg) {
        TdLog.logI(this.toString() + " steigtEin");
        //aktuelle changed
        pushData.getPax().setEingestiegen(einstieg);
        DatabaseHelper dbHelper = new DatabaseHelper();
        dbHelper.update(pushData.getPax());

        IEinsatz aktEinsatz=DataHandler.getInstance().getAktuellerEinsatz();
        // rueckfahrt changed
        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
        if (transportbewegung.isHinfahrt() ) {
            Transportbewegung ruecktransportbewegung = aktEinsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck,DataHandler.getInstance().getAktEinsatztransportObjekt());
            if (ruecktransportbewegung != null) {
                TransportbewegungPax rueckPax = ruecktransportbewegung.findRueckfahrt(pushData.getPax());

                if (rueckPax != null) {
                    rueckPax.setEingestiegen(einstieg);
                    dbHelper.update(rueckPax);

                    int nowShow = transportbewegung.getdispoDossierPaxEingestiegen(rueckPax);

                    if (aktEinsatz instanceof DispoEinsatz) {
                        ((DispoEinsatz)aktEinsatz).setStatus(0);
                    }

                    dbHelper.update((TdBuffer)aktEinsatz);
                    transportbewegung.setDossierOK(rueckPax, nowShow == 0?true:false,dbHelper);

                }
            }
        }
    }

    /**
     * Only the chauffeur app resets and saves the status. The current assignment must then be a
     * DispoEinsatz, or the cast fails.
     */
    public void resetDispoStatus() {
        if (DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ChauffeurApp) { // in der chauffeurapp den Status zurücksetzen und speichern
            ((DispoEinsatz) DataHandler.getInstance().getAktuellerEinsatz()).setStatus(0);
            DatabaseHelper dbHelper = new DatabaseHelper();
            dbHelper.update((DispoEinsatz) DataHandler.getInstance().getAktuellerEinsatz());
        }
    }



    /**
     * Rebuilds the container for one dossier: a header with the boarding or alighting place, the
     * overview row, the dossier remark, a phone line, and then either one short row per named
     * person at this stop, or a count stepper and an amount field.
     */
    public void getEinAusPaxNachDossier(TransportbewegungPax ort, boolean bisAbolerort) {
        TdLog.logI(this.toString() + " getEinAusPaxNachDossier");

        //  Liste zusammenstellen
        try {
            Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
            // The dossier's persons are sorted by the name and LaufNr comparator, so the short
            // rows below keep a stable order.
            List<TransportbewegungPax> paxList = transportbewegung.getlistPaxofDsid(ort.getDsid());
            TdLog.logI(this.toString() + " getEinAusPaxNachDossier anzahl " + String.valueOf(transportbewegung.getListTransportbewegungPax().size()));

            Collections.sort(paxList, TransportbewegungPax.ComparatorNameLaufnr);

            TdLog.logI("1");
            ClearRootView();

            if (bisAbolerort) {
                addToRootView(createHeader(ort.getEinstiegZeitOrt()));
            } else {
                addToRootView(createHeader(ort.getAusstiegZeitOrt()));
            }

            TdLog.logI("2");
            View viewgroup = addPaxUebersicht(ort, bisAbolerort, null);
            addToRootView(viewgroup);

            TdLog.logI("3");
            // The dossier-level remark is shown only without person names, because named persons
            // get their own remark lines below.
            if (!ort.isMitTeilnehmerNamen() && !ort.getBemerkung().isEmpty()) {
                View view = addLinePicTextView(ort.getBemerkung(), R.drawable.ausrufezeichen, ort,false);
                addToRootView(view);
            }

            // The phone line's tag is a Partner holding only the phone number, which is what the
            // click handler receives.
            if (!ort.getTelNr().isEmpty()) {
                Partner p = new Partner();
                p.setTelefon(ort.getTelNr());
                Drawable d = ContextCompat.getDrawable(context, R.drawable.app_telefon);
                // In the chauffeur app, for the mandants "eb" and "te" only, the phone icon is
                // tinted with a MULTIPLY filter and passed as a Drawable instead of a resource id.
                if (DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ChauffeurApp && (DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb") || DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))) { // für eb und te in der chauffeurapp das phone icon einfärben
                    d.setColorFilter(Color.parseColor("#E5E5FF"), PorterDuff.Mode.MULTIPLY);
                    addToRootView(addLinePicTextView(ort.getTelNr(),d, p));
                } else {
                    addToRootView(addLinePicTextView(ort.getTelNr(), R.drawable.app_telefon, p));
                }
            }

            TdLog.logI("5");


            TdLog.logI(this.toString() + " getEinAusPaxNachDossier mitTLNName " + ort.isMitTeilnehmerNamen());
            if (ort.isMitTeilnehmerNamen()) {
                TdLog.logI("6");

                // For named dossiers the amount field appears only when a nominal amount exists or
                // the amount is kept in the remark.
                if (ort.getBetragSoll() != 0.0 || ort.isBetragInBem() == true) {
                    addToRootView(addBetragItem(ort, bisAbolerort, viewgroup));
                }

                TdLog.logI("7");

                for (TransportbewegungPax p : paxList) {
                    TdLog.logI("8");

                    if (ort.getDsid().equals(p.getDsid()) ) {
                        TdLog.logI("9");

                        // Same precedence as in getEinAusPaxNachOrt: a person is listed only if
                        // the boarding string matches in boarding mode, or the alighting string in
                        // alighting mode.
                        if (bisAbolerort && ort.getEinstiegZeitOrt().equals(p.getEinstiegZeitOrt()) || (!bisAbolerort && ort.getAusstiegZeitOrt().equals(p.getAusstiegZeitOrt()))) {
                            addToRootView(addshortPaxItem(p, bisAbolerort, viewgroup));
                            if (!p.getBemerkung().isEmpty()) {
                                View view = addLinePicTextView(p.getBemerkung(), R.drawable.ausrufezeichen, p,false);
                                addToRootView(view);
                            }
                        }
                    }
                }
            } else {
                TdLog.logI("10");
                // Unnamed dossiers are handled only by count, so they always get the stepper and
                // the amount field.
                addToRootView(addPaxItemPlusMinus(ort, bisAbolerort, viewgroup));
                addToRootView(addBetragItem(ort, bisAbolerort, viewgroup));
            }
        } catch (Exception ex) {
            TdLog.logI("11");
            // The numbered log lines only mark progress, so the last one written shows where an
            // exception stopped the build.
            TdLog.log(ex.getMessage());
        }

    }

    /**
     * Applies a stepper value to the dossier. Persons numbered 1 to value are marked boarded and
     * the rest are not. With 4 persons and a value of 2, persons 1 and 2 are boarded, and persons
     * 4 and 3 are deleted if their Herkunft is 1. With a value of 6, all 4 are boarded and 2
     * copies of the first person are added. The price is then recalculated and the rows are
     * refreshed.
     */
    public void setPaxPlusMinsChanged(PushDispoData pushData,TransportbewegungPax ort, int value) {
        TdLog.logI(this.toString() + " setPaxPlusMinsChanged");

        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
        List<TransportbewegungPax> paxList = transportbewegung.getlistPaxofDsid(ort.getDsid());

        // dbhandler herstellen
        TDHandingOver dbHandler=new TDHandingOver();
        dbHandler.setContext(this.context);
        dbHandler.setDbHelper(new DatabaseHelper());
        dbHandler.setTouroperator(DataHandler.getInstance().getTourOperator());

        int nummer=0;
        for(TransportbewegungPax pax : paxList) { // einstieg verändern
            nummer ++;
            // Each call goes through steigtEin, so boarding on an outward trip is also written to
            // the return trip.
            steigtEin(pax,value<nummer?false:true,dbHandler.getDbHelper());
        }

        TdLog.logI(this.toString() + " setPaxPlusMinsChanged1");

        // überzählige pax löschen
        for(int i=paxList.size();i>value;i--) {
            TransportbewegungPax pax=paxList.get(i-1);
            if (pax.getHerkunft()== 1) {
                pax.delete(dbHandler);
                transportbewegung.getListTransportbewegungPax().remove(pax);
            }
        }

        TdLog.logI(this.toString() + " setPaxPlusMinsChanged2");

        // fehlende pax ergänzen
        while (nummer<value) {
            nummer ++;
            TransportbewegungPax pax=new TransportbewegungPax(paxList.get(0));
            steigtEin(pax,true,dbHandler.getDbHelper());
            transportbewegung.getListTransportbewegungPax().add(pax);
        }

        TdLog.logI(this.toString() + " setPaxPlusMinsChanged3");

        //calc preis
        calcPreis(ort, transportbewegung.getdispoDossierPaxEingestiegen(ort));

        TdLog.logI(this.toString() + " setPaxPlusMinsChanged4");

        //change background
        checkBackground(pushData);
        checkPaxBackground(pushData);
        checkBetragBackground(pushData);
        // Rewrites the amount field with the flag set, so the watcher in addBetragItem neither
        // parses nor saves this text.
        checkBetragText(pushData,true);
    }


    // region "Info/botton" für die SMS
    public int getSMSPaxAnz() { // anzahl der paxe ermittel, wo noch nicht als vollständig bestätigt wurden
        TdLog.log("getSMSPaxAnz");

        return getSMSPax().size();
    }

    /**
     * Collects passengers for the SMS message: dossier not yet OK, a phone number present, no von
     * chauffeur (0 or below), and a boarding time not too far ahead. Only the first passenger in
     * list order is taken for each phone number.
     */
    public List<TransportbewegungPax> getSMSPax() { // paxe ermitteln, wo noch nicht als vollständig bestätigt wurden
        TdLog.log("getSMSPax");
        List<TransportbewegungPax> paxList=new ArrayList<>(); // rückgabe liste
        List<String> tellist=new ArrayList<>(); // für doppel pax

        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
        List<TransportbewegungPax> list = transportbewegung.getListTransportbewegungPax();

        // liste der pax
        for (TransportbewegungPax pax : list) {
            if (!pax.isDossierOk() && !pax.getTelNr().isEmpty() && tellist.contains(pax.getTelNr()) == false && pax.getChauffeurVon()<=0) { // noch kein okdossier gefüllt und telefonnr ist ausgefüllt
                if (CheckDateIsNotToFarApartFromNow(pax.getEinstiegszeit())) {
                    tellist.add(pax.getTelNr());
                    paxList.add(pax);
                }
            }
        }
        return paxList;
    }


    /**
     * null and any other day return true. On the same day the millisecond gap is cast to int,
     * which always fits within a day, and then divided down to whole hours. With now at 08:00,
     * 13:30 gives 5 and returns false, while 11:59 gives 3 and returns true; past times give 0 or
     * less and return true.
     */
    private boolean CheckDateIsNotToFarApartFromNow(Date einstiegszeit) {

      if (einstiegszeit==null) { return true;}

        Date now = DateHandler.now();
        if (DateHandler.removeTime(now).equals( DateHandler.removeTime(einstiegszeit))) {
                int diff = (int)(einstiegszeit.getTime() - now.getTime())  / (1000 * 60 * 60);

                if (diff>= EINSTIEGSDIFFERENZKONTROLLEINH)
                {
                    return false;
                }
            }
        return true;
    }

    // endregion


    private View addLinePicTextView(String text, Drawable d, Object tag) {
        // The three-argument form always makes a clickable row.
        return addLinePicTextView(text,d,tag,true);
    }
    /**
     * Builds a line_pic_text2 row with the tag for the click handler. With visible false the
     * element line_text_text_image is hidden and the row gets no listener, so remark lines stay
     * inert. With true, clicks go to the Context.
     */
    private View addLinePicTextView(String text, Drawable d, Object tag, boolean visible) {
        TdLog.logI(this.toString() + " addLinePicTextView");

        View view = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, null);
        designHelper.setsubView(view);
        designHelper.setTextColorOnTextview(R.id.linePicTextText, text);
        designHelper.setImageColorOnImageView(R.id.linePicTextImage, d);

        view.setTag(tag);

        if (!visible) {
            designHelper.getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
        } else {
            view.setOnClickListener((View.OnClickListener) context);
        }

        designHelper.releaseSubview();

        return view;
    }

    /**
     * Same as the Drawable variant, but with the icon given as a resource id.
     */
    private View addLinePicTextView(String text, int d, Object tag) {
        return addLinePicTextView(text,d,tag,true);
    }

    /**
     * Same steps as the Drawable overload; only the image setter receives an id instead of a
     * Drawable.
     */
    private View addLinePicTextView(String text, int d, Object tag, boolean visible) {
        TdLog.logI(this.toString() + " addLinePicTextView");

        View view = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, null);
        designHelper.setsubView(view);
        designHelper.setTextColorOnTextview(R.id.linePicTextText, text);
        designHelper.setImageColorOnImageView(R.id.linePicTextImage, d);

        view.setTag(tag);

        if (visible == false) {
            designHelper.getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.GONE);
        } else {
            view.setOnClickListener((View.OnClickListener) context);
        }

        designHelper.releaseSubview();

        return view;
    }

    /**
     * Public entry for callers that have a parent. The header gets that parent's layout parameters
     * but is not attached to it.
     */
    public View erstelleHalteOrtHeader(String oldtAbfahort, ViewGroup root) {
        return createHeader(oldtAbfahort, root);
    }

    private View createHeader(String oldtAbfahort) {
        return createHeader(oldtAbfahort,null);
    }

    /**
     * The header layout must be an AppCompatTextView, since it is cast to one. It is made neither
     * focusable nor clickable, so taps pass to the rows. With a root, inflate uses attachToRoot
     * false, which applies the root's layout parameters without adding the header.
     */
    private View createHeader(String oldtAbfahort,ViewGroup root) {
        TdLog.logI(this.toString() + " createHeader");

        AppCompatTextView headerLinie=null;

        if (root==null)
            headerLinie = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.headerline, null);
        else
            headerLinie = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.headerline, root,false);

        headerLinie.setFocusable(false);
        headerLinie.setClickable(false);

        DesignHelper.SetTitle(headerLinie,oldtAbfahort);

        return headerLinie;
    }

    /**
     * Fills an overview row, reusing the given view or inflating a new one. It sets name,
     * alighting place, dossier id, count, tickets, amount, payment badges, the NowShow button and
     * the toggle, then the background. At the end the row's tag is the passenger.
     */
    public View addPaxUebersicht(TransportbewegungPax paxor, boolean isEinstieg, View view) {
        TdLog.logI(this.toString() + " addPaxUebersicht");

        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_dispo_paxuebersicht, null);

        // The sections below switch designHelper to their own sub-layouts and search through
        // designHelper.getRootView(), so their setsubView and releaseSubview pairs must stay
        // nested inside this one.
        designHelper.setsubView(view);

        // name
        designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_name, paxor.getNameVorname(),1);

        //ausstieg
        designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_ausstieg, paxor.getAusstiegsOrtLong());
        designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_dossiernr, "ID:" + paxor.getDsid());

        //anzahl paxe
        updateAnzahlPax(isEinstieg, paxor);
        // anzahl tickets
        updateTicketControls(isEinstieg, paxor);
        // getBetrag
        int bgcolor=R.color.orange;
        int bgtext=R.string.BAR;
        updateBetrag(isEinstieg, paxor);
        // The badge reads BAR in orange unless nothing is owed: no amount in the remark, a nominal
        // amount of 0 or less and a paid amount of 0 or less give bezahlt in dark green.
        if (paxor.isBetragInBem()==false && paxor.getBetragSoll() <= 0.0 && paxor.getBetragIst() <= 0.0) {
            bgcolor = R.color.darkgreen;
            bgtext=R.string.bezahlt;
        }

        // Badges and the NowShow button are hidden for a DispoEinsatz that is not a day trip;
        // other assignment types always show them.
        boolean visible=true; // im dispomodus nur bei tagesfahrten sichtbar
        if (DataHandler.getInstance().getAktuellerEinsatz() instanceof DispoEinsatz) {

            if (!((DispoEinsatz)DataHandler.getInstance().getAktuellerEinsatz()).isTagesFahrt())
                visible=false;
        }

        // bottom view
        View vsubgroup=designHelper.getRootView().findViewById(R.id.paxuebersichtlayoutbottom);
        if (vsubgroup!= null) {
            designHelper.setsubView(vsubgroup);
                if (!visible)
                    vsubgroup.setVisibility(View.GONE);
                else {
                    vsubgroup = designHelper.getRootView().findViewById(R.id.verticalInfo);
                    if (vsubgroup != null) {
                        designHelper.setTextOverWriteColorOnTextview(R.id.verticalInfo, bgtext,bgcolor,-1);
                    }
                }
            designHelper.releaseSubview();
        }

        // left view
        vsubgroup=designHelper.getRootView().findViewById(R.id.paxuebersichtlayoutleft);
        if (vsubgroup!= null) {
            designHelper.setsubView(vsubgroup);
                vsubgroup = designHelper.getRootView().findViewById(R.id.verticalInfo);
                if (vsubgroup != null) {
                    if (!visible)
                        vsubgroup.setVisibility(View.GONE);
                    else {
                        // setRotation exists from API 11 on, so older devices hide the side badge
                        // instead of showing it unrotated.
                        if (Build.VERSION.SDK_INT > 10) {
                            View view2 = designHelper.getRootView().findViewById(R.id.verticalInfolayout);

                            view2.setRotation(-90);
                            designHelper.setTextOverWriteColorOnTextview(R.id.verticalInfo, bgtext,bgcolor, -1);
                        } else{
                            vsubgroup.setVisibility(View.GONE);
                        }
                    }
                }
            designHelper.releaseSubview();
        }

        //right view
        vsubgroup=designHelper.getRootView().findViewById(R.id.paxuebersichtlayoutright);
        if (vsubgroup!= null) {
            designHelper.setsubView(vsubgroup);
                vsubgroup=designHelper.getRootView().findViewById(R.id.buttonNowShow);
                if (vsubgroup!= null) {
                    // Nachholi/Verspätungsbutton
                    if (!visible) {
                        vsubgroup.setVisibility(View.GONE);
                    }
                }
            designHelper.releaseSubview();
         }

        // nachholi button action
        final PushDispoData pushData = new PushDispoData(paxor,isEinstieg,view);

        // The NowShow handler reads its PushDispoData from the button tag, marks the dossier OK,
        // saves it and resets the status. It then checks the toggle, marks every person of the
        // dossier as not boarded, and sets every toggle, count and amount field in the container
        // to unchecked or "0". The button is hidden in alighting mode.
        AppCompatButton nowShowtBtn = (AppCompatButton)view.findViewById(R.id.buttonNowShow);
        if (nowShowtBtn != null) {

            nowShowtBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
                PushDispoData pd = (PushDispoData) v.getTag();

                TransportbewegungPax pax = pd.getPax();

                pax.setDossierOk(true);
                DataHandler.getInstance().updateTransportbewegungPax(pax,context);

                resetDispoStatus();

                //switch button
                ToggleButton chk = (ToggleButton) pd.getView().findViewById(R.id.dispo_paxuebersicht_toggleButton);
                if (chk != null) {
                    if (!chk.isChecked()) {
                        chk.setChecked(true);
                    }
                }

                // PAX
                List<TransportbewegungPax> listpaxes = transportbewegung.getlistPaxofDsid(pax.getDsid());
                DatabaseHelper dbHelper = new DatabaseHelper();
                for (TransportbewegungPax p : listpaxes) {
                        // steigtEin also clears boarding on the return trip for these persons.
                        steigtEin(p,false,dbHelper);
                    }

                // einstiegsschalter und textfelder rücksetzen
                if (bewegungenView != null) {
                    for (int i=0;i<bewegungenView.getChildCount();i++) {
                        // The flag is set again for each child, because the amount watcher clears
                        // it after every text change it sees.
                        keinDbUpdatebeimEditierenDesTextes = true;
                        View vGroup=bewegungenView.getChildAt(i);
                        ToggleButton ToggleButton = vGroup.findViewById(R.id.item_dispo_paxline_togglebutton);
                        if (ToggleButton!= null)
                            ToggleButton.setChecked(false);
                        AppCompatEditText editview = vGroup.findViewById(R.id.number_field);
                        if (editview != null)
                            editview.setText("0");
                        editview = vGroup.findViewById(R.id.item_dispo_betrag_editView);
                        if (editview != null)
                            editview.setText("0");


                    }
                    // Cleared after the loop in case no watcher ran to reset it.
                    keinDbUpdatebeimEditierenDesTextes=false;
                }

                //change background
            checkBackground(pd);
            }
        });

            // The handler reads its data from this tag, not from the captured pushData.
            nowShowtBtn.setTag(pushData);
            if (isEinstieg == false) {
                nowShowtBtn.setVisibility(View.GONE);
            }
        }

        //Toogelbotton action
        // get toogle button
        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.dispo_paxuebersicht_toggleButton);
        // The toggle shows whether the dossier is OK. Its clicks go to the Context with the
        // PushDispoData in the tag, and it is hidden in alighting mode.
        if (toggleButton != null) {

                toggleButton.setChecked(paxor.isDossierOk());
                toggleButton.setTag(pushData);
                toggleButton.setOnClickListener((View.OnClickListener) context);

            if (!isEinstieg) {
                toggleButton.setVisibility(View.GONE);
            }
        }

        //change background and text
        checkBackground(pushData);

        // Set last so that the click handler on the row receives the passenger.
        view.setTag(paxor);

        designHelper.releaseSubview();
        return view;
    }



    /**
     * Chauffeur subtitle on the tour operator's third bar colour, with the chauffeur in the tag.
     * The header text colour is passed as "#" plus its hex value; opaque white, for example, gives
     * "#ffffffff".
     */
    public View addSubTitel(int icon, String title, String text,Chauffeur c) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text_pic,null);
        designHelper.setsubView(view);
        designHelper.SetBackground(DataHandler.getInstance().getTourOperator().getBalkenFarbe3());

        // symbol- und textfarbe aus der headerfarbe
        int colorWhite = ContextCompat.getColor(context,R.color.header_textcolor);
        String symbolcolor = "#" + Integer.toHexString(colorWhite);

        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, icon,symbolcolor,true);

        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage2, R.drawable.iconinfo,symbolcolor,true);

        designHelper.setTextColorOnTextview(R.id.linePicTextText1, title,symbolcolor,true,-1);
        designHelper.setTextColorOnTextview(R.id.linePicTextText2, text,symbolcolor,true,-1);

        designHelper.releaseSubview();
        view.setTag(c);
        return view;
    }

    /**
     * Plain boarding or alighting subtitle with the default colours, showing the place and time
     * text.
     */
    public View addSubTitel(boolean einstieg, String zeitandort) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text_pic,null);
        designHelper.setsubView(view);

        if (einstieg) {
            designHelper.setImageColorOnImageView(R.id.linePicTextTextImage,R.drawable.iconeinstiegtrans);
            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.einstieg);
            designHelper.setTextColorOnTextview(R.id.linePicTextText2, zeitandort);
        } else {
            designHelper.setImageColorOnImageView(R.id.linePicTextTextImage,R.drawable.iconausstiegtrans);
            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.ausstieg);
            designHelper.setTextColorOnTextview(R.id.linePicTextText2, zeitandort);
        }
        designHelper.releaseSubview();

        return view;
    }

    // region "earbeiten des pax orte"


    void checkBackground(PushDispoData pushData) {

        // Chooses one of three looks: dossier not OK gives the plain border. OK with no one
        // boarded at this stop gives grey. OK with at least one boarded gives green. The look is
        // applied to the row and to its phone, information and single-movement areas: ViewGroups
        // get border drawables, and the children of the single-movement group do too, while other
        // views get plain colours.
        designHelper.setsubView(pushData.getView());

        List<View> listView = new ArrayList<>();

        View vSubGroup=pushData.getView().findViewById(R.id.telefon);
        if (vSubGroup != null)
            listView.add(vSubGroup);
        vSubGroup=pushData.getView().findViewById(R.id.wichtigeInformation);
        if (vSubGroup != null)
            listView.add(vSubGroup);

        vSubGroup=pushData.getView().findViewById(R.id.dispoeinausbewegungeneinzeln);
        if (vSubGroup != null)
            listView.add(vSubGroup);


        int pushMode=0; // 0 = dossier offen, 1 = grau, 2 = grün

        if (pushData.getPax().isDossierOk()) {
            Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();

            // For example, a confirmed dossier with 0 persons ticked at this place turns grey, and
            // with 2 ticked it turns green.
            if (transportbewegung.getdispoDossierPaxOrtEingestiegen(pushData.getPax(), pushData.isEinstieg())==0) { // wen kein Ort angehakt ist
                designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border_grey);
                pushMode=1;
            } else {
                designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border_green);
                pushMode=2;
            }
        } else {
            designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border);
        }

        designHelper.releaseSubview();

        // The same three-way choice is repeated for each collected area, so a new state needs a
        // branch in every one of these places.
        for(View v:listView) {
            if (v instanceof  ViewGroup) {
                if (v.getId()== R.id.dispoeinausbewegungeneinzeln) {
                    ViewGroup subgroupEinsaus = (ViewGroup) v;

                    for (int i = 0; i < subgroupEinsaus.getChildCount(); i++) {
                        View vSubGroup2 = subgroupEinsaus.getChildAt(i);
                        if (vSubGroup2 instanceof ViewGroup) {
                            designHelper.setsubView(vSubGroup2);
                            if (pushMode == 2) {
                                designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border_green);
                            } else if (pushMode == 1) {
                                designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border_grey);
                            } else {
                                designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border);
                            }

                            designHelper.releaseSubview();
                        }

                    }
                }

                designHelper.setsubView(v);
                if (pushMode==2) {
                    designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border_green);
                } else if (pushMode==1) {
                    designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border_grey);
                } else {
                    designHelper.setGroupViewBackground(R.drawable.item_style_only_bottom_border);
                }

                designHelper.releaseSubview();
            } else  {
                if (pushMode==2) {
                    v.setBackgroundColor(ContextCompat.getColor(context,R.color.BGColorOk));
                } else if (pushMode==1) {
                    v.setBackgroundColor(ContextCompat.getColor(context,R.color.BGColorNoShow));
                } else {
                    v.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                }
            }

        }

        // betrag behandeln
        checkBetragBackground(pushData);
    }


    /**
     * null views are skipped, but the container itself must exist.
     */
    private void addToRootView(View view) {
        TdLog.logI(this.toString() + " addToRootView");

        if (view != null) {
            bewegungenView.addView(view);
        }
    }

    private void ClearRootView() {
        TdLog.logI(this.toString() + " ClearRootView");

        if (bewegungenView != null) {
            bewegungenView.removeAllViews();
        }
    }

    /**
     * Amount row for a dossier, filled with the dossier total. On each edit, unless the flag is
     * set, the watcher parses the text. If the value changed, it stores it on this person, zeroes
     * and saves the dossier's other rows, refreshes the overview, and shows the amount on the
     * first short row and "0.00" on the others.
     */
    private View addBetragItem(TransportbewegungPax ort,final boolean isEinstieg, final View viewgroup) {
        TdLog.logI(this.toString() + " addBetragItem");

        View view = LayoutInflater.from(context).inflate(R.layout.item_dispo_betrag, null);
        if (view != null) {
            designHelper.setsubView(view);
            designHelper.setTextColorOnTextview(R.id.item_dispo_betrag_textview,R.string.bezahlt);
            double betrag=DataHandler.getInstance().getCurrentTransportBewegung().getBetragFromDsid(ort.getDsid());

            final AppCompatEditText editview=designHelper.setTextColorOnEditview(R.id.item_dispo_betrag_editView,betrag);

            if (editview!=null) {
                editview.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each change builds a new PushDispoData for the overview row, so the
                        // refresh targets that row and not the amount row.
                        PushDispoData pushData = new PushDispoData(ort,isEinstieg,viewgroup);
                        // kein Dbzugriff, wenn der Text programmatisch gesetzt wird
                        if (keinDbUpdatebeimEditierenDesTextes == false) {
                        try {
                            // Text that is not a number, such as an empty field or "12,5", throws
                            // here and is only logged, so the stored amount is left as it was.
                            double value=Double.parseDouble(s.toString());

                            if (value!=ort.getBetragIst()) {
                                ort.setBetragIst(value);

                                setBezahlt(pushData);
                                checkBetragBackground(pushData);

                                //Paxline 1. Position auch updaten
                                try {
                                    ViewGroup parent = (ViewGroup) designHelper.getRootView().findViewById(R.id.dispoeinausbewegungen);
                                    if (parent != null) {
                                        boolean first=true;
                                        for (int i = 0; i < parent.getChildCount(); i++) {
                                            View child = parent.getChildAt(i);
                                            // Only the first short row shows the amount, which
                                            // matches setBezahlt keeping the amount on one row per
                                            // dossier.
                                            if (child.getId() == R.id.item_dispo_paxlinelayout) {
                                                if (first) {
                                                    first = false;
                                                    designHelper.setsubView(child);
                                                    designHelper.setTextColorOnTextview(R.id.item_dispo_paxline_betrag2,String.format("%.2f", ort.getBetragIst()));
                                                    designHelper.releaseSubview();
                                                } else {
                                                    designHelper.setsubView(child);
                                                    designHelper.setTextColorOnTextview(R.id.item_dispo_paxline_betrag2,"0.00");
                                                    designHelper.releaseSubview();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    TdLog.log(ex.getMessage());

                                }
                            }
                        } catch (NumberFormatException ex)  {
                            TdLog.log(ex.getMessage());
                        }}

                        checkBetragBackground(pushData);
                        // Always cleared here, so a single programmatic write suppresses only one
                        // change.
                        keinDbUpdatebeimEditierenDesTextes = false;
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                });
            }
        }
        designHelper.releaseSubview();
        return view;
    }

    /**
     * Builds the count stepper for an unnamed dossier. NumberData is created from the boarded
     * count, 0, that count plus 5, and 1; with 3 boarded persons these are 3, 0, 8 and 1. The
     * stepper receives this controller and the PushDispoData for the overview row.
     */
    private View addPaxItemPlusMinus(TransportbewegungPax ort,final boolean isEinstieg,final  View viewgroup) {
        TdLog.logI(this.toString() + " addPaxItemPlusMinus");
        View view = LayoutInflater.from(context).inflate(R.layout.item_dispo_paxplusminus, null);

        if (view != null) {
            // StepperView
            View  stepView= view.findViewById(R.id.item_dispo_paxplusminus_includestepper);
            if (stepView != null) {
                AppCompatButton up = (AppCompatButton) stepView.findViewById(R.id.increm_btn);
                up.setText("+");

                AppCompatButton down = (AppCompatButton) stepView.findViewById(R.id.decrem_btn);
                down.setText("-");

                stepView.setTag(ort);

                Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();
                PushDispoData pushData = new PushDispoData(ort,isEinstieg,viewgroup);

                int orginalvalue=transportbewegung.getdispoDossierPaxEingestiegen(ort);

                final NumberData numberData = new NumberData(orginalvalue,0,orginalvalue+5,1);

                numberstepperview = new NumberStepperView(this,stepView, numberData,pushData);

            }

            DesignHelper.setTextOnTextview(view, R.id.item_dispo_paxplusminus_textview,R.string.paxNormal);
        }

        return view;
    }

    /**
     * Refreshes the count, tickets and amount on the overview row held in pushData.
     */
    public void checkPaxBackground(PushDispoData pushData) {
        designHelper.setsubView(pushData.getView());

        updateAnzahlPax(pushData.isEinstieg(), pushData.getPax()); // anzahlPxae setzen
        updateTicketControls(pushData.isEinstieg(),pushData.getPax()); // anzahl tickets setzen
        updateBetrag(pushData.isEinstieg(), pushData.getPax()); // getBetrag

        designHelper.releaseSubview();
     }

    /**
     * Public form that always inflates a new row.
     */
    public View addshortPaxItem(TransportbewegungPax ort, boolean isEinstieg,View viewgroup) {
        return addshortPaxItem(ort,isEinstieg,viewgroup,null);
    }

    /**
     * Short row for one person: name, seat, amount with two decimals, ticket count and boarding
     * toggle. A zero amount is made INVISIBLE, which keeps its space, while a zero ticket count is
     * GONE. The toggle is hidden in alighting mode, and its tag Pair gives the mode and the
     * PushDispoData for the overview row.
     */
    private View addshortPaxItem(TransportbewegungPax ort, boolean isEinstieg,View viewgroup,View view) {
        TdLog.logI(this.toString() + " addshortPaxItem");

        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_dispo_paxline, null);

        if (view != null) {
            designHelper.setsubView(view);
                //label name
                designHelper.setTextColorOnTextview(R.id.item_dispo_paxline_name, ort.getNameVorname());

                //label sitzplatz
                designHelper.setTextColorOnTextview(R.id.item_dispo_paxline_sitzplatz, ort.getFormatedSitzplatz());

                designHelper.setTextColorOnTextview(R.id.item_dispo_paxline_betrag2, String.format("%.2f", ort.getBetragIst()));

                if (ort.getBetragIst() == 0.00) {
                    designHelper.setVisibility(R.id.item_dispo_paxline_betrag2, View.INVISIBLE);
                    designHelper.setVisibility(R.id.item_dispo_paxline_betrag, View.INVISIBLE);
                }

                //label tickets
                if (ort.getAnzahlTicket() == 0) {
                    designHelper.setVisibility(R.id.item_dispo_paxline_ticket,View.GONE);
                    designHelper.setVisibility(R.id.item_dispo_paxline_ticket2,View.GONE);
                } else {
                    designHelper.setTextColorOnTextview(R.id.item_dispo_paxline_ticket2, String.valueOf(ort.getAnzahlTicket()));
                }

                //einstiegscontroll
                ToggleButton toggleButton = DesignHelper.setCheckedOnToggleButton(view, R.id.item_dispo_paxline_togglebutton, ort.isEingestiegen());

                if (!isEinstieg) {
                    toggleButton.setVisibility(View.GONE);
                }

            PushDispoData pushData = new PushDispoData(ort,isEinstieg,viewgroup);
            toggleButton.setTag(new Pair<>(isEinstieg, pushData) );
            toggleButton.setOnClickListener((View.OnClickListener) context);


            designHelper.releaseSubview();
         }

        return view;
    }

    // endregion

    // region preisberechnung
    public void calcPreis(TransportbewegungPax ort,int AnzahlEinstieg) {
        // Price per planned person times the persons boarded. A nominal amount of 120.00 for 4
        // persons with 3 boarded gives 30.00 times 3, which is 90.00; that amount is then stored
        // on this row only.
        TdLog.logI(this.toString() + " calcPreis");
        int pax=ort.getAnzahlPaxSoll();
        ort.setBetragIst((ort.getBetragSoll()/pax)*AnzahlEinstieg);

        setBezahlt(ort);
    }

    private void setBezahlt( TransportbewegungPax changedpax) {
        TdLog.logI(this.toString() + " setBezahlt");

        // The changed passenger keeps the amount and every other passenger of the same dossier is
        // set to 0.00, so the amount lives on one row per dossier. The list is changed here on the
        // UI thread; only the database writes run on a new thread.
        final List<TransportbewegungPax> geaendertePaxes = new ArrayList<>();
        for(TransportbewegungPax p: DataHandler.getInstance().getCurrentTransportBewegung().getListTransportbewegungPax()) {
            // Rows of the same dossier are matched by dsid and told apart by id, so the changed
            // row itself keeps its amount.
            if (changedpax.getDsid().equals(p.getDsid()) && changedpax.getId()!=p.getId()) {
                p.setBetragIst(0.00);
                geaendertePaxes.add(p);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A new Database is created from the stored context on the worker thread; only the
                // writes run there.
                Database database = new Database(context);
                database.update(changedpax);

                for(TransportbewegungPax p: geaendertePaxes) {
                    database.update(p);
                }
            }
        }).start();

    }

    private void setBezahlt(PushDispoData pushData) {
        setBezahlt(pushData.getPax());
    }

    /**
     * Refreshes the count text, without orange marking, and the tickets and amount on the overview
     * row.
     */
    public void checkBetragBackground(PushDispoData pushData) {
        TransportbewegungPax pax = pushData.getPax();
        boolean isEinstieg = pushData.isEinstieg();

        int AnzahlPax=DataHandler.getInstance().getCurrentTransportBewegung().getdispoDossierPaxOrtEingestiegen(pax, isEinstieg);

        designHelper.setsubView(pushData.getView());
        // anzahl pax aktualisieren
        designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_anzahlPax, Integer.toString(AnzahlPax));

        updateTicketControls(pushData.isEinstieg(),pushData.getPax());

        // getBetrag
        updateBetrag(pushData.isEinstieg(), pushData.getPax());

        designHelper.releaseSubview();
    }

    /**
     * Looks for the amount row under designHelper's current root. When found, it sets the flag to
     * update and writes the dossier total into the field. With true, the watcher skips the save
     * path once.
     */
    public void checkBetragText(PushDispoData pushData,Boolean update) {
        View view = designHelper.getRootView().findViewById(R.id.item_dispo_betrag_root);

        if (view != null) {
        designHelper.setsubView(view);
            keinDbUpdatebeimEditierenDesTextes = update;
            designHelper.setTextColorOnEditview(R.id.item_dispo_betrag_editView, DataHandler.getInstance().getCurrentTransportBewegung().getBetragFromDsid(pushData.getPax().getDsid()));
        designHelper.releaseSubview();}
    }

    /**
     * Three cases: when the amount is kept in the remark, the remark is shown, in red while
     * nothing is paid. Otherwise, if a nominal or paid amount is positive, the dossier total is
     * shown with currency and two decimals. Otherwise the field is blank.
     */
    private void updateBetrag(Boolean isEinstieg, TransportbewegungPax pax) {
        if (pax.isBetragInBem()) {
            if (pax.getBetragIst() == 0.0) {
                designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_sumbetrag, pax.getBemerkung(), R.color.red,1);
            } else {
                designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_sumbetrag, pax.getBemerkung(),1);
            }
        } else if (pax.getBetragSoll() > 0.0 || pax.getBetragIst() > 0.0) {
            double betrag=DataHandler.getInstance().getCurrentTransportBewegung().getBetragFromDsid(pax.getDsid());
            int AnzahlPax=DataHandler.getInstance().getCurrentTransportBewegung().getdispoDossierPaxOrtEingestiegen(pax, isEinstieg);
            designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_sumbetrag, pax.getWaehrung() + " " + String.format("%.2f", betrag), 1);
            // Orange marks a difference once someone has boarded. A nominal amount of 90.00 with
            // 60.00 paid and 2 boarded turns orange, while with 0 boarded it stays plain.
            if (AnzahlPax > 0 && pax.getBetragSoll() !=  pax.getBetragIst() ) {
                designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_sumbetrag, pax.getWaehrung() + " " + String.format("%.2f", betrag), R.color.orange,1);
            }
        } else {
            designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_sumbetrag, "");
        }
    }

    /**
     * The count turns orange when persons are boarded but not as many as planned. With 4 planned,
     * 3 gives an orange "3", while 0 or 4 stays plain.
     */
    private void updateAnzahlPax(Boolean isEinstieg, TransportbewegungPax pax) {
        int AnzahlPax=DataHandler.getInstance().getCurrentTransportBewegung().getdispoDossierPaxOrtEingestiegen(pax, isEinstieg);

        if (AnzahlPax!=0 && AnzahlPax != pax.getAnzahlPaxSoll()) {
            designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_pax, R.string.paxdoppelp,R.color.orange,-1);
            designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_anzahlPax, Integer.toString(AnzahlPax),R.color.orange,-1);
        } else {
            designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_pax, R.string.paxdoppelp);
            designHelper.setTextColorOnTextview(R.id.dispo_paxuebersicht_anzahlPax, Integer.toString(AnzahlPax));
        }
    }

    /**
     * Remark lines are prefixed with the person's name and are not clickable.
     */
    private void GetBemerkungen(Boolean isEinstieg, TransportbewegungPax pax) {
        List<TransportbewegungPax> listpaxes = DataHandler.getInstance().getCurrentTransportBewegung().getlistPaxofDsid(pax,isEinstieg);
        for(TransportbewegungPax p: listpaxes) {
            if (!p.getBemerkung().isEmpty()) {
                View view = addLinePicTextView(p.getNameVorname() + ": " + p.getBemerkung(), R.drawable.ausrufezeichen, p,false);
                addToRootView(view);
            }
        }
    }

    /**
     * The ticket row is shown only in boarding mode on an outward trip with a non-zero ticket
     * total; otherwise it is INVISIBLE and keeps its space.
     */
    private void updateTicketControls(Boolean isEinstieg, TransportbewegungPax pax) {
        Transportbewegung transportbewegung = DataHandler.getInstance().getCurrentTransportBewegung();

        if (isEinstieg == true && transportbewegung.isHinfahrt()) {
            int ticksum = transportbewegung.getAnzahlTickets(pax);

            if (ticksum != 0) {
                designHelper.setVisibility(R.id.dispo_ticket_layout,View.VISIBLE);
                designHelper.setTextColorOnTextview(R.id.dispo_ticketpax_label, R.string.Ticketdoppelp);
                designHelper.setTextColorOnTextview(R.id.dispo_ticketpax_anzahl, Integer.toString(ticksum));
            } else {
                designHelper.setVisibility(R.id.dispo_ticket_layout,View.INVISIBLE);
            }
        } else {
            designHelper.setVisibility(R.id.dispo_ticket_layout,View.INVISIBLE);
        }
    }

    // endregion

    // region "getChauffeur"
    List<Chauffeur> GetChauffeurListe(boolean einstieg) {

        // Returns the von chauffeurs for true and the nach chauffeurs for false. For any
        // assignment that is not a DispoEinsatz it returns null.
        if (DataHandler.getInstance().getAktuellerEinsatz() instanceof DispoEinsatz) {

            DispoEinsatz dispoEinsatz = (DispoEinsatz) DataHandler.getInstance().getAktuellerEinsatz();

            if (einstieg) {
                return dispoEinsatz.getListChauffeureVon();
            } else {
                return dispoEinsatz.getListChauffeureNach();
            }
        }
        return null;
    }

    // endregion

}
