/*
 * Listens for the OK button of the ProxyRequestTask reply dialog. Clicking it only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ShareReplyOkListener implements
		DialogInterface.OnClickListener {

	final ProxyRequestTask owner;

	ShareReplyOkListener(ProxyRequestTask i){
		owner = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
