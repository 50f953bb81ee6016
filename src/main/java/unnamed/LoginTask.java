/*
 * Sends the login request on the wait dialog and handles the reply. run builds the query, sends it
 * through the app's httpManager, and stores the reply in the login view's name field. A non-empty
 * reply is then AES-decrypted with the server key and IV. onSuccess either opens an error page, or
 * saves the reply as "passportid", marks the user logged in, closes the login dialog and notifies
 * BOCMainHome. onFailure opens a page with the task's error message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

class LoginTask extends WaitDialog.Task {
    final LoginClickListener owner;
    private final String prefix;
    private final String accountKey;
    private final String passwordKey;
    private final Context context;

    LoginTask(LoginClickListener owner, int mode, String prefix, String accountKey, String passwordKey, Context context) {
        super(mode);
        this.owner = owner;
        this.prefix = prefix;
        this.accountKey = accountKey;
        this.passwordKey = passwordKey;
        this.context = context;
    }

    @Override
    public void run(WaitDialog dialog) throws Exception {
        // Example: prefix "p", keys "u" and "w", account "a" and password "b" give "p&u=a&w=b".
        String useridandpassword = new StringBuilder(String.valueOf(this.prefix)).append("&").append(this.accountKey).append("=").append(this.owner.owner.account).append("&").append(this.passwordKey).append("=").append(this.owner.owner.password).toString();
        this.owner.owner.name = AppController.getInstance().httpManager.sendRequest(useridandpassword, this);
        // Decryption is skipped when the reply is null or empty, so name keeps that raw value.
        if (!(this.owner.owner.name == null || "".equalsIgnoreCase(String.valueOf(this.owner.owner.name)))) {
            this.owner.owner.name = AESCipher.decrypt(String.valueOf(this.owner.owner.name), AESCipher.serverKey_, AESCipher.serverIv_);
        }
    }

    @Override
    public void onSuccess(WaitDialog modalBackgroundModeDialog) {
        super.onSuccess(modalBackgroundModeDialog);
        // A null reply leaves everything unchanged: no page opens and the dialog stays open.
        if (this.owner.owner.name != null) {
            if (this.owner.owner.name.toString().contains("ewp_proxy_err_msg=")) {
                // Dropping 18 characters, the length of "ewp_proxy_err_msg=", keeps the text after
                // that marker when the reply starts with it.
                String errMsg = this.owner.owner.name.toString().substring(18);
                // An empty message returns without opening a page, and the login dialog stays
                // open.
                if (errMsg != null && !errMsg.equals("")) {
                    AppController.getInstance().openPage(this.owner.owner.activity, errMsg, false);
                    return;
                }
                return;
            }
            SharedPreferences prefs = this.context.getSharedPreferences("shared", Context.MODE_PRIVATE);
            // commit writes the passport id synchronously to the "shared" preferences before login
            // is flagged.
            prefs.edit().putString("passportid", this.owner.owner.name).commit();
            Utils.islogin = "true";
            this.owner.owner.dialog.dismiss();
            Message msg = new Message();
            msg.what = 203;
            // Message 203 is only sent when the context is a BOCMainHome.
            if (this.context instanceof BOCMainHome) {
                ((BOCMainHome) this.context).handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFailure(WaitDialog dialog) {
        super.onFailure(dialog);
        AppController.getInstance().openPage(this.owner.owner.activity, getErrMsg(), false);
    }
}
