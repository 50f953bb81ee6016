/*
 * Turns the component into a multi-line text box whose input is copied back into the component's
 * properties. The box is an EditText that takes a length limit from the maxleng property and, on
 * each focus change, stores its construction string as text and its current input as value. mouldH
 * gives it a white rounded-rectangle background drawn at the component's size, and a hint from the
 * hold property.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

public class LPComment extends Component {

	@Override
	public void initRealView(Activity context, String html) {
		super.initRealView(context, html);
		realView_ = new LPMyComment(context, html);
		realView_.setPadding(Utils.getScaledValueX(5), 0, 0,0);
	}

	public class LPMyComment extends EditText implements CompositedComponent {

		String value;

		public LPMyComment(Context context, String value) {
			super(context);
			this.value = value;

			// maxLeng returns 0 when no limit is set, so no filter is added; a positive value caps
			// input at that many characters.
			int maxLeng = maxLeng();
			if (maxLeng > 0) {
				InputFilter[] filters = { new InputFilter.LengthFilter(
						maxLeng) };
				LPMyComment.this.setFilters(filters);
			}
			try {
				LPMyComment.this.setGravity(Gravity.TOP | Gravity.LEFT);
				LPComment.this.mouldH();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public Component composited() {
			return LPComment.this;
		}

		@Override
		protected void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {

			// Runs on both gaining and losing focus: value, the string the box was built with,
			// goes to the text property, and the typed input goes to the value property.
			LPComment.this.setContentText(value, getContentText());


			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}

	}

	/**
	 * A missing property map or missing key gives 0; a non-numeric value makes parseInt throw.
	 */
	public int maxLeng() {
		if (this.property_ != null) {
			String size = this.property_.get("maxleng");
			if (size != null) {
				return Integer.parseInt(size);
			}
		}
		return 0;
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		if (this.realView_ != null) {
			LPMyComment lpMyComment = (LPMyComment) this.realView_;

			String border = this.getPropertyByName("border");
			if (!"0".equals(border)) {
				this.setBackgroundDrawable(new BitmapDrawable(makeBack("#ffffff", false)));
			} else if ("0".equals(border)) {
				this.setBackgroundDrawable(new BitmapDrawable(makeBack("#ffffff", false)));
			}
			lpMyComment.setHint(this.getPropertyByName("hold"));

		}
	}

	private Bitmap makeBack(String color, boolean isHaveIn) {
		
		float[] radiu = new float[8];
		for (int i = 0; i < radiu.length; i++) {
			radiu[i] = (float) 10;
		}

		// width_ and height_ must both be positive here, or createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(width_, height_, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Path path = new Path();
		// Eight radii of 10 cover x and y for four corners. With isHaveIn false the rounded
		// rectangle is filled with the given colour; with true it is filled white, then outlined
		// in black at 0.5 px.
		if (!isHaveIn) 
		{
			paint.setColor(Color.parseColor(color));		
		} else 
		{
			paint.setColor(Color.WHITE);			
			path.addRoundRect(new RectF(1, 1, width_ - 1, height_ - 2),
					radiu, Path.Direction.CW);			
			canvas.drawPath(path, paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);         // 设置空心
            paint.setStrokeWidth(0.5f);                     // 设置画笔宽度
		}
		path.addRoundRect(new RectF(1, 1, width_ - 1, height_ - 2), radiu,
				Path.Direction.CW);	
		canvas.drawPath(path, paint);
		return bitmap;
	}

	@Override
	public String getContentText() {
		return ((LPMyComment) this.realView_).getText().toString();
	}

	public void setContentText(String text_str, String value_str) {
		// Nulls become empty strings, so both properties always receive a string.
		this.setPropertyByName("value", value_str == null ? "" : value_str);
		this.setPropertyByName("text",text_str == null ? "" : text_str);
		Utils.printOutToConsole("value:" + value_str);
		Utils.printOutToConsole("text:" + text_str);
	}
}
