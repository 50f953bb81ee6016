/*
 * Closes the beneficiary screen's dialog when the attached view is clicked, and does nothing if
 * that dialog is null.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPLookBeneficiary;

public class BackClickListener implements View.OnClickListener {
	final LPLookBeneficiary beneficiary;

	public BackClickListener(LPLookBeneficiary beneficiary) {
		this.beneficiary = beneficiary;
	}

	@Override
	public void onClick(View v) {
		if (beneficiary.dialog != null) {
			beneficiary.dialog.dismiss();
		}
	}
}
