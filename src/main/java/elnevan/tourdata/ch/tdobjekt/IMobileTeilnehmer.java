/*
 * A minimal view of a participant, giving its id and combined name.
 */
package elnevan.tourdata.ch.tdobjekt;

public interface IMobileTeilnehmer {
    long getId();
    String getNameVorname();
}
