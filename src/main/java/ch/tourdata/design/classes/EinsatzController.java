/*
 * Builds the detail screen of the assignment that DataHandler currently holds, in one of two
 * variants: a chauffeur (dispatch) layout when DatabaseInformation reports the ChauffeurApp type,
 * and a tour-guide layout for every other app type. The constructor copies the current assignment
 * once, and the load methods then fill the header, the important-info row, the address rows, the
 * documents and the list entries. All of them write through one shared DesignHelper, which
 * setsubView points at a child view until releaseSubview is called. Generated rows route their
 * clicks back to onClick, which reads each row's tag, stores the selection in DataHandler and
 * starts the matching activity. Passenger and transport work is passed on to a
 * TransportbewegungController2 that is created on first use.
 */
package ch.tourdata.design.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.ActivityAdress;
import ch.tourdata.design.ActivityDispoEinAusstiegsliste;
import ch.tourdata.design.ActivityDispoFahrbericht;
import ch.tourdata.design.ActivityImportantInfos;
import ch.tourdata.design.ActivitySmsAnAlle;
import ch.tourdata.design.ActivityWeb;
import ch.tourdata.design.R;
import ch.tourdata.design.classes.uebersicht.UebersichtController;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.hl.ActivityHotelKategorie;
import ch.tourdata.design.hl.ActivityHotelUebersicht;
import ch.tourdata.design.hl.ActivitySchiffUebersicht;
import ch.tourdata.design.hl.ActivityTicketUebersicht;
import ch.tourdata.design.tln.ActivityPersonalList;
import ch.tourdata.design.tln.ActivityTeilnehmerList;
import ch.tourdata.design.tr.ActivityEinsatzTransportEinzel;
import ch.tourdata.design.tr.ActivityTransportUebersicht;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.design.ActivityDokumente;
import ch.tourdata.utils.ActionHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Dokument;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;
import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.Menu;
import elnevan.tourdata.ch.tdobjekt.ReiseleiterEinsatz;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;

/**
 * Acts as the click handler for every row it builds (View.OnClickListener) and for drawer menu
 * entries (AdapterView.OnItemClickListener), so all navigation from this screen passes through
 * onClick and onItemClick below.
 */
public class EinsatzController implements AdapterView.OnItemClickListener, View.OnClickListener
{

    /**
     * Assignment copied from DataHandler when the object is built and never re-read. Many methods
     * cast it to DispoEinsatz in the chauffeur app or to ReiseleiterEinsatz otherwise, so the app
     * type and the runtime class of this object must match.
     */
    private IEinsatz einsatz;

    /**
     * Used to inflate rows, to read resources and to start activities. erstelleDatumsHeader casts
     * it to Activity, so that method needs an Activity context.
     */
    private Context context = null;
    /**
     * Shared writer for all views. Its current target is switched by setsubView and restored by
     * releaseSubview, so every setsubView below must be paired with a release before the next
     * block touches another view.
     */
    private DesignHelper designHelper = null;
    /**
     * Screen root passed in by the caller. loadHeader does nothing when it is null, and it is also
     * handed to the lazily created TransportbewegungController2.
     */
    private View rootView;

    /**
     * The helper is built on the same root and context that are stored below. The assignment is
     * read from DataHandler at this point, so a caller must set the current assignment before it
     * creates the controller.
     */
    public EinsatzController( View rootView, Context ctx)
    {
        designHelper = new DesignHelper(rootView, ctx);
        einsatz = DataHandler.getInstance().getAktuellerEinsatz();
        this.rootView = rootView;
        this.context = ctx;

    }

    /**
     * Exposes the shared helper so callers can write to the same root view through the same
     * subview state.
     */
    public DesignHelper getDesignhelper()
    {
        return  designHelper;
    }


    /**
     * Returns the copy taken in the constructor, not whatever DataHandler holds now.
     */
    public IEinsatz getEinsatz()
    {
        return einsatz;
    }


    /**
     * Picks the screen title resource from the app type: R.string.Dispo for the chauffeur app and
     * R.string.RlReise for every other type.
     */
    public final static int getTitelid()
    {
       return (DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ChauffeurApp)?R.string.Dispo: R.string.RlReise;
    }

    /**
     * Chooses the layout from the app type in the same way as getTitelid, so the view ids used by
     * the load methods must exist in the layout chosen here.
     */
    public final static int getContentView()
    {
        return DatabaseInformation.getInstance().getAppType()== DatabaseInformation.E_AppType.ChauffeurApp? R.layout.activity_einsatz_dispo : R.layout.activity_einsatz_reiseleiter;
    }


    /**
     * Fills the header whose view id is passed in. The chauffeur app supports a detailed header
     * (incl_item_einsatz3_dispo) and a compact header that takes any other id. The guide app fills
     * its header from the current transport movement in DataHandler instead of from the
     * assignment's dates.
     */
    public void loadHeader(int headerid )
    {
        if(rootView != null)
        {
            // Every id written below is looked up inside this header view, not in the whole root,
            // until releaseSubview at the end of the method.
            designHelper.setsubView(headerid);

            if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)   // Dispo
            {
                // The detailed header writes fixed German label texts next to each value, so the
                // labels come from code here and not from string resources.
                if(headerid == R.id.incl_item_einsatz3_dispo)
                {
                    final DispoEinsatz einsatz = (DispoEinsatz) this.einsatz;

                    designHelper.setImageColorOnImageView(R.id.dispologoeinsatz, einsatz.getIcon(context));
                    designHelper.setTextColorOnTextview(R.id.einsatz_titel, einsatz.getBezeichnung());
                    designHelper.setTextColorOnTextview(R.id.dispo_pax, einsatz.getAnzahlPaxSoll() + " Personen");

                    designHelper.setTextColorOnTextview(R.id.dispo_bus_text, "Fahrzeug");
                    designHelper.setTextColorOnTextview(R.id.dispo_bus, einsatz.getBus());
                    // INVISIBLE keeps the space of the vehicle field so the rows below stay
                    // aligned, while an empty vehicle shows nothing.
                    if(einsatz.getBus().isEmpty())
                        designHelper.setVisibility(R.id.dispo_bus, View.INVISIBLE);


                    designHelper.setTextColorOnTextview(R.id.dispo_startdatum_text, "Abreisedatum");
                    designHelper.setTextColorOnTextview(R.id.dispo_startdatum, DateHandler.FormatedDate(einsatz.getVondatum()));

                    designHelper.setTextColorOnTextview(R.id.dispo_bereitstelldatum_text, "Bereitstellung");
                    // Times are shown as formatted time plus " Uhr". The ready time comes from
                    // getBereitdatum, the departure from getStartdatum and the arrival from
                    // getZurueckdatum, while the date fields use getVondatum and getBisdatum.
                    designHelper.setTextColorOnTextview(R.id.dispo_bereitstelldatum, DateHandler.formatedTime(einsatz.getBereitdatum()) + " Uhr");

                    designHelper.setTextColorOnTextview(R.id.dispo_abfahrt_text, "Abfahrt");
                    designHelper.setTextColorOnTextview(R.id.dispo_abfahrt, DateHandler.formatedTime(einsatz.getStartdatum()) + " Uhr");

                    designHelper.setTextColorOnTextview(R.id.dispo_startort_text, "Startort");
                    designHelper.setTextColorOnTextview(R.id.dispo_startort, einsatz.getVon());

                    designHelper.setTextColorOnTextview(R.id.dispo_rueckreisedatum_text, "R\u00fcckreisedatum");
                    designHelper.setTextColorOnTextview(R.id.dispo_rueckreisedatum, DateHandler.FormatedDate(einsatz.getBisdatum()));

                    designHelper.setTextColorOnTextview(R.id.dispo_endort_text, "Endort");
                    designHelper.setTextColorOnTextview(R.id.dispo_endort, einsatz.getBis());

                    designHelper.setTextColorOnTextview(R.id.dispo_ankunft_text, "Ankunft");
                    designHelper.setTextColorOnTextview(R.id.dispo_ankunft, DateHandler.formatedTime(einsatz.getZurueckdatum()) + " Uhr");
                }
                else
                {
                    // Compact header for every chauffeur header id other than the detailed one.
                    // Its layout depends on the head design code read by GetKopfDesign.
                    final DispoEinsatz einsatz = (DispoEinsatz) this.einsatz;
                    designHelper.setTextColorOnTextview(R.id.einsatz_titel, einsatz.getBezeichnung());
                    designHelper.setTextColorOnTextview(R.id.dispopax, einsatz.getAnzahlPaxSoll() + " Personen");
                    designHelper.setTextColorOnTextview(R.id.dispobus, einsatz.getBus());

                    designHelper.setTextColorOnTextview(R.id.dispostartdatum, DateHandler.FormatedDate(einsatz.getVondatum()));
                    designHelper.setTextColorOnTextview(R.id.dispoendedatum, DateHandler.FormatedDate(einsatz.getBisdatum()));
                    // TwSpez design: the first start time shows the ready time, the second start
                    // time shows the departure, and the end time shows the return. The separator
                    // and the second end time are hidden, so only a second start time appears in
                    // that extra row.
                    if( GetKopfDesign() == UebersichtController.KopfDesign.TwSpez)
                    {
                        designHelper.setTextColorOnTextview(R.id.dispostartzeit, DateHandler.formatedTime(einsatz.getBereitdatum()) + " Uhr");
                        designHelper.setTextColorOnTextview(R.id.dispoendezeit, DateHandler.formatedTime(einsatz.getZurueckdatum()) + " Uhr");

                        designHelper.setTextColorOnTextview(R.id.dispostartzeit1, DateHandler.formatedTime(einsatz.getStartdatum()) + " Uhr");

                        final View oLDSParator = designHelper.getRootView().findViewById(R.id.disposeparatorzeit1);
                        if (oLDSParator != null)
                            oLDSParator.setVisibility(View.GONE);


                        final View oLDEnde = designHelper.getRootView().findViewById(R.id.dispoendezeit1);
                        if (oLDEnde != null)
                            oLDEnde.setVisibility(View.GONE);

                    }else {
                        // Normal design: a single start time taken from the start date and a
                        // single end time from the return date. The whole second time row
                        // dispoeinsatzlayout4_1 is removed with GONE, so it takes no space.
                        designHelper.setTextColorOnTextview(R.id.dispostartzeit, DateHandler.formatedTime(einsatz.getVondatum()) + " Uhr");
                        designHelper.setTextColorOnTextview(R.id.dispoendezeit, DateHandler.formatedTime(einsatz.getZurueckdatum()) + " Uhr");
                        final View oLDEnde = designHelper.getRootView().findViewById(R.id.dispoeinsatzlayout4_1);
                        if (oLDEnde != null)
                            oLDEnde.setVisibility(View.GONE);
                    }

                    designHelper.setTextColorOnTextview(R.id.dispostartort, einsatz.getVon());
                    designHelper.setTextColorOnTextview(R.id.dispoendort,einsatz.getBis());
                    designHelper.setImageColorOnImageView(R.id.dispologoeinsatz, einsatz.getIcon(context));
                }


            }else // RL APP
            {
                // Guide app: the cast assumes a ReiseleiterEinsatz. Place, note and date come from
                // the transport movement currently selected in DataHandler, not from the
                // assignment itself.
                final ReiseleiterEinsatz einsatz = (ReiseleiterEinsatz) this.einsatz;
                if(DataHandler.getInstance().getCurrentTransportBewegung()!= null)
                {
                    final Transportbewegung trb =DataHandler.getInstance().getCurrentTransportBewegung();
                    designHelper.setTextColorOnTextview(R.id.dispostartort, trb.getStartOrt());
                    designHelper.setTextColorOnTextview(R.id.dispoendort,trb.getEndOrt());

                    designHelper.setTextColorOnTextview(R.id.dispobus, trb.getTrbHinweis());

                    // With a start date only the start date is shown and the end date field is
                    // blanked. Without one, the whole date row dispoeinsatzlayout3 is removed.
                    if(trb.getStartDatum() != null)
                    {
                        designHelper.setTextColorOnTextview(R.id.dispostartdatum, DateHandler.FormatedDate(trb.getStartDatum()));

                        designHelper.setTextColorOnTextview(R.id.dispoendedatum, "");
                    }
                    else
                    {
                        final View oLDEnde = designHelper.getRootView().findViewById(R.id.dispoeinsatzlayout3);
                        if (oLDEnde != null)
                            oLDEnde.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // No current movement: places and note are blanked and the date row is
                    // removed, so the guide header shows only the title.
                    designHelper.setTextColorOnTextview(R.id.dispostartort, "");
                    designHelper.setTextColorOnTextview(R.id.dispoendort, "");
                    designHelper.setTextColorOnTextview(R.id.dispobus, "");

                    final View oLDEnde = designHelper.getRootView().findViewById(R.id.dispoeinsatzlayout3);
                    if (oLDEnde != null)
                        oLDEnde.setVisibility(View.GONE);
                }

                // The guide header never uses the two time rows. Both are removed whether or not a
                // movement exists.
                final View oLDEnde = designHelper.getRootView().findViewById(R.id.dispoeinsatzlayout4);
                if (oLDEnde != null)
                    oLDEnde.setVisibility(View.GONE);

                final View oLDEnde1 = designHelper.getRootView().findViewById(R.id.dispoeinsatzlayout4_1);
                if (oLDEnde1 != null)
                    oLDEnde1.setVisibility(View.GONE);

                // The passenger field is blanked because the guide header has no head count.
                designHelper.setTextColorOnTextview(R.id.dispopax, "");
                designHelper.setTextColorOnTextview(R.id.einsatz_titel, einsatz.getBezeichnung());


            }

            // Restores the helper's target to the root so later calls do not write into this
            // header.
            designHelper.releaseSubview();
        }
    }





