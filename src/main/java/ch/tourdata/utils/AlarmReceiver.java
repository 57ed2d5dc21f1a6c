package ch.tourdata.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the refresh alarm set by AlarmService.addAlarm and starts AlarmService with the
 * alarm's "MeldungsInfo", which posts the notification that opens ActivityRefresh.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(context, AlarmService.class);
		service.putExtras(intent);
		context.startService(service);
	}
}
