/*
 * Dispatches taps on buttons and table rows to actions: closing the app, posting forms, dialing,
 * opening an SMS composer, following links, showing alerts and swapping in local layouts. Button
 * taps branch first on the button's name, then on its type, and plain "button" types go to
 * disposeNormalButton, which branches on buttonAction_ or, without one, on accessory_, url and
 * href. Navigation goes through jumpToView, which can save the current page on the content stack.
 * On confirm, switchScreen pops that page, rebuilds the table named by the open layout's
 * parentTable_ (set in disposeNormalButton before the jump), and returns to it. Table taps route
 * on the scheme prefix of the touched row's accessory string.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class GeneralController {

	/**
	 * 监听所有的button事件
	 * 
	 * @param component
	 *            button控件
	 */
	public static boolean disposeButtonEvent(View component, final BaseView bv) {

		// The cast assumes an LPButton; any other view throws ClassCastException here before any
		// branch runs.
		LPButton lpbtn = (LPButton) component;
		String name = lpbtn.attrName_;
		final String latitude_ = lpbtn.latitude_;

		// The name is tested before buttonType_, so "ewp_close_app" exits whatever the button's
		// type.
		if (name != null && name.equalsIgnoreCase("ewp_close_app")) {

			LPUtils.exitSystem(bv);

		} else if (lpbtn.buttonType_.equalsIgnoreCase("button")) {
			try {
				// Only "button" types reach this block; any exception in it is logged and
				// swallowed, so the method still returns true.
				if (lpbtn.attrName_ != null
						&& lpbtn.attrName_.equals("ewp_relogin")) {
					// Relogin posts the enclosing form just as the final fallback does; a button
					// outside any form does nothing.
					FormAction faction = bv.getFormByComponent(component);
					if (faction != null) {
						faction.PostForm((LPButton) component, bv);

					}

				} 
				else if(lpbtn.savePhoto == true)
				{
					// 保存照片的按钮在此不处理
				}
				else {

					disposeNormalButton(bv, lpbtn);

				}
			} catch (Exception e) {
				LPUtils.printException(e);
			}

		} else if (lpbtn.buttonType_.equalsIgnoreCase("submit")
				&& (lpbtn.click_ != null && lpbtn.click_
						.equalsIgnoreCase("no"))) {

			// onclick="no" 的提交按钮不做处理

		}
		// 点击拨号按钮，直接拨号。他的type_为submit
		else if (lpbtn.buttonType_.equalsIgnoreCase("submit")
				&& lpbtn.phoneNumber_ != null) {

			// Reached only for submit buttons whose click_ is not "no"; the CALL action places the
			// call at once rather than opening the dialer.
			Uri uri = Uri.parse("tel:" + lpbtn.phoneNumber_);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.CALL");
			intent.setData(uri);
			bv.startActivity(intent);

		}
		// 短信事件
		else if (lpbtn.buttonType_.equalsIgnoreCase("submit")
				&& lpbtn.sendMsgNumber_ != null) {

			String number = lpbtn.sendMsgNumber_;

			// ACTION_SENDTO with smsto: opens a composer addressed to the number; the user still
			// sends the message.
			Uri uriMMS = Uri.parse("smsto:" + number);
			Intent intentMMS = new Intent(Intent.ACTION_SENDTO, uriMMS);
			bv.startActivity(intentMMS);

		} else {
			// Every other type, and submit buttons without click_="no", a phone number or an SMS
			// number, post the enclosing form.
			FormAction faction = bv.getFormByComponent(component);
			if (faction != null) {
				faction.PostForm((LPButton) component, bv);

			}
		}
		// Every path that finishes reports the tap as handled.
		return true;
	}
	
	/**
	 * The local layout is built from accessory_ first and tied to the table in the button's div,
	 * so that switchScreen can later find which table to rewrite; exceptions from the helpers
	 * propagate to disposeButtonEvent.
	 */
	protected static void disposeNormalButton(final BaseView bv,
			final LPButton lpbtn) throws Exception {

		if (bv == null || lpbtn == null) {
			return;
		}

		LPTabBar.ContentLayout layout = bv.createLocalLayout(lpbtn.accessory_,
				bv);

		if (layout != null) {
			LPTable table = BaseView.searchTableInSameDiv(lpbtn);
			layout.parentTable_ = table;
		}

		// Without buttonAction_ the priority is accessory_, then a confirmed url, then href; only
		// the first present one is used.
		if (lpbtn.buttonAction_ == null) {

			if (lpbtn.accessory_ != null) {
				if (layout != null) {
					jumpToView(bv, layout, true);
					// Marks that a selection layout is open; switchScreen clears it once the
					// content stack is empty.
					bv.isInCeAirCjrLxrDiv_ = true;
					return;

				} else {
					// accessory_ produced no local layout, so it is followed as an ordinary link.
					LPUtils.printOutToConsole("lpbtn.accessory_ == "
							+ lpbtn.accessory_ + "");
					bv.dealWithLink(lpbtn.accessory_, bv);
				}
			}

			else if (LPButton.cancel == true && lpbtn.url != null) {
				// 确认后再跳转到url
				AlertDialog.Builder alertbox2 = new AlertDialog.Builder(bv)
						.setTitle("温馨提示")
						.setMessage(lpbtn.alart_)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

										// Only 确定 follows lpbtn.url; the branch tests the static
										// LPButton.cancel, shared by all buttons, rather than a
										// field of this button.
										bv.dealWithLink(lpbtn.url, bv);
										dialog.cancel();
									}
								})

						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});

				AlertDialog dialog2 = alertbox2.create();
				dialog2.show();
			}

			else

			if (lpbtn.href != null) {
				bv.dealWithLink(lpbtn.href, bv);
			}

		} else if (lpbtn.buttonAction_.equalsIgnoreCase("add")) {

			disposeBtnActAdd(bv, lpbtn.accessory_, layout);

		} else if (lpbtn.buttonAction_.equalsIgnoreCase("del")) {

			disposeBtnActDel(bv, lpbtn.accessory_, layout);

		} else if (lpbtn.buttonAction_.equalsIgnoreCase("confirm")) {

			// confirm turns the rows picked in the open selection layout into the new contents of
			// its parent table.
			switchScreen(bv, lpbtn);

		} else if (lpbtn.buttonAction_.equalsIgnoreCase("update")) {

			updateTable(bv, lpbtn);

		}

	}

	private static void disposeBtnActAdd(BaseView bv, String accessory,
			LPTabBar.ContentLayout layout) {

		if (bv == null || accessory == null
				|| !accessory.startsWith("cusv_add://")) {
			return;
		}

		jumpToView(bv, layout, true);
	}

	// 删除操作不做处理
	private static void disposeBtnActDel(BaseView bv, String accessory,
			LPTabBar.ContentLayout layout) {

	}

	// 实现切换屏幕功能---cjr
	private static void switchScreen(BaseView bv, Component cmp)
			throws Exception {

		if (cmp == null || bv == null) {
			return;
		}

		// This pop is undone by pushContentStack when nothing is picked, leaving the stack as it
		// was.
		View backView = bv.popContentStack();
		if (backView == null) {
			return;
		}

		// The view still shown is the selection layout, whose parentTable_ names the table to
		// replace.
		View currentView = bv.tabBar_.getContentLayout();
		if (currentView == null
				|| !(currentView instanceof LPTabBar.ContentLayout)) {
			return;
		}

		LPTable parentTable = ((LPTabBar.ContentLayout) currentView).parentTable_;

		// The first cell of the old table is the template from which createCell builds each new
		// row.
		LPTable.Cell oldCell = parentTable.cells_.elementAt(0);
		ArrayList<LPTable.Cell> neoCells = new ArrayList<LPTable.Cell>();
		LPTable.Cell cell = null;

		Component c = null;
		int row = 0;
		String hiddenValue = "";
		String hiddenCJR = "";
		String hiddenLXR = "";
		String hiddenMAIL = "";

		// Inside a table, only components on cmp's row are read and all count as picked; otherwise
		// every view of the table in the same div is scanned and only checked ones count.
		LPTable currentTable = LPTable.findTable(cmp.getLPView());
		boolean isCheckOne = true;
		ArrayList<Component> views = null;

		if (currentTable != null) {
			isCheckOne = true;
		} else {
			isCheckOne = false;
			currentTable = BaseView.searchTableInSameDiv(cmp.getLPView());
		}

		if (isCheckOne) {
			views = LPTable.findSameRowComponents(currentTable, cmp);
		} else {
			views = currentTable.getAllViews();
		}

		for (int i = 0; i < views.size(); i++) {

			c = views.get(i);
			if (c == null) {
				continue;
			}

			if (c instanceof LPCheckBox) {
				LPCheckBox lpcb = (LPCheckBox) c;

				// Example: checked boxes named "cjr" with values "1" and "2" give hiddenValue
				// "cjr=1&cjr=2&" and hiddenCJR "1,2,".
				if (lpcb.backValue_ != null && (isCheckOne || lpcb.isChecked())) {
					String backValue = lpcb.backValue_;

					cell = LPTable.createCell(backValue, oldCell, bv, row, 0);
					if (cell != null) {
						neoCells.add(cell);
						// row advances only when a cell was created, so new rows are numbered 0,
						// 1, 2 without gaps.
						row++;

						hiddenValue = hiddenValue.concat(lpcb.attrName_)
								.concat("=")
								.concat(lpcb.attrValue_)
								.concat("&");
						hiddenCJR = hiddenCJR.concat(lpcb.attrValue_).concat(",");
					}
				}

			} else if (c instanceof LPRadio) {

				LPRadio lpcb = (LPRadio) c;

				if (lpcb.backValue_ != null && (isCheckOne || lpcb.isChecked())) {
					String backValue = lpcb.backValue_;

					cell = LPTable.createCell(backValue, oldCell, bv, row, 0);
					if (cell != null) {
						neoCells.add(cell);
						row++;

						hiddenValue = hiddenValue.concat(
								lpcb.attrName_).concat("=")
								.concat(lpcb.attrValue_)
								.concat("&");

						// Radios named addressId feed hiddenMAIL and all other radios hiddenLXR;
						// checkboxes feed only hiddenCJR.
						if (lpcb.attrName_ != null && lpcb.attrName_.equalsIgnoreCase("addressId")) {
							hiddenMAIL = hiddenMAIL.concat(lpcb.attrValue_).concat(",");
						} else {
							hiddenLXR = hiddenLXR.concat(lpcb.attrValue_).concat(",");
						}
					}
				}

			}

		}

		// Drops the one trailing comma, so "1,2," becomes "1,2"; an empty list stays empty.
		if (hiddenCJR != null && hiddenCJR.endsWith(",")) {
			hiddenCJR = hiddenCJR.substring(0, hiddenCJR.length() - 1);
		}
		if (hiddenLXR != null && hiddenLXR.endsWith(",")) {
			hiddenLXR = hiddenLXR.substring(0, hiddenLXR.length() - 1);
		}
		if (hiddenMAIL != null && hiddenMAIL.endsWith(",")) {
			hiddenMAIL = hiddenMAIL.substring(0, hiddenMAIL.length() - 1);
		}

		bv.hiddenCJR = LPUtils.getTheString(bv.hiddenCJR, hiddenCJR);
		bv.hiddenLXR = LPUtils.getTheString(bv.hiddenLXR, hiddenLXR);
		bv.hiddenMAIL = LPUtils.getTheString(bv.hiddenMAIL, hiddenMAIL);

		FormAction fa = bv.getFormByComponent(parentTable);
		// hiddenValue reaches the form before the empty check below, so hidden_ is updated even
		// when nothing was picked.
		fa.hidden_ = LPUtils.replaceString(fa.hidden_, hiddenValue);

		if (neoCells.size() < 1) {
			// With no rows picked, the user is alerted and the popped page is pushed back so the
			// selection layout stays open.
			BaseView.mid_.alert(bv,
					bv.getString(R.string.alert_select_cjr), false);
			bv.pushContentStack(backView);
			return;
		}

		// The new table copies the old one's attributes and style, takes the new cells and then
		// replaces the old one at the same child index, keeping layout order.
		LPTable neotable = new LPTable(bv);
		neotable.copyAttribute(parentTable); // 复制属性

		Iterator<LPTable.Cell> it = neoCells.iterator();
		while (it.hasNext()) {
			cell = it.next();
			if (cell != null) {
				neotable.addCell(cell);

			}
		}
		neotable.setCssStyle(parentTable.cssStyle_); // 复制style
		neotable.mould();

		ViewGroup vg = (ViewGroup) parentTable.getParent();
		int index = vg.indexOfChild(parentTable);
		vg.removeViewAt(index);
		vg.addView(neotable, index);
		// A failure to re-mould the parent is only logged, so the jump back still happens.
		try {
			((Component) vg).mould();
		} catch (Exception e) {
			LPUtils.printException(e);
		}

		// false stops the selection layout from being saved again on the way back.
		jumpToView(bv, backView, false);

		// The form's item list gets the new table at the old table's position, so later posts read
		// the picked rows.
		int indexInForm = fa.itemV_.indexOf(parentTable);
		fa.itemV_.remove(indexInForm);
		fa.itemV_.insertElementAt(neotable, indexInForm);
		
		if(bv.isContentStackEmpty())
		{
			bv.isInCeAirCjrLxrDiv_ = false;
		}

	}

	/**
	 * table更新功能
	 */
	private static void updateTable(BaseView bv, LPButton lpbtn) {

		LPTable table = null;
		// Removes the first tab-bar child that is an LPTable with the button's tag; isUpdateTable_
		// holds its index only while removeContentChild runs and is -1 afterwards.
		int elementCount = bv.tabBar_.getContentChildCount();

		for (int i = 0; i < elementCount; i++) {
			View view = bv.tabBar_.getContentChild(i);

			if (view instanceof LPTable) {
				table = (LPTable) view;
				if (table.getTag().equals(lpbtn.getTag())) {
					LPTable.isUpdateTable_ = i;
					bv.tabBar_.removeContentChild(i);
					break;
				}
			}
		}
		LPTable.isUpdateTable_ = -1;
	}

	/**
	 * 处理所有table监听事件
	 */
	public static boolean disposeTableEvent(View component, final BaseView bv) {

		LPTable table = (LPTable) component;
		String accessory = LPTable.getCurrentAccessory(table);
		// A row without an accessory leaves the tap unhandled.
		if (accessory == null) {
			return false;
		}

		if (accessory.startsWith("cusv_select://")) {
			LPSelect select = LPTable.findSelect(table, accessory);

			// ISRUNNING is a static guard set before the select opens; while it stays true,
			// further cusv_select taps are ignored.
			if (select != null && LPSelect.ISRUNNING == false) {
				LPSelect.ISRUNNING = true;
				LPSelect.TouchWidthAccessory(bv, select,
						accessory);
			}

		} else if (accessory.startsWith("inclu_select://")) {

			String selectName = accessory.substring("inclu_select://".length());

			if (selectName != null && selectName.equalsIgnoreCase("date")) {// 日历的inclu_select特殊处理
				LPTable.findDate(table, selectName);

			} else {
				LPSelect select = LPTable.findSelect(table, selectName);
				if (select != null) {
					// 23 is KeyEvent.KEYCODE_DPAD_CENTER and action 0 is ACTION_DOWN, so the
					// focused select reacts as to a center press.
					int keyCode = 23;
					KeyEvent event = new KeyEvent(0, keyCode);
					select.requestFocus();
					select.onKeyDown(keyCode, event);

				}
			}

		} else if (accessory.startsWith("inclu_date://")) {

			String lpDvName = accessory.substring("inclu_date://".length());

			LPDateField lpDv = LPTable.findDate(table, lpDvName);

			if (lpDv != null) {

				int keyCode = 23;
				KeyEvent event = new KeyEvent(0, keyCode);
				lpDv.requestFocus();
				lpDv.onKeyDown(keyCode, event);

			}

		} else if (accessory.startsWith("name://")) {

			LPTabBar.ContentLayout layout = bv.createLocalLayout(accessory, bv);
			if (layout != null) {
				jumpToView(bv, layout, true);
			}

		} else if (accessory.startsWith("inclu_radio://")) {

			String radioName = accessory.substring("inclu_radio://".length());
			LPRadio lpra = LPTable.findRadio(table, radioName);
			if (lpra != null) {

				// 取消日期单选的选中状态
				if (bv.radioDate1_ != null) {
					// Both date radios are unchecked before the target radio receives the center
					// key.
					bv.radioDate1_.setCheckedManually(false);
				}
				if (bv.radioDate2_ != null) {
					bv.radioDate2_.setCheckedManually(false);
				}

				int keyCode = 23;
				KeyEvent event = new KeyEvent(0, keyCode);
				lpra.requestFocus();
				lpra.keyGameAction(keyCode);

			}

		} else if (accessory.startsWith("alert://")) {
			alert(bv, accessory);
		}
		else {

			// Any other scheme goes to the general link handler.
			bv.dealWithLink(accessory, bv);
		}

		return true;
	}

	/** Shows the text of an alert:// link (a row's, or a link's through LPMid.dialWeb) with 确定. */
	static void alert(BaseView bv, String accessory) {
		// 框出文字
		AlertDialog.Builder ad = new AlertDialog.Builder(bv);
		String temp = accessory.substring("alert://".length());
		// 文字太短时补充空格
		if (temp.length() < 15) {
			// Texts under 15 characters get eight spaces appended, e.g. a 3-character message
			// becomes 11 characters.
			temp = temp.concat("        ");
		}
		// The empty listener still closes the dialog, since AlertDialog dismisses itself on a
		// button press.
		ad.setMessage(temp).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		// Nothing is shown once the activity is finishing.
		if (!bv.isFinishing()) {
			ad.show();
		}
	}

	/**
	 * 页面切换跳转
	 * 
	 * @param bv
	 *            BaseView
	 * @param destView
	 *            View 页面
	 * @param restoreCurrentLayout
	 *            是否需要将当前布局保存，以便需要时可以返回
	 */
	public static void jumpToView(final BaseView bv, View destView,
			boolean restoreCurrentLayout) {

		if (bv != null) {

			// switchScreen passes false when returning, so the page it popped is not saved a
			// second time.
			bv.resetMiddlePanel(destView, restoreCurrentLayout);

			// 当前页面是登录页面？
			if (bv instanceof LPLoginView) {
				// 设置左panel
				bv.setLeftMenuMode(3);
				if (BaseView.leftMenuText_ != null) {
					bv.titleBar_.alabHideButtonLeft(false);
				}
			}
			bv.refresh();

			// 延时重新调整控件布局
			final Timer timer = new Timer();
			// The task runs once on the Timer's own background thread 300 ms later and cancels the
			// timer so that thread ends.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					LPUtils.settleComponets(bv);
					timer.cancel();
				}
			}, 300);
			bv.refresh();
		}

	}

}
