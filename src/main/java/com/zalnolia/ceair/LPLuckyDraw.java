/*
 * Shows a lucky-draw wheel: a '#'-separated info string fills a title, the prize cells and a draw
 * button, and a ring list of the prize cells is lit one at a time to animate a spin. Clicking the
 * button sends a request through BaseView.mid_, and the reply, split on '#', gives the prize
 * index, the remaining chances and a message. A timer thread waits five seconds, then sets
 * prizeCellIndex and clears flag. Meanwhile a spin thread posts a highlight message every 100 ms
 * until its loop ends. After a click, every view change goes through handler on the main looper,
 * and releaseResource sets isExit so reply dialogs are skipped.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 幸运大抽奖交易列表
 */
public class LPLuckyDraw extends LinearLayout implements Component {
	/**
	 * 标题
	 */
	TextView lucky_title;
	/**
	 * button, 奖项备注
	 */
	TextView lucky_one, luck_two, luck_three, luck_four, luck_five, luck_six, luck_seven,luck_eight, luck_nine, luck_ten, luck_eleven;
	/**
	 * 转盘
	 */
	LinearLayout li_one,li_two,li_three,li_four,li_five;
	/**
	 * Used to build the AlertDialogs; the same object is cast to BaseView to inflate the layout
	 * and to run the request task.
	 */
	Context context;
	/**奖项、按钮文字及剩余机会信息*/
	String [] str_info;
	
	/**
	 * Position in list of the cell to light next; message 546 lights it and then moves it on by
	 * one, wrapping at list.size().
	 */
	int litCellIndex=0;
	TextView tx=null;
	/**将中奖号码存储*/
	int prizeCellIndex=-1;
	/**将剩余机会转成int类型*/
	int count=5;
	
	/**
	 * Prize cells in the order a spin visits them; a position in this list is what litCellIndex
	 * and prizeCellIndex refer to.
	 */
	LinkedList<TextView> list=new LinkedList<TextView>();
	/**一次抽奖回应的数据*/
	String [] str_result;
	/**
	 * Raw reply of the last draw request; str_result holds its '#'-split fields.
	 */
	String result;
	
