/*
 * Exposes HTTP posting to Lua scripts through the shared Component.LUASTATE. The constructor binds
 * this object to the Lua global luahttp and defines a Lua table http whose methods forward to it.
 * postAsyn queues a wait-dialog task that AES-encrypts the body, posts it to AppGlobals.serverUri
 * plus the path and decrypts the reply. It then either handles a session flag raised on
 * HttpManager or hands the result to donCallback, which notifies any listener registered through
 * setListener and calls the Lua callback with a result table. postSyn runs a similar task inline
 * and returns the reply string, and abort cancels requests listed in a Lua table.
 */
package com.zalnolia.luafuction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Xml;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.AtomParser;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

import java.util.Hashtable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.xml.sax.SAXException;

import unnamed.AppGlobals;
import unnamed.AppController;

public class LuaHTTP {
    /**
     * Maps each request object (the HttpManager returned by postAsyn) to its Lua listener. It is
     * created lazily by setListener, and donCallback removes an entry after one notification. As a
     * Hashtable it throws NullPointerException on a null key or value.
     */
    private Hashtable<Object, Object> listenerHT_;
    /**
     * Replaced with a new instance in each successful asynchronous reply, together with window
     * below, before any session dialog is built.
     */
    LuaLocation location;
    /**
     * The exit buttons of the session dialogs call close on this field when clicked, so they use
     * whatever instance the latest successful request stored.
     */
    LuaWindow window;

    /**
     * Lua code is expected to call the wrappers with colon syntax, for example
     * http:postAsyn(header, url, body, callback, params). Each wrapper drops its self argument and
     * calls the Java method on luahttp. Only postAsyn and postSyn pass a value back.
     */
    public LuaHTTP() {
        try {
            Component.LUASTATE.pushObjectValue(this);
            Component.LUASTATE.setGlobal("luahttp");
            Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
            // The second argument of the submitLogin wrapper, named flag in Lua, arrives as the
            // url parameter of submitLogin below.
            Component.LUASTATE
                    .LdoString("http = {}; "
                            + "function http:postAsyn(header, url, body, callback,parameters) local a1 = luahttp:postAsyn(header, url, body, callback,parameters); return a1; end;"
                            + "function http:postSyn(header, url, body) local a1 = luahttp:postSyn(header, url, body); return a1; end;"
                            + "function http:setListener (request, listener) luahttp:setListener (request, listener); end;"
                            + "function http:abort(table) luahttp:abort(table); end;"
                            + "function http:submit(name) luahttp:submit(name); end;"
                            + "function http:submitLogin(name,flag) luahttp:submitLogin(name,flag); end;");
        } catch (LuaException e) {
            // If loading the wrappers fails, the error is only logged and the http table may be
            // absent or incomplete for later scripts.
            Utils.printException(e);
        }
    }

