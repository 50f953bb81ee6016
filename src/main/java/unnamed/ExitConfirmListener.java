/*
 * Confirms exit from the exit dialog by cancelling the view's progress bar and then finishing the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.httpconnect.WaitDialog;

class ExitConfirmListener
		implements
			DialogInterface.OnClickListener
{
	private final EMPView view;
	private final Activity activity;

	ExitConfirmListener(EMPView _view, Activity _activity)
	{
		view = _view;
		activity = _activity;
	}

	public void onClick(DialogInterface d, int id)
	{
		// The progress bar is cancelled first, so it is gone before the activity finishes.
		WaitDialog.cancelProgressBar(view);
		activity.finish();
	}
}
