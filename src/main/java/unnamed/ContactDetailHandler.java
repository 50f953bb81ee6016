/*
 * Dispatches messages on the given looper. What 1092 calls submit on the contact detail. What 273,
 * which ContactSaveTask sends with the contact list as obj, refreshes that list's adapter and
 * redraws it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.LPAddContactDetial;
import com.zalnolia.app.emp.LPAddContacts;

public class ContactDetailHandler extends Handler {

	final LPAddContactDetial detail;
	
	public ContactDetailHandler(LPAddContactDetial d, Looper loop){
		super(loop);
		detail = d;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 1092) {
			detail.submit();
		} else if (msg.what == 273) {
			LPAddContacts temp = (LPAddContacts) msg.obj;
			temp.adapter.notifyDataSetChanged();
			temp.postInvalidate();
		}

	}
}
