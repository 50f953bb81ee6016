/*
 * Closes the calendar dialog when the attached view is clicked and changes no other state.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPCalendarMain1;

public class HeaderClickListener implements View.OnClickListener {
	final LPCalendarMain1 main;

	public HeaderClickListener(LPCalendarMain1 main) {
		this.main = main;
	}

	@Override
	public void onClick(View v) {
		main.dialog.dismiss();
	}

}
