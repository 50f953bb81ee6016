/*
 * Draws a pie chart from sectorList_ that the user can spin by dragging, and selects the sector
 * resting at the bottom of the circle (90 degrees, since arc angles run clockwise from the right).
 * mouldH sizes the view, derives centre and radius, and calls setupSectors, which turns each
 * sector's "percent" into start and sweep angles and snaps a preselected sector to the bottom.
 * Each drag move shifts every start angle by the same amount. On release the sector covering 90
 * degrees is copied into "value", centred on 90, and its "onclick" runs if it differs from the
 * previous selection.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

public class LPPieChart extends Component {
	
	/**
	 * Shared by the outer component and the inner view; list order sets both drawing order and
	 * angle order.
	 */
	public ArrayList<LPSector> sectorList_ = new ArrayList<LPSector>(2) ;
	@Override
	public void initRealView(Activity activity, String name) {
		realView_ = new MyLPPieChart(activity);
		// Both bitmaps are dereferenced and rescaled in mouldH, so initRealView must run first.
		cakeCenter = Utils.getBitmapFromResources(activity,	"cakeCenter.png");
		cakePointer = Utils.getBitmapFromResources(activity,"cakePointer.png");
	}
	/**
	 * 半径默认为控件宽高较小的那个的一半
	 * 饼居中显示
	 */
	private int mPointX = 0;
	private int mPointY = 0;
	/**
	 * Centre sits at (mRadius, mRadius), so the circle touches the top and left edges and the
	 * extra height stays below it.
	 */
	private int mRadius = 0;
	private Bitmap cakeCenter;
	private Bitmap cakePointer;
	
	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		if (sectorList_ == null || sectorList_.isEmpty()) {	// 屏蔽空饼图
			return;
		}
		MyLPPieChart lpPieChart = (MyLPPieChart) realView_;
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)lpPieChart.getLayoutParams();
		// With no width set, the first sector's width_ is used, or 200 scaled units if that is not
		// positive; height adds 20 scaled units, e.g. 200 wide gives 220 high.
		if (params.width <= 0) {
			int sectorWidth = sectorList_.get(0).width_;
			if (sectorWidth <= 0) {
				sectorWidth = Utils.getScaledValueX(200);
			}
			params.width 	= sectorWidth;
			params.height 	= sectorWidth + Utils.getScaledValueX(20);
			lpPieChart.setLayoutParams(params);
		}
		// If the height of Pie not enough, set to the width
		if ((params.height - params.width) < Utils.getScaledValueX(20)) {
			params.height 	= params.width + Utils.getScaledValueX(20);
			lpPieChart.setLayoutParams(params);
		}
		// Half the smaller side; since height is now at least width plus 20 scaled units, this is
		// half the width, e.g. 300 wide gives radius 150 and centre (150,150).
		mRadius			= Math.min(params.width, params.height) >>1;
		mPointX			= mRadius;
		mPointY			= mRadius;
		// 计算所有扇形对应圆心角的开始角度与夹角大小
		lpPieChart.setupSectors();
		// cake center scaled
		float centerRatio	= (params.width/3f)/cakeCenter.getWidth();
		Matrix matrix 		= new Matrix();
		matrix.postScale(centerRatio, centerRatio);
		// The ratio is target width over current width, so the result is about a third of the view
		// width whatever the source size, e.g. a 600 px image in a 300 wide view scales by 0.5.
		cakeCenter 			= Bitmap.createBitmap(cakeCenter,0,0,cakeCenter.getWidth(), cakeCenter.getHeight(), matrix,false);  
		// cake pointer	scaled
		float pointerRatio	= (mRadius/5f)/cakePointer.getWidth();
		Matrix matrix1 		= new Matrix();
		matrix1.postScale(pointerRatio, pointerRatio);
		cakePointer 		= Bitmap.createBitmap(cakePointer,0,0,cakePointer.getWidth(), cakePointer.getHeight(), matrix1,false);  
	}
	
	@Override
	public void releaseResource(Component realview){
		super.releaseResource(this);
		// Each bitmap is recycled only if still live, then nulled so a second release does
		// nothing.
		if (cakeCenter != null && !cakeCenter.isRecycled()) {
			cakeCenter.recycle();
		}
		cakeCenter = null;
		if (cakePointer != null && !cakePointer.isRecycled()) {
			cakePointer.recycle();
		}
		cakePointer = null;
	}
	
	private float preX_;	// 滑动时的前一个坐标
	private float preY_;	// 滑动时的前一个坐标
	
	/**
	 * Set to the inner TextView's own paint in its constructor and used for sector labels.
	 */
	Paint paint;
	
	public class MyLPPieChart extends TextView
			implements CompositedComponent {
		// 当前选中的扇形及之前选中的扇形
		private LPSector currentSector_;
		/**
		 * Compared with the new selection on release so onclick runs only when the selection
		 * changes.
		 */
		private LPSector previousSector_;
		
		public MyLPPieChart(Context context) {
			super(context);
			paint = getPaint();
			paint.setAntiAlias(true);
		}
		
		/**
		 * set up the sectors of the pie.
		 */
		void setupSectors() {
			// "percent" is a fraction of the whole, e.g. 0.25 gives 90 degrees; sweeps are clamped
			// so the total stays within 360 and none is negative. Percents 0.5, 0.3, 0.4 give 180,
			// 108, then 144 clamped to 72. A missing or non-numeric percent makes parseDouble
			// throw out of mouldH.
			float startAngle = 0; 
			int len = sectorList_.size();
			for (int i = 0; i < len; i++) {
				LPSector sector = sectorList_.get(i);
				double pihao = Double.parseDouble(sector.getPropertyByName("percent"))/1;
				float sectorSweepAngle = (float) (pihao*360);
				if (startAngle + sectorSweepAngle > 360 ) {
					sectorSweepAngle 	= 360 - startAngle ;
				}
				if (sectorSweepAngle < 0) {
					sectorSweepAngle	= 0 ;
				}
				sector.startAngle_ 	= startAngle;
				sector.sweepAngle_ 	= sectorSweepAngle;
				startAngle += sectorSweepAngle;
			}
			LPSector tempSecor = null;
			// The first sector whose trimmed "selected" property equals "selected" wins.
			for (int j = 0; j < len; j++) {
				String selected = sectorList_.get(j).getPropertyByName("selected");
				if (selected != null &&	selected.trim().equals("selected")) {
					tempSecor = sectorList_.get(j);
					break;
				}
			}
			if (tempSecor != null) {
				property_.put("value", tempSecor.property_.get("value") );// Set the property value is selected
				previousSector_	= tempSecor;
				correctAngle(tempSecor);
			}
		}
		
		/**
		 * calculate  the angle between the horizontal line and the point
		 * @param x
		 * @param y
		 * @return 角度
		 */
		private int computeAngle(float x, float y) {
			// acos of the x offset gives 0 to 180; points above the centre (smaller y on screen)
			// map to 360 minus that, matching the clockwise arc angles. A point straight above the
			// centre gives acos(0)=90, then 270. At the exact centre the length is zero, the
			// result is NaN and the int cast yields 0.
			float length = (float)Math.sqrt((x - mPointX)*(x - mPointX) + (y - mPointY)*(y - mPointY));; 
			int angle = (int) (Math.acos((x - mPointX)/length)*180/Math.PI); 
			return (y < mPointY && angle != 0) ? (360 - angle) : angle;
		}
		
		/**
		 * According to the positional changes, you can recalculate the start of the sector angle
		 * @param x
		 * @param y
		 * @param preX
		 * @param preY
		 * @return
		 */
		private boolean resetSectorsAngle(float x, float y, float preX, float preY)	{
			int angle			= computeAngle(preX, preY);
			int newangle		= computeAngle(x, y);
			int changAngle		= newangle - angle;
			// A jump beyond 300 degrees means the drag crossed the 0/360 seam, so it becomes a
			// 1-degree step the other way, e.g. 359 to 2 gives -357, replaced by 1.
			int judageValue 	= 300;
			if (changAngle < - judageValue) {
				changAngle = 1;
			}
			if (changAngle > judageValue) {
				changAngle = -1;
			}
			for (int i = 0, size = sectorList_.size(); i < size; i++) {
				sectorList_.get(i).startAngle_ 	+= changAngle;
				// Java's % keeps the dividend's sign, so negative results need the 360 added
				// below.
				sectorList_.get(i).startAngle_ 	%= 360;
				if (sectorList_.get(i).startAngle_ < 0) {
					sectorList_.get(i).startAngle_ += 360;
				}
			}
			return true;
		}
		
		/**
		 * 根据当前触碰点与前一触碰点，来响应所按的扇形区域。
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean handled = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true on down is what makes the view receive the later move and up
				// events.
				preX_	= event.getX();
				preY_	= event.getY();
				handled = true;
				break; 
			case MotionEvent.ACTION_MOVE:
				handled = resetSectorsAngle(event.getX(), event.getY(),	preX_, preY_);
				preX_	= event.getX();
				preY_	= event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Selection is read from the angles left by the last move; handled then comes from
				// correctAngle or onClick.
				currentSector_ = computeWhichIsSelected();
				if (currentSector_ != null) {
					property_.put("value", currentSector_.property_.get("value")); // Set the property value is selected
					handled = correctAngle(currentSector_);
				}
				invalidate();
				if (previousSector_ != currentSector_ && currentSector_ != null) { // onclick()
					handled = onClick(currentSector_.property_.get("onclick"));
					previousSector_ = currentSector_;
				}
				break;
			}
			return handled;
			
		}
		
		/**
		 * Returns the first sector whose arc strictly contains 90 degrees, or null. The second
		 * branch covers arcs that wrap past 360: start 300, sweep 160 ends at 460, and 460-360=100
		 * exceeds 90. A start of exactly 90 matches neither branch.
		 */
		private LPSector computeWhichIsSelected() {
			LPSector sec = null;
			for (int i = 0, size = sectorList_.size(); i < size; i++) {
				sec = sectorList_.get(i);
				// 扇形覆盖90度位置即为选中
				if ((sec.startAngle_ < 90)
						&& 90 < sec.startAngle_ + sec.sweepAngle_) {	
					break; 
				} else if (sec.startAngle_ > 90
						&& 90 < sec.startAngle_ + sec.sweepAngle_ - 360) {	
					break;
				} else {	sec = null;  }
			}
			return sec;
		}
		
		/**
		 * 旋转所有扇形，使选中扇形的中线位于90度（正下方）位置。
		 * @param currentSect
		 * @return 是否发生了旋转
		 */
		private boolean correctAngle(final LPSector currentSect) {
			// 目标开始角度：使扇形中线落在90度
			float targetAngle = 90 - currentSect.sweepAngle_/2f;
			// Sweeps over 180 give a negative target, e.g. sweep 200 gives -10, moved to 350.
			if(targetAngle < 0 )
			{
				targetAngle +=360;
			}
			float deltaAngle = 0;
			// Integer parts are compared, so a sector already centred returns false and nothing
			// moves.
			if ((int)currentSect.startAngle_ != (int)targetAngle)  { 
				// A start past 270 is rotated forward past 360 instead of back almost a full turn:
				// start 350, target 45 becomes 405, delta +55. Angles are not wrapped here; the
				// next move's % brings them back into 0 to 360.
				if (currentSect.startAngle_ > 270) {
					targetAngle += 360;
				}
				deltaAngle = targetAngle - currentSect.startAngle_;
				for (int i = 0, size = sectorList_.size(); i < size; i++) {
					// Every sector moves by the same delta, so their relative layout is kept.
					sectorList_.get(i).startAngle_ += deltaAngle;
				}
				return true;
			}
			return false;
		}
		@Override
		public void onDraw(Canvas canvas) {
			drawSector(canvas);
		}
		  
		private void drawInteriorCircle(Canvas canvas) {// 绘制饼中部分
			Paint pt = new Paint();
			pt.setAntiAlias(true);
			// Centred on the pie's x, with two thirds of the pointer above the bottom of the
			// circle.
			canvas.drawBitmap(cakePointer, mPointX - cakePointer.getWidth()/2f, 2 * mRadius - cakePointer.getHeight()*2/3f  , pt);
		}
		
		private Paint shadowPaint_;
		
		private Paint paint_;
		/**
		 * 绘制饼本身。
		 * @param canvas
		 */
		private void drawSector(Canvas canvas) {
			paint_ 	= new Paint();
			
			shadowPaint_ 		= new Paint();
			shadowPaint_.setAntiAlias(true);
			RadialGradient radial = new RadialGradient(mPointX, mPointY,mRadius,
					new int[]{
					 Color.parseColor("#dd000000"), // 内
					 Color.parseColor("#00ffffff"), // 内
					 Color.parseColor("#bbaaaaaa"), // 外
					 Color.parseColor("#bb111111"), //外
					 Color.parseColor("#33000000"), // 阴影部分的最最外面的部分
					},  
					new float[]{  
					0, // 内
					0.75f,// 内
					0.85f, // 外
					0.90f,
					1.25f // 阴影部分的最最外面的部分
					},   
					Shader.TileMode.MIRROR);
			shadowPaint_.setShader(radial); // 设置阴影  

			int count = sectorList_.size();	// 扇形的个数

			paint_.setAntiAlias(true);
			 //参照物
			RectF oval = new RectF(mPointX - mRadius*15/16, mPointY - mRadius*15/16, mPointX + mRadius*15/16, mPointY + mRadius*15/16);

			for (int i = 0; i < count; i++) {
				paint_.setColor(sectorList_.get(i).color);
				paint_.setTextSize(sectorList_.get(i).fontSize_);
				// useCenter true closes each arc into a wedge.
				canvas.drawArc(oval, sectorList_.get(i).startAngle_,sectorList_.get(i).sweepAngle_, true, paint_);
				drawContentText(canvas,sectorList_.get(i));
			}
		}
		private void drawContentText(Canvas canvas, LPSector sector) {
			String text = sector.getPropertyByName("value");
			if (text != null) {
				// setTextSize changes this TextView's paint, which is the paint field that
				// measures and draws the label.
				setTextSize(TypedValue.COMPLEX_UNIT_SP,sector.fontSize_);
				paint.setColor(sector.fontColor_);
				if (sector.fontColor_ > 0) {
					paint.setColor(sector.fontColor_);
				}
				// The label sits at the sector's mid angle, halfway out along the radius, shifted
				// left by half its width; y then moves down by half of three quarters of the text
				// size, e.g. size 40 gives 15 px.
				double angle 	= (sector.startAngle_ + sector.sweepAngle_/2f)%360;
				float width 	= mPointX + (float)(mRadius*0.5f*Math.cos(Math.toRadians(angle)))- paint.measureText(text)/2f;
				float height 	= mPointY + (float)(mRadius*0.5f*Math.sin(Math.toRadians(angle)));
				height 	= (float) (height + ((int) (paint.getTextSize()*3)>>2)*0.5);
				canvas.drawText(text, width, height, paint);
			}
		}
		
		
		@Override
		public Component composited() {
			// Lets callers holding the Android view reach the owning component.
			return LPPieChart.this;
		}
	}
}
