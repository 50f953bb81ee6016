/*
 * Sends the passenger delete request and handles the reply. run appends idsToDelete to the page's
 * code, sends it and keeps the decrypted reply on the page. onSuccess opens a page with a marked
 * error message, or on an exact success reply queues 0x333 on the handler from
 * LPAddPassenger.getHandler.
 */
package unnamed;

import com.zalnolia.app.emp.LPAddPassenger;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

/**
 * 删除乘机人
 *
 */
 class DeletePassengersTask extends WaitDialog.Task {

    final DeletePassengersListener owner;

    DeletePassengersTask(DeletePassengersListener passengersListener, int id) {
        super(id);
        this.owner = passengersListener;
    }

    @Override public void run(WaitDialog d) throws Exception {

        String parm = owner.passenger.code + "&passengerIds=" + owner.passenger.idsToDelete;
        // The raw reply is kept in reply and replaced by its decrypted form when it is non-empty.
        owner.passenger.reply = AppController.getInstance().httpManager.sendRequest(parm, this);
        if (null != owner.passenger.reply && !"".equalsIgnoreCase(String.valueOf(owner.passenger.reply))) {
            owner.passenger.reply = AESCipher.decrypt(String.valueOf(owner.passenger.reply), AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(owner.passenger.reply);

    }

    @Override public void onSuccess(WaitDialog d) {
        super.onSuccess(d);
        if (owner.passenger.reply != null) {
            if (owner.passenger.reply.toString().contains("ewp_proxy_err_msg=")) {
                // 18 is the length of ewp_proxy_err_msg=, so a reply starting with the marker
                // shows only the text after it.
                String msgString = owner.passenger.reply.toString().substring(18);
                if (null != msgString && !msgString.equals("")) {
                    AppController.getInstance().openPage(owner.passenger.baseView, msgString, false);
                }
            } else {
                // Any other reply text is ignored, and unlike the contacts task, selectedIndex is
                // left as it is.
                if (owner.passenger.reply.equals("success")) {

                    LPAddPassenger.getHandler(owner.passenger).sendEmptyMessage(0x333);
                }
            }

        }
    }

    @Override public void onFailure(WaitDialog d) {
        // A failed request opens no error page here.
        super.onFailure(d);

    }
}
