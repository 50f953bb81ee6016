/*
 * Toggles the coupon list between confirming and editing. If nothing has been used yet, it posts
 * code 1092 to the host's handler. Otherwise it clears used and rebinds the adapter. The button
 * label then follows the used flag.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPUsermatercolume;

public class ModifyClickListener implements View.OnClickListener {
    final LPUsermatercolume owner;

    public ModifyClickListener(LPUsermatercolume owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A CouponHandler answers code 1092 by calling requestData. Since the message is queued,
        // used is still unchanged when the label is chosen below.
        if (!this.owner.used) {
            LPUsermatercolume.getHandler(this.owner).sendEmptyMessage(1092);
        } else {
            this.owner.used = false;
            this.owner.listView.setAdapter(this.owner.adapter);
        }
        if (this.owner.used) {
            this.owner.sureButton.setText("我要修改");
        } else {
            this.owner.sureButton.setText("确定");
        }
    }
}
