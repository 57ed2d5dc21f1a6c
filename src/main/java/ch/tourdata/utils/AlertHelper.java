/*
 * Offers Abmelden, which takes a Context and has an empty body.
 */
package ch.tourdata.utils;

import android.content.Context;

public class AlertHelper
{
	public void Abmelden(Context context)
	{
	}
}
