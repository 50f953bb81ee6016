/*
 * Negative-button handler for the dial dialog that only cancels the dialog. It keeps the
 * ServiceItemClickListener that created it.
 */
package unnamed;

import android.content.DialogInterface;

class DialCancelClickListener implements
android.content.DialogInterface.OnClickListener {
final ServiceItemClickListener listener;

DialCancelClickListener(ServiceItemClickListener listener) {
	this.listener = listener;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	dialog.cancel();
}

}
