/*
 * Declares no members; VectorWSDispoEinsatz implements it as a marker type.
 */
package elnevan.tourdata.ch.wstdobject;

public interface IWSVectorEinsaetze
{
}
