/*
 * A TextView that acts as one of three date-bar cells, chosen by the field code: 1 is the
 * previous-day arrow, 2 is the date display and 3 is the next-day arrow. The constructor loads
 * that cell's bitmaps and layout size through init, then sets up a TextPaint. onDraw draws the
 * matching bitmap or the date text. On touch release, onTouchEvent moves the date one day back or
 * forward, or opens a date dialog, and logs an analytics event. The date text and the date
 * background bitmaps are static, so every instance shares them.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 潜艇元素的View
 */
public class LPElevatorView extends TextView implements Component{
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 * @param value 日期数据
	 * @param style 单元样式
	 * @param field 表示“前 一天”“日期”“后一天”按钮
	 * @param wid 当前宽度
	 * @param lplt 组件对象
	 */
	public LPElevatorView(Context context, String value, CssStyle style, int field, int fontSize, int fontColor, int wid, LPElevator lplt) {
		super(context);
		this.mContext = context;
		lpElevator_ = lplt;
		// width_ must be set before init, because initDateDisplay scales the background bitmaps to
		// this width.
		this.width_ = wid;
		init(field);
		
		this.field_ = field;
		this.lplt_ = lplt;
		// Only the date cell stores the value, but because dateValue_ and value_ are static, each
		// new date cell replaces the text that all instances show.
		if(field_ == 2){
			dateValue_ = value_ = value;
		}
		this.cssStyle_ = style;
		paint_ = new TextPaint();
		paint_.setAntiAlias(true);// 抗关联
		paint_.setTypeface(Typeface.DEFAULT); // TODO 字体还没动态
		
		// A zero fontSize or fontColor means use the default: the scaled small config size, and
		// opaque black.
		if(fontSize!=0){
			paint_.setTextSize(fontSize);
		}else{
			paint_.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		}
		if(fontColor!=0){
			paint_.setColor(fontColor);
		}else{
			paint_.setColor(0xFF000000);
		}
		this.setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Context
	 */
	Context mContext;
	
	int field_;
	TextPaint paint_;
	@Override
	public String getContentText() {
		return null;
	}
	@Override
	public int getLPHeight() {
		return 0;
	}
	@Override
	public View getLPView() {
		return null;
	}
	@Override
	public int getLPWidth() {
		return 0;
	}
	@Override
	public boolean isInTable() {
		return false;
	}
	@Override
	public void cleanText() {
	}
	@Override
	public void mould() {
	}
	@Override
	public void setCssStyle(CssStyle style) {
		
	}
	@Override
	public void setLPHeidht(int height) {
		
	}
	@Override
	public void setLPWidth(int width) {
		
	}
	@Override
	public void shrinkWidth() {
		
	}
	@Override
	public void setInTable(boolean inTable) {
		
	};
	
	private LPElevator lpElevator_;
	private int width_;

	/**
	 * Press state: 1 while unfocused, 2 when focused or after release, 3 between touch down and
	 * touch up.
	 */
	int state_;
	int backH_;

	/**左箭头图片*/
	private Bitmap arrow_left_;
	/**右箭头图片*/
	private Bitmap arrow_right_;
	
	/**
	 * 箭头宽度
	 */
	static int arrowWidth_ = 65;
	/**
	 * 日期显示的图片数据
	 */
	static Bitmap[] dataDisplay_;

	@Override
	public void releaseResource(View v) {
		if(arrow_left_!=null && !arrow_left_.isRecycled()){
    		arrow_left_.recycle();
    		System.gc();	
    	}
		if(arrow_right_!=null && !arrow_right_.isRecycled()){
    		arrow_right_.recycle();
    		System.gc();
    	}
		// This loop walks the shared static array, so releasing any one instance recycles the date
		// backgrounds for every date cell.
		for(int i = 0;i<dataDisplay_.length;i++){
			
			if(dataDisplay_[i]!=null && !dataDisplay_[i].isRecycled()){
				
				dataDisplay_[i].recycle();
				System.gc();	
			}
		}
		VALUETEMP = null;
	}
	@Override
	public void setContentText(String text) {
		
	}
	
	protected CssStyle cssStyle_;
	@Override
	public CssStyle getCssStyle() {
		return null;
	}


	/**LPLayout*/
	LPElevator lplt_;

	/**
	 * Horizontal padding on each side of an arrow; an arrow bitmap 40 px wide gives a view 46 px
	 * wide.
	 */
	final int spaceSize_ = 3; // 间距
	
	/**
	 * 日期数据
	 */
	static String dateValue_;
	/**
	 * 日期数据 为日期编辑做区分
	 */
	static String value_;
	static String VALUETEMP;
	
	@Override
	protected void onDraw(Canvas g) {
		BaseView.setTypeFace(paint_,(cssStyle_!=null?cssStyle_.fontWeight_:null));
		
		// Losing focus resets the state to 1. The first draw after gaining focus moves it from 1
		// to 2, and a pressed state of 3 is kept until touch up.
		if (!isFocused())
			state_ = 1;
		if (isFocused() && state_ == 1) {
			state_ = 2;
		}
		switch (field_) {
		case 1:
			onDrawLeftArrow(g);
			break;
		case 2:
			onDrawDateDisplay(g);
			break;
		case 3:
			onDrawRightArrow(g);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化
	 * @param field  表示“前 一天”“日期”“后一天”按钮
	 */
	private void init(int field){
		switch (field) {
		case 1: // 左箭头
			initLeftArrow();
			break;

		case 2: // 显示数据
			initDateDisplay();
			break;
		case 3: // 右箭头
			initRightArrow();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 初始化日期显示为空日期
	 */
	private void initDateDisplay(){
		// createImg returns a bitmap array indexed by LPButton constants such as NORMAL_IMG. Each
		// bitmap is rescaled to width_, and the view height is taken from the first one.
		dataDisplay_ = LPButton.createImg((BaseView) getContext(), R.drawable.elevatorallback);
		
		for (int i = 0, size = dataDisplay_.length; i < size; i++) {
			dataDisplay_[i] = LPUtils.makeButton(dataDisplay_[i], width_);
		}
		this.setLayoutParams(new ViewGroup.LayoutParams(width_,dataDisplay_[0].getHeight()));
	}
	
	/**
	 * 初始化右边的箭头
	 */
	private void initRightArrow() {
		BaseView context = (BaseView) getContext();
		this.arrow_right_ = BitmapFactory.decodeResource(getResources(), R.drawable.elevator_next_day);
		int arrowW = this.arrow_right_.getWidth();
		int arrowH= this.arrow_right_.getHeight();
		this.setLayoutParams(new ViewGroup.LayoutParams(arrowW + spaceSize_ * 2,
				arrowH));
	}

	/**
	 * 初始化左边的箭头
	 */
	private void initLeftArrow() {
		BaseView context = (BaseView) getContext();
		this.arrow_left_ = BitmapFactory.decodeResource(getResources(), R.drawable.elevator_previous_day);
		int arrowW = this.arrow_left_.getWidth();
		int arrowH= this.arrow_left_.getHeight();
		// Only the left arrow writes the static arrowWidth_, so once a left arrow is built, all
		// code reading it sees that bitmap width instead of 65.
		arrowWidth_ = arrowW;
		this.setLayoutParams(new ViewGroup.LayoutParams(arrowW + spaceSize_ * 2,
				arrowH));
	}

	/**
	 * 绘制箭头
	 * @param g Canvas
	 */
	private void onDrawRightArrow(Canvas g) {
		g.drawBitmap(arrow_right_, 0, 0, paint_);

	}

	/**
	 * 绘制日期背景和日期文本
	 * @param g Canvas
	 */
	private void onDrawDateDisplay(Canvas g) {
		Paint paint_bg = new Paint();
		
		paint_bg.setColor(0xFFF5911E);
		
		int view_height = 0;
		if(dataDisplay_[LPButton.NORMAL_IMG]!=null){
			view_height = dataDisplay_[LPButton.NORMAL_IMG].getHeight();
		}
		
		// The date is padded with five spaces on each side. The orange rectangle matches the
		// padded text width, and its height matches the normal background bitmap, or 0 if that
		// bitmap is null.
		int view_txt_width = (int)paint_.measureText("     " + dateValue_ + "     ");
		Rect r=new Rect(0,0,view_txt_width,view_height);
		
		g.drawRect(r, paint_bg);
		// The baseline (height + textSize) / 2 - 2 roughly centres the text; a height of 40 and a
		// size of 20 give a baseline of 28.
		g.drawText("     " + dateValue_ + "     ",3,(getHeight()+paint_.getTextSize())/2-2, paint_);
	}

	/**
	 * 绘制箭头
	 * @param g Canvas
	 */
	private void onDrawLeftArrow(Canvas g) {
		g.drawBitmap(arrow_left_, 0, 0, paint_);
	}
	@Override
	public void setForm(LPFormLayout lpfl) {
		
	}
	@Override
	public LPFormLayout getForm() {
		
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		BaseView bv = (BaseView) getContext();
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			requestFocus();
			state_ = 3;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			state_ = 2;
			invalidate();
			switch (field_) {
			case 1: // 左箭头
				// An offset of -1 moves the date one day back, and lplt_.limit_ is passed to
				// resetDate along with it.
				LPUtils.resetDate((BaseView) getContext(), this,
						lplt_.limit_, -1);
				MobclickAgent.onEvent(mContext, "event_date_before", "前一天");
				break;
			case 2: // 显示数据
				// The component is placed in a static field before the dialog opens, so the date
				// dialog can reach it.
				LPDateView.lpet_ = lplt_;
				bv.onCreateAirportDateDialog(value_, this, lplt_.linkUrl_,lplt_.value_ ,-1);
				MobclickAgent.onEvent(mContext, "event_date_exchange", "日期切换");
				break;
			case 3: // 右箭头
				LPUtils.resetDate((BaseView) getContext(), this,
						lplt_.limit_, 1);
				MobclickAgent.onEvent(mContext, "event_date_after", "后一天");
				break;
			}
			// ACTION_UP and ACTION_DOWN are consumed by returning true, while any other action is
			// handed to TextView.
			return true;
		default:
			return super.onTouchEvent(me);
		}
		return true;
	}

	/**
	 * 触发组件的动作
	 * @param bv BaseView
	 */
	void pointerPressed(BaseView bv) {
		try {
			// The component action is passed to the BaseView's listener, and any exception is
			// printed and then swallowed.
			bv.listener_.componentAction(lplt_, (BaseView) getContext());
		} catch (Exception ex) {
			LPUtils.printOutToConsole("ex:" + ex.toString());
			LPUtils.printException(ex);
		}
	}

	/**
	 * 加密属性
	 */
	String isEncrypt_;
	@Override
	public void setEncrypt(String ie) {
		isEncrypt_=ie;
	}
}
