/*
 * Draws and drives a check box whose face is either a pair of drawable bitmaps, scaled to the
 * component height, or a hand-drawn gradient box with a tick when those bitmaps are missing.
 * initRealView must run first: it stores the activity that setCheckBoxIcons loads from and creates
 * the inner MyLPCheckBox that isChecked and setCheckedBox read. The checked state is kept both in
 * the inner widget and in the "checked" property, and the constructor and the touch handler keep
 * the two in step as "true" or "false".
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.zalnolia.tools.utils.Utils;

public class LPCheckBox extends Component {

	private static final int TEXT_MARGIN = 5;
	private Activity activity_;
	private Bitmap checkedImg_;
	private Bitmap unCheckedImg_;

	public void mouldH() throws Exception {
		super.mouldH();
		setCheckBoxIcons();
		mouldCssStyle();
	}

	/**
	 * The background image is used only when the style reports a higher index for background-image
	 * than for background-color; with no style, or any other ordering, the colour path is taken.
	 */
	public void mouldCssStyle() {
		if (cssStyle_ != null && cssStyle_.getPropertyIndex("background-image") > cssStyle_
				.getPropertyIndex("background-color"))
			setBackgroundDrawableByCssStyle();
		else
			setBackgroundColorByCssStyle();
	}

	/**
	 * Both drawables are loaded only when one is still missing and a context exists, and only a
	 * complete pair is scaled to a height_ by height_ square; if either stays null, onDraw falls
	 * back to drawIconManual.
	 */
	public void setCheckBoxIcons() {
		if ((checkedImg_ == null || unCheckedImg_ == null) && getContext() != null) {
			checkedImg_ = Utils.getBitmap(Utils.getResourcesId(getContext(), "checkbox_checked", "drawable"), activity_);
			unCheckedImg_ = Utils.getBitmap(Utils.getResourcesId(getContext(), "checkbox_unchecked", "drawable"),
					activity_);
		}

		if (checkedImg_ != null && unCheckedImg_ != null) {
			checkedImg_ = Bitmap.createScaledBitmap(checkedImg_, height_, height_, true);
			unCheckedImg_ = Bitmap.createScaledBitmap(unCheckedImg_, height_, height_, true);
		}
	}

	private void setCheckedBox(boolean b) {
		if (realView_ != null)
			((MyLPCheckBox) realView_).setChecked(b);
	}

	public boolean isChecked() {
		if (realView_ != null)
			return ((MyLPCheckBox) realView_).isChecked();
		return false;
	}

	public void initRealView(Activity at, String factors) {
		super.initRealView(at, factors);
		activity_ = at;
		realView_ = new MyLPCheckBox(at, factors);
	}

	public class MyLPCheckBox extends CheckBox implements CompositedComponent {

		public MyLPCheckBox(Context context, String s) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setText(s);
			// Only the exact value "checked" starts the box checked; any other value, including
			// "true", and an absent property are stored as "false".
			if (getPropertyByName("checked") != null) {
				if (getPropertyByName("checked").equals("checked")) {
					setChecked(true);
					setPropertyByName("checked", "true");
				} else {
					setPropertyByName("checked", "false");
				}
			} else {
				setPropertyByName("checked", "false");
			}
		}

		/**
		 * The bitmap used for the icon is handed to drawText so the label starts past it; the
		 * hand-drawn icon passes null, so the label starts at TEXT_MARGIN.
		 */
		protected void onDraw(Canvas canvas) {
			Bitmap bitmap = null;
			if (checkedImg_ != null && unCheckedImg_ != null)
				bitmap = drawIconByImage(canvas, 0, 0, null);
			else
				drawIconManual(canvas, 0);
			drawText(canvas, 0, bitmap);
		}

		private void drawText(Canvas canvas, int indent_, Bitmap box) {
			// A 40-pixel icon with indent_ 0 puts the text at x = 45, and the baseline centres it
			// vertically: height 40 and text size 20 give (40 + 20) >> 1 = 30.
			int indent = box == null ? TEXT_MARGIN : box.getWidth() + TEXT_MARGIN + indent_;
			String s = property_.get("text");
			int baseline = (int) (this.getHeight() + this.getPaint().getTextSize()) >> 1;
			if (s != null)
				canvas.drawText(Utils.abbrevString(s, getPaint(), width_ - TEXT_MARGIN), indent, baseline, getPaint());
		}

		private Bitmap drawIconByImage(Canvas canvas, int indent, int baseline, Bitmap bitmap) {
			try {
				bitmap = isChecked() ? checkedImg_ : unCheckedImg_;
				canvas.drawBitmap(bitmap, indent, baseline, this.getPaint());
			} catch (Exception e) {
				Utils.printException(e);
			}
			return bitmap;
		}

		// Draws a gradient box with a tick when no checkbox images are available.
		private void drawIconManual(Canvas canvas, int indent) {
			// The box side equals the outer paint's text size, and its top sits an eighth of that
			// down: size 24 gives a square from y 3 to 27, shaded light-to-dark when checked and
			// dark-to-light when not.
			int l = (int) LPCheckBox.this.paint_.getTextSize();
			int baseline = l >> 3;
			LinearGradient lg = null;
			if (isChecked())
				lg = new LinearGradient(0.0f, baseline, 0.0f, baseline + l, new int[] { 0xFFFFFFFF, 0xFF444444 }, null,
						Shader.TileMode.MIRROR);
			else
				lg = new LinearGradient(0.0f, baseline, 0.0f, baseline + l, new int[] { 0xFF444444, 0xFFFFFFFF }, null,
						Shader.TileMode.MIRROR);

			LPCheckBox.this.paint_.setShader(lg);
			LPCheckBox.this.paint_.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(indent, baseline, indent + l, baseline + l), 10, 10, LPCheckBox.this.paint_);
			// Clearing the shader makes the tick and focus ring flat grey; the style and colour
			// set here stay on the shared paint_ afterwards.
			LPCheckBox.this.paint_.setShader(null);
			LPCheckBox.this.paint_.setColor(0xFF444444);
			if (isChecked()) {
				// Tick points come from halves, quarters and eighths of the side (24 gives 12, 6
				// and 3); its tip reaches x = l + l2 + 3 and y = baseline - l2, past the box edge.
				int l1 = l >> 1;
				int l2 = l >> 2;
				int l3 = l >> 3;
				Path path = new Path();
				path.moveTo(indent + l2, baseline + l1 - l3);
				path.lineTo(indent + l1 - 2, baseline + l1 + l3);
				path.cubicTo(indent + l1 - 2, baseline + l1 + l3, indent + 3 * l2, baseline + l / 6, indent + l + l2,
						baseline - l2);
				path.cubicTo(indent + l + l2, baseline - l2, indent + l + l2, baseline + l2 - 1, indent + l + l2 + 3,
						baseline + l2);
				path.cubicTo(indent + l + l2 + 3, baseline + l2, indent + 7 * l3 - 2, baseline + 3 * l3 - 1, indent + l1
						- 2, baseline + l);
				path.cubicTo(indent + l1 - 2, baseline + l, indent + l3, baseline + 5 * l3, indent - 3,
						baseline + l1 + 2);
				path.close();
				canvas.drawPath(path, LPCheckBox.this.paint_);
			}
			if (this.isFocused()) {
				LPCheckBox.this.paint_.setStyle(Paint.Style.STROKE);
				canvas.drawRoundRect(new RectF(indent - 1, baseline - 1, indent + l + 1, baseline + l + 1), 10, 10,
						LPCheckBox.this.paint_);
			}
		}

		public Component composited() {
			return LPCheckBox.this;
		}

		/**
		 * Only ACTION_UP toggles, without handing the event to CheckBox, so the widget's own click
		 * toggle does not also flip it; moves are swallowed and return false.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			boolean b = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				b = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
				if (isChecked()) {
					setCheckedBox(false);
					setPropertyByName("checked", "false");
				} else {
					setCheckedBox(true);
					setPropertyByName("checked", "true");
				}
				// The outer component's "onclick" property runs after the state and property are
				// flipped, and its result is returned.
				b = onClick(composited().property_.get("onclick"));
				this.invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			default:
				b = super.onTouchEvent(event);
				break;
			}
			return b;
		}

	}

}
