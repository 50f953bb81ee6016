// Stand-in for the JPush SDK (no registry serves it): the look of a push notification.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
