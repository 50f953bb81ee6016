/*
 * Turns Umeng authorization callbacks into SettingsHandler messages for one platform fixed at
 * construction. Errors, cancels and completions without a uid send that platform's failure code:
 * 291 Sina, 292 Renren, 293 QZone or 294 Tencent. A completion with a non-empty uid sends the
 * success code instead: 296, 297, 304 or 305. Any other platform sends nothing, and onStart does
 * nothing.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalnolia.ceair.BOCSetting;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final BOCSetting setting;
    /**
     * Every callback branches on this stored platform and never on the platform argument the SDK
     * passes in.
     */
    private final SHARE_MEDIA media;

    public ShareAuthListener(BOCSetting setting, SHARE_MEDIA platform) {
        this.setting = setting;
        this.media = platform;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        // Failure is reported the same way whether it comes from an error, a cancel or an empty
        // completion.
        if (this.media == SHARE_MEDIA.SINA) {
            setting.handler.sendEmptyMessage(291);
        } else if (this.media == SHARE_MEDIA.RENREN) {
            setting.handler.sendEmptyMessage(292);
        } else if (this.media == SHARE_MEDIA.QZONE) {
            setting.handler.sendEmptyMessage(293);
        } else if (this.media == SHARE_MEDIA.TENCENT) {
            setting.handler.sendEmptyMessage(294);
        }
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {


                // A null bundle and a missing or empty uid both count as failure; for example, a
                // bundle with uid "" and media SINA sends 291.
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                    if (this.media == SHARE_MEDIA.SINA) {
                        setting.handler.sendEmptyMessage(296);
                    } else if (this.media == SHARE_MEDIA.RENREN){
                    	setting.handler.sendEmptyMessage(297);
                    } else if (this.media == SHARE_MEDIA.QZONE){
                    	setting.handler.sendEmptyMessage(304);
                    } else if (this.media == SHARE_MEDIA.TENCENT){
                    	setting.handler.sendEmptyMessage(305);
                    }
                }
                else {
                    if (this.media == SHARE_MEDIA.SINA) {
                        setting.handler.sendEmptyMessage(291);
                    } else if (this.media == SHARE_MEDIA.RENREN) {
                        setting.handler.sendEmptyMessage(292);
                    } else if (this.media == SHARE_MEDIA.QZONE) {
                        setting.handler.sendEmptyMessage(293);
                    } else if (this.media == SHARE_MEDIA.TENCENT){
                    	setting.handler.sendEmptyMessage(294);
                    }
            	
                }

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // A cancelled Sina login sends 291, which greys the row and resets its switch from the
        // live authentication check.
        if (this.media == SHARE_MEDIA.SINA) {
            setting.handler.sendEmptyMessage(291);
        } else if (this.media == SHARE_MEDIA.RENREN) {
            setting.handler.sendEmptyMessage(292);
        } else if (this.media == SHARE_MEDIA.QZONE) {
            setting.handler.sendEmptyMessage(293);
        } else if (this.media == SHARE_MEDIA.TENCENT){
        	setting.handler.sendEmptyMessage(294);
        }
    }

    /**
     * Starting authorization leaves the UI unchanged.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

}
