/*
 * Extracts the last unbroken run of digits from a dossier id string as a long.
 */
package ch.tourdata.utils;

public class Dossier
{
	public static long ParseDsid(String dsid)
	{
		dsid = dsid.replace(" ", "");
		StringBuilder filter = new StringBuilder();
		int length = dsid.length();
		for (int i = 0; i < length; i++)
		{
			int iVal;
			try
			{
				// nur die letzte zusammenhaengende Ziffernfolge behalten
				iVal = Integer.valueOf(dsid.charAt(i));
				// 48 to 57 are '0' to '9'; any other character clears the run, so "AB 12-345"
				// yields 345, and no digits make Long.valueOf throw.
				if (iVal < 48 || iVal > 57)
				{
					filter.delete(0, filter.length());
				}
				else
				{
					filter.append(dsid.charAt(i));
				}
			}
			catch (NumberFormatException e)
			{
				filter.delete(0, filter.length());
			}
		}
		return Long.valueOf(filter.toString());
	}
}
