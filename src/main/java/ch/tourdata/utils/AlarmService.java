package ch.tourdata.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ch.tourdata.elnevan.DataHandler;
import ch.tourdata.elnevan.design.ActivityRefresh;

import java.util.Calendar;

import elnevan.tourdata.ch.tdobjekt.Meldung;

/**
 * Update Alarm
 */
public class AlarmService extends Service
{
	/**
	 * Started by an alarm. Posts a notification for the first Meldung of the current dossier, or
	 * nothing when there is no dossier or Meldung.
	 */
	private NotificationManager mManager;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Stays 0 when the intent or its extras are missing; getLong also gives 0 for a missing
		// key.
		long differID = 0;
		try 
		{
			differID = intent.getExtras().getLong("MeldungsInfo");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// After a process restart DataHandler is empty: the stored state is read back, as the screens do.
		DataHandler.getInstance().loadState(this);
		if (!hasMeldung())
		{
			return START_NOT_STICKY;
		}

		mManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent1 = new Intent(this.getApplicationContext(), ActivityRefresh.class);
		intent1.putExtra("MeldungsInfo", differID);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(DataHandler.getInstance().getTourOperator().getIcon());
		// The first Meldung is always shown, whatever id was received.
		Meldung meldung=(Meldung) DataHandler.getInstance().getDossier().getListMeldungen().get(0);
		if (DataHandler.getInstance().getTourOperator() != null) 
		{
			mBuilder.setContentTitle(DataHandler.getInstance().getTourOperator().getPartner().getName()+": "+meldung.getTitel());
		}
		else
		{
			mBuilder.setContentTitle(meldung.getTitel());
		}
		mBuilder.setContentText(meldung.getText());

		// Brings an existing ActivityRefresh to the front and delivers the intent to it, instead
		// of stacking a new one.
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code and notification id are both the dossier id cast to int. With
		// FLAG_UPDATE_CURRENT there is one notification per dossier, and a later one replaces the
		// earlier.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this.getApplicationContext(),(int) DataHandler.getInstance().getDossier().getId(), intent1,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

		// mId allows you to update the notification later on.
		mManager.notify((int) DataHandler.getInstance().getDossier().getId(), mBuilder.build());

		// The service is not restarted if the system kills it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		Log.e("tourdata", "MyAlarmservice onDestroy");
		super.onDestroy();
	}

	/** Whether the current dossier has a first Meldung, which both the alarm and its notification show. */
	private static boolean hasMeldung()
	{
		return DataHandler.getInstance().getDossier() != null && DataHandler.getInstance().getDossier().getListMeldungen() != null && DataHandler.getInstance().getDossier().getListMeldungen().size() > 0;
	}

	/**
	 * Schedules nothing when there is no dossier, the Meldung list is null or empty, or the first
	 * Meldung has no date. inOneSecond actually means 30 seconds.
	 */
	public static void addAlarm(Context context, Intent alarmIntent, boolean inOneSecond)
	{
		if (!hasMeldung())
		{
			return;
		}

		Meldung meldung=(Meldung) DataHandler.getInstance().getDossier().getListMeldungen().get(0);

		if(meldung.getDatum() != null)
		{
			Calendar alarmTime = Calendar.getInstance();

			Log.i("tourdata", "adding alarm");
			if (inOneSecond)
			{
				// In 30 Sekunden
				alarmTime.add(Calendar.SECOND, 30);
			} 
			else 
			{
				// Am Tag der Meldung um 9:30
				alarmTime.setTime(meldung.getDatum());
				// HOUR is the 12-hour field, so the AM/PM half of the Meldung date is kept. A
				// midnight date gives 09:30, an afternoon date 21:30. Milliseconds are not
				// cleared.
				alarmTime.set(Calendar.HOUR, 9);
				alarmTime.set(Calendar.MINUTE, 30);
				alarmTime.set(Calendar.SECOND, 0);
			}

			alarmIntent.putExtra("MeldungsInfo",meldung.getId());

			/*!!! ACHTUNG RequestID muss eineindeutig sein,da sonst der einte Alarm mit dem
			nächsten ersetzt wird
			**/
			int requestID = (int) meldung.getVerweis();
			PendingIntent mynotificationsPendingIntent = PendingIntent.getBroadcast(context, requestID, alarmIntent, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// An alarm time already in the past fires right away.
			alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime.getTimeInMillis(),mynotificationsPendingIntent);
		}
	}
	
	/**
	 * Fixed request code 0, so each call replaces the previous test alarm that has the same
	 * intent.
	 */
	public static void addAlarmTest(Context context, Intent alarmIntent)
	{
		Calendar alarmTime = Calendar.getInstance();

		Log.i("tourdata", "adding alarm");
		
		// In 30 Sekunden
		alarmTime.add(Calendar.SECOND, 30);

		int requestID = 0;
		PendingIntent mynotificationsPendingIntent = PendingIntent.getBroadcast(context, requestID, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime.getTimeInMillis(),mynotificationsPendingIntent);
	}

}
