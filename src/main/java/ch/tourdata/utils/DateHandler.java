package ch.tourdata.utils;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper fuer Date Objekte
 */
@SuppressLint("SimpleDateFormat")
public class DateHandler
{
	/**
	 * Datum als String im angegebenen Format.
	 *
	 * @param date Date Objekt
	 * @param pattern SimpleDateFormat Muster
	 * @return formatierter String, leer wenn date null ist
	 */
	public static String FormatedDate(Date date, String pattern)
	{
		if (date == null)
		{
			return "";
		}
		// getYear counts from 1900, so dates before 1900 give an empty string, just like null.
		if (date.getYear() < 0)
		{
			return "";
		}
		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	/**
	 * Datum als String Correkt Formatiert. EE dd.MM.yy
	 *
	 * @param date Date Objekt
	 * @return String EE dd.MM.yy e.g. Mo 01.01.15
	 */
	public static String FormatedDate(Date date)
	{
		return FormatedDate(date, "EE dd.MM.yy");
	}

	/**
	 * Datum als String Correkt Formatiert. dd.MM
	 *
	 * @param date Date Objekt
	 * @return String dd.MM e.g. 01.01
	 */
	public static String FormatedDateDDMM(Date date)
	{
		return FormatedDate(date, "dd.MM");
	}

	public static String formatedTime(Date date)
	{
		if (date == null)
		{
			return "";
		}
		if (date.getYear() < 0)
		{
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}

	/**
	 * @param date Datum das allenfals erhöht werden muss
	 * @param add  Anzahl Tage der Erhöhung
	 * @return Formatierter String e.g. Mi 02.01.15
	 */
	public static String addDateToString(Date date, int add)
	{
		// Only positive offsets are applied; zero or negative add formats the date unchanged.
		if (add > 0)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, add);
			return FormatedDate(cal.getTime());
		}
		return FormatedDate(date);
	}

	/**
	 * @param date Date
	 * @param add  Anzahl tage die addiert werden sollen
	 * @return neues Date Objekt
	 */
	public static Date addDate(Date date, int add)
	{
		return addDate(date, add, true);
	}

