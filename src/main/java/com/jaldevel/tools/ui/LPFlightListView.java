/*
 * Shows flight search results as an expandable list in which each group is one flight number and
 * each child row holds up to two fares of that flight. groupForFlight sorts the fares by price and
 * builds flightGroup, the shared state that every sort method and the nested adapter read.
 * setMAdapter must run before any group sort method, because those call the adapter without a null
 * check. Group rows show a flight's cheapest fare and child rows pair its fares. Booking and rule
 * clicks use that fare's cabin data, sending one or two cabin strings depending on the one-way or
 * return flag.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import unnamed.AppController;
import unnamed.UiUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Acts as its own child and group click listener; both handlers return false, so the list keeps
 * its default behaviour and a group tap still expands or collapses it.
 */
public class LPFlightListView extends ExpandableListView implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	public String accessory_;
	int height_;
	int width_;
	/** 请求预约的action */
	String actionTemp = new String();
	/** 起飞机场名称 */
	public String orgnamelist;
	/** 落地机场名称 */
	public String dstnamelist;
	/** 出发城市三字码 */
	public String orgcodelist;
	/** 落地城市三字码 */
	public String dstcodelist;
	/**
	 * Chooses between cabinInfo1 and cabinInfo2 in every booking request and rule dialog; set only
	 * through singleOrReturnTicket.
	 */
	private boolean isHasReturnTicket = false;  //是否是往返程机票  默认为false

	/**
	 * 每个组的所有详细信息
	 */
	Vector<FlightGroup> flightGroup = new Vector<FlightGroup>();
	/** 每一项的航班详细信息 */
	Vector<LPFlightListItem> flightItemThis = new Vector<LPFlightListItem>();
	/** 每组航班号的标识 (用于分组依据) */
	Vector<String> groupTemp = new Vector<String>();
	/**
	 * Holds each group's cheapest price, sorted ascending by numeric value; rebuilt on every
	 * groupForFlight call.
	 */
	ArrayList<String> low_price = new ArrayList<String>();

	private int expandFlag = -1;
	ExpandInfoAdapter adapter;
	BaseView context_;
	private LPFlightListView contex;
	/**
	 * Lowest price across all groups, taken from the head of low_price after sorting.
	 */
	String str_price;

	public LPFlightListView(BaseView context) {

		// BaseView is passed as an Activity to the adapter later, so the context here is that
		// activity.
		super(context);
		context_ = context;
		contex = this;
		// The default group arrow is removed, presumably because the group layout draws its own
		// expand cues (lin_group_color and lin_group_imgandline).
		setGroupIndicator(null);
		setVerticalScrollBarEnabled(false);
		setOnChildClickListener(this);
		setOnGroupClickListener(this);
		setCacheColorHint(Color.TRANSPARENT);
		setDividerHeight(0); // 组和组之间的间隔
		setChildrenDrawnWithCacheEnabled(false);  //当前子视图重绘之前，将它的绘制数据缓存。  主要用来提高性能，使渲染时间更少
		this.setGroupIndicator(null);
		this.setSelected(false);
		this.setSelector(R.drawable.flightlist_translate_bg);
	}

	public void setDataChanged() {
		// Before setMAdapter has run there is no adapter, so this call does nothing.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/** 为列表创建适配器 */
	public void setMAdapter(Activity activity) {
		// The adapter inflates rows from context_, not from the activity argument.
		adapter = new ExpandInfoAdapter(context_);
		setAdapter(adapter);
		// Needed only if flightGroup was filled before the adapter existed; otherwise the list
		// would stay empty until the next change.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取出每项对应航班的信息
	 * 
	 * @param flightItem
	 */
	public void FlightItem(Vector<LPFlightListItem> flightItem) {
		// Keeps the caller's vector by reference; sortForFlightPrice falls back to it when passed
		// null.
		flightItemThis = flightItem;
	}

	/**
	 * 设置预约的Action
	 * 
	 * @param action
	 */
	public void setFlightAction(String action) {

		actionTemp = action;
	}

	/**
	 * 设置拆分城市的三字码
	 * 
	 * @param org_list
	 * @param dst_list
	 */
	public void setFlightCode(String org_list, String dst_list, String orgname,
			String dstname) {
		this.orgcodelist = org_list;
		this.dstcodelist = dst_list;
		this.orgnamelist = orgname;
		this.dstnamelist = dstname;
	}

	/**
	 * 单程 or 往返票预约
	 * 0、1单程 2往返
	 * @param type
	 */
	public void singleOrReturnTicket(String type)
	{
		// A null type throws here; any value other than "0", "1" or "2" leaves the current flag
		// unchanged.
		if (type.equals("0") || type.equals("1"))
		{
			isHasReturnTicket = false;
		}else if (type.equals("2"))
		{
			isHasReturnTicket = true;
		}
	}
	
	/**
	 * 获取是否是往返程基票
	 * @return
	 */
	public boolean getIsHasReturnTicket()
	{
		return isHasReturnTicket;
	}
	
	/**
	 * 就按照航班号分组
	 * 
	 * @param item
	 *            所有航班集合
	 */
	public void groupForFlight(Vector<LPFlightListItem> item) {
		// Both vectors are cleared so repeated calls rebuild the grouping from scratch. The input
		// must hold at least one flight, since elementAt(0) throws on an empty vector.
		groupTemp.clear();
		flightGroup.clear();
		groupTemp.add(item.elementAt(0).filghtno);
		int groupNum = 1;
		// Collects distinct flight numbers in first-appearance order, ignoring case. For example,
		// inputs CA1, MU5, ca1 give groupTemp [CA1, MU5] and groupNum 2.
		for (int i = 1; i < item.size(); i++) {
			boolean isContain = true;
			int searchTime = 0;
			// Linear search over the numbers found so far; stopping with searchTime equal to
			// groupNum means no match was found.
			while (searchTime < groupNum
					&& !groupTemp.get(searchTime).equalsIgnoreCase(
							item.elementAt(i).filghtno)) {
				searchTime++;
			}
			// 查找完所有已有航班号仍未找到则不包含
			if (searchTime == groupNum) {
				isContain = false;
			}
			if (!isContain) {
				groupNum++;
				groupTemp.add(item.elementAt(i).filghtno);
			}
		}
		// Sorts the caller's vector in place. Because the grouping loop below keeps input order,
		// every group's list ends up ascending by price, so element 0 of each group is its
		// cheapest fare. The group sorts, low_price and getGroupView all rely on that.
		sortForFlightPrice(item);

		// 存放已分组的航班数据，顺带进行排序
		for (int i = 0; i < groupTemp.size(); i++) {
			Vector<LPFlightListItem> itemTemp = new Vector<LPFlightListItem>();
			// Scans every flight for every group, so the cost is groups times flights; each flight
			// lands in exactly one group because groupTemp has no case-insensitive duplicates.
			for (int j = 0; j < item.size(); j++) {
				if (groupTemp.get(i).equalsIgnoreCase(item.elementAt(j).filghtno)) {
					itemTemp.add(item.elementAt(j));
				}// 此轮循环结束后将包含航班号相同的所有航班
			}
			FlightGroup itemGroup = new FlightGroup();
			itemGroup.setGroupName(groupTemp.get(i));
			itemGroup.setItemList(itemTemp);
			flightGroup.add(itemGroup);
		}

		low_price.clear();
		for (int i = 0; i < flightGroup.size(); i++) {
			// Element 0 is the group's cheapest fare thanks to the earlier price sort.
			low_price.add(flightGroup.get(i).getItemList().elementAt(0).price);
		}
		Collections.sort(low_price);
		// The numeric comparator decides the final order: with "1200" and "900", a plain string
		// sort puts "1200" first, while this one puts 900 first. Every price must parse as an
		// integer or this throws NumberFormatException.
		Collections.sort(low_price, new Comparator() {

			public int compare(Object o1, Object o2) {

				return new Integer((String) o1).compareTo(new Integer(
						(String) o2));
			}
		});
		// Safe to index 0 because groupForFlight always creates at least one group.
		str_price = low_price.get(0);
	}

	/** 按价格进行排序 */
	public Vector<LPFlightListItem> sortForFlightPrice(Vector<LPFlightListItem> item) {
		if(item == null){
			item = flightItemThis;
		}
		// In-place bubble sort by integer price. The strict comparison keeps equal prices in their
		// original order, which keeps grouping stable. Example: 900, 650, 1200 becomes 650, 900,
		// 1200.
		for (int i = 0; i < item.size() - 1; i++) {
			for (int j = 0; j < item.size() - i - 1; j++) {
				if (Integer.parseInt(item.elementAt(j).price) > Integer
						.parseInt(item.elementAt(j + 1).price)) {
					LPFlightListItem temp = item.elementAt(j);
					// Removing at j and reinserting at j + 1 swaps neighbours j and j + 1.
					item.remove(j);
					item.insertElementAt(temp, j + 1);
				}
			}
		}
		return item;
	}

	/** 按照时间 顺序排序 */
	public void sortForGroupFlightTime() {
		// Orders groups by the betweentime of each group's cheapest fare, ascending; the same
		// bubble pattern as the price sort.
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {
				if (flightGroup.elementAt(j).getItemList().elementAt(0).betweentime > flightGroup
						.elementAt(j + 1).getItemList().elementAt(0).betweentime) {
					FlightGroup temp = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(temp, j + 1);
				}
			}
		}
		// Throws if setMAdapter has not been called yet, as do the other group sorts.
		adapter.notifyDataSetChanged();
	}

	/** 按照时间 倒序排序 */
	public void sortForGroupFlightTime_() {
		// Same as sortForGroupFlightTime but with the comparison reversed, giving descending
		// betweentime.
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {

				if (flightGroup.elementAt(j).getItemList().elementAt(0).betweentime < flightGroup
						.elementAt(j + 1).getItemList().elementAt(0).betweentime) {
					FlightGroup temp = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(temp, j + 1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 按照价格 顺序排序 */
	public void sortForGroupPrice() {
		// Ranks groups by their cheapest fare, so the result matches low_price order. Prices must
		// be integer strings.
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {

				if (Integer.parseInt(flightGroup.elementAt(j).getItemList()
						.elementAt(0).price) >
				Integer.parseInt(flightGroup.elementAt(j + 1).getItemList()
						.elementAt(0).price)) {
					FlightGroup temp = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(temp, j + 1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 按照价格 倒序排序 */
	public void sortForGroupPrice_() {
		// Descending counterpart of sortForGroupPrice; equal prices keep their relative order.
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {

				if (Integer.parseInt(flightGroup.elementAt(j).getItemList()
						.elementAt(0).price) <
				Integer.parseInt(flightGroup.elementAt(j + 1).getItemList()
						.elementAt(0).price)) {
					FlightGroup temp = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(temp, j + 1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 按照起飞时间顺序排序 */
	public void sortForGroupTime() {
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {
				// Compares flighttime text of each group's cheapest fare lexicographically, taking
				// the left side's first five characters; the text must have at least five
				// characters or substring throws.
				if (flightGroup.elementAt(j).getItemList().elementAt(0).flighttime
						.substring(0, 5)
						.compareTo(
								flightGroup.elementAt(j + 1).getItemList()
										.elementAt(0).flighttime) > 0) {
					FlightGroup temp = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(temp, j + 1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** 按照起飞时间倒序排序 */
	public void sortForGroupTime_() {
		for (int i = 0; i < flightGroup.size() - 1; i++) {
			for (int j = 0; j < flightGroup.size() - i - 1; j++) {
				// Descending counterpart of sortForGroupTime using the same text comparison.
				if (flightGroup.elementAt(j).getItemList().elementAt(0).flighttime
						.substring(0, 5)
						.compareTo(
								flightGroup.elementAt(j + 1).getItemList()
										.elementAt(0).flighttime) < 0) {
					FlightGroup temp = flightGroup.elementAt(j);
					flightGroup.remove(j);
					flightGroup.insertElementAt(temp, j + 1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adapts flightGroup to the list: one group row per flight number and one child row per pair
	 * of fares. Every call reads flightGroup live, so callers must call notifyDataSetChanged after
	 * changing it.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {
		Activity activity;
		MyLinearLayout mItemLayout;
		LinearLayout mGroupLayout;

		public ExpandInfoAdapter(Activity ac) {
			activity = ac;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return flightGroup.elementAt(groupPosition).getItemList()
					.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Ids are plain positions, which matches hasStableIds returning false.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Rounds up so an odd fare count still gets a row for its last fare. For example, 5
			// fares give 3 rows, and the third row shows only fare index 4.
			int size = flightGroup.elementAt(groupPosition).getItemList()
					.size();
			// 每个子项显示两张票
			return size % 2 == 0 ? size / 2 : size / 2 + 1;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, final boolean isLastChild,
				View convertView, ViewGroup parent) {
			ViewHolder holder_item;
			
				// View-holder pattern: views are looked up once per inflated row and cached in the
				// tag, then reused when the list recycles the row.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.flightlist_child_layout, null);
					holder_item = new ViewHolder();
					holder_item.text_flPrice1 = (TextView) convertView
							.findViewById(R.id.id_child_flPrice1);
					// Stores the layout's original pixel text size so each bind can restore it
					// before deciding whether to shrink long prices.
					holder_item.text_flPrice1.setTag(holder_item.text_flPrice1.getTextSize());
					holder_item.text_flCabin1 = (TextView) convertView
							.findViewById(R.id.id_group_flCabin1);
					holder_item.text_flLeftNum1 = (TextView) convertView
							.findViewById(R.id.id_group_flLeftNum1);

					// 第二张票
					holder_item.text_flPrice2 = (TextView) convertView
							.findViewById(R.id.id_child_flPrice2);
					holder_item.text_flPrice2.setTag(holder_item.text_flPrice2.getTextSize());
					holder_item.text_flCabin2 = (TextView) convertView
							.findViewById(R.id.id_child_flCabin2);
					holder_item.text_flLeftNum2 = (TextView) convertView
							.findViewById(R.id.id_child_flLeftNum2);

					holder_item.rule1 = (TextView) convertView
							.findViewById(R.id.rule1);
					holder_item.rule2 = (TextView) convertView
							.findViewById(R.id.rule2);
					
					// 显示折扣
					 holder_item.text_child_sale =
					 (TextView)convertView.findViewById(R.id.id_child_sale);
					

					holder_item.text_child_sale2 =
					 (TextView)convertView.findViewById(R.id.id_child_sale2);

					holder_item.subscribe = (TextView) convertView
							.findViewById(R.id.subscribe);
					holder_item.subscribe2 = (TextView) convertView
							.findViewById(R.id.subscribe2);
					holder_item.lin_imgandline = (LinearLayout) convertView
							.findViewById(R.id.lin_imgandline);
					holder_item.src_down = (ImageView) convertView
							.findViewById(R.id.src_down);
					// The holder becomes the row's tag, which the else branch casts back.
					convertView.setTag(holder_item);

				} else {
					holder_item = (ViewHolder) convertView.getTag();
				}

			
			
				
			// Only the last fare row of a group shows the bottom image and line.
			if (isLastChild) {
				holder_item.lin_imgandline.setVisibility(View.VISIBLE);
			} else {
				holder_item.lin_imgandline.setVisibility(View.GONE);
			}
			// Child row n shows fares 2n and 2n + 1 of the group's price-sorted list.
			final LPFlightListItem c_flight1 = flightGroup
					.elementAt(groupPosition).getItemList()
					.elementAt(childPosition * 2);
			
			// 设置折扣
			String sale = c_flight1.discount;
			// A missing discount hides the label but keeps its space (INVISIBLE). A discount
			// ending in 舱 removes the label entirely (GONE).
			if (sale != null && !sale.equals("")) {
				//如果折扣不是以舱结尾
				if (!sale.endsWith("舱"))
				{
					holder_item.text_child_sale.setText(sale);
					holder_item.text_child_sale.setVisibility(View.VISIBLE);
				}else {
					holder_item.text_child_sale.setVisibility(View.GONE);
				}
			} else {
				holder_item.text_child_sale.setVisibility(View.INVISIBLE);
			}

			
			
			// 设置价格和积分
			holder_item.text_flPrice1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(Float) holder_item.text_flPrice1.getTag());
			// An empty points value means a cash fare, shown with a currency sign and no icon.
			// Otherwise the price text is shown next to the integral icon without the sign.
			if (c_flight1.points.equals("")) {
				holder_item.text_flPrice1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Prices longer than four characters, such as "12345", drop to 14 sp so they fit
				// the cell.
				if (c_flight1.price.length() > 4) {
					holder_item.text_flPrice1.setTextSize(14);
				}
				holder_item.text_flPrice1.setText("￥" + c_flight1.price);
			} else {
				if (c_flight1.price.length() > 4) {
					
					holder_item.text_flPrice1.setTextSize(14);
				}
				holder_item.text_flPrice1
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.white_integlral, 0, 0, 0);
				holder_item.text_flPrice1.setText(c_flight1.price);
			}

			
			// cabincode must be non-empty; only its first character is shown in brackets after the
			// cabin class.
			holder_item.text_flCabin1.setText(c_flight1.cabinclass + "" + "("
					+ c_flight1.cabincode.charAt(0) + ")");
			// Seat count "A" in either case shows the plentiful label in black; any other value is
			// shown as a count with 张 in red.
			if (c_flight1.seatnumber.equalsIgnoreCase("A")) {
				holder_item.text_flLeftNum1.setText("充足");
				holder_item.text_flLeftNum1.setTextColor(Color.BLACK);
			} else {
				holder_item.text_flLeftNum1.setText(c_flight1.seatnumber + "张");
				holder_item.text_flLeftNum1.setTextColor(context_
						.getResources().getColor(R.color.red));
			}

			// 设置第二张机票
			if (childPosition * 2 + 1 < flightGroup.elementAt(groupPosition)
					.getItemList().size()) {
				final LPFlightListItem c_flight2 = flightGroup.elementAt(
						groupPosition).getItemList()
						.elementAt(childPosition * 2 + 1);
				
				// 设置折扣
				String sale2 = c_flight2.discount;
				if (sale2 != null && !sale2.equals("")) {
					//如果折扣不是以舱结尾
					if (!sale2.endsWith("舱"))
					{
						holder_item.text_child_sale2.setText(sale2);
						holder_item.text_child_sale2.setVisibility(View.VISIBLE);
					}else {
						holder_item.text_child_sale2.setVisibility(View.GONE);
					}
				} else {
					holder_item.text_child_sale2.setVisibility(View.INVISIBLE);
				}
			
				// 设置价格或积分
				holder_item.text_flPrice2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(Float) holder_item.text_flPrice2.getTag());
				// Mirrors the first fare's logic with the branches swapped: non-empty points show
				// the integral icon.
				if (!c_flight2.points.equals("")) {
					if (c_flight2.price.length() > 4) {
						holder_item.text_flPrice2.setTextSize(14);
					}
					holder_item.text_flPrice2
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.white_integlral, 0, 0, 0);
					holder_item.text_flPrice2.setText(c_flight2.price);
				} else {
					holder_item.text_flPrice2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					if (c_flight2.price.length() > 4) {
						
						holder_item.text_flPrice2.setTextSize(14);
					}
					holder_item.text_flPrice2.setText("￥" + c_flight2.price);
				}
				holder_item.text_flCabin2.setText(c_flight2.cabinclass + ""
						+ "(" + c_flight2.cabincode.charAt(0) + ")");
				if (c_flight2.seatnumber.equalsIgnoreCase("A")) {
					holder_item.text_flLeftNum2.setText("充足");
					holder_item.text_flLeftNum2.setTextColor(Color.BLACK);
				} else {
					holder_item.text_flLeftNum2.setText(c_flight2.seatnumber
							+ "张");
					holder_item.text_flLeftNum2.setTextColor(
							context_.getResources().getColor(R.color.red));

				}

			}

			// Looked up on every bind rather than cached in the holder.
			LinearLayout child_rect1 = (LinearLayout) convertView
					.findViewById(R.id.id_child_rect1);
			LinearLayout child_rect2 = (LinearLayout) convertView
					.findViewById(R.id.id_child_rect2);

			// Each bind installs a fresh listener that captures this row's first fare, so recycled
			// rows never act on a stale fare.
			holder_item.rule1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Return bookings read the rule from cabinInfo2, one-way bookings from
					// cabinInfo1.
					final String cabinInfo = 
							getIsHasReturnTicket() == false ? c_flight1.cabinInfo1 : 
								c_flight1.cabinInfo2;
					final String[] str = cabinInfo.split(",");

					Dialog dialog = new Dialog(context_, R.style.notice_dialog_);
					dialog.setContentView(R.layout.connecting_info);
					dialog.setCanceledOnTouchOutside(true);
					LinearLayout lin_info = (LinearLayout) dialog
							.findViewById(R.id.lin_info);
					TextView title = (TextView) dialog
							.findViewById(R.id.dialog_title);
					CusTextView text_info = (CusTextView) dialog
							.findViewById(R.id.text_info);
					title.setText("限制条件");
				String	cabinRuleNotes = null;
					// Prefers comma field 38 and falls back to field 32 when 38 is empty or
					// missing. Missing fields throw ArrayIndexOutOfBoundsException, which the
					// catch handles, so the string needs at least 33 fields.
					try {
						if(!str[38].equals("")){
							cabinRuleNotes = str[38];
						} else{
							cabinRuleNotes = str[32]; 
						}
					} catch (Exception e){
						cabinRuleNotes = str[32]; 
					}
					text_info.setText(cabinRuleNotes);
					// Short notes under 20 characters get a fixed box of one sixth of the screen
					// height; longer ones wrap their content.
					if (cabinRuleNotes.length() < 20) {
						FrameLayout.LayoutParams flightparam = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								UiUtils.screenHeight / 6);
						lin_info.setLayoutParams(flightparam);
					} else {
						FrameLayout.LayoutParams flightparam = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						lin_info.setLayoutParams(flightparam);
					}
					dialog.show();
				}
			});
			holder_item.subscribe.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Builds the booking request from actionTemp. cabinInfo1, and for return trips
					// cabinInfo2, are URL-encoded with the platform default charset. points and
					// otherparams are appended as they are, so otherparams must already carry its
					// own leading separator.
					if (getIsHasReturnTicket() == false ) {
						AppController.getInstance().userManager
								.sendHttpRequest(
										context_,
										actionTemp
												+ "&cabinInfo1="
												+ URLEncoder
														.encode(c_flight1.cabinInfo1)
												+ "&points=" + c_flight1.points
												+ c_flight1.otherparams, null);
					}  else{
						AppController.getInstance().userManager
						.sendHttpRequest(context_, actionTemp
								+ "&cabinInfo1="
								+ URLEncoder.encode(c_flight1.cabinInfo1)
								+ "&cabinInfo2="
								+ URLEncoder
										.encode(c_flight1.cabinInfo2)
								+ "&points=" + c_flight1.points
								+ c_flight1.otherparams, null);
					}
				}
			});

			// The second fare's listeners are attached only when that fare exists; otherwise its
			// box is hidden below.
			if (childPosition * 2 + 1 < flightGroup.elementAt(groupPosition)
					.getItemList().size()) {
				final LPFlightListItem c_flight2 = flightGroup.elementAt(
						groupPosition).getItemList()
						.elementAt(childPosition * 2 + 1);
				holder_item.subscribe2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (getIsHasReturnTicket() == false ) {
							AppController.getInstance().userManager
									.sendHttpRequest(
											context_,
											actionTemp
													+ "&cabinInfo1="
													+ URLEncoder
															.encode(c_flight2.cabinInfo1)
													+ "&points=" + c_flight2.points
													+ c_flight2.otherparams, null);
						}  else{
							AppController.getInstance().userManager
							.sendHttpRequest(context_, actionTemp
									+ "&cabinInfo1="
									+ URLEncoder.encode(c_flight2.cabinInfo1)
									+ "&cabinInfo2="
									+ URLEncoder
											.encode(c_flight2.cabinInfo2)
									+ "&points=" + c_flight2.points
									+ c_flight2.otherparams, null);
						}
					}
				});

				// 第二个子item 的规则
				holder_item.rule2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Same rule lookup and sizing as the first fare's rule dialog, applied to
						// the second fare.
						final String cabinInfo = 
								getIsHasReturnTicket() == false ? c_flight2.cabinInfo1 : 
									c_flight2.cabinInfo2;
						final String[] str = cabinInfo.split(",");

						Dialog dialog = new Dialog(context_,
								R.style.notice_dialog_);
						dialog.setContentView(R.layout.connecting_info);
						dialog.setCanceledOnTouchOutside(true);
						LinearLayout lin_info = (LinearLayout) dialog
								.findViewById(R.id.lin_info);
						TextView title = (TextView) dialog
								.findViewById(R.id.dialog_title);
						CusTextView text_info = (CusTextView) dialog
								.findViewById(R.id.text_info);
						title.setText("限制条件");
						String cabinRuleNotes = null;
						try {
							if(!str[38].equals("")){
								cabinRuleNotes = str[38];
							} else{
								cabinRuleNotes = str[32]; 
							}
						} catch (Exception e){
							cabinRuleNotes = str[32]; 
						}
						text_info.setText(cabinRuleNotes);
						if ( cabinRuleNotes.length() < 20) {
							FrameLayout.LayoutParams flightparam = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									UiUtils.screenHeight / 6);
							lin_info.setLayoutParams(flightparam);
						} else {
							FrameLayout.LayoutParams flightparam = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.WRAP_CONTENT);
							lin_info.setLayoutParams(flightparam);
						}
						dialog.show();
					}
				});
				child_rect2.setVisibility(View.VISIBLE);

			} else {
				// INVISIBLE keeps the box's space, so the first fare stays at the same width as in
				// full rows.
				child_rect2.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Returns true when any character is a digit, not only when all are; an empty string gives
		 * false.
		 */
		public boolean isDigit(String str) {
			boolean i = false;
			for (int j = 0; j < str.length(); j++) {
				if (Character.isDigit(str.charAt(j))) {
					i = true;
					break;
				}
				continue;
			}
			return i;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return flightGroup.elementAt(groupPosition);
		}

		@Override
		public int getGroupCount() {

			// Returns 0 when flightGroup is null.
			return flightGroup != null ? flightGroup.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition,
				final boolean isExpanded, View convertView, ViewGroup parent) {

			final ViewHolderGroup holder;
			// Same view-holder reuse as the child rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.flightlist_group_layout, null);
				holder = new ViewHolderGroup();
				holder.text_flNum = (TextView) convertView
						.findViewById(R.id.id_group_flNum);
				holder.text_flTime = (TextView) convertView
						.findViewById(R.id.id_group_flTime);
				holder.text_flType = (TextView) convertView
						.findViewById(R.id.id_group_flType);
				holder.text_flJt = (TextView) convertView
						.findViewById(R.id.id_group_flJt);
				holder.text_flPrice = (TextView) convertView
						.findViewById(R.id.id_group_flPrice);
				holder.text_flMin = (TextView) convertView
						.findViewById(R.id.id_group_flMin);
				
				holder.buy_ticket = (TextView) convertView
						.findViewById(R.id.buy_ticket);
				holder.group_jingting = (ImageView) convertView
						.findViewById(R.id.group_jingting);
				holder.group_lingyan = (ImageView) convertView
						.findViewById(R.id.group_lingyan);
				holder.group_meal = (ImageView) convertView
						.findViewById(R.id.group_meal);
				holder.lin_group_color = (LinearLayout) convertView
						.findViewById(R.id.lin_group_color);
				holder.lin_group_imgandline = (LinearLayout) convertView
						.findViewById(R.id.lin_group_imgandline);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGroup) convertView.getTag();
			}

			// Expanded groups show the coloured strip and a grey buy button and hide the
			// image-and-line; collapsed groups do the reverse.
			if (isExpanded) {
				holder.lin_group_color.setVisibility(View.VISIBLE);
				holder.buy_ticket.setBackgroundResource(R.drawable.buy_tickect_gray);
				holder.lin_group_imgandline.setVisibility(View.GONE);
			} else {
				holder.lin_group_color.setVisibility(View.GONE);
				holder.lin_group_imgandline.setVisibility(View.VISIBLE);
				holder.buy_ticket.setBackgroundResource(R.drawable.buy_ticket);
			}

			// The group's header always describes its cheapest fare, element 0 after the price
			// sort in groupForFlight.
			final LPFlightListItem item = flightGroup.elementAt(groupPosition)
					.getItemList().elementAt(0);

			holder.text_flNum.setText("" + item.filghtno);
			holder.text_flTime.setText("" + item.flighttime);

			// When either route code list contains "1", the row shows departure and arrival
			// airport labels with terminals instead of the aircraft type. orgcodelist and
			// dstcodelist must both be set through setFlightCode first, or this throws.
			if (orgcodelist.contains("1") || dstcodelist.contains("1")) {
				String org_code = item.orgcode;
				String dst_code = item.dstcode;
				String org_term = item.orgterminal;
				String dst_term = item.dstterminal;
				// Terminal values containing "-" are treated as having no terminal and shown as
				// empty.
				if (org_term.contains("-")) {
					org_term = "";
				}
				if (dst_term.contains("-")) {
					dst_term = "";
				}
				// Six airport codes map to fixed labels. Any other code falls back to the city
				// name list, but only when the opposite list contains "1"; otherwise the recycled
				// text is left unchanged.
				if (org_code.equalsIgnoreCase("SHA")) {
					holder.text_flType.setText("虹桥" + org_term);
				} else if (org_code.equalsIgnoreCase("PVG")) {
					holder.text_flType.setText("浦东" + org_term);
				} else if (org_code.equalsIgnoreCase("PEK")) {
					holder.text_flType.setText("首都" + org_term);
				} else if (org_code.equalsIgnoreCase("NAY")) {
					holder.text_flType.setText("南苑" + org_term);
				} else if (org_code.equalsIgnoreCase("CAN")) {
					holder.text_flType.setText("白云" + org_term);
				} else if (org_code.equalsIgnoreCase("FUO")) {
					holder.text_flType.setText("佛山" + org_term);
				} else if (dstcodelist.contains("1")) {
					holder.text_flType.setText(orgnamelist + org_term);
				}

				if (dst_code.equalsIgnoreCase("SHA")) {
					holder.text_flJt.setText("虹桥" + dst_term);
				} else if (dst_code.equalsIgnoreCase("PVG")) {
					holder.text_flJt.setText("浦东" + dst_term);
				} else if (dst_code.equalsIgnoreCase("PEK")) {
					holder.text_flJt.setText("首都" + dst_term);
				} else if (dst_code.equalsIgnoreCase("NAY")) {
					holder.text_flJt.setText("南苑" + dst_term);
				} else if (dst_code.equalsIgnoreCase("CAN")) {
					holder.text_flJt.setText("白云" + dst_term);
				} else if (dst_code.equalsIgnoreCase("FUO")) {
					holder.text_flJt.setText("佛山" + dst_term);
				} else if (orgcodelist.contains("1")) {
					holder.text_flJt.setText(dstnamelist + dst_term);
				}

			} else {
				holder.text_flType.setText(item.airplanestyle);
			}

			// 是否为经停
			if (item.istop.equals("")) {
				holder.group_jingting.setVisibility(View.GONE);
			} else {
				holder.group_jingting.setVisibility(View.VISIBLE);
			}
			// 是否为临沂或有其他共享说明
			if (item.islingyanornot != null) {
				if (item.islingyanornot.equals("1")) {
					holder.group_lingyan.setVisibility(View.VISIBLE);
					holder.group_lingyan
							.setBackgroundResource(R.drawable.ly_ic);
				} else {
					holder.group_lingyan.setVisibility(View.GONE);
					if (item.codesharedesc != null) {
						if (item.codesharedesc.equals("")) {
							holder.group_lingyan.setVisibility(View.GONE);
						} else {
							holder.group_lingyan.setVisibility(View.VISIBLE);
							holder.group_lingyan
							.setBackgroundResource(R.drawable.icon_share);
						}
					}
				}

			}
			holder.group_lingyan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog opens only when there is code-share text, so tapping the ly_ic
					// icon of a group without that text does nothing.
					if (item.codesharedesc != null && !item.codesharedesc.equals("")) {
						// 创建dialog
						Dialog dialog = new Dialog(context_,
								R.style.notice_dialog_);
						dialog.setContentView(R.layout.connecting_info);
						dialog.setCanceledOnTouchOutside(true);
						TextView title = (TextView) dialog
								.findViewById(R.id.dialog_title);
						LinearLayout lin_info = (LinearLayout) dialog
								.findViewById(R.id.lin_info);
						CusTextView text_info = (CusTextView) dialog
								.findViewById(R.id.text_info);
						FrameLayout.LayoutParams flightparam = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								Utils.screenheight / 5);
						lin_info.setLayoutParams(flightparam);
						title.setText("共享航班");
						text_info.setText(item.codesharedesc);
						dialog.show();
					}
				}
			});

			// 是否为餐食
			if (item.meal != null) {
				// Only meal value "7" shows the meal icon; a null meal leaves the recycled
				// visibility unchanged.
				if (item.meal.equals("7")) {
					holder.group_meal.setVisibility(View.VISIBLE);
				} else {
					holder.group_meal.setVisibility(View.GONE);
				}
			}

			holder.buy_ticket.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Uses the expansion state captured when the row was bound: a collapsed group
					// books its cheapest fare directly, and an expanded group ignores the tap so
					// the fare rows are used instead.
					if (!isExpanded
							&& flightGroup != null) {
						if (getIsHasReturnTicket() == false) {
							AppController.getInstance().userManager
									.sendHttpRequest(
											context_,
											actionTemp
													+ "&cabinInfo1="
													+ URLEncoder
															.encode(item.cabinInfo1)
													+ "&points="
													+ item.points
													+ item.otherparams, null);
						} else {
							AppController.getInstance().userManager
									.sendHttpRequest(
											context_,
											actionTemp
											+ "&cabinInfo1="
											+ URLEncoder
													.encode(item.cabinInfo1)
													+ "&cabinInfo2="
													+ URLEncoder
															.encode(item.cabinInfo2)
											+ "&points="
													+ item.points
											+ item.otherparams, null);
						}
					}
				}
			});
			
			// Prices longer than five characters shrink to 16 sp; others use 20 sp.
			if (item.price.length() > 5) {
				holder.text_flPrice.setTextSize(16);
			} else {
				holder.text_flPrice.setTextSize(20);
			}
			holder.text_flPrice.setText(""+item.price);
			holder.text_flMin.setText("起");
			return convertView;
		}

		@Override
		public boolean hasStableIds() {

			// Ids are positions that change with every sort.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Returning false leaves child taps to the list; booking is handled by the buttons inside
		// each row.
		return false;
	}

	public class MyLinearLayout extends LinearLayout {

		public MyLinearLayout(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Only delegates to LinearLayout, so it draws exactly like its parent class.
			super.onDraw(canvas);
		}
	}

	public static void measureView(View v) {

		// Missing layout params default to full width and wrapped height.
		ViewGroup.LayoutParams lp = v.getLayoutParams();

		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Built from an unspecified parent spec of size 0, so the width is never constrained by a
		// real parent.
		int wms = ViewGroup.getChildMeasureSpec(0, 0, lp.width);

		int hms = 0;
		int hms2 = 0;

		// A positive fixed height is measured exactly. Otherwise hms stays 0 and the unspecified
		// spec in hms2 is used, letting the view take its natural height.
		if (lp.height > 0) {
			hms = View.MeasureSpec.makeMeasureSpec(lp.height,
					View.MeasureSpec.EXACTLY);
		} else {
			hms2 = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}

		v.measure(wms, hms == 0 ? hms2 : hms);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning false lets ExpandableListView expand or collapse the tapped group.
		return false;
	}

}
