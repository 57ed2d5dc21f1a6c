/*
 * Builds the assignment overview from the list held by DataHandler and handles taps on it.
 * loadContentWithHeader empties the root layout, then for each entry creates a vertical item
 * layout, adds a date-range header when the range changes, inflates a card and fills it for the
 * app type. The controller is itself the click and long-click listener of every card and button,
 * and dispatches by view class and tag. A button tap sends a status update, a card tap opens the
 * detail activity, and a long press offers remove or reload. CheckPushMessage turns a stored push
 * message into a removal, a reload prompt or a prompt to reload everything. The fields
 * _rootLayout, _curItemLayout, _einsatzLayout, _lastHeaderName and _spinner carry state between
 * these steps, so the build steps must run in the order loadContentWithHeader uses.
 */
package ch.tourdata.design.classes.uebersicht;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import ch.tourdata.connect.TDSettings;
import ch.tourdata.design.ActivityDispoEinsatz;
import ch.tourdata.design.R;
import ch.tourdata.design.drawer.ActivityDrawer;
import ch.tourdata.design.fragment.FragmentOverview;
import ch.tourdata.design.fragment.TDBaseFragment;
import ch.tourdata.service.TdMessage;
import ch.tourdata.sql.DatabaseHelper;
import ch.tourdata.sql.DatabaseInformation;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.TdLog;

import elnevan.tourdata.ch.tdobjekt.Code;
import elnevan.tourdata.ch.tdobjekt.DispoEinsatz;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.ReiseleiterEinsatz;
import elnevan.tourdata.ch.tdobjekt.TDHandingOver;
import elnevan.tourdata.ch.tdobjekt.TdInterface.IEinsatz;

/**
 * One instance serves as listener for all cards and buttons it creates; onClick and onLongClick
 * recover the assignment from the tapped view's tag.
 */
public class UebersichtController implements View.OnClickListener, View.OnLongClickListener
{
    public static final int ROOT = 0;
    /**
     * Starts as None and is resolved once, on the first header built, by SetKopfDesign;
     * checkKopfDesign reads it for every chauffeur card afterwards.
     */
    private KopfDesign _kopfDesign = KopfDesign.None;
    // ----------------------------------------
    // --> Variables
    // ----------------------------------------
    private View _mainView = null;
    /**
     * The progress bar that changeProgress toggles; loadContentWithHeader points it at the
     * overview bar, and onClick repoints it at the bar found near the tapped button.
     */
    private ProgressBar _spinner;
    /**
     * Hosting activity or fragment; getContext derives the context from its class, and several
     * paths cast it to TDBaseFragment or FragmentOverview.
     */
    private Object _visuelObject = null;
    /**
     * Writes texts into views; createEinsatzLayout points it at each newly inflated card so the
     * R.id lookups reach that card.
     */
    private DesignHelper _designHelper = null;
    /**
     * Vertical container of the entry being built, holding an optional header followed by the
     * card.
     */
    private LinearLayout _curItemLayout = null;
    /**
     * Found and emptied by clearEinsatzLayout; every item layout is appended here, and the push
     * reload searches its children for a card.
     */
    private LinearLayout _rootLayout = null;
    private int _itemCounter = 0;
    /**
     * Date range of the last header added; a new header is created only when the next entry's
     * range differs from it.
     */
    private String _lastHeaderName = "";
    /**
     * Card inflated for the current entry, filled and then added to _curItemLayout.
     */
    private View _einsatzLayout = null;
    // ----------------------------------------
    // --> Konstruktor
    // ----------------------------------------

    /**
     * Konstruktor Methode des Controllers
     * @param visualObject Ãœbergabe der Darstellungsklasse
     * @param view Ãœbergabe der View die mit Werten bestÃ¼ckt werden sollen.
     */
    public UebersichtController(Object visualObject, View view) {
        // Must be assigned before the DesignHelper is built, because getContext reads the host
        // object.
        _visuelObject = visualObject;
        _mainView = view;
        _designHelper = new DesignHelper(view,getContext());
        if (_mainView != null)
        {
            changeProgress(null,false);
        }


    }

    /**
     * Later getContext calls and the dialog callbacks use the new host.
     */
    public void SetVisualObject(Object visualObject) { _visuelObject = visualObject;}

