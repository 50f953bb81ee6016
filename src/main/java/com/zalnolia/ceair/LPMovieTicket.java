/*
 * Builds a vertical seat-picking widget with three stacked parts. At the top is a header that
 * draws a screen band with the film title and a legend of the three seat states. In the middle,
 * row labels sit beside a horizontally scrolling grid of Seat views. At the bottom is a panel
 * listing the chosen seats. All parts share one TextPaint, the seatImg_ bitmaps indexed by seat
 * state, and selectedList. maxRow, maxCol, canChooseMaxSeats and the CssStyle must be set before
 * mould() sizes and attaches the parts. A tap on a Seat runs changeSeatStatus, which checks
 * adjacency through SeatLayout, updates the seat's type and selectedList, and repaints.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * 
 * @description: 座位控件绘画类
 */
public class LPMovieTicket extends LinearLayout implements Component {
	/**
	 * The three state values double as indexes into seatImg_ and as Seat.type, so a seat draws its
	 * bitmap by indexing with its state.
	 */
	public static int CAN_BUY_IMG = 0;//可购买的坐位状态
	public static int IS_BUY_IMG = 1;//已经购买的坐位状态
	public static int SELECTED_IMG = 2;//选择的坐位状态
	/**
	 * 行距
	 */
	private int seatGap = 4;
	/**
	 * Read by mould to size the seat area, e.g. maxRow 3 with 25-px bitmaps gives 4 + 4 + 3 * (25
	 * + 4) - 4 = 91 px.
	 */
	int maxRow = 0;//最大的行数
	/**
	 * 画面大小；由文字大小确定
	 */
	private int moiveScreenheight_;
	/**
	 * 座位状态大小
	 */
	private int seatStatusHeight = 40; 
	/**
	 * Compared with selectedList's size before each selection; while it is 0, every selection
	 * attempt only shows the limit alert.
	 */
	int canChooseMaxSeats;//可选的最大座位数	
	protected BaseView bv_;
	protected CssStyle cssStyle_;
	/**
	 * 是否在列表中的标志符
	 */
	private boolean isInTable_;
	private TextPaint paint_;
	/**
	 * 控件总的宽度
	 */
	private int width_;
	private int textColor_;
	/**
	 * 控件属性的名字
	 */
	String attrName_;
	private int allSeatHeight;
	private int seatsWidth;
	private int leftMarge = 5;
	private int rightMarge = 5;
	private int topMarge = 4;
	private int bottomMarge = 4;	
	/**
	 * 座位总的列数
	 */
	int maxCol = 0;
	/**
	 * 座位图片
	 */
	Bitmap[] seatImg_;//0:可购买；1：已购买；2：已选择的
	ScreenView screenV;
	SelectedListView selectedListV;
	SeatLayout seatV;	
	SeatNoLayout  seatNoLayout;
	HorizontalScrollView seatVL;
	LPLinearLayoutView seatArea;	
	/**
	 * Outer instance kept so inner views can invalidate or clear it.
	 */
	LPMovieTicket itself;
	Vector<Seat> selectedList;
	/**
	 * Down coordinates are shared by all Seat views and are relative to the touched seat;
	 * ACTION_UP compares against them.
	 */
	int xSeatDown_;
	int ySeatDown_;
	/**
	 * The context is cast to BaseView, so this widget only works when created from a BaseView
	 * context.
	 */
	public LPMovieTicket(Context context) {
		super(context);	
		this.bv_ = (BaseView) context;
		itself = this;
		init();
		setOrientation(LinearLayout.VERTICAL);
		//总的Element的布局设置大小如下:
		this.setLayoutParams(new LayoutParams(LPUtils.screenWidth_, LayoutParams.FILL_PARENT));
		if(screenV == null)
			screenV = new ScreenView(context);
		if(seatV == null)
			seatV = new SeatLayout(context);
		if(seatNoLayout == null)
			seatNoLayout = new SeatNoLayout(context);
		if(selectedListV == null)
			selectedListV = new SelectedListView(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	/**
	 * Bitmaps are decoded in state order so their indexes match the state constants; seatsWidth is
	 * the screen width minus 24, e.g. 480 gives 456.
	 */
	void init(){//得到seat的图片
		paint_ = new TextPaint();
		paint_.setAntiAlias(true);
		seatImg_ = new Bitmap[3];
		seatImg_[0] = ConstantRepository.decodeBitmap(getContext().getResources(),R.drawable.seat0);//可以购买的座位
		seatImg_[1] = ConstantRepository.decodeBitmap(getContext().getResources(),R.drawable.seat1);//已购买的座位 
		seatImg_[2] = ConstantRepository.decodeBitmap(getContext().getResources(),R.drawable.seat2);//已选择的座位
		selectedList = new Vector<Seat>();	
		seatsWidth = LPUtils.screenWidth_ - 7 - 2 - 7 - 8;
	}
	
	public String getContentText() {
		return null;
	}

	public void setContentText(String context) {
		
	}

	public void shrinkWidth() {
		
	}

	public void cleanText() {
		
	}

	/**
	 * width_ first serves as the header and list width and is only then replaced by the grid
	 * width, so the order of these steps matters. For example, maxCol 10 with 25-px bitmaps makes
	 * the grid 10 * 29 = 290 px.
	 */
	public void mould() {
		if(width_<=0)
	        width_ = LPUtils.screenWidth_ - 7 - 2 - 7 - 8;
		if (cssStyle_ != null && cssStyle_.fontSize_ > 0) {
            paint_.setTextSize(cssStyle_.fontSize_);
        }
		if (cssStyle_ != null && cssStyle_.fgColor_ != 0) {
            textColor_ = cssStyle_.fgColor_;
        }
		if(maxRow > 0){
			allSeatHeight += (topMarge + bottomMarge + maxRow * (seatImg_[0].getHeight() + seatGap) - seatGap);
		}		
		// The screen band is two text lines tall, and the header adds the 40-px legend strip below
		// it.
		moiveScreenheight_ = (int)paint_.getTextSize() * 2;
		screenV.setLayoutParams(new LayoutParams(width_, seatStatusHeight + moiveScreenheight_));

		// Leaves room for three lines of selected seats plus 10 px of padding.
		selectedListV.setLayoutParams(new LayoutParams(width_, ((int)paint_.getTextSize() + seatGap) * 3 + 10));//设置列表的高度
		if(maxCol > 0)
			width_ = maxCol * (seatImg_[0].getWidth() + seatGap);

		seatNoLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, allSeatHeight));
		seatV.setLayoutParams(new LayoutParams(width_, allSeatHeight));
		seatVL = new HorizontalScrollView(getContext());
		// The scroller is narrower than the seat area by 29 px, the width of a row-label view
		// placed to its left.
		seatVL.setLayoutParams(new LayoutParams(seatsWidth - 29, allSeatHeight));
		seatVL.addView(seatV);//添加座位图片
		seatArea = new LPLinearLayoutView(getContext(),allSeatHeight);
		seatArea.setLayoutParams(new LayoutParams(seatsWidth, allSeatHeight));
		seatArea.lpsWidth_ = seatsWidth;
		seatArea.lpsHeight_ = allSeatHeight;
		seatArea.styleIndex = 1;
		seatArea.setPadding(0, 3, 3, 3);
		seatArea.setBackgroundColor(255);
		seatArea.addView(seatNoLayout);
		seatArea.addView(seatVL);

		addView(screenV);//添加屏幕
		addView(seatArea);//添加座位图
		addView(selectedListV);//添加列表图
	}
	
