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

        // If nothing is selected, the request is still sent with an empty passengerIds.
        String parm = owner.passenger.code + "&passengerIds=" + owner.passenger.emptyText;
        // The raw reply is kept in title and replaced by its decrypted form when it is non-empty.
        owner.passenger.title = AppController.getInstance().httpManager.sendRequest(parm, this);
        if (null != owner.passenger.title && !"".equalsIgnoreCase(String.valueOf(owner.passenger.title))) {
            owner.passenger.title = AESCipher.decrypt(String.valueOf(owner.passenger.title), AESCipher.serverKey_, AESCipher.serverIv_);
        }
        Utils.printOutToConsole(owner.passenger.title);

    }

    @Override public void onSuccess(WaitDialog d) {
        super.onSuccess(d);
        if (owner.passenger.title != null) {
            if (owner.passenger.title.toString().contains("ewp_proxy_err_msg=")) {
                // Drops the first 18 characters, the length of "ewp_proxy_err_msg=", leaving the
                // message text.
                String msgString = owner.passenger.title.toString().substring(18);
                if (null != msgString && !msgString.equals("")) {
                    AppController.getInstance().openPage(owner.passenger.baseView, msgString, false);
                }
            } else {
                // Only the exact reply "success" posts 0x333. Any other non-error reply changes
                // nothing.
                if (owner.passenger.title.equals("success")) {

                    LPAddPassenger.getHandler(owner.passenger).sendEmptyMessage(0x333);
                }
            }

        }
    }

    @Override public void onFailure(WaitDialog d) {
        // On failure nothing is shown beyond the base behaviour.
        super.onFailure(d);

    }
}
