/*
 * Draws a bar chart inside an absolute layout: mouldW turns each child component into one
 * gradient-filled bar view, sized from its "value" property against the Y label list and placed by
 * its index within groups that share one X slot. The X and Y label lists and the two spacing
 * values must be set through the setters before mouldW, since each bar's mould reads them from the
 * enclosing instance. Bars and the layout both write the shared xDown_/yDown_ on touch-down and
 * hand vertical drags to moveY, and lifting a finger on a bar runs its "onclick" property.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.CssStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 *
 */
public class LPBarPlotLayout extends Component implements Chart {
	
	/**
	 * Pixel width of one X slot; each group of bars is centred at (slot index + 0.5) times this
	 * value.
	 */
	float xScaleMaginTop_;

	/**
	 * Pixel distance between adjacent Y labels, so the full axis is (label count - 1) times this
	 * value.
	 */
	float yScaleMaginTop_;

	//Y方向坐标轴
	List<String> yValueSpace_;

	//X方向坐标轴
	List<String> xValueSpace_;
	
	/**
	 * Bars per X slot, set by mouldW as the child count divided by the X label count, rounded up.
	 */
	int num_;

	public LPBarPlotLayout() {
		super();
	}

	public void initRealView(Activity context, String pageName) {
		super.initRealView(context, pageName);
		realView_ = new MyLPBarPlotLayout(context, pageName);
		childrenList_ = new ArrayList<Component>();
	}