	/**
	 * @param date Date
	 * @param add  Anzahl tage die addiert werden sollen
	 * @return neues Date Objekt
	 */
	public static Date addDate(Date date, int add, boolean includeTime)
	{
		// With add 0 the same instance is returned and the time is kept, even when includeTime is
		// false.
		if (add != 0)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			if (!includeTime)
			{
				cal.set(Calendar.MILLISECOND, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.HOUR_OF_DAY, 0);
			}
			cal.add(Calendar.DATE, add);
			return cal.getTime();
		}
		return date;
	}

	/**
	 * @param Date1 Datum 1
	 * @param Date2 Datum 2
	 * @return true wenn die Tage gleich sind, ohne Vergleich der Zeiten
	 */
	public static boolean isSameDay(Date Date1, Date Date2)
	{
		// Compares formatted strings, so two nulls, or null and a pre-1900 date, count as the same
		// day.
		return FormatedDate(Date1).equals(FormatedDate(Date2));
	}

	/**
	 * Testet ob die beiden Daten gleich sind
	 * @param Date1
	 * @param Date2
	 * @return
	 */
	public static boolean isSameDayAndTime(Date Date1, Date Date2)
	{
		if(Date1 == null && Date2 == null)
		{
			return true;
		}

		if(Date1 == null)
		{
			return false;
		}

		// A null Date2 with a non-null Date1 gives false.
		return  Date1.equals(Date2);
	}

	public static boolean isSameDayCheckWithSecondDate(Date firstdate, Date SecondDate, TD_BEFOREAFTER compare)
	{
		return  isSameDayCheckWithSecondDate(firstdate,SecondDate,compare,true);
	}
	/**
	 * With before, true when firstdate is not before SecondDate; with after, when it is not after
	 * it. bVergleicheTag cuts both to midnight first, so 18:00 and 08:00 on the same day are
	 * equal. A null firstdate gives false; a null SecondDate is not allowed when firstdate is set.
	 */
	public static boolean isSameDayCheckWithSecondDate(Date firstdate, Date SecondDate, TD_BEFOREAFTER compare, boolean bVergleicheTag)
	{
		Date dateToCompare;
		if(bVergleicheTag)
		{
			firstdate = removeTime(firstdate);
		}

		if(bVergleicheTag)
		{
			SecondDate = removeTime(SecondDate);
		}

		if (compare == TD_BEFOREAFTER.before)
		{
			// Wenn Date1 nicht vor Date2 liegt
			if(firstdate==null || !firstdate.before(SecondDate))
			{
				dateToCompare = firstdate;
			}
			else
			{
				dateToCompare = SecondDate;
			}
		}
		else
		{
			// Wenn Date1 nicht nach Date2 liegt
			if(firstdate==null || !firstdate.after(SecondDate))
			{
				dateToCompare = firstdate;
			}
			else
			{
				dateToCompare = SecondDate;
			}
		}

		if(dateToCompare !=null)
		{
			return firstdate.equals(dateToCompare);
		}
		else
		{
			return false;
		}


	}

	/**
	 * @param Date1 Datum 1
	 * @param Date2 Datum 2
	 * @return der spätere der beiden Daten
	 */
	public static Date laterDate(Date Date1, Date Date2)
	{

		if (Date1 == null || Date2 == null)
		{
			return null;
		}

		if (Date1.after(Date2))
		{
			return Date1;
		}
		else
		{
			return Date2;
		}
	}

	/**
	 * @param Date1 Datum 1
	 * @param Date2 Datum 2
	 * @return der frühere der beiden Daten
	 */
	public static Date earlierDate(Date Date1, Date Date2)
	{

		if (Date1 == null || Date2 == null)
		{
			return null;
		}

		if (Date1.before(Date2))
		{
			return Date1;
		}
		else
		{
			return Date2;
		}
	}

	/**
	 * @param Date1 Datum 1
	 * @param Date2 Datum 2
	 * @return true wenn beide Daten gleich oder beide null sind
	 */
	public static boolean isEqualToDate(Date Date1, Date Date2)
	{

		if (Date1 == null || Date2 == null)
		{
			return Date1 == null && Date2 == null;
		}

		return Date1.equals(Date2);

	}
	/**
	 * @param add Anzahl-Stunden die addiert werden, wenn 0, dann nicht!
	 * @return neues Date Objekt oder ohne änderung, wenn die Stunden 0 sind
	 */
	public static Date addHour(int add)
	{
		Date date=now();
		if(add != 0)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.HOUR, add);
			return cal.getTime();
		}
		return date;
	}

	/**
	 * @param add Anzahl-Stunden die addiert werden, wenn 0, dann nicht!
	 * @return neues Date Objekt oder ohne änderung, wenn die Stunden 0 sind
	 */
	public static Date addHour(Date date,int add)
	{
		if(add != 0)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.HOUR, add);
			return cal.getTime();
		}
		return date;
	}

	public static Date GetDate(long millisecond)
	{
		Date date=null;
		// Zero or negative milliseconds give null, so the epoch and earlier cannot be represented.
		if(millisecond>0)
		{
			try
			{
				date = new Date(millisecond);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	public static Date GetDate(String xmlString)
	{
		// Must not be null. The format is picked from the content: "-" selects yyyy-MM-dd,
		// otherwise dd.MM.yyyy, and ":" adds the time. Trailing seconds are ignored, since parse
		// need not consume the whole string. Unparseable input gives null.
		if (!xmlString.isEmpty())
		{
			try
			{
				String format;
				format = "dd.MM.yyyy";// normal formart.
				if (xmlString.contains("-"))
				{
					format = "yyyy-MM-dd";
					if (xmlString.contains(":"))
					{
						format+="'T'HH:mm";
					}
				}
				else
				{
					if (xmlString.contains(":"))
					{
						format+=" HH:mm";
					}
				}
				SimpleDateFormat formatter = new SimpleDateFormat(format);
				return formatter.parse(xmlString);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String dateToXmlString(Date date)
	{
		String sDatum = "";

		if (date != null)
		{
			sDatum = DateFormat.format("dd.MM.yyyy kk:mm", date).toString();
		}

		return sDatum;
	}

	public static String dateToXmlDate(Date date)
	{
		String sDatum = "";

		if (date != null)
		{
			sDatum = DateFormat.format("yyyy-MM-dd'T'kk:mm:00", date).toString();
		}

		return sDatum;
	}

	public static String dateToXmlShortDate(Date date)
	{
		String sDatum = "";

		if (date != null)
		{
			sDatum = DateFormat.format("yyyy-MM-dd", date).toString();
		}

		return sDatum;
	}

	public static String dateToXmlShortString(Date date)
	{
		String sDatum = "";

		if (date != null)
		{
			sDatum = DateFormat.format("dd.MM.yyyy", date).toString();
		}

		return sDatum;
	}

	public static Date now()
	{
		return new Date(System.currentTimeMillis());
	}

	public static String getSOAPDateString(Date now)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		return format.format(now);
	}

	/**
	 * Set Seconds and Minutes and hours to Zero
	 *
	 * @param date Date incl. Time
	 * @return Date with zero time
	 */
	public static Date removeTime(Date date)
	{
		// Midnight in the default time zone; null stays null.
		Date ret;
		if (date != null)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			ret = cal.getTime();
		}
		else
		{
			ret = null;
		}
		return ret;
	}


	public static Calendar getCalendarFromString(String sDate)
	{
		Calendar c = Calendar.getInstance();
		// Convert millisegons string to date whit currentTime
		c.setTimeInMillis(Long.valueOf(sDate));
		return c;
	}

	/**
	 * Sets the direction for isSameDayCheckWithSecondDate.
	 */
	public enum TD_BEFOREAFTER
	{
		before,
		after
	}
}
