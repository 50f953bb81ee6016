package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/** Log line and plain alert of the payment result. */
class DialogUtils {

	static void printLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	static void showCustomAlertDialog(Activity activity, String title, String message, int icon) {
		new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
