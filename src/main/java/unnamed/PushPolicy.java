package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks around push alias/tag setting: whether a name is a valid alias or tag (letters, digits,
 * '_', '-' and Chinese characters), and whether the network is up for a retry.
 */
public class PushPolicy {

	public static boolean isValidAlias(String alias) {
		return alias != null && alias.matches("^[\\u4E00-\\u9FA50-9a-zA-Z_-]+$");
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
