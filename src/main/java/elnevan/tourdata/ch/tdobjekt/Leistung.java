/*
 * Common view of a service: id, type, lines, date text, icon.
 */
package elnevan.tourdata.ch.tdobjekt;

import java.util.List;

public interface Leistung {
	long getId();
	short getTyp();
	List<SingleLine> getLines();
	String getStartEndDatum();
	int getIdFromImageTyp();
}