    /**
     * A count of zero or less does nothing. A count above one clears the stored message and offers
     * to reload all assignments. A count of exactly one handles the stored TdMessage against the
     * matching DispoEinsatz.
     */
    public void CheckPushMessage(int iPushCount)
    {
        if (iPushCount > 0)
        {
            if (iPushCount > 1)
            {
                // Clearing the message first means a later call with a count of one finds nothing
                // stored and does nothing.
                DataHandler.getInstance().SetTdMessage(null);
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.Einsatz)
                        .setMessage(R.string.AlleEinsaetzeNeuLaden)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.JetztAktualisieren, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((TDBaseFragment)_visuelObject).closeDrawerAndResetNavigation();
                                // Only the overview fragment is refreshed; other hosts just get
                                // their drawer closed.
                                if (_visuelObject instanceof  FragmentOverview)
                                {
                                    ((FragmentOverview) _visuelObject).refreshUebersicht();
                                }
                            }
                        })
                        .setNeutralButton(R.string.Spaeter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (_visuelObject instanceof FragmentOverview) {
                                    ((TDBaseFragment) _visuelObject).closeDrawerAndResetNavigation();
                                }
                            }
                        })
                        .show();
            }
            else if (iPushCount == 1)
            {
                // The message is kept by DataHandler; with none stored the count of one has no
                // effect.
                final TdMessage tdMessage = (TdMessage) DataHandler.getInstance().GetTdMessage();
                if (tdMessage != null)
                {
                    // Cleared before handling so the same message is not handled twice.
                    DataHandler.getInstance().SetTdMessage(null);
                    ((TDBaseFragment)_visuelObject).closeDrawerAndResetNavigation();
                    // Only DispoEinsatz entries can match, and each return below stops at the
                    // first match.
                    for (IEinsatz einsatz : DataHandler.getInstance().getListEinsaetze())
                    {
                        if (einsatz instanceof  DispoEinsatz)
                        {
                            final DispoEinsatz tmpEinsatz = (DispoEinsatz)einsatz;
                            // An entry matches when both its diid and its mandant agree with the
                            // message; the mandant is compared with equals.
                            if ((tmpEinsatz.getDiid() == tdMessage.GetDiid()) && (tmpEinsatz.getDimandant().equals(tdMessage.GetDiMandant())))
                            {
                                // Type 55 removes the assignment without asking. It is taken out
                                // of the list, its stored data is deleted, and the overview is
                                // rebuilt. The return then ends the loop over the list that was
                                // just changed.
                                if (tdMessage.GetTyp() == 55)
                                {
                                    Toast.makeText(getContext(), "Der Einsatz " + tmpEinsatz.getBezeichnung() + " wird entfernt", Toast.LENGTH_LONG).show();
                                    DataHandler.getInstance().getListEinsaetze().remove(einsatz);
                                    // TDHandingOver bundles context, a new DatabaseHelper and the
                                    // tour operator for the delete call; onLongClick sets it up
                                    // the same way.
                                    final TDHandingOver handingOver = new TDHandingOver();
                                    handingOver.setContext(getContext());
                                    handingOver.setDbHelper(new DatabaseHelper());
                                    handingOver.setTouroperator(DataHandler.getInstance().getTourOperator());
                                    tmpEinsatz.delete(handingOver);
                                    loadContentWithHeader();
                                    return;
                                }
                                else
                                {
                                // Any other message type only asks the user, and confirming
                                // reloads the card whose tag is this entry.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.Einsatz)
                                        .setMessage(getContext().getResources().getString(R.string.DerEinsatzMussAktualisiertWerden, tmpEinsatz.getBezeichnung()))
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton(R.string.JetztAktualisieren, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Every card has its own item layout under
                                                // _rootLayout, so each is searched for the card whose
                                                // tag is the captured entry (compared by identity).
                                                // If nothing matches, nothing is reloaded.
                                                if (_rootLayout != null)
                                                {
                                                    for (int iPos = 0; iPos < _rootLayout.getChildCount();iPos++)
                                                    {
                                                        final View tmpView = _rootLayout.getChildAt(iPos).findViewWithTag(tmpEinsatz);
                                                        if ((tmpView != null) && (tmpView.getTag() instanceof DispoEinsatz) && ((DispoEinsatz)tmpView.getTag()) == tmpEinsatz)
                                                        {
                                                            reloadEinsatz(tmpView);
                                                            return;
                                                        }
                                                    }
                                                }

                                            }
                                        })
                                        .setNeutralButton(R.string.Spaeter, null)
                                        .show();
                                // Ends the search after the first match so only one dialog is
                                // shown.
                                return;
                            }
                        }


                    }
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the whole overview, so header tracking is reset, the overview spinner is fetched
     * and hidden, and the root layout is emptied first. A null or empty list only shows a toast.
     * Outside test mode, a DispoEinsatz whose end date lies more than three days before today is
     * skipped. For example, on the 10th the cutoff is the 7th: an end date of the 6th is hidden
     * and the 7th is still shown, because after is strict.
     */
    @SuppressLint({"NewApi", "InflateParams"})
    public void loadContentWithHeader()
    {
        _curItemLayout = null;
        _lastHeaderName = "";
        _spinner = (ProgressBar)_mainView.findViewById(R.id.overview_progresspar);
        changeProgress(null, false);
        clearEinsatzLayout();
        if (DataHandler.getInstance().getListEinsaetze() == null || DataHandler.getInstance().getListEinsaetze().size() == 0)
        {
            Toast.makeText(this.getContext(),R.string.keineEinsaetze, Toast.LENGTH_LONG).show();
        }
        else
        {
            for (IEinsatz einsatz : DataHandler.getInstance().getListEinsaetze())
            {
                boolean isOk = true;
                // The exact class is compared, so only plain DispoEinsatz objects are
                // date-filtered.
                if (einsatz.getClass() == DispoEinsatz.class) {
                    final DispoEinsatz tmpEinsatz = (DispoEinsatz)einsatz;
                    if (!TDSettings.getInstance().isTest() && tmpEinsatz.getBisdatum() != null) {
                        // Time is stripped on both sides so whole days are compared.
                        if (DateHandler.removeTime(DateHandler.addDate(DateHandler.now(), -3)).after(DateHandler.removeTime(tmpEinsatz.getBisdatum()))) {
                            isOk = false;
                        }
                    }
                }
                if (isOk) {

                    // The item layout must exist before createHeader writes into it, and the card
                    // must be inflated before erstelleHauptControl fills it and appends both to
                    // the root.
                    _curItemLayout = createItemLayout();
                    createHeader(einsatz);
                    createEinsatzLayout();
                    erstelleHauptControl(einsatz);

                }
            }
        }
    }

    /**
     * Exact Button or AppCompatButton instances carry a DispoEinsatz tag and trigger a status
     * update. Any other tapped view opens ActivityDispoEinsatz, and its tag becomes the current
     * assignment.
     */
    @Override
    public void onClick(final View v) {

        if ((v.getClass() == Button.class) || (v.getClass() == AppCompatButton.class))
        {
            // Hiding the button keeps it from being tapped again while the request runs; it is
            // shown again only on failure.
            v.setVisibility(View.INVISIBLE);
            final DispoEinsatz tmpEinsatz = (DispoEinsatz)v.getTag();
            final ProgressBar tmpBar = _spinner;
            // The spinner is looked up from the button's parent upwards, so the bar of the tapped
            // card is the one shown.
            _spinner = SearchSpinner((View) v.getParent(), 0);
            changeProgress((ViewGroup) v.getParent(), true);
            final LoadAsyncTask2.RootListener listener = new LoadAsyncTask2.RootListener() {
                @Override
                public void onDownloadComplete(boolean result) {
                    if (result)
                    {
                        Toast.makeText(getContext(),R.string.nachrichterfolgreichverschickt, Toast.LENGTH_LONG).show();
                        // On success the whole overview is rebuilt from the list, so the new
                        // status is shown. On failure the spinner is hidden and the button shown.
                        loadContentWithHeader();
                    }
                    else
                    {
                        Toast.makeText(getContext(),R.string.nachrichtnichtverschickt, Toast.LENGTH_LONG).show();
                        changeProgress(null,false);
                        v.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void getReturnToastMessage(String message, int id) {

                }

            };
            LoadAsyncTask2 loadAsyncTask = null;
            if (tmpEinsatz != null)
            {
                // Status below 20 sends the confirmed code, and 20 to 29 sends the in-assignment
                // code. For example, 15 confirms and 25 reports being in the assignment. Status 30
                // or more, or a missing tag, starts no task.
                if (tmpEinsatz.getDpPersIndStatus() < 20)
                {
                    loadAsyncTask = new LoadAsyncTask2(listener,getContext(), LoadAsyncTask2.E_LoadType2.UpdateEinsatzStatus,tmpEinsatz,DispoEinsatz.CDDIPI_BESTAETIGT_APP);
                }
                else if (tmpEinsatz.getDpPersIndStatus() <= 29)
                {
                    loadAsyncTask = new LoadAsyncTask2(listener,getContext(), LoadAsyncTask2.E_LoadType2.UpdateEinsatzStatus,tmpEinsatz,DispoEinsatz.CDDIPI_EINSATZ_APP);
                }
            }

            if (loadAsyncTask != null) {
                loadAsyncTask.execute();
            }
        }
        else
        {
            Intent intent = new Intent(getContext(), ActivityDispoEinsatz.class);
            getContext().startActivity(intent);
            DataHandler.getInstance().setAktuellerEinsatz((IEinsatz)v.getTag());
        }
    }

    /**
     * Only _spinner's visibility changes, and nothing happens while _spinner is null.
     */
    @SuppressLint("InflateParams")
    public void changeProgress(View einsatzlayout, boolean doInProgress)
    {
        if (_spinner != null)
        {
            if (doInProgress)
            {
                _spinner.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the bar's space, so the surrounding layout does
                // not shift.
                _spinner.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Forgets the current item layout and the last header so the next build starts with a fresh
     * header.
     */
    public void resetSaveViews(){
        _curItemLayout = null;
        _lastHeaderName = "";
    }

    /**
     * Only views tagged with an IEinsatz get the dialog. Returning true consumes the long press in
     * every case, so no normal click follows it.
     */
    @Override
    public boolean onLongClick(final View v) {
        if (v.getTag() != null && v.getTag() instanceof IEinsatz) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.Einsatz)
                    .setMessage(R.string.EinsatzNeuLadenOderEntfernen)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.entfernen, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final IEinsatz einsatz = (IEinsatz) v.getTag();
                            // The entry is dropped from the list and its stored data deleted, and
                            // the card is hidden with GONE instead of rebuilding the overview.
                            DataHandler.getInstance().getListEinsaetze().remove(einsatz);
                            final TDHandingOver handingOver = new TDHandingOver();
                            handingOver.setContext(getContext());
                            handingOver.setDbHelper(new DatabaseHelper());
                            handingOver.setTouroperator(DataHandler.getInstance().getTourOperator());
                            einsatz.delete(handingOver);
                            v.setVisibility(View.GONE);
                        }
                    })
                    .setNeutralButton(R.string.neuladen, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // For one fixed test login, a test-booking toast is shown instead of
                            // reloading.
                            if (DataHandler.getInstance().getLoginInformation().getPasswort().equals("test") && DataHandler.getInstance().getLoginInformation().getNachName().equals("test") && DataHandler.getInstance().getLoginInformation().getMandant().equals("eb"))
                            {
                                Toast.makeText(getContext(), R.string.Testbuchung, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                reloadEinsatz(v);
                            }
                        }
                    })
                    .setNegativeButton(R.string.zurueck, null)
                    .show();
        }
        return true;
    }

    /**
     * Reloads one assignment from the server by its view tag. It closes the drawer, shows the
     * spinner, flags the drawer as refreshing and hides the action bar while the task runs. On
     * success the overview is rebuilt; on failure a toast is shown and the spinner hidden. In both
     * cases the flag is cleared and the action bar shown again.
     */
    public void reloadEinsatz(View v)
    {
        if (v.getTag() != null && v.getTag() instanceof IEinsatz) {
            ActivityDrawer activityDrawer = null;
            if (_visuelObject instanceof FragmentOverview) {
                // A drawer is found only when the host is FragmentOverview and stays null
                // otherwise.
                activityDrawer = (ActivityDrawer) ((FragmentOverview)_visuelObject).getActivity();
            }
            ((TDBaseFragment)_visuelObject).closeDrawer();
            final IEinsatz einsatz = (IEinsatz) v.getTag();
            changeProgress(v, true);
            if (activityDrawer != null)
            {
                // Tells the drawer that a refresh is running. The flag is cleared when the
                // reload completes.
                activityDrawer.refreshIsRunning = true;
            }
            // Final copy so the anonymous listener can capture it.
            final ActivityDrawer finalDrawer = activityDrawer;
            final LoadAsyncTask2.RootListener listener = new LoadAsyncTask2.RootListener() {
                @Override
                public void onDownloadComplete(boolean success) {
                    if (success) {
                        // A failure while rebuilding is logged instead of leaving the callback, so
                        // the flag reset below still runs.
                        try {
                            loadContentWithHeader();
                        } catch (Exception ex) {
                            TdLog.logE(ex.getMessage());
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.EinsatzNichtNeuGeladen, Toast.LENGTH_LONG).show();
                        changeProgress(null, false);
                    }
                    try {
                        finalDrawer.refreshIsRunning = false;
                        finalDrawer.getSupportActionBar().show();
                    } catch (Exception ex) {
                        TdLog.logE(ex.getMessage());
                    }

                }

                @Override
                public void getReturnToastMessage(String message, int id) {

                }

            };
            LoadAsyncTask2 loadAsyncTask = null;
            if (einsatz != null) {
                loadAsyncTask = new LoadAsyncTask2(listener, getContext(), LoadAsyncTask2.E_LoadType2.UpdateEinsatz, einsatz);
            }
            if (loadAsyncTask != null) {
                loadAsyncTask.execute();
            }
            // The action bar is hidden while the reload runs. It is shown again when the
            // reload completes.
            if (_visuelObject instanceof  FragmentOverview)
            {
                ((FragmentOverview) _visuelObject).hideActionBar();
            }
        }

    }

    /**
     * The app type decides how the card is filled, matching the choice of layout in
     * createEinsatzLayout; the cast in each branch assumes the list holds that app's assignment
     * class.
     */
    private  void erstelleHauptControl(IEinsatz iEinsatz)
    {
        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp )
            {
            erstelleChauffeurControl(iEinsatz);
        }
        else {
            erstelleReiseleiterControl(iEinsatz);
        }
    }

    /**
     * Reiseleiter cards only show the sort title before getting their tag and listeners and being
     * appended.
     */
    private void erstelleReiseleiterControl(IEinsatz iEinsatz)
    {
            ReiseleiterEinsatz einsatz = (ReiseleiterEinsatz)iEinsatz;
        _designHelper.setTextColorOnTextview(R.id.einsatz_titel,einsatz.getSortBezeichnung());
        _einsatzLayout.setTag(einsatz);
        _einsatzLayout.setOnClickListener(this);
        _einsatzLayout.setOnLongClickListener(this);
        _curItemLayout.addView(_einsatzLayout);
        _rootLayout.addView(_curItemLayout);
    }

    private void erstelleChauffeurControl(IEinsatz iEinsatz)
    {
        DispoEinsatz einsatz = (DispoEinsatz)iEinsatz;
        String curBus = "";
        // With bus "B12" and sort title "Tour" the title reads "B12 - Tour"; with an empty bus it
        // is just "Tour".
        if (einsatz.getBus().isEmpty()) {
            curBus = einsatz.getSortBezeichnung();
        }
        else
        {
            curBus = einsatz.getBus() + " - " +einsatz.getSortBezeichnung();
        }
        _designHelper.setTextColorOnTextview(R.id.einsatz_titel,curBus);
        _designHelper.setTextColorOnTextview(R.id.dispostart, DateHandler.formatedTime(einsatz.getVondatum()) + " Uhr");
        _designHelper.setTextColorOnTextview(R.id.dispoende, DateHandler.formatedTime(einsatz.getZurueckdatum()) + " Uhr");
        _designHelper.setTextColorOnTextview(R.id.dispostartort, einsatz.getVon());
        _designHelper.setTextColorOnTextview(R.id.dispoendort, einsatz.getBis());
        String colorString = "";
        // The status text colour follows the status: below 10 red, 10 to 19 bright green, 20 to 29
        // dark green, 30 and above blue. For example, 15 gives #00CC00. The text is set in bold.
        if (einsatz.getDpPersIndStatus() < 10)
        {
            colorString = "#FF0000";
        }
        else if (einsatz.getDpPersIndStatus() < 20)
        {
            colorString = "#00CC00";
        }
        else if ((einsatz.getDpPersIndStatus() < 30))
        {
            colorString = "#006600";
        }
        else
        {
            colorString = "#0000FF";
        }
        if (colorString.isEmpty()) {
            _designHelper.setTextColorOnTextview(R.id.dispostatus, einsatz.getStatusText(getContext()));
        }
        else {
            _designHelper.setTextColorOnTextview(R.id.dispostatus, einsatz.getStatusText(getContext()), colorString, true, Typeface.BOLD);
        }

        // The confirm button stays visible only for a status of 10 to 19 on an assignment that is
        // not finished (or in test mode) and not of the cancelled type. This matches the confirm
        // branch in onClick. An assignment in progress shows it relabelled regardless.
        AppCompatButton button = _designHelper.setTextOnButtonview(R.id.dispoButton, R.string.bestaetigen);
        if (button != null)
        {
            boolean visibility = false;
            if (!einsatz.isBeendet() || TDSettings.getInstance().isTest()) {
                if (einsatz.getE_Dicode() != Einsatz.tdEinsatzTyp.TD_DITYP_Ausfall) {
                    if (einsatz.getDpPersIndStatus() >= 10) {
                        if (einsatz.getDpPersIndStatus() <= 19) {
                            visibility = true;
                        }
                    }
                }
            }
            if (einsatz.isImEinsatz()) {
                button.setText(R.string.imeinsatz);
                visibility = true;
            }
            if (!visibility) {
                button.setVisibility(View.GONE);
            }
            // The tag is set even on a hidden button, because onClick reads the assignment from
            // it.
            button.setOnClickListener(this);
            button.setTag(einsatz);
        }
        // Without an icon, the image view is removed from the card's layout.
        AppCompatImageView curImageView = (AppCompatImageView)_einsatzLayout.findViewById(R.id.dispologoeinsatz);
        if (curImageView != null) {
            final Drawable drawable = einsatz.getIcon(this.getContext());
            if (drawable != null) {
                curImageView.setImageDrawable(drawable);
            } else {
                curImageView.setVisibility(View.GONE);
            }
        }
        // The background checks run in order, so a later match overrides an earlier one: finished
        // grey beats changed pink, which beats the status-10 colour.
        if (einsatz.getStatus() == 10)
        {
            _curItemLayout.setBackgroundColor( ContextCompat.getColor(getContext(),R.color.BGColorOk));
            _einsatzLayout.setBackgroundColor( ContextCompat.getColor(getContext(),R.color.BGColorOk));
        }

        // Entries for which checkChange reports a difference against the stored transport object
        // are tinted pink.
        if (einsatz.checkChange(DataHandler.getInstance().getAktEinsatztransportObjekt())) {
            _curItemLayout.setBackgroundColor(Color.parseColor("#FFEEEE"));
            _einsatzLayout.setBackgroundColor(Color.parseColor("#FFEEEE"));
        }
        if (einsatz.isBeendet()) {
            _curItemLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
            _einsatzLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        // With the TwSpez design, two rows of this card are hidden.
        checkKopfDesign();
        _einsatzLayout.setTag(einsatz);
        _einsatzLayout.setOnClickListener(this);
        _einsatzLayout.setOnLongClickListener(this);
        _curItemLayout.addView(_einsatzLayout);
        // The root layout must already have been set by clearEinsatzLayout.
        _rootLayout.addView(_curItemLayout);
    }
    /**
     * Chauffeur apps use the dispo card layout and all others the Reiseleiter layout. The card is
     * inflated without a parent, and the helper is pointed at it so later text calls address this
     * card.
     */
    private void createEinsatzLayout()
    {
        int curEinsatzLayoutResource = R.layout.item_einsatz_rs;

        if (DatabaseInformation.getInstance().getAppType() == DatabaseInformation.E_AppType.ChauffeurApp)
        {
            curEinsatzLayoutResource = R.layout.item_dispo_einsatz;
        }

        // The host must resolve to an Activity, since its inflater is used.
        _einsatzLayout =  ((Activity) getContext()).getLayoutInflater().inflate(curEinsatzLayoutResource,null);
        _designHelper.setsubView(_einsatzLayout);
    }

    /**
     * Only the immediate superclass is inspected. A direct Activity subclass is used itself, a
     * direct Fragment or TDBaseFragment subclass gives its activity, and exactly ActivityDrawer is
     * used itself. Any other host yields null.
     */
    @SuppressLint("NewApi")
    private Context getContext()
    {
        Context context = null;
        if (_visuelObject.getClass().getSuperclass() == Activity.class){
            context = (Context) _visuelObject;
        }
        else if (_visuelObject.getClass().getSuperclass() == Fragment.class
                || _visuelObject.getClass().getSuperclass() == TDBaseFragment.class)
        {
            context = ((Fragment) _visuelObject).getActivity();
        }
        else if (_visuelObject.getClass() == ActivityDrawer.class){
            context = (Activity) _visuelObject;
        }

        return context;

    }
    /**
     * Entries are walked in list order, so consecutive entries with the same range share one
     * header. For example, ranges A, A, B produce headers before the first and third cards. The
     * header goes into the current item layout above the card.
     */
    @SuppressLint("InflateParams")
    private void createHeader(IEinsatz einsatz)
    {
        if (_curItemLayout != null && !_lastHeaderName.equals(einsatz.getVonBis())) {

            // The design is looked up only once, when the first header is built.
            if (_kopfDesign == KopfDesign.None)
            {
                SetKopfDesign();
            }

            // The header is made neither focusable nor clickable, so taps reach only the cards.
            final AppCompatTextView _headerView = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(R.layout.headerline, null);
            _headerView.setFocusable(false);
            _headerView.setClickable(false);
            DesignHelper.SetTitle(_headerView, einsatz.getVonBis());
            _lastHeaderName = einsatz.getVonBis();
            _curItemLayout.addView(_headerView);
        }
    }

    /**
     * Also sets _rootLayout, which every later append depends on; with no main view it stays as
     * before.
     */
    private void clearEinsatzLayout()
    {
        if (_mainView != null)
        {
            _rootLayout = (LinearLayout)_mainView.findViewById(R.id.dispooverviewlayout);
            _rootLayout.removeAllViews();
        }

    }

    private LinearLayout createItemLayout()
    {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    /**
     * Searches for the card progress bar in the view's subtree and otherwise climbs to the parent,
     * for levels 0 to 2, so at most three lookups. For example, if the button's parent lacks the
     * bar, its grandparent is searched next. Returns null when nothing is found or the view is not
     * a ViewGroup.
     */
    private  ProgressBar SearchSpinner(View view, int iRecursivelevel) {
        if (iRecursivelevel <= 2) {
            View child = view.findViewById(R.id.einsatz_progressbar);
            if (child != null) {
                return (ProgressBar) child;
            } else {
                if (view instanceof ViewGroup) {
                    return SearchSpinner((ViewGroup) view.getParent(), ++iRecursivelevel);
                }
            }
        }
        return null;
    }

    /**
     * Defaults to Normal and switches to TwSpez when the tour operator's header-design code has
     * the short name "1"; a missing code keeps Normal.
     */
    private void SetKopfDesign()
    {
        KopfDesign targetDesign = KopfDesign.Normal;

        Code code = DataHandler.getInstance().getTourOperator().GetCode(Code.PHC_CODEART,Code.DESIGN_KOPFDATENDESIGN);
        if (code != null)
        {
            if (code.getKurzbez().contentEquals("1"))
            {
                targetDesign = KopfDesign.TwSpez;
            }
        }
        _kopfDesign = targetDesign;
    }

    /**
     * Has an effect only for TwSpez, where both rows are looked up from the helper's root view and
     * hidden when present.
     */
    private void checkKopfDesign()
    {
        if (_kopfDesign == KopfDesign.TwSpez) {

            final View mainView = _designHelper.getRootView();

            final View view1 = mainView.findViewById(R.id.dispoeinsatzlayout2);
            if (view1 != null)
            {
                view1.setVisibility(View.GONE);
            }


            final View view2 = mainView.findViewById(R.id.dispoeinsatzlayout3);
            if (view2 != null)
            {
                view2.setVisibility(View.GONE);
            }

        }
    }


    /**
     * None means the design has not been resolved yet and triggers SetKopfDesign on the next
     * header.
     */
    public enum KopfDesign {
        None,
        Normal,
        TwSpez,

    };

}
