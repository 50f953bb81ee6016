/*
 * Toggles the tapped row's flag in selectFlags between "1" and "0", then tells the adapter to
 * redraw the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalnolia.app.emp.LPLookBeneficiary;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	final LPLookBeneficiary beneficiary;

	public ItemClickListener(LPLookBeneficiary beneficiary) {
		this.beneficiary = beneficiary;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any value other than "1" becomes "1". selectFlags must have an entry at position.
		if (beneficiary.selectFlags.get(position).equals("1")) {
			beneficiary.selectFlags.set(position, "0");
		} else {
			beneficiary.selectFlags.set(position, "1");
		}
		beneficiary.adapter.notifyDataSetChanged();
	}
}
