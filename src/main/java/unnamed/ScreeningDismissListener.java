/*
 * Closes the screening view's dialog when the attached view is clicked.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPScreeningView;

public class ScreeningDismissListener implements View.OnClickListener
{

	final LPScreeningView screeningView;

	public ScreeningDismissListener(LPScreeningView _screeningView)
	{
		screeningView = _screeningView;
	}

	public void onClick(View v)
	{
		screeningView.dialog.dismiss();
	}
}
