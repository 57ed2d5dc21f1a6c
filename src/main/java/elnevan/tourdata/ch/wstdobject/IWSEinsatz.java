/*
 * Declares no members, so implementing it only marks a type as belonging to this group.
 */
package elnevan.tourdata.ch.wstdobject;

public interface IWSEinsatz
{
}
