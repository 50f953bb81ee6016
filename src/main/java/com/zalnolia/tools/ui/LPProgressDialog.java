/*
 * Shows a dialog whose content is a spinner view above an image, with the spinner turning 22.5
 * degrees per frame over a background bitmap and printing the message text. State is static:
 * CONTEXT holds the message read by every Progress draw, PROGRESS holds the current spinner view,
 * and the bitmaps, matrix and timer are created once and reused by later instances. Each onDraw
 * schedules a TimerTask that calls postInvalidate 100 ms later, so every frame requests the next
 * one.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 *@类作用描述 进度条对话框
 */
public class LPProgressDialog extends Dialog {
	public static Progress PROGRESS;
	static String CONTEXT;
	static LPProgressDialog PROGRESSDIALOG;
	public LPProgressDialog(Activity context, String message, int theme) {

		super(context, theme);
		PROGRESS = new Progress(context);
		ImageView imageView = new ImageView(context);
		Bitmap BMP = Utils.getBitmapFromResources(context, "temp");
		Drawable d = new BitmapDrawable(BMP);
		imageView.setBackgroundDrawable(d);
		// Stored statically; setMessage changes it and the next frame shows the new text.
		CONTEXT = message;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(PROGRESS);
		linearLayout.addView(imageView);
		setContentView(linearLayout);
	}
	//设置进度条显示的文字
	public void setMessage(String string)
	{
		CONTEXT=string;
	}
	//内部变量进度条
	static class Progress extends TextView {
		static Bitmap PROGRESSP; // 旋转阴影部分图片
		static Bitmap PROGRESSB; // 弹出对话框黄色背景部分图片
		static Timer timer;
		final int textSize_ = 10;
		static Matrix MAT; // 旋转图片所用矩阵

		public Progress(Context context) {
			super(context);
			if (null == PROGRESSP) {
				PROGRESSP = Utils.getBitmapFromResources(getContext(),"progress1");
				int width = Utils.getScaledValueX(30);
				// Height keeps the source aspect ratio in integer math, e.g. 30 wide for a 60x40
				// image gives 20.
				int height = width * PROGRESSP.getHeight()/ PROGRESSP.getWidth();
				PROGRESSP = Bitmap.createScaledBitmap(PROGRESSP, width, height,true);
			}
			if (null == PROGRESSB) {
				PROGRESSB = Utils.getBitmapFromResources(getContext(),"progressb");
				int widthB = Utils.getScaledValueX(120);
				int heightB = widthB * PROGRESSB.getHeight()/ PROGRESSB.getWidth();
			    PROGRESSB = Bitmap.createScaledBitmap(PROGRESSB, widthB,heightB, true);
			}
			if (null == MAT) {
				MAT = new Matrix();
			}
			if (null == timer) {
				timer = new Timer();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Size always equals the background bitmap, whatever the parent's measure specs.
			setMeasuredDimension(PROGRESSB.getWidth(), PROGRESSB.getHeight());// 设定控件大小
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// PROGRESS follows the attached view; detach clears it only if it still points here.
			PROGRESS = this;
		}

		@Override
		protected void onDetachedFromWindow() {
			if (PROGRESS == this) {
				PROGRESS = null;
			}
			super.onDetachedFromWindow();
		}

		private float degree_;

		@Override
		public void onDraw(Canvas volatileInstance) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setFilterBitmap(true);
			// 弹出对话框黄色背景所用
			int sDistanceX = Utils.getScaledValueX(5);
			// Centres the spinner vertically inside the background.
			float sDistanceY = (PROGRESSB.getHeight() - PROGRESSP.getHeight()) >> 1;
			int h = PROGRESSP.getHeight() >> 1;
			int w = PROGRESSP.getWidth() >> 1;
			// setRotate resets the shared matrix, turning the spinner about its own centre before
			// the offset is applied.
			MAT.setRotate(degree_, w, h);
			MAT.postTranslate(sDistanceX, sDistanceY);
			// Sixteen steps of 22.5 make a turn; these sums are exact in float, so the check hits
			// 360.
			degree_ += 22.5; // 旋转角度设置
			if (degree_ == 360) {
				degree_ = 0;
			}
			// 显示进度条
			volatileInstance.drawBitmap(PROGRESSB,0, 0, paint);
			volatileInstance.drawBitmap(PROGRESSP, MAT, paint);
			String text = CONTEXT;
			// Text after the first '%' is dropped, e.g. "45% done" becomes "45%".
			if (text.contains("%")) {
				try {
					int temp = text.indexOf("%") + 1;
					if (text.length() > temp) {
						text = text.substring(0, temp);
					}
				} catch (Exception ex) {
					Utils.printException(ex);
				}
			}
			// Text size is two fifths of the background height and the baseline sits at the
			// average of size and height, e.g. height 50 gives size 20 and y 35.
			paint.setTextSize((PROGRESSB.getHeight() << 1) / 5);
			float yWord = (int) (paint.getTextSize() + PROGRESSB.getHeight()) >> 1;
			// Text starts right of the spinner plus two margins.
			volatileInstance.drawText(text,PROGRESSP.getWidth() + (sDistanceX << 1), yWord, paint);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					postInvalidate();
				}
}, 100);
		}
	}
}
