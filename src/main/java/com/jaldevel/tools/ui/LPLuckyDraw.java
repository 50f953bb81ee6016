/*
 * Builds a lucky-draw board whose cells and button label come from the "#"-separated info
 * property, and runs a draw through the request in the accessory property. mouldH leads to
 * loadViewXmls, which inflates the board on the UI thread, fills the cells, and fixes the order of
 * the list the highlight walks along. Clicking the button cell sends the request through the wait
 * dialog. On success, two background threads share the fields flag, k, i and isExit: one spins
 * freely for five seconds and then sets the target cell, while the other keeps posting advance
 * messages until the highlight reaches it. Every view change is made by the main-looper handler,
 * and releaseResource sets isExit, which ends the loop once the free spin is over and suppresses
 * the result dialogs.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.LinkedList;

import unnamed.AppController;
import unnamed.UiUtils;

public class LPLuckyDraw extends Component {

	MyEBIControl rootView_;

	/**
	 * Root view of the component; composited lets code holding the view find the owning
	 * LPLuckyDraw.
	 */
	public class MyEBIControl extends LinearLayout implements
			Component.CompositedComponent {

		public MyEBIControl(Context context) {
			super(context);
			// These outer fields are read here, when the view is created, so info is already set
			// when loadViewXmls later splits it.
			title = getPropertyByName("title");
			info = getPropertyByName("info");
			accessory = getPropertyByName("accessory");
		}

		@Override
		public Component composited() {
			return LPLuckyDraw.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}
	}

	@Override
	public void initRealView(Activity rootContext, String script) {
		super.initRealView(rootContext, script);
		// Kept because the inflation code, the click task and the handler all need the Activity
		// for layouts, resources and dialogs.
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

	private void layoutSubViews() throws Exception {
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
				LayoutInflater mInflater = LayoutInflater.from(rootContext);
				LinearLayout lin_main = (LinearLayout) mInflater.inflate(
						R.layout.luck_view, null);
				ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				LinearLayout lin_luck = (LinearLayout) lin_main
						.findViewById(R.id.lin_luck);
				// Indices 0 to 10 are placed in cells and index 11 is the starting count, so
				// "…#Go#3" labels the button "Go(3)"; a missing or non-numeric eleventh field
				// gives count 0.
				str_info = info.split("#");
				try {
					count = Integer.parseInt(str_info[11]);
				} catch (Exception e) {
					count = 0;
				}
				// Cleared so a rebuilt board can animate and show dialogs again after an earlier
				// release.
				isExit = false;
				ViewGroup.LayoutParams inflaterParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				LayoutInflater mLayoutInflater = rootContext
						.getLayoutInflater();
				View mLxyc = mLayoutInflater.inflate(R.layout.lucky_draw_, null);
				lin_info = (LinearLayout) mLxyc.findViewById(R.id.lin_info);
				lucky_title = (TextView) mLxyc.findViewById(R.id.lucky_title);
				lucky_one = (TextView) mLxyc.findViewById(R.id.luck_one);
				luck_two = (TextView) mLxyc.findViewById(R.id.luck_two);
				luck_three = (TextView) mLxyc.findViewById(R.id.luck_three);
				luck_four = (TextView) mLxyc.findViewById(R.id.luck_four);
				luck_five = (TextView) mLxyc.findViewById(R.id.luck_five);
				luck_six = (TextView) mLxyc.findViewById(R.id.luck_six);
				luck_seven = (TextView) mLxyc.findViewById(R.id.luck_seven);
				luck_eight = (TextView) mLxyc.findViewById(R.id.luck_eight);
				luck_nine = (TextView) mLxyc.findViewById(R.id.luck_nine);
				luck_ten = (TextView) mLxyc.findViewById(R.id.luck_ten);
				luck_eleven = (TextView) mLxyc.findViewById(R.id.luck_eleven);
				lucky_title.setText(title);
				lucky_one.setText(str_info[0]);
				luck_two.setText(str_info[1]);
				luck_three.setText(str_info[2]);
				luck_four.setText(str_info[3]);
				luck_five.setText(str_info[9]);
				luck_six.setText(str_info[10] + "(" + count + ")");
				luck_seven.setText(str_info[4]);
				luck_eight.setText(str_info[8]);
				luck_nine.setText(str_info[7]);
				luck_ten.setText(str_info[6]);
				luck_eleven.setText(str_info[5]);
				
				li_one = (LinearLayout)mLxyc.findViewById(R.id.lin_one);
				li_two = (LinearLayout)mLxyc.findViewById(R.id.lin_two);
				li_three = (LinearLayout)mLxyc.findViewById(R.id.lin_three);
				li_four= (LinearLayout)mLxyc.findViewById(R.id.lin_four);
				li_five = (LinearLayout)mLxyc.findViewById(R.id.lin_five);
				
				// Ten density-independent pixels of side padding, scaled by the screen density.
				lin_info.setPadding((int) (Utils.density * 10.0F), 0, (int) (Utils.density * 10.0F), 0);
				// Cells in the order the highlight travels around the board
				list.add((TextView)li_one.getChildAt(0));
				list.add((TextView)li_three.getChildAt(0));
				list.add((TextView)li_three.getChildAt(1));
				list.add((TextView)li_five.getChildAt(0));				
				for (int i = 1; i < li_five.getChildCount(); i++) {
					list.add((TextView)li_five.getChildAt(i));
				}
				for (int i = li_four.getChildCount() - 1; i >= 0; i--) {
					list.add((TextView)li_four.getChildAt(i));	
				}
				list.add((TextView)li_one.getChildAt(2));
				list.add((TextView)li_one.getChildAt(1));
				// luck_six is the draw button; its label always carries the remaining count in
				// brackets.
				luck_six.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						AppController.getInstance().waitDialog.addFgTask(
								rootContext, null, 0, 0, 0,
								new WaitDialog.Task(0) {
									String reply;

									@Override
									public void run(WaitDialog dialog)
											throws Exception {

										// The reply is split on "#": field 0 is the winning slot,
										// field 1 the new remaining count, and field 2 an optional
										// message shown in a dialog.
										result = AppController.getInstance().httpManager
												.sendRequest(accessory, this);

										str_result = result.split("#");
									}

									@Override
									public void onSuccess(WaitDialog dialog) {
										super.onSuccess(dialog);
										String err_url = "";
										if (result.toString().contains("ewp_proxy_err_msg=")) {
											// Drops the first 18 characters, which is the length
											// of "ewp_proxy_err_msg=", and opens the remainder as
											// a page; this matches only when the reply begins with
											// that marker.
											err_url = result.toString()
													.substring(18);
											if (err_url != null && !err_url.equals("")) {
												AppController.getInstance()
														.openPage(rootContext, err_url, false);
											}
										} else if (Integer
												.parseInt(str_result[0]) == -1
												|| Integer
														.parseInt(str_result[1]) == -1) {
											// A -1 in either the slot or the count means no draw
											// takes place, so only the message dialog (295) is
											// shown.
											handler.sendEmptyMessage(295);
										} else {
											// flag must be true before the loop thread starts;
											// otherwise it would see k == -1 and exit at once.
											flag = true;
											handler.sendEmptyMessage(293);
											count = Integer
													.parseInt(str_result[1]);
											Message msg = new Message();
											msg.arg1 = count;
											msg.what = 294;
											handler.sendMessage(msg);
											// Spin freely for five seconds, then set the winning slot
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														Thread.sleep(5000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													// k is set before flag is cleared, so the loop never
													// sees the free spin end while there is still no
													// target.
													k = Integer
															.parseInt(str_result[0]);
													// A returned slot of 10 is mapped to list index 0.
													if (k == 10) {
														k = 0;
													}
													flag = false;
												}
											}).start();

											// Advance the highlight until it stops on the winning slot
											new Thread(new Runnable() {
												@Override
												public void run() {
													// While flag is true the loop runs even after
													// isExit; afterwards it stops on reaching k, on
													// exit, or if no target is set.
													while (flag
															|| (!flag
																	&& i != k 
																	&& k != -1 && !isExit)) {
														handler.sendEmptyMessage(546);
														try {
															Thread.sleep(100);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
													}
													// Clearing k leaves no target for the next draw, and
													// 292 re-enables the button and shows the result.
													k = -1;
													handler.sendEmptyMessage(292);													
												}
											}).start();
										}
									}

									@Override
									public void onFailure(WaitDialog dialog) {
										// Failed requests open whatever page or message getErrMsg
										// supplies.
										super.onFailure(dialog);
										AppController.getInstance()
												.openPage(rootContext, getErrMsg(), false);
									}
								});
					}
				});
				lin_luck.addView(mLxyc, inflaterParams);
				((LinearLayout) realView_).addView(lin_main, mainParams);
				
			}
		});

	}


	/**
	 * The subviews are inflated on the UI thread, possibly after this method returns; the size is
	 * fixed at width 320 and a height of 165 dip.
	 */
	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		width_ = 320;
		height_ = UiUtils.dipToPx(165.0F);
		if (realView_ != null) {
			ViewGroup.LayoutParams params = realView_.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(width_, height_);
			}
			params.height = height_;
			setLayoutParams(params);
		}
		invalidate();
	}

	Activity rootContext;
	TextView lucky_title;
	TextView lucky_one;
	TextView luck_two;
	TextView luck_three;
	TextView luck_four;
	TextView luck_five;
	TextView luck_six;
	TextView luck_seven;
	TextView luck_eight;
	TextView luck_nine;
	TextView luck_ten;
	TextView luck_eleven;
	String title, info, accessory, result;
	String[] str_info, str_result;
	/**
	 * Index in list of the cell the next 546 message will light; the handler advances it after
	 * painting.
	 */
	int i = 0;
	TextView tx = null;
	/**
	 * Target index for the highlight, or -1 when no draw is in progress.
	 */
	int k = -1;
	/**
	 * Placeholder; loadViewXmls replaces it from info, and each successful draw replaces it from
	 * the reply.
	 */
	int count = 5;
	/**
	 * flag is true during the five-second free spin; isExit is set when the component is released.
	 */
	boolean isExit, flag;
	LinearLayout li_one, li_two, li_three, li_four, li_five, lin_info;
	/**
	 * Board cells in the order the highlight moves around them.
	 */
	LinkedList<TextView> list = new LinkedList<TextView>();

	// 546: advance highlight, 292: draw finished, 293: disable button,
	// 294: update remaining count, 295: draw refused
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Paints every cell plain except the one at i, then moves i on with wrap-around; with
			// 12 cells, i goes from 11 to 0.
			case 546:
				if(list != null){
					for (int i = 0; i < list.size(); i++) {
						if (i != LPLuckyDraw.this.i) {
							tx = list.get(i);
							tx.setTextColor(android.graphics.Color.BLACK);
							tx.setBackgroundDrawable(
									rootContext.getResources().getDrawable(
											R.drawable.flight_edit_bg));
						}else{
							tx = list.get(LPLuckyDraw.this.i);
							tx.setTextColor(rootContext.getResources().getColor(
									R.color.xycj));
							tx.setBackgroundDrawable(
									rootContext.getResources().getDrawable(
											R.drawable.flight_xycj_yellow));
						}
					}	
					LPLuckyDraw.this.i++;
					LPLuckyDraw.this.i%=list.size();
				}
				break;
			case 292:
				luck_six.setEnabled(true);
				// The dialog needs the third reply field and is not shown after release.
				if (!isExit && str_result.length > 2) {
					new AlertDialog.Builder(rootContext).setTitle("温馨提示")
							.setMessage(str_result[2])
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
							}).create().show();
				}
				break;
			case 293:
				// Keeps the button disabled while the draw animates, so two draws cannot overlap.
				luck_six.setEnabled(false);
				break;
			case 294:
				
				luck_six.setText(str_info[10] + "(" + count + ")");
				break;
			case 295:
				if(!isExit && str_result.length > 2){
					new AlertDialog.Builder(rootContext).setTitle("温馨提示")
					.setMessage(str_result[2])
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.cancel();
						}
					}).create().show();
				}
				
			default:
				break;
			}
		}
	};

	 /**
	  * Setting isExit does not cut short the five-second sleep; the loop ends on its next check
	  * after flag is cleared.
	  */
	 @Override
	 public void releaseResource(Component oldComponent) {
	 super.releaseResource(oldComponent);
	 isExit = true;
	
	 }
}