    /**
     * Passes to the transport controller whether the current assignment window in DataHandler is a
     * boarding window.
     */
    public  void getEinstiegsliste()
    {
        getTransController().getEinstiegsliste( DataHandler.getInstance().GetEinsatzWindowIsEinstieg());
    }



    /**
     * Sets up the important-info row. The click listener is attached before the visibility
     * decision, but a row with an empty remark is removed with GONE and so cannot be clicked.
     * Otherwise its text and exclamation icon are colored with the literal "#FF0000".
     */
    public void ladewichtigeInformationen() {
        final View.OnClickListener onbtClickAusstieg = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the important-info screen. No extras are passed, so that activity has to
                // read its data from shared state.
                Intent myIntent = new Intent(context, ActivityImportantInfos.class);
                context.startActivity(myIntent);
            }
        };

        final View rlwichtigeinfos = designHelper.getRootView().findViewById(R.id.einsatz_wichtigeinfo);

        // Layouts without this row are skipped silently, which lets the same method run on both
        // app layouts.
        if (rlwichtigeinfos != null) {
            designHelper.setsubView(rlwichtigeinfos);
            rlwichtigeinfos.setOnClickListener(onbtClickAusstieg);
            if (einsatz.getBemerkung().isEmpty())
                rlwichtigeinfos.setVisibility(View.GONE);
            else
            {
                designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.WichtigeInfos, "#FF0000",true, 1);
                designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.ausrufezeichen, "#FF0000", true);
            }

            designHelper.releaseSubview();
        }
    }

    /**
     * Removes the important-info row when it is in the layout. Unlike ladewichtigeInformationen,
     * it touches neither text nor listener.
     */
    public void hideWichtigeInfos()
    {
        final View rlwichtigeinfos = designHelper.getRootView().findViewById(R.id.einsatz_wichtigeinfo);

        if (rlwichtigeinfos != null)
            rlwichtigeinfos.setVisibility(View.GONE);
    }



    /**
     * Pure delegations to the transport controller, which is created on first use through
     * getTransController.
     */
    public int getSMSPaxAnz()
    {
        return getTransController().getSMSPaxAnz();
    }
    public  List<TransportbewegungPax> getSMSPax()
    {
        return getTransController().getSMSPax();
    }

    /**
     * Removes the customer, clerk, responsible-guide and reference rows. Each one is looked up on
     * its own and skipped when the layout does not contain it.
     */
    public void  hideAdressen()
    {

        final View rlkdaresse = designHelper.getRootView().findViewById(R.id.einsatz_kunde);
        if (rlkdaresse != null)
            rlkdaresse.setVisibility(View.GONE);

        final View rlsbadresse = designHelper.getRootView().findViewById(R.id.einsatz_sachbearbeiter);
        if (rlsbadresse != null)
            rlsbadresse.setVisibility(View.GONE);

        final View rlreiseleiteradresse = designHelper.getRootView().findViewById(R.id.einsatz_reiseleiterverantwortlicher);
        if (rlreiseleiteradresse != null)
            rlreiseleiteradresse.setVisibility(View.GONE);

        final View rlreferenz = designHelper.getRootView().findViewById(R.id.einsatz_ihrereferenz);
        if (rlreferenz != null)
            rlreferenz.setVisibility(View.GONE);

    }


    /**
     * One shared listener serves all four address rows and branches on the string tag that each
     * visible row gets below. Rows without a tag, for example hidden ones, fall through every
     * branch and do nothing.
     */
    public void loadAdressenDesEinsatzes()
    {
        final View.OnClickListener onbtClickKundenadresse = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Tags are compared with ==, which matches only the same String instance. It works
                // here because setTag below stores the same string literals, which Java interns,
                // so a tag built at runtime would not match.
                if (v.getTag()== "kunde")
                {
                    // The address to show is handed over through DataHandler.setCurrentAdr before
                    // ActivityAdress starts; the intent itself carries nothing.
                    DataHandler.getInstance().setCurrentAdr(((DispoEinsatz)einsatz).getKunde());
                    Intent myIntent = new Intent(context, ActivityAdress.class);
                    context.startActivity(myIntent);
                }
                else
                {
                    if (v.getTag()== "sachbearbeiter")
                    {
                        DataHandler.getInstance().setCurrentAdr(einsatz.getSachbearbeiter());
                        Intent myIntent = new Intent(context, ActivityAdress.class);
                        context.startActivity(myIntent);
                    }
                    else
                    {
                        if (v.getTag()== "reiseverantwortlicher")
                        {
                            DataHandler.getInstance().setCurrentAdr(((ReiseleiterEinsatz) einsatz).getReiseverantwortlicher());
                            Intent myIntent = new Intent(context, ActivityAdress.class);
                            context.startActivity(myIntent);
                        }
                        else if(v.getTag()== "IhreReferenz") {
                            // The reference holds two numbers separated by "||". Example:
                            // "123||456" gives fixed "123" and mobile "456". Because the fixed
                            // part starts with a digit, the mobile value is replaced by "123", so
                            // "123" is dialed. Text without "||" leaves both empty and no dialog
                            // appears.
                            String strTelFix="";
                            String strTelMobile="";
                            if (((DispoEinsatz)einsatz).getIhreReferenz().isEmpty() == false)
                            {
                                int intposSeperator = ((DispoEinsatz) einsatz).getIhreReferenz().indexOf("||");
                                if (intposSeperator >= 0)
                                {
                                    strTelFix = ((DispoEinsatz) einsatz).getIhreReferenz().substring(0, intposSeperator);
                                    strTelMobile = ((DispoEinsatz) einsatz).getIhreReferenz().substring(intposSeperator + 2);
                                }
                                if (strTelFix.isEmpty() == false || strTelMobile.isEmpty() == false) {
                                    if (!strTelFix.isEmpty() && Character.isDigit(strTelFix.charAt(0))) {
                                        strTelMobile = strTelFix;
                                    }
                                    // The question shows the fixed number and the number about to
                                    // be dialed, which equals the fixed number whenever the fixed
                                    // number starts with a digit.
                                    final String strQuestion = context.getResources().getString(R.string.wirklichAnrufen, strTelFix, strTelMobile);
                                    // Copied into a final local so the dialog's button callback
                                    // can capture it after the branch above may have changed
                                    // strTelMobile.
                                    final String strTelNummer = strTelMobile;

                                    new AlertDialog.Builder(context)
                                            .setTitle(R.string.Telefonanruf)
                                            .setMessage(strQuestion)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setPositiveButton(R.string.txt_Ja, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Runs only when the user confirms with the Yes
                                                    // button; No simply closes the dialog.
                                                    new ActionHandler(context).call(strTelNummer);
                                                }
                                            })
                                            .setNegativeButton(R.string.txt_Nein, null).show();
                                }

                            }
                        }

                    }
                }
            }
        };

        // Customer row: the listener is set even when the row is then hidden. The tag is only
        // assigned when a customer exists, so the listener acts only on visible rows.
        final View rlkdaresse = designHelper.getRootView().findViewById(R.id.einsatz_kunde);
        if (rlkdaresse != null)
        {
            designHelper.setsubView(rlkdaresse);
            rlkdaresse.setOnClickListener(onbtClickKundenadresse);

            if (((DispoEinsatz)einsatz).getKunde()== null)
                rlkdaresse.setVisibility(View.GONE);
            else {
                rlkdaresse.setTag("kunde");
                designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.Kunde);
                designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.app_kundenadresse);
            }

            designHelper.releaseSubview();
        }

        // Clerk row, read through the IEinsatz interface, so it works for both assignment types.
        final View rlsAdresse = designHelper.getRootView().findViewById(R.id.einsatz_sachbearbeiter);
        if (rlsAdresse != null)
        {
            designHelper.setsubView(rlsAdresse);
            rlsAdresse.setOnClickListener(onbtClickKundenadresse);

            if (einsatz.getSachbearbeiter() == null)
                rlsAdresse.setVisibility(View.GONE);
            else {
                rlsAdresse.setTag("sachbearbeiter");
                designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.Sachbearbeiter);
                designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.app_kundenadresse);
            }

            designHelper.releaseSubview();
        }


        // Responsible-guide row.
        final View rlreiseleiteradresse = designHelper.getRootView().findViewById(R.id.einsatz_reiseleiterverantwortlicher);
        if (rlreiseleiteradresse != null)
        {
            designHelper.setsubView(rlreiseleiteradresse);
            rlreiseleiteradresse.setOnClickListener(onbtClickKundenadresse);

            // Shown only for a ReiseleiterEinsatz that has a responsible person. The instanceof
            // check comes first, so the cast never runs on a DispoEinsatz.
            if (!(einsatz instanceof ReiseleiterEinsatz) || ((ReiseleiterEinsatz) einsatz).getReiseverantwortlicher() == null)
                rlreiseleiteradresse.setVisibility(View.GONE);
            else {
                rlreiseleiteradresse.setTag("reiseverantwortlicher");
                designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.RLVerantwortlicher);
                designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.app_kundenadresse);
            }

            designHelper.releaseSubview();
        }

        // Reference row, which in the click branch above becomes a phone call prompt.
        final View rlreferenz= designHelper.getRootView().findViewById(R.id.einsatz_ihrereferenz);
        if (rlreferenz != null)
        {
            designHelper.setsubView(rlreferenz);

            // Only dispatch assignments carry a reference. For others the row is removed, and for
            // an empty reference no listener is attached at all.
            if (einsatz instanceof DispoEinsatz)
            {
                if (((DispoEinsatz)einsatz).getIhreReferenz().isEmpty())
                    rlreferenz.setVisibility(View.GONE);
                else {
                    rlreferenz.setOnClickListener(onbtClickKundenadresse);
                    rlreferenz.setTag("IhreReferenz");
                    String Yourref = ((DispoEinsatz)einsatz).getIhreReferenz();
                    // The separator is dropped only from the displayed text: "123||456" is shown
                    // as "123456", while the click handler still splits the original value.
                    Yourref = Yourref.replace("||", "");

                    designHelper.setTextColorOnTextview(R.id.linePicTextText, Yourref );
                    designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.app_telefon);
                }
            }
            else
                rlreferenz.setVisibility(View.GONE);

            designHelper.releaseSubview();
        }


    }


    /**
     * Passes the passenger list held in DataHandler and the boarding flag of the current window to
     * the transport controller.
     */
    public void getEinAusPaxNachDossier()
    {
        getTransController().getEinAusPaxNachDossier(DataHandler.getInstance().getTransportbewegungPax(), DataHandler.getInstance().GetEinsatzWindowIsEinstieg() );
    }



    /**
     * Uses the boarding place and time for a boarding stop (einstieg), and the drop-off place and
     * time otherwise.
     */
    public View erstelleHalteortHeader(TransportbewegungPax pax, final ViewGroup list, boolean einstieg)
    {

        // Only the place/time value is chosen here; the view is inflated and returned by the
        // transport controller for the given list.
        if(einstieg)
            return getTransController().erstelleHalteOrtHeader( pax.getEinstiegZeitOrt(), list);

        else
            return getTransController().erstelleHalteOrtHeader( pax.getAusstiegZeitOrt(), list);


    }



    /**
     * Rebuilds the list with exactly two children: a header line with the assignment's date range,
     * then one assignment row showing the sort title. Earlier children are removed first, so
     * repeated calls do not stack headers.
     */
    public void  erstelleDatumsHeader(final ViewGroup lstrundreiseliste, IEinsatz einsatz)
    {
        lstrundreiseliste.removeAllViews();

        // The header is made neither focusable nor clickable, so taps on it do nothing and do not
        // reach any list item handling.
        AppCompatTextView textheader =(AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.headerline, null);
        textheader.setFocusable(false);
        textheader.setClickable(false);

        DesignHelper.SetTitle(textheader, einsatz.getVonBis());

        lstrundreiseliste.addView(textheader);



        // Row layout follows the app type, as in getContentView.
        final  int layoutid = (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) ? R.layout.item_dispo_einsatz: R.layout.item_einsatz_rs;

        // Inflated through the Activity's own inflater, so the context passed to the constructor
        // must be an Activity here.
        final View item = ((Activity) context).getLayoutInflater().inflate(layoutid, null);

        designHelper.setsubView(item);
        // The einsatz parameter, not the field, is cast to Einsatz, so callers may pass an
        // assignment other than the current one.
        final Einsatz rs = (Einsatz)  einsatz;
        designHelper.setTextColorOnTextview(R.id.einsatz_titel , rs.getSortBezeichnung());
        designHelper.releaseSubview();

        lstrundreiseliste.addView(item);
    }




    /**
     * Removes all document rows and hides the container, so a later loadDokumente starts from an
     * empty list.
     */
    public void hideDokumente()
    {
        final View dokumentliste = designHelper.getRootView().findViewById(R.id.einsatz_dokumente);
        if(dokumentliste != null)
        {
            final ViewGroup lstDokumente = (ViewGroup)dokumentliste;
            lstDokumente.removeAllViews();

            dokumentliste.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the document list. Only paths ending in "pdf" or "html" qualify, the guide app skips
     * documents titled "Fahrauftrag", and grouped documents collapse to one row per group name.
     * Example: a.pdf (no group), b.pdf and c.html (both group X) give two rows: a.pdf with a PDF
     * icon and a folder row X tagged with b.pdf.
     */
    public void loadDokumente()
    {

        // A long press hands the document file to ActionHandler with ACTION_SEND. It is attached
        // only to rows whose path contains ".pdf", and returning true consumes the long press so
        // no click follows.
        final View.OnLongClickListener dataLongPress= new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                if (view.getTag() != null) {
                    if (view.getTag().getClass() == Dokument.class) {
                        final Dokument dok = (Dokument) view.getTag();
                        new ActionHandler(context).processPDF(((Dokument) view.getTag()).getPfad(),Intent.ACTION_SEND);
                        return true;
                    }
                }
                return false;
            }
        };



        final View.OnClickListener datalist = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getTag() != null)
                {
                    // getClass() == Dokument.class matches the exact class only, so a tag that is
                    // a subclass of Dokument would be ignored.
                    if (view.getTag().getClass() == Dokument.class)
                    {
                        final Dokument dok = (Dokument) view.getTag();
                        // Ungrouped documents open directly; grouped ones open ActivityDokumente
                        // with ListType 3 and the group name, which lists the group's members.
                        if (dok.getGruppe().isEmpty())
                        {
                            if(dok.getPfad().toLowerCase().contains(".html"))
                            {
                                final Intent myIntent = new Intent(context, ActivityWeb.class);
                                myIntent.putExtra("viewtype", ActivityWeb.WWW);
                                myIntent.putExtra("viewparam","file://" + context.getFilesDir().getAbsoluteFile()+ "/" + dok.getPfad());
                                context.startActivity(myIntent);
                            }
                            else
                            {
                                new ActionHandler(context).openPDF(((Dokument) view.getTag()).getPfad());
                            }
                        }

                        else
                        {
                            final Intent myIntent = new Intent(context, ActivityDokumente.class);
                            myIntent.putExtra("ListType", 3);
                            myIntent.putExtra("test","test");
                            myIntent.putExtra("gruppe", dok.getGruppe());
                            context.startActivity(myIntent);
                        }
                    }
                }
            }
        };


        final View dokumentliste = designHelper.getRootView().findViewById(R.id.einsatz_dokumente);
        if(dokumentliste != null)
        {
            final ViewGroup lstDokumente = (ViewGroup)dokumentliste;
            lstDokumente.removeAllViews();

            // The list is hidden when there are no documents or when IsStatusOk fails, which in
            // the chauffeur app means a personal status below 20.
            if(einsatz.getListDokument().size() == 0)
                dokumentliste.setVisibility(View.GONE);
            else
            {
                if (IsStatusOk() == false)
                {
                    dokumentliste.setVisibility(View.GONE);
                }
                else
                {
                    // Group names already given a row. The first document of a group becomes that
                    // row and its tag, and later members of the same group are skipped.
                    List<String> gruppe = new ArrayList<String>();
                    for (Dokument d : einsatz.getListDokument())
                    {
                        if ((d.getPfad().toLowerCase().endsWith("pdf")) || (d.getPfad().toLowerCase().endsWith("html")))
                        {
                            if (!((DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp
                                    && d.getTitel().equals("Fahrauftrag"))))

                            {
                                boolean erstellen=true;
                                if (d.getGruppe().isEmpty()== false)
                                {
                                    if(!gruppe.contains(d.getGruppe()))
                                        gruppe.add(d.getGruppe());
                                    else
                                        erstellen=false;
                                }
                                if (erstellen)
                                {
                                    final View dokument = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, lstDokumente, false);
                                    if (dokument != null)
                                    {
                                        designHelper.setsubView(dokument);
                                        dokument.setOnClickListener(datalist);
                                        dokument.setTag(d);
                                        // The icon depends on ".pdf" in the path, while the filter
                                        // above checks only the ending "pdf", so any qualifying
                                        // path without ".pdf" gets the local web icon and no long
                                        // press.
                                        if(d.getGruppe().isEmpty())
                                        {
                                            int drawable = R.drawable.app_pdf;

                                            if(!d.getPfad()
                                                    .toLowerCase()
                                                    .contains(".pdf"))
                                            {

                                                drawable = R.drawable.app_localinterneturl;
                                            }
                                            else
                                                dokument.setOnLongClickListener(dataLongPress);

                                            designHelper.setTextColorOnTextview(R.id.linePicTextText, d.getTitel());

                                            // In the chauffeur app, for tour-operator mandant
                                            // codes "eb" and "te", icons are tinted with the
                                            // literal "#E5E5FF"; all other cases use the helper's
                                            // default coloring. The same rule appears in
                                            // erstelleFahrauftrag and erstelleAbrechnung.
                                            if (  (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
                                                    && ((DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb"))||(DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))))
                                            {
                                                designHelper.setImageColorOnImageView(R.id.linePicTextImage, drawable, "#E5E5FF");
                                            }
                                            else
                                            {
                                                designHelper.setImageColorOnImageView(R.id.linePicTextImage, drawable);
                                            }
                                        }
                                        else
                                        {
                                            designHelper.setTextColorOnTextview(R.id.linePicTextText, d.getGruppe());

                                            if (  (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
                                                    && ((DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb"))||(DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))))
                                            {
                                                designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.app_pdf_folder, "#E5E5FF");
                                            }
                                            else
                                            {
                                                designHelper.setImageColorOnImageView(R.id.linePicTextImage, R.drawable.app_pdf_folder);
                                            }


                                        }
                                        // Each row is released before it is added, so the helper
                                        // targets the root again for the next document.
                                        designHelper.releaseSubview();

                                        lstDokumente.addView(dokument);
                                    }

                                }
                            }

                        }
                    }
                }
            }
        }
        designHelper.releaseSubview();
    }




    /**
     * Builds the transport list entries inside einsatzlistenlayout. When the date/status check
     * passes, it adds the participant row, the hotel/ticket/ship rows, and boarding and alighting
     * rows for the outbound and return movements. The team row and the trip-report area follow
     * whether or not the check passed. If the layout has no list container, the root and the
     * trip-report area are hidden instead.
     */
    public void loadTransportListen()
    {

        final View listen = designHelper.getRootView().findViewById(R.id.einsatzlistenlayout);
        if (listen != null) {
            // From here on getRootView() is used as the list container: its old children are
            // removed and every erstelle* helper appends to it.
            designHelper.setsubView(listen);
            ((LinearLayout) designHelper.getRootView()).removeAllViews();

            if (ValidierungDatumsKontrolleFuerListen())
            {
                // The outbound movement is chosen for the transport object selected in
                // DataHandler; null means the assignment has none for that transport.
                final Transportbewegung trbHin = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.hin, DataHandler.getInstance().getAktEinsatztransportObjekt());
                if (trbHin != null)
                {
                    // A participant row appears for every guide assignment, and for dispatch
                    // assignments only when isPauschalfahrtNichtAmSelbenTag is true. Its count is
                    // the number of boarded passengers of the outbound movement.
                    if ((einsatz instanceof ReiseleiterEinsatz) || (((einsatz instanceof DispoEinsatz) && (((DispoEinsatz) einsatz).isPauschalfahrtNichtAmSelbenTag()))))
                    {
                        erstelleTeilnehmerliste(trbHin.getAnzahlEingestiegen(false));
                    }

                    // A selected transport id of zero or less means all transports, and only then
                    // are the hotel, ticket and ship rows added.
                    if(DataHandler.getInstance().getAktEinsatztransport() <= 0) {
                        // alle Transporte
                        erstelleLLListen();
                    }

                    // The boarding row is always added for the outbound movement. The alighting
                    // row is only added for dispatch assignments that are not feeder runs
                    // (isZubringer).
                    erstelleTransportHinfahrtEinstieg(trbHin);
                    if(  (einsatz instanceof DispoEinsatz) && (!((DispoEinsatz) einsatz).isZubringer()))
                        erstelleTransportHinfahrtAusstieg(trbHin);

                }
                final Transportbewegung trbRueck = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck, DataHandler.getInstance().getAktEinsatztransportObjekt());
                if (trbRueck != null)
                {
                    // Called with an empty string before any return rows are built, as
                    // erstelleTransportHinfahrtEinstieg does for the outbound movement.
                    trbRueck.dispoEinstiegsOrtOK("");
                    // Return boarding is skipped only for dispatch relief runs (isAbloeser); guide
                    // assignments always get it.
                    if ((  (einsatz instanceof DispoEinsatz) && (!((DispoEinsatz) einsatz).isAbloeser())) || (einsatz instanceof ReiseleiterEinsatz))
                        erstelleTransportRueckfahrtEinstieg(trbRueck);

                    if(  (einsatz instanceof DispoEinsatz) && (!((DispoEinsatz) einsatz).isZubringer()))
                        erstelleTransportRueckfahrtAusstieg(trbRueck);
                }
            }


            // Release must come after the team row and before erstelleFahrbericht, because the
            // trip-report container is looked up in the root and not in the list container.
            erstelleTeamChauffeure();
            designHelper.releaseSubview();
            erstelleFahrbericht();
        }
        else
        {
            // No list container in this layout: the helper's root is hidden along with the
            // trip-report area, if that area exists.
            designHelper.getRootView().setVisibility(View.GONE);
            final View listen1 = designHelper.getRootView().findViewById(R.id.dispoeinsatzfahrlayout);
            if (listen1 != null) {
                listen1.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Builds the list entries for the overview. The participant count comes from the first source
     * that has data: transport entries (count left blank), movements (outbound, else return
     * boarded count), or hotels (all participants). The SMS row and the hotel/ticket/ship rows
     * follow, then either a single transports row or one row per boarding and alighting list.
     */
    public void loadListen()
    {



        final View listen = designHelper.getRootView().findViewById(R.id.einsatzlistenlayout);
        if (listen != null) {
            designHelper.setsubView(listen);
            ((LinearLayout) designHelper.getRootView()).removeAllViews();

            if(ValidierungDatumsKontrolleFuerListen())
            {
               // With transport entries the participant row gets 0, which erstelleTeilnehmerliste
               // shows as an empty count.
               if ((einsatz.getListEinsatzTransport()!= null)&&(einsatz.getListEinsatzTransport().size() > 0) )
               {
                   erstelleTeilnehmerliste(0);
               }
               else
               {
                   if ((einsatz.getListTransportbewegung()!= null)&&(einsatz.getListTransportbewegung().size() > 0) )
                   {
                       final Transportbewegung trbHin = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.hin, DataHandler.getInstance().getAktEinsatztransportObjekt());
                       if (trbHin != null)
                       {
                           erstelleTeilnehmerliste(trbHin.getAnzahlEingestiegen(false));
                       }
                       else
                       {
                           final Transportbewegung trbRueck = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck, DataHandler.getInstance().getAktEinsatztransportObjekt());
                           if (trbRueck != null)
                           {
                               erstelleTeilnehmerliste(trbRueck.getAnzahlEingestiegen(false));
                           }


                       }
                   }
                   else
                   {
                       if ((einsatz.getListHotel()!= null)&&(einsatz.getListHotel().size() > 0))
                       {
                           final List<IMobileTeilnehmer> list = einsatz.getListAlleTeilnehmer(DataHandler.getInstance().getAktuellerEinsatz(), DataHandler.getInstance().getCurrentTransportBewegung());
                           erstelleTeilnehmerliste(list.size());
                       }

                   }
               }




                // The SMS row comes right after the participant row, so the two entries stay next
                // to each other.
                CreateSmsAnAlleControl();

                erstelleLLListen();

                // Assignments split into transport entries get one Transporte row that opens them.
                // The per-movement rows below are built only when there are none.
                if ((einsatz.getListEinsatzTransport()!= null)&&(einsatz.getListEinsatzTransport().size() > 0) )
                    erstelleTransportliste();
                else
                {
                    // A LISTEN_OHNE_AUSSTIEGSLISTE code with short name "1" hides only the
                    // outbound alighting row; the return alighting row is not affected.
                    final Code codeAS = DataHandler.getInstance().getTourOperator().GetCode(Code.PHC_CODEART, Code.LISTEN_OHNE_AUSSTIEGSLISTE);
                    boolean ausstiegslisteAusblenden=false;

                    if (codeAS != null)
                        if (codeAS.getKurzbez().contentEquals("1"))
                            ausstiegslisteAusblenden=true;


                    final Transportbewegung trbHin = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.hin, DataHandler.getInstance().getAktEinsatztransportObjekt());
                    if (trbHin != null)
                    {
                        trbHin.dispoEinstiegsOrtOK("");
                        // Unlike erstelleTransportHinfahrtEinstieg, this path passes the feeder
                        // flag to getAnzahlEingestiegen, so a feeder run may be counted
                        // differently.
                        final boolean isZubringer = ((einsatz instanceof DispoEinsatz) && (((DispoEinsatz) einsatz).isZubringer()));
                        int line_pic_text2_id = R.layout.line_pic_text_text2;
                        ViewGroup root  =(ViewGroup)listen;
                        final View gruppe = LayoutInflater.from(context).inflate(line_pic_text2_id, root, false);
                        designHelper.setsubView(gruppe);

                        if(isZubringer)
                            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Zubringer);
                        else
                            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Einstiegslistehin);

                        designHelper.setTextColorOnTextview(R.id.linePicTextText2, trbHin.getAnzahlEingestiegen(false, isZubringer) + " " + context.getResources().getText(R.string.Teilnehmer));
                        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_rechts));
                        // The tag pairs the list window with its movement; onClick stores both in
                        // DataHandler before opening the boarding/alighting list.
                        gruppe.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowHinfahrtEinstieg, trbHin));
                        gruppe.setOnClickListener(this);
                        ((LinearLayout)listen).addView(gruppe);
                        designHelper.releaseSubview();

                        if(!ausstiegslisteAusblenden)
                        {
                            if ((einsatz instanceof DispoEinsatz) && !((DispoEinsatz) einsatz).isZubringer()) {

                                final View gruppe1 = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, root, false);
                                designHelper.setsubView(gruppe1);
                                designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.Ausstiegslistehin);
                                designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_rechts));
                                gruppe1.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowHinfahrtAusstieg, trbHin));
                                gruppe1.setOnClickListener(this);
                                ((LinearLayout) listen).addView(gruppe1);
                                designHelper.releaseSubview();



                            }
                        }
                    }
                    final Transportbewegung trbRueck = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck, DataHandler.getInstance().getAktEinsatztransportObjekt());
                    if (trbRueck != null)
                    {
                        trbRueck.dispoEinstiegsOrtOK("");
                        // Return boarding is shown only for dispatch assignments that are not
                        // relief runs. Guide assignments get no return boarding row on this path,
                        // unlike in loadTransportListen.
                        if ((einsatz instanceof DispoEinsatz) && (!((DispoEinsatz) einsatz).isAbloeser()))
                        {
                            final View gruppe2 = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup)listen, false);
                            designHelper.setsubView(gruppe2);
                            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Einstiegslistezur);
                            designHelper.setTextColorOnTextview(R.id.linePicTextText2, trbRueck.getAnzahlEingestiegen(false) + " " + context.getResources().getText(R.string.Teilnehmer));

                            designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_links));
                            gruppe2.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowRueckfahrtEinstieg, trbRueck));
                            gruppe2.setOnClickListener(this);
                            ((LinearLayout) listen).addView(gruppe2);
                            designHelper.releaseSubview();
                        }
                        if(  (einsatz instanceof DispoEinsatz) && (!((DispoEinsatz) einsatz).isZubringer()))
                        {
                            final View gruppe3 = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup)listen, false);
                            designHelper.setsubView(gruppe3);
                            // Relief runs label the return alighting row as Abloeser and pass true
                            // to getAnzahlEingestiegen, so the count follows the relief rule.
                            if(  (einsatz instanceof DispoEinsatz) && (((DispoEinsatz) einsatz).isAbloeser()))
                                designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Abloeser);
                            else
                                designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Ausstiegslistezur);

                            designHelper.setTextColorOnTextview(R.id.linePicTextText2, trbRueck.getAnzahlEingestiegen(false, (einsatz instanceof DispoEinsatz) && ((DispoEinsatz) einsatz).isAbloeser()) + " " + context.getResources().getText(R.string.Teilnehmer));

                            designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_links));
                            gruppe3.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowRueckfahrtAusstieg, trbRueck));
                            gruppe3.setOnClickListener(this);
                            ((LinearLayout)listen).addView(gruppe3);
                            designHelper.releaseSubview();
                        }
                    }


                    // On this path the team row, the release and the trip report run only when
                    // there are no transport entries. The transports-row path above leaves them
                    // out.
                    erstelleTeamChauffeure();
                    designHelper.releaseSubview();
                    erstelleFahrbericht();


                }
            }
            else    // Liste geht nicht
            {
                // The team row is shown even when the date/status check fails.
                erstelleTeamChauffeure(); // trotz validierung
                if ((einsatz.getListEinsatzTransport()!= null)&&(einsatz.getListEinsatzTransport().size() > 0) )
                {
                    // When the check fails and transport entries exist, the list container and the
                    // trip-report area are hidden. Otherwise the trip-report area is still built,
                    // and it applies its own date rule.
                    designHelper.getRootView().setVisibility(View.GONE);
                    final View listen1 = designHelper.getRootView().findViewById(R.id.dispoeinsatzfahrlayout);
                    if (listen1 != null) {
                        listen1.setVisibility(View.GONE);
                    }
                }
               else
                {
                    designHelper.releaseSubview();
                    erstelleFahrbericht();
                }

            }
        }
    }



    /**
     * Delegates the boarding or alighting of the pushed passenger data to the transport
     * controller.
     */
    public void steigtEin(final PushDispoData dt, final boolean Einstieg)
    {
        getTransController().steigtEin(dt, Einstieg);
    }

    /**
     * Only the chauffeur app has a condition: a personal status below 20 fails. Every other app
     * type always passes.
     */
    private  boolean IsStatusOk()
    {

        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
        {
            final DispoEinsatz dispo = (DispoEinsatz) einsatz;

            if (dispo.getDpPersIndStatus() < 20)
                return false;
        }


        return true;

    }


    /**
     * Decides whether the chauffeur app may show the lists; other app types always pass. With
     * tour-operator show type 1 only the status check applies. Otherwise today must fall between
     * the start date minus the SICHTBAR_VORHER days and the end date plus the SICHTBAR_NACHHER
     * days.
     */
    private  boolean ValidierungDatumsKontrolleFuerListen()
    {

        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
        {
            final DispoEinsatz dispo = (DispoEinsatz) einsatz;

            if(DataHandler.getInstance().getTourOperator().getShowTyp() == 1)
            {
                if (dispo.getDpPersIndStatus() < 20)
                {
                    return false;
                }
            }
            else
            {
                // A missing code means zero extra days. A short name that is not a number makes
                // the whole check fail instead of falling back to zero.
                short intControlDateVorher=0;
                final Code codeVorher = DataHandler.getInstance().getTourOperator().GetCode(Code.PHC_CODEART, Code.SICHTBAR_VORHER);

                try
                {
                    if (codeVorher != null)
                        intControlDateVorher = (short) Integer.parseInt(codeVorher.getKurzbez());
                }
                catch( java.lang.NumberFormatException nbrFrmtErr)
                {
                    return false;
                }


                short intControlDateNachher=0;
                final Code codeNachher = DataHandler.getInstance().getTourOperator().GetCode(Code.PHC_CODEART, Code.SICHTBAR_NACHHER);
                try {
                    if (codeNachher != null)
                        intControlDateNachher = (short) Integer.parseInt(codeNachher.getKurzbez());
                }
                catch( java.lang.NumberFormatException nbrFrmtErr)
                {
                    return false;
                }
                // The time of day is dropped from now so that only calendar days are compared.
                final Date nowWithoutTime = DateHandler.removeTime(DateHandler.now());

                // Example: start on the 10th, end on the 12th, 2 days before and 1 day after give
                // window bounds of the 8th and the 13th. Both DateHandler comparisons must hold
                // for the lists to show.
                Date curBis =  DateHandler.addDate(dispo.getBisdatum(), intControlDateNachher, false);// Bis Datum + Anzahl Tage
                Date curBefore =  DateHandler.addDate(dispo.getVondatum(), -intControlDateVorher, false);// Von Datum - Anzahl Tage

                boolean blnBefore = DateHandler.isSameDayCheckWithSecondDate(curBefore,nowWithoutTime, DateHandler.TD_BEFOREAFTER.after);
                boolean blnAfter = DateHandler.isSameDayCheckWithSecondDate(curBis,nowWithoutTime, DateHandler.TD_BEFOREAFTER.before);
                // In test mode, as reported by TDSettings, the date window is skipped entirely and
                // the method returns true.
                if((!TDSettings.getInstance().isTest()))
                if(!(blnAfter && blnBefore))
                {
                    return false;
                }
            }
        }


        return true;

    }



    /**
     * Uses the current stop's place/time from DataHandler and whether passengers must board the
     * bus; the current stop must be set beforehand.
     */
    public void getEinAusPaxNachOrt()
    {
        getTransController().getEinAusPaxNachOrt(DataHandler.getInstance().getAktuellerDispoHalteort().getOrtZeit(), DataHandler.getInstance().mussIndenBusEinsteigen());
    }


    /**
     * Same input as getEinAusPaxNachOrt, but returns the matching passengers instead of handing
     * them to the controller's display.
     */
    public List<TransportbewegungPax> getListEinAusPaxNachOrt()
    {
        return getTransController().getListEinAusPaxNachOrt(DataHandler.getInstance().getAktuellerDispoHalteort().getOrtZeit(), DataHandler.getInstance().mussIndenBusEinsteigen());
    }


    /**
     * Delegations to the transport controller for the pushed data. Nothing of this controller's
     * own state changes.
     */
    public void checkBackground(final PushDispoData dt)
    {
        getTransController().checkBackground(dt);
    }


    public void resetDispoStatus()
    {
        getTransController().resetDispoStatus();
    }

    public void checkPaxBackground(final PushDispoData dt)
    {
        getTransController().checkPaxBackground(dt);
    }

    public void checkBetragText(final PushDispoData dt, Boolean minEins)
    {
        getTransController().checkBetragText(dt, minEins);
    }


    ////////////////////////////////////  LISTEN ////////////////////////////////////

    private void erstelleFahrauftrag(final View rootView, int strTxt, int Icon,  Object param)
    {

        // Inflated with the container as parent but not attached (false), so layout parameters
        // apply while the add below stays under this method's control. The rootView parameter
        // hides the field of the same name.
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, (ViewGroup) rootView, false);

        designHelper.setsubView(gruppe);
        designHelper.setTextColorOnTextview(R.id.linePicTextText, strTxt);

        if (  (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
                && ((DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb"))||(DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))))
        {
            designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, Icon), "#E5E5FF");
        }
        else
        {
            designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, Icon));
        }



        // Makes this controller the click target with param as context. When param is the
        // assignment itself, onClick takes the DispoEinsatz branch and opens the trip report.
        designHelper.setEventInformation(this,param);

        // Dispatch assignments with status 10 get the BGColorOk background on this row. Here
        // getRootView() is the row set by setsubView.
        if ((einsatz instanceof DispoEinsatz) && ((DispoEinsatz) einsatz).getStatus() == 10)
            designHelper.getRootView().setBackgroundColor(ContextCompat.getColor(designHelper.getContext(), R.color.BGColorOk));

        designHelper.releaseSubview();
        // A null container leaves the row built but detached.
        if(rootView != null)
            ((LinearLayout) rootView).addView(gruppe);
    }

    /**
     * Same construction as erstelleFahrauftrag. It is called with "ABR", which onClick turns into
     * the trip-report screen in billing mode.
     */
    private void erstelleAbrechnung(final View rootView, int strTxt, int Icon,  Object param)
    {

        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, (ViewGroup) rootView, false);

        designHelper.setsubView(gruppe);
        designHelper.setTextColorOnTextview(R.id.linePicTextText, strTxt);

        if (  (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
                && ((DataHandler.getInstance().getTourOperator().getPaMandant().equals("eb"))||(DataHandler.getInstance().getTourOperator().getPaMandant().equals("te"))))
        {
            designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, Icon), "#E5E5FF");
        }
        else
        {
            designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, Icon));
        }


        designHelper.setEventInformation(this,param);

        if ((einsatz instanceof DispoEinsatz) && ((DispoEinsatz) einsatz).getStatus() == 10)
            designHelper.getRootView().setBackgroundColor(ContextCompat.getColor(designHelper.getContext(),R.color.BGColorOk));

        designHelper.releaseSubview();
        if(rootView != null)
            ((LinearLayout) rootView).addView(gruppe);
    }



    /**
     * Dispatches on the exact runtime class of the row's tag: a Transportbewegung opens the
     * boarding list for it; a Pair also sets the list window; the DispoEinsatz opens the trip
     * report; a String names one of the lists. Views without a tag are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getTag()!= null)
            if (v.getTag().getClass() == Transportbewegung.class)
            {
                DataHandler.getInstance().setCurrentTransportBewegung((Transportbewegung) v.getTag());
                final Intent myIntent = new Intent(context, ActivityDispoEinAusstiegsliste.class);
                context.startActivity(myIntent);
            }
            else
            {
                if (v.getTag().getClass() == Pair.class)
                {
                    // The Pair is built by the row creators as (TDEinsatzWindow,
                    // Transportbewegung); putting them in the other order would fail the casts
                    // here.
                    final Pair p =(Pair) v.getTag();
                    DataHandler.getInstance().setCurrentTransportBewegung((Transportbewegung) p.second);
                    DataHandler.getInstance().SetEinsatzWindow((Einsatz.TDEinsatzWindow)p.first);
                    final Intent myIntent = new Intent(context, ActivityDispoEinAusstiegsliste.class);
                    context.startActivity(myIntent);
                }
                else
                {
                    if (v.getTag().getClass() == DispoEinsatz.class)    //Fahrbericht
                    {
                        final Intent myIntent = new Intent(context, ActivityDispoFahrbericht.class);
                        myIntent.putExtra("BERICHTTYP","FAHRT");
                        context.startActivity(myIntent);
                    }
                    else
                    {
                        // "TLN", "HL", "TKL", "SL" and "TRS" are compared with equals, while
                        // "TLNSMS", "verweisEinsatzTeam" and "ABR" are compared with ==, which
                        // matches only the identical interned literals set by the row builders in
                        // this class.
                        if (v.getTag().getClass() == String.class )
                        {
                            boolean teilnehmerListe = false;

                            if(v.getTag().toString().equals("TLN"))
                                teilnehmerListe = true;

                            boolean HotelListe = false;

                            if(v.getTag().toString().equals("HL"))
                                HotelListe = true;

                            boolean TicketListe = false;

                            if(v.getTag().toString().equals("TKL"))
                                TicketListe = true;

                            boolean SchiffListe = false;

                            if(v.getTag().toString().equals("SL"))
                                SchiffListe = true;



                            boolean IsSMSAktiv = false;

                            if(v.getTag().toString() == "TLNSMS")
                                IsSMSAktiv = true;


                            boolean transportListe = false;

                            if(v.getTag().toString().equals("TRS"))
                                transportListe = true;


                            boolean istTeamChauffeur = false;

                            if(v.getTag().toString() == "verweisEinsatzTeam")
                                istTeamChauffeur = true;


                            boolean istAbrechnung = false;
                            if(v.getTag().toString() == "ABR")
                                istAbrechnung = true;

                            Intent myIntent = null;

                            if(teilnehmerListe || IsSMSAktiv)
                            {
                                // Prefers the outbound movement, then the return movement. If
                                // neither exists, the current movement already in DataHandler is
                                // left unchanged. The SMS to all goes to the participants of it.
                                if (getEinsatz().getListTransportbewegung().size() > 0)
                                {
                                    if (this.einsatz.getTransportbewegung(Einsatz.TD_Fahrt.hin, DataHandler.getInstance().getAktEinsatztransportObjekt()) != null)
                                        DataHandler.getInstance().setCurrentTransportBewegung(getEinsatz().getTransportbewegung(Einsatz.TD_Fahrt.hin, DataHandler.getInstance().getAktEinsatztransportObjekt()));
                                    else
                                        if (this.einsatz.getTransportbewegung(Einsatz.TD_Fahrt.zurueck, DataHandler.getInstance().getAktEinsatztransportObjekt()) != null)
                                            DataHandler.getInstance().setCurrentTransportBewegung(getEinsatz().getTransportbewegung(Einsatz.TD_Fahrt.zurueck, DataHandler.getInstance().getAktEinsatztransportObjekt()));
                                }
                                // The participant list and the SMS screen open the same way; only
                                // the target activity differs.
                                myIntent = new Intent(context, IsSMSAktiv ? ActivitySmsAnAlle.class : ActivityTeilnehmerList.class);

                            }
                            else
                                if(HotelListe)
                                {
                                    // Counts hotels but stops at two. More than one opens the
                                    // overview, exactly one opens its category page after storing
                                    // it in DataHandler, and none leaves myIntent null so nothing
                                    // starts. Tickets and ships below follow the same rule.
                                    int anzahl = 0;

                                    Hotel ew = null;
                                    for(Hotel h:getEinsatz().getListHotel())
                                        if(h.isHotel())
                                        {
                                            anzahl += 1;
                                            ew = h;

                                            if (anzahl > 1)
                                                break;

                                        }

                                    if (anzahl > 1)
                                        myIntent = new Intent(context, ActivityHotelUebersicht.class);
                                    else
                                        if (ew != null)
                                        {
                                            myIntent = new Intent(context, ActivityHotelKategorie.class);
                                            DataHandler.getInstance().setHotel(ew);
                                        }
                                }
                            else
                                    if(TicketListe)
                                    {
                                        int anzahl = 0;

                                        Hotel ew = null;
                                        for(Hotel h:getEinsatz().getListHotel())
                                            if(h.isTicket())
                                            {
                                                anzahl += 1;
                                                ew = h;

                                                if (anzahl > 1)
                                                    break;

                                            }

                                        if (anzahl > 1)
                                            myIntent = new Intent(context, ActivityTicketUebersicht.class);
                                        else
                                            if (ew != null)
                                            {
                                                myIntent = new Intent(context, ActivityHotelKategorie.class);
                                                DataHandler.getInstance().setHotel(ew);
                                            }
                                    }
                            else
                                        if(SchiffListe)
                                        {
                                            int anzahl = 0;

                                            Hotel ew = null;
                                            for(Hotel h:getEinsatz().getListHotel())
                                                if(h.isSchiff())
                                                {
                                                    anzahl += 1;
                                                    ew = h;

                                                    if (anzahl > 1)
                                                        break;

                                                }

                                            if (anzahl > 1)
                                                myIntent = new Intent(context, ActivitySchiffUebersicht.class);
                                            else
                                            if (ew != null)
                                            {
                                                myIntent = new Intent(context, ActivityHotelKategorie.class);
                                                DataHandler.getInstance().setHotel(ew);
                                            }
                                        }
                            else
                                if(transportListe)
                                {
                                    // One transport entry opens its single view after storing its
                                    // id in DataHandler. The get(0) relies on this row being
                                    // created only when the list is non-empty, as loadListen
                                    // ensures.
                                    if (this.einsatz.getListEinsatzTransport().size() > 1) // mehr als ein Transport: Übersicht
                                    {
                                        myIntent = new Intent(context, ActivityTransportUebersicht.class);
                                    }
                                    else
                                    {
                                        myIntent = new Intent(context, ActivityEinsatzTransportEinzel.class);
                                        DataHandler.getInstance().setAktEinsatztransport(((EinsatzTransport) this.einsatz.getListEinsatzTransport().get(0)).getId());
                                    }
                                }
                            else
                                    if(istTeamChauffeur)
                                    {
                                        myIntent = new Intent(context, ActivityPersonalList.class);
                                        myIntent.putExtra("title", context.getResources().getString(R.string.TeamChauffeur));
                                        final DispoEinsatz einsatz = (DispoEinsatz) this.einsatz;
                                        // The team list reaches ActivityPersonalList through a
                                        // sticky EventBus event. A sticky post stays available to
                                        // subscribers that register later, so the activity can
                                        // read it after it starts.
                                        EventBus.getDefault().postSticky(einsatz.getListChauffeureTeam());
                                    }
                            else
                                        if(istAbrechnung)
                                        {
                                            myIntent = new Intent(context, ActivityDispoFahrbericht.class);
                                            myIntent.putExtra("BERICHTTYP","ABR");
                                        }

                            if (myIntent!= null)
                                context.startActivity(myIntent);

                        }
                    }
                }
            }
    }

    /**
     * Handles taps on drawer menu entries. Only items tagged with a Menu start the drawer
     * activity; a null tag would fail at getClass().
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        if (view.getTag().getClass() == Menu.class)
        {
            final Menu menu = (Menu) view.getTag();
            final Intent myIntent = new Intent(context, ActivityDrawer.class);
            // NEW_TASK together with CLEAR_TASK replaces the whole task, so the back button cannot
            // return to this screen.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The menu id is narrowed to int and passed through DataHandler rather than as an
            // intent extra.
            DataHandler.getInstance().setMenuNaviTyp((int) menu.getId());
            context.startActivity(myIntent);
        }
    }

    /**
     * Created on first use by getTransController. All delegating methods go through that getter so
     * this field is never read while null.
     */
    TransportbewegungController2 trnsController = null;

    /**
     * The controller gets the same root view and context as this object.
     */
    public TransportbewegungController2 getTransController()
    {
        if (trnsController== null)
            trnsController = new TransportbewegungController2(rootView, context);

        return trnsController ;
    }


    /**
     * Resolves the string resource and hands over to the String overload.
     */
    private void erstellenListenEintrag( final ViewGroup rootView, int strTxt, int Icon,  String param) {
        erstellenListenEintrag(rootView, context.getResources().getString(strTxt), Icon, param);

    }


    /**
     * Adds a single-line entry with an empty second text directly to the given group. The String
     * param becomes the tag that onClick matches.
     */
    private void erstellenListenEintrag( final ViewGroup rootView, String strTxt, int Icon,  String param)

    {

        final ViewGroup vGroup = rootView;
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, vGroup, false);


        designHelper.setsubView(gruppe);
        designHelper.setTextColorOnTextview(R.id.linePicTextText1, strTxt);
        designHelper.setTextColorOnTextview(R.id.linePicTextText2, "");
        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, Icon));
        designHelper.setEventInformation(this,param);
        designHelper.releaseSubview();

        vGroup.addView(gruppe);


    }

    /**
     * Participant row. A count of 0 or less leaves the second text empty; for example 5 shows "5 "
     * followed by the Teilnehmer string. The row is handed to addToPreviousViewAndRelease instead
     * of being added here.
     */
    private void erstelleTeilnehmerliste(final int anzPax)
    {
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false);
        designHelper.setsubView(gruppe);
        designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Teilnehmerliste);
        final String dtWertPassagiere = anzPax > 0 ? String.valueOf(anzPax)+ " " + context.getResources().getText(R.string.Teilnehmer) : "";
        designHelper.setTextColorOnTextview(R.id.linePicTextText2,  dtWertPassagiere);
        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.app_teilnehmerliste));
        designHelper.setEventInformation(this,"TLN");
        designHelper.addToPreviousViewAndRelease();

    }


    /**
     * Adds at most one SMS-to-all row, and only when at least one passenger has a phone number.
     * The guide app checks all participants of the current assignment and movement; the chauffeur
     * app checks only the outbound movement, chosen with a null transport object. Other app types
     * get no row.
     */
    private void CreateSmsAnAlleControl()
    {

        if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ReiseleiterApp)
        {
            final List<IMobileTeilnehmer> list = einsatz.getListAlleTeilnehmer(DataHandler.getInstance().getAktuellerEinsatz(), DataHandler.getInstance().getCurrentTransportBewegung());

            for(IMobileTeilnehmer pax : list)
            {
                if(pax instanceof TransportbewegungPax)
                {
                    if(!((TransportbewegungPax) pax).getTelNr().isEmpty())
                    {
                        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false);
                        designHelper.setsubView(gruppe);
                        designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.SmsAnAlle);
                        designHelper.setTextColorOnTextview(R.id.linePicTextText2, "" );
                        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.app_sms));
                        designHelper.setEventInformation(this,"TLNSMS");
                        designHelper.addToPreviousViewAndRelease();
                        // Stops after the first passenger with a number, so the row is never added
                        // twice.
                        break;
                    }
                }

            }

        }
        else
        {
            if(DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) // Hinfahrt
            {
                final Transportbewegung trbhin = einsatz.getTransportbewegung(Einsatz.TD_Fahrt.hin, null);
                if(trbhin != null)
                {
                    for(TransportbewegungPax pax : trbhin.getListTransportbewegungPax())
                    {
                        if(!pax.getTelNr().isEmpty())
                        {
                            final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false);
                            designHelper.setsubView(gruppe);
                            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.SmsAnAlle);
                            designHelper.setTextColorOnTextview(R.id.linePicTextText2, "" );
                            designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.app_sms));
                            designHelper.setEventInformation(this,"TLNSMS");
                            designHelper.addToPreviousViewAndRelease();
                            break;
                        }
                    }
                }
            }
        }

    }


    /**
     * Adds one row per kind (hotel, ticket, ship) found among the assignment's services. The first
     * match of each kind decides, and an empty list adds nothing.
     */
    private void erstelleLLListen()
    {
        if (einsatz.getListHotel().size() > 0)
        {
            Hotel hotel ,ticket,schiff;

            hotel = ticket =schiff = null;

            for (Hotel ew : einsatz.getListHotel())
            {

                if(hotel == null)
                    if (ew.isHotel())
                        hotel = ew;

                if(ticket == null)
                    if (ew.isTicket())
                        ticket = ew;

                if(schiff == null)
                    if (ew.isSchiff())
                        schiff = ew;

            }

            if (hotel != null)
               erstellenListenEintrag(((ViewGroup) designHelper.getRootView()), R.string.Hotelliste, R.drawable.app_hotelliste, "HL");

            if (ticket != null)
                erstellenListenEintrag(((ViewGroup) designHelper.getRootView()), R.string.Ticketliste, R.drawable.app_tickets, "TKL");

            if (schiff != null)
            {
                // The ship row is labeled as a cruise when the service type's long name contains
                // "kreuzfahrt". Lowercasing with Locale.ENGLISH keeps the match independent of the
                // device language, for example on Turkish devices where lowercase i differs.
                if(schiff.getLandleistungsArt().getLangbez().toLowerCase(Locale.ENGLISH).contains("kreuzfahrt"))
                    erstellenListenEintrag(((ViewGroup) designHelper.getRootView()), R.string.Kreuzfahrt, R.drawable.app_schiff, "SL");
                else
                    erstellenListenEintrag(((ViewGroup) designHelper.getRootView()), R.string.Schiff, R.drawable.app_schiff, "SL");
            }

        }
    }


    /**
     * Single entry tagged "TRS"; onClick decides between the overview and the single transport
     * view.
     */
    private void erstelleTransportliste()
    {
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false);
        designHelper.setsubView(gruppe);
        designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Transporte);
        designHelper.setTextColorOnTextview(R.id.linePicTextText2, "");
        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.app_bus));

        designHelper.setEventInformation(this,"TRS");
        designHelper.addToPreviousViewAndRelease();
    }




    /**
     * Return boarding row. Its count is the boarded passengers of the movement passed in, and its
     * tag pairs the return boarding window with that movement.
     */
    private void erstelleTransportRueckfahrtEinstieg(final Transportbewegung trbHin)
    {
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false);
        designHelper.setsubView(gruppe);
        designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Einstiegslistezur);
        designHelper.setTextColorOnTextview(R.id.linePicTextText2, trbHin.getAnzahlEingestiegen(false) + " " + context.getResources().getText(R.string.Teilnehmer));
        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_links));
        gruppe.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowRueckfahrtEinstieg, trbHin));
        gruppe.setOnClickListener(this);
        designHelper.addToPreviousViewAndRelease();
    }
    /**
     * Return alighting row without a count. Relief runs are labeled Abloeser instead of the return
     * alighting list.
     */
    private void erstelleTransportRueckfahrtAusstieg(final Transportbewegung trbRueck)
    {
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, (ViewGroup) designHelper.getRootView(), false);
        designHelper.setsubView(gruppe);

        if(  (einsatz instanceof DispoEinsatz) && (((DispoEinsatz) einsatz).isAbloeser()))
            designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.Abloeser);
        else
            designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.Ausstiegslistezur);

        designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_links));
        gruppe.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowRueckfahrtAusstieg, trbRueck));
        gruppe.setOnClickListener(this);
        designHelper.addToPreviousViewAndRelease();
    }



    /**
     * Outbound boarding row. dispoEinstiegsOrtOK("") runs on the movement before the count is
     * read, and feeder runs are labeled Zubringer.
     */
    private void erstelleTransportHinfahrtEinstieg(final Transportbewegung trbHin)
    {
        trbHin.dispoEinstiegsOrtOK("");
        final View gruppe = LayoutInflater.from(context).inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false);
        designHelper.setsubView(gruppe);

        final boolean isZubringer = ((einsatz instanceof DispoEinsatz) && (((DispoEinsatz) einsatz).isZubringer()));

        if(isZubringer)
            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Zubringer);
        else
            designHelper.setTextColorOnTextview(R.id.linePicTextText1, R.string.Einstiegslistehin);

        designHelper.setTextColorOnTextview(R.id.linePicTextText2, trbHin.getAnzahlEingestiegen(false) + " " + context.getResources().getText(R.string.Teilnehmer));
        designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_rechts));
        gruppe.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowHinfahrtEinstieg, trbHin));
        gruppe.setOnClickListener(this);
        designHelper.addToPreviousViewAndRelease();
    }
    /**
     * Outbound alighting row without a count, tagged with the outbound alighting window.
     */
    private void erstelleTransportHinfahrtAusstieg(final Transportbewegung trbHin)
    {
            final View gruppe1 = LayoutInflater.from(context).inflate(R.layout.line_pic_text2, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(gruppe1);
            designHelper.setTextColorOnTextview(R.id.linePicTextText, R.string.Ausstiegslistehin);
            designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(context, R.drawable.pfeil_rechts));
            gruppe1.setTag(new Pair(Einsatz.TDEinsatzWindow.WindowHinfahrtAusstieg, trbHin));
            gruppe1.setOnClickListener(this);
            designHelper.addToPreviousViewAndRelease();
    }






    /**
     * Fills the trip-report area of the chauffeur app; other app types hide it. The area is shown
     * from the day before the start date onward (start on the 10th gives the 9th as the
     * reference), or always in test mode; otherwise it is hidden.
     */
    private void erstelleFahrbericht()
    {

        final View gruppe = designHelper.getRootView().findViewById(R.id.dispoeinsatzfahrlayout);
        if (gruppe != null) {
            if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
            {
                final DispoEinsatz dispo = (DispoEinsatz) this.einsatz;
                ((LinearLayout) gruppe).removeAllViews();

                if (DateHandler.isSameDayCheckWithSecondDate(DateHandler.addDate(dispo.getVondatum(), -1), DateHandler.now(), DateHandler.TD_BEFOREAFTER.after)||(TDSettings.getInstance().isTest())) // Vorbereitungstag Einsatztag
                {


                    // A billing row appears only for flat-rate trips (Pauschafahrt) that start and
                    // end on the same day.
                    if(dispo.getE_Dicode() == Einsatz.tdEinsatzTyp.TD_DITYP_Pauschafahrt)
                    {
                        if (DateHandler.isSameDay(dispo.getVondatum(),dispo.getBisdatum()))
                            erstelleAbrechnung(gruppe, R.string.Abrechnung, R.drawable.icon_abrechnung, "ABR");

                    }



                    // The trip-report row appears for flat-rate, special and contract trips, or
                    // for any trip in test mode. Its param is the assignment, which onClick maps
                    // to the report screen.
                    if(
                            (dispo.getE_Dicode() == Einsatz.tdEinsatzTyp.TD_DITYP_Pauschafahrt)
                                    ||(dispo.getE_Dicode() == Einsatz.tdEinsatzTyp.TD_DITYP_Spezialfahrt)
                                    ||(dispo.getE_Dicode() == Einsatz.tdEinsatzTyp.TD_DITYP_Auftragsfahrt)
                    ||(TDSettings.getInstance().isTest()))
                         erstelleFahrauftrag(gruppe, R.string.Fahrtbericht,R.drawable.icon_fahrbericht,einsatz);

                }else
                    gruppe.setVisibility(View.GONE);
            }
            else
                gruppe.setVisibility(View.GONE);
        }

    }

    /**
     * Chauffeur app only: adds the team entry when the assignment lists at least one team
     * chauffeur. A null or empty list adds nothing.
     */
    private void erstelleTeamChauffeure()
    {
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp) {
            final DispoEinsatz dispo = (DispoEinsatz) this.einsatz;
            if(dispo.getListChauffeureTeam() != null && dispo.getListChauffeureTeam().size() > 0)
                erstellenListenEintrag(((ViewGroup) designHelper.getRootView()), R.string.TeamChauffeur, R.drawable.app_teilnehmerliste, "verweisEinsatzTeam");
        }
    }

    /**
     * Reads the head-design code of the tour operator: a short name of exactly "1" selects TwSpez,
     * while any other value or a missing code selects Normal. loadHeader uses it to choose the
     * compact header's time layout.
     */
    public UebersichtController.KopfDesign GetKopfDesign()
    {
        final Code codeAS = DataHandler.getInstance().getTourOperator().GetCode(Code.PHC_CODEART, Code.DESIGN_KOPFDATENDESIGN);
        if (codeAS != null)
            if (codeAS.getKurzbez().contentEquals("1"))
                return UebersichtController.KopfDesign.TwSpez;

        return UebersichtController.KopfDesign.Normal;
    }

}
