/*
 * Queues message 1092 to the beneficiary screen's handler so it applies the selection, then closes
 * the dialog.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPLookBeneficiary;

public class ConfirmClickListener implements View.OnClickListener {
	final LPLookBeneficiary beneficiary;

	public ConfirmClickListener(LPLookBeneficiary beneficiary) {
		this.beneficiary = beneficiary;
	}

	@Override
	public void onClick(View v) {
		LPLookBeneficiary.getHandler(beneficiary).sendEmptyMessage(1092);
		beneficiary.dialog.dismiss();
	}
}
