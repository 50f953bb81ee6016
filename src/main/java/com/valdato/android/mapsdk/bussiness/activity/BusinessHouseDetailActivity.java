/*
 * Shows one hotel room's details, lets the user pick a check-in and leave time, a room count and a
 * phone number to dial, and keeps the shown unit and total price in step with those choices.
 * onCreate reads the room, phone numbers, price list and default price from the launching Intent,
 * finds the views, wires the listeners, and then fills in the name, price and image. Picked times
 * come back through onActivityResult, which saves them in fields and calls calculatePrice. The
 * room-count buttons and calculatePrice share the houseNum and price fields to work out the total.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessRestaurantItemDetailPagerAdapter;
import com.valdato.android.mapsdk.bussiness.model.HouseDetail;
import com.valdato.android.mapsdk.bussiness.model.PriceListItem;
import com.valdato.android.mapsdk.bussiness.util.DateHelper;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.IndexPoints;
import com.valdato.android.mapsdk.bussiness.views.PriceListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 酒店详情页面
 */
public class BusinessHouseDetailActivity extends BaseActivity {
	private LinearLayout pagerContainer;
	private ViewPager pager;
	private Button addBtn, reduceBtn, priceListBtn, telBtn;
	// 房间数量
	TextView houseNumTv, houseNumLabel;
	private TextView inHouseHoursLabel;
	/**
	 * Measured in onCreate before initViews runs, because initViews sizes the image area from it.
	 */
	private int screenWidth;
	IndexPoints indexPoints;

	/** 顶部时间选择相关控件 */
	private Button timeChoiceBtn;
	private TextView checkInTimeTv, leaveTimeTv;
	private View timeChoiceLayout, checkInTimeLayout, leaveTimeLayout;
	/**
	 * Both stay null until the time-choice screen first returns data; the room-count buttons use
	 * the null check to decide between a simple total and calculatePrice.
	 */
	String selectedCheckInTime, selectedLeaveTime;
	// 价格、名称、顶部名称
	private TextView priceTv;
	TextView totalPriceTv;
	private TextView nameTv, titleBarNameTv;