	public void setLPWidth(int width) {
		
	}

	public int getLPWidth() {		
		return width_;
	}

	public void setLPHeidht(int height) {
		
	}

    /**
     * Returns the height from the constructor's layout params, which is FILL_PARENT (-1) unless
     * something replaces them, not a measured pixel height.
     */
    public int getLPHeight() {
		return this.getLayoutParams().height;
	}

	public void setCssStyle(CssStyle cs) {
		this.cssStyle_ = cs;
	}

	public View getLPView() {
		return this;
	}
	public void setInTable(boolean in) {
		this.isInTable_ = in;
	}

	public boolean isInTable() {
		return isInTable_;
	}

	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	public void setForm(LPFormLayout lpfl) {
		
	}

	public LPFormLayout getForm() {
		return null;
	}

	public void setEncrypt(String encryptId) {
		
	}

	/**
	 * Recycles each bitmap that is not already recycled and then drops it. Every onDraw here reads
	 * seatImg_, so this must run only after the views stop drawing.
	 */
	public void releaseResource(View p) {
		if (seatImg_[0] != null && ! seatImg_[0].isRecycled()) {
			seatImg_[0].recycle();
        }
		seatImg_[0] = null;
		if (seatImg_[1] != null && ! seatImg_[1].isRecycled()) {
			seatImg_[1].recycle();
        }
		seatImg_[1] = null;
		if (seatImg_[2] != null && ! seatImg_[2].isRecycled()) {
			seatImg_[2].recycle();
        }
		seatImg_[2] = null;
		seatImg_ = null;
		selectedList = null;
		if(selectedList != null)
			selectedList.removeAllElements();
		if(screenV != null)
			screenV = null;
		if(selectedListV != null)
			selectedListV = null;
		if(seatNoLayout != null)
			seatNoLayout.removeAllViews();
		if(seatV != null)
			seatV.removeAllViews();
		if(seatVL != null)
			seatVL.removeAllViews();
		if(seatArea != null)
			seatArea.removeAllViews();
		if(itself != null)
			itself.removeAllViews();
	}
	
