/*
 * Shows a loading spinner. mouldH loads and scales the spinner image and, when the flag is on, a
 * background sized to the component. The inner view redraws itself on a Timer, turning the image
 * 22.5 degrees per frame. initRealView sets that flag and the paint, so it must run before mouldH,
 * and onDraw reads the bitmaps that mouldH loads.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.zalnolia.tools.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载等待视图，旋转图片效果
 */
public class LPLoadingView extends Component {
	private float degree_;
	public boolean isShowLoadingBg_;
	Timer timer;
	Matrix MAT;
	private Paint paint_;


	@Override
	public void mouldH() throws Exception {
		
		if (focusImg_ == null) {
			focusImg_ = Utils.getBitmapFromResources(getContext(),
					"progress1");
			// Keeps the aspect ratio: a 60 by 80 source with w 30 gives h 40.
			int w = Utils.getScaledValueX(30f);
			int h = focusImg_.getHeight() * w / focusImg_.getWidth();
			focusImg_ = Bitmap.createScaledBitmap(focusImg_, w, h, true);
		}
		if (unFocusImg_ == null && isShowLoadingBg_) {
			unFocusImg_ = Utils.getBitmapFromResources(getContext(),
					"progressloadingb");
			unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_,
					height_, true);
		}
	}
	public void initRealView(Activity mainActivity, String name,boolean showBgImg) {
		// showBgImg为false时只显示loading图片，不显示背景图
		realView_ = new MyLPLoadingView(mainActivity);
		isShowLoadingBg_ = showBgImg;
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		paint_.setColor(0xffffffff);
		paint_.setFilterBitmap(true);
	}

	class MyLPLoadingView extends View implements CompositedComponent {
		/**
		 * Shared by the UI and timer threads; it allows at most one pending redraw task.
		 */
		private volatile boolean scheduled_;

		public MyLPLoadingView(Context context) {
			super(context);
			if (MAT == null) {
				MAT = new Matrix();
			}
			if (timer == null) {
				timer = new Timer();
			}
		}

		public Component composited() {
			return LPLoadingView.this;
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			if (timer == null) {
				timer = new Timer();
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// Cleared because the cancelled task will never reset it, so the first draw after
			// reattaching schedules again.
			scheduled_ = false;
		}

		@Override
		public void onDraw(Canvas canvas) {
			// setRotate resets the matrix, so turns do not pile up. The image is centred in the
			// view, for example (100 - 30) >> 1 = 35. The angle advances afterward, so each frame
			// shows the previous angle.
			MAT.setRotate(degree_, focusImg_.getWidth() >> 1, focusImg_
					.getHeight() >> 1);
			MAT.postTranslate(width_ - focusImg_.getWidth() >> 1, height_
					- focusImg_.getHeight() >> 1);
			degree_ = (float) (degree_ + 22.5D);
			// Sixteen steps of 22.5 add up to exactly 360, so the equality test does reset the
			// angle.
			if (degree_ == 360.0F) {
				degree_ = 0.0F;
			}
			if (isShowLoadingBg_)
				canvas.drawBitmap(unFocusImg_, 0, 0, paint_);
			canvas.drawBitmap(focusImg_, MAT, paint_);
			// A frame schedules the next one about 100 ms later unless one is already pending, so a
			// full turn takes about 1.6 s. postInvalidate is used because this runs on the timer
			// thread.
			if (!scheduled_) {
				scheduled_ = true;
				timer.schedule(new TimerTask() {
					public void run() {
						scheduled_ = false;
						postInvalidate();
					}
				}, 100L);
			}
		}
	}

}
