/*
 * Opens the picker's option dialog on tap, building it on first use via getOptionDialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class PickerClickListener implements View.OnClickListener {
	final OptionPicker owner;

	PickerClickListener(OptionPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog dialog = owner.getOptionDialog();
		dialog.show();		
	}
}
