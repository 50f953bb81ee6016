/*
 * Builds a seat-selection screen and submits the chosen seat. When initRealView runs, it creates
 * the inner MyEBIControl_, which copies the markup properties into this component's fields. mouldH
 * sizes the component from the first "div" layout's height. adjustXY parses the card-airline list
 * and then builds the banner, prompt, LPCheckInView seat map and buttons on the UI thread. A
 * commit button only proceeds once the number of selected seats equals the passenger count; it
 * then sends either a plain confirmation request or, when card airlines were supplied, a request
 * that also carries the phone number and card ID entered in a dialog.
 */
package com.jaldevel.tools.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.app.emp.MarqueeText;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.SearchParams;
import unnamed.UiUtils;

public class LpCheckChooseSeat extends Component {
	Activity rootContext;
	MyEBIControl_ rootView_;
	ViewGroup.LayoutParams lp;
	/**
	 * Pieces of flightsnews split on '#'. They are set while the view is built and shown one per
	 * row by setInfoDialog; this stays null when flightsnews is null.
	 */
	String[] Arrays;
	public EditText cancel_choose, member_type;
	Button commit,commit1;
	public TextView sure, cancel,member_,seat_id;
	/**
	 * Card airline sent with the discount-card request. It starts as an empty SearchParams and is
	 * replaced in showcommit by the first list entry whose cityRegion is not "-".
	 */
	public SearchParams cardline = new SearchParams();
	// 传值
	String flightsnews, flightsmarquee, userInformation, value, action;
	String morebutton = null;
	String cardid;
	String cardairline;
	int x = 0;
	TextView select_tv;
	LPCheckInView lpCheckIn;
	int sbar = 0;
	/**
	 * Passenger count parsed from "sumperson", falling back to 1. The commit paths require exactly
	 * this many selected seats.
	 */
	int count_;
	/**
	 * Raw '#' segments of cardairline, including malformed ones. Its length, not the size of
	 * array, decides which dialog style the member-type picker uses.
	 */
	String[] str_cardairline;
	/**
	 * Parsed card airlines. This stays null when cardairline is null or empty.
	 */
	ArrayList<SearchParams> array;

	/**
	 * Height of the title "div" found in mouldH, and 0 until mouldH finds one. The banner rows use
	 * half of it, and the seat map's height budget subtracts it twice.
	 */
	int title_height;

