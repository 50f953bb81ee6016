/*
 * Shares plain text through the WeChat SDK, either to the timeline or to a chat. shareText rejects
 * empty text and registers the app ID. It stops with a toast if the app is not installed or does
 * not support the API. Otherwise it builds a text message and returns what sendReq reports.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.zalnolia.ceair.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.media.UMediaObject;

public class WeChatShareHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Replaced on every shareText call that gets past the empty-text check, so it holds the
     * instance created for the most recent activity.
     */
    private static IWXAPI wxApi;

    private static void registerApp(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        wxApi.registerApp(APP_ID);
    }

    // 发到朋友圈或者好友
    public static Boolean shareText(boolean isShareTimeline, String text, Activity activity){
        if( text == null || text.length() == 0){
            Toast.makeText( activity, R.string.share_content_empty, Toast.LENGTH_LONG).show();
            return false;
        }
        registerApp(activity);

        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText( activity, R.string.share_weixin_none, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!wxApi.isWXAppSupportAPI()) {
            Toast.makeText( activity, R.string.share_weixin_api, Toast.LENGTH_SHORT).show();
            return false;
        }

        // sendText's boolean is boxed here; every path of shareText returns true or false, never
        // null.
        return sendText(wxApi, text, null , isShareTimeline, activity);
    }

    /**
     * 发送文本消息，to_friend_zone为true时发到朋友圈，否则发给好友
     */
    private static boolean sendText(IWXAPI api, String content, UMediaObject mediaObject,
                                    boolean to_friend_zone, Activity activity) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = msg;
        req.scene = to_friend_zone ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private static String createTransaction(String type) {
        // The transaction id is the type followed by the current millis. For example, "text" with
        // millis 42 gives "text42", and a null type gives only the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
