/*
 * Shows payment methods as an expandable list. Each LPPaymentItem becomes a group with its logo,
 * name and info, and its '#'-separated payactions become children laid out two per row. FlightItem
 * fills payGroups and setMAdapter installs an adapter that reads payGroups live, so FlightItem
 * must run first and a later FlightItem needs a fresh adapter or a data refresh to show. Tapping a
 * child icon either passes its action to AppController's userManager.sendHttpRequest, or, when the
 * item's needffpconsumepassword is "true", opens a dialog that asks for a digits-only password and
 * appends it to the action. Icon and logo strings are resolved reflectively as R.drawable field
 * names.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

import java.lang.reflect.Field;
import java.util.Vector;

import unnamed.AppGlobals;
import unnamed.AppController;

/**
 * The list is its own group and child click listener. Both handlers return false, so the default
 * expand and collapse behaviour still runs, and real child taps are handled by listeners on the
 * icons inside each row.
 */
public class LPPayList extends ExpandableListView implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private int expandFlag = -1;
	ExpandInfoAdapter adapter;
	/**
	 * One group per payment item, in the same order. It is rebuilt by FlightItem and indexed
	 * directly by the adapter's positions.
	 */
	Vector<PayGroup> payGroups = new Vector<PayGroup>();
	Vector<LPPaymentItem> paymentItems = new Vector<LPPaymentItem>();
	int height_, width_;
	private boolean isHasReturnTicket = false;
	BaseView context_;// listview所在的activity
	/**
	 * Holds the last password accepted by the dialog. It is set just before the request that
	 * carries it is sent.
	 */
	public String ffpConsumePassword = "";
	public String accessory_;

	public LPPayList(BaseView context) {
		super(context);
		this.context_ = context;
		// getGroupView draws its own up and down arrow, so the built-in indicator is removed.
		setGroupIndicator(null);
		setVerticalScrollBarEnabled(false);
		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);

		this.setCacheColorHint(Color.TRANSPARENT);
		this.setDividerHeight(0);
		this.setChildrenDrawnWithCacheEnabled(false);

		this.setGroupIndicator(null);
		this.setSelector(R.drawable.flightlist_translate_bg);

	}

	/**
	 * Returning false leaves the click unconsumed. Row taps do nothing here because each row holds
	 * two separate icons with their own listeners.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		return false;
	}

	/* 按支付方式分组 */
	public void FlightItem(Vector<LPPaymentItem> items) {
		// The vector is stored by reference. payGroups is rebuilt, so group order follows items
		// order.
		this.paymentItems = items;
		payGroups.clear();
		for (int i = 0; i < paymentItems.size(); i++) {
			PayGroup payGroup = new PayGroup();
			payGroup.paylogo = paymentItems.elementAt(i).paylogo;
			payGroup.payname = paymentItems.elementAt(i).payname;
			payGroup.payinfo = paymentItems.elementAt(i).payinfo;

            String needffpconsumepassword = paymentItems.elementAt(i).needffpconsumepassword;
            String ffpconsumepasswordtitle = paymentItems.elementAt(i).ffpconsumepasswordtitle;
            String ffpconsumepasswordname = paymentItems.elementAt(i).ffpconsumepasswordname;
            String ffpconsumepasswordparam = paymentItems.elementAt(i).ffpconsumepasswordparam;
            String needffpconsumehold = paymentItems.elementAt(i).needffpconsumehold;
			String payactionString = paymentItems.elementAt(i).payactions;
			// payactions is a list of "icon@action" entries joined by '#'. For example, "a@x#b@y"
			// gives two children: icon a with action x, and icon b with action y. An entry without
			// '@' has no index 1 and throws at the action split.
			String[] strs = payactionString.split("#");

			Vector<LPpaychild> v1 = new Vector<LPpaychild>();
			for (int m = 0; m < strs.length; m++) {
				LPpaychild lPpaychild1 = new LPpaychild();
				lPpaychild1.icon = strs[m].split("@")[0];
				lPpaychild1.action = strs[m].split("@")[1];
                // The password settings belong to the payment item, so every child in one group
                // carries the same copies.
                lPpaychild1.needffpconsumepassword = needffpconsumepassword;
                lPpaychild1.ffpconsumepasswordtitle = ffpconsumepasswordtitle;
                lPpaychild1.ffpconsumepasswordname = ffpconsumepasswordname;
                lPpaychild1.ffpconsumepasswordparam = ffpconsumepasswordparam;
                lPpaychild1.needffpconsumehold = needffpconsumehold;
				v1.add(lPpaychild1);

			}
			payGroup.setItemList(v1);
			payGroups.add(payGroup);

		}
	}

	/**
	 * Builds a new adapter on each call. It must follow FlightItem, because the adapter sizes
	 * groups and rows from payGroups as it stands.
	 */
	public void setMAdapter(Activity activity) {
		adapter = new ExpandInfoAdapter(activity);
		setAdapter(adapter);
	}

	/**
	 * Maps payGroups onto the list. Group positions index payGroups directly, while child
	 * positions are rows that each hold two entries of a group's item list.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {
		Activity activity;
		MyLinearLayout mItemLayout;
		LinearLayout mGroupLayout;

		public ExpandInfoAdapter(Activity activity) {

			this.activity = activity;

		}

		public Object getChild(int groupPosition, int childPosition) {

			return payGroups.elementAt(groupPosition).getItemList()
					.get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Each row holds two actions, so the row count is num/2 rounded up. For example, 5 actions
		 * give 2 + 1 = 3 rows, and 4 give 2.
		 */
		public int getChildrenCount(int groupPosition) {
			int num = payGroups.elementAt(groupPosition).getItemList()
					.size();
			if (num % 2 == 0) {
				return num / 2;
			} else {
				return num / 2 + 1;
			}

		}

		/**
		 * Row childPosition shows item 2*childPosition on the left and item 2*childPosition+1 on
		 * the right when that item exists. Views are recycled through the holder stored in the
		 * tag, so every field and listener is set again on each bind.
		 */
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			PayChildViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.pay_child, null);
				holder = new PayChildViewHolder();
				holder.child_left = (ImageView) convertView
						.findViewById(R.id.child_left);
				holder.child_right = (ImageView) convertView
						.findViewById(R.id.child_right);
				holder.lin_imgandline = (LinearLayout) convertView
						.findViewById(R.id.lin_imgandline);

				convertView.setTag(holder);
			} else {
				holder = (PayChildViewHolder) convertView.getTag();
			}

			// The image-and-line strip shows only under a group's last row.
			if (isLastChild) {
				holder.lin_imgandline.setVisibility(View.VISIBLE);
			} else {
				holder.lin_imgandline.setVisibility(View.GONE);
			}
			int resId = 0;
			Field field;
			try {
				// The icon string is used as the name of an R.drawable field. An unknown name
				// leaves resId at 0, and then the image is cleared. R.drawable fields are static,
				// so the argument passed to getInt is ignored.
				field = R.drawable.class
						.getField(payGroups
								.elementAt(groupPosition)
								.getItemList()
								.elementAt((childPosition) * 2).icon);
				resId = field.getInt(field.getName());
			} catch (Exception e) {
			}
			if (resId != 0) {
				holder.child_left.setImageResource(resId);
			} else {
				holder.child_left.setImageDrawable(null);
			}

			final LPpaychild lPpaychild = payGroups
					.elementAt(groupPosition).getItemList()
					.elementAt((childPosition) * 2);
			// The listener is replaced on every bind, so a recycled row never fires the action of
			// the row it showed before.
			holder.child_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(lPpaychild.needffpconsumepassword.equals("true")){
						showDialog(groupPosition,(childPosition) * 2,lPpaychild.ffpconsumepasswordtitle,lPpaychild.ffpconsumepasswordname,lPpaychild.ffpconsumepasswordparam,lPpaychild.needffpconsumehold);
					}else{
						AppController.getInstance().userManager
						.sendHttpRequest(context_,lPpaychild.action, null);
					}


				}
			});
			// With an odd action count, the last row has no right item. INVISIBLE keeps its space,
			// so the left icon does not shift.
			if ((childPosition) * 2 + 1 < payGroups.elementAt(groupPosition)
					.getItemList().size()) {

				int resId1 = 0;
				Field field1;
				try {
					field1 = R.drawable.class.getField(payGroups
							.elementAt(groupPosition).getItemList()
							.elementAt(((childPosition) * 2) + 1).icon);
					resId1 = field1.getInt(field1.getName());
				} catch (Exception e1) {
				}
				if (resId1 != 0) {
					holder.child_right.setImageResource(resId1);
				} else {
					holder.child_right.setImageDrawable(null);
				}
				final LPpaychild lPpaychild_right = payGroups
						.elementAt(groupPosition).getItemList()
						.elementAt((childPosition) * 2 + 1);
				holder.child_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(lPpaychild_right.needffpconsumepassword.equals("true")){
							showDialog(groupPosition,(childPosition) * 2+1,lPpaychild_right.ffpconsumepasswordtitle,lPpaychild_right.ffpconsumepasswordname,lPpaychild_right.ffpconsumepasswordparam,lPpaychild_right.needffpconsumehold);
						}else{
							AppController.getInstance().userManager
							.sendHttpRequest(context_,lPpaychild_right.action, null);
						}


					}
				});
				holder.child_right.setVisibility(View.VISIBLE);
			} else {
				holder.child_right.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		public Object getGroup(int groupPosition) {
			return payGroups.elementAt(groupPosition);
		}

		public int getGroupCount() {
			return payGroups.size();
		}

		/**
		 * Ids are just positions, which matches hasStableIds returning false.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			PayGroupViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.pay_group, null);
				holder = new PayGroupViewHolder();
				holder.group_img = (ImageView) convertView
						.findViewById(R.id.group_icon);
				holder.group_title = (TextView) convertView
						.findViewById(R.id.group_title);
				holder.group_info = (TextView) convertView
						.findViewById(R.id.group_info);
				holder.pay_arrow = (ImageView) convertView
						.findViewById(R.id.pay_arrow);
				convertView.setTag(holder);
			} else {
				holder = (PayGroupViewHolder) convertView.getTag();
			}

			// The arrow follows the expanded state that the list passes in on each bind.
			if (isExpanded) {
				holder.pay_arrow.setImageResource(R.drawable.pa_arrow_up);				
			} else {
				holder.pay_arrow.setImageResource(R.drawable.pa_arrow_down);
			}

			int resId = 0;
			Field field;
			try {
				field = R.drawable.class.getField(payGroups.elementAt(
						groupPosition).paylogo);
				resId = field.getInt(field.getName());
			} catch (Exception e) {
			}
			if (resId != 0) {
				holder.group_img.setImageResource(resId);
			} else {
				holder.group_img.setImageDrawable(null);
			}
			holder.group_title.setText(payGroups.elementAt(groupPosition).payname);
			holder.group_info.setText(payGroups.elementAt(groupPosition).payinfo);

			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true ;
		}

		public boolean hasStableIds() {
			return false;
		}

		// 弹出对话框
		public void showDialog(final int groupPosition,final int childPosition,String title,String info,final String paramname,String hold) { 

			final Dialog dialog = new Dialog(context_, R.style.notice_dialog_);

			dialog.setContentView(R.layout.flight_information);
			dialog.setCanceledOnTouchOutside(true);

			LinearLayout baseCont = (LinearLayout) dialog
					.findViewById(R.id.flightinfo_group2);
			TextView title_baseinfo = (TextView) dialog
					.findViewById(R.id.flightinfo_title_baseinfo);
			title_baseinfo.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout ll3 = (LinearLayout) dialog
					.findViewById(R.id.flightinfo_group3);
			// Sets the group3 background to 220 of 255 alpha, so it is slightly see-through.
			ll3.getBackground().setAlpha(220);
			LayoutInflater inf = LayoutInflater.from(context_);
			View conPassword_view = inf.inflate(R.layout.consumerpassword_view, null);
			final EditText password = (EditText) conPassword_view.findViewById(R.id.password);
			TextView info_tv = (TextView) conPassword_view.findViewById(R.id.info);
			TextView sure = (TextView) conPassword_view.findViewById(R.id.sure);
			TextView cancel = (TextView) conPassword_view.findViewById(R.id.cancel);
			// A weight of 1 makes both buttons share the row width, with their height set to
			// AppGlobals.tabHeight.
			LinearLayout.LayoutParams layspcont = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,AppGlobals.tabHeight,1);
			layspcont.rightMargin = 10;
			sure.setLayoutParams(layspcont);
			layspcont.leftMargin = 10;
			cancel.setLayoutParams(layspcont);
			baseCont.addView(conPassword_view);
			dialog.show();
			password.setHint(hold);
			title_baseinfo.setText(title);
			info_tv.setText(info);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String str = password.getText().toString();

					// Empty input shows an error and keeps the dialog open.
					if(str.length()<1){
						password.setFocusable(true);
						password.setError("不能为空");
					}else if(str.equalsIgnoreCase("")){
					}else{
						
						boolean flagstr = true;
						// Each character is parsed alone, so any non-digit fails. For example,
						// "12a4" stops at 'a' with an error, and the dialog stays open.
						for (int i = 0, len = str.length(); i < len; i++) {
							try {
								Integer.parseInt(str.charAt(i) + "");
							} catch (Exception e) {
								password.setFocusable(true);
								password.setError("需为数字");
								flagstr = false;
								break;
							}
						}
						if (flagstr) {
							dialog.dismiss();
							ffpConsumePassword=str;
						
							// The sent action is the child's action followed by "&", paramname,
							// "=" and the password. For example, action "pay?id=1", paramname
							// "pwd" and password "1234" give "pay?id=1&pwd=1234".
							AppController.getInstance().userManager
							.sendHttpRequest(context_,payGroups
									.elementAt(groupPosition)
									.getItemList()
									.elementAt((childPosition)).action+"&"+paramname+"="+ffpConsumePassword, null);
						}
					}
					
				}
			});

		}

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false lets the list expand or collapse the group itself.
		return false;
	}

	public class MyLinearLayout extends LinearLayout {

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}

		public MyLinearLayout(Context context) {
			super(context);
		}
	}
}
