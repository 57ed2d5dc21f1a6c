/*
 * Builds a list of information rows for one person: a transport passenger (TransportbewegungPax),
 * a participant (Teilnehmer) or a driver (Chauffeur). The constructor sorts the given
 * IMobileTeilnehmer into one of three fields and records its kind in baseType, which then picks
 * the title, where the dossier id comes from and whether more data is loaded first.
 * startFillTlnInformation is the entry point: for passengers and participants it runs a
 * LoadAsyncTask2, stores the loaded object in the matching field and then renders; for drivers it
 * renders at once. Each row is an inflated line_infofuerauflistung view, filled through the
 * DesignHelper's current sub-view and appended to its root view, so rows appear in the order they
 * are added.
 */
package ch.tourdata.design.classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ch.tourdata.design.R;
import ch.tourdata.utils.DateHandler;
import ch.tourdata.utils.DesignHelper;
import ch.tourdata.utils.LoadAsyncTask2;
import ch.tourdata.utils.ProgressHelper;

import elnevan.tourdata.ch.tdobjekt.Chauffeur;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;
import elnevan.tourdata.ch.tdobjekt.TransportbewegungPax;
import elnevan.tourdata.ch.tdobjekt.ZusatzInformationen;

public class TeilnehmerController {

    /**
     * Kind of person held; stays None until the constructor or a setter assigns it. GetTitel,
     * GetSubTitel, getDsid, startFillTlnInformation and fillTlnInformation all branch on it.
     */
    private E_BaseType baseType = E_BaseType.None;

    /**
     * Kept as a field so the load listener can read the loaded object through
     * task.getReturnValue() once the download finishes.
     */
    LoadAsyncTask2 task = null;

    private ProgressHelper progressHelper = null;

    // alle Objekte welche das Interface: IMobileTeilnehmer unterstützen!

    // Mobile Teilnehmer
    private Teilnehmer tln = null;
    // Mobile Pax
    private TransportbewegungPax trbPax = null;
    // Chauffeure
    private IMobileTeilnehmer _iperson = null;


    DesignHelper designHelper;

    /**
     * The three instanceof checks run one after another, so a later match overrides the baseType
     * set by an earlier one. A driver is kept only in _iperson, which leaves tln and trbPax null.
     */
    public TeilnehmerController(DesignHelper _designHelper, IMobileTeilnehmer iperson)
    {
        if (iperson instanceof TransportbewegungPax)
        {
            trbPax = (TransportbewegungPax)iperson;
            baseType = E_BaseType.Pax;
        }
        if (iperson instanceof Teilnehmer)
        {
            tln = (Teilnehmer)iperson;
            baseType = E_BaseType.Tln;
        }
        if (iperson instanceof Chauffeur)
        {
            _iperson = iperson;
            baseType = E_BaseType.Chauffeur;
        }
        designHelper = _designHelper;

        // Created here so changeProgress can forward to it for the life of the controller.
        progressHelper = new ProgressHelper(designHelper);
    }


    public TransportbewegungPax getPax()
    {
        return trbPax;
    }

    /**
     * Null is ignored. baseType is set only when it is still None, so an existing kind (for
     * example Tln) is kept even though trbPax is now filled.
     */
    public void setPax(TransportbewegungPax value)
    {
        if (value != null) {
            if (baseType == E_BaseType.None)
                baseType = E_BaseType.Pax;

            trbPax = value;
        }
    }


    /**
     * Returns a string resource id, not text: the driver title for drivers and the participant
     * title for every other kind, including None.
     */
    public int GetTitel() {
        if (baseType == E_BaseType.Chauffeur)
            return R.string.Fahrerinfo;
        else
            return R.string.Teilnehmer;
    }

    /**
     * For non-drivers this is the person's name from getNameVorname, which gives "" if neither
     * passenger nor participant is set.
     */
    public String GetSubTitel() {
        if (baseType == E_BaseType.Chauffeur)
            return designHelper.getContext().getResources().getString(R.string.Fahrerinfo);
        else
            return getNameVorname();
    }



