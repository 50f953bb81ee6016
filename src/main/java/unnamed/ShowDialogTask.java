/*
 * Runs on the activity's UI thread and shows the prepared dialog unless the ShareItemView's
 * activity is already finishing, so no window is opened on a closing activity.
 */
package unnamed;

import android.app.AlertDialog;

import com.zalnolia.tools.ui.BaseView;

class ShowDialogTask implements Runnable {
final ProxyRequestTask owner;

	private final AlertDialog.Builder builder;

	ShowDialogTask(ProxyRequestTask i, AlertDialog.Builder p){
		owner = i;
		builder = p;
	}

	@Override
	public void run() {

		if (!((BaseView) owner.owner.owner.context).isFinishing())
			builder.show();
	}
}