	public class MyLPBarPlotLayout extends AbsoluteLayout implements
			CompositedComponent {
		public MyLPBarPlotLayout(Context context, String pageName) {
			super(context);
		}

		@Override
		public Component composited() {
			return LPBarPlotLayout.this;
		}

		/**
		 * Records the press point and forwards drags to moveY, then lets the default handling
		 * decide the return value.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown_ = event.getX();
				yDown_ = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Rebuilds the bar views from the child list; nothing beyond mouldChildList happens while no X
	 * labels are set.
	 */
	public void mouldW() throws Exception {
		mouldChildList();
		int num = childrenList_.size();
		if(xValueSpace_ != null){
			int spaceNum = xValueSpace_.size();
			// Ceiling division: 7 children over 3 labels gives num_ 3; an empty X list makes this
			// modulo throw ArithmeticException.
			if(num%spaceNum == 0){
				num_ = num / spaceNum;
			}else{
				num_ = num / spaceNum + 1;
			}
			ViewGroup group = (ViewGroup) realView_;
			// Walks backwards so removing a view does not shift the indexes still to visit; child
			// views of other types stay.
			for (int j = group.getChildCount() - 1; j >= 0; j--) {
				if (group.getChildAt(j) instanceof LPBarPlotView) {
					group.removeViewAt(j);
				}
			}
			for (int i = 0; i < num; i++) {
				Component child = childrenList_.get(i);
				LPBarPlotView view = new LPBarPlotView(getContext(), child, i);
				view.mould();
				((ViewGroup) realView_).addView(view);
			}
		}
	}
	
	public class LPBarPlotView extends View {
		public LPBarPlotView(Context context) {
			super(context);
		}
		public LPBarPlotView(Context context, Component component, int number) {
			super(context);
			component_ = component;
			number_ = number;
			setFocusableInTouchMode(true);
		}
		
		/**
		 * Must run after the enclosing layout's scale values are set; once Y labels exist, an
		 * empty or non-numeric "value" makes parseFloat throw.
		 */
		public void mould() throws Exception{
			paint_ = new Paint();
			paint_.setAntiAlias(true);
			paint_.setStyle(Paint.Style.FILL);
			onClickValue_ = component_.property_.get("onclick");
			cssStyle_ = component_.cssStyle();
			if (cssStyle_ != null) {
				gradientType_ = cssStyle_.gradientType;
				startColorStr_ = cssStyle_.startColorStr;
				endColorStr_ = cssStyle_.endColorStr;
			}
			
			String value = component_.getPropertyByName("value");
			if(yValueSpace_ != null){
				int yValueSpaceNum = yValueSpace_.size();
				barWidth_ = component_.width_; //柱体的宽度为子控件的宽度
				// The first Y label is the top of the axis and the last the bottom: with labels
				// 100, 50, 0 and spacing 40, a value of 75 gives 80 * 75 / 100 = 60 pixels.
				barHeight_ = (int) ((yValueSpaceNum-1)*yScaleMaginTop_*(Float.parseFloat(value)-Float.parseFloat(yValueSpace_.get((yValueSpaceNum-1))))/(Float.parseFloat(yValueSpace_.get(0))-Float.parseFloat(yValueSpace_.get((yValueSpaceNum-1))))); //柱体的高度根据value属性和Y方向坐标轴间距共同决定
				
				int left ;
				
				// Index 5 with num_ 3 falls in X slot 1 at position 2 of that group.
				int rowNumber = number_ / num_;
				int columnNumber = number_ % num_;
				
				// Both branches centre the num_ bars, 3 pixels apart, on their slot centre: with
				// slot width 100, bar width 20 and num_ 2, slot 0 starts at 50 - 20 - 1.5 = 28.5,
				// giving lefts 28 and 51.
				if(num_%2 == 0){ //x方向分组条块数为偶数时
					double marginLeft = xScaleMaginTop_*(rowNumber+0.5) - (num_/2)*barWidth_ - 3f*(num_/2-1+0.5);
					left = (int) (marginLeft+columnNumber*(barWidth_+3f));
				}else{					 //x方向分组条块数为奇数时
					// With num_ 3 and bar width 20 the group spans 66 pixels, so slot 0 starts at
					// 50 - 30 - 3 = 17.
					double marginLeft = xScaleMaginTop_*(rowNumber+0.5) - ((num_/2)+0.5)*barWidth_ - (num_/2)*3f;
					left = (int) (marginLeft+columnNumber*(barWidth_+3f));
				}
				
				// Aligns every bar's bottom with the chart's height_.
				int top = height_ - barHeight_;
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(barWidth_ , barHeight_ , left , top);
				// Writes the computed position back so the child component holds where its bar
				// sits.
				component_.left_ = left;
				component_.top_ = top;
				setLayoutParams(lp);
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// 1: horizontal gradient, otherwise vertical
			if (gradientType_ == 1) {
				mLinearGradient_ = new LinearGradient(0, 0, barWidth_, 0,
						new int[] { startColorStr_, endColorStr_ }, null,
						Shader.TileMode.MIRROR);
				paint_.setShader(mLinearGradient_);
			} else {
				mLinearGradient_ = new LinearGradient(0, 0, 0, barHeight_,
						new int[] { startColorStr_, endColorStr_ }, null,
						Shader.TileMode.MIRROR);
				paint_.setShader(mLinearGradient_);			
			}
			canvas.drawRect(0, 0, barWidth_ , barHeight_ , paint_);
		}

		/**
		 * Always returns true after the default handling so the bar receives the whole gesture;
		 * every ACTION_UP runs onClick with the stored onclick property.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown_ = event.getX();
				yDown_ = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				onClick(onClickValue_);
				break;
			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;
			}
			return true;
		}

		Component component_;
		
		/**
		 * Position of this bar in the child list, which decides its slot and its place in the
		 * group.
		 */
		int number_;
		
		int barWidth_;
		int barHeight_;
		
		String onClickValue_;
		
		CssStyle cssStyle_;
		LinearGradient mLinearGradient_;
		int gradientType_;
		int startColorStr_;
		int endColorStr_;
		Paint paint_;
		
	}


	public void setXScaleMarginTop(float xScaleMerginTop) {
		xScaleMaginTop_ = xScaleMerginTop;		
	}

	public float getXScalemarginTop() {
		return xScaleMaginTop_;
	}

	public void setYScaleMarginTop(float yScaleMerginTop) {
		yScaleMaginTop_ = yScaleMerginTop;	
	}

	public float getYScaleMarginTop() {
		return yScaleMaginTop_;
	}


	@Override
	public void setYScaleValues(List<String> values) {		
		yValueSpace_ = values;
	}
	
	public List<String> getYScaleVaues(){
		return yValueSpace_;
	}
	
	@Override
	public void setXScaleValues(List<String> values) {
		xValueSpace_ = values;
	}
	
	public List<String> getXScaleValue(){
		return xValueSpace_;
	}
	
}
