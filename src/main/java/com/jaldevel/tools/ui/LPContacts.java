/*
 * Lists the LPContcctItem children whose select is 1 as contact rows, and opens a full-screen
 * dialog of LPAddContacts for editing them. mouldH collects the children into list1, builds the
 * views on the UI thread and sets the height from how many items are selected. list_selcet holds
 * the items that have rows. The handler, on the main looper, resizes the card on message 1094 and
 * rebuilds every row from list1 on message 546. Each row's delete listener removes the row,
 * unselects its item and sends 1094.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.LPAddContacts;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.UiUtils;

public class LPContacts extends Component {

	MyEBIControlContact rootView_;
	Activity rootContext;
	public String addpassengerurl, delpassengerurl, editpassengerurl,
			isneedpax_str;
	LinearLayout llContent;
	public LPAddContacts lpadd;

	public ArrayList<LPContcctItem> list_tem;
	public ArrayList<LPContcctItem> list1;
	public ArrayList<LPContcctItem> list_selcet = new ArrayList<LPContcctItem>();
	
	public LPContcctItem lpp;
	int count;
	public ArrayList<Component> childrenLists;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
	 * where views may be changed.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 1094: 刷新高度
			if (msg.what == 1094) {

				// 1094 sizes the card from list_selcet, the items that currently have rows, then
				// invalidates and calls setComponentXYAgain so the new height takes effect.
				int count = list_selcet.size();
				setHeight(count);
				postInvalidate();
				setComponentXYAgain();

			}
			// 546: 重建已选联系人列表
			if (msg.what == 546) {

				// 546 clears both the rows and list_selcet first, so a rebuild does not duplicate
				// them; select must be non-null on every item in list1 here.
				llContent.removeAllViews();
				list_selcet.clear();
				for (int j = 0; j < list1.size(); j++) {
					if (list1.get(j).select.equals("1")) {
						list_selcet.add(list1.get(j));
						View sub = ((BaseView) rootContext)
								.getLayoutInflater().inflate(
										R.layout.passage_item, null);
						// sub_i is final so the delete listener can capture its item's index in
						// list1.
						final int sub_i = j;
						ImageView delete = (ImageView) sub
								.findViewById(R.id.delete);
						TextView name = (TextView) sub.findViewById(R.id.name);

						TextView delType = (TextView) sub
								.findViewById(R.id.type);
						TextView noid = (TextView) sub
								.findViewById(R.id.noid);

						ImageView img_ispassgertype = (ImageView) sub
								.findViewById(R.id.img_ispassgertype);
						img_ispassgertype.setVisibility(View.INVISIBLE);
						img_ispassgertype.setBackgroundResource(R.drawable.adt);
						delete.setVisibility(View.GONE);
						name.setText(list1.get(sub_i).contactname);

						delType.setText(list1.get(sub_i).contacttype);
						noid.setText(list1.get(sub_i).contacttel);
						
						// The item itself is the tag, so list_selcet.remove(tag) drops that same
						// object.
						delete.setTag(list1.get(sub_i));
						
						delete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Removing the row, dropping the item, clearing its select flag
								// and then sending 1094 keeps list1, list_selcet and the height in
								// step.
								llContent.removeView((View) arg0.getParent());
								list_selcet.remove(arg0.getTag());
								list1.get(sub_i).select = "0";
								handler.sendEmptyMessage(1094);
							}
						});

						llContent.addView(sub);
					}
				}

			}
		}
	};

	@Override
	public void initRealView(Activity context, String html) {
		super.initRealView(context, html);
		this.rootContext = context;
		this.rootView_ = new MyEBIControlContact(context);
		this.realView_ = rootView_;
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
	}

	private void layoutSubViews() throws Exception {
		list1 = new ArrayList<LPContcctItem>();
		childrenLists = new ArrayList<Component>();
		// childrenLists refers to this component's own child list, not a copy; only LPContcctItem
		// children go into list1, in their original order.
		childrenLists = this.childrenList_;
		for (int i = 0; i < childrenLists.size(); i++) {
			if (childrenLists.get(i) instanceof LPContcctItem) {
				lpp = (LPContcctItem) childrenLists.get(i);
				list1.add(lpp);
			}

		}
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception {
		rootContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LinearLayout contactview = (LinearLayout) LayoutInflater.from(rootContext).inflate(R.layout.contact_view,null);
				ViewGroup.LayoutParams lineParams1 = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				final TextView isneepax = (TextView) contactview
						.findViewById(R.id.isneedpax);

				LinearLayout ll = (LinearLayout) contactview
						.findViewById(R.id.add_passenger);
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The dialog content shares list1 and gets the three URL properties; lpadd
						// also keeps a reference to the dialog.
						lpadd = new LPAddContacts(rootContext, list1,
								editpassengerurl, addpassengerurl,
								delpassengerurl);
						lpadd.setOldBrother(rootView_);
						LinearLayout contentView = new LinearLayout(
								rootContext);
						contentView.addView(lpadd);
						final Dialog dialog = new Dialog(rootContext,
								R.style.dialog);
						dialog.setContentView(contentView);
						lpadd.dialog = dialog;
						Window window = dialog.getWindow();
						// FILL gravity with MATCH_PARENT width and height makes the dialog cover
						// the window.
						window.setGravity(Gravity.FILL);
						window.setLayout(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						if (!dialog.isShowing()) {

							dialog.show();
						}

					}
				});
				// The isneedpax text is shown only when that property is non-empty; setHeight adds
				// 40 dp under the same test.
				if (isneedpax_str == null || isneedpax_str.equals("")) {

				} else {
					isneepax.setVisibility(View.VISIBLE);
					isneepax.setText(isneedpax_str);
				}

				llContent = (LinearLayout) contactview
						.findViewById(R.id.linear_passenger);
				llContent.removeAllViews();
				for (int j = 0; j < list1.size(); j++) {
					if (list1.get(j).select.equals("1")) {
						list_selcet.add(list1.get(j));
						// rootContext must be a BaseView, since its layout inflater is reached
						// through this cast.
						View sub = ((BaseView) rootContext)
								.getLayoutInflater().inflate(
										R.layout.passage_item, null);
						final int sub_i = j;
						ImageView delete = (ImageView) sub
								.findViewById(R.id.delete);
						TextView name = (TextView) sub.findViewById(R.id.name);

						TextView delType = (TextView) sub
								.findViewById(R.id.type);
						TextView noid = (TextView) sub
								.findViewById(R.id.noid);

						ImageView img_ispassgertype = (ImageView) sub
								.findViewById(R.id.img_ispassgertype);
						img_ispassgertype.setVisibility(View.INVISIBLE);
						img_ispassgertype.setBackgroundResource(R.drawable.adt);
						delete.setVisibility(View.GONE);
						name.setText(list1.get(sub_i).contactname);

						delType.setText(list1.get(sub_i).contacttype);
						noid.setText(list1.get(sub_i).contacttel);
						
						// The second setTag replaces the first, leaving the item itself as the tag
						// that the delete listener removes from list_selcet.
						delete.setTag(llContent.getChildCount());
						delete.setTag(list1.get(sub_i));
						delete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								llContent.removeView((View) arg0.getParent());
								list_selcet.remove(arg0.getTag());
								list1.get(sub_i).select = "0";
								handler.sendEmptyMessage(1094);
							}
						});

						llContent.addView(sub);
					}
				}
				((LinearLayout) realView_).addView(contactview, lineParams1);
			}
		});
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Counts the selected items in list1 here, because layoutSubViews may post the row
		// building to the UI thread and list_selcet may not be filled yet.
		count = 0;
		for (int j = 0; j < list1.size(); j++) {
			if ("1".equals(list1.get(j).select)) {
				count++;
			}
		}
		setHeight(count);
	}

	/**
	 * Height is 45 dp of header, 48 dp per selected row and 3 dp below, plus 40 dp when the
	 * isneedpax text shows. E.g. 2 rows without it give 45 + 96 + 3 = 144 dp, and 184 dp with it.
	 */
	public void setHeight(int count) {

        final int baseHeight1 = 45;
        final int baseHeight2 = 48;
        final int baseHeight3 = 40;
        final int baseHeight4 = 3;
		width_ = 320;
		if (isneedpax_str == null || isneedpax_str.equals("")) {
			height_ = UiUtils.dipToPx(baseHeight1)+ UiUtils.dipToPx(baseHeight2) * count + UiUtils.dipToPx(baseHeight4);
		} else {
			height_ = UiUtils.dipToPx(baseHeight1) + UiUtils.dipToPx(baseHeight2) * count
					+ UiUtils.dipToPx(baseHeight3) + UiUtils.dipToPx(baseHeight4);
		}

		// Existing layout params keep their width and get only the new height; new params are
		// built from width_ and height_ when the view has none.
		if (realView_ != null) {
			android.view.ViewGroup.LayoutParams originParams = realView_
					.getLayoutParams();
			if (originParams == null) {
				originParams = new android.view.ViewGroup.LayoutParams(
						width_, height_);
			}
			originParams.height = height_;
			this.setLayoutParams(originParams);
		}
		invalidate();
	}

	public class MyEBIControlContact extends LinearLayout implements
			CompositedComponent {

		/**
		 * Runs inside initRealView, before mouldH, so the URLs and isneedpax text are in place
		 * when loadViewXmls and the add click use them.
		 */
		public MyEBIControlContact(Context context) {
			super(context);
			isneedpax_str = LPContacts.this.getPropertyByName("isneedpax");
			addpassengerurl = LPContacts.this.getPropertyByName("addcontactsurl");
			delpassengerurl = LPContacts.this.getPropertyByName("delcontactsurl");
			editpassengerurl = LPContacts.this.getPropertyByName("editcontactsurl");
		}

		@Override
		public Component composited() {
			return LPContacts.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

	}

	@Override
	public void releaseResource(Component sender) {
		super.releaseResource(sender);
	}

}