    public Teilnehmer getTln()
    {
         return tln;
    }

    /**
     * Same rule as setPax: null is skipped, and baseType changes only from None.
     */
    public void setTln(Teilnehmer value)
    {
        if (value != null) {
            if (baseType == E_BaseType.None)
                baseType = E_BaseType.Tln;

            tln = value;
        }
    }



    /**
     * Only Pax reads trbPax, whose id is already a String. Every other kind reads tln and converts
     * its id, so tln must be set here; fillTlnInformation calls this only for non-drivers.
     */
    public String getDsid() {
        if (baseType == E_BaseType.Pax)
            return trbPax.getDsid();
        else
            return String.valueOf(tln.getDsid());
    }





    /**
     * Prefers the passenger over the participant when both are set, and returns "" when neither
     * is, as for a driver.
     */
    public String getNameVorname() {
        String ret = "";
        if (trbPax != null)
            ret = trbPax.getNameVorname();
        else
        if (tln != null) {
            ret = tln.getNameVorname();
        }
        return ret;
    }


    /**
     * Same precedence as getNameVorname: passenger first, then participant, else "".
     */
    public String getName() {
        String ret = "";
        if (trbPax != null)
            ret = trbPax.getName();
        else
        if (tln != null) {
            ret = tln.getName();
        }
        return ret;
    }







    /**
     * Kind of object the controller wraps; None means nothing has been assigned yet.
     */
    private enum E_BaseType
    {
        Pax,    // PAX Objekt
        Tln,    // Teilnehmer Objekt,
        Chauffeur, // Fahrer Objekt,
        None
    }



    /**
     * Stores the object returned by the load task. It compares exact classes with getClass(), so
     * unlike the constructor's instanceof checks a subclass instance matches no branch and is
     * dropped. The Chauffeur branch sets _iperson without touching baseType.
     */
    private void setPaxTln(Object value)
    {
        if (value != null)
        {
            if (value.getClass() == TransportbewegungPax.class)
            {
                setPax((TransportbewegungPax) value);
            }
            else if (value.getClass() == Teilnehmer.class)
            {
                setTln((Teilnehmer)value);
            }
            else if (value.getClass() == Chauffeur.class)
            {
                _iperson = (IMobileTeilnehmer)value;
            }

        }
    }


    /**
     * Picks the object sent to the load task: the passenger if set, else the participant, else
     * null.
     */
    private Object getFilledPaxTln()
    {
        if (getPax() != null)
        {
            return getPax();
        }
        else
        {
            if (getTln() != null)
            {
                return getTln();
            }
        }
        return null;
    }

    //Progress Helper
    public void changeProgress(boolean value) {
        if (progressHelper != null)
            progressHelper.changeProgress(value);
    }


    // Laden der Tln. oder PAX nachinformationen
    public void startFillTlnInformation()
    {
        // Drivers need no loading, so only passengers and participants go through LoadAsyncTask2.
        if (baseType != E_BaseType.Chauffeur)
        {
            // LoadHandler für Nachlade dein info Pax oder Tln.

            LoadAsyncTask2.RootListener rootListener = new LoadAsyncTask2.RootListener()
            {
                @Override
                public void onDownloadComplete(boolean success) {
                    // On success the loaded object replaces the current one before rendering, so
                    // fillTlnInformation sees the loaded fields.
                    if(success)
                    {
                        setPaxTln(task.getReturnValue());
                        fillTlnInformation();
                    }
                    else
                    {
                             // On failure the user sees a toast and the screen is closed; this
                             // casts the context to Activity, so the DesignHelper must hold an
                             // Activity context.
                             Toast.makeText(designHelper.getContext(), R.string.KeineTlnInfo, Toast.LENGTH_LONG).show();
                             ((Activity) designHelper.getContext()).finish();
                    }
                }

            @Override
            public void getReturnToastMessage(String s, int i) {

            }
        };

        // The task is assigned to the field before execute, so the listener can read its return
        // value when the download completes. The object sent is chosen by getFilledPaxTln.
        task = new LoadAsyncTask2(rootListener, designHelper.getContext(), LoadAsyncTask2.E_LoadType2.FilledTln, getFilledPaxTln(), -1);

        task.execute();
    }
    else

    {
        fillTlnInformation();
    }
}

