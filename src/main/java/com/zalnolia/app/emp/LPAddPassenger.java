/*
 * Builds a full-screen passenger picker: a list of passenger rows, a header with an add entry and
 * an empty-list hint, a footer with confirm and delete buttons, and a title bar with a back
 * button. The constructor copies the given items and their select flags into passengerList and the
 * parallel selectStates. PassengerAdapter draws each row from these and marks a row whenever its
 * own flag is "1". The listeners built at the end receive this view, and the private handler is
 * reached only through getHandler. deleteSelected and confirmSelection push their result to the
 * first LPpassengers in Component.VWIDGETARRAY, and confirmSelection only reaches that step once
 * setOldBrother has been called.
 */
package com.zalnolia.app.emp;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPMastervolume;
import com.jaldevel.tools.ui.LPPassengeritem;
import com.jaldevel.tools.ui.LPpassengers;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AddPassengerListener;
import unnamed.AppGlobals;
import unnamed.ClosePassengersListener;
import unnamed.ConfirmPassengersListener;
import unnamed.DeletePassengersListener;
import unnamed.EditPassengerClickListener;
import unnamed.PassengerHandler;
import unnamed.PassengerItemClickListener;

public class LPAddPassenger extends LinearLayout {
	public PassengerAdapter adapter;
	public BaseView baseView;
	ListView listView;
	public int selectedIndex = 0;
	public int maxCount = 0;
	public String type;
	public String name;
	public String code;
	public String date;
	public ArrayList<LPPassengeritem> passengerList;
	public ArrayList<String> selectedIds;
	TextView titleText;
	public Dialog dialog;
	public String reply;
	public Context context;
	/**
	 * Text put into the header hint whenever the list is found empty.
	 */
	public String emptyMessage;
	/**
	 * One "1" or "0" flag per passengerList entry at the same index; getView draws each row's
	 * checkmark straight from it.
	 */
	public ArrayList<String> selectStates;

	Button sureButton; // 确定按钮
	Button deleteButton; // 删除按钮
	LinearLayout addPassengerLayout;
	ImageButton leftButton; // 左边按钮
	ImageButton rightButton; // 右边按钮
	TextView emptyHintText; // 列表为空时提示文案
	ImageView emptyLine; // 空白界面线
	private RelativeLayout titleBar;
	public String idsToDelete = "";
	public int mode = 0;
	/**
	 * Bound to the main looper so its messages run on the UI thread; other classes reach it
	 * through getHandler.
	 */
	private Handler handler = new PassengerHandler(this, Looper.getMainLooper());

	/**
	 * Used by layout inflation; it fills none of the lists or views, so only handler and the field
	 * defaults exist afterwards.
	 */
	public LPAddPassenger(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPAddPassenger(Context context,
			ArrayList<LPPassengeritem> passengerList, String type,
			String name, String code, String date, String emptyMessage) {
		super(context);
		// The context must be a BaseView, because it is cast here and later used as the Context
		// for inflating rows.
		this.baseView = (BaseView) context;
		this.context = context;
		this.type = type;
		this.name = name;
		this.code = code;
		this.date = date;
		this.emptyMessage = emptyMessage;// 没有乘机人时显示相应的错误信息

		// Items are copied into a new list, so deletions here leave the caller's list intact while
		// the item objects themselves are shared.
		this.passengerList = new ArrayList<LPPassengeritem>();
		selectStates = new ArrayList<String>();
		for (int i = 0; i < passengerList.size(); i++) {
			this.passengerList.add(passengerList.get(i));
			// Unlike the contact picker, no single selected index is derived, and each flag is
			// kept exactly as given.
			selectStates.add(passengerList.get(i).select);
		}

		LinearLayout contentView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.add_passenger_view, null);
		listView = (ListView) contentView.findViewById(R.id.add_passenger_listview);

		LinearLayout headerView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.listview_header, null);
		addPassengerLayout = (LinearLayout) headerView
				.findViewById(R.id.add_passenger_linear);
		emptyHintText = (TextView) headerView
				.findViewById(R.id.isneedpax_txt);
		emptyLine = (ImageView) headerView.findViewById(R.id.empty_line);

