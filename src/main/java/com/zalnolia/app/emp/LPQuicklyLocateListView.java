/*
 * Draws a vertical index strip of 28 labels, two fixed Chinese labels followed by A to Z, and
 * turns touches on it into label selections. onDraw and dispatchTouchEvent use the same row
 * height, which comes from the tallest height seen, so touch rows line up with drawn rows. A touch
 * notifies the listener when the row changes and shows the touched label in a separate TextView.
 * That TextView must be supplied through setTextView before any touch.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;

import unnamed.UiUtils;

/**
 * 
 *	城市索引
 */
public class LPQuicklyLocateListView extends View {
	OnLetterSelectedListener listener;
	private int topPadding = 10;
	String[] letters = { "当前","热门","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y","Z" };
	int selectedIndex = -1;

	Paint paint = new Paint();
	private TextView tipView;
	boolean highlighted = false;
	private Rect bounds;
	private Bitmap background;
	public LPQuicklyLocateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
				R.drawable.quickly_locate_bg);
	}

	public LPQuicklyLocateListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		background = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
				R.drawable.quickly_locate_bg);
	}
	public LPQuicklyLocateListView(Context context) {
		super(context);
		background = BitmapFactoryInstrumentation.decodeResource(this.getResources(),
				R.drawable.quickly_locate_bg);
	}

	/**
	 * Holds the largest height onDraw has seen. It never shrinks, so rows keep their spacing if
	 * the view gets shorter, and it stays 0 until the first draw.
	 */
	private  int cachedHeight;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (highlighted) {
			bounds = new Rect(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(background, null, bounds, paint);
		}
		if(cachedHeight< getHeight()){
			cachedHeight = getHeight();
		}
		int width = getWidth();
		// Integer row height. For example, a height of 570 gives (570 - 10) / 28 = 20 px, and row
		// i has its baseline at 10 + 20 * i + 20, so the first label sits at 30 and "A" at 70.
		int singleHeight = (cachedHeight- topPadding) / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// Every paint attribute is set again on each pass because reset() at the end clears
			// them; this also keeps the selected row's fake bold from spreading to later rows.
			paint.setTextSize(13 * UiUtils.density);
			paint.setColor(getResources().getColor(R.color.city_list));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.city_list));
				paint.setFakeBoldText(true);
			}

			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = topPadding + singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float y = ev.getY();
		int oldSelectedIndex = selectedIndex;
		OnLetterSelectedListener listener = this.listener;
		// Maps the touch onto the rows onDraw draws below topPadding. For example, y = 100 on a
		// 570 px view gives (100 - 10) / 20 = 4, which is "C". Dragging well outside the view gives
		// values below 0 or at least 28, which the checks below reject.
		int letterIndex = (int) ((y - topPadding) / ((cachedHeight - topPadding) / letters.length));

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			highlighted = true;
			// selectedIndex is -1 after every lift, so the first press on a valid row always
			// notifies. The listener fires only for indexes 0 to 27 and only when a listener is
			// set.
			if (oldSelectedIndex != letterIndex) {
				if (listener != null && letterIndex >= 0
						&& letterIndex < letters.length) {
					listener.onLetterSelected(letters[letterIndex]);
					this.selectedIndex = letterIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Clears the background bitmap and the bold selection marker that onDraw draws.
		case MotionEvent.ACTION_UP:
			highlighted = false;
			selectedIndex = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != letterIndex) {
				if (listener != null && letterIndex >= 0
						&& letterIndex < letters.length) {
					listener.onLetterSelected(letters[letterIndex]);
					this.selectedIndex = letterIndex;
					invalidate();

				}
			}
			break;
		}
		int touChangeY = letterIndex;
		// The tip view clamps instead of rejecting, so dragging above or below the strip shows the
		// first or last label; for example, index 31 shows "Z".
		if (touChangeY >= letters.length) {
			touChangeY = letters.length - 1;
		} else if (touChangeY < 0) {
			touChangeY = 0;
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
			tipView.setVisibility(View.VISIBLE);
			// The two word labels use a smaller tip text than single letters; setTextSize here
			// takes scaled pixels.
			if(touChangeY == 0)
			{
				tipView.setText("当前");
				tipView.setTextSize(16);
			}
			else if(touChangeY == 1)
			{
				tipView.setText("热门");
				tipView.setTextSize(16);
			}
			else
			{
				tipView.setText(String.valueOf(letters[touChangeY]));// 显示当前触摸到的字母
				tipView.setTextSize(34);
			}
		}
		else {
			tipView.setVisibility(View.INVISIBLE);

		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		// Returning true for every action keeps the whole gesture coming to this view, including
		// moves that leave the strip.
		return true;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent( event);
	}

	public void setOnTouchingLetterChangedListener(
			OnLetterSelectedListener listener) {
		this.listener = listener;
	}
	public interface OnLetterSelectedListener {
		public void onLetterSelected(String letter);
	}
	
	public void setTextView(TextView textView)
	{
		tipView =  textView;
	}
}
