/*
 * Receives WeChat SDK results for the app. onCreate and onNewIntent hand the incoming intent to an
 * IWXAPI, which calls back into onResp. onResp turns the response error code into one of three
 * result codes, passes it with a short text to the static callback, and then finishes the
 * activity.
 */
package com.zalnolia.ceair.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalnolia.tools.ui.BaseView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SnsWXEntryActivity extends BaseView implements IWXAPIEventHandler {

    /**
     * Result codes given to onResult: 200 for success, 101 for failure and 102 for cancel.
     */
    public final static int CODE_SUCCESS = 200;
    public final static int CODE_FAILURE = CODE_SUCCESS - 99;
    public final static int CODE_CANCEL = CODE_FAILURE + 1;

    protected IWXAPI wxApi;
    public static ResultCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it rather than the one that
        // first started this activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response reaches the callback. It is a static field and must be assigned
        // before a response arrives. Denied auth also shows a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "erro", Toast.LENGTH_LONG).show();
                callback.onResult(CODE_FAILURE, "erro");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onResult(CODE_CANCEL, "cno");
                break;
            case BaseResp.ErrCode.ERR_OK:
                callback.onResult(CODE_SUCCESS, "cyes");
                break;
            // Any other error code is reported as failure with the same text as denied auth, but
            // without a toast.
            default:
                callback.onResult(CODE_FAILURE, "erro");
                break;
        }
        // The activity closes after every response, whichever branch ran.
        finish();
    }

    public interface ResultCallback {
        void onResult(int code, String data);

        void onCancel();
    }
}
