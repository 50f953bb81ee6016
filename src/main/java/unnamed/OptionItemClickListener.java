/*
 * Handles a tap on a row of the option list: selects that row's position in the owning
 * OptionPicker and closes its option dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class OptionItemClickListener implements  AdapterView.OnItemClickListener {
	final OptionPicker owner;

	OptionItemClickListener(OptionPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//选择当前索引
		owner.selectOption(position);
		owner.optionDialog.dismiss();
	}
}
