package com.eltedex.bzn;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.notification.ui.NotificationDialog;
import com.eltedex.bzn.requests.dto.Requests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Request reminders. A broadcast carrying a request (requestId, requestText, expectedDate,
 * customerNumber, customerEmail, customerName, as RequestListScreen.setAlarms schedules it) posts a
 * notification reminding of that request; tapping it opens NotificationDialog for the request,
 * whose "See Details" opens the request. The broadcast without a request, which SplashScreen sends
 * at start, sets one alarm for each open request saved on the device whose expected date is still
 * to come, at that date.
 */
public class SetAlarmService extends BroadcastReceiver
{
	/**
	 * Creating a channel with an id that exists changes nothing, so it is safe to repeat per
	 * notification.
	 */
	private static final String CHANNEL_ID = "requests";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// getInt gives 0 for a missing id, so 0 means the start-up broadcast and never a reminder.
		if(intent.getExtras() != null && intent.getExtras().getInt("requestId") != 0)
			generateNotification(context, intent);
		else
			setAlarms(context);
	}

	private void setAlarms(Context context)
	{
		SQLQueries.getInstance(context.getApplicationContext());
		ArrayList<Requests> requests = SQLQueries.getRequestAlarms();

		for(Requests request : requests)
		{
			try
			{
				// Needs the full "yyyy-MM-dd HH:mm:ss" form; a date without time, or null, throws
				// and is caught below.
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(request.getExpectedDate());

				// Only a request expected later than now gets an alarm.
				if(date.getTime() > Calendar.getInstance().getTimeInMillis())
				{
					Intent alarm = new Intent(context, SetAlarmService.class);
					alarm.putExtra("requestId", request.getRequestId());
					alarm.putExtra("requestText", request.getRequestText());
					alarm.putExtra("expectedDate", request.getExpectedDate());
					alarm.putExtra("customerNumber", request.getCustomerNumber());
					alarm.putExtra("customerEmail", request.getCustomerEmail());
					alarm.putExtra("customerName", request.getCustomerName());

					// The request id is the request code, as in RequestListScreen.setAlarms, so each
					// request keeps one alarm.
					PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), request.getRequestId(), alarm, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// Since API 19 set() is inexact, so the reminder may come somewhat after the
					// expected time.
					am.set(AlarmManager.RTC_WAKEUP, date.getTime(), sender);
				}
			}
			catch(Exception ex)
			{
				// A request without a readable expected date gets no alarm.
				Log.e("Alarm Exception", "Alarm Exception = "+ex.toString());
			}
		}
	}

	private void generateNotification(Context context, Intent intent)
	{
		// Non-zero here, as onReceive only calls this for a non-zero id.
		int requestId = intent.getExtras().getInt("requestId");
		String requestText = intent.getExtras().getString("requestText");
		String customerName = intent.getExtras().getString("customerName");
		String customerNumber = intent.getExtras().getString("customerNumber");

		// The customer is named by name, else number, else email.
		String customer = customerName;
		if(customer == null || customer.trim().length() == 0)
			customer = customerNumber;
		if(customer == null || customer.trim().length() == 0)
			customer = intent.getExtras().getString("customerEmail");

		// A missing request text leaves just "Reminder: ".
		String message = "Reminder: " + (requestText != null ? requestText : "");
		if(customer != null && customer.trim().length() > 0)
			message = message + " (" + customer.trim() + ")";

		// NotificationDialog reads the request id as text, and the "request" type gives it the
		// "See Details" button that loads the requests and opens this one.
		Intent notificationIntent = new Intent(context, NotificationDialog.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("notificationflag", "true");
		notificationIntent.putExtra("notificationMessage", message);
		notificationIntent.putExtra("type", "request");
		notificationIntent.putExtra("requestId", String.valueOf(requestId));
		notificationIntent.putExtra("requestText", requestText);
		notificationIntent.putExtra("expectedDate", intent.getExtras().getString("expectedDate"));
		notificationIntent.putExtra("number", customerNumber);
		notificationIntent.putExtra("email", intent.getExtras().getString("customerEmail"));
		notificationIntent.putExtra("name", customerName);

		// The request id as request code keeps one open intent per request; FLAG_UPDATE_CURRENT
		// refreshes its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android 8; earlier versions ignore the channel id given to the
		// builder.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Request reminders", NotificationManager.IMPORTANCE_DEFAULT));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent);

		// One notification per request: a later reminder of the same request replaces it.
		nm.notify(requestId, builder.build());
	}
}
