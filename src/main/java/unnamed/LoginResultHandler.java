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
                if ((localObject != null) && (!((String)localObject).equals("")))
                {
                    (EMPView.appCore).openPage(this.task.view, (String)localObject, false);
                }
            }
        else
        {
            try {
                if (this.loginFlag.equals("true")) {
                    LoginInfo localObject = new LoginInfo(this.task.view, this.task.response);
                    if (((LoginInfo)localObject).passportId != null) {
                        this.task.view.getSharedPreferences("shared", 0).edit().putString("passportid",
                        		((LoginInfo)localObject).passportId).commit();
                        Utils.islogin = ((LoginInfo) localObject).isLogin;
                        if (((LoginInfo) localObject).nameCn != null) {
                            Utils.namecn = ((LoginInfo) localObject).nameCn;
                        }
                        if (((LoginInfo) localObject).isLogin.equals("true")) {
                            EMPView.setAlias(this.task.view, ((LoginInfo) localObject).passportId);
                        }
                    }
                    if (!((LoginInfo) localObject).account.equals(this.task.view.getSharedPreferences("shared", 0).getString("account", ""))) {
                        this.task.view.getSharedPreferences("shared", 0).edit().putBoolean("setPwd", false).commit();
                        this.task.view.getSharedPreferences("shared", 0).edit().putString("encryption_pwd", "").commit();
                        AppGlobals.screenLockEnabled = false;
                    }
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("account", ((LoginInfo) localObject).account).commit();
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("pwd", ((LoginInfo) localObject).pwd).commit();
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("pwdautologin", ((LoginInfo) localObject).pwdAutoLogin).commit();
                    this.task.view.getSharedPreferences("shared", 0).edit().putString("logintype", ((LoginInfo) localObject).loginType).commit();
                    this.task.view.finish();
                }
            } catch (Exception localException) {
                Utils.printException(localException);
            }
        }
    }

    final LoginSubmitTask task;
}
