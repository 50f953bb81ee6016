/*
 * Password keyboard shown as a popup: it builds rows of key buttons from a fixed character set,
 * plus a delete and a done button. Each key press appends its button to buttonlist, up to max_.
 * The owner's field is then rewritten with one "*" per entry, so the typed characters live only as
 * the labels of the buttons in buttonlist.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 密码框的自定义键盘。"num"为数字键盘，"abc"为字母加数字键盘。按下的键依次记在buttonlist中，
 * 密码框只显示同样个数的"*"。
 */
public class LPKeyboardView extends PopupWindow {
	/**
	 * With ten keys per row, "num" fills one row and the 36 "abc" keys give rows of 10, 10, 10 and
	 * 6.
	 */
	private static final int KEYS_PER_ROW = 10;
	/** 已输入的键，按输入顺序 */
	public final ArrayList<LPKeyboardButton> buttonlist = new ArrayList<LPKeyboardButton>();
	private final LPPasswordText owner_;
	/**
	 * Zero or less means the input has no length limit.
	 */
	private final int max_;

	public LPKeyboardView(Context context, String type, LPPasswordText owner, int max, int style) {
		super(context);
		owner_ = owner;
		max_ = max;
		// Style 0 keeps the popup's default animation.
		if (style != 0) {
			setAnimationStyle(style);
		}
		// Any type other than "num" gets the letters-and-digits board.
		String keys = "num".equals(type) ? "1234567890" : "1234567890qwertyuiopasdfghjklzxcvbnm";
		LinearLayout board = new LinearLayout(context);
		board.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < keys.length(); i++) {
			if (i % KEYS_PER_ROW == 0) {
				row = new LinearLayout(context);
				board.addView(row);
			}
			final LPKeyboardButton key = new LPKeyboardButton(context, String.valueOf(keys.charAt(i)));
			key.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (max_ <= 0 || buttonlist.size() < max_) {
						buttonlist.add(key);
						showInput();
					}
				}
			});
			// Zero width with weight 1 shares each row evenly, so each of the six keys in the
			// short row is wider than a key in a full row.
			row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		LinearLayout last = new LinearLayout(context);
		Button delete = new Button(context);
		delete.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!buttonlist.isEmpty()) {
					// Removes the most recently typed key; when nothing has been typed, the press
					// does nothing.
					buttonlist.remove(buttonlist.size() - 1);
					showInput();
				}
			}
		});
		Button done = new Button(context);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only closes the popup; buttonlist keeps what was typed.
				dismiss();
			}
		});
		last.addView(delete, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		last.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		board.addView(last);
		setContentView(board);
	}

	/** 密码框显示与输入等长的掩码 */
	private void showInput() {
		// Three typed keys give "***"; the owner's view is cast to EditText.
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < buttonlist.size(); i++) {
			mask.append('*');
		}
		((EditText) owner_.realView_).setText(mask);
	}
}
