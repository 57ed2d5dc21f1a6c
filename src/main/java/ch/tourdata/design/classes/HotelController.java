/*
 * Builds Android row lists with a DesignHelper: an overview of the current assignment's hotels,
 * tickets or ships, and for one hotel its provider, room categories and the participants grouped
 * per category. Each method points the helper at a container with setsubView, fills it with
 * inflated rows, and matches every setsubView with addToPreviousView, addToPreviousViewAndRelease
 * or releaseSubview, so the helper ends on the container it started from. The overview uses the
 * type passed to the three-argument constructor. The hotel methods read the hotel taken from
 * DataHandler at construction or replaced through setHotel. Participant grouping is done by
 * prepareTlnVonKat.
 */
package ch.tourdata.design.classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ch.tourdata.design.R;
import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.utils.DesignHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.Kategorie;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;

public class HotelController {
    /**
     * Holds the current view that rows are inflated into and added to, so every load method
     * depends on its setsubView and release calls staying balanced.
     */
    private DesignHelper designHelper;
    /**
     * Taken from the DataHandler singleton in the constructors and may be null, in which case the
     * hotel-based load methods hide their container instead of filling it.
     */
    private Hotel hotel=null;
    //linearLayoutTyp:
    //1 = hotel
    //2 = tickets
    //3 = schiff
    private int llTyp=-1;


    /**
     * hotelId is only passed to the DesignHelper; the hotel itself always comes from DataHandler.
     * llTyp stays -1 here, so ladeUebersicht draws nothing for objects built with this
     * constructor.
     */
    public HotelController(Context context, int hotelId) {
        this.designHelper = new DesignHelper(hotelId, context);
        hotel=DataHandler.getInstance().getHotel();
    }

    /**
     * linearLayoutTyp selects which entries ladeUebersicht shows (1, 2 or 3); values of 0 or less
     * make ladeUebersicht a no-op.
     */
    public HotelController(Context context, int hotelId, int linearLayoutTyp) {
        this.llTyp = linearLayoutTyp;
        this.designHelper = new DesignHelper(hotelId, context);
        hotel=DataHandler.getInstance().getHotel();
    }

    public Hotel getHotel() {
        return hotel;
    }

    public void setHotel(Hotel hotel) {
        this.hotel = hotel;
    }

