/*
 * Sends the contacts page's delete request and handles the reply. run appends idsToDelete to the
 * page's code and keeps the decrypted reply on the page. onSuccess shows a marked error message,
 * or on an exact success reply resets the selection and queues 0x333 for deleteSelected.
 */
package unnamed;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

/**
 *  删除联系人
 *
 */
 class DeleteContactsTask extends WaitDialog.Task {

    final DeleteContactsListener owner;

    DeleteContactsTask(DeleteContactsListener contactsListener, int id) {
        super(id);
        this.owner = contactsListener;
    }

    @Override
    public void run(WaitDialog d) throws Exception {
        String parm = owner.contacts.code + "&contactIds=" + owner.contacts.idsToDelete;
        // The raw reply is kept in reply and replaced by its decrypted form when it is non-empty.
        owner.contacts.reply = AppController.getInstance().httpManager.sendRequest(parm, this);
        if (null != owner.contacts.reply && !"".equalsIgnoreCase(String.valueOf(owner.contacts.reply))) {
            owner.contacts.reply = AESCipher.decrypt(String.valueOf(owner.contacts.reply), AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(owner.contacts.reply);

    }

    @Override
    public void onSuccess(WaitDialog d) {
        super.onSuccess(d);
        if (owner.contacts.reply != null) {
            if (owner.contacts.reply.toString().contains("ewp_proxy_err_msg=")) {
                // 18 is the length of ewp_proxy_err_msg=, so a reply starting with the marker
                // shows only the text after it.
                String msgString = owner.contacts.reply.toString().substring(18);
                if (null != msgString && !msgString.equals("")) {
                    AppController.getInstance().openPage(owner.contacts.baseView, msgString, false);
                }
            } else {
                if (owner.contacts.reply.equals("success")) {

                    // Reset before 0x333 is queued, so deleteSelected runs with selectedIndex
                    // already at -1.
                    owner.contacts.selectedIndex = -1;
                    owner.contacts.handler.sendEmptyMessage(0x333);
                }
            }

        }
    }

    @Override
    public void onFailure(WaitDialog d) {
        // Unlike the add tasks, a failed delete opens no error page here.
        super.onFailure(d);
    }
}
