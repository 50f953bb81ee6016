/*
 * Hosts a WebView-based UI component that loads either a plug-in resource file or a network
 * address from its "url" property and exposes device features to page JavaScript. initRealView
 * builds the view and registers bridge objects under fixed global names, each forwarding to one
 * helper object created in the MyLPWebView constructor. Several init methods also inject
 * JavaScript wrappers through javascript: URLs. Globals defined that way belong to the current
 * document, so onPageFinished runs those injections again after every load. Bridge results return
 * to the page by building a JavaScript string that calls the page-supplied callback expression and
 * loading it on the UI thread. mouldH sizes the view to the screen height minus the first "div"
 * layout's height.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.datastorage.SqlDb;
import com.zalnolia.tools.offstore.OffStoreDownload;
import com.zalnolia.tools.ui.jsfunction.EmpAccelerometer;
import com.zalnolia.tools.ui.jsfunction.EmpAudio;
import com.zalnolia.tools.ui.jsfunction.EmpCamera;
import com.zalnolia.tools.ui.jsfunction.EmpContact;
import com.zalnolia.tools.ui.jsfunction.EmpFile;
import com.zalnolia.tools.ui.jsfunction.EmpGPS;
import com.zalnolia.tools.ui.jsfunction.EmpVideo;
import com.zalnolia.tools.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

import unnamed.AppGlobals;

/**
 * LPWebView组件
 */
public class LPWebView extends Component {
    // 短信发送时的未知错误
    final String SMSERRORUNKNOWN_ERROR = "1";
    // 设备不支持短信功能
    final String SMSERRORNOT_SUPPORT_ERROR = "2";
    // 当执行短信发送时，发送失败
    final String SMSERRORSEND_FAIL_ERROR = "3";
    // 执行超时
    final String SMSERRORTIME_OUT_ERROR = "4";
    // 数据库执行失败
    final String DatabaseErrorUNKNOWN_ERROR = "1";
    // 数据库新增操作执行失败
    final String DatabaseErrorADD_FAIL_ERROR = "2";
    // 数据库获取操作执行失败
    final String DatabaseErrorGET_FAIL_ERROR = "3";
    // 数据库新增插入失败
    final String DatabaseErrorINSERT_FAIL_ERROR = "4";
    // 数据库新增更新数据失败
    final String DatabaseErrorUPDATE_FAIL_ERROR = "5";
    // 数据库执行open方法时失败
    final String DatabaseErrorOPEN_FAIL_ERROR = "6";
    // 数据库执行close方法时失败
    final String DatabaseErrorCLOSE_FAIL_ERROR = "7";
    // 数据库执行exec方法时失败
    final String DatabaseErrorEXEC_FAIL_ERROR = "8";

    /**
     * Set in initRealView; bridge callbacks use it for runOnUiThread and for launching external
     * links, so it must be set before any page runs.
     */
    Activity activity_;
    /**
     * Height of the first "div" LPLayout found by mouldH. It stays 0 until one is found, and keeps
     * its previous value if a later mouldH finds none.
     */
    int title_height;
    /**
     * The layout params applied in mouldH: the view's existing params if it has them, otherwise
     * new ones built from width_ and height_.
     */
    ViewGroup.LayoutParams lp;
    EmpAccelerometer accelerometer_;// 加速度器
    EmpAudio la_;// 音频
    EmpFile lf_;// 文件
    EmpVideo lv_;// 视频
    SqlDb edb_;// 扩展数据库
    EmpCamera camera_;// 摄像头
    EmpContact contact_;// 联系人
    EmpGPS gps_;// GPS

    /**
     * Progress dialog shown when a load starts and dismissed in onPageFinished. Each new load
     * replaces the reference.
     */
    WaitProgressDialog waitProgress;

    /**
     * Cached by setConfig; only written here.
     */
    private WebSettings mySettings;