    /**
     * Fills the given layout with one row per hotel of the current assignment that matches llTyp.
     * A value of 4 or more still clears the layout but adds no header and no rows, because no
     * branch or filter matches it.
     */
    public void ladeUebersicht(int linearLayoutView){
        if (llTyp > 0) {
            designHelper.setsubView(linearLayoutView);
            ((ViewGroup) designHelper.getRootView()).removeAllViews();
            if (llTyp==1) {
                designHelper.createHeader(R.string.Hotelliste);
            } else if (llTyp == 2) {
                designHelper.createHeader(R.string.Ticketliste);
            } else if (llTyp == 3) {
                designHelper.createHeader(R.string.Schiff);
            }
            // The assignment's hotel list is sorted in place by start and end date, so the rows
            // appear in that order.
            List<Hotel> list =DataHandler.getInstance().getAktuellerEinsatz().getListHotel();
            Collections.sort(list, Hotel.ComparatorstartEndDatum);
            LayoutInflater inflater = LayoutInflater.from(designHelper.getContext());
            for (Hotel h : list) {
                // Only entries whose type flag matches llTyp get a row, e.g. llTyp 2 keeps entries
                // where isTicket() is true.
                if (((llTyp==1)&& h.isHotel()) || ((llTyp==2)&& h.isTicket()) || ((llTyp==3)&& h.isSchiff())){
                    // attachToRoot is false, so the current root only supplies layout parameters
                    // and the row is attached by the add call below.
                    designHelper.setsubView(inflater.inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false));
                    // The context must implement View.OnClickListener, otherwise this cast throws
                    // ClassCastException.
                    designHelper.setEventInformation((View.OnClickListener) designHelper.getContext(), h);
                    designHelper.setTextColorOnTextview(R.id.linePicTextText1, h.getBezeichnung());
                    designHelper.setTextColorOnTextview(R.id.linePicTextText2, h.getVonBisDatum());
                    // The three icon checks are independent, so an entry with several type flags
                    // gets each matching icon set in turn.
                    if (h.isHotel()) {designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(designHelper.getContext(), R.drawable.app_hotelliste));}
                    if (h.isTicket()) {designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(designHelper.getContext(), R.drawable.app_tickets));}
                    if (h.isSchiff()) {designHelper.setImageColorOnImageView(R.id.linePicTextTextImage, ContextCompat.getDrawable(designHelper.getContext(), R.drawable.app_schiff));}
                    designHelper.addToPreviousViewAndRelease();
                }
            }
            // Matches the setsubView on the container at the start of the method.
            designHelper.releaseSubview();
        }
    }

    /**
     * Clears the given layout and, for a non-null hotel, adds a header with its name, an optional
     * provider row, and one non-interactive row per category with its count.
     */
    public void ladeKategorien(int linearLayoutView){
        designHelper.setsubView(linearLayoutView);
        ((ViewGroup) designHelper.getRootView()).removeAllViews();
        if (this.hotel==null) {
            designHelper.getRootView().setVisibility(View.GONE); //nicht Sichtbar und braucht keinen Platz
        } else {
            designHelper.createHeader(hotel.getBezeichnung());
            LayoutInflater inflater = LayoutInflater.from(designHelper.getContext());
            // Without a provider, no map row is added and the list starts directly with the
            // categories.
            if ( hotel.getAnbieter()!= null){
                // existMapView selects between two row layouts; both rows get the same map icon
                // and provider text.
                if (hotel.getAnbieter().existMapView()) {
                    designHelper.setsubView(inflater.inflate(R.layout.line_pic_text2, (ViewGroup) designHelper.getRootView(), false));
                } else {
                    designHelper.setsubView(inflater.inflate(R.layout.line_pic_text, (ViewGroup) designHelper.getRootView(), false));
                }
                designHelper.setEventInformation((View.OnClickListener) designHelper.getContext(), hotel.getAnbieter());
                designHelper.setTextColorOnTextview(R.id.linePicTextText, hotel.getAnbieter().toString());
                designHelper.setImageColorOnImageView(R.id.linePicTextImage, ContextCompat.getDrawable(designHelper.getContext(), R.drawable.ico_maps));
                designHelper.addToPreviousViewAndRelease();
            }
            List<Kategorie> list =hotel.getListKategorien();
            // Sorts the hotel's category list in place by its sequence number.
            Collections.sort(list, Kategorie.ComparatorLaufnr);
            for (Kategorie k : list) {
                designHelper.setsubView(inflater.inflate(R.layout.line_pic_text_text2, (ViewGroup) designHelper.getRootView(), false));
                designHelper.setEventInformation((View.OnClickListener) designHelper.getContext(), k);
                designHelper.setTextColorOnTextview(R.id.linePicTextText1, k.getBezeichnung());
                // Builds the second line from the translated Anzahld text, a space and the count,
                // e.g. count 3 becomes that text followed by " 3".
                designHelper.setTextColorOnTextview(R.id.linePicTextText2, designHelper.getString(R.string.Anzahld) + " " + String.valueOf(k.getAnzahl()));
                // INVISIBLE instead of GONE keeps the image space, so category text lines up with
                // rows that show an icon.
                designHelper.getRootView().findViewById(R.id.linePicTextTextImage).setVisibility(View.INVISIBLE);
                designHelper.getRootView().findViewById(R.id.line_text_text_image).setVisibility(View.INVISIBLE);
                // These run after setEventInformation on the same row and make the category rows
                // non-focusable and non-clickable.
                designHelper.getRootView().setFocusable(false);
                designHelper.getRootView().setClickable(false);
                designHelper.addToPreviousViewAndRelease();
            }
        }
        // Outside the if/else so the container's setsubView is matched even when the hotel is
        // null.
        designHelper.releaseSubview();
    }

    /**
     * Works on whatever root view the helper currently holds; unlike ladeKategorien it neither
     * selects nor clears a container. Each category becomes a block with a header and one row per
     * participant group, and getBemerkung must not return null.
     */
    public void ladeTeilnehmerProKategorie(){
        if (this.hotel==null) {
            designHelper.getRootView().setVisibility(View.GONE); //nicht Sichtbar und braucht keinen Platz
        } else {
            List<Kategorie> listKat =hotel.getListKategorien();
            Collections.sort(listKat, Kategorie.ComparatorLaufnr);
            LayoutInflater inflater = LayoutInflater.from(designHelper.getContext());
            for (Kategorie k : listKat) {
                // The category block becomes the current view for the header and all of its group
                // rows.
                designHelper.setsubView(inflater.inflate(R.layout.item_kategoriefuerteilnehmer_layout, (ViewGroup) designHelper.getRootView(), false));
                //Header Kategorie
                designHelper.createHeader(k.getBezeichnung());
                // Adds the block to its parent without releasing it, so the group rows below are
                // added inside this block; the releaseSubview at the end of the loop body steps
                // back out.
                designHelper.addToPreviousView();
                //alle Teilnehmer welche der aktuellen Kategorie zugeordnet sind in RootView einfügen
                List<List<Teilnehmer>> listTlnVonKat=prepareTlnVonKat(k);
                for (List<Teilnehmer> listTln : listTlnVonKat) {
                    // Groups from prepareTlnVonKat are never empty, so the else branch can safely
                    // read element 0.
                    if (listTln.size() > 1) {
                        //1. Teilnehmer wird getrennt behandelt.
                        designHelper.setsubView(inflater.inflate(R.layout.line_text2, (ViewGroup) designHelper.getRootView(), false));
                        boolean first = true;
                        for (Teilnehmer t : listTln) {
                            if (first) {
                                designHelper.setTextColorOnTextview(R.id.line_text_text, t.getNameVorname());
                                // The click information covers the whole group, not only the first
                                // participant.
                                designHelper.setEventInformation(listTln);
                                // Steps into the row's inner layout and turns it vertical so each
                                // remark and each further name goes on its own line.
                                designHelper.setsubView(R.id.linepictext_LinerarLayout);
                                ((LinearLayout) designHelper.getRootView()).setOrientation(LinearLayout.VERTICAL);
                                if (!t.getBemerkung().isEmpty()) {
                                    AppCompatTextView at1 = new AppCompatTextView(new ContextThemeWrapper(designHelper.getContext(), R.style.line_text_text_kursiv));
                                    at1.setText(t.getBemerkung());
                                    designHelper.setsubView(at1);
                                    designHelper.addToPreviousViewAndRelease();
                                }
                                // Returns from the inner layout to the row before the next
                                // participant.
                                designHelper.releaseSubview();
                                first = false;
                            } else {
                                // Each later participant steps back into the same inner layout of
                                // the row, adding its name and remark as separate text views.
                                designHelper.setsubView(R.id.linepictext_LinerarLayout);
                                AppCompatTextView at1 = new AppCompatTextView(new ContextThemeWrapper(designHelper.getContext(), R.style.line_text_text_hotel));
                                designHelper.setTextColorOnTextview(at1, t.getNameVorname());
                                designHelper.setsubView(at1);
                                designHelper.addToPreviousViewAndRelease();
                                if (!t.getBemerkung().isEmpty()) {
                                    AppCompatTextView at2 = new AppCompatTextView(new ContextThemeWrapper(designHelper.getContext(), R.style.line_text_text_kursiv));
                                    at2.setText(t.getBemerkung());
                                    designHelper.setsubView(at2);
                                    designHelper.addToPreviousViewAndRelease();
                                }
                                designHelper.releaseSubview();
                            }
                        }
                        // The finished multi-person row is added to the category block.
                        designHelper.addToPreviousViewAndRelease();
                    } else {
                        designHelper.setsubView(inflater.inflate(R.layout.line_text2, (ViewGroup) designHelper.getRootView(), false));
                        Teilnehmer t = listTln.get(0);
                        designHelper.setEventInformation(listTln);
                        designHelper.setTextColorOnTextview(R.id.line_text_text, t.getNameVorname());
                        // The inner layout is only entered and made vertical when there is a
                        // remark to show under the name.
                        if (!t.getBemerkung().isEmpty()) {
                            designHelper.setsubView(R.id.linepictext_LinerarLayout);
                            ((LinearLayout) designHelper.getRootView()).setOrientation(LinearLayout.VERTICAL);
                            AppCompatTextView at1 = new AppCompatTextView(new ContextThemeWrapper(designHelper.getContext(), R.style.line_text_text_kursiv));
                            at1.setText(t.getBemerkung());
                            designHelper.setsubView(at1);
                            designHelper.addToPreviousViewAndRelease();
                            designHelper.releaseSubview();
                        }
                        designHelper.addToPreviousViewAndRelease();
                    }
                }
                // Leaves the category block so the next category is added to the outer root view.
                designHelper.releaseSubview();
            }
        }
    }

    /**
     * Same structure and grouping as ladeTeilnehmerProKategorie, but all names and remarks of a
     * group are written into the single text view line_text_text instead of separate text views.
     */
    public void ladeTeilnehmerProKategorieOriginal(){
        if (this.hotel==null) {
        designHelper.getRootView().setVisibility(View.GONE); //nicht Sichtbar und braucht keinen Platz
        } else {
            List<Kategorie> listKat =hotel.getListKategorien();
            Collections.sort(listKat, Kategorie.ComparatorLaufnr);
            LayoutInflater inflater = LayoutInflater.from(designHelper.getContext());
            for (Kategorie k : listKat) {
                designHelper.setsubView(inflater.inflate(R.layout.item_kategoriefuerteilnehmer_layout, (ViewGroup) designHelper.getRootView(), false));
                //Header Kategorie
                designHelper.createHeader(k.getBezeichnung());
                designHelper.addToPreviousView();
                //alle Teilnehmer welche der aktuellen Kategorie zugeordnet sind in RootView einfügen
                List<List<Teilnehmer>> listTlnVonKat=prepareTlnVonKat(k);
                for (List<Teilnehmer> listTln : listTlnVonKat) {
                    if (listTln.size() > 1) {
                        //1. Teilnehmer wird getrennt behandelt.
                        designHelper.setsubView(inflater.inflate(R.layout.line_text2, (ViewGroup) designHelper.getRootView(), false));
                        boolean first=true;
                        for (Teilnehmer t : listTln) {
                            if (first) {
                                designHelper.setTextColorOnTextview(R.id.line_text_text, t.getNameVorname());
                                // Remarks are appended after five spaces to the same text view as
                                // the names.
                                if (!t.getBemerkung().isEmpty()) {designHelper.appendTextOnTextview(R.id.line_text_text, "     " +t.getBemerkung());}
                                designHelper.setEventInformation(listTln);
                                first=false;
                            } else {
                                designHelper.appendTextOnTextview(R.id.line_text_text, t.getNameVorname());
                                if (!t.getBemerkung().isEmpty()) {designHelper.appendTextOnTextview(R.id.line_text_text, "     " +t.getBemerkung());}
                            }
                        }
                        designHelper.addToPreviousViewAndRelease();
                    } else {
                        designHelper.setsubView(inflater.inflate(R.layout.line_text2, (ViewGroup) designHelper.getRootView(), false));
                        Teilnehmer t=listTln.get(0);
                        designHelper.setEventInformation(listTln);
                        designHelper.setTextColorOnTextview(R.id.line_text_text, t.getNameVorname());
                        if (!t.getBemerkung().isEmpty()) {designHelper.appendTextOnTextview(R.id.line_text_text, "     " +t.getBemerkung());}
                        designHelper.addToPreviousViewAndRelease();
                    }
                }
                designHelper.releaseSubview();
            }
        }
    }

    /**
     * Sorts the category's participant list in place and splits it into groups of neighbours with
     * the same Dsid and, ignoring case, the same Einheitsnr. Only neighbours are compared, so the
     * grouping relies on the sort placing matching participants next to each other. An empty list
     * gives an empty result, and every group holds at least one participant.
     */
    private List<List<Teilnehmer>> prepareTlnVonKat(Kategorie kat){
        List<Teilnehmer> listAlleTeilnehmer=kat.getListTeilnehmer();
        //sortiere alle Teilnehmer nach DsId und Einheitsnr
        Collections.sort(listAlleTeilnehmer, Teilnehmer.ComparatorDsidEinheitsnrName);

        List<List<Teilnehmer>> listTlnVonKat= new ArrayList<>();
        int i=0;
        List<Teilnehmer> listNewTln=new ArrayList<>();
        Teilnehmer tln;
        // i is increased inside the loop, so tln is element i and tln2 is element i+1.
        while (i<listAlleTeilnehmer.size()) {
            tln=listAlleTeilnehmer.get(i);
            if (listAlleTeilnehmer.size() > ++i) {
                Teilnehmer tln2 = listAlleTeilnehmer.get(i);
                // A match only adds tln to the open group; tln2 is handled in the next pass.
                // Example: A(1,"x"), B(1,"X"), C(2,"x") gives [A], then [A,B] closed at B, then
                // [C], so the result is [[A,B],[C]].
                if ((tln.getDsid() == tln2.getDsid()) && tln.getEinheitsnr().equalsIgnoreCase(tln2.getEinheitsnr())) {
                    listNewTln.add(tln);
                } else {
                    // An empty open group means tln matched neither neighbour, so it becomes a
                    // group of one.
                    if (listNewTln.size() == 0) {
                        List<Teilnehmer> l=new ArrayList<>();
                        l.add(tln);
                        listTlnVonKat.add(l);
                    } else {
                        //füge tln als Letzten zur bisherigen Liste hinzu
                        listNewTln.add(tln);
                        // The group is closed here and a new open group is started, so the lists
                        // already added are never changed again.
                        listTlnVonKat.add(listNewTln);
                        //fange mit neuer Liste an
                        listNewTln = new ArrayList<>();
                    }
                }
            } else {
                // For the last participant there is no neighbour to compare, so it either stands
                // alone or closes the open group.
                if (listNewTln.size() == 0) {
                    List<Teilnehmer> l=new ArrayList<>();
                    l.add(tln);
                    listTlnVonKat.add(l);
                } else {
                    //füge tln als Letzten zur bisherigen Liste hinzu
                    listNewTln.add(tln);
                    listTlnVonKat.add(listNewTln);
                }
            }
        }
        // Participants keep their sorted order both across the groups and inside each group.
        return listTlnVonKat;
    }
}
