/*
 * Background job, run on the thread that AppController.downloadAsync starts, that downloads the
 * URL and opens the result.
 */
package unnamed;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.utils.Utils;

class UpdateTask implements Runnable
{
	private final String url;
	private final EMPView view;
	final AppController owner;

	UpdateTask(AppController _owner, String _url, EMPView _view)
	{
		owner = _owner;
		url = _url;
		view = _view;
	}

	public void run()
	{
		try
		{
			// Any failure is logged rather than thrown, because nothing on this thread would catch
			// it.
			owner.downloadFile(url, view);
		}
		catch (Exception ex)
		{
			Utils.LogD("LPC", "LPMid-getFile-e:" + ex.toString());
		}
	}
}
