/*
 * Closes the contacts page's dialog when its close button is clicked; a page without a dialog is
 * left alone.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContacts;

/**
 * 乘机联系人ListView关闭按钮的点击事件
 */
public class CloseContactsListener implements View.OnClickListener {
    final LPAddContacts contacts;

    public CloseContactsListener(LPAddContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        if (contacts.dialog != null) {
            contacts.dialog.dismiss();
        }
    }
}
