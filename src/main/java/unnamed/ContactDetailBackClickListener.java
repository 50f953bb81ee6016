/*
 * Back-button handler for the contact detail page, whose only action is dismissing that page's
 * dialog.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContactDetial;

public class ContactDetailBackClickListener implements View.OnClickListener {

	final LPAddContactDetial detail;
	
	public ContactDetailBackClickListener(LPAddContactDetial d){
		detail = d;
	}
	
	@Override
	public void onClick(View v) {
		// A null dialog is ignored.
		if (detail.dialog != null) {
			detail.dialog.dismiss();
		}
	}

}
