/*
 * Turns message codes into actions on the contacts page, on the given looper. 0x444 calls
 * confirmSelection, 0x333 calls deleteSelected, and 0x111 refreshes the adapter and redraws the
 * page; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.LPAddContacts;

/**
 * 常用联系人页面Handler
 */
public class ContactsHandler extends Handler {
    final LPAddContacts contacts;

    public ContactsHandler(LPAddContacts lpAddContacts, Looper looper) {
        super(looper);
        this.contacts = lpAddContacts;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0x444) {
            contacts.confirmSelection();
        } else if (msg.what == 0x333) {
            contacts.deleteSelected();
        } else if (msg.what == 0x111) {
            contacts.adapter.notifyDataSetChanged();
            contacts.postInvalidate();
        }
    }
}
