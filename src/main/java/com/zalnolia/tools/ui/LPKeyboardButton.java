/*
 * A plain Button whose label is set once, from the constructor's text.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.widget.Button;

/**
 * 自定义键盘上的一个键，其文字即输入的字符。
 */
public class LPKeyboardButton extends Button {
	public LPKeyboardButton(Context context, String text) {
		super(context);
		setText(text);
	}
}
