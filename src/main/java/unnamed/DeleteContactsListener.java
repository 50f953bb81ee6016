/*
 * Builds a comma-separated list of the selected contacts' values on the page, then queues a
 * DeleteContactsTask with waitDialog.addFgTask to delete them.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddContacts;

/**
 * 乘机联系人ListView删除联系人的点击事件
 */
public class DeleteContactsListener implements View.OnClickListener {
    final LPAddContacts contacts;

    public DeleteContactsListener(LPAddContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        contacts.idsToDelete = "";
        // Selection states are copied onto the items first, which needs contactList to be at least
        // as long as selectStates.
        for (int i = 0; i < contacts.selectStates.size(); i++) {
            contacts.contactList.get(i).select = contacts.selectStates.get(i);
        }
        for (int i = 0; i < contacts.contactList.size(); i++) {
            if (contacts.contactList.get(i).select.equals("1")) {
                contacts.idsToDelete = contacts.idsToDelete + contacts.contactList.get(i).value + ",";
            }
        }
        if (contacts.idsToDelete.length() > 0) {
            // Drops the trailing comma: values 12 and 15 become 12,15. With nothing selected the
            // list stays empty and the task is still queued.
            contacts.idsToDelete = contacts.idsToDelete.substring(0, contacts.idsToDelete.length() - 1);
        }
        // DeleteContactsTask reads idsToDelete, so it must be built before the task is queued.
        AppController.getInstance().waitDialog.addFgTask(contacts.baseView, null, 0, 0, 0, new DeleteContactsTask(DeleteContactsListener.this, 0));
    }
}
