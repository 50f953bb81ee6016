/*
 * Copies login data from the component's properties into the "shared" SharedPreferences file and
 * into static Utils fields. For a logged-in user, it also registers the passport id as a push
 * alias. initRealView sets no real view of its own and does all of this work. Alias registration
 * goes through mHandler, so the first push call and any timeout retries follow one path.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.Set;

import unnamed.PushPolicy;

public class LPUserInfo extends Component {
    BaseView baseView;

    // 是否登录
    public String islogin;

    // 乘机人ID
    public String passportid = "0000000000";
    // 姓名
    public String namecn;

    // 用户名
    public String account = "";
    // 密码
    public String pwd = "";

    public String pwdautologin = "";
    // 切换登录标志
    public String logintype;

    @Override
    public void initRealView(Activity context, String reservedParam) {

        super.initRealView(context, reservedParam);

        // The activity must be a BaseView; it supplies the preferences and the context for the
        // push call.
        this.baseView = (BaseView) context;

        this.islogin = getPropertyByName("islogin");
        this.passportid = getPropertyByName("passportid");
        this.namecn = getPropertyByName("namecn");

        this.account = getPropertyByName("account");
        this.pwd = getPropertyByName("pwd");
        this.pwdautologin = getPropertyByName("pwdautologin");

        this.logintype = getPropertyByName("logintype");

        // Compares against the account stored earlier, before the writes below overwrite it, so
        // this order must be kept. The comparison ignores case.
        if (!"".equals(account) && !(account.equalsIgnoreCase(baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).getString("account", "")))) {
            baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).edit().putBoolean("setPwd",false).commit();
           //更换帐号不保存上次保存的手势
        }

        // A null or empty passport id skips storing it, the login state, the name and the alias.
        if (passportid == null || passportid.equals("")) {
        } else {
            baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).edit().putString("passportid", passportid).commit();
            Utils.islogin = islogin;
            if (namecn != null && !namecn.equals("")) {
                Utils.namecn = namecn;
            }
            // The alias is registered only when islogin is exactly "true".
            if(islogin.equals("true")){
                setAlias(passportid);
            }
        }

        // Each value is written with its own commit, so every write finishes before the next line
        // runs.
        baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).edit().putString("account", account).commit();
        baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).edit().putString("pwd", pwd).commit();

        baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).edit().putString("pwdautologin", pwdautologin).commit();
        baseView.getSharedPreferences("shared",Context.MODE_PRIVATE).edit().putString("logintype", logintype).commit();


    }


    /**
     * Empty aliases and aliases rejected by PushPolicy.isValidAlias are dropped silently; any
     * other alias is posted to mHandler.
     */
    private void setAlias(String alias){
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!PushPolicy.isValidAlias(alias)) {
            return;
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * component.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                JPushInterface.setAlias(baseView, (String) msg.obj, mAliasCallback);
                break;
            }
        }
    };

    final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
            case 0:
                break;
            case 6002:
                // 超时，60秒后重试
                if (PushPolicy.isConnected(baseView)) {
                    // The retry sends the same alias back through mHandler, so repeated timeouts
                    // keep retrying each minute while connected. With no connection, no retry is
                    // made.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                }
                break;
            default:
                logs = "Failed with errorCode = " + code;
            }

        }

    };

}
