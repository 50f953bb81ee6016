/*
 * Confirms the contact selection by queuing code 0x444, which ContactsHandler turns into
 * confirmSelection, then dismisses the page's dialog.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContacts;

/**
 * 乘机联系人ListView确认按钮的点击事件
 */
public class ConfirmContactsListener implements View.OnClickListener {
    final LPAddContacts contacts;

    public ConfirmContactsListener(LPAddContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        contacts.handler.sendEmptyMessage(0x444);
        contacts.dialog.dismiss();
    }
}
