/*
 * Positive-button handler for the hotline dialog: it sets Utils.isYinLianPay, cancels the dialog
 * and opens a tel: URI for the chosen item.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

class DialPhoneClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ServiceItemClickListener listener;
	private final int position;
	
	DialPhoneClickListener(ServiceItemClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		Utils.isYinLianPay = true;
		dialog.cancel();
		Intent intent = new Intent("android.intent.action.VIEW");
		// The item's url is used as the phone number, so "12345" becomes "tel:12345". The
		// adapter's context must be a BaseView to start the activity.
		intent.setData(Uri.parse("tel:"+ listener.adapter.items.get(position).url));
		((BaseView) listener.adapter.context).startActivity(intent);
	}

}
