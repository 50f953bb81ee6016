/*
 * Dialog click callback that passes the clicked item index to OptionPicker.selectOption, updating
 * the label and the related summary text.
 */
package unnamed;

import android.content.DialogInterface;

final class SelectListener implements DialogInterface.OnClickListener {
	final OptionPicker owner;

	SelectListener(OptionPicker owner) {
		this.owner = owner;
	}

	/**
	 * @param dialog 对话框
	 * @param which 点击的选项索引
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.selectOption(which);
	}
}