    /**
     * Walks every entry of the Lua table with lua_next and cancels each value that converts to an
     * HttpManager. Numbers and strings are converted but never cancel anything. Example: a table
     * {req1, req2} holding two values returned by postAsyn cancels both requests.
     */
    public void abort(final LuaObject table) {
        table.push();
        // The nil is the starting key, so next(-2) begins at the first entry. The stack now holds
        // the table and then the key.
        Component.LUASTATE.pushNil();
        try {
            // next pops the key and pushes the following key and value. It returns 0 when the
            // table is exhausted, having popped the key, so only the table remains.
            while (Component.LUASTATE.next(-2) != 0) {
                String t_key = "";
                String t_value = "";

                if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER.intValue()) {
                    t_key = java.lang.Double.toString(Component.LUASTATE
                            .toNumber(-2));
                } else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING
                        .intValue()) {
                    t_key = Component.LUASTATE.toString(-2);
                }

                Object o_value = null;
                if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER.intValue()) {
                    t_value = java.lang.Double.toString(Component.LUASTATE
                            .toNumber(-1));
                    o_value = t_value;
                } else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING
                        .intValue()) {
                    t_value = Component.LUASTATE.toString(-1);
                    o_value = t_value;
                } else if (Component.LUASTATE.type(-1) == LuaState.LUA_TUSERDATA
                        .intValue()) {
                    o_value = Component.LUASTATE.toJavaObject(-1);
                }

                if (o_value != null && o_value instanceof HttpManager) {
                    ((HttpManager) o_value).cancel();
                }

                // Only the value is popped; the key must stay on the stack as the position for the
                // next call to next.
                Component.LUASTATE.pop(1);
            }
        } catch (Exception e) {
            Utils.printException(e);
        }
        // Pops the table pushed at the top of the method, restoring the stack height it started
        // with.
        Component.LUASTATE.pop(1);
    }

    /**
     * Result slot for postSyn on this instance. It is reset before each synchronous call and set
     * by that task's onSuccess.
     */
    String retReply = "";

    /**
     * Returns the HttpManager at once, before the request finishes. The caller can hand it to
     * setListener or abort, and the outcome arrives later through callback. Both header and
     * callback must be LuaObject values when they are non-null.
     */
    public Object postAsyn(final Object header, final Object url,
                           final Object body, final Object callback,
                           final LuaObject parameters) {
        // A new manager per call; its identity is the key that setListener and listenerAction use
        // to find the listener.
        final HttpManager manager = new HttpManager(AppGlobals.currentActivity);
        // 已在wait dialog内部实现线程
        AppController.getInstance().waitDialog
                .addBgTask(new WaitDialog.Task(0) {
                    String reply = "";
                    // Evaluated when the task object is built, so the path is checked on the
                    // thread that called postAsyn.
                    final String urlTemp = Utils.checkUrl(url);

                    @Override
                    public void run(WaitDialog dialog) throws Exception {
                        // Copies the Lua header table into a Java map with the same lua_next walk
                        // as abort. Keys and values are read as strings, and mHeader stays null
                        // when no header table is given.
                        Map<String, String> mHeader = null;
                        if (header != null) {
                            LuaObject headerTable = (LuaObject) header;
                            headerTable.push();
                            mHeader = new HashMap<String, String>();
                            Component.LUASTATE.pushNil();
                            while (Component.LUASTATE.next(-2) != 0) {
                                mHeader.put(Component.LUASTATE.toString(-2),
                                        Component.LUASTATE.toString(-1));
                                // Pop the value and keep the key for the next step; the later
                                // pop(1) removes the header table itself.
                                Component.LUASTATE.pop(1);
                            }
                            Component.LUASTATE.pop(1);
                        }

                        // A null body is encrypted as an empty string. A non-String body fails the
                        // cast and the task reports a failure.
                        String encodeStr = AESCipher.encrypt((String) body == null ? ""
                                        : (String) body,
                                AESCipher.clientKey_, AESCipher.clientIv_);

                        if (0 == 0) {
                            // The response is accepted as a String or as raw bytes decoded as
                            // UTF-8. Any other type leaves reply as the empty string.
                            Object response = manager
                                    .sendPostRequest(
                                            AppGlobals.serverUri
                                                    .concat(urlTemp),
                                            encodeStr, this, null, null, mHeader);
                            if (response instanceof String) {
                                this.reply = (String) response;
                            } else if (response instanceof byte[]) {
                                this.reply = new String((byte[]) response,
                                        "UTF-8");
                            }
                        } else {
                            this.reply = (String) manager.sendPostRequest(
                                    AppGlobals.serverUri.concat(urlTemp), encodeStr,
                                    this, null, null, null);
                        }

                        // These HttpManager flags are static, so they reflect the latest request
                        // of any caller. While one is set, the reply is kept as received rather
                        // than decrypted, and onSuccess reads the same flags to choose its path.
                        if (HttpManager.isTimeout
                                || HttpManager.isAppUpgrading
                                || HttpManager.isLogout) {
                        } else {
                            this.reply = AESCipher.decrypt(this.reply,
                                    AESCipher.serverKey_,
                                    AESCipher.serverIv_);
                        }
                    }

                    public void onSuccess(WaitDialog waitDialog) {

                        // The trimmed reply is what both the proxy-error check and donCallback
                        // see.
                        this.reply = this.reply.trim();

                        location = new LuaLocation();
                        window = new LuaWindow();

                        try {
                            // Only the first raised flag, in the order timeout, upgrading, logout,
                            // is handled and reset to false, so a later reply is not treated the
                            // same way. When no flag is set, the reply goes to donCallback with
                            // "true".
                            if (HttpManager.isTimeout
                                    || HttpManager.isAppUpgrading
                                    || HttpManager.isLogout) {

                                if (HttpManager.isTimeout) {
                                    HttpManager.isTimeout = false;
                                    // The dialog is posted through runOnUiThread so it is built
                                    // and shown on the main thread. Its buttons either reload the
                                    // start page or close the window.
                                    AppGlobals.currentActivity
                                            .runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    new AlertDialog.Builder(
                                                            AppGlobals.currentActivity)
                                                            .setTitle("提示")
                                                            .setMessage(
                                                                    "很抱歉，会话超时，请重新登录")
                                                            .setPositiveButton(
                                                                    "重新登录",
                                                                    new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            // Re-login replaces the current page with inline
                                                                            // markup whose Lua script calls utility:tls.
                                                                            LuaLocation.replace("<content><head><style>.body1 {background-image:url(splashbg.png);}</style><script type='text/x-lua'> local emp = {}; utility:tls(emp);</script></head><body class='body1'></body></content>");
                                                                        }

                                                                    })
                                                            .setNegativeButton(
                                                                    "退出",
                                                                    new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            window.close();
                                                                        }
                                                                    }).show();
                                                }

                                            });
                                } else if (HttpManager.isAppUpgrading) {
                                    HttpManager.isAppUpgrading = false;

                                    // The upgrade case replaces the reply with the bundled
                                    // app-upgrading.xml. The parse branch below then shows that
                                    // markup instead of the server's reply.
                                    this.reply = Utils.getStringFormAsset(
                                            AppGlobals.currentActivity,
                                            "app-upgrading.xml");

                                } else if (HttpManager.isLogout) {
                                    HttpManager.isLogout = false;

                                    AppGlobals.currentActivity
                                            .runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    new AlertDialog.Builder(
                                                            AppGlobals.currentActivity)
                                                            .setTitle("提示")
                                                            .setMessage(
                                                                    "很抱歉,您的账户在其他设备上登录,请重新登录")
                                                            .setPositiveButton(
                                                                    "重新登录",
                                                                    new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            LuaLocation.replace("<content><head><style>.body1 {background-image:url(splashbg.png);}</style><script type='text/x-lua'> local emp = {}; utility:tls(emp);</script></head><body class='body1'></body></content>");
                                                                        }

                                                                    })
                                                            .setNegativeButton(
                                                                    "退出",
                                                                    new DialogInterface.OnClickListener() {

                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            window.close();
                                                                        }
                                                                    }).show();

                                                }

                                            });
                                }

                                // 返回内容为代理错误信息时直接提示
                                if (this.reply != null
                                        && this.reply.toString().contains(
                                        "ewp_proxy_err_msg=")) {
                                    // Drops the first 18 characters, which is the length of the
                                    // ewp_proxy_err_msg= marker. Example:
                                    // "ewp_proxy_err_msg=msg.xml" becomes "msg.xml", which is
                                    // opened as a page.
                                    String errMsg = this.reply.toString().substring(
                                            18);
                                    // An empty message after the marker opens nothing.
                                    if (errMsg != null && !errMsg.equals("")) {
                                        EMPView.appCore.openPage(
                                                AppGlobals.currentActivity, errMsg,
                                                false);
                                    }
                                } else {
                                    // In every flagged case without the proxy marker, including
                                    // timeout and logout while their dialog is up, the trimmed
                                    // reply is parsed as page markup. The parsed component's view
                                    // then becomes the activity's content.
                                    AtomParser parser = new AtomParser(
                                            AppGlobals.currentActivity, 0, "false");

                                    // Entities are unescaped and special characters replaced
                                    // before parsing, since Xml.parse hands the text straight to
                                    // the SAX parser.
                                    this.reply = Utils.unescapeHTML(this.reply);
                                    this.reply = Utils
                                            .insteadOfSpecillCharacter(this.reply,
                                                    true);

                                    Xml.parse(this.reply, parser);

                                    AppGlobals.currentActivity
                                            .runOnUiThread(new Runnable() {
                                                public void run() {
                                                    AppGlobals.currentActivity
                                                            .setContentView(ComponentCopy.COMPONENT
                                                                    .getLPView());
                                                }
                                            });
                                }
                            } else {
                                // 已经在Task内部运行此方法,可执行跳转
                                donCallback("true", manager, this.reply,
                                        callback, parameters);
                            }
                        } catch (final LuaException e) {
                            // A LuaException from donCallback is only logged; control still
                            // reaches super.onSuccess.
                            Utils.printException(e);
                        } catch (final SAXException e) {
                            Utils.printException(e);
                        }

                        // Runs after the reply is handled and after a caught LuaException or
                        // SAXException. Any other runtime exception skips it.
                        super.onSuccess(waitDialog);
                    }

                    @Override
                    public void onFailure(WaitDialog waitDialog) {
                        // After the base handling, the Lua callback still runs with "false",
                        // giving progress 0, and the current reply. That reply may be empty or
                        // still encrypted.
                        super.onFailure(waitDialog);

                        try {
                            donCallback("false", manager, this.reply, callback,
                                    parameters);
                        } catch (final LuaException e) {
                            Utils.printException(e);
                        }

                        final String str = getErrMsg();
                        if (str.contains("CDATA")) {
                            // Extracts the script between the CDATA opener and its closing script
                            // tag; 7 is the length of "[CDATA[". Example: "<script><![CDATA[ a()
                            // ]]></script>" runs "a()" in Lua. A message without CDATA is opened
                            // as a page.
                            final String ldoString = str.substring(
                                    str.indexOf("[CDATA[") + 7,
                                    str.indexOf("]]></script>")).trim();
                            Component.LUASTATE.LdoString(ldoString);
                        } else {
                            EMPView.appCore.openPage(AppGlobals.currentActivity, str,
                                    false);
                        }
                    }

                });

        // Returned before the queued task runs, so a listener registered right after this call can
        // still be found by donCallback.
        return manager;
    }

    /**
     * Builds the result for one finished request. "true" gives progress 100 and isReachable true,
     * and any other value gives progress 0 and false. The listener is notified before its entry is
     * removed, so it fires at most once per request. The response headers become a nested table,
     * and the fields are written into the caller's parameters table or a fresh one. The callback
     * is called only when reply_ is non-null.
     */
    final void donCallback(final String transferResult_, HttpManager manager,
                           final String reply_, final Object callback,
                           final LuaObject source) throws LuaException {
        int process_;
        // The response code is read from the manager whatever the outcome, and it also goes to the
        // listener.
        int errcode_ = manager.responseCode_;

        boolean isSuccess = false;

        if (transferResult_.equals("true")) {
            process_ = 100;
            isSuccess = true;

            this.listenerAction(manager, Integer.valueOf(process_),
                    Integer.valueOf(errcode_), Boolean.valueOf(true));
        } else {
            process_ = 0;

            this.listenerAction(manager, Integer.valueOf(process_),
                    Integer.valueOf(errcode_), Boolean.valueOf(false));
        }
        if (this.listenerHT_ != null) {
            this.listenerHT_.remove(manager);
        }

        Component.LUASTATE.newTable();
        // The LuaObject keeps its own reference to the new table, so the table outlives the pop
        // and can be pushed again to fill it.
        LuaObject vewpService = Component.LUASTATE.getLuaObject(-1);
        Component.LUASTATE.pop(1);
        vewpService.push();
        Map<String, List<String>> headers = manager.hc_.getHeaderFields();
        if (headers != null) {
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                String val = null;
                // Header entries with a null key are skipped, as are keys whose value lookup
                // returns null.
                if (key != null) {
                    val = manager.hc_.getHeaderField(key);
                }
                if (key != null && val != null) {
                    Component.LUASTATE.pushObjectValue(key);
                    Component.LUASTATE.pushObjectValue(val);
                    // With the stack holding table, key and value, setTable(-3) stores table[key]
                    // = value and pops the key and value.
                    Component.LUASTATE.setTable(-3);
                }
            }
        }
        // Pops the header table, leaving the stack as it was before it was filled.
        Component.LUASTATE.pop(1);

        LuaObject lobj = null;

        // A parameters table passed to postAsyn is filled in place, and same-named keys are
        // overwritten. Example: {id=5} reaches the callback as {id=5, responseBody=...,
        // isReachable=true, responseCode=200, progress=100, responseHeader={...}}.
        if (source != null && source.isTable()) {
            source.push();
        } else {
            Component.LUASTATE.newTable();
            lobj = Component.LUASTATE.getLuaObject(-1);
            Component.LUASTATE.pop(1);
            lobj.push();
        }

        Component.LUASTATE.pushObjectValue("responseBody");
        Component.LUASTATE.pushObjectValue(reply_);
        Component.LUASTATE.setTable(-3);
        Component.LUASTATE.pushObjectValue("isReachable");
        Component.LUASTATE.pushBoolean(isSuccess);
        Component.LUASTATE.setTable(-3);
        Component.LUASTATE.pushObjectValue("responseCode");
        Component.LUASTATE.pushObjectValue(manager.responseCode_);
        Component.LUASTATE.setTable(-3);
        Component.LUASTATE.pushObjectValue("progress");
        Component.LUASTATE.pushObjectValue(process_);
        Component.LUASTATE.setTable(-3);
        Component.LUASTATE.pushObjectValue("responseHeader");
        Component.LUASTATE.pushObjectValue(vewpService);
        Component.LUASTATE.setTable(-3);
        // Pops the result table; it stays reachable through source or lobj for the callback below.
        Component.LUASTATE.pop(1);

        if (reply_ != null) {
            Utils.printOutToConsole(reply_);

            if (source != null && source.isTable()) {
                // callback is cast to LuaObject, so a Lua callback value is required here. A
                // non-function value is passed over without a call.
                this.setParamsToLuaFuction((LuaObject) callback, source);
            } else {
                this.setParamsToLuaFuction((LuaObject) callback, lobj);
            }
        }
    }

    /**
     * Runs the task inline on the calling thread by calling run and then onSuccess with a null
     * dialog; onFailure is never invoked here. It uses the shared AppController httpManager and
     * sends no custom headers. The decrypted, trimmed reply is returned, or an empty string when
     * run throws.
     */
    public Object postSyn(final Object header, final Object url,
                          final Object body) {
        WaitDialog.Task task = new WaitDialog.Task(0) {
                    String reply = "";
                    LuaObject table = null;

                    @Override
                    public void run(WaitDialog dialog) throws Exception {
                        try {
                            String strUrl = Utils.checkUrl(url);
                            String reqStr = (String) body;
                            String encodeStr = AESCipher.encrypt((String) body,
                                    AESCipher.clientKey_, AESCipher.clientIv_);

                            this.reply = (String) AppController.getInstance()
                                    .httpManager.sendPostRequest(
                                            AppGlobals.serverUri
                                                    .concat(strUrl), encodeStr,
                                            null, null, null);

                            // A reply containing an error element counts as a failure. The
                            // exception is logged, rethrown, logged again by the caller's catch,
                            // and onSuccess is skipped, so postSyn returns "".
                            if (this.reply.toString().contains("<error")) {
                                throw new Exception();
                            }

                        } catch (Exception e) {
                            Utils.printException(e);
                            throw e;
                        }
                    }

                    public void onSuccess(WaitDialog dialog) {

                        try {
                            // If decryption fails, the reply is kept as received and still
                            // returned.
                            this.reply = AESCipher.decrypt(this.reply,
                                    AESCipher.serverKey_, AESCipher.serverIv_);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Component.LUASTATE.newTable();
                        this.table = Component.LUASTATE.getLuaObject(-1);
                        Component.LUASTATE.pop(1);
                        table.push();
                        try {
                            Component.LUASTATE.pushObjectValue("responseBody");
                            Component.LUASTATE.pushObjectValue(this.reply);
                            Component.LUASTATE.setTable(-3);
                            Component.LUASTATE.pop(1);
                        } catch (LuaException e) {
                            e.printStackTrace();
                        }
                        Utils.printOutToConsole(this.reply);

                        // The value that postSyn returns is set here, trimmed.
                        retReply = this.reply.trim();

                        super.onSuccess(dialog);
                    }

                    @Override
                    public void onFailure(WaitDialog dialog) {
                        super.onFailure(dialog);
                        final String str = getErrMsg();
                        if (str.contains("CDATA")) {
                            // Uses the same CDATA extraction as the asynchronous task: the script
                            // text is run in Lua, and any other message is opened as a page.
                            final String ldoString = str.substring(
                                    str.indexOf("[CDATA[") + 7,
                                    str.indexOf("]]></script>")).trim();
                            Component.LUASTATE.LdoString(ldoString);
                        } else {
                            EMPView.appCore.openPage(AppGlobals.currentActivity, str,
                                    false);
                        }
                    }

                };
        // 同步请求：在调用线程内执行，返回的是本次请求的响应
        try {
            // Cleared before each call so a failed request returns an empty string, not the
            // previous call's reply.
            retReply = "";
            task.run(null);
            task.onSuccess(null);
        } catch (Exception e) {
            Utils.printException(e);
        }

        return this.retReply;
    }

    /**
     * Calls a Lua function with the single argument source and asks for no results. A null
     * argument or a non-function luaObject results in no call.
     */
    protected void setParamsToLuaFuction(LuaObject luaObject,
                                         Object source) {
        if (luaObject == null || source == null) {
            return;
        }

        if (luaObject.isFunction()) {
            try {
                luaObject.call(new Object[]{source}, 0);
            } catch (LuaException e) {
                Utils.printException(e);
            }
        }
    }

    /**
     * The request key should be the value postAsyn returned, since donCallback looks the listener
     * up by that manager. Registering twice for one request replaces the earlier listener.
     */
    public void setListener(final Object request, final Object listener) {
        if (listenerHT_ == null) {
            listenerHT_ = new Hashtable<Object, Object>();
        }

        listenerHT_.put(request, listener);
    }

    /**
     * Calls the listener registered for request with a table {isReachable, responseCode,
     * progress}. Example: a successful request with code 200 yields {isReachable=true,
     * responseCode=200, progress=100}. A missing entry or a value that is not a LuaObject is
     * ignored.
     */
    public void listenerAction(Object request, Object progress,
                               Object errcode, Boolean success) {
        if (this.listenerHT_ != null) {
            Object listenerObject = this.listenerHT_.get(request);
            LuaObject listener = null;

            if (listenerObject instanceof LuaObject) {
                listener = (LuaObject) listenerObject;
            }

            if (listener != null) {
                Component.LUASTATE.newTable();
                LuaObject vewpService = Component.LUASTATE.getLuaObject(-1);
                Component.LUASTATE.pop(1);

                // The table is filled through the stack and then popped. The LuaObject reference
                // keeps it alive for the call that follows.
                vewpService.push();
                try {
                    Component.LUASTATE.pushObjectValue("isReachable");
                    Component.LUASTATE.pushBoolean(success);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("responseCode");
                    Component.LUASTATE.pushObjectValue(errcode);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("progress");
                    Component.LUASTATE.pushObjectValue(progress);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    listener.call(new Object[]{vewpService});
                } catch (LuaException e) {
                    Utils.printException(e);
                }
            }
        }
    }

    /**
     * Acts only when the current activity is an EMPView, and forms must be an LPLayout. Otherwise
     * nothing happens.
     */
    public void submit(Object forms) {
        if (AppGlobals.currentActivity instanceof EMPView) {
            ((EMPView) AppGlobals.currentActivity).submitLayout((LPLayout) forms);
        }
    }

    /**
     * url comes from the second argument of the Lua submitLogin wrapper and is passed on with the
     * layout. As with submit, only an EMPView activity acts.
     */
    public void submitLogin(Object forms, String url) {
        if (AppGlobals.currentActivity instanceof EMPView) {
            ((EMPView) AppGlobals.currentActivity).submitLayoutWithData(
                    (LPLayout) forms, url);
        }
    }
}
