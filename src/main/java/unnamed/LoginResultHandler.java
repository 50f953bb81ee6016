/*
 * UI-thread step that applies a login reply held by a LoginSubmitTask. A reply carrying the proxy
 * error marker opens the page named after it. Otherwise, when loginFlag is the text true, the
 * reply is parsed into LoginInfo, its fields are committed to the shared preferences file, and the
 * view is finished. The stored account is compared before the new one is written, so a change of
 * account can clear the saved screen-lock password state.
 */
package unnamed;

import android.content.Context;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

class LoginResultHandler
        implements Runnable
{
    /**
     * Compared with the literal true; any other value skips all saving and leaves the view open.
     */
    private final String loginFlag;

    LoginResultHandler(LoginSubmitTask task, String loginFlag)
    {
    	this.task = task;
        this.loginFlag = loginFlag;
    }

    public void run()
    {
        // Clears the global scroll flag first, on both branches.
        LPLayout.onScroll = false;
        if ((this.task.response != null) && (this.task.response.toString().contains("ewp_proxy_err_msg=")))
            {
                // text after the "ewp_proxy_err_msg=" prefix
                String errMsg = this.task.response.toString().substring(18);
                // When nothing follows the marker, no page is opened.
                if ((errMsg != null) && (!errMsg.equals("")))
                {
                    (EMPView.appCore).openPage(this.task.view, errMsg, false);
                }
            }
        else
        {
            try {
                if (this.loginFlag.equals("true")) {
                    LoginInfo loginInfo = new LoginInfo(this.task.view, this.task.response);
                    // The passport id, Utils.islogin and Utils.namecn are updated only when a
                    // passport id is present, and the alias is set only when isLogin is the text
                    // true.
                    if (loginInfo.passportId != null) {
                        this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("passportid",
                        		loginInfo.passportId).commit();
                        Utils.islogin = loginInfo.isLogin;
                        if (loginInfo.nameCn != null) {
                            Utils.namecn = loginInfo.nameCn;
                        }
                        if (loginInfo.isLogin.equals("true")) {
                            EMPView.setAlias(this.task.view, loginInfo.passportId);
                        }
                    }
                    // An account different from the stored one clears setPwd and encryption_pwd
                    // and turns off the global screen lock.
                    if (!loginInfo.account.equals(this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("account", ""))) {
                        this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean("setPwd", false).commit();
                        this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("encryption_pwd", "").commit();
                        AppGlobals.screenLockEnabled = false;
                    }
                    this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("account", loginInfo.account).commit();
                    this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("pwd", loginInfo.pwd).commit();
                    this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("pwdautologin", loginInfo.pwdAutoLogin).commit();
                    this.task.view.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("logintype", loginInfo.loginType).commit();
                    // Each value is committed separately before the view is finished; any
                    // exception from LoginInfo or the preferences is logged and leaves the view
                    // open.
                    this.task.view.finish();
                }
            } catch (Exception localException) {
                Utils.printException(localException);
            }
        }
    }

    /**
     * Source of the view and the decrypted response that run reads.
     */
    final LoginSubmitTask task;
}