    /**
     * Adds rows in a fixed order: phone and SMS, seat, dossier, birth date, transport remark, SR
     * remark, hotel remark, each extra info, then the driver rows. Each block is skipped when its
     * source object or value is missing or empty.
     */
    private void fillTlnInformation()
    {
        LayoutInflater inflater = null;
        inflater = LayoutInflater.from(designHelper.getContext());

        // Passenger phone and SMS rows keep their image. The context is cast to
        // View.OnClickListener, so the hosting screen must implement it; the tags "PHONE" and
        // "SMS" carry no number here.
        if ((getPax() != null) && (!getPax().getTelNr().isEmpty())){
            // Inflated with the root view as parent for its layout parameters but not attached
            // (false); addToRootView attaches it after the fields are set.
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.telefon);
            designHelper.setTextColorOnTextview(R.id.info_text, getPax().getTelNr());
            designHelper.setImageColorOnImageView(R.id.info_image, R.drawable.app_telefon, "#E5E5FF", (View.OnClickListener) designHelper.getContext(),"PHONE");
            // The sub-view is released before it is added, so the DesignHelper's next
            // setTextColorOnTextview call does not write into this row.
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
            subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.sms);
            designHelper.setTextColorOnTextview(R.id.info_text, getPax().getTelNr());
            designHelper.setImageColorOnImageView(R.id.info_image, R.drawable.app_sms, "#E5E5FF", (View.OnClickListener) designHelper.getContext(),"SMS");
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }


        // Seat row: label and formatted seat, with the image view hidden.
        if ((getPax() != null) && (!getPax().getFormatedSitzplatz().isEmpty())){
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.Sitzplatz);
            designHelper.setTextColorOnTextview(R.id.info_text, getPax().getFormatedSitzplatz());
            View iv = designHelper.getRootView().findViewById(R.id.info_image);
            if (iv != null)
                iv.setVisibility(View.GONE);
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }

        // The dossier row appears for passengers, participants and an unset kind, never for
        // drivers.
        if (baseType != E_BaseType.Chauffeur)
        {
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.dossier);
            designHelper.setTextColorOnTextview(R.id.info_text, getDsid());
            View iv = designHelper.getRootView().findViewById(R.id.info_image);
            if (iv != null)
                iv.setVisibility(View.GONE);
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }

        // A birth date row is shown only for a participant with a date, formatted by
        // DateHandler.FormatedDate.
        if ((getTln() != null) &&
         (getTln().getGeburtsdatum() != null))
        {
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.geburtsdatum);
            designHelper.setTextColorOnTextview(R.id.info_text, DateHandler.FormatedDate(getTln().getGeburtsdatum()));
            View iv = designHelper.getRootView().findViewById(R.id.info_image);
            if (iv != null)
                iv.setVisibility(View.GONE);
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }

        if ((getPax() != null) &&
                (!getPax().getBemerkung().isEmpty()))
        {
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.transportbem);
            designHelper.setTextColorOnTextview(R.id.info_text, getPax().getBemerkung());
            View iv = designHelper.getRootView().findViewById(R.id.info_image);
            if (iv != null)
                iv.setVisibility(View.GONE);
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }

        // Participant remarks are checked for null and for empty before a row is added.
        if ((getTln() != null) &&
           (getTln().getSrbemerkung() != null) &&
              (!getTln().getSrbemerkung().isEmpty()))
        {
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.bemerkung);
            designHelper.setTextColorOnTextview(R.id.info_text, getTln().getSrbemerkung());
            View iv = designHelper.getRootView().findViewById(R.id.info_image);
            if (iv != null)
                iv.setVisibility(View.GONE);
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }

        if ((getTln() != null) &&
            (getTln().getBemerkung() != null) &&
            (!getTln().getBemerkung().isEmpty()))
        {
            View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
            designHelper.setsubView(subView);
            designHelper.setTextColorOnTextview(R.id.info_label,R.string.hotelbem);
            designHelper.setTextColorOnTextview(R.id.info_text, getTln().getBemerkung());
            View iv = designHelper.getRootView().findViewById(R.id.info_image);
            if (iv != null)
                iv.setVisibility(View.GONE);
            designHelper.releaseSubview();
            designHelper.addToRootView(subView);
        }


        // One row per extra info entry, in list order.
        if ((getTln() != null) &&
            (getTln().getListZusatzInformationen().size() > 0))
        {
            for (ZusatzInformationen zuinf : getTln().getListZusatzInformationen())
            {

                View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
                designHelper.setsubView(subView);
                // The label is the Zusatz text followed by the entry's running number and a colon,
                // so an entry with Laufnr 3 gets a label ending in "3:".
                designHelper.setTextColorOnTextview(R.id.info_label,  designHelper.getString(R.string.Zusatz)+ String.valueOf(zuinf.getLaufnr()) + ":");
                designHelper.setTextColorOnTextview(R.id.info_text, zuinf.getText());
                View iv = designHelper.getRootView().findViewById(R.id.info_image);
                if (iv != null)
                    iv.setVisibility(View.GONE);
                designHelper.releaseSubview();
                designHelper.addToRootView(subView);
            }
        }

        // Driver rows use AddLine. The phone and SMS tags include the number, for example "PHONE"
        // followed by the driver's phone number.
        if ((_iperson != null) && (baseType == E_BaseType.Chauffeur)) {
            Chauffeur chauffeur = (Chauffeur) _iperson;
            if (!chauffeur.getNameVorname().isEmpty())
                AddLine(R.string.leer, chauffeur.getNameVorname());
            if (!chauffeur.getTelefon().isEmpty()) {
                AddLine(R.string.telefon, chauffeur.getTelefon(), R.drawable.app_telefon, "PHONE" + chauffeur.getTelefon());
                AddLine(R.string.sms, chauffeur.getTelefon(), R.drawable.app_sms, "SMS" + chauffeur.getTelefon());
            }
            if (!chauffeur.getReise().isEmpty())
                AddLine(R.string.reise, ((Chauffeur) _iperson).getReise());
            if (!chauffeur.getCar().isEmpty())
                AddLine(R.string.car, ((Chauffeur) _iperson).getCar());
            if (!chauffeur.getDiHinweis().isEmpty())
                AddLine(R.string.hinweis, ((Chauffeur) _iperson).getDiHinweis());
            if (!chauffeur.getCarler().isEmpty())
                AddLine(R.string.carler, ((Chauffeur) _iperson).getCarler());
        }

    }



    /**
     * Text-only row: imgID 0 and an empty tag make AddLine hide the image.
     */
    public void AddLine(int Lang,String msg){
        AddLine(Lang,msg,0,"");
    }


    /**
     * Builds one row like the blocks in fillTlnInformation. Lang is a string resource id for the
     * label. The image is shown with the tint and a click tag only when imgID is positive;
     * otherwise it is hidden.
     */
    public void AddLine(int Lang,String msg, int imgID, String tag){
        LayoutInflater inflater = LayoutInflater.from(designHelper.getContext());
        View subView = inflater.inflate(R.layout.line_infofuerauflistung, (ViewGroup) designHelper.getRootView(), false);
        designHelper.setsubView(subView);
        designHelper.setTextColorOnTextview(R.id.info_label,designHelper.getString(Lang)
        );
        designHelper.setTextColorOnTextview(R.id.info_text,msg);

        View iv = designHelper.getRootView().findViewById(R.id.info_image);
        // The else belongs to the inner if, so when no image view is found nothing is done to the
        // image in either case.
        if (iv != null)
            if (imgID > 0) {
                designHelper.setImageColorOnImageView(R.id.info_image, imgID, "#E5E5FF", (View.OnClickListener) designHelper.getContext(), tag);
            }else
            {
                 iv.setVisibility(View.GONE);
            }

        designHelper.releaseSubview();
        designHelper.addToRootView(subView);
    }

}
