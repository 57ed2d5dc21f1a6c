/*
 * Declares the single callback excuteFromActionBar for activities to implement.
 */
package ch.tourdata.elnevan.design;

public interface IActivity
{
	void excuteFromActionBar();
}