	@Override
	public void initRealView(Activity rootContext, String xmlText) {
		super.initRealView(rootContext, xmlText);
		this.rootContext = rootContext;

		// The control's constructor fills value, action, count_ and the other property fields, so
		// every later step depends on this running first.
		rootView_ = new MyEBIControl_(rootContext);
		realView_ = rootView_;

		((BaseView) this.rootContext).layout.onScroll = true;
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
		// Layout errors are printed and swallowed so that adjustXY still completes.
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析会员卡航空公司列表并加载界面
	 */
	@SuppressLint("NewApi")
	private void layoutSubViews() throws Exception {
		try {
			// Segments split on '#' become entries only if they contain '@'. For example,
			// "A@X#B@-#C" yields (A, X, X) and (B, -, -); "C" is skipped but is still counted in
			// str_cardairline.
			if (cardairline != null && !cardairline.equals("")) {
				str_cardairline = cardairline.split("#");
				array = new ArrayList<SearchParams>();
				for (int i = 0; i < str_cardairline.length; i++) {
					String[] str_cardairline1 = str_cardairline[i].split("@");
					if (str_cardairline1.length < 2) {
						continue;
					}
					SearchParams cardline = new SearchParams();
					cardline.cityName = str_cardairline1[0];
					cardline.cityCode = str_cardairline1[1];
					cardline.cityRegion = str_cardairline1[1];
					array.add(cardline);
				}
			}
			// The screen is built whether or not a card-airline list was parsed.
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在UI线程中构建选座界面
	 * 
	 * @throws Exception
	 */
	@SuppressLint("InflateParams")
	private void loadViewXmls() throws Exception {
		// Fields assigned inside this runnable (Arrays, select_tv, lpCheckIn, commit, commit1)
		// exist only after it has run. commitSure, showcommit and setSelectData all read them.
		rootContext.runOnUiThread(new Runnable() {
			@SuppressLint("InflateParams")
			@Override
			public void run() {
				LinearLayout content_checkin = (LinearLayout) LayoutInflater
						.from(rootContext).inflate(R.layout.checkseat_view,
								null);
				LinearLayout checkseat = (LinearLayout) content_checkin
						.findViewById(R.id.lin_checkseat);
				// 滚动
				if (flightsmarquee == null) {
					flightsmarquee = "";
				}
				// A null flightsnews throws here; the exception is ignored, leaving Arrays
				// unchanged.
				try {
					Arrays = flightsnews.split("#");
				} catch (Exception e) {

				}
				LinearLayout content = new LinearLayout(rootContext);
				content.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams con_ = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				content.setBackgroundColor(rootContext.getResources()
						.getColor(R.color.choose_seat));
				content.setLayoutParams(con_);

				MarqueeText text = new MarqueeText(rootContext);
				text.setTextColor(Color.WHITE);
				text.setSingleLine(true);
				text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				text.setMarqueeRepeatLimit(-1);
				text.setFocusable(true);
				text.setPadding(10, 0, 4, 0);
				text.setText(flightsmarquee);
				// The width leaves 10px for the 10px-wide arrow added next. With title_height 100,
				// each banner row is 50px tall.
				ViewGroup.LayoutParams textLayout = new ViewGroup.LayoutParams(
						(UiUtils.SCREEN_WIDTH) - 10, title_height / 2);
				text.setGravity(Gravity.CENTER_VERTICAL);
				content.addView(text, textLayout);

				// 三角
				ImageView im = new ImageView(rootContext);
				LinearLayout.LayoutParams check_ = new LinearLayout.LayoutParams(
						10, LinearLayout.LayoutParams.WRAP_CONTENT);
				im.setImageResource(R.drawable.arr);
				im.setPadding(0, 0, 2, 0);
				check_.gravity = Gravity.CENTER;
				// Tapping anywhere on the banner lists the flightsnews lines in a dialog.
				content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setInfoDialog();
					}
				});

				content.addView(im, check_);
				// 请选择座位
				LinearLayout content_seat = new LinearLayout(rootContext);
				content_seat.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams content_seat_ = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				content_seat
						.setBackgroundColor(rootContext.getResources().getColor(R.color.choose_seat));
				content_seat.setLayoutParams(content_seat_);

				ImageView dw = new ImageView(rootContext);
				LinearLayout.LayoutParams check1_ = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dw.setBackgroundResource(R.drawable.line);
				check1_.setMargins(10, 2, 10, 2);
				select_tv = new TextView(rootContext);

				ViewGroup.LayoutParams selecttLayout = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, title_height / 2);
				select_tv.setText(userInformation + " 请选择座位");
				select_tv.setPadding(10, 0, 0, 3);
				select_tv.setTextColor(Color.WHITE);
				select_tv.setGravity(Gravity.CENTER_VERTICAL);

				content_seat.addView(dw, check1_);
				content_seat.addView(select_tv, selecttLayout);

				// This is the height budget for the seat map. With SCREEN_HEIGHT 1280,
				// title_height 100 and dipToPx(40) = 80, it is 1280 - 200 - 20 - 80 = 980.
				int screenHeight = (UiUtils.SCREEN_HEIGHT - (title_height) * 2);
				screenHeight = screenHeight - (20 + UiUtils.dipToPx(40.0F));

				lpCheckIn = new LPCheckInView(rootContext, value, count_,
						screenHeight);
				LinearLayout.LayoutParams not = null;
				// A borderTop of 1 makes the seat map fill its parent; any other value is used
				// directly as its height in pixels.
				if (lpCheckIn.borderTop == 1) {
					not = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				} else {
					not = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							lpCheckIn.borderTop);
				}
				// 下一步
				LinearLayout createBtnLayout = new LinearLayout(rootContext);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				createBtnLayout.setLayoutParams(lp2);
				createBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout choose_seat_view = (LinearLayout) LayoutInflater
						.from(rootContext).inflate(R.layout.button_check_seat,
								null);
				Button seat = (Button) choose_seat_view
						.findViewById(R.id.select_other);
				commit = (Button) choose_seat_view.findViewById(R.id.commit);
				RelativeLayout rea_two = (RelativeLayout) choose_seat_view
						.findViewById(R.id.rel_two);
				LinearLayout lin_commit1 = (LinearLayout) choose_seat_view
						.findViewById(R.id.lin_commit1);
				commit1 = (Button) choose_seat_view.findViewById(R.id.commit1);
				// With no morebutton URL, only the single-button row (commit1) is shown. Otherwise
				// the row with the alternative-seat button and commit is shown.
				if (morebutton == null || morebutton.equals("")) {
					rea_two.setVisibility(View.GONE);
					lin_commit1.setVisibility(View.VISIBLE);
				} else {
					lin_commit1.setVisibility(View.GONE);
					rea_two.setVisibility(View.VISIBLE);
				}

				createBtnLayout.addView(choose_seat_view, lp2);

				seat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The alternative-seat button requests the morebutton URL as given.
						AppController.getInstance().userManager.sendHttpRequest(
								(BaseView) rootContext, morebutton, null);
					}
				});
				commit.setBackgroundResource(R.color.light_gray);
				commit1.setBackgroundResource(R.color.light_gray);
				commit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both commit buttons behave the same: with a card-airline list they open
						// the card form, otherwise they open the plain confirmation.
						if (cardairline != null && !cardairline.equals("")) {
							showcommit(); // 显示折扣card提交
						} else {
							commitSure();// 提交确认
						}
					}
				});
				commit1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (cardairline != null && !cardairline.equals("")) {
							showcommit(); // 显示折扣card提交
						} else {
							commitSure();// 提交确认
						}
					}
				});
				checkseat.addView(content);
				checkseat.addView(content_seat);
				checkseat.addView(lpCheckIn, not);
				checkseat.addView(createBtnLayout);
				// Weight is set on the same params object already passed to addView, and
				// setLayoutParams reapplies it. The seat map then takes the height left between
				// the banner rows and the buttons.
				not.weight = 1.0f;
				lpCheckIn.setLayoutParams(not);
				createBtnLayout.setPadding(0, 10, 0, 0);
				ViewGroup.LayoutParams viewLayout = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				((LinearLayout) realView_).addView(content_checkin, viewLayout);
			}
		});

	}

	public void commitSure() {
		// A seat is accepted only when the selected count equals count_. With count_ 2 and one
		// seat chosen, the "not selected" alert appears instead.
		if (lpCheckIn.selectedSeatCount == count_) {
			new AlertDialog.Builder(rootContext)
					.setTitle("温馨提示")
					.setMessage(
							"您确定选择" + lpCheckIn.selectedSeatNumber_ + "号座位?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The chosen seat is appended to the action URL as the seatNo
									// parameter.
									AppController
											.getInstance().userManager
											.sendHttpRequest(
													(BaseView) rootContext,
													action
															+ "&seatNo="
															+ lpCheckIn
																	.selectedSeatNumber_,
													null);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();
		} else {
			new AlertDialog.Builder(rootContext)
					.setTitle("温馨提示")
					.setMessage("您还没有选择座位")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create().show();
		}
	}

	public void showcommit() {
		// Unlike commitSure, this method shows nothing when the selected count differs from
		// count_.
		if (lpCheckIn.selectedSeatCount == count_) {
			final Dialog dialog = new Dialog(rootContext,
					R.style.notice_dialog_);
			dialog.setContentView(R.layout.check_seat_dialogview);
			dialog.setCanceledOnTouchOutside(true);
			LinearLayout lin = (LinearLayout) dialog.findViewById(R.id.lin);
			// Sets the dialog panel's background to an alpha of 220 out of 255, so it is slightly
			// see-through.
			lin.getBackground().setAlpha(220);
			dialog.show();
			seat_id = (TextView) dialog.findViewById(R.id.seat_id);
			cancel_choose = (EditText) dialog
					.findViewById(R.id.cancel_choose);
			member_ = (TextView) dialog.findViewById(R.id.member_type);
			member_type = (EditText) dialog.findViewById(R.id.member_id);
			sure = (TextView) dialog.findViewById(R.id.sure);
			cancel = (TextView) dialog.findViewById(R.id.cancel);

			// Pre-fills the card ID field with the "cardid" property when that property is not
			// empty.
			if (cardid != null && !cardid.equals("")) {
				member_type.setText(cardid);
			}
			// The default card airline is the first entry whose cityRegion is not "-". If none
			// qualifies, the label keeps its layout text and cardline keeps its earlier value.
			for (int i = 0; i < array.size(); i++) {
				if (!array.get(i).cityRegion.equals("-")) {
					member_.setText(array.get(i).cityName);
					cardline = array.get(i);
					break;
				}
			}
			seat_id.setText("您当前选择的座位号：" + lpCheckIn.selectedSeatNumber_);
			sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The string cancel holds the first validation error, and an empty string
					// means the input is valid. The phone number must be non-empty, all digits,
					// start with 1 and be 11 characters long. For example, "13800000000" passes,
					// "23800000000" fails the first-digit check and "1380" fails the length check.
					String cancel = "";// 校验错误信息
					String cancel_ = cancel_choose.getText().toString();

					String cancel_t = member_type.getText().toString();
					boolean isDigit = false;
					int one = 0;

					if (cancel_.length() < 1) {
						cancel = "不能为空";
						cancel_choose.setFocusable(true);
						cancel_choose.setError("不能为空");
					} else {
						if (!cancel_.equalsIgnoreCase("")) {
							// Each character is checked by parsing it on its own; any non-digit,
							// including '+' or '-', ends the loop with an error.
							for (int i = 0, len = cancel_.length(); i < len; i++) {
								try {
									Integer.parseInt(new StringBuilder()
											.append(cancel_.charAt(i))
											.toString());
									isDigit = true;
								} catch (Exception e) {
									cancel = "需为数字";
									cancel_choose.setFocusable(true);
									cancel_choose.setError("需为数字");
									isDigit = false;
									break;
								}
							}
						}
						// isDigit is true only if the loop finished without error. If the first
						// character cannot be parsed, one stays 0 and fails the "first digit is 1"
						// check.
						if (isDigit) {
							// 判断 首位
							try {
								one = Integer.parseInt(cancel_.substring(0, 1));
							} catch (Exception e) {
							}

							if (!cancel_.equalsIgnoreCase("") && one != 1) {
								cancel = "首位需为1";
								cancel_choose.setFocusable(true);
								cancel_choose.setError("首位需为1");
							} else if (cancel_.length() != 11) {
								cancel = "长度需为11";
								cancel_choose.setFocusable(true);
								cancel_choose.setError("长度需为11");
							}
						}
					}
					// 余下信息判断
					if (cancel.equals("")) {
						// 会员卡
						if (!cancel_t.equalsIgnoreCase("")) {
							// The card ID is optional. When it is given, it must be all digits,
							// but it has no length rule.
							for (int i = 0, len = cancel_t.length(); i < len; i++) {
								try {
									Integer.parseInt(new StringBuilder()
											.append(cancel_t.charAt(i))
											.toString());
								} catch (Exception e) {
									cancel = "需为数字";
									member_type.setFocusable(true);
									member_type.setError("需为数字");
									break;
								}
							}
						}

						if (cancel.equals("")) {

							// The request adds seatNo, cardAirLine (the selected entry's
							// cityCode), phoneNo and cardID. The dialog closes only after the
							// request is sent; on a validation error it stays open.
							AppController
									.getInstance()
									.userManager
									.sendHttpRequest(
											(BaseView) rootContext,
											action
													+ "&seatNo="
													+ lpCheckIn
															.selectedSeatNumber_
													+ "&cardAirLine="
													+ cardline.cityCode
													+ "&phoneNo="
													+ cancel_
													+ "&cardID="
													+ cancel_t,
											null);
							dialog.dismiss();
						}
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			member_.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The member-type picker gets the parsed card-airline list, is linked back to
					// this control through setOldBrother, and receives the dialog so it can close
					// it.
					LPPassengerDetialType rootView_ = new LPPassengerDetialType(
							rootContext, null, 9, null, array);

					rootView_.setOldBrother(LpCheckChooseSeat.this.rootView_);

					LinearLayout rootLinearLayout = new LinearLayout(
							rootContext);
					LinearLayout.LayoutParams realviewLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					rootView_.setTitleText("会员类型");
					rootLinearLayout.addView(rootView_, realviewLayoutParams);
					final Dialog dialog;
					// More than 3 raw segments uses the full-screen dialog style. Otherwise the
					// window is the screen width minus 20 and half the screen height.
					if (str_cardairline.length > 3) {
						dialog = new Dialog(rootContext,
								R.style.dialog);
					} else {
						dialog = new Dialog(rootContext,
								R.style.notice_dialog);
					}
					dialog.setContentView(rootLinearLayout);
					dialog.setCanceledOnTouchOutside(true);
					rootView_.dialog = dialog;
					Window dialogWindow = dialog.getWindow();
					dialogWindow.setGravity(Gravity.CENTER);
					if (str_cardairline.length > 3) {
						dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
					} else {
						dialogWindow.setLayout(
								UiUtils.SCREEN_WIDTH - 20,
								UiUtils.SCREEN_HEIGHT / 2);
					}
					if (!dialog.isShowing()) {
						dialog.show();
					}

				}
			});
		}
	}

	// 显示 选择座位信息
	public void setInfoDialog() {
		// Builds one flight_info_item row per Arrays entry. When Arrays is null, the dialog shows
		// no rows.
		final Dialog dialog = new Dialog(rootContext,
				R.style.notice_dialog_);
		dialog.setContentView(R.layout.flight_information);
		dialog.setCanceledOnTouchOutside(true);
		LinearLayout line2 = (LinearLayout) dialog
				.findViewById(R.id.flightinfo_group2);
		LinearLayout line3 = (LinearLayout) dialog
				.findViewById(R.id.flightinfo_group3);
		line3.getBackground().setAlpha(220);
		for (int i = 0; Arrays != null && i < Arrays.length; i++) {
			View rootlinearLayotu = LayoutInflater.from(rootContext).inflate(
					R.layout.flight_info_item, null);
			((TextView) rootlinearLayotu.findViewById(R.id.flight_info_))
					.setText(Arrays[i]);
			line2.addView(rootlinearLayotu);
		}
		dialog.show();
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();

		// Scans the shared static widget list for the first LPLayout tagged "div" and takes its
		// height as title_height. If none is found, title_height keeps its previous value.
		ArrayList VWIDGETARRAY = Component.VWIDGETARRAY;
		if (VWIDGETARRAY != null) {
			for (int v = 0; v < VWIDGETARRAY.size(); v++) {
				Object obj = VWIDGETARRAY.get(v);
				if (obj instanceof LPLayout) {
					LPLayout divc = (LPLayout) obj;
					if (divc.getTag().equals("div")) {

						title_height = divc.height_;
						break;
					}
				}
			}
		}

		// The component fills the screen below the title. With SCREEN_HEIGHT 1280 and a 100px
		// title, height_ is 1180.
		width_ = UiUtils.SCREEN_WIDTH;
		height_ = UiUtils.SCREEN_HEIGHT - title_height;

		// Reuses the real view's existing layout params when they exist, changing only their
		// height.
		lp = realView_.getLayoutParams();

		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width_, height_);
		}

		lp.height = height_;

		setLayoutParams(lp);
	}

	@Override
	public void releaseResource(Component c) {
		// Clears the scroll flag set in initRealView and resets the shared leg label to its fixed
		// value.
		super.releaseResource(c);
		((BaseView) rootContext).layout.onScroll = false;
		AppGlobals.currentLegLabel = "出发";
    }
    /**
     * Both setters act only after the UI runnable has created select_tv. This one prefixes
     * userInformation to the given text.
     */
    public void setSelectData(String name) {
    	if (select_tv != null) {
        	select_tv.setText(userInformation + name);
    	}
    }
    public void setSelectData_(String name) {
    	if (select_tv != null) {
        	select_tv.setText(name);
    	}
    }
    /**
     * Its constructor reads every markup property this component uses, and composited hands back
     * the enclosing component.
     */
    public class MyEBIControl_ extends LinearLayout implements
    CompositedComponent {

		public MyEBIControl_(Context context) {
		    super(context);
		    value = getPropertyByName("value");
		    // 乘机人数
		    String sumperson = getPropertyByName("sumperson");
		    // 传入文字消息内容
		    flightsnews = getPropertyByName("flightsnews");
		    // 传入动态滚动文字
		    flightsmarquee = getPropertyByName("flightsmarquee");
		    // 当前乘机人的信息姓名
		    userInformation = getPropertyByName("userInformation");
		    action = getPropertyByName("action");
		    morebutton = getPropertyByName("morebutton");
		    cardid = getPropertyByName("cardid");
		    cardairline = getPropertyByName("cardairline");
		    try {
			// For example, "2" gives 2, while a missing or non-numeric value throws and falls back
			// to 1.
			count_ =Integer.parseInt(sumperson);
		    } catch (Exception e) {
			count_ = 1;
		    }
		}

		@Override
		public Component composited() {
		    return LpCheckChooseSeat.this;
		}
	
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

    }
}