		LinearLayout foootLL = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.passenger_listfoot, null);
		sureButton = (Button) foootLL.findViewById(R.id.but_sure);
		deleteButton = (Button) foootLL.findViewById(R.id.but_delete);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppGlobals.buttonHeight, 1);
		sureButton.setLayoutParams(btnParams);
		deleteButton.setLayoutParams(btnParams);
		// The margins scale with density and apply to both buttons through the shared params.
		btnParams.setMargins((int) (Utils.density * 20),
				(int) (Utils.density * 20), (int) (Utils.density * 20), 0);

		// Header and footer are added as non-selectable before setAdapter, and ListView item-click
		// positions count the header, so they sit one above the passengerList index.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(foootLL, null, false);
		this.addView(contentView);

		// Only the empty case is handled here; with rows present, the hint and line stay as the
		// layout inflated them.
		if (this.passengerList != null && this.passengerList.size() < 1) {// 列表数据为空时的情况
			emptyHintText.setVisibility(View.VISIBLE);
			emptyLine.setVisibility(View.VISIBLE);
			emptyHintText.setText(this.emptyMessage);
		}

		if (this.passengerList != null) {
			adapter = new PassengerAdapter(this.baseView);
			listView.setAdapter(adapter);
		}

		titleText = (TextView) contentView.findViewById(R.id.btnTitle);
		leftButton = (ImageButton) contentView.findViewById(R.id.left);
		rightButton = (ImageButton) contentView.findViewById(R.id.right);
		titleText.getPaint().setTextSize(AppGlobals.titleTextSize);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		// The rule and margin added after setLayoutParams still take effect, as the button keeps
		// this params object.
		leftButton.setLayoutParams(params);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins((int) (10 * Utils.density), 0, 0, 0);
		RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(rightparams);
		rightparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightparams.setMargins(0, 0, (int) (10 * Utils.density), 0);
		// Found only because contentView was already added to this view.
		titleBar = (RelativeLayout) this.findViewById(R.id.rlTitle);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AppGlobals.titleBarHeight));
		rightButton.setVisibility(View.GONE);

		titleText.setText("选择乘机人");
		// Each listener gets this view, and AddPassengerListener also gets the context.
		leftButton.setOnClickListener(new ClosePassengersListener(this));
		listView.setOnItemClickListener(new PassengerItemClickListener(this));
		addPassengerLayout.setOnClickListener(new AddPassengerListener(this,
				context));
		sureButton.setOnClickListener(new ConfirmPassengersListener(this));
		deleteButton.setOnClickListener(new DeletePassengersListener(this));
	}

	/**
	 * Lets other classes post to the handler while the field itself stays private.
	 */
	public static Handler getHandler(LPAddPassenger object) {
		return object.handler;
	}

	public class PassengerAdapter extends BaseAdapter {
		private BaseView view;

		public PassengerAdapter(BaseView view) {
			this.view = view;
		}

		// 供外部监听器获取外部类实例
		public LPAddPassenger getOuter() {
			return LPAddPassenger.this;
		}

		@Override
		public int getCount() {
			return LPAddPassenger.this.passengerList.size();
		}

		@Override
		public Object getItem(int position) {
			return LPAddPassenger.this.passengerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so the lookups below run
			// only on first inflation.
			if (convertView == null) {
				LayoutInflater factory = LayoutInflater.from(view);
				convertView = factory.inflate(R.layout.add_passenger_listitem,
						null);
				holder = new ViewHolder();
				holder.clickArea = (LinearLayout) convertView
						.findViewById(R.id.rel_click);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.add_passengeritem_name);
				holder.selectIcon = (ImageView) convertView
						.findViewById(R.id.isselect);
				holder.typeText = (TextView) convertView
						.findViewById(R.id.add_passengeritem_type);
				holder.idNoText = (TextView) convertView
						.findViewById(R.id.add_passengeritem_idno);
				holder.editIcon = (ImageView) convertView
						.findViewById(R.id.add_passengeritem_edit);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(passengerList.get(position).namecn);
			String type = "";
			// Maps the idtype code to a label: "ID" to 其它, "PP" to 护照, "NI" to 身份证; any other code
			// leaves the type text empty, and idtype must not be null.
			if (passengerList.get(position).idtype.equals("ID")) {
				type = "其它";
			} else if (passengerList.get(position).idtype.equals("PP")) {
				type = "护照";
			} else if (passengerList.get(position).idtype.equals("NI")) {
				type = "身份证";
			}

			holder.typeText.setText(type);
			holder.idNoText.setText(passengerList.get(position).idno);

			// Each row's mark follows its own flag, so several rows can show as selected at once.
			if (!selectStates.get(position).equals("1")) {
				holder.selectIcon.setBackgroundResource(R.drawable.unselect);
			} else {
				holder.selectIcon.setBackgroundResource(R.drawable.select);
			}

			// getView runs only for existing rows, so the list is non-empty here and this branch
			// hides the hint and line shown for an empty list.
			if (passengerList != null && passengerList.size() < 1) {
				emptyHintText.setVisibility(View.VISIBLE);
				emptyLine.setVisibility(View.VISIBLE);
				emptyHintText.setText(emptyMessage);
			} else {
				emptyHintText.setVisibility(View.GONE);
				emptyLine.setVisibility(View.GONE);
			}

			// A fresh listener is attached on every bind because a recycled row may now show a
			// different position.
			holder.editIcon.setOnClickListener(new EditPassengerClickListener(
					this, position));

			return convertView;
		}
	}

	/**
	 * Caches one row's child views so getView can refill a recycled row without new lookups.
	 */
	static class ViewHolder { // 常旅客
		ImageView selectIcon;
		LinearLayout clickArea;
		TextView nameText;
		TextView typeText;
		TextView idNoText;
		ImageView editIcon;
	}

	/**
	 * Removes every item whose own select field is "1" along with its flag; for flags 1,1,0 the
	 * step-back keeps i at 0, so both leading items go and only the third remains.
	 */
	public void deleteSelected() {
		for (int i = 0; i < this.passengerList.size(); i++) {
			if (this.passengerList.get(i).select.equals("1")) {
				this.selectStates.remove(i);
				this.passengerList.remove(i);
				i--;
			}
		}

		// The hint is only shown here; when rows remain it keeps whatever visibility it had.
		if (this.passengerList.size() < 1) {
			emptyHintText.setVisibility(View.VISIBLE);
			emptyLine.setVisibility(View.VISIBLE);
			emptyHintText.setText(this.emptyMessage);
		}

		// The first LPpassengers in the registry takes this very list as list1 and then gets
		// messages 546 and 1094.
		ArrayList local = Component.VWIDGETARRAY;
		for (int i = 0; i < local.size(); i++) {
			Object component = local.get(i);
			if (component instanceof LPpassengers) {
				LPpassengers localEBIControl = (LPpassengers) component;
				localEBIControl.list1 = this.passengerList;
				localEBIControl.handler.sendEmptyMessage(546);
				localEBIControl.handler.sendEmptyMessage(1094);
				break;
			}
		}
		adapter.notifyDataSetChanged();

	}

	public void confirmSelection() {
		int count = 0;
		// Writes each flag back into the item at the same index, so passengerList must be at least
		// as long as selectStates.
		for (int i = 0; i < this.selectStates.size(); i++) {
			this.passengerList.get(i).select=this.selectStates.get(i);
			if (this.selectStates.get(i).equals("1")) {
				count++;
			}
		}

		// oldBrother is null until setOldBrother is called, and then the instanceof check fails
		// and only the flag copy has happened.
		View oldView = getOldBrother();
		if (oldView instanceof LPpassengers.MyEBIControl) {
			LPpassengers.MyEBIControl myControl = (LPpassengers.MyEBIControl) oldView;
			try {
				myControl.composited().removeView(
						myControl.composited());
				// The first LPpassengers gets messages 546 and 1094 and keeps its current list1,
				// then the first LPMastervolume gets message 1094.
				ArrayList local = Component.VWIDGETARRAY;
				for (int i = 0; i < local.size(); i++) {
					Object component = local.get(i);
					if (component instanceof LPpassengers) {
						LPpassengers localEBIControl = (LPpassengers) component;
						localEBIControl.handler.sendEmptyMessage(546);
						localEBIControl.handler.sendEmptyMessage(1094);
						break;
					}
				}

				for (int i = 0; i < local.size(); i++) {
					Object component = local.get(i);
					if (component instanceof LPMastervolume) {
						LPMastervolume localEBIControl = (LPMastervolume) component;
						localEBIControl.handler.sendEmptyMessage(1094);
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			myControl.invalidate();
		}

	}

	private View oldBrother;

	private View getOldBrother() {
		return oldBrother;
	}

	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}
}
