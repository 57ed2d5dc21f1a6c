/*
 * A minimal view of a tour guide, giving its id and a display title.
 */
package elnevan.tourdata.ch.tdobjekt;

public interface IReisefuehrer {
    long getId();
    String getTitle();
    
}
