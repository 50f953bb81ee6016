/*
 * A coupon-selection panel that shows a title with the coupon count and a list of flight entries,
 * each paired with the number of coupons picked for it. The constructor reads the per-entry counts
 * from the shared AppGlobals.couponCounts list and inflates the layout. It then sizes the title
 * bar and adds a footer holding the confirm button; the button label and the row style both depend
 * on the used flag. MasterAdapter binds volumeItems to rows. The dismiss, modify and load helpers
 * and the handler receive this view, and requestData queues a load task on the application's wait
 * dialog.
 */
package com.zalnolia.app.emp;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPMastervolumeitem;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.CouponHandler;
import unnamed.CouponLoadTask;
import unnamed.CouponPickClickListener;
import unnamed.DismissClickListener;
import unnamed.ModifyClickListener;
import unnamed.ValueHolder;

public class LPUsermatercolume extends LinearLayout {
	public BaseView activity;
	public Context context;
	public ArrayList<LPMastervolumeitem> volumeItems;
	public int ticketCount;
	public boolean used;

	public MasterAdapter adapter;
	public ArrayList<ValueHolder> items = new ArrayList<ValueHolder>();
	public ListView listView;

	public Button sureButton;
	Button deleteButton;

	TextView titleView;
	TextView titleNumber;
	private View oldBrother;
	ImageButton leftButton, rightButton;

	private RelativeLayout titleLayout;

	String prefix = "";
	public String flightDate = "";
	String count = "";
	public int selectedIndex = 0;
	public String ticketPrompt;
	public String[] ticketNumbers;
	public Dialog dialog;
	public String ticketCode;

	/**
	 * Built with the main looper, so its messages are handled on the UI thread; other classes
	 * reach it through getHandler.
	 */
	private Handler handler = new CouponHandler(this, Looper.getMainLooper());

	public static Handler getHandler(LPUsermatercolume usermatercolume) {
		return usermatercolume.handler;
	}

	public void requestData() {
		// Queues the coupon load as a foreground task tied to activity, which only the
		// five-argument constructor sets.
		AppController.getInstance().waitDialog
				.addFgTask(activity, null, 0, 0, 0, new CouponLoadTask(this, 0));
	}

	public LPUsermatercolume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPUsermatercolume(Context context,
			ArrayList<LPMastervolumeitem> volumeItems, String flightDate,
			String count, boolean used) {
		super(context);

		// The context must be a BaseView, or this cast throws ClassCastException.
		activity = (BaseView) context;
		this.context = context;
		this.volumeItems = volumeItems;
		this.count = count;
		this.flightDate = flightDate;
		this.used = used;

		// couponCounts is static and shared; it is created only once and padded with "0" entries
		// whenever a later volumeItems is longer than the list.
		if (AppGlobals.couponCounts == null) {
			AppGlobals.couponCounts = new ArrayList<String>();
		}
		for (int i = AppGlobals.couponCounts.size(); i < volumeItems.size(); i++) {
			AppGlobals.couponCounts.add("0");
		}
		// Copies each entry's count by index, and the padding above ensures every index exists.
		// For example, a shared list holding two values and four entries gets two "0" values
		// appended, and entries 0 and 1 keep the earlier counts.
		for (int i = 0; i < volumeItems.size(); i++) {
			volumeItems.get(i).number = AppGlobals.couponCounts.get(i);
		}

		// count must be a decimal integer string; anything else throws NumberFormatException
		// before any view is built.
		ticketCount = Integer.parseInt(count);

		LayoutInflater inflater0 = LayoutInflater.from(context);
		LinearLayout r = (LinearLayout) inflater0.inflate(
				R.layout.usermastercolume_view, null);
		titleNumber = (TextView) r.findViewById(R.id.title_number);
		listView = (ListView) r.findViewById(R.id.mastercolumer_listview);
		String numberStr = "<font color=#000000>您目前有</font><font color=#ffff0000>"
				+ count + "</font><font color=#000000>张优惠券</font>";
		titleNumber.setText(Html.fromHtml(numberStr));

		LinearLayout listfoot = (LinearLayout) inflater0.inflate(
				R.layout.passenger_listfoot, null);
		sureButton = (Button) listfoot.findViewById(R.id.but_sure);
		deleteButton = (Button) listfoot.findViewById(R.id.but_delete);
		deleteButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppGlobals.buttonHeight);
		params.setMargins(20, 10, 20, 10);
		sureButton.setLayoutParams(params);
		// Added as a footer with isSelectable set to false, so it is not selectable as a list item
		// and sits after all coupon rows.
		listView.addFooterView(listfoot, null, false);
		addView(r);

		if (volumeItems != null) {
			adapter = new MasterAdapter(activity);
			listView.setAdapter(adapter);
		}

