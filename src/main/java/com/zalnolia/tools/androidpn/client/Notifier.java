/*
 * Shows a pushed message to the user as a status-bar notification, and optionally as a toast,
 * using switches read from the "client_preferences" store. The constructor caches that store and
 * the notification service, and `notify` reads the switches on every call, so a changed setting
 * applies to the next message. Tapping a notification starts a fixed activity in another package,
 * with the message fields passed as intent extras. Both the pending-intent request code and the
 * notification id come from one shared `Random`.
 */
package com.zalnolia.tools.androidpn.client;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.List;
import java.util.Random;

/**
 * This class is to notify the user of messages with NotificationManager.
 */
public class Notifier {

	private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);

	/**
	 * Package and activity class started when the user taps a notification; `isTopActivity` also
	 * compares the foreground task's package against this value.
	 */
	private final String APP_PackageName = "com.zalnolia.ceair";
	private final String APP_ClassName = "com.zalnolia.app.emp.EMPView";

	private static final Random random = new Random(System.currentTimeMillis());
	private SharedPreferences sharedPrefs;
	private Context context_;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context_ = context;
		sharedPrefs = context_.getSharedPreferences("client_preferences",
				Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context_
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String apiKey, String title,
			String message, String uri) {
		// Unset settings default to notifications on, sound on, vibration on and toast off.
		if (isNotificationEnabled()) {
			if (isNotificationToastEnabled()) {
				Toast.makeText(context_, message, Toast.LENGTH_LONG).show();
			}
			Notification notification = new Notification();
			// Falls back to icon resource 0 when no "NOTIFICATION_ICON" value is stored.
			notification.icon = getNotificationIcon();
			// Lights are always requested, and sound and vibration are OR-ed in only when their
			// settings allow.
			notification.defaults = Notification.DEFAULT_LIGHTS;
			if (isNotificationSoundEnabled()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (isNotificationVibrateEnabled()) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			// Auto-cancel removes the notification from the status bar once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = message;

			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(APP_PackageName, APP_ClassName);
				intent.putExtra("NOTIFICATION_ID", notificationId);
				intent.putExtra("NOTIFICATION_API_KEY", apiKey);
				intent.putExtra("NOTIFICATION_TITLE", title);
				intent.putExtra("NOTIFICATION_MESSAGE", message);
				intent.putExtra("NOTIFICATION_URI", uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A random request code per call gives each notification its own pending
				// intent, so tapping a shown notification delivers its own extras.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context_, random.nextInt(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context_, title, message,
						pendingIntent);
			} catch (Exception e) {
				// If building the intent or the event info fails, the notification is still
				// posted, just without a tap action.
				e.printStackTrace();
			}
			
			// A random id keeps each notification separate rather than replacing the previous one,
			// unless two draws happen to collide.
			notificationManager.notify(random.nextInt(), notification);
		}
	}

	private int getNotificationIcon() {
		return sharedPrefs.getInt("NOTIFICATION_ICON", 0);
	}

	private boolean isNotificationEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
	}

	private boolean isNotificationSoundEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED", true);
	}

	private boolean isNotificationVibrateEnabled() {
		return sharedPrefs
				.getBoolean("SETTINGS_VIBRATE_ENABLED", true);
	}

	private boolean isNotificationToastEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_TOAST_ENABLED", false);
	}
	
	/**
	 * Returns true only when the most recent running task's top activity belongs to the target
	 * package; an empty task list gives false.
	 */
	private boolean isTopActivity(){
		ActivityManager am = (ActivityManager) context_
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if( APP_PackageName.equals(tasksInfo.get(0).topActivity
					.getPackageName()) )
				return true;
		}else{
			return false;
		}
		return false;
	}

}
