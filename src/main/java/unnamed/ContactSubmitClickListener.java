/*
 * Click handler that forwards to the detail page's submit method and uses nothing from the clicked
 * view.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContactDetial;

public class ContactSubmitClickListener implements View.OnClickListener {
	final LPAddContactDetial detail;
	
	public ContactSubmitClickListener(LPAddContactDetial d){
		detail = d;
	}
	
	@Override
	public void onClick(View v) {
		// Does the same as message 1092 in ContactDetailHandler.
		detail.submit();
	}

}
