/*
 * Handles the login button. It copies the typed account and password into the LpLoginPopView
 * owner. If either is empty, it shows an alert saying both must be filled in. Otherwise it queues
 * a LoginTask on the app-wide wait dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.zalnolia.app.emp.LpLoginPopView;

public class LoginClickListener implements View.OnClickListener {
    final LpLoginPopView owner;
    private final String prefix;
    private final String accountKey;
    private final String passwordKey;
    private final Context context;

    public LoginClickListener(LpLoginPopView owner, String prefix, String accountKey, String passwordKey, Context context) {
        this.owner = owner;
        this.prefix = prefix;
        this.accountKey = accountKey;
        this.passwordKey = passwordKey;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The values are stored on the owner because LoginTask reads them from there, not from the
        // edit fields.
        this.owner.account = this.owner.nameEdit.getText().toString();
        this.owner.password = this.owner.passwordEdit.getText().toString();
        // In this case no request is sent and the login view stays open.
        if (this.owner.account.equals("") || this.owner.password.equals("")) {
            new AlertDialog.Builder(this.owner.activity).setTitle("温馨提示").setMessage("帐号密码需填写完整。").setPositiveButton("确定", new EmptyDialogClickListener(this)).create().show();
        } else {
            AppController.getInstance().waitDialog.addFgTask(this.owner.activity, null, 0, 0, 0, new LoginTask(this, 0, this.prefix, this.accountKey, this.passwordKey, this.context));
        }
    }
}
