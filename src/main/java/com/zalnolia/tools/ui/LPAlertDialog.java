package com.zalnolia.tools.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.jaldevel.tools.ui.LPSelect;

public class LPAlertDialog extends Dialog {

	protected LPAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/** A dialog showing view as its content. */
	public LPAlertDialog(Context context, int theme, View view) {
		super(context, theme);
		setContentView(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears LPSelect.ISPOPING only while the dialog is showing. The key still goes to
		// Dialog's own handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.isShowing()) {
				LPSelect.ISPOPING = false;
			}
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
