/*
 * Wait-dialog task behind the second exchange menu entry. run fetches the url of items[1],
 * decrypts any non-empty reply and stores it in owner.home.requestResult, a shared field that
 * onSuccess then reads. A reply with the error marker opens its message as a page. Any other
 * non-null reply clears the stored login state and sends what 203 to home.mainHandler, and
 * onFailure shows the task's error message.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

class MenuTaskRequest extends WaitDialog.Task {
    final HomeMenuClickSecond owner;
    private final ArrayList items;

    MenuTaskRequest(HomeMenuClickSecond homeMenuClickSecond, int taskId, ArrayList items) {
        super(taskId);
        this.owner = homeMenuClickSecond;
        this.items = items;
    }

    @Override
    public void run(WaitDialog dialog) throws Exception {
        String url = ((AppConfig.ExchangeItem) items.get(1)).url;
        owner.home.requestResult = AppController.getInstance().httpManager
                .sendRequest(url, this);

        // Only a non-null, non-empty reply is decrypted with the server key and IV; otherwise the
        // raw value stays.
        if (owner.home.requestResult != null
                && !"".equalsIgnoreCase(String.valueOf(owner.home.requestResult))) {
            owner.home.requestResult = AESCipher.decrypt(
                    String.valueOf(owner.home.requestResult), AESCipher.serverKey_,
                    AESCipher.serverIv_);
        }

        Utils.printOutToConsole(owner.home.requestResult);
    }

    @Override
    public void onSuccess(WaitDialog dialog) {
        super.onSuccess(dialog);

        // A null result does nothing.
        if (owner.home.requestResult != null) {
            if (owner.home.requestResult.toString().contains("ewp_proxy_err_msg=")) {
                // The marker is 18 characters long, so a reply "ewp_proxy_err_msg=Busy" yields
                // "Busy".
                String errMsg = owner.home.requestResult.toString().substring(18);
                if (errMsg != null && !errMsg.equals("")) {
                    AppController.getInstance().openPage(
                            (BaseView) BOCMainHome.getContext(owner.home),
                            errMsg, false);
                }
            } else {
                // These steps reset the login state: the login flag and screen lock are turned
                // off, saved auto-login is set to "not_all", setPwd is set to false and the login
                // name is emptied, all before the home handler is notified.
                Utils.islogin = "false";
                AppGlobals.screenLockEnabled = false;
                owner.home.getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
                        .putString("pwdautologin", "not_all").commit();
                owner.home.getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
                        .putBoolean("setPwd", false).commit();
                BOCMainHome.setLoginName(owner.home, "");
                Message message = new Message();
                message.what = 203;
                owner.home.mainHandler.sendMessage(message);
            }
        }

    }

    @Override
    public void onFailure(WaitDialog dialog) {
        super.onFailure(dialog);
        AppController.getInstance().openPage(
                (BaseView) BOCMainHome.getContext(owner.home), getErrMsg(),
                false);
    }
}
