package unnamed;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements
		DialogInterface.OnClickListener {

	final ProxyRequestTask owner;

	EmptyDialogClickListener2(ProxyRequestTask i){
		owner = i;
	}

	/**
	 * Does nothing; the dialog closes itself after the button click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