    @Override
    public void initRealView(Activity activity, String layoutId_) {
        activity_ = activity;
        // Constructing MyLPWebView also creates every helper object (edb_, la_, camera_ and the
        // rest), so they exist before the bridges below can call into them.
        realView_ = new MyLPWebView(activity);
        MyLPWebView aWebView = (MyLPWebView) realView_;
        // 配置JS支持类
        printMessage(aWebView);
        // Bridge objects added with addJavascriptInterface become visible to page scripts only
        // after the next page load. The javascript: injections made here run against whatever
        // document is current, and onPageFinished repeats them for the real page.
        openCamera(aWebView);
        getCurrentLocation(aWebView, activity);
        initAccelerometer(aWebView);
        sendSms(aWebView);
        initContactTemp(activity, aWebView);
        initContact(aWebView);
        initDevice(aWebView);
        initHttp(aWebView);
        initFile(aWebView);
        initVideo(aWebView);
        initAudio(aWebView);
        initDatabase(aWebView);
        // The client must be in place before mouldH starts the real load. It keeps off-site links
        // out of this view, re-injects scripts when a page finishes, and dismisses the progress
        // dialog.
        aWebView.setWebViewClient(client);
        // 配置webview的设置，是否可以放大缩小，javascript等等
        setConfig(aWebView);
        // 响应javascript中的alert和confirm
        aWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final android.webkit.JsResult result) {
                // The dialog cannot be cancelled, so the user can only dismiss it with OK, which
                // always calls result.confirm. Without that call the page's alert() would stay
                // blocked.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }
                                }).show();
                // Returning true tells WebView that the alert is handled here, so it does not show
                // its own dialog.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                    String message, final android.webkit.JsResult result) {

                // The two buttons map to confirm() returning true or false in the page. Because
                // the dialog is not cancellable, the result is always resolved one way or the
                // other.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {

                                        result.cancel();
                                    }
                                }).show();
                return true;
            };
        });

    }

    /**
     * Runs after the bridges and injections in initRealView. JavaScript is already on from the
     * MyLPWebView constructor, so those earlier javascript: URLs could run.
     */
    protected void setConfig(WebView aWebView) {
        // get the webview configuration.
        mySettings = aWebView.getSettings();
        // make the webview can support pinch zoom
        mySettings.setSupportZoom(true);
        // make webview support javascript.
        mySettings.setJavaScriptEnabled(true);
        // enable to make the webview can pinch zoom
        mySettings.setBuiltInZoomControls(true);
        // make the webview can load images
        mySettings.setLoadsImagesAutomatically(true);
    }

    @Override
    public void mouldH() throws Exception {
        // Loading starts here, before the size is computed, so the progress dialog appears as soon
        // as layout begins.
        super.mouldH();
        // 实现联网获取数据的方法
        getLocalRes();
        // Only the first LPLayout whose tag is "div" counts. The loop stops at it, and any later
        // divs are ignored.
        ArrayList widgetList = Component.VWIDGETARRAY;
        if (widgetList != null) {
            // 取第一个div布局的高度作为标题高度
            for (int i = 0; i < widgetList.size(); i++) {
                Object tempObject = widgetList.get(i);
                if (tempObject instanceof LPLayout) {
                    LPLayout tempLayout = (LPLayout) tempObject;
                    if (tempLayout.getTag().equals("div")) {
                        title_height = tempLayout.height_;
                        break;
                    }
                }
            }
        }
        // Worked example: screenheight 1280 with a 96-pixel first div gives height_ 1184. With no
        // div found and title_height still 0, the view takes the full 1280.
        width_ = Utils.screenwidth;
        height_ = Utils.screenheight - title_height;
        // If the view already has params, only their height is overwritten. Their width stays as
        // it was rather than becoming width_.
        lp = realView_.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width_, height_);
        }
        lp.height = height_;
        setLayoutParams(lp);
    }

    /**
     * Inner class: its constructor writes the outer component's helper fields, and composited()
     * leads from the view back to that owning LPWebView.
     */
    public class MyLPWebView extends WebView implements CompositedComponent {
        public MyLPWebView(Context context) {
            super(context);
            // Enabled here, not only in setConfig, because initRealView injects javascript: URLs
            // before setConfig runs.
            getSettings().setJavaScriptEnabled(true);
            // SINGLE_COLUMN asks WebView to lay content out to fit the view's width.
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            accelerometer_ = new EmpAccelerometer();
            la_ = new EmpAudio();
            lf_ = new EmpFile();
            lv_ = new EmpVideo();

            // Backs the "database" bridge. The file name and schema version 1 are fixed, so every
            // LPWebView instance gets a SqlDb with the same name and version.
            edb_ = new SqlDb(context, "database.sql", null, 1);

            camera_ = new EmpCamera();

            contact_ = new EmpContact();
            gps_ = new EmpGPS();
        }

        @Override
        public Component composited() {
            return LPWebView.this;
        }
    }

    /**
     * 根据url属性加载插件资源或网络地址
     */
    private void getLocalRes() {
        // The property value decides the load path: the two 6-character prefixes select local
        // content, and anything else goes to loadUrl.
        String aUrl = getPropertyByName("url").trim();

        // "local:" and "htmll:" are both six characters long, so substring(6) below strips either
        // one.
        if (aUrl.startsWith("local:") || aUrl.startsWith("htmll:")) {
            // 从插件资源目录读取内容，读取失败时把url剩余部分直接作为html内容加载
            String localRes = URLDecoder.decode(aUrl.substring(6));
            byte[] content = Utils.readFile(OffStoreDownload.FILEROOT
                    .concat("plug-in-resources/").concat(localRes));
            // Falls back to the decoded remainder, so a value like "htmll:" followed by
            // URL-encoded markup renders that markup directly.
            String localContent = localRes;
            if (content != null) {
                localContent = new String(content);
            }
            ((MyLPWebView) realView_).loadDataWithBaseURL(null, localContent,
                    "", "utf-8", "");
            // Shown after loadDataWithBaseURL has been called. onPageFinished dismisses it when
            // the content is ready.
            waitProgress = new WaitProgressDialog(activity_);
            waitProgress.show("请稍候，正在加载中。。。");
        } else {
            // 其他情况走loadUrl方法
            loadUrl(aUrl);
        }
    }

    /**
     * 加载网络地址
     * 
     * @param url
     */
    public void loadUrl(String url) {
        // Also called from getLocalRes for any url property without a local prefix.
        MyLPWebView webView = (MyLPWebView) realView_;
        // Only http and https URLs pass URLUtil.isNetworkUrl. Any other URL, including an empty
        // string, is ignored silently: nothing loads and no dialog appears.
        if (webView != null && URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url);
            webView.invalidate();
            // A new dialog replaces the field, and onPageFinished dismisses the one the field
            // holds.
            waitProgress = new WaitProgressDialog(activity_);
            waitProgress.show("请稍候，正在加载中。。。");
        }
    }

    /**
     * 
     * @Title: initDevice
     * @Description: 初始化javascript中的device对象
     * @param @param aWebView
     * @return void
     */
    private void initDevice(final MyLPWebView aWebView) {

        // Builds one javascript: URL defining a global device object. Each value is placed as-is
        // inside a single-quoted string literal.
        StringBuffer scriptString = new StringBuffer();
        scriptString.append("javascript: var device = new Object(); ");

        scriptString.append("device.name = '");
        scriptString.append(Utils.getDeviceName());
        scriptString.append("'; ");

        scriptString.append("device.platform = '");
        scriptString.append(Utils.getPlayform());
        scriptString.append("'; ");

        scriptString.append("device.version = '");
        scriptString.append(Utils.getVersion());
        scriptString.append("'; ");

        scriptString.append("device.uuid = '");
        scriptString.append(Utils.getUUID());
        scriptString.append("'; ");

        // Runs against the current document. onPageFinished calls this again so every newly loaded
        // page gets its own device object.
        aWebView.loadUrl(scriptString.toString());
    }

    /**
     * Exposes the SqlDb helper as the "database" global. Each method forwards its arguments
     * unchanged, and the read/write methods also pass the view so SqlDb can reach the page itself.
     */
    private void initDatabase(final MyLPWebView view) {
        // expand javascript SQLite db and others
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void updateData(String arg0, String arg1, String arg2) {
                edb_.updateData(view, arg0, arg1, arg2);
            }

            @JavascriptInterface
            public void insertData(String arg0, String arg1, String arg2) {
                edb_.insertData(view, arg0, arg1, arg2);
            }

            @JavascriptInterface
            public void getData(String arg0, String arg1) {
                edb_.getData(view, arg0, arg1);
            }

            @JavascriptInterface
            public void addData(String arg0, String arg1, String arg2) {
                edb_.addData(view, arg0, arg1, arg2);
            }

            @JavascriptInterface
            public void close(String arg0) {
                edb_.close(arg0);
            }

            @JavascriptInterface
            public Object open(String arg0) {
                return edb_.open(arg0);
            }

            @JavascriptInterface
            public void exec(Object arg0, String arg1) {
                edb_.exec(arg0, arg1);
            }
        }, "database");
    }

    /**
     * The bridge object is registered as "EMPAudio", and the injected script wraps it in an Audio
     * constructor whose methods forward to it.
     */
    private void initAudio(final MyLPWebView view) {
        // expand javascript Audio
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pause() {
                la_.pause();
            }

            @JavascriptInterface
            public void play(int count) {
                la_.play(count);
            }

            @JavascriptInterface
            public void dispose() {
                la_.dispose();
            }

            @JavascriptInterface
            public void getVolume(String arg0) {
                la_.getVolume(view, arg0);
            }

            @JavascriptInterface
            public void load(String arg0, String arg1) {
                la_.load(view, arg0, arg1);
            }

            @JavascriptInterface
            public void stop() {
                la_.stop();
            }

            @JavascriptInterface
            public void setVolume(float arg0, String arg1) {
                la_.setVolume(view, arg0, arg1);
            }

            @JavascriptInterface
            public void resume() {
                la_.resume();
            }

            @JavascriptInterface
            public void getMinVolume(String arg0) {
                la_.getMinVolume(view, arg0);
            }

            @JavascriptInterface
            public void getMaxVolume(String arg0) {
                la_.getMaxVolume(view, arg0);
            }
        }, "EMPAudio");

        // Every Audio instance created in the page calls the same EMPAudio bridge, so all of them
        // share the single la_ helper and whatever it loaded last.
        view.loadUrl("javascript:function Audio(path, callback) { EMPAudio.load(path, callback); };  Audio.prototype.play = function(count){ EMPAudio.play(count); }; Audio.prototype.stop = function(){ EMPAudio.stop(); }; Audio.prototype.pause = function(){ EMPAudio.pause(); }; Audio.prototype.resume = function(){ EMPAudio.resume(); }; Audio.prototype.dispose = function(){ EMPAudio.dispose(); }; Audio.prototype.getMaxVolume = function(maxvolcallback){ EMPAudio.getMaxVolume(maxvolcallback); }; Audio.prototype.getMinVolume = function(minvolcallback){ EMPAudio.getMinVolume(minvolcallback); }; Audio.prototype.getVolume = function(volumecallback){ EMPAudio.getVolume(volumecallback); }; Audio.prototype.setVolume = function(volume , volumecallback){ EMPAudio.setVolume(volume , volumecallback); }; ");
    }

    /**
     * Like initAudio, but the wrapper is a global Video function assigned without var, and it
     * defines its methods per instance instead of on the prototype.
     */
    private void initVideo(final MyLPWebView view) {
        // expand javascript Video
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pause() {
                lv_.pause();
            }

            @JavascriptInterface
            public void dispose() {
                lv_.dispose();
            }

            @JavascriptInterface
            public void play() {
                lv_.play();
            }

            @JavascriptInterface
            public void resume() {
                lv_.resume();
            }

            @JavascriptInterface
            public void stop() {
                lv_.stop();
            }

            @JavascriptInterface
            public Object load(String arg0) {
                return lv_.load(arg0);
            }
        }, "EMPVideo");
        // The page's callback is invoked with no arguments right after EMPVideo.load returns,
        // whatever load returned. It must therefore be a function, unlike the string callbacks
        // other bridges take.
        view.loadUrl("javascript:"
                + "Video = function(path, callback) { EMPVideo.load(path);callback();  this.play = function() { EMPVideo.play();} this.stop = function() { EMPVideo.stop();} this.pause = function() { EMPVideo.pause();} this.resume = function() { EMPVideo.resume();} this.dispose = function() { EMPVideo.dispose();}}; ");
    }

    /**
     * Registered only in initRealView and not re-injected in onPageFinished. As a bridge object it
     * stays visible to later pages without re-registration.
     */
    private void initFile(final MyLPWebView view) {
        // expand javascript File
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void remove(String arg0, String arg1) {
                lf_.remove(view, arg0, arg1);
            }

            @JavascriptInterface
            public void read(String arg0, String arg1, String arg2) {
                lf_.read(view, arg0, arg1, arg2);
            }

            @JavascriptInterface
            public void isExist(String arg0, String arg1) {
                lf_.isExist(view, arg0, arg1);
            }

            @JavascriptInterface
            public void write(String arg0, String arg1, String arg2) {
                lf_.write(view, arg0, arg1, arg2);
            }
        }, "file");
    }

    /**
     * 
     * @Title: initHttp
     * @Description: 初始化javascript中的http对象
     * @param @param aWebView
     * @return void
     */
    private void initHttp(final MyLPWebView aWebView) {
        // The httpbackup bridge must exist under that name, because http.isReachable in the script
        // below delegates to it.
        initHttpBackup(aWebView);
        StringBuffer scriptString = new StringBuffer();
        // Defines a global http object whose connectType comes from Utils.connectType for the
        // activity. It also sets an empty global callbackfun.
        scriptString.append("javascript: var http = new Object(); ");
        scriptString.append("http.connectType = '");
        scriptString.append(Utils.connectType(activity_));
        scriptString.append("';  ");
        // 设置回调函数
        scriptString.append("var callbackfun = ''; ");

        // 检测外网可连接
        scriptString
                .append(" http.isReachable = function(url,callback){ httpbackup.isReachable(url, callback); }");

        // Re-run from onPageFinished, which also registers httpbackup again under the same name.
        aWebView.loadUrl(scriptString.toString());
    }

    /**
     * isReachable runs on the bridge's own thread, not the UI thread. The blocking HTTP request
     * runs there, and only the final callback is posted to the UI thread.
     */
    private void initHttpBackup(final MyLPWebView aWebView) {
        // expand javascript Http backup
        aWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void isReachable(String url, String callback) {
                // Defaults apply when url is empty: no request is made, and the callback receives
                // (0, true).
                boolean isReachable = true;
                String errorCode = "0";
                try {
                    if (!TextUtils.isEmpty(url)) {
                        URL aUrl = new URL(url.trim());
                        // The connection from openConnection is passed through the instrumentation
                        // wrapper before it is cast, so the request is recorded by that library.
                        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation
                                .openConnection(aUrl.openConnection());
                        try {
                            int returnCode = conn.getResponseCode();
                            // Only status 200 counts as reachable. For example, a 404 response
                            // calls the callback with (404, false), and a redirect status that is
                            // not followed is reported the same way.
                            if (returnCode != 200) {
                                isReachable = false;
                                errorCode = String.valueOf(returnCode);
                            }
                        } finally {
                            // The finally block disconnects even if getResponseCode throws, and
                            // that exception then reaches the IOException handler below.
                            conn.disconnect();
                        }
                    }
                } catch (IOException e) {
                    // This handler also catches MalformedURLException from new URL, so a bad
                    // address reports (1, false).
                    Utils.printException(e);
                    isReachable = false;
                    errorCode = "1";
                }

                // 调用javascript里面的回调方法
                if (!TextUtils.isEmpty(callback)) {
                    // The reachability flag becomes the bare JavaScript literal true or false, and
                    // errorCode is inserted unquoted as a number.
                    String touchtypestring = "false";
                    if (isReachable == true) {
                        touchtypestring = "true";
                    }
                    // The callback text is treated as a JavaScript expression, either a function
                    // name or a function literal. For a 200 reply it becomes "var isreach = cb;
                    // isreach(0,true);".
                    StringBuffer scriptString = new StringBuffer();
                    scriptString.append("javascript:");

                    scriptString.append("var isreach = ");
                    scriptString.append(callback);
                    scriptString.append(";  ");

                    scriptString.append("isreach(");
                    scriptString.append(errorCode);
                    scriptString.append("," + touchtypestring + ");");// 第一个参数代表回调函数的参数,第二个代表是否可以连接

                    final String jsString = scriptString.toString();
                    // WebView methods must be called on the UI thread, and this code runs on the
                    // bridge thread, so loadUrl is posted to the activity.
                    activity_.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            aWebView.loadUrl(jsString);
                        }
                    });
                }
            }
        }, "httpbackup");
    }

    private void initContact(final MyLPWebView aWebView) {
        // Defines a global constructor for the contact records that contact.add and contact.delete
        // read field by field.
        aWebView.loadUrl("javascript:"
                + "Persion = function(firstName, middleName, lastName, phoneNumber, email, address) {"
                + "this.firstName = firstName; " + " this.middleName = middleName;"
                + "this.lastName = lastName; " + "this.phoneNumber = phoneNumber; "
                + "this.email = email; " + "this.address = address};");

        // contact.add and contact.delete loop over the array and call the bridge once per element
        // with the same callback. With three records, the callback runs three times.
        aWebView.loadUrl("javascript:"
                + "contact = function() { }; "
                + "contact.add = function(array, callback) {for(i=0; i<array.length;i++){ contactTemp.add(array[i].firstName,array[i].middleName,array[i].lastName,array[i].phoneNumber,array[i].email,array[i].address,callback);}}; "
                + "contact.open = function(callback) {contactTemp.open(callback);}; "
                + "contact.delete = function(array, callback) {for(i=0; i<array.length;i++){ contactTemp.delete(array[i].firstName,array[i].middleName,array[i].lastName,array[i].phoneNumber,array[i].email,array[i].address,callback);}};");
    }

    /**
     * 
     * @Title: initContactTemp
     * @Description: 联系人操作的javascript接口
     * @param @param activity
     * @param @param aWebView
     * @return void
     */
    private void initContactTemp(final Activity activity, final MyLPWebView aWebView) {
        // Registered as "contactTemp", the name that the contact script from initContact calls
        // into.
        aWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void delete(String firstName, String middleName,
                    String lastName, String phoneNumber, String email,
                    String address, String callback) {
                // The callback runs after the delete call returns, whatever its outcome. It is
                // invoked with no arguments as "callback();".
                contact_.delete(activity, firstName, middleName, lastName,
                        phoneNumber, email, address);
                // 调用客人关心的回调函数
                final String jsString = "javascript:".concat(callback).concat("();");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aWebView.loadUrl(jsString);
                    }
                });
            }

            @JavascriptInterface
            public void open(String callback) {
                // The helper receives the view and the callback and reports back to the page
                // itself.
                contact_.open(activity, aWebView, callback);
            }

            @JavascriptInterface
            public void add(String firstName, String middleName,
                    String lastName, String phoneNumber, String email,
                    String address, String callback) {
                // Unlike delete, add is not given the activity. The no-argument callback follows
                // the same pattern.
                contact_.add(firstName, middleName, lastName, phoneNumber,
                        email, address);
                // 调用客人关心的回调函数
                final String jsString = "javascript:".concat(callback).concat("();");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aWebView.loadUrl(jsString);
                    }
                });
            }
        }, "contactTemp");
    }

    /**
     * 
     * @Title: sendSms
     * @Description: 发送短信
     * @param @param aWebView
     * @return void
     */
    private void sendSms(final MyLPWebView aWebView) {
        // Exposed as the "sms" global. The message is sent whether or not a callback is given.
        aWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String number, String content, String callback) {
                // The returned code is inserted unquoted into the script below. For example, a
                // code of "3" calls the callback with the number 3.
                String errorCode = Utils.sendSms(number, content);
                // With an empty callback, the send still happens but nothing is reported to the
                // page.
                if (!TextUtils.isEmpty(callback)) {
                    StringBuffer scriptString = new StringBuffer();
                    scriptString.append("var sendsms = ");
                    scriptString.append(callback);
                    scriptString.append(";  ");
                    scriptString.append("sendsms(");
                    scriptString.append(errorCode);
                    scriptString.append(");");

                    final String jsString = scriptString.toString();
                    // Posted to the UI thread because this method runs on the bridge thread.
                    activity_.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aWebView.loadUrl("javascript:".concat(jsString));
                        }
                    });
                }
            }
        }, "sms");
    }

    /**
     * 
     * @Title: initAccelerometer 
     * @Description: 初始化加速计
     * @param @param aWebView
     * @return void
     */
    private void initAccelerometer(final MyLPWebView aWebView) {
        // Exposed as the "accelerometer" global. Start and stop forward to the shared
        // accelerometer_ helper.
        aWebView.addJavascriptInterface(new Object() {
            // add the interface of accelerometer
            @JavascriptInterface
            public void startAccelerometer(String callbackFunction, float callbackInterval) {
                // The page passes (callback, interval), but the helper takes them in the opposite
                // order (view, interval, callback).
                accelerometer_.startAccelerometer(aWebView, callbackInterval,
                        callbackFunction);
            }

            @JavascriptInterface
            public void stopAccelerometer(String callbackFunction) {
                accelerometer_.stopAccelerometer(aWebView, callbackFunction);
            }

            @JavascriptInterface
            public void setAccelerometerInterval(int interval) {
                accelerometer_.setAccelerometerInterval(interval);
            }

            @JavascriptInterface
            public void setCallback(String func){
                // Calls the named function with no arguments. This call is not posted through
                // runOnUiThread.
                aWebView.loadUrl("javascript:".concat(func).concat("()"));
            }
        }, "accelerometer");
    }

    /**
     * 
     * @Title: getCurrentLocation 
     * @Description: GPS获取坐标
     * @param @param aWebView
     * @param @param activity
     * @return void
     */
    private void getCurrentLocation(final MyLPWebView aWebView,final Activity activity) {
        aWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getCurrentLocation(String callback, double interval) {
                // Forwards the callback name and interval along with the view and activity, so the
                // helper can report back to the page.
                gps_.getCurrentLocation(aWebView, activity, callback,
                        interval);
            }
        }, "geolocation");
    }

    /**
     * 
     * @Title: openCamera 
     * @Description: 照相
     * @param @param aWebView
     * @return void
     */
    private void openCamera(final MyLPWebView aWebView) {
        aWebView.addJavascriptInterface(new Object() {
            // Each call stores a new handler on the hosting activity, which must be a BaseView.
            // Only the most recent open's callback receives results.
            @JavascriptInterface
            public void open(final String callback) {
                ((BaseView) getActivity()).cameraHandler_ = new Handler() {

                    // what 1 and 2 are the photo-taken and photo-cancelled cases. Any other value
                    // is ignored.
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // 拍照完成
                            case 1:
                            {
                                if (!TextUtils.isEmpty(callback)) {
                                    try {
                                        String content = "";
                                        // Reads the file at camera_.imgPath once the photo is
                                        // taken. A null result leaves content empty.
                                        byte[] cameraBitmap = Utils.readFile(camera_.imgPath);
                                        if (cameraBitmap != null) {
                                            // The file bytes are read as UTF-8 text and passed
                                            // through Base64_tools.decodeToString, and the
                                            // resulting string is what the page receives.
                                            content = Base64_tools.decodeToString(new String(cameraBitmap, "UTF-8"));
                                        }
                                        // If content ends up empty, the callback is not called for
                                        // a taken photo, so the page gets no result.
                                        if (!TextUtils.isEmpty(content)) {
                                            // The content is wrapped in single quotes as a string
                                            // literal. The call becomes cameracallback(0,
                                            // '<content>').
                                            String resultCode = "'".concat(content).concat("'");
                                            StringBuffer aBuffer = new StringBuffer();
                                            aBuffer.append("var cameracallback = ");
                                            aBuffer.append(callback);
                                            aBuffer.append("; ");
                                            aBuffer.append(" cameracallback(0 , ");
                                            aBuffer.append(resultCode);
                                            aBuffer.append(");");
                                            aWebView.loadUrl("javascript:".concat(aBuffer.toString()));
                                        }
                                    } catch (Exception e) {
                                        Utils.printException(e);
                                    }
                                }
                            }
                            break;
                            // 拍照取消
                            case 2:
                            {
                                // On cancel, the callback gets status 1 and an empty string
                                // literal.
                                if (!TextUtils.isEmpty(callback)) {
                                    StringBuffer aBuffer = new StringBuffer();
                                    aBuffer.append("var cameracallback = ");
                                    aBuffer.append(callback);
                                    aBuffer.append("; ");
                                    aBuffer.append(" cameracallback(1 , ");
                                    aBuffer.append("''");
                                    aBuffer.append(");");
                                    aWebView.loadUrl("javascript:".concat(aBuffer.toString()));
                                }
                            }
                            break;
                        }
                    }

                };
                // The handler must be in place before the camera opens, so results posted to
                // cameraHandler_ reach this callback.
                camera_.open(aWebView, callback);
            }
        }, "camera");
    }

    /**
     * 
     * @Title: printMessage 
     * @Description: 控制台输出打印信息
     * @param @param aWebView
     * @return void
     */
    private void printMessage(final MyLPWebView aWebView) {
        // Exposed as the "System" global, so page code can call System.print(message) to write to
        // the app console through Utils.
        aWebView.addJavascriptInterface(new Object() {
            
            @JavascriptInterface
            public void print(String message) {
                Utils.printOutToConsole(message);
            }
        }, "System");
    }

    // 自定义的client，用于拦截页面
    WebViewClient client = new WebViewClient() {
        /*
         * WebViewClient 在页面改变时调用,如果返回true 将不会在加载指定的url
         * 框架将根据返回的boolean值对当前的页面加载加以控制
         * 其他站点的网页不在带有短信、文件、数据库等接口的本组件中打开，交给浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL without a host, such as an unparsed local path, gives null here and is always
            // kept in this view.
            String host = Uri.parse(url).getHost();
            // A URL opens externally only if it is http/https and its host matches neither
            // AppGlobals.serverUri's host nor the url property's host. With local content the
            // property's host is null, so only the server host stays inside.
            if (URLUtil.isNetworkUrl(url) && host != null
                    && !host.equalsIgnoreCase(Uri.parse(AppGlobals.serverUri).getHost())
                    && !host.equalsIgnoreCase(Uri.parse(getPropertyByName("url").trim()).getHost())) {
                // Hands the URL to an external app with ACTION_VIEW. Returning true stops this
                // view from loading it.
                activity_.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Every other URL, including non-network schemes, is loaded in this same view.
            view.loadUrl(url);
            return true;
        }

        // Error callbacks are left to WebView's default behaviour.
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // 不做处理
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Scripts injected with javascript: URLs are lost when a new document loads, so the
            // script-defining inits run again here for each finished page.
            MyLPWebView aWebView = (MyLPWebView) view;
            // initFile, initDatabase and the other bridge-only inits are not repeated here,
            // because their objects stay visible once registered.
            initContact(aWebView);
            initDevice(aWebView);
            initHttp(aWebView);
            initVideo(aWebView);
            initAudio(aWebView);
            // Null until a load shows a dialog, for example when loadUrl rejected a non-network
            // address.
            if (waitProgress != null) {
                waitProgress.dismiss();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling does not load the page, so any page with a certificate error stays
            // unloaded.
            handler.cancel(); // 证书无效时停止加载
        }

    };
}