		titleView = (TextView) r.findViewById(R.id.btnTitle);
		leftButton = (ImageButton) r.findViewById(R.id.left);
		rightButton = (ImageButton) r.findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		// The title text size, button size and bar height come from AppGlobals and replace the
		// sizes the inflated layout gave.
		titleView.getPaint().setTextSize(AppGlobals.titleTextSize);
		RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		leftButton.setLayoutParams(slp);
		// The rule and margins are added after slp is assigned, on the same object the button now
		// holds, so they apply at its next layout.
		slp.addRule(RelativeLayout.CENTER_VERTICAL);
		slp.setMargins((int) (10 * Utils.density), 0, 0, 0);
		RelativeLayout.LayoutParams slp1 = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(slp1);
		slp1.addRule(RelativeLayout.CENTER_VERTICAL);
		slp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		slp1.setMargins(0, 0, (int) (10 * Utils.density), 0);
		// Looked up on this rather than on r, which works only because r was added as a child
		// above.
		titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				AppGlobals.titleBarHeight);
		titleLayout.setLayoutParams(lp);

		titleView.setText("优惠券使用");

		leftButton.setOnClickListener(new DismissClickListener(this));

		// A used panel offers modification and an unused one offers confirmation; both labels
		// share one ModifyClickListener.
		if (this.used) {
			sureButton.setText("我要修改");
		} else {
			sureButton.setText("确定");
		}
		sureButton.setOnClickListener(new ModifyClickListener(this));
	}

	/**
	 * Reads volumeItems and the enclosing view's used flag on each bind, so changes to either show
	 * in rows drawn afterwards.
	 */
	public class MasterAdapter extends BaseAdapter {

		private BaseView view;

		// Gives the item click listener access to the enclosing view
		public static LPUsermatercolume getOwner(MasterAdapter adapter) {
			return adapter.owner();
		}

		public MasterAdapter(BaseView context) {
			this.view = context;
		}

		@Override
		public int getCount() {
			return volumeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return volumeItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder = null;
			// A fresh row caches its child views in a ViewHolder tag, and a recycled row reuses
			// that tag, so both paths end with a filled holder.
			if (convertView == null) {
				v = LayoutInflater.from(this.view).inflate(
						R.layout.usermaster_item, null);
				holder = new ViewHolder();
				holder.useState = (TextView) v.findViewById(R.id.is_use);
				holder.titleRouteView = (TextView) v
						.findViewById(R.id.titleRoute);
				holder.flightNoView = (TextView) v.findViewById(R.id.flightNo);
				holder.goCityView = (TextView) v.findViewById(R.id.goCity);
				holder.goCityTimeView = (TextView) v
						.findViewById(R.id.goCityTime);
				holder.timeView = (TextView) v.findViewById(R.id.time);
				holder.reachCityView = (TextView) v
						.findViewById(R.id.reachCity);
				holder.reachCityTimeView = (TextView) v
						.findViewById(R.id.reachCityTime);
				holder.numberView = (TextView) v.findViewById(R.id.number);
				holder.arrivedAmountView = (TextView) v
						.findViewById(R.id.arrivedWithAmount);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			holder.titleRouteView.setText(volumeItems.get(position).titleRoute);
			holder.flightNoView.setText(volumeItems.get(position).flightNo);
			holder.goCityView.setText(volumeItems.get(position).goCity);
			holder.goCityTimeView
					.setText(volumeItems.get(position).goCityTime);
			holder.timeView.setText(volumeItems.get(position).time);
			holder.reachCityView.setText(volumeItems.get(position).reachCity);
			holder.reachCityTimeView.setText(volumeItems.get(position).reachCityTime);
			holder.arrivedAmountView.setText(" 达人优惠可抵\uffe5" + volumeItems.get(position).arrivedWithAmount);
			holder.numberView.setText(volumeItems.get(position).number);

			// Used panels show the discount amount and a plain white count. Unused panels turn the
			// count into a button: each bind attaches a new CouponPickClickListener that carries
			// this row's position, so a recycled row points at its current entry.
			if (used == true) {
				holder.arrivedAmountView.setVisibility(View.VISIBLE);
				holder.numberView.setBackgroundResource(R.color.white);
				holder.useState.setText("已使用");

			} else {
				holder.arrivedAmountView.setVisibility(View.GONE);
				holder.useState.setText("使用");
				holder.numberView.setBackgroundResource(R.drawable.mastercolume_button);
				holder.numberView.setOnClickListener(new CouponPickClickListener(this, position));
			}

			return v;
		}

		private LPUsermatercolume owner() {
			return LPUsermatercolume.this;
		}

	}

	/**
	 * Holds one row's child views, so getView looks them up only once per inflated row.
	 */
	static class ViewHolder {
		TextView titleRouteView;// 路线名
		TextView flightNoView;// 航班号
		TextView goCityView;// 始发城市
		TextView goCityTimeView;// 始发城市时间
		TextView timeView;// 耗时
		TextView reachCityView;// 目的城市
		TextView reachCityTimeView;// 目的城市时间
		TextView numberView;// 已选择的优惠券数量
		TextView useState;
		TextView arrivedAmountView;
	}

	/**
	 * Static access to the private sibling-view reference for helper classes; it returns whatever
	 * setOldBrother last stored, or null.
	 */
	public static View getOldBrother(LPUsermatercolume usermatercolume) {
		return usermatercolume.getOldBrother();
	}

	private View getOldBrother() {
		return oldBrother;
	}

	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}
}
