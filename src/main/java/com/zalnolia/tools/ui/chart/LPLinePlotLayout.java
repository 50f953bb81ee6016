/*
 * Draws a line chart in which each child component is a data point. mouldW reads the line style
 * from the chart's CSS, then works out each point's colour, radius and position from the point's
 * own style or from its value measured against the y-axis labels. The container's onDraw fills the
 * area under the line with a gradient, joins consecutive points and draws point circles. Positions
 * are stored in each child's left_ and top_, with top_ measured up from the bottom edge, so
 * drawing and hit testing both flip y as height_ - top_. Taps within a point's radius run that
 * point's onclick, and drags go to moveY.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.CssStyle;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LPLinePlotLayout extends Component implements Chart{
	
	/**
	 * Y-axis labels: the first is taken as the top of the scale and the last as the baseline; the
	 * x axis uses only xScaleMaginTop_ and the child index.
	 */
	List<String> yValueSpace_;
	float xScaleMaginTop_;
	float yScaleMaginTop_;
	
	float alpha_;
	boolean hasPoint_;
	int lineColor_;
	int lineWidth_;
	int gradientType_;
	int startColorStr_;
	int endColorStr_;
	
	/**
	 * Per-child radius and colour, kept in the same order as childrenList_ because each loop pass
	 * adds exactly one entry to both lists.
	 */
	ArrayList<Integer> pointRadius_;
	ArrayList<Integer> pointColor_;
		
	/**
	 * Largest point top_, used as the upper end of the vertical gradient.
	 */
	float maxHeight_;
	Paint linePaint_ = new Paint();
	LinearGradient mLinearGradient_;

	@Override
	public void initRealView(Activity activity, String newtork) {
		super.initRealView(activity, newtork);
		realView_ = new MyLPLinePlotLayout(activity,newtork);
		childrenList_ = new ArrayList<>();
	}	
	
	@Override
	public void mouldW() throws Exception {
		mouldChildList();
		setLayoutParams(new AbsoluteLayout.LayoutParams(width_, height_, 0, 0));
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		linePaint_.setAntiAlias(true);
		// The chart's style must be present, as it is read without a null check.
		cssStyle_ = cssStyle();
		String bgcolor = cssStyle_.getProperty("background-color");
		if(bgcolor!=null&&!bgcolor.equals("")){
			lineColor_ = Utils.getColorValue(bgcolor);
		}
		String linewidth = cssStyle_.getProperty("width");
		if(linewidth!=null&&!linewidth.equals("")){
			// Line width is the style width in pixels, passed through Utils.getFontSize.
			lineWidth_ = Integer.parseInt(fixedPX(linewidth));
			lineWidth_ = Utils.getFontSize(lineWidth_);
		}
		linePaint_.setColor(lineColor_);
		linePaint_.setStrokeWidth(lineWidth_);
		gradientType_ = cssStyle_.gradientType;
		startColorStr_ = cssStyle_.startColorStr;
		endColorStr_ = cssStyle_.endColorStr;
		alpha_ = cssStyle_.alpha;
		
		// Without y labels, the per-point lists and positions keep whatever an earlier mould left.
		if(yValueSpace_==null) return;

		int spaceNum = yValueSpace_.size();
		if(spaceNum==0) return;
		int pointNum = childrenList_.size();
		// The lists are rebuilt on each mould so their indexes match the current children.
		pointColor_ = null;
		pointColor_ = new ArrayList<Integer>();
		pointRadius_ = null;
		pointRadius_ = new ArrayList<Integer>();
		maxHeight_ = 0;
		for(int i=0;i<pointNum;i++){
			CssStyle style  = childrenList_.get(i).cssStyle();
			String value = childrenList_.get(i).getPropertyByName("value");
			//color
			if(style==null){
			   pointColor_.add(lineColor_);
			   pointRadius_.add(0);
			   continue;
			}
			String background_color = style.getProperty("background-color" );			   
			if(background_color!=null && !background_color.equals("")){
			   pointColor_.add(Utils.getColorValue(background_color));
			}else{
			   pointColor_.add(lineColor_);
			}
			//radius
			String width = style.getProperty( "width" );		   
			if(width !=null  && !width.equals("")){
			   // Radius is half the style width, so a width of 12px gives 6 before scaling by
			   // Utils.getFontSize.
			   pointRadius_.add(Utils.getFontSize(Integer.parseInt(fixedPX(width))>>1));
			}else{
			   pointRadius_.add(0);
			}
			
			//y
			String y = style.getProperty("top");
			// An explicit top wins; otherwise the value is interpolated as in the bar chart, so
			// labels 100, 50, 0 with a step of 40 put a value of 25 at 2*40*25/100 = 20.
			if((y==null||y.equals(""))&&value!=null&&!value.equals("")){
				float itemheight = yScaleMaginTop_;
				float delta =   (spaceNum-1)*itemheight*(Float.parseFloat(value)-Float.parseFloat(yValueSpace_.get(spaceNum-1)))/(Float.parseFloat(yValueSpace_.get(0))-Float.parseFloat(yValueSpace_.get(spaceNum-1)));
				childrenList_.get(i).top_ = (int)(delta);
			}
			maxHeight_ = Math.max(maxHeight_, childrenList_.get(i).top_);
			
			//x
			String x = style.getProperty("left");
			if(x==null||x.equals("")){
				// Point i is centred in its x slot, so a slot width of 80 puts point 2 at 200.
				int delta = (int) (xScaleMaginTop_ * (i + 0.5));
				childrenList_.get(i).left_ = delta;
			}		
		}		
	}

	/**
	 * Height moulding has nothing to do for this chart.
	 */
	@Override
	public void mouldH() throws Exception {
	}

	@Override
	public void setXScaleMarginTop(float value) {
		xScaleMaginTop_ = value;
	}

	@Override
	public float getXScalemarginTop() {
		return xScaleMaginTop_;
	}

	@Override
	public void setYScaleMarginTop(float value) {
		yScaleMaginTop_ = value;
	}

	@Override
	public float getYScaleMarginTop() {
		return yScaleMaginTop_;
	}

	@Override
	public void setYScaleValues(List<String> values) {
		yValueSpace_ = values;
	}

	@Override
	public List<String> getYScaleVaues() {
		return yValueSpace_;
	}

	/**
	 * X labels are ignored and none are reported.
	 */
	@Override
	public void setXScaleValues(List<String> values) {
	}

	@Override
	public List<String> getXScaleValue() {
		return null;
	}
	
	public class MyLPLinePlotLayout extends AbsoluteLayout implements CompositedComponent{

		public MyLPLinePlotLayout(Context context, String newtork) {
			super(context);
			// Without this, AbsoluteLayout, being a ViewGroup, would skip onDraw.
			setWillNotDraw(false);
		}

		@Override
		public Component composited() {
			return LPLinePlotLayout.this;
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			drawLinePlot(canvas);
		}
	    
		@Override
		public boolean onTouchEvent(MotionEvent event){
			boolean result = false;
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: //手指按下屏幕
				xDown_ = event.getX();
				yDown_ = event.getY();
				// Claiming the down event is what delivers the later up event used to detect taps.
				result = true;
				break;
			case MotionEvent.ACTION_UP: //手指放开屏幕
				float x = event.getX();
				float y = event.getY();
				int childSize = childrenList_.size();
				for(int i=0;i<childSize;i++){
					float r = (pointRadius_!=null&&i<pointRadius_.size()) ? pointRadius_.get(i) : 0;
					// The hit box is a square of half-side r around the point in view coordinates,
					// so with no radius only an exact hit counts; every matching point fires, and
					// the last onClick result is returned.
					if(Math.abs(childrenList_.get(i).left_-x)<=r&&Math.abs(height_-childrenList_.get(i).top_-y)<=r){
						String onclick = childrenList_.get(i).getPropertyByName("onclick");
						if(onclick != null&& !onclick.equals("")){
						   result = onClick(onclick);
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE: //手指在屏幕上移动
				moveY(yDown_, event.getY());
				break;
			default:
				result =super.onTouchEvent(event);
			    break;
			}
			return result;       
		}
		
		private void drawLinePlot(Canvas canvas){
			Path path =new Path();
			int length=childrenList_.size(); 
			
			if(alpha_>0){
			   // An alpha of 0.5 becomes 127.
			   paint_.setAlpha((int)(alpha_*255));	
			}
			// The fill is skipped when both gradient colours are 0 or there are no points.
			if((startColorStr_!=0||endColorStr_!=0)&&length>0){
				// Type 1 spreads the gradient horizontally from the first point to the last;
				// otherwise it runs from the highest point down to the bottom edge.
				if(gradientType_ == 1){
					mLinearGradient_ = new LinearGradient(childrenList_.get(0).left_, 0, childrenList_.get(length-1).left_, 0,
					                                     new int[]{startColorStr_,endColorStr_},  null, Shader.TileMode.MIRROR); 
				}else{
					mLinearGradient_ = new LinearGradient(0, height_ - maxHeight_, 0 ,height_, 
				                                          new int[]{startColorStr_,endColorStr_},  null, Shader.TileMode.MIRROR); 
				}
				paint_.setShader(mLinearGradient_);
				for(int i=0;i<length;i++){
					// The fill path starts on the bottom edge under the first point, runs through
					// every point and drops back to the bottom edge under the last, so the filled
					// area is the region below the line.
					if(i==0) 
					   path.moveTo(childrenList_.get(i).left_, height_); 
					path.lineTo(childrenList_.get(i).left_, height_-childrenList_.get(i).top_);
					if(i==length-1) path.lineTo(childrenList_.get(i).left_, height_);
				}
				canvas.drawPath(path, paint_);
				// The shader is removed so the point circles use their own flat colours.
				paint_.setShader(null);
			}
			
			for(int i=0;i<length;i++){
				if(i==0) continue;
				// Segments join each pair of consecutive points with the line paint.
				canvas.drawLine(childrenList_.get(i-1).left_, height_-childrenList_.get(i-1).top_,childrenList_.get(i).left_, height_-childrenList_.get(i).top_, linePaint_);
			}
			if(!(pointRadius_==null)&&!(pointColor_==null))
			for(int i=0;i<length;i++){
				// Each child must be an LITag; only those flagged needDrawPoint_ get a circle.
				if(((LITag) childrenList_.get(i)).needDrawPoint_){
					paint_.setColor(pointColor_.get(i));
					canvas.drawCircle(childrenList_.get(i).left_, height_-childrenList_.get(i).top_, pointRadius_.get(i), paint_);
				}
			}
		}
	}
}
