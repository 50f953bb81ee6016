package com.valdato.android.mapsdk.bussiness.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Popups of the shop screens. */
public class PopupWindowsUtils {

	/** Told which row was picked; the last index, items.length, is the cancel row. */
	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static PopupWindow showListAlert(Context context, View parent, String title, String[] items,
			String exit, OnAlertSelectId alertDo) {
		return showListAlert(context, parent, title, items, exit, alertDo, null);
	}

	/**
	 * A list at the bottom of parent: title, one row per item, and a cancel row (text exit, or
	 * "取消"). A click tells alertDo the row; the caller closes the popup.
	 */
	public static PopupWindow showListAlert(Context context, View parent, String title, String[] items,
			String exit, final OnAlertSelectId alertDo, PopupWindow.OnDismissListener dismissListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				ResourceUtil.getLayoutId(context, "palm360_alert_dialog_menu_layout"), null);
		if (title != null)
			addRow(context, layout, "palm360_alert_dialog_menu_list_layout_title", title, null);
		for (int i = 0; i < items.length; i++)
			addRow(context, layout, "palm360_alert_dialog_menu_list_layout", items[i], click(alertDo, i));
		addRow(context, layout, "palm360_alert_dialog_menu_list_layout_cancel", exit == null ? "取消" : exit,
				click(alertDo, items.length));
		PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOnDismissListener(dismissListener);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		return pw;
	}

	private static void addRow(Context context, ViewGroup layout, String layoutName, String text,
			View.OnClickListener l) {
		TextView row = (TextView) LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, layoutName), layout, false);
		row.setText(text);
		if (l != null)
			row.setOnClickListener(l);
		layout.addView(row);
	}

	private static View.OnClickListener click(final OnAlertSelectId alertDo, final int which) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDo.onClick(which);
			}
		};
	}

	/** Shows content below anchor, as wide as the screen; a touch outside closes it. */
	public static PopupWindow getShowAsDropDownPopupWindow(Context context, View content, View anchor) {
		return dropDown(content, anchor, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** The sort-order popup: below anchor, as wide as anchor. */
	public static PopupWindow getShowAsDropDownPopupWindowPX(Context context, View content, View anchor) {
		return dropDown(content, anchor, anchor.getWidth());
	}

	private static PopupWindow dropDown(View content, View anchor, int width) {
		PopupWindow pw = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(anchor);
		return pw;
	}
}
