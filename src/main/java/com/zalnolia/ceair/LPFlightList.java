/*
 * Expandable list that groups flight fares by flight number and shows them as a grid of two fares
 * per row under each flight header. Callers pass a vector of FlightItem to groupForFlight, which
 * collects distinct flight numbers in first-seen order, sorts the items by price in place and
 * appends one FlightGroup per number to flightGroup. The inner ExpandInfoAdapter reads flightGroup
 * directly on every call. setMAdapter must run before sortForGroupPrice or sortForGroupTime, since
 * both reorder flightGroup and then notify the adapter. Tapping a fare slot sends actionTemp plus
 * that fare's cabin info to the BaseView's dealWithLink, with a second cabin field when the
 * return-ticket flag is set.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class LPFlightList extends ExpandableListView implements Component,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	/**
	 * Host view whose dealWithLink receives the links built by the fare and icon click listeners.
	 */
	private BaseView context_;
	ExpandInfoAdapter adapter;
	int width_;
	int height_;
	private int expandFlag = -1;
	/**
	 * Groups built by groupForFlight, in the order the adapter shows them; the sort methods
	 * reorder this vector in place.
	 */
	Vector<FlightGroup> flightGroup = new Vector<FlightGroup>();
	/**
	 * Items collected through addFlightItem; sortForFlightPrice(null) sorts this vector in place.
	 */
	Vector<FlightItem> flightItemThis = new Vector<FlightItem>();
	/**
	 * Distinct flight numbers in order of first appearance; groupForFlight only appends to it, and
	 * only releaseResource clears it.
	 */
	Vector<String> groupTemp = new Vector<String>();
	/**
	 * Link prefix that every fare click prepends to its cabin query parameters.
	 */
	String actionTemp = new String();

	protected CssStyle cssStyle_;
	public String accessory_;
	private boolean isHasReturnTicket = false;// 判断是单程还是往返

	public LPFlightList(BaseView context) {
		super(context);
		context_ = context;
		// 设置收缩样式为透明
		setGroupIndicator(null);
		// 不显示右边滚动条
		setVerticalScrollBarEnabled(false);
		// 添加列表组事件监听
		setOnChildClickListener(this);
		setOnGroupClickListener(this);
		// 设置子列表缓存显示
		setCacheColorHint(0);
		// 设置组列表之间分割线的高度
		setDividerHeight(0);
		setChildrenDrawnWithCacheEnabled(false);
		setGroupIndicator(null);
		// Every row is drawn with this selector drawable as its pressed and focused background.
		setSelector(R.drawable.flightlist_translate_bg);
	}

	/**
	 * Creates the adapter and attaches it; the adapter keeps no copy of the data and reads
	 * flightGroup on each request.
	 */
	public void setMAdapter(Activity context) {
	    this.adapter = new ExpandInfoAdapter(context);
        setAdapter(adapter);
    }
	
	public void addFlightItem(FlightItem item) {
		flightItemThis.add(item);
	}

	public void setFlightAction(String action) {
		actionTemp = action;
	}

	/**
	 * Only a length of exactly 9 sets the flag; every other value, including 0, clears it. The
	 * flag decides whether fare clicks add a cabinInfo2 parameter.
	 */
	public void singleOrReturnTicket(int length) {
		if (length == 9) {
			isHasReturnTicket = true;
		} else {
			isHasReturnTicket = false;
		}
	}

	public boolean getIsHasReturnTicket() {
		return isHasReturnTicket;
	}

	/**
	 * Requires a non-empty vector, since the first flight number is read without a check. Matching
	 * is case-insensitive. Example with numbers A, B, A, C: groupTemp starts as [A]; B matches
	 * none of the k=1 entries, so m reaches 1 and B is added (k=2); the second A matches at j=0,
	 * so m stays 0 and it is skipped; C gives m=2, so groupTemp ends as [A, B, C].
	 */
	public void groupForFlight(Vector<FlightItem> item) {
		int k = 1;
		groupTemp.add(item.elementAt(0).getFlNum());
		for (int i = 1; i < item.size(); i++) {
			int m = 0;
			boolean isSameItem = true;
			for (int j = 0; j < k; j++) {
				if (groupTemp.get(j).equalsIgnoreCase(
						item.elementAt(i).getFlNum()))
					break;
				// m counts the known numbers checked before a match, so m equal to k means this
				// item's number is new.
				m++;
			}
			if (m == k)
				isSameItem = false;
			if (!isSameItem) {
				k++;
				groupTemp.add(item.elementAt(i).getFlNum());
			}
		}
		// Sorting before splitting leaves every group's list in ascending price order, so element
		// 0 is its cheapest fare; sortForGroupPrice and the group header rely on this.
		item = sortForFlightPrice(item);
		for (int i = 0; i < groupTemp.size(); i++) {
			Vector<FlightItem> itemTemp = new Vector<FlightItem>();
			// Each group takes every item whose number matches, so duplicate fares for one flight
			// all land in the same group.
			for (int j = 0; j < item.size(); j++) {
				if (groupTemp.get(i).equalsIgnoreCase(item.elementAt(j).getFlNum()))
					itemTemp.add(item.elementAt(j));
			}
			FlightGroup tmpGroup = new FlightGroup();
			tmpGroup.setGroupName(groupTemp.get(i));
			tmpGroup.setItemList(itemTemp);
			flightGroup.add(tmpGroup);
		}
	}

	// 按单个项目的价格排序
	public Vector<FlightItem> sortForFlightPrice(Vector<FlightItem> item) {
		Vector<FlightItem> temp = null;
		if (item == null) {
			temp = flightItemThis;
		} else {
			temp = item;
		}
		for (int i = 0; i < temp.size() - 1; i++) {
			for (int j = 0; j < temp.size() - i - 1; j++) {
				if (Integer.parseInt(temp.elementAt(j).getFlPrice()) > Integer
						.parseInt(temp.elementAt(j + 1).getFlPrice())) {
					FlightItem p = temp.elementAt(j);
					temp.remove(j);
					temp.insertElementAt(p, j + 1);
				}
			}
		}

		return temp;
	}

	// 按组的价格排序
	public void sortForGroupPrice() {
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {
				if (Integer.parseInt(flightGroup.elementAt(j).getItemList()
						.elementAt(0).getFlPrice()) > Integer
						.parseInt(flightGroup.elementAt(j + 1).getItemList()
								.elementAt(0).getFlPrice())) {
					FlightGroup p = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(p, j + 1);
				}
			}
		}
		// Needs the adapter from setMAdapter, otherwise this line throws NullPointerException.
		this.adapter.notifyDataSetChanged();
	}

	// 按组的时间顺序排序
	public void sortForGroupTime() {
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {
				if (flightGroup.elementAt(j).getItemList().elementAt(0)
						.getFlTime()
						.compareTo(
								flightGroup.elementAt(j + 1).getItemList()
										.elementAt(0).getFlTime()) > 0) {
					FlightGroup p = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(p, j + 1);
				}
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * The text, form, table and size accessors of Component do nothing here; the view's size comes
	 * only from mould.
	 */
	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String text) {
	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void cleanText() {
	}

	/**
	 * Scales the CSS width from a 320-unit design width to the screen and then clamps it. Example:
	 * a CSS width of 160 on a screenWidth_ of 480 gives 240. A missing or non-positive width falls
	 * back to the screen width, and the result never exceeds screenViewWidth_.
	 */
	@Override
	public void mould() {
		// 设置宽度
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			width_ = (cssStyle_.width_ * LPUtils.screenWidth_) / 320;
		}
		if (cssStyle_ != null && cssStyle_.height_ > 0) {
			height_ = cssStyle_.height_;
		}
		int fontSize = 0;
		if (cssStyle_ != null) {
			fontSize = cssStyle_.fontSize_;
		}
		int color = 0;
		if (cssStyle_ != null) {
			color = cssStyle_.fgColor_;
		}
		// 默认宽度为屏幕宽度
		if (width_ <= 0 || width_ > LPUtils.screenWidth_) {
			width_ = LPUtils.screenWidth_;
		}
		//判断控件实际可用的宽度
		if (width_ > LPUtils.screenViewWidth_) {
			width_ = LPUtils.screenViewWidth_;
		}
		// Without a positive CSS height the list is fixed at 100 pixels tall.
		if (cssStyle_ == null || cssStyle_.height_ <= 0)
			height_ = 100;
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width_,
				height_);
		this.setLayoutParams(lop);
	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public int getLPWidth() {

		return 0;
	}

	@Override
	public void setLPHeidht(int height) {
	}

	@Override
	public int getLPHeight() {
		return 0;
	}

	@Override
	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;
	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public void setInTable(boolean inTable) {

	}

	@Override
	public boolean isInTable() {

		return false;
	}

	@Override
	public CssStyle getCssStyle() {

		return cssStyle_;
	}

	/**
	 * Clears the lists and then drops them, so after this call grouping or adapter calls on this
	 * instance find null lists.
	 */
	@Override
	public void releaseResource(View view) {

		if (flightGroup != null) {
			flightGroup.clear();
		}
		if (flightItemThis != null) {
			flightItemThis.clear();
		}
		if (groupTemp != null) {
			groupTemp.clear();
		}
		this.flightGroup = null;
		this.flightItemThis = null;
		this.groupTemp = null;
		LPUtils.releaseResource(view);
		System.gc();
	}

	/**
	 * Adapter over flightGroup in which each child row holds up to two fares of its group: row r
	 * shows items 2r and 2r+1.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {

		Activity activity;
		LinearLayout mGroupLayout;
		MyLinearLayout mItemLayout;

		public ExpandInfoAdapter(Activity context) {
			activity = context;
		}

		// 取得指定的组项的子项data
		public Object getChild(int groupPosition, int childPosition) {

			return flightGroup.elementAt(groupPosition).getItemList()
					.get(childPosition);
		}

		// 取得指定组子项的Id
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 取得指定组的子项总个数
		public int getChildrenCount(int groupPosition) {
			int n = flightGroup.elementAt(groupPosition).getItemList().size();
			// Rounds n/2 up because each row holds two fares. Example: 5 fares give 3 rows, and
			// the last row has only a left fare.
			return n % 2 == 0 ? (n / 2) : ((n / 2) + 1);
		}

		// 取得组子项的view
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so no state from
			// an earlier row needs resetting here.
			final View viewTemp = LayoutInflater.from(activity).inflate(
					R.layout.flightlist_child_layout, null);
			// Even and odd groups alternate background sets, and the last row of a group gets the
			// end variant.
			if (groupPosition % 2 == 0) {
				if (isLastChild) {
					viewTemp.setBackgroundResource(R.drawable.child1_end_bg);
				} else {
					viewTemp.setBackgroundResource(R.drawable.child1_bg);
				}
			} else {
				if (isLastChild) {
					viewTemp.setBackgroundResource(R.drawable.child2_end_bg);
				} else {
					viewTemp.setBackgroundResource(R.drawable.child2_bg);
				}
			}

			TextView text_flPrice1 = (TextView) viewTemp
					.findViewById(R.id.id_child_flPrice1);
			TextView text_flCabin1 = (TextView) viewTemp
					.findViewById(R.id.id_group_flCabin1);
			TextView text_flLeftNum1 = (TextView) viewTemp
					.findViewById(R.id.id_group_flLeftNum1);

			TextView text_flPrice2 = (TextView) viewTemp
					.findViewById(R.id.id_child_flPrice2);
			TextView text_flCabin2 = (TextView) viewTemp
					.findViewById(R.id.id_child_flCabin2);
			TextView text_flLeftNum2 = (TextView) viewTemp
					.findViewById(R.id.id_child_flLeftNum2);

			// The left slot always shows item childPosition*2, which exists because
			// getChildrenCount rounds up. Example: row 2 shows items 4 and 5.
			text_flPrice1.setText("￥"
					+ flightGroup.elementAt(groupPosition).getItemList()
							.elementAt(childPosition * 2).getFlPrice());
			// Only the first character of the cabin code is shown.
			text_flCabin1.setText(flightGroup.elementAt(groupPosition)
					.getItemList().elementAt(childPosition * 2).getFlCw()
					.charAt(0)
					+ "");
			// An availability of "A" shows a fixed label. Any other value is shown as given, in
			// red.
			if (flightGroup.elementAt(groupPosition).getItemList()
					.elementAt(childPosition * 2).getFlSy()
					.equalsIgnoreCase("A")) {
				text_flLeftNum1.setText("充足");
			} else {
				text_flLeftNum1.setTextColor(Color.RED);
				text_flLeftNum1.setText(flightGroup.elementAt(groupPosition)
						.getItemList().elementAt(childPosition * 2).getFlSy());
			}
			// The right slot is filled only when item childPosition*2+1 exists.
			if (childPosition * 2 + 1 < flightGroup.elementAt(groupPosition)
					.getItemList().size()) {
				text_flPrice2.setText("￥"
						+ flightGroup.elementAt(groupPosition).getItemList()
								.elementAt(childPosition * 2 + 1).getFlPrice());
				text_flCabin2.setText(flightGroup.elementAt(groupPosition)
						.getItemList().elementAt(childPosition * 2 + 1)
						.getFlCw().charAt(0)
						+ "");
				if (flightGroup.elementAt(groupPosition).getItemList()
						.elementAt(childPosition * 2 + 1).getFlSy()
						.equalsIgnoreCase("A")) {
					text_flLeftNum2.setText("充足");
				} else {
					text_flLeftNum2.setTextColor(Color.RED);
					text_flLeftNum2.setText(flightGroup.elementAt(groupPosition)
							.getItemList().elementAt(childPosition * 2 + 1)
							.getFlSy());
				}
			}

			final int g_position = groupPosition;
			final int c_position = childPosition;
			LinearLayout ll_rect1 = (LinearLayout) viewTemp
					.findViewById(R.id.id_child_rect1);
			LinearLayout ll_rect2 = (LinearLayout) viewTemp
					.findViewById(R.id.id_child_rect2);
			// The two slot colors alternate with group parity, matching the header colors set in
			// getGroupView.
			if (groupPosition % 2 == 0) {
				ll_rect1.setBackgroundColor(0xFF186ADC);
				ll_rect2.setBackgroundColor(0xFF186ADC);
			} else {
				ll_rect1.setBackgroundColor(0xFF6396D6);
				ll_rect2.setBackgroundColor(0xFF6396D6);
			}
			ll_rect1.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					if (!getIsHasReturnTicket()) {
						// With no return ticket, the link carries only the fare's first cabin
						// info.
						context_.dealWithLink(actionTemp + "&cabinInfo1="
								+ flightGroup.elementAt(g_position)
										.getItemList().elementAt(c_position*2)
										.getFlCarbininfo1(), context_);
					} else {
						context_.dealWithLink(actionTemp
								+ "&cabinInfo1="
								+ flightGroup.elementAt(g_position).getItemList().elementAt(c_position*2).getFlCarbininfo1()
								+ "&cabinInfo2="
								+ flightGroup.elementAt(g_position).getItemList().elementAt(c_position*2).getFlCarbininfo2(), context_);
					}
				}
			});
			// The right slot gets a click listener only when it holds a fare, so an empty slot
			// never builds a link from an item that does not exist.
			if (childPosition * 2 + 1 < flightGroup.elementAt(groupPosition)
					.getItemList().size()) {
				ll_rect2.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if (!getIsHasReturnTicket()) {
							context_.dealWithLink(actionTemp + "&cabinInfo1="
									+ flightGroup.elementAt(g_position)
											.getItemList().elementAt(c_position*2+1)
											.getFlCarbininfo1(), context_);
						} else {
							context_.dealWithLink(actionTemp
									+ "&cabinInfo1="
									+ flightGroup.elementAt(g_position).getItemList().elementAt(c_position*2+1).getFlCarbininfo1()
									+ "&cabinInfo2="
									+ flightGroup.elementAt(g_position).getItemList().elementAt(c_position*2+1).getFlCarbininfo2(), context_);
						}
					}
				});
				// INVISIBLE keeps the empty slot's space in the row.
				ll_rect2.setVisibility(View.VISIBLE);
			} else {
				ll_rect2.setVisibility(View.INVISIBLE);
			}

			return viewTemp;
		}

		// 取得与组项相关的组data
		public Object getGroup(int groupPosition) {
			// 返回一个组data
			return flightGroup.elementAt(groupPosition);
		}

		// 取得组的个数
		@Override
		public int getGroupCount() {
			return flightGroup.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		// 取得用于显示给定组的视图
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// Group views are recycled, so every property below, including the icon's click
			// listener, is set on each call.
			if (convertView == null) {
				LayoutInflater flater;
				flater = LayoutInflater.from(activity);
				convertView = flater.inflate(R.layout.flightlist_group_layout,
						null);
			}
			TextView text_flNum = (TextView) convertView
					.findViewById(R.id.id_group_flNum);
			TextView text_flTime = (TextView) convertView
					.findViewById(R.id.id_group_flTime);
			TextView text_flType = (TextView) convertView
					.findViewById(R.id.id_group_flType);
			TextView text_flJt = (TextView) convertView
					.findViewById(R.id.id_group_flJt);
			TextView text_flPrice = (TextView) convertView
					.findViewById(R.id.id_group_flPrice);
			TextView text_flMin = (TextView) convertView
					.findViewById(R.id.id_group_flMin);
			// 灵焰
			ImageView flight_weibo = (ImageView) convertView
					.findViewById(R.id.flight_weibo);

			if (groupPosition % 2 == 0) {
				if (isExpanded) {
					convertView.setBackgroundResource(R.drawable.group1_open_bg);
				} else {
					convertView
							.setBackgroundResource(R.drawable.group1_close_bg);
				}
				text_flNum.setTextColor(0xFF186ADC);
				text_flPrice.setTextColor(0xFF186ADC);
			} else {
				if (isExpanded) {
					convertView.setBackgroundResource(R.drawable.group2_open_bg);
				} else {
					convertView
							.setBackgroundResource(R.drawable.group2_close_bg);
				}
				text_flNum.setTextColor(0xFF6396D6);
				text_flPrice.setTextColor(0xFF6396D6);
			}

			// The header describes the group by its first item, the cheapest fare after grouping,
			// so the price is shown with a "from" label.
			text_flNum.setText(""
					+ flightGroup.elementAt(groupPosition).getItemList()
							.elementAt(0).getFlNum());
			text_flTime.setText(""
					+ flightGroup.elementAt(groupPosition).getItemList()
							.elementAt(0).getFlTime());
			text_flType.setText(flightGroup.elementAt(groupPosition)
					.getItemList().elementAt(0).getFlType());
			// A stop flag of "N" leaves the stop label empty; any other value shows it.
			if (flightGroup.elementAt(groupPosition).getItemList().elementAt(0)
					.getFlJt().equalsIgnoreCase("N")) {
				text_flJt.setText("");
			} else {
				text_flJt.setText("经停");
			}
			// 灵焰
			final String lingyan_url = flightGroup.elementAt(groupPosition)
					.getItemList().elementAt(0).getweibo_url();
			String showlingyan = flightGroup.elementAt(groupPosition)
					.getItemList().elementAt(0).getShowLingyan();
			// The icon shows only when the flag is exactly "1"; null or any other value hides it.
			if (showlingyan != null && showlingyan.equals("1")) {
				flight_weibo.setVisibility(VISIBLE);
			} else {
				flight_weibo.setVisibility(GONE);
			}
			if (!lingyan_url.equals("")) {
				flight_weibo
						.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View v) {
								context_.dealWithLink(lingyan_url, context_);
							}
						});
			} else {
				// Clearing the listener keeps a recycled header from firing the link of a group it
				// showed earlier.
				flight_weibo.setOnClickListener(null);
			}
			text_flPrice.setText(""
					+ flightGroup.elementAt(groupPosition).getItemList()
							.elementAt(0).getFlPrice());
			text_flMin.setText("起");
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are just positions, so the list cannot track items across reorders such as the
			// sort methods.
			return false;
		}
	}

	/**
	 * Returning false leaves child clicks to the list's default handling; fares react only through
	 * their slot listeners.
	 */
	@Override
	public boolean onChildClick(ExpandableListView ex, View v, int g, int c,
			long l) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView ex, View v, int g, long l) {
		// Returning false lets the list expand and collapse groups as usual.
		return false;
	}

	@Override
	public void setForm(LPFormLayout lpfl) {

	}

	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void setEncrypt(String encrypt) {
	}

	/**
	 * Draws exactly as LinearLayout, since onDraw only calls the parent implementation.
	 */
	public class MyLinearLayout extends LinearLayout {

		public MyLinearLayout(Context context) {
			super(context);

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
		}
	}
}
