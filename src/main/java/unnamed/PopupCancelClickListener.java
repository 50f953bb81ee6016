/*
 * On cancel, dismisses the share popup and then resets Utils.isYinLianPay to false.
 */
package unnamed;

import android.view.View;

import com.zalnolia.tools.utils.Utils;

class PopupCancelClickListener implements View.OnClickListener {
	final SharePopupWindow popup;

	PopupCancelClickListener(SharePopupWindow SharePopupWindow) {
		this.popup = SharePopupWindow;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		Utils.isYinLianPay = false;
	}
}
