/*
 * Draws a grouped bar chart in which each child component becomes a pseudo-3D bar with a lit top
 * face, a gradient front face and a darker side face, positioned absolutely inside an
 * AbsoluteLayout. The scale setters must run before mouldW, which splits the children into one
 * group per x-axis label. mouldW then has each bar view mould itself: the bar reads its value,
 * scales it against the y-axis labels and computes its absolute position from its group and slot.
 * Bar views handle their own taps and drags, while the container only passes drags on to moveY.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.CssStyle;

import java.util.ArrayList;
import java.util.List;

public class LPCubePlotLayout extends Component implements Chart{
	
	/**
	 * Bars per x group, set in mouldW as the child count divided by the number of x labels,
	 * rounded up; bar i lands in group i/num_ at slot i%num_.
	 */
	int num_;
	List<String> xValueSpace_;
	/**
	 * Y-axis labels as numeric strings; the first is treated as the top of the scale and the last
	 * as the baseline.
	 */
	List<String> yValueSpace_;
	/**
	 * Width in pixels of one x-axis slot; group g is centred at this width times (g+0.5).
	 */
	float xScaleMaginTop_;
	/**
	 * Height in pixels of one y-axis step; a value equal to the first label rises (labels-1)
	 * steps.
	 */
	float yScaleMaginTop_;
	
	@Override
	public void initRealView(Activity activity, String newtork) {
		super.initRealView(activity, newtork);
		realView_ = new MyLPCubePlotLayout(activity, newtork);
		childrenList_ = new ArrayList<>();
	}
	
	@Override
	public void mouldW() throws Exception {
		mouldChildList();
		((ViewGroup) realView_).removeAllViews();
		int size = childrenList_.size();
		if(xValueSpace_!=null){
		  int timeNum = xValueSpace_.size();
		  // Rounds up: 7 children over 3 labels gives 2 remainder 1, so num_ is 3. The x label
		  // list must not be empty, since its size is the divisor.
		  if(size%timeNum == 0){
		     num_ = size/timeNum;
		  }else{
			 num_ = size/timeNum + 1; 
		  }
		  for(int i=0; i<size; ++i){
		     Component comp = childrenList_.get(i);
		     // The child index lets each bar work out its own group and slot.
		     LPCubePlotView cpv = new LPCubePlotView(getContext(), comp, i);
		     cpv.mould();
		     ((ViewGroup) realView_).addView(cpv);
		  }
		}
	}
	
	/**
	 * One bar, sized to its front face plus a side depth of barWidth/4 and a top face depth of
	 * sqrt(3)*barWidth/4; it draws the three faces in onDraw.
	 */
	public class LPCubePlotView extends View{
		
		Component component_;
		int number_;
		String onClickValue_;
		CssStyle cssStyle_;
		
		Paint paint_;
		int barHeight_;
		int barWidth_;
		int gradientType_;
		int startColorStr_;
		int endColorStr_;
		
		LinearGradient mLinearGradient_;
		
		public LPCubePlotView(Context context) {
			super(context);
		}
		
		public LPCubePlotView(Context context, Component comp, int number){
			super(context);
			component_ = comp;
			number_ = number;
		}
		
		public void mould() throws Exception{
			paint_ = new Paint();
			paint_.setAntiAlias(true);
			paint_.setStyle(Paint.Style.FILL);
			// Kept for ACTION_UP in onTouchEvent.
			onClickValue_ = component_.property_.get("onclick");
			cssStyle_ = component_.cssStyle();
			// Without a style the gradient colours stay 0.
			if(cssStyle_ != null){
			   gradientType_ = cssStyle_.gradientType;
			   startColorStr_ = cssStyle_.startColorStr;
			   endColorStr_ = cssStyle_.endColorStr;
			}
			String value = component_.getPropertyByName("value");
			if(yValueSpace_!=null){
			   int length = yValueSpace_.size();
			   barWidth_ = component_.width_;
			   // An empty value leaves barHeight_ at 0, so only the top face is laid out; value
			   // must not be null.
			   if(!value.equals("")){
			      // Linear interpolation between the last label (height 0) and the first
			      // ((length-1) steps): with labels 100, 50, 0 and a step of 40, a value of 75
			      // gives 2*40*75/100 = 60 px.
			      float delta = (length-1)*yScaleMaginTop_*(Float.parseFloat(value)-Float.parseFloat(yValueSpace_.get(length-1)))/(Float.parseFloat(yValueSpace_.get(0))-Float.parseFloat(yValueSpace_.get(length-1)));
				  barHeight_ = (int)delta;
			   }
			   // Group index and slot within the group.
			   int abscissaNum = number_/num_;
			   int abscissaSu = number_%num_;
			   int left ;
			   // bars of one group are spaced 8 px apart and centred on the abscissa
			   if(num_%2 == 0){
			      // With num_ 2, bar width 20 and slot width 100, group 0 gives h = 50-20-4 = 26;
			      // bars sit at 26 and 54 and span 26 to 74 around the centre 50.
			      double h =  xScaleMaginTop_*(abscissaNum+0.5) - barWidth_*(num_/2) - 8.0F*((num_/2-1)+0.5);
			      left = (int)(h+abscissaSu*(barWidth_+8.0F));
			   }else{
				  // With num_ 3, bar width 20 and slot width 100, h = 50-30-8 = 12; bars at 12, 40
				  // and 68 span 12 to 88 around 50.
				  double h = xScaleMaginTop_*(abscissaNum+0.5) - barWidth_*(num_/2+0.5)- (num_/2)*8.0F;
				  left = (int)(h+abscissaSu*(barWidth_+8.0F));
			   }
			   // Uses the chart's height_, so the front face bottom sits on the chart's bottom
			   // edge and the top face rises above it.
			   int top = (int)(height_ - barHeight_-Math.sqrt(3.0)*barWidth_/4);
			   AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(barWidth_*5/4, (int)(barHeight_+Math.sqrt(3.0)*barWidth_/4), left, top);
			   // The computed position is also stored on the child component.
			   component_.left_ = left;
			   component_.top_ = top;
			   setLayoutParams(layoutParams);
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			super.onDraw(canvas);
			String value = component_.getPropertyByName("value");
			if(!value.equals("")){
			   Path path = new Path();
			   // Top face: a parallelogram from the front face's top edge to a back edge shifted
			   // barWidth/4 right at y 0, filled with the start colour brightened by 1.2.
			   path.moveTo(0,(float) (Math.sqrt(3.0)*barWidth_/4));
			   path.lineTo(barWidth_, (float) (Math.sqrt(3.0)*barWidth_/4));
			   path.lineTo(barWidth_*5/4.0F, 0);
			   path.lineTo(barWidth_/4.0F, 0);
			   path.close();
			   paint_.setColor(setColorBright(startColorStr_, 1.2f));
			   canvas.drawPath(path, paint_);
			   
			   Path path1 = new Path();
			   // Type 1 runs the gradient left to right across the front face; any other type runs
			   // it top to bottom.
			   if(gradientType_ == 1){
				  mLinearGradient_ = new LinearGradient(0, (float) (Math.sqrt(3.0)*barWidth_/4), 
					              barWidth_,(float) (Math.sqrt(3.0)*barWidth_/4), new int[]{startColorStr_,endColorStr_}, 
					              null, Shader.TileMode.MIRROR); 
			   }else{
				   mLinearGradient_ = new LinearGradient(0, (float) (Math.sqrt(3.0)*barWidth_/4), 
							 0,(float) (barHeight_+Math.sqrt(3.0)*barWidth_/4), new int[]{startColorStr_,endColorStr_}, 
							 null, Shader.TileMode.MIRROR); 
			   }
			   path1.moveTo(0, (float) (Math.sqrt(3.0)*barWidth_/4));
			   path1.lineTo(barWidth_, (float) (Math.sqrt(3.0)*barWidth_/4));
			   path1.lineTo(barWidth_, (float) (barHeight_+Math.sqrt(3.0)*barWidth_/4));
			   path1.lineTo(0, (float) (barHeight_+Math.sqrt(3.0)*barWidth_/4));
			   path1.close();
			   paint_.setShader(mLinearGradient_);
			   canvas.drawPath(path1, paint_);
			   
			   Path path2 = new Path();
			   // Side face from the front right edge to the back edge at 5/4 width; filling closes
			   // the open path.
			   path2.moveTo(barWidth_,(float) (Math.sqrt(3.0)*barWidth_/4));
			   path2.lineTo(barWidth_,(float) (barHeight_+Math.sqrt(3.0)*barWidth_/4));
			   path2.lineTo(barWidth_*5/4.0F, barHeight_);
			   path2.lineTo(barWidth_*5/4.0F, 0);
			   // Clearing the shader gives the side face, and the next draw's top face, flat
			   // colours; the side uses the end colour darkened to 0.8.
			   paint_.setShader(null);
			   paint_.setColor(setColorBright(endColorStr_, 0.8f));
			   canvas.drawPath(path2, paint_);
			}
		}
		@Override
	    public boolean onTouchEvent(MotionEvent event){
			super.onTouchEvent(event);
			// Returns true for every event so the view keeps receiving move and up events after a
			// down; up fires the stored onclick and move passes the drag to moveY.
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: //手指按下屏幕
			//取初始坐标
			xDown_ = event.getX();
			yDown_ = event.getY();
			break;
			case MotionEvent.ACTION_MOVE: //手指在屏幕上移动  
			moveY(yDown_, event.getY());
			break;
	        case MotionEvent.ACTION_UP:
	        onClick(onClickValue_); 
	        break;
			default:
			break;
			}
			return true;    
	    }	
	}   
	
	/**
	 * Scales only the HSV value (brightness) by rate and keeps hue and saturation, so V 0.5 at
	 * rate 1.2 becomes 0.6; the input colour's alpha is not carried over.
	 */
	private int setColorBright(int color, float rate){  
        float hsb[] = new float[3];  
          
        int r = Color.red(color);  
        int g = Color.green(color);  
        int b = Color.blue(color);    
          
        Color.RGBToHSV(r, g, b, hsb);  
          
          
        float sbh[] = new float[3];  
        for(int i = 0; i < hsb.length; i++){  
              
            if( i == hsb.length-1){  
                sbh[i] = hsb[i] * rate;  
            }else{  
                sbh[i] = hsb[i];  
            }  
        }  
          
        return Color.HSVToColor(sbh);  
    }  

	/**
	 * The scale setters store values read by mouldW and by each bar's mould, so they must be
	 * called before moulding.
	 */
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

	@Override
	public void setXScaleValues(List<String> values) {
		xValueSpace_ = values;
	}

	@Override
	public List<String> getXScaleValue() {
		return xValueSpace_;
	}

	/**
	 * Container for the bar views; it records the down point and passes drags to moveY, then
	 * leaves the return value to AbsoluteLayout.
	 */
	public class MyLPCubePlotLayout extends AbsoluteLayout implements CompositedComponent{

		public MyLPCubePlotLayout(Context context, String newtork) {
			super(context);
		}

		@Override
		public Component composited() {
			return LPCubePlotLayout.this;
		}
		
		@Override
	    public boolean onTouchEvent(MotionEvent event){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN: //手指按下屏幕
			//取初始坐标
			xDown_ = event.getX();
			yDown_ = event.getY();
			break;
			case MotionEvent.ACTION_MOVE: //手指在屏幕上移动  
			moveY(yDown_, event.getY());
			break;
	        default:
			break;
			}
			return super.onTouchEvent(event);    
	    }	
		
		
	}
}