	 /**转盘是否处于持续转动阶段*/
	 boolean flag;
	 /***页面跳动的效果*/
	 private Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				// 546 is one spin step: every cell except the one at litCellIndex is reset to
				// black on flight_edit_bg, and that one gets the highlight colour and yellow
				// background; the index then advances, e.g. with 10 cells 9 becomes 10 % 10 = 0.
				if (msg.what ==546){
					if(list!=null){
						for(int j=0;j<list.size();j++){
							if(j!=litCellIndex){
								tx=list.get(j);
								tx.setTextColor(Color.BLACK);
								tx.setBackgroundDrawable(getResources().getDrawable(R.drawable.flight_edit_bg));
							}else{
								tx=list.get(litCellIndex);
								tx.setTextColor(-683746);
								tx.setBackgroundDrawable(getResources().getDrawable(R.drawable.flight_edit_yellow));
							}
						}
						litCellIndex++;
						litCellIndex%=list.size();
					}	
				}else if(msg.what==292){
					// 292 means the spin has ended: the button is enabled again, and the reply's
					// third field, if present, is shown unless the component was released.
					luck_six.setEnabled(true);
					if(!isExit && str_result.length>2){
						new AlertDialog.Builder(context)
						.setTitle("温馨提示")
						.setMessage(str_result[2])
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create()
						.show();
					}
					
				}else if(msg.what==293){
					// 293 disables the button for the length of a spin, so it ignores clicks until
					// 292.
					luck_six.setEnabled(false);
				}else if(msg.what==294){
				// 294 refreshes the button label from the count field, e.g. label X and count 4
				// give "X(4)".
				luck_six.setText(str_info[10]+"("+count+")");
				}else if(msg.what==295){	
					// 295 is the no-chance path: only the reply message is shown, because the
					// button was never disabled.
					if(!isExit && str_result.length>2){
						new AlertDialog.Builder(context)
						.setTitle("温馨提示")
						.setMessage(str_result[2])
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create()
						.show();
					}
				}
			};
		};


	public LPLuckyDraw(final Context context, String brief, String info,final String url) {
		super(context);
		this.context = context;
		// Fields 0-9 are prize labels, field 10 is the button text and field 11 is the
		// remaining-chance count.
		str_info=info.split("#");
		/**
		 * 转换用户剩余机会
		 * */
		 try{
			 // A missing or non-numeric field 11 is caught and leaves count at 0.
			 count=Integer.parseInt(str_info[11]);
		 }catch (Exception e) {
			count =0;
		}
		 isExit=false;
		LinearLayout.LayoutParams linkParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Inflated with no parent; the constructor adds it to this layout as its last step, with
		// full width and wrapped height.
		View view = ((BaseView) context).getLayoutInflater().inflate(
				R.layout.lucky_draw_, null);
		lucky_title=(TextView)view.findViewById(R.id.lucky_title);
		lucky_one=(TextView)view.findViewById(R.id.luck_one);
		luck_two=(TextView)view.findViewById(R.id.luck_two);
		luck_three=(TextView)view.findViewById(R.id.luck_three);
		luck_four=(TextView)view.findViewById(R.id.luck_four);
		luck_five=(TextView)view.findViewById(R.id.luck_five);
		luck_six=(TextView)view.findViewById(R.id.luck_six);
		luck_seven=(TextView)view.findViewById(R.id.luck_seven);
		luck_eight=(TextView)view.findViewById(R.id.luck_eight);
		luck_nine=(TextView)view.findViewById(R.id.luck_nine);
		luck_ten=(TextView)view.findViewById(R.id.luck_ten);
		luck_eleven=(TextView)view.findViewById(R.id.luck_eleven);
		// The title is brief. Fields 0-3 fill lucky_one to luck_four, 4 goes to luck_seven, 5-8
		// fill luck_eleven down to luck_eight, 9 goes to luck_five, and 10 plus the count labels
		// the button.
		lucky_title.setText(brief);
		/**将数据存入相应的控件里*/
		lucky_one.setText(str_info[0]);
		luck_two.setText(str_info[1]);
		luck_three.setText(str_info[2]);
		luck_four.setText(str_info[3]);
		luck_five.setText(str_info[9]);
		luck_six.setText(str_info[10]+"("+count+")");
		luck_seven.setText(str_info[4]);
		luck_eight.setText(str_info[8]);
		luck_nine.setText(str_info[7]);
		luck_ten.setText(str_info[6]);
		luck_eleven.setText(str_info[5]);
		/**将转盘一圈的控件都放入集合中  用来使转盘转动*/
		li_one=(LinearLayout)view.findViewById(R.id.lin_one);
		li_two=(LinearLayout)view.findViewById(R.id.lin_two);
		li_three=(LinearLayout)view.findViewById(R.id.lin_three);
		li_four=(LinearLayout)view.findViewById(R.id.lin_four);
		li_five=(LinearLayout)view.findViewById(R.id.lin_five);
		
		// The ring is built from lin_one's first child, two children of lin_three, every child of
		// lin_five in order, every child of lin_four in reverse, then lin_one's third and second
		// children; each cast needs the child to be a TextView.
		list.add((TextView)li_one.getChildAt(0));
		list.add((TextView)li_three.getChildAt(0));
		list.add((TextView)li_three.getChildAt(1));
		list.add((TextView)li_five.getChildAt(0));
		for(int j=1;j<li_five.getChildCount();j++){
			list.add((TextView)li_five.getChildAt(j));
		}
		for(int j=li_four.getChildCount()-1;j>=0;j--){
			list.add((TextView)li_four.getChildAt(j));
		}
		list.add((TextView)li_one.getChildAt(2));
		list.add((TextView)li_one.getChildAt(1));


		/**
		 * 点击抽奖按钮后发送请求
		 * 请求成功后用子线程来控制转盘的转动
		 * 得到中奖号码后 转到相应位置停止
		 * */
		luck_six.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// run sends the request to url and splits the reply on '#'; onSuccess or onFailure
				// then closes the progress bar and handles the result.
				BaseView.mid_.waitDialog_.addFgTask((BaseView)context,
						new WaitDialog.Task(0) {
							String reply;
							@Override
							public void run(WaitDialog dlg) throws Exception {
								result = BaseView.
								         mid_.hm_.sendRequest(url, null);
								str_result=result.split("#");
							}
							@Override
							public void onSuccess(WaitDialog dlg) {
								WaitDialog.Task.cancelProgressBar(((BaseView)context));
								/**判断用户是否有剩余机会*/
								if(Integer.parseInt(str_result[0])!=-1 && Integer.parseInt(str_result[1])!=-1){
									// While flag is true the spin loop keeps running whatever litCellIndex
									// and prizeCellIndex are.
									flag=true;
									// 293 is queued before either thread starts, so the button is
									// disabled before the first 546 step is handled.
									handler.sendEmptyMessage(293);
									// The second reply field becomes the new count, e.g. reply
									// "3#4#text" gives count 4 and prize index 3.
									count=Integer.parseInt(str_result[1]);
									Message msg=new Message();
									msg.arg1=count;
									msg.what = 294;
									handler.sendMessage(msg);
									// Timer thread: the wheel spins for at least five seconds
									// before a target is chosen.
									new Thread(new Runnable() {
			
										@Override
										public void run() {
											try {
												Thread.sleep(5000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											// Set before flag is cleared, so the spin loop already
											// has a target when the free-spin phase ends; a reply
											// index of 10 maps to cell 0.
											prizeCellIndex=Integer.parseInt(str_result[0]);
											if (prizeCellIndex==10){
												prizeCellIndex=0;
											}
											flag=false;
										}
									}).start();
									// Spin thread: it takes one highlight step every 100 ms while
									// its loop condition holds.
									new Thread(new Runnable() {
										
										@Override
										public void run() {
											// By precedence isExit guards only the second clause,
											// so the loop runs through the whole flag phase; after
											// it the loop ends once litCellIndex equals prizeCellIndex, or at once while prizeCellIndex
											// is -1.
											while(flag ||(!flag && litCellIndex!=prizeCellIndex && prizeCellIndex!=-1) && !isExit){
												handler.sendEmptyMessage(546);
												try {
													Thread.sleep(100);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}		
												// Cleared so the next draw starts with no target;
												// 292 then finishes the spin on the main thread.
												prizeCellIndex=-1;
												handler.sendEmptyMessage(292);
										}
									}).start();
								}else{
									/**没有剩余机会时提示*/
									handler.sendEmptyMessage(295);
								}
								super.onSuccess(dlg);
							}
							@Override
							public void onFailure(WaitDialog dlg) {
								// Shows the task's error text; the button state is left as it was,
								// because nothing was disabled before the request.
								BaseView.mid_.alert((BaseView)context,
										getErrMsg(), false);
								WaitDialog.Task.cancelProgressBar(((BaseView)context));
								super.onFailure(dlg);
							}
						},
						false);
				
			}
		});
		
		this.addView(view, linkParam);
	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public void setLPHeidht(int height) {

	}

	@Override
	public int getLPHeight() {
		// Set by mould; 0 until mould has run, and the same holds for getLPWidth.
		return height_;
	}

	@Override
	public int getLPWidth() {
		return width_;
	}

	protected CssStyle cssStyle_;
	int height_;
	int width_;

	@Override
	public void setCssStyle(CssStyle cssStyle) {
		this.cssStyle_ = cssStyle;
	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public String getContentText() {
		// 有表单的时候用
		return null;
	}

	@Override
	public void cleanText() {
	}

	@Override
	public void mould() {
		// 配置信息
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			// Scales a width given for a 320-unit design to the screen, e.g. 160 on a 480-pixel
			// screen gives 160 * 480 / 320 = 240; a zero or over-wide result falls back to the
			// full screen width.
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		}
		if (cssStyle_ != null && cssStyle_.height_ > 0) {
			height_ = cssStyle_.height_;
		}
		if(width_ <= 0 || width_ > LPUtils.screenWidth_){
			width_ = LPUtils.screenWidth_;
		}
		LinearLayout.LayoutParams titleParam = null;
		if (width_ != 0 && height_ != 0) {
			titleParam = new LinearLayout.LayoutParams(
					LPUtils.screenViewWidth_, height_);
		} else {
			titleParam = new LinearLayout.LayoutParams(
					LPUtils.screenWidth_ - 20,
					LayoutParams.WRAP_CONTENT);
		}
		// 赋值设置宽度高度
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The component itself always takes full width and wrapped height; width_ and height_ only
		// reach callers through getLPWidth and getLPHeight.
		this.setLayoutParams(param);

	}

	@Override
	public void setInTable(boolean isIn) {

	}

	@Override
	public boolean isInTable() {
		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}
	private boolean isExit;
	@Override
	public void releaseResource(View view) {
		// After this, handler skips the reply dialogs of messages 292 and 295.
		isExit=true;	
	}

	@Override
	public void setContentText(String text) {
	}
	/**
	 * 是否需要加密
	 */
	String isEncrypt_;
	@Override
	public void setEncrypt(String isEncrypt) {
		this.isEncrypt_=isEncrypt;
	}

	LPFormLayout lpfl_;
	@Override
	public void setForm(LPFormLayout lpf) {
		lpfl_=lpf;
	}

	@Override
	public LPFormLayout getForm() {
		return lpfl_;
	}
}
