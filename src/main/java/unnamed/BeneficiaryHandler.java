/*
 * Runs the beneficiary selection on the looper given at construction when message code 1092
 * arrives. ConfirmClickListener sends that code, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.LPLookBeneficiary;

public class BeneficiaryHandler extends Handler{
	final LPLookBeneficiary beneficiary;
	
	public BeneficiaryHandler(LPLookBeneficiary beneficiary, Looper looper) {
		super(looper);
		this.beneficiary = beneficiary;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1092) {
			beneficiary.applySelection();
		} 
	}	
}