	/**
	 * The comma-separated phone numbers split apart, e.g. "a,b" gives two choices in the dial
	 * list.
	 */
	String[] items;
	private String tels, bathRoom;
	private String id;
	ArrayList<PriceListItem> priceListItems;
	private HouseDetail detail;
	AlertDialog dialog;
	/**
	 * The unit price: the "price" extra, or 100 when it is absent; calculatePrice replaces it with
	 * the price of the list entry it applies.
	 */
	int price;
	// 房间数量默认1
	int houseNum = 1;
	View parentView;
	private View containerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "palm360_activity_business_house_detail"));

		// 获取屏幕像素宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		tels = intent.getStringExtra("tels");
		items = tels.split(",");
		priceListItems = (ArrayList<PriceListItem>) intent.getSerializableExtra("priceListItems");
		price = intent.getIntExtra("price", 100);
		detail = (HouseDetail) intent.getSerializableExtra("detail");
		bathRoom = intent.getStringExtra("bathRoom");
		// Views must be found before setListeners attaches listeners to them and before setViews
		// writes into them.
		initViews();
		initData();
		setListeners();
		setViews(detail);
	}

	private void setViews(HouseDetail detail) {
		priceTv.setText(detail.getNewPrice());
		totalPriceTv.setText(detail.getNewPrice());
		titleBarNameTv.setText(detail.getName());
		// A bathroom code of "0" adds the with-bathroom note to the name; the title bar always
		// shows the bare name.
		if ("0".equals(detail.getBathRoom())) {
			nameTv.setText(detail.getName() + "(含卫浴)");
		} else {
			nameTv.setText(detail.getName());
		}

		// The detail gives a single image path, so the pager ends up with one page and the index
		// points show one dot, replacing the five placeholders set in initViews.
		ArrayList<String> images = new ArrayList<>();
		images.add(Urls.BASE_URL + detail.getImages());
		indexPoints.setCount(images.size());
		pager.setAdapter(new BusinessRestaurantItemDetailPagerAdapter(this, screenWidth, images));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		findViewById(ResourceUtil.getId(this, "palm360_btn_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});

		priceTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_price_tv"));
		totalPriceTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_total_price_tv"));
		parentView = findViewById(ResourceUtil.getId(this, "palm360_bussiness_house_detail"));

		timeChoiceBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_time_choice"));
		timeChoiceLayout = findViewById(ResourceUtil.getId(this, "palm360_layout_time_choice"));
		checkInTimeLayout = findViewById(ResourceUtil.getId(this, "palm360_layout_checkInTime"));
		leaveTimeLayout = findViewById(ResourceUtil.getId(this, "palm360_layout_leaveTime"));
		checkInTimeTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_tv_checkInTime"));
		leaveTimeTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_tv_leaveTime"));
		addBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_add"));
		reduceBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_reduce"));
		priceListBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_price_list"));
		houseNumTv = (TextView) findViewById(ResourceUtil.getId(this, "palm360_tv_house_num"));
		telBtn = (Button) findViewById(ResourceUtil.getId(this, "palm360_btn_tel"));
		nameTv = (TextView) findViewById(ResourceUtil.getId(this, "nameTv"));
		titleBarNameTv = (TextView) findViewById(ResourceUtil.getId(this, "title_bar_name"));
		containerLayout = findViewById(ResourceUtil.getId(this, "palm360_container_layout"));
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 2));

		indexPoints = (IndexPoints) findViewById(ResourceUtil.getId(this, "palm360_points"));

		pager = new ViewPager(this);
		pager.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth / 2));
		pagerContainer = (LinearLayout) findViewById(ResourceUtil.getId(this, "palm360_view_pager_container"));
		inHouseHoursLabel = (TextView) findViewById(ResourceUtil.getId(this, "palm360_house_hours_label"));
		houseNumLabel = (TextView) findViewById(ResourceUtil.getId(this, "palm360_house_total_label"));
		inHouseHoursLabel.setText("1小时");
		pagerContainer.addView(pager);

		// Five empty image addresses act as placeholder pages so the pager and index points have
		// content before setViews supplies the real image.
		ArrayList<String> imgStrList = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			imgStrList.add("");
		}
		indexPoints.setCount(imgStrList.size());
		pager.setAdapter(new BusinessRestaurantItemDetailPagerAdapter(BusinessHouseDetailActivity.this, screenWidth, imgStrList));
	}

	private void initData() {

	}

	/**
	 * 为控件设置监听器
	 */
	private void setListeners() {
		// Keeps the highlighted index point on the same page as the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indexPoints.setSeletion(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 时间选择
		timeChoiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessHouseDetailActivity.this, BusinessTimeChoiceActivity.class);
				startActivityForResult(intent, 0);

			}
		});

		// 入住时间
		checkInTimeTv.setOnClickListener(new View.OnClickListener() {
			// Passes the current times back so the chooser can start from them; checkedId is 0
			// here and 1 for the leave-time view.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessHouseDetailActivity.this, BusinessTimeChoiceActivity.class);
				intent.putExtra("checkInTime", selectedCheckInTime);
				intent.putExtra("leaveTime", selectedLeaveTime);
				intent.putExtra("checkedId", 0);
				startActivityForResult(intent, 0);

			}
		});

		// 退房时间
		leaveTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessHouseDetailActivity.this, BusinessTimeChoiceActivity.class);
				intent.putExtra("checkInTime", selectedCheckInTime);
				intent.putExtra("leaveTime", selectedLeaveTime);
				intent.putExtra("checkedId", 1);
				startActivityForResult(intent, 0);

			}
		});

		// 点击拨打电话
		telBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowsUtils.showListAlert(BusinessHouseDetailActivity.this, parentView, "拨打电话？", items, null, new PopupWindowsUtils.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// A choice index equal to the number of phone numbers is treated as no
						// number picked, so nothing is dialed.
						if (whichButton == items.length) {
							return;
						} else {
							// Dashes are removed before the number is handed to the dialer, so
							// "12-34" is dialed as "1234"; ACTION_DIAL only opens the dialer and
							// does not place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items[whichButton].replace("-", "")));
							startActivity(intent);
						}

					}
				}, null);
			}
		});

		// 房间数量减、加
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The room count is kept between 1 and 5; once times are picked, the total is
				// recomputed so that overnight and time-band pricing still apply.
				if (houseNum < 5) {
					houseNumTv.setText(String.valueOf(++houseNum));
					houseNumLabel.setText("元 X " + houseNumTv.getText() + "间");
					if (selectedCheckInTime == null) {
						totalPriceTv.setText(houseNum * price + "");
					} else {
						calculatePrice(selectedCheckInTime, selectedLeaveTime);
					}
				}
			}
		});
		reduceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (houseNum > 1) {
					houseNumTv.setText(String.valueOf(--houseNum));
					houseNumLabel.setText("元 X " + houseNumTv.getText() + "间");
					if (selectedCheckInTime == null) {
						totalPriceTv.setText(houseNum * price + "");
					} else {
						calculatePrice(selectedCheckInTime, selectedLeaveTime);
					}
				}
			}
		});
		priceListBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The price-list dialog is built on the first click and reused after that, so its
				// view and close button are set up only once.
				if (dialog != null) {
					dialog.show();
				} else {
					dialog = new AlertDialog.Builder(BusinessHouseDetailActivity.this).create();
					dialog.show();
					PriceListView view = new PriceListView(BusinessHouseDetailActivity.this, priceListItems);
					Button closeBtn = (Button) view.findViewById(ResourceUtil.getId(BusinessHouseDetailActivity.this, "palm360_close"));
					closeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(view);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three time-choice launches use request code 0; the result code is not checked, so
		// any returned data counts as a new selection.
		switch (requestCode) {
		// 选择时间返回的数据进行匹配显示
		case 0:
			if (data != null) {
				// 选择时间后隐藏时间选择布局，显示入住、退房时间
				timeChoiceLayout.setVisibility(View.GONE);
				checkInTimeLayout.setVisibility(View.VISIBLE);
				leaveTimeLayout.setVisibility(View.VISIBLE);

				selectedCheckInTime = data.getStringExtra("checkInTime");
				selectedLeaveTime = data.getStringExtra("leaveTime");
				setTimeTv(selectedCheckInTime, selectedLeaveTime);
				calculatePrice(selectedCheckInTime, selectedLeaveTime);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 列表选择时间设置控件显示
	 */
	private void setTimeTv(String checkInTime, String leaveTime) {
		checkInTimeTv.setText(DateHelper.dateStrSwitchToDetailWithHM(checkInTime));
		leaveTimeTv.setText(DateHelper.dateStrSwitchToDetailWithHM(leaveTime));
	}

	/**
	 * 列表选择时间的折扣计算
	 */
	final void calculatePrice(String checkInTime, String leaveTime) {
		// 先获取用户选择的时间差
		if (priceListItems == null || !(priceListItems.size() >= 1)) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1 = new Date();
		Date d2 = new Date();
		try {
			d1 = sdf.parse(checkInTime);
			d2 = sdf.parse(leaveTime);
		} catch (Exception e1) {
		}
		// The millisecond gap is divided by 3600 in long arithmetic, then by 1000.0, e.g.
		// 12,600,000 ms gives 3500 and then 3.5 hours; if either time fails to parse, both Dates
		// keep the moment they were created, so the gap is zero or close to it.
		double l = (d2.getTime() - d1.getTime()) / 3600 / 1000.0;
		// Partial hours round up and are billed as whole hours, so 3.5 becomes 4.
		int gapTime = (int) Math.ceil(l);
		boolean overNight = false;
		// A stay counts as overnight when it lasts more than 8 hours, when either time falls in
		// hours 0 to 6, or when check-in's hour is later than a leave hour after 6 (e.g. 22:00 to
		// 10:00).
		if (gapTime > 8)
			overNight = true;
		// 计算是否过夜房
		if ((d1.getHours() <= 6 && d1.getHours() >= 0) || (d2.getHours() <= 6 && d2.getHours() >= 0))
			overNight = true;
		if (d1.getHours() < 24 && d2.getHours() > 6 && d1.getHours() > d2.getHours())
			overNight = true;
		// 判断跟time0-time1中哪个时间相符
		int index = -1;
		// Entries whose price is not an integer are skipped. A range "a-b" is chosen as soon as
		// the gap falls inside it. A single number N stays chosen while the gap is at least N, and
		// the first N above the gap stops the search, so with the gap at 4 and entries "1-3",
		// "4-6" the second one is chosen. A single value that is not a number is chosen at once.
		for (int i = 0; i < priceListItems.size(); i++) {
			PriceListItem item = priceListItems.get(i);
			try {
				Integer.parseInt(item.getPrice());
			} catch (NumberFormatException e) {
				continue;
			}
			String[] timesArr = item.getTime().split("-");
			if (timesArr == null) {
				index = i;
				break;
			}
			if (timesArr.length == 1) {
				try {
					int standardTime = Integer.parseInt(timesArr[0]);
					if (gapTime >= standardTime) {
						index = i;
					} else {
						break;
					}
				} catch (NumberFormatException e) {
					index = i;
					break;
				}
			} else {
				if (gapTime >= Integer.parseInt(timesArr[0]) && gapTime <= Integer.parseInt(timesArr[1])) {
					index = i;
					break;
				} else {
					continue;
				}
			}
		}
		// 计算折扣和总价
		PriceListItem item = null;
		// Overnight stays always use the last list entry, whatever entry the search found, and
		// still multiply by the hour count, e.g. price 30 for 10 hours and 2 rooms gives 600.
		if (overNight) {
			item = priceListItems.get(priceListItems.size() - 1);
			priceTv.setText(item.getPrice() + "");
			totalPriceTv.setText(Integer.parseInt(item.getPrice()) * gapTime * houseNum + "");
			inHouseHoursLabel.setText("过夜房");
		} else if (index > -1) {
			item = priceListItems.get(index);
			priceTv.setText(item.getPrice() + "");
			totalPriceTv.setText(Integer.parseInt(item.getPrice()) * gapTime * houseNum + "");
			inHouseHoursLabel.setText(gapTime + "小时");
		}
		// Saving the applied price means the room-count buttons keep using it when they fall back
		// to the simple total.
		if (item != null) {
			price = Integer.parseInt(item.getPrice());
		}
	}
}
