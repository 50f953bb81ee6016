/*
 * Builds a full-screen contact picker: a list of contact rows, a header with add-contact entries,
 * a footer with confirm and delete buttons, and a title bar with a back button. The constructor
 * copies the given items and their select flags into contactList and the parallel selectStates,
 * and records one selectedIndex. ContactAdapter draws each row from these and rewrites
 * selectStates from selectedIndex as it goes. The click listeners built at the end receive this
 * view and act through its public fields and methods. After a delete or confirm, the first
 * LPContacts found in Component.VWIDGETARRAY is sent handler messages 546 and 1094, and
 * confirmSelection only reaches that step once setOldBrother has been called.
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

import com.jaldevel.tools.ui.LPContacts;
import com.jaldevel.tools.ui.LPContcctItem;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.AddContactListener;
import unnamed.CloseContactsListener;
import unnamed.ConfirmContactsListener;
import unnamed.ContactItemClickListener;
import unnamed.ContactsHandler;
import unnamed.DeleteContactsListener;
import unnamed.EditContactListener;
import unnamed.PickContactListener;
import unnamed.QuickAddContactTask;

public class LPAddContacts extends LinearLayout {
	public ContactAdapter adapter;
	public BaseView baseView;
	ListView listView;
	public String type;
	public String name;
	public String code;
	public ArrayList<LPContcctItem> contactList;
	TextView titleText;
	public Dialog dialog;
	public String reply;
	public Context context;
	/**
	 * Position of the single row drawn as selected, or -1 for none; getView derives every drawn
	 * row's flag from it, so at most one row shows as chosen.
	 */
	public int selectedIndex = -1;
	/**
	 * Holds one "1" or "0" flag per contactList entry at the same index, so both lists must stay
	 * the same length for the delete and confirm code to line up.
	 */
	public ArrayList<String> selectStates;
	/**
	 * Created for every instance, even through the layout-inflation constructor, and bound to the
	 * main looper so its messages are handled on the UI thread.
	 */
	public Handler handler = new ContactsHandler(this, Looper.getMainLooper());
	Button sureButton; // 确定按钮
	Button deleteButton; // 删除按钮
	LinearLayout addContactsLayout; // 新增常用联系人
	ImageView phoneLine;
	LinearLayout addPassengerLayout;
	ImageButton leftButton; // 左边按钮
	ImageButton rightButton; // 右边按钮
	TextView headerText; // 添加联系人文字
	private RelativeLayout titleBar;
	public String idsToDelete = "";

	/**
	 * Used by layout inflation; it fills none of the lists, views or baseView, so only handler and
	 * the field defaults exist afterwards.
	 */
	public LPAddContacts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPAddContacts(Context context,
			ArrayList<LPContcctItem> contactList, String type, String name,
			String code) {
		super(context);
		// The context must be a BaseView, because it is cast here and later used as the Context
		// for inflating list rows.
		this.baseView = (BaseView) context;
		this.context = context;
		this.type = type;
		this.name = name;
		this.code = code;

		// The items are copied into a new list, so removing rows here leaves the caller's list
		// intact, while both lists still hold the same item objects.
		this.contactList = new ArrayList<LPContcctItem>();
		selectStates = new ArrayList<String>();
		for (int i = 0; i < contactList.size(); i++) {
			this.contactList.add(contactList.get(i));
			selectStates.add(contactList.get(i).select);
			// When several items carry "1" the last one wins: for flags 1,0,1 selectedIndex ends
			// as 2, and with none it stays -1.
			if (this.contactList.get(i).select.equals("1")) {
				selectedIndex = i;
			}
		}

		LinearLayout contentView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.add_passenger_view, null);
		listView = (ListView) contentView.findViewById(R.id.add_passenger_listview);

		LinearLayout headerView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.listview_header, null);
		headerText = (TextView) headerView.findViewById(R.id.add_txt);
		addPassengerLayout = (LinearLayout) headerView
				.findViewById(R.id.add_passenger_linear);
		addContactsLayout = (LinearLayout) headerView
				.findViewById(R.id.add_contacts_linear);
		phoneLine = (ImageView) headerView
				.findViewById(R.id.phone_line);
		// The header layout is also used by the passenger picker; here the contact-specific row
		// and its divider are switched on.
		addContactsLayout.setVisibility(View.VISIBLE);
		phoneLine.setVisibility(View.VISIBLE);
		headerText.setText("添加联系人");

		LinearLayout foootLL = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.passenger_listfoot, null);
		sureButton = (Button) foootLL.findViewById(R.id.but_sure);
		deleteButton = (Button) foootLL.findViewById(R.id.but_delete);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppGlobals.buttonHeight, 1);
		sureButton.setLayoutParams(btnParams);
		deleteButton.setLayoutParams(btnParams);
		// Set after setLayoutParams, yet both buttons get these margins because they share this
		// params object. Density is multiplied before the cast: 1.5 gives 30 px.
		btnParams.setMargins((int) (Utils.density * 20),
				(int) (Utils.density * 20), (int) (Utils.density * 20), 0);

		// Header and footer are added as non-selectable before setAdapter, and ListView item-click
		// positions count the header, so they sit one above the contactList index.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(foootLL, null, false);
		this.addView(contentView);

		if (this.contactList != null) {
			adapter = new ContactAdapter(this.baseView);
			listView.setAdapter(adapter);
		}

		// The lookup runs on this view, so it only finds rlTitle after contentView was added above.
		titleBar = (RelativeLayout) this.findViewById(R.id.rlTitle);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AppGlobals.titleBarHeight));
		titleText = (TextView) contentView.findViewById(R.id.btnTitle);
		leftButton = (ImageButton) contentView.findViewById(R.id.left);
		rightButton = (ImageButton) contentView.findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		titleText.getPaint().setTextSize(AppGlobals.titleTextSize);
		// The rule and margin added after setLayoutParams still apply, because the button keeps
		// this same params object.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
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

		titleText.setText("选择联系人");
		// Each listener receives this view so it can reach the lists, selectedIndex and the public
		// methods below.
		leftButton.setOnClickListener(new CloseContactsListener(this));
		addContactsLayout.setOnClickListener(new PickContactListener(this));
		addPassengerLayout.setOnClickListener(new AddContactListener(this));
		sureButton.setOnClickListener(new ConfirmContactsListener(this));
		deleteButton.setOnClickListener(new DeleteContactsListener(this));
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	// 按简单类名查找指定类中声明的内部类
	private Class<?> findInnerClass(String className, String simpleName) {
		try {
			Class<?>[] declaredClasses = Class.forName(className)
					.getDeclaredClasses();
			Class<?> innerClass = null;
			int i = declaredClasses.length;
			for (int j = 0; j < i; j++) {
				innerClass = declaredClasses[j];
				if (innerClass.getSimpleName().equals(simpleName))
					return innerClass;
			}
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads contactList, selectedIndex and selectStates of the enclosing view directly, so changes
	 * to them show once notifyDataSetChanged runs.
	 */
	public class ContactAdapter extends BaseAdapter {
		private BaseView view;

		public ContactAdapter(BaseView view) {
			this.view = view;
		}

		// 供外部监听器获取外部类实例
		public LPAddContacts getOuter() {
			return LPAddContacts.this;
		}

		@Override
		public int getCount() {
			return LPAddContacts.this.contactList.size();
		}

		@Override
		public Object getItem(int position) {
			return LPAddContacts.this.contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so the findViewById
			// lookups run only when a row is first inflated.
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

			holder.nameText.setText(contactList.get(position).contactname);
			String type = contactList.get(position).contacttype;
			holder.typeText.setText(type);
			holder.idNoText.setText(contactList.get(position).contacttel);

			// selectStates is rewritten here while drawing, so only rows that have been drawn
			// match the current selectedIndex; rows never drawn keep their earlier flag.
			if (selectedIndex == position) {
				holder.selectIcon.setBackgroundResource(R.drawable.select);
				selectStates.set(position, "1");
			} else {
				holder.selectIcon.setBackgroundResource(R.drawable.unselect);
				selectStates.set(position, "0");
			}

			// A fresh listener is attached on every bind because a recycled row may now show a
			// different position.
			holder.editIcon.setOnClickListener(new EditContactListener(this,
					position));

			return convertView;
		}
	}

	/**
	 * Queues a QuickAddContactTask carrying the entered name and phone number on the shared wait
	 * dialog, hosted by baseView.
	 */
	public void runFgTask(String contactname, String contacttel) {
		AppController.getInstance().waitDialog.addFgTask(this.baseView, null,
				0, 0, 0, new QuickAddContactTask(this, 0, contactname,
						contacttel));
	}

	public void deleteSelected() {
		// Removes every item whose own select field is "1" and shifts selectedIndex to match: with
		// selectedIndex 3, removing item 1 makes it 2, and removing item 3 itself makes it -1.
		for (int i = 0; i < this.contactList.size(); i++) {
			if (this.contactList.get(i).select.equals("1")) {
				this.selectStates.remove(i);
				this.contactList.remove(i);
				if (i < selectedIndex) {
					selectedIndex--;
				} else if (i == selectedIndex) {
					selectedIndex = -1;
				}
				// Stepping back re-checks index i, which now holds the item that followed the
				// removed one.
				i--;

			}
		}

		// Only the first LPContacts in the registry is updated, and its list1 then refers to this
		// same contactList object.
		ArrayList local = Component.VWIDGETARRAY;
		for (int i = 0; i < local.size(); i++) {
			Object component = local.get(i);
			if (component instanceof LPContacts) {
				LPContacts localEBIControlContact = (LPContacts) component;
				localEBIControlContact.list1 = this.contactList;
				localEBIControlContact.handler.sendEmptyMessage(546);
				localEBIControlContact.handler.sendEmptyMessage(1094);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies each flag from selectStates into the item at the same index, so contactList must be
	 * at least as long as selectStates.
	 */
	public void confirmSelection() {
		int count = 0;
		for (int i = 0; i < this.selectStates.size(); i++) {
			this.contactList.get(i).select= this.selectStates.get(i);
			if (this.selectStates.get(i).equals("1")) {
				count++;
			}
		}

		// oldBrother is null until setOldBrother is called, and then the instanceof check fails
		// and nothing beyond the flag copy happens.
		View oldView = getOldBrother();
		if (oldView instanceof LPContacts.MyEBIControlContact) {
			LPContacts.MyEBIControlContact controlContact = (LPContacts.MyEBIControlContact) oldView;
			try {
				controlContact.composited().removeView(
						controlContact.composited());
				ArrayList local = Component.VWIDGETARRAY;
				for (int i = 0; i < local.size(); i++) {
					Object component = local.get(i);
					if (component instanceof LPContacts) {
						LPContacts localEBIControlContact = (LPContacts) component;
						// A non-null list_tem replaces list1 before the two messages are sent;
						// otherwise list1 is kept.
						if (localEBIControlContact.list_tem != null) {
							localEBIControlContact.list1 = localEBIControlContact.list_tem;
						}
						localEBIControlContact.handler
								.sendEmptyMessage(546);
						localEBIControlContact.handler
								.sendEmptyMessage(1094);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			controlContact.invalidate();
		}

	}

	/**
	 * Caches one row's child views so getView can refill a recycled row without new lookups.
	 */
	static class ViewHolder {
		ImageView selectIcon;
		LinearLayout clickArea;
		TextView nameText;
		TextView typeText;
		TextView idNoText;
		ImageView editIcon;
	}

	private View oldBrother;

	private View getOldBrother() {
		return oldBrother;
	}

	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}
}