	/**
	 * Header: a screen band with the film title centered in it, and below it a legend with one
	 * icon and label per seat state.
	 */
	class ScreenView extends TextView //画布
	{		
		private String[] prompt = {"可选座位","已售座位","您选择的座位"};//提示文字		
		String filmTitle = "";//电影名				

		public ScreenView(Context context) {
			super(context);
		}
		protected void onDraw(Canvas c)
		{
			int x = 0;
			int y = 0;	
			// The title uses its own fixed 19-px bold paint, so the shared paint_'s size does not
			// affect it.
			TextPaint tp = new TextPaint();
			tp.setTextSize(19f);
			tp.setAntiAlias(true);
			tp.setColor(0xFF336699);
			tp.setTypeface(Typeface.DEFAULT_BOLD);
			paint_.setAntiAlias(true);
			paint_.setTypeface(Typeface.DEFAULT);
			paint_.setColor(0xFFFFFFFF);
  			Rect rect = new Rect(x, y, LPUtils.screenWidth_ - 7 - 2 - 7 - 8, moiveScreenheight_ + y + 8);
			//这条语句画出电影大屏幕			
 			Drawable ds[] = DrawableFactory.create(4, rect, Color.WHITE, Color.WHITE, false);
 			try {
 				for (Drawable temp : ds) {
 					temp.draw(c);
 				}		
 			}
 			catch (Exception e) {
 				LPUtils.printException(e);
 			}
 			paint_.setColor(Color.BLACK);
 			// x centers the title on the screen width with a halving shift; y places the baseline
 			// near the band's vertical middle.
 			c.drawText(filmTitle, (LPUtils.screenWidth_ - (int)tp.measureText(filmTitle))>>1, (moiveScreenheight_ + tp.getTextSize() + 1)/2, tp);
			y = moiveScreenheight_;
			x = 7;//7与预订界面内容左边的距离
			paint_.setTextSize(13f);
			paint_.setTypeface(Typeface.DEFAULT);
			paint_.setColor(Color.BLACK);
  			// Each legend item starts after the previous icon, its label and 10 px, e.g. x 7 with
  			// a 25-px icon and a 52-px label gives 7 + 25 + 52 + 10 = 94.
  			for(int i = 0;i<=2;i++){
  	  			if(i > 0){
  	  				x = x + seatImg_[i - 1].getWidth() + (int)paint_.measureText(prompt[i - 1]) + 10;
  	  			}
  				// Centers the icon in the 40-px strip below the band, then moves it 5 px lower.
  				c.drawBitmap(seatImg_[i], x, (seatStatusHeight - seatImg_[i].getHeight())/2 + y + 5, paint_);
  				c.drawText(prompt[i], seatImg_[i].getWidth() + x + 3,  y + (seatStatusHeight + paint_.getTextSize())/2 + 1, paint_);
  	  		}
		}
	}
	class SelectedListView extends TextView //画布
	{				

