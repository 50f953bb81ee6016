/*
 * Lists the passengers whose select flag is "1" as rows with delete buttons, keeps the control's
 * height and the shown total price in step with that list, and opens a dialog for adding
 * passengers. initRealView creates the inner MyEBIControl, whose constructor reads the component
 * properties. mouldH then parses the card airline list, gathers the LPPassengeritem children into
 * list1 and builds the rows. Later changes arrive as messages on the main-thread handler: 546
 * rebuilds the rows from list1, and 1094 resizes the control and recomputes the price on the first
 * LPFlightPriceInfomation found.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.app.emp.LPAddPassenger;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.SearchParams;
import unnamed.UiUtils;

public class LPpassengers extends Component {
	public String triptype;
	public String isneedpax_str;
	public String name; // 乘机人名称
	public String flighttype;
	public String addpassengerurl; // 添加乘机人url
	public String delpassengerurl; // 删除乘机人url
	public String editpassengerurl; // 编辑乘机人url
	public String cardairline; // 选择常客航空公司
	public SearchParams cardline = new SearchParams();
	/**
	 * Static, so it is shared by every instance and by every LPPassengeritem child; each
	 * layoutSubViews call replaces it with a new list.
	 */
	public static ArrayList<SearchParams> array;
	LinearLayout llContent;
	public ArrayList<LPPassengeritem> list1; // 乘机人合集
	/**
	 * Holds the same item objects as the rows in llContent; rows are added together with their
	 * item and removed together with it in deleteitem.
	 */
	public ArrayList<LPPassengeritem> list_selcet = new ArrayList<LPPassengeritem>(); // 已经选择的乘机人
	public ArrayList<Component> childrenLists;
	Activity rootContext;
	public LPPassengeritem lpp;
	TextView isneedpax;
	boolean isselect = false;
	/**
	 * Number of passengers selected when mouldH ran; message 1094 treats it as the divisor that
	 * turns the stored totals into a per-passenger price.
	 */
	int count;
	MyEBIControl rootView_;
	String str_cardairline[];
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread and may touch views even
	 * when a message is sent from another thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1094) {

				// Passengers whose type is neither ADT nor CHD still count in size and in the
				// height, but in neither tally.
				int size = list_selcet.size();
				setHeight(size);
				int adtSize = 0;
				int chdSize = 0;
				for (int j = 0; j < size; j++) {
					if (list_selcet.get(j).passengertype.equals("ADT")) {
						adtSize += 1;
					} else {
						if (list_selcet.get(j).passengertype.equals("CHD")) {
							chdSize += 1;
						}
					}

				}

				if (VWIDGETARRAY != null && VWIDGETARRAY.size() > 0) {
					for (int i = 0; i < VWIDGETARRAY.size(); i++) {
						Object obj = VWIDGETARRAY.get(i);
						if (obj instanceof LPFlightPriceInfomation) {
							LPFlightPriceInfomation info = (LPFlightPriceInfomation) obj;
							String price = "￥";
							// A zero count would make the divisions below throw, so it becomes 1.
							if (count == 0) {
								count = 1;
							}
							// If either price string does not parse, the exception skips the text
							// update and the tallies for this widget.
							try {
								String price1 = "￥";
								int totalprice = Integer.parseInt(info.totalprice);

								if (adtSize <= 0 && chdSize <= 0) {

									price = price + (totalprice / count) * size;
									info.total_price.setText(price);
								} else {
									// With totalprice "1200", count 2, totalprice_chd "600", two
									// adults and one child: 1200/2*2 + 600/2*1 = 1500, shown as
									// "￥1500"; integer division drops any remainder.
									if (info.totalprice_chd != null && !info.totalprice_chd.equals("")) {
										int totalprice_chd = Integer.parseInt(info.totalprice_chd);
										int price2 = (totalprice / count) * adtSize + (totalprice_chd / count) * chdSize;
										price1 = price1 + price2;
										info.total_price.setText(price1);

									} else {
										price = price + (totalprice / count) * size;
										info.total_price.setText(price);

									}
								}
								info.chdsize = chdSize;
								info.adtsize = adtSize;
								info.handler.sendEmptyMessage(1094);

							} catch (Exception e) {
								e.printStackTrace();
							}
							// Only the first LPFlightPriceInfomation in VWIDGETARRAY is updated.
							break;
						}
					}
				}

				// The height changed, so the control is redrawn and laid out again.
				postInvalidate();
				setComponentXYAgain();

			} else if (msg.what == 546) {
				// Clears both the rows and list_selcet first so that repeated 546 messages leave
				// no duplicates.
				llContent.removeAllViews();
				list_selcet.clear();
				for (int i = 0; i < list1.size(); i++) {
					if (list1.get(i).select.equals("1")) {
						list_selcet.add(list1.get(i));
						View llitem = ((BaseView) rootContext).getLayoutInflater().inflate(R.layout.passage_item, null);
						final int position = i;
						ImageView delete = (ImageView) llitem.findViewById(R.id.delete);
						TextView name = (TextView) llitem.findViewById(R.id.name);
						TextView type = (TextView) llitem.findViewById(R.id.type);
						TextView noid = (TextView) llitem.findViewById(R.id.noid);
						ImageView img_ispct = (ImageView) llitem.findViewById(R.id.img_ispassgertype);
						if (list1.get(i).passengertype.equals("ADT")) {
							img_ispct.setBackgroundResource(R.drawable.adt);
						} else if (list1.get(i).passengertype.equals("CHD")) {
							img_ispct.setBackgroundResource(R.drawable.chd);
						}
						name.setText(list1.get(i).namecn);
						// An idtype of "ID" or "PP" picks its own label; any other code, including
						// an empty one, gets the last label.
						type.setText(list1.get(i).idtype.equals("ID") ? "其它" : list1.get(i).idtype.equals("PP") ? "护照"
								: "身份证");
						noid.setText(list1.get(i).idno);
						// The tag lets deleteitem remove this exact item from list_selcet, while
						// position is the item's index in list1 at the time the row was built.
						delete.setTag(list1.get(i));
						delete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteitem(position, v);
							}
						});
						llContent.addView(llitem);
					}
				}
			}
		};
	};

	@Override
	public void initRealView(Activity rootContext, String elementId) {
		super.initRealView(rootContext, elementId);
		this.rootContext = rootContext;
		rootView_ = new MyEBIControl(rootContext);
		realView_ = rootView_;
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
	}

	/**
	 * cardairline has the form "name@code#name@code". An entry without '@' is skipped.
	 */
	private void layoutSubViews() throws Exception {
		str_cardairline = cardairline.split("#");
		// Entries keep their order; the name goes to cityName and the code to cityCode.
		array = new ArrayList<SearchParams>();
		for (int i = 0; i < str_cardairline.length; i++) {

			String row[] = str_cardairline[i].split("@");
			if (row.length < 2) {
				continue;
			}
			SearchParams tmp = new SearchParams();
			tmp.cityName = row[0];
			tmp.cityCode = row[1];
			array.add(tmp);
		}

		list1 = new ArrayList<LPPassengeritem>();
		childrenLists = new ArrayList<Component>();
		// childrenLists then refers to the same list as childrenList_, and the new list made just
		// above is dropped.
		childrenLists = childrenList_;

		for (int i = 0; i < childrenLists.size(); i++) {
			Component component = childrenLists.get(i);

			if (component instanceof LPPassengeritem) {
				lpp = (LPPassengeritem) childrenLists.get(i);
				// Every passenger item receives the same array reference.
				lpp.cardairline = array;
				list1.add(lpp);
			}
		}
		try {
			// Errors are printed and not passed on.
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception {

		// runOnUiThread runs the block at once when called on the UI thread and queues it
		// otherwise. isneedpax, llContent and list_selcet are only set inside this block, and
		// mouldH reads them right after this method returns.
		rootContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final ViewGroup.LayoutParams layoutPermission = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

				LinearLayout mainBody = (LinearLayout) LayoutInflater.from(rootContext).inflate(
						R.layout.passengers_view, null);

				isneedpax = (TextView) mainBody.findViewById(R.id.isneedpax);

				// 添加乘机人
				LinearLayout lin_btn = (LinearLayout) mainBody.findViewById(R.id.add_passenger);
				lin_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens LPAddPassenger full screen in a dialog, handing it list1, the
						// three URLs, the flight type and the hint text.
						final LPAddPassenger passenger = new LPAddPassenger(rootContext, list1, editpassengerurl,
								addpassengerurl, delpassengerurl, flighttype, isneedpax_str);
						passenger.setOldBrother(rootView_);
						LinearLayout brothersview = new LinearLayout(rootContext);
						brothersview.addView(passenger);
						Dialog dialog = new Dialog(rootContext, R.style.dialog);
						dialog.setContentView(brothersview);
						passenger.dialog = dialog;
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface arg0) {
								// Unless maxCount <= selectedIndex * 2 or selectedIds is null,
								// copies selectedIds index by index into each passengerList item's
								// select flag.
								if (passenger.maxCount <= passenger.selectedIndex * 2 || passenger.selectedIds == null)
									return;
								passenger.selectStates = passenger.selectedIds;
								for (int i = 0; i < passenger.passengerList.size(); i++) {
									passenger.passengerList.get(i).select = passenger.selectStates.get(i);
								}
							}
						});
						Window window = dialog.getWindow();
						window.setGravity(Gravity.FILL);
						window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				});

				// 判断是否有已经选择的乘机人
				llContent = (LinearLayout) mainBody.findViewById(R.id.linear_passenger);
				llContent.removeAllViews();
				for (int i = 0; i < list1.size(); i++) {
					// Builds the same rows as message 546 and also sets isselect when a
					// preselected passenger exists.
					if (list1.get(i).select.equals("1")) {
						isselect = true;
						list_selcet.add(list1.get(i));
						View llitem1 = ((BaseView) rootContext).getLayoutInflater().inflate(R.layout.passage_item,
								null);
						ImageView img_ispct = (ImageView) llitem1.findViewById(R.id.img_ispassgertype);
						ImageView delete = (ImageView) llitem1.findViewById(R.id.delete);
						TextView name = (TextView) llitem1.findViewById(R.id.name);
						TextView type = (TextView) llitem1.findViewById(R.id.type);
						TextView noid = (TextView) llitem1.findViewById(R.id.noid);
						if (list1.get(i).passengertype.equals("ADT")) {
							img_ispct.setBackgroundResource(R.drawable.adt);
						} else if (list1.get(i).passengertype.equals("CHD")) {
							img_ispct.setBackgroundResource(R.drawable.chd);
						}
						final int position = i;
						name.setText(list1.get(i).namecn);
						type.setText(list1.get(i).idtype.equals("ID") ? "其它" : list1.get(i).idtype.equals("PP") ? "护照"
								: "身份证");
						noid.setText(list1.get(i).idno);
						delete.setTag(list1.get(i));
						delete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteitem(position, v);
							}
						});

						llContent.addView(llitem1);
					}
				}
				// The hint text appears only when no passenger was preselected.
				if (!isselect) {
					isneedpax.setVisibility(View.VISIBLE);
					isneedpax.setText(isneedpax_str);
				}

				((LinearLayout) realView_).addView(mainBody, layoutPermission);
			}

		});

	}

	/**
	 * Counts the selected adults and children, takes off the one at position, and applies the
	 * change only if iscandelete accepts the result. For example, with one adult and two children,
	 * deleting the adult leaves 0 and 2, which is rejected with a toast, while deleting a child
	 * leaves 1 and 1, which passes.
	 */
	public void deleteitem(int position, View deleteview) {
		int i = 0;
		int adtSize = 0;
		int chdSize = 0;
		for (i = 0; i < list1.size(); i++) {
			LPPassengeritem passengeritem = list1.get(i);
			if (passengeritem.select.equals("1")) {
				if (passengeritem.passengertype.equals("ADT")) {
					adtSize += 1;
				}
				if (passengeritem.passengertype.equals("CHD")) {
					chdSize += 1;
				}
			}
		}

		if (list1.get(position).passengertype.equals("CHD")) {
			chdSize--;
		} else if (list1.get(position).passengertype.equals("ADT")) {
			adtSize--;
		}

		if (iscandelete(adtSize, chdSize)) {
			llContent.removeView((View) deleteview.getParent());
			// Removes by object through the tag, not by index, because list_selcet indices differ
			// from list1 indices.
			list_selcet.remove(deleteview.getTag());
			list1.get(position).select = "0";
			// Message 1094 resizes this control and updates the price; the first LPMastervolume
			// also receives 1094.
			handler.sendEmptyMessage(1094);
			for (i = 0; i < VWIDGETARRAY.size(); i++) {
				Object obj = VWIDGETARRAY.get(i);
				if (obj instanceof LPMastervolume) {
					LPMastervolume info = (LPMastervolume) obj;
					info.handler.sendEmptyMessage(1094);
					break;
				}
			}

		} else {
			Toast.makeText(rootContext, "儿童须由成人带领，且一个成人最多只能带2个儿童", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * Allows a selection only while children number at most twice the adults: 1 adult and 2
	 * children passes (2 >= 2), 0 adults and 1 child fails.
	 */
	public boolean iscandelete(int adtsize, int chdsize) {
		boolean iscandelete = false;
		if (adtsize * 2 >= chdsize) {
			iscandelete = true;
		}
		return iscandelete;
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		count = list_selcet.size();
		setHeight(count);
	}

	/**
	 * Width is fixed at 320. Two rows give 45 + 2*48 + 3 = 144 dp; no rows give 45 + 40 + 3 = 88
	 * dp, with the extra 40 dp holding the visible isneedpax hint.
	 */
	public void setHeight(int count) {
		width_ = 320;
		if (count < 1) {
			isneedpax.setVisibility(View.VISIBLE);
			isneedpax.setText(isneedpax_str);
			height_ = UiUtils.dipToPx(45.0F) + UiUtils.dipToPx(48.0F) * (count) + UiUtils.dipToPx(40.0F) + UiUtils.dipToPx(3.0F);
		} else {
			isneedpax.setVisibility(View.GONE);
			height_ = UiUtils.dipToPx(45.0F) + UiUtils.dipToPx(48.0F) * (count) + UiUtils.dipToPx(3.0F);
		}
		if (realView_ != null) {
			ViewGroup.LayoutParams layoutPermission = realView_.getLayoutParams();
			// The new height is applied whether the params already existed or are created here.
			if (layoutPermission == null) {
				layoutPermission = new ViewGroup.LayoutParams(width_, height_);
			}
			layoutPermission.height = height_;
			setLayoutParams(layoutPermission);
		}
		invalidate();
	}

	@Override
	public void releaseResource(Component parent) {
		super.releaseResource(parent);
	}

	public class MyEBIControl extends LinearLayout implements CompositedComponent {
		/**
		 * Copies the component properties into the outer fields, so they are set as soon as
		 * initRealView creates this view.
		 */
		public MyEBIControl(Context context) {
			super(context);
			name = getPropertyByName("name");
			isneedpax_str = getPropertyByName("isneedpax");
			flighttype = getPropertyByName("flighttype");
			addpassengerurl = getPropertyByName("addpassengerurl");
			delpassengerurl = getPropertyByName("delpassengerurl");
			editpassengerurl = getPropertyByName("editpassengerurl");
			cardairline = getPropertyByName("cardairline");
			triptype = getPropertyByName("triptype");
		}

		@Override
		public Component composited() {
			return LPpassengers.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

	}
}
