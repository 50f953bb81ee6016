package unnamed;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

class LoginResultHandler
        implements Runnable
{
    private final String loginFlag;

    LoginResultHandler(LoginSubmitTask paramLoginSubmitTask, String paramString)
    {
    	this.task = paramLoginSubmitTask;
        this.loginFlag = paramString;
    }

    public void run()
    {
        LPLayout.onScroll = false;
        if ((this.task.response != null) && (this.task.response.toString().contains("ewp_proxy_err_msg=")))
            {
                // text after the "ewp_proxy_err_msg=" prefix
                String localObject = this.task.response.toString().substring(18);
                if ((localObject != null) && (!localObject.equals("")))
                {
                    (EMPView.appCore).openPage(this.task.view, localObject, false);
                }
            }
        else
        {
            try {
                if (this.loginFlag.equals("true")) {
                    LoginInfo localObject = new LoginInfo(this.task.view, this.task.response);
                    if (localObject.passportId != null) {
                        this.task.view.getSharedPreferences("shared", 0).edit().putString("passportid",
                        		localObject.passportId).commit();
                        Utils.islogin = localObject.isLogin;
                        if (localObject.nameCn != null) {
                            Utils.namecn = localObject.nameCn;
                        }
                        if (localObject.isLogin.equals("true")) {
                            EMPView.setAlias(this.task.view, localObject.passportId);
                        }
                    }
                    if (!localObject.account.equals(this.task.view.getSharedPreferences("shared", 0).getString("account", ""))) {
                        this.task.view.getSharedPreferences("shared", 0).edit().putBoolean("setPwd", false).commit();
                        this.task.view.getSharedPreferences("shared", 0).edit().putString("encryption_pwd", "").commit();
                        AppGlobals.screenLockEnabled = false;
                    }
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("account", localObject.account).commit();
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("pwd", localObject.pwd).commit();
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("pwdautologin", localObject.pwdAutoLogin).commit();
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("logintype", localObject.loginType).commit();
                    this.task.view.finish();
                }
            } catch (Exception localException) {
                Utils.printException(localException);
            }
        }
    }

    final LoginSubmitTask task;
}
