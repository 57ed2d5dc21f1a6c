/*
 * Groups the participants of one hotel category into bookings and returns the group for a given
 * dossier. A participant belongs to a group if it has the same dossier id and the same unit
 * number, compared ignoring case. The hotel is taken once from DataHandler when the controller is
 * built. Category lookup, sorting and grouping are done again on every call.
 */
package ch.tourdata.classes;

import ch.tourdata.elnevan.DataHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.Kategorie;
import elnevan.tourdata.ch.tdobjekt.Teilnehmer;

public class HotelDataController {
    /**
     * Captured at construction, so a hotel set on DataHandler afterwards is not seen by this
     * controller.
     */
    private Hotel hotel;


    public HotelDataController() {
        hotel = DataHandler.getInstance().getHotel();
    }



    /**
     * Returns the first group whose first participant has the given dossier id. If a dossier spans
     * several unit numbers, only its first group in sort order is returned. It returns null when
     * no group matches.
     */
    public List<Teilnehmer> getListTlnOfDossierinKategorie(long kategorieID, long dsId)
    {
         List<List<Teilnehmer>> listTlnVonKat = prepareTlnVonKat(kategorieID);


        for (List<Teilnehmer> list : listTlnVonKat)
        {
            // Groups are never empty, because each one is created with at least one participant.
            if(list.get(0).getDsid() == (dsId))
            {
                return list;
            }


        }
        return null;
    }



    private List<List<Teilnehmer>> prepareTlnVonKat(long katID)
    {
        for (Kategorie kG : hotel.getListKategorien())
        {
            if(kG.getId() == katID)
            {
                return prepareTlnVonKat(kG);
            }
        }

        return null;
    }



    /*
    Kommt immer List mit 1-T zurück
     */
    private List<List<Teilnehmer>> prepareTlnVonKat(Kategorie k)
    {
        // The sort reorders the list returned by getListTeilnehmer in place, so the category sees
        // the new order too.
        List<Teilnehmer> lT = k.getListTeilnehmer();
        Collections.sort(lT, Teilnehmer.ComparatorDsidEinheitsnrName);



        List<List<Teilnehmer>> ret = new ArrayList<List<Teilnehmer>>();

        List<Teilnehmer> selected_lT = new ArrayList<Teilnehmer>();
        // Only neighbouring entries are merged, so equal dossier/unit pairs have to be next to
        // each other after the sort. For example, A(ds1,"1"), B(ds1,"1"), C(ds1,"2"), D(ds2,"1")
        // gives [[A,B],[C],[D]]: A matches B and is held, B ends the run, and C and D each stand
        // alone. An empty category gives an empty list.
        for(int i = 0 ; i < lT.size() ; i++)
        {
            Teilnehmer tln = lT.get(i);

            if(lT.size() > (i+1))
            {
                Teilnehmer tln_next = lT.get(i+1);

                if((tln.getDsid() == tln_next.getDsid()) && tln.getEinheitsnr().equalsIgnoreCase(tln_next.getEinheitsnr()))
                {
                    selected_lT.add(tln);
                }
                else // Rep-Event
                {
                    if(selected_lT.size() == 0)
                    {
                        List<Teilnehmer> toAdd = new ArrayList<Teilnehmer>();
                        toAdd.add(tln);
                        ret.add(toAdd);
                    }
                    else
                    {
                        selected_lT.add(tln);
                        ret.add(selected_lT);

                        selected_lT = new ArrayList<Teilnehmer>();
                    }
                }
            }
            else // <-------------- end
            {
                if(selected_lT.size() == 0)
                {
                    List<Teilnehmer> toAdd = new ArrayList<Teilnehmer>();
                    toAdd.add(tln);
                    ret.add(toAdd);
                }
                else
                {
                    selected_lT.add(tln);
                    ret.add(selected_lT);
                }
            }
        }

        return ret;
    }
}