		public SelectedListView(Context context) {
			super(context);
		}
		protected void onDraw(Canvas c)
		{
			int x = 0;
			int y = 10;	
			// The frame spans three text lines, matching the height mould gives this view.
			Rect rect = new Rect(x, y, LPUtils.screenWidth_ - 7 - 2 - 7 - 8, ((int)paint_.getTextSize()+seatGap) * 3);//带一个边框的矩形框
 			Drawable ds[] = DrawableFactory.create(1, rect, Color.WHITE, Color.WHITE, false);
 			try {
 				for (Drawable temp : ds) {
 					temp.draw(c);
 				}		
 			}
 			catch (Exception e) {
 				LPUtils.printException(e);
 			}
 			paint_.setColor(Color.BLACK);
  			paint_.setAntiAlias(true);
  			paint_.setTypeface(Typeface.DEFAULT);
			x = 10;
			if(selectedList != null && selectedList.size() > 0){
				paint_.setTextSize(15f);
				c.drawText("已选座位:", x, 24, paint_);
				paint_.setTextSize(14f);
				for(int i = 0; i < selectedList.size(); i++){
					Seat st = selectedList.elementAt(i);
					// 每行三个座位
					c.drawText(st.row + "排" + st.id +"座" , x + (i % 3) * (LPUtils.screenWidth_ / 3) , (i / 3 + 1) * (int)paint_.getTextSize() + 23, paint_);
				}
			}
			else{
				paint_.setTextSize(15f);
				c.drawText("请选择座位:", x, 24, paint_);
			}
		}
	}
	class SeatLayout extends RelativeLayout//座位图
	{		
		public SeatLayout(Context context){
			super(context);
		}
		/**
		 * addView must come first, because the parent swaps layout params it does not accept for
		 * its own kind, which the cast relies on. Positions are 1-based, e.g. col 3 gives
		 * leftMargin 2 * (25 + 4) = 58.
		 */
		void addseat(final Seat view){//添加一个座位并对座位定位
			addView(view);	
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)view.getLayoutParams();
			rl.leftMargin = (view.col - 1) * (seatImg_[0].getWidth() + seatGap);//在座位中间露出空隙				
			rl.topMargin = (view.row - 1) * (seatImg_[0].getHeight() + seatGap);//在座位中间露出空隙 
			view.setLayoutParams(rl);
		}
		/**
		 * Allows a seat when no selected seat shares its row, or when one in its row is at most
		 * one column away. It refuses when the row already has selections but none beside it, e.g.
		 * with row 5 cols 3 and 4 chosen, col 5 passes, col 6 fails, and row 6 passes.
		 */
		boolean judgeSeatCanBeChoose(Vector<Seat> v, Seat obj) {
			boolean flag = true;
			int flag1 = -1;
			for(int i = 0; i < v.size(); i++){
				Seat temp = v.elementAt(i);
				if(temp.row == obj.row){
					flag1 = 0;//flag1=0，是选择的座位是同一排
					if(Math.abs(temp.col - obj.col) <= 1){//选择的座位在选择的List中不隔位
						return flag;
					}
				}
			}
			if(flag1 == 0)
				flag = false;
			return flag;
		}
		/**
		 * Counts selected seats in the same row exactly one column away; two or more means
		 * cancelling would split the block, e.g. with cols 3, 4, 5 chosen, cancelling 4 fails and
		 * cancelling 5 passes.
		 */
		boolean judgeSeatCanBeCancel(Vector<Seat> v, Seat obj) {
			boolean flag = true;
			int temp1 = 0;
			for(int i = 0; i < v.size(); i++){
				Seat temp = v.elementAt(i);
				if(temp.row == obj.row){
					if(Math.abs(temp.col - obj.col) == 1)
						temp1++;
				}
			}		
			if(temp1 >= 2)
				flag = false;
			return flag;
		}
	}
	class SeatNoLayout extends RelativeLayout//座位No.图
	{		
		public SeatNoLayout(Context context){
			super(context);
		}
		void addseatNo(String name,int row){//添加一个座位号并对其定位
			SeatNoView seatNoV = new SeatNoView(getContext(),name);
			addView(seatNoV);	
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)seatNoV.getLayoutParams();
			rl.leftMargin = 0;
			// Labels use the same vertical pitch as seats so each one lines up with its row.
			rl.topMargin = (row - 1) * (seatImg_[0].getHeight() + seatGap) ;//在座位中间露出上、下空隙
			seatNoV.setLayoutParams(rl);
		}
	}
	/**
	 * Row label: a 29x29 view drawing a rounded blue square inset by 4 px with the text centered
	 * in white.
	 */
	class SeatNoView extends TextView{//座位号图	
		int width = 29;
		int height = 29;
		String num_;
		public SeatNoView(Context context,String num){
			super(context);
			num_ = num;
			setLayoutParams(new LayoutParams(width,height));
		}		
		protected void onDraw(Canvas canvas){
			paint_.setColor(Color.BLUE);
			paint_.setAntiAlias(true);
			paint_.setTypeface(Typeface.DEFAULT);
			RectF rect =  new RectF(4,4,25,25);
			canvas.drawRoundRect(rect , 10,  10, paint_);
			paint_.setColor(Color.WHITE);
			canvas.drawText(num_,(width - paint_.measureText(num_))/2, (height + paint_.getTextSize())/2 - 2, paint_);
		}
	}
	 /**
	  * type must stay within 0..2 because onDraw indexes seatImg_ with it.
	  */
	 class Seat extends TextView{//座位图	
		 int row;//行
		 int col;//列
		 int type;//类型
		 String id;//号码
		 String seatNo;//座位代号
		public Seat(Context context){
			super(context);			
			setLayoutParams(new LayoutParams(29,29));
		}		
		protected void onDraw(Canvas canvas){
			paint_.setColor(Color.BLACK);
			paint_.setTypeface(Typeface.DEFAULT);
			canvas.drawBitmap(seatImg_[type], 0, 0, paint_);
			// Centers the seat number on the bitmap; a null id prints as "null" through string
			// concatenation.
			canvas.drawText(id + "",(seatImg_[type].getWidth() - paint_.measureText(id + ""))/2, (seatImg_[type].getHeight() + paint_.getTextSize())/2 - 2, paint_);
		}
		/**
		 * Returning true on ACTION_DOWN keeps later events coming to this seat. A release within 8
		 * px of the press on both axes counts as a tap, and any other release goes to the default
		 * handling.
		 */
		public boolean onTouchEvent(MotionEvent me){
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xSeatDown_ = (int) me.getX();
				ySeatDown_ = (int) me.getY();
				requestFocus();
				break;
			case MotionEvent.ACTION_UP:
				int xUp = (int) me.getX();
				int yUp = (int) me.getY();
				// 抬起位置与按下位置相差不大时视为点击
				if(Math.abs(xUp - xSeatDown_) <= 8 && Math.abs(yUp - ySeatDown_) <= 8){
					changeSeatStatus(this);
					break;
				}
				return super.onTouchEvent(me);
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				return super.onTouchEvent(me);
			}
			return true;
		}
		/**
		 * 选择或取消选择座位，并刷新显示
		 */
		void changeSeatStatus(Seat seat){	
			// Only free and selected seats change; a sold seat matches neither branch and is just
			// repainted. A new seat is refused at the limit or when it is not adjacent to the
			// row's block.
			if(seat.type == CAN_BUY_IMG){
				if(selectedList.size() >= canChooseMaxSeats){
					BaseView.mid_.alert((BaseView)getContext(), "最多只能选择" + canChooseMaxSeats + "个座位", false);
				} else if(selectedList.size() != 0 && !seatV.judgeSeatCanBeChoose(selectedList, seat)){
					BaseView.mid_.alert((BaseView)getContext(), "请您连续选座,不能隔座选择座位，谢谢！", false);
				} else {
					seat.type = SELECTED_IMG;//改变颜色
					selectedList.add(seat);
				}
			 }else if(seat.type == SELECTED_IMG){
				if(seatV.judgeSeatCanBeCancel(selectedList, seat)){
					seat.type = CAN_BUY_IMG;//改变颜色
					selectedList.remove(seat);
				}else{//隔位消选，不能取消，请连续消选
					BaseView.mid_.alert((BaseView)getContext(), "请您连续选座,不能隔座选择座位，谢谢！", false);
				}
			}
			// The repaint is requested on the outer control, the seat that was touched and the
			// selected-seat list.
			itself.invalidate();
			seat.invalidate();
			selectedListV.invalidate();
		}
	}
}
