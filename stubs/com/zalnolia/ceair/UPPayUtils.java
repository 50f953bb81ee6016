// Stand-in for the dialog helper of the UnionPay payment plug-in (no registry serves the plug-in).
// It shows the plug-in's prompt as a plain AlertDialog; it starts no payment, so nothing is ever paid.
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UPPayUtils {

	/** A null title shows none; a null negative text shows no second button. */
	public static void showAlertDlg(Context context, String title, String msg, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText,
			DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveText, positive);
		if (negativeText != null)
			builder.setNegativeButton(negativeText, negative);
		builder.create().show();
	}
}
