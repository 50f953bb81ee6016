// Stand-in for the JPush SDK (no registry serves it): no push server is reachable here, so alias and tag requests time out (code 6002) and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.Set;

public class JPushInterface {

	static final int TIMEOUT = 6002;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static void resumePush(Context context) {
	}

	public static String getUdid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		callback.gotResult(TIMEOUT, alias, null);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(TIMEOUT, null, tags);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
