/*
 * Applies UI updates to BOCSetting from integer message codes sent by the switch and authorization
 * listeners. Failure or switch-off codes grey a row's icon and text and reset its SlipButton.
 * Success codes restore the coloured icon and black text. Codes 292, 293, 297 and 304 are accepted
 * but change nothing, and codes not listed are ignored.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.zalnolia.ceair.BOCSetting;
import com.zalnolia.ceair.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

public class SettingsHandler extends Handler {
    final BOCSetting setting;

    public SettingsHandler(BOCSetting setting) {
        this.setting = setting;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 291)
        {
            setting.sinaIcon.setBackgroundResource(R.drawable.sina2);
            setting.sinaText.setTextColor(Color.GRAY);
            // The switch is reset from the live OauthHelper check rather than a stored flag, so
            // after OauthHelper.remove it shows unchecked.
            setting.sinaSwitch.setCheck(OauthHelper.isAuthenticated(setting, SHARE_MEDIA.SINA));
            // slidePosition is set to 0 before postInvalidate, so the redraw uses the reset
            // position.
            setting.sinaSwitch.slidePosition = 0;
            setting.sinaSwitch.postInvalidate();
        } else if (msg.what == 292 || msg.what == 293) {
        } else if (msg.what == 294)
        {
            setting.tencentIcon.setBackgroundResource(R.drawable.tengxun2);
            setting.tencentText.setTextColor(Color.GRAY);
            setting.tencentSwitch.setCheck(OauthHelper.isAuthenticated(setting, SHARE_MEDIA.TENCENT));
            setting.tencentSwitch.slidePosition = 0;
            setting.tencentSwitch.postInvalidate();
        } else if (msg.what == 295) {
            setting.pushIcon.setBackgroundResource(R.drawable.push2);
            setting.pushText.setTextColor(Color.GRAY);

            // Reads pushEnabled when the message is handled, not when it was sent.
            setting.pushSwitch.setCheck(setting.pushEnabled);
            setting.pushSwitch.slidePosition = 0;
            setting.pushSwitch.postInvalidate();
        } else if (msg.what == 296)
        {
            setting.sinaIcon.setBackgroundResource(R.drawable.sina);
            // Code 296 only recolours the row; the switch position is left as the user set it.
            setting.sinaText.setTextColor(Color.BLACK);
        } else if (msg.what == 297 || msg.what == 304) {
        } else if (msg.what == 305)
        {
            setting.tencentIcon.setBackgroundResource(R.drawable.tengxun);
            setting.tencentText.setTextColor(Color.BLACK);

        } else if (msg.what == 306) {
            setting.yaoyiyaoIcon.setBackgroundResource(R.drawable.yaoyiyao_gray);
            setting.yaoyiyaoText.setTextColor(Color.GRAY);

            setting.yaoyiyaoSwitch.setCheck(setting.yaoyiyaoEnabled);
            setting.yaoyiyaoSwitch.slidePosition = 0;
            setting.yaoyiyaoSwitch.postInvalidate();
        } else if (msg.what == 307) {
            setting.screenLockIcon.setBackgroundResource(R.drawable.screenlock2);
            setting.screenLockText.setTextColor(Color.GRAY);

            // setCheck follows screenLockEnabled as it stands when this message is handled.
            setting.screenLockSwitch.setCheck(setting.screenLockEnabled);
            setting.screenLockSwitch.slidePosition = 0;
            setting.screenLockSwitch.postInvalidate();
        } else if (msg.what == 308) {
            // Code 308, sent when a logged-out user touches the switch, does the same work as 307.
            setting.screenLockIcon.setBackgroundResource(R.drawable.screenlock2);
            setting.screenLockText.setTextColor(Color.GRAY);

            setting.screenLockSwitch.setCheck(setting.screenLockEnabled);
            setting.screenLockSwitch.slidePosition = 0;
            setting.screenLockSwitch.postInvalidate();
        }
    }
}
