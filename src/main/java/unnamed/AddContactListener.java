/*
 * Opens a full-screen dialog where a new contact can be entered from the contacts page. On a click
 * it builds an LPAddContactDetial from the page's context, contact list, selection states, type
 * and name, and links it back to the page. It then wraps the form in a LinearLayout inside a
 * Dialog whose window fills the screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.LPAddContactDetial;
import com.zalnolia.app.emp.LPAddContacts;
import com.zalnolia.ceair.R;

/**
 * 乘机联系人ListView增加联系人的点击事件
 */
public class AddContactListener implements View.OnClickListener {
    final LPAddContacts contacts;

    public AddContactListener(LPAddContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {

        // A null item and index -1 start an empty form; EditContactListener passes an existing
        // item and its position instead.
        LPAddContactDetial addcontact = new LPAddContactDetial(contacts.baseView, null, -1, contacts.contactList, contacts.selectStates, contacts.type, contacts.name);
        addcontact.setOldBrother(contacts);
        addcontact.setTitle("添加联系人");
        LinearLayout layout = new LinearLayout(contacts.baseView);
        layout.addView(addcontact, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        Dialog dialog = new Dialog(contacts.baseView, R.style.dialog);
        dialog.setContentView(layout);
        // The dialog is kept on the page so it can close itself; ContactAddTask dismisses it
        // after a save.
        addcontact.dialog = dialog;
        Window w = dialog.getWindow();
        w.setGravity(Gravity.FILL);
        w.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
