/*
 * Declares what every IEinsatz implementation offers. It has an id, three text getters and a
 * Partner, lists of related participants, Transportbewegung, Hotel, Dokument and EinsatzTransport
 * objects, and a lookup of one Transportbewegung from a TD_Fahrt and an EinsatzTransport. It also
 * has two persistence hooks: delete through a TDHandingOver, and readCursor, which fills the
 * object from a Cursor with a DatabaseHelper.
 */
package elnevan.tourdata.ch.tdobjekt.TdInterface;

import android.database.Cursor;

import ch.tourdata.sql.DatabaseHelper;

import java.util.List;

import elnevan.tourdata.ch.tdobjekt.Dokument;
import elnevan.tourdata.ch.tdobjekt.Einsatz;
import elnevan.tourdata.ch.tdobjekt.EinsatzTransport;
import elnevan.tourdata.ch.tdobjekt.Hotel;
import elnevan.tourdata.ch.tdobjekt.IMobileTeilnehmer;
import elnevan.tourdata.ch.tdobjekt.Partner;
import elnevan.tourdata.ch.tdobjekt.TDHandingOver;
import elnevan.tourdata.ch.tdobjekt.Transportbewegung;

public interface IEinsatz
{
	long getId();
	String getVonBis();
	String getBezeichnung();
	String getBemerkung();
	Partner getSachbearbeiter();

	/**
	 * The participant list takes an IEinsatz and a Transportbewegung as arguments besides the
	 * receiver, so callers must supply both.
	 */
	List<IMobileTeilnehmer> getListAlleTeilnehmer(IEinsatz iTEinsatz, Transportbewegung transportbewegung);
	List<Transportbewegung> getListTransportbewegung();
	List<Hotel> getListHotel();
	List<Dokument> getListDokument();
	List<EinsatzTransport> getListEinsatzTransport();
	Transportbewegung getTransportbewegung(Einsatz.TD_Fahrt fahrt, EinsatzTransport einsatzTransport);
	
	void delete(TDHandingOver tdHandingOver);
	void readCursor(Cursor cursor, DatabaseHelper dbHelper);
}
