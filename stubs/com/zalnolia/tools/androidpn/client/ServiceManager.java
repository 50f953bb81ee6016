// Stand-in for the androidpn client's ServiceManager (no registry serves it): no push server here, so starting keeps the settings and the state and connects to nothing.
package com.zalnolia.tools.androidpn.client;

import android.content.Context;

public class ServiceManager {

	private final Context context;
	private boolean started;

	public ServiceManager(Context context) {
		this.context = context;
	}

	// Notifier reads the icon from these preferences.
	public void setNotificationIcon(int iconId) {
		context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).edit()
				.putInt("NOTIFICATION_ICON", iconId).commit();
	}

	public void startService() {
		started = true;
	}
}
