/*
 * Shows a modal wait indicator: a spinner bitmap turned in 45-degree steps over a background
 * bitmap, with a status message beneath it. The dialog creates a Progress view and passes it the
 * message through the static CONTEXT field, which setMessage can change at any time. Each onDraw
 * schedules a repaint 100 ms later on a shared Timer, so the animation keeps running as long as
 * the view keeps drawing. The static PROGRESS field follows whichever Progress was most recently
 * attached to a window.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * \htmlonly <td>[html]</td><td>等待组件</td>
 * 
 * Function:	组件相关
 * 
 * Sample Code:	none
 * 
 * Output Code:	none \endhtmlonly
 * 
 */
public class LPProgressDialog extends Dialog
{
	/**
	 * Set to the newest Progress; it is cleared on detach only if that same view is the one
	 * detaching.
	 */
	public static Progress PROGRESS;
	/**
	 * Message drawn by every Progress and shared by all dialogs, so the latest constructor or
	 * setMessage call wins.
	 */
	static String CONTEXT;

	public LPProgressDialog(BaseView context, int theme, WaitDialog.Task task,
			String message)
	{
		super(context, theme);
		PROGRESS = new Progress(context);
		CONTEXT = message;
		setContentView(PROGRESS);
	}

	/**
	 * All eight corner radii are 6, giving a rounded rectangle; the zero radii in
	 * createRectangleRect give square corners.
	 */
	private static final ShapeDrawable createRoundRect()
	{
		float[] outerRoundRect = new float[8];
		for (int i = 0; i < 8; i++)
		{
			outerRoundRect[i] = 6f;
		}

		ShapeDrawable border = new ShapeDrawable(new RoundRectShape(
				outerRoundRect, null, null));
		return border;
	}

	private static final ShapeDrawable createRectangleRect()
	{
		float[] outerRectangleRect = new float[8];
		for (int i = 0; i < 8; i++)
		{
			outerRectangleRect[i] = 0;
		}

		ShapeDrawable border = new ShapeDrawable(new RoundRectShape(
				outerRectangleRect, null, null));
		return border;
	}

	/**
	 * Takes effect on the next frame, at most about 100 ms later, because onDraw reads CONTEXT on
	 * every frame.
	 */
	public void setMessage(String loadingStatus)
	{
		CONTEXT = loadingStatus;
	}

	static class Progress extends TextView
	{
		private int degree_;
		/**
		 * Decoded once and shared by all Progress instances; onMeasure and onDraw rely on both
		 * being loaded.
		 */
		static Bitmap PROGRESSP, PROGRESSB;
		static Matrix MAT;
		static Timer timer;
		final int textSize_ = 12;

		public Progress(Context context)
		{
			super(context);

			if (PROGRESSP == null)
				PROGRESSP = ConstantRepository.decodeBitmap(getResources(),
						R.drawable.progress);
			if (PROGRESSB == null)
				PROGRESSB = ConstantRepository.decodeBitmap(getResources(),
						R.drawable.definedialog);
			if (MAT == null)
				MAT = new Matrix();
			if (timer == null)
				timer = new Timer();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The view is always exactly the size of the background bitmap, whatever the parent
			// offers.
			setMeasuredDimension(PROGRESSB.getWidth(), PROGRESSB.getHeight());
		}

		@Override
		protected void onAttachedToWindow()
		{
			super.onAttachedToWindow();
			PROGRESS = this;
		}

		@Override
		protected void onDetachedFromWindow()
		{
			if (PROGRESS == this)
				PROGRESS = null;
			super.onDetachedFromWindow();
		}

		@Override
		public void onDraw(Canvas canvas)
		{
			String waitMessage = ConfigManager.currentView_
					.getString(R.string.waitmessage);
			String valuePercent = "";

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(LPUtils.getScaledValue(textSize_));		// 12px
			paint.setTypeface(Typeface.MONOSPACE);
			paint.setAntiAlias(true);

			int xBmp = ((PROGRESSB.getWidth() - PROGRESSP.getWidth()) >> 1);
			int yBmp = ((PROGRESSB.getHeight() - PROGRESSP.getHeight()) >> 1) + 5;
			// Turns the spinner about its own centre, then shifts it 2 px right and down by half
			// the vertical centring offset plus 2.
			MAT.setRotate(degree_, PROGRESSP.getWidth() >> 1, PROGRESSP
					.getHeight() >> 1);
			MAT.postTranslate(2, yBmp / 2 + 2);
			// Gives eight positions, 0, 45 up to 315, then wraps back to 0.
			degree_ += 45;
			if (degree_ == 360)
				degree_ = 0;
			canvas.drawBitmap(PROGRESSP, MAT, paint);

			// A "%" message is split at the length of the wait text. With a 6-character wait text
			// and a 9-character message, the last 3 characters are drawn right-aligned in a
			// smaller size. CONTEXT itself stays whole, so later frames split it the same way.
			String shownMessage = CONTEXT;
			if (shownMessage.contains("%"))
			{
				try
				{
					if (shownMessage.length() > waitMessage.length())
					{
						valuePercent = shownMessage.substring(waitMessage.length());
						shownMessage = shownMessage
								.substring(0, waitMessage.length());
					}
				} catch (Exception e)
				{
					LPUtils.printException(e);
				}
			}
			// x works out to the spinner width plus 5, so the text starts just right of the
			// spinner; its baseline sits 14 px above the bottom.
			canvas.drawText(shownMessage,
					(2*PROGRESSP.getWidth() + 10) >> 1,
					PROGRESSB.getHeight() - 12 - 2, paint);
			if (valuePercent != null && !valuePercent.equals(""))
			{
				paint.setTextSize(LPUtils.getScaledValue(11));
				float valueWidths = paint.measureText(valuePercent);
				canvas.drawText(valuePercent, PROGRESSB.getWidth()
						- valueWidths, PROGRESSB.getHeight() - 12 - 2, paint);
			}
			// Schedules a one-shot task per frame. postInvalidate is used because the Timer thread
			// is not the UI thread, and the next onDraw schedules the task after that.
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					if (Progress.this != null)
						Progress.this.postInvalidate();
				}
			}, 100);
		}
	}
}
