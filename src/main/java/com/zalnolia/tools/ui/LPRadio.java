/*
 * Radio-button component that draws through an inner RadioButton subclass and keeps radios sharing
 * a "name" property mutually exclusive. initRealView builds that view and appends the radio to
 * radioList_; mouldH then loads and scales the check icons and applies CSS. Releasing a touch runs
 * setSelectedRadio, which clears each listed radio of the same name and checks this one, before
 * the "onclick" handler runs. Reading "value" yields the value of the group's checked radio.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

public class LPRadio extends Component {

	public Bitmap checkedImg_;
	public Bitmap unCheckedImg_;
	private int TEXT_MARGIN = 10;
	private Activity activity_;
	private String attrSearchkey_;

	/**
	 * Loads the two drawables only while either icon is missing, then scales both to a height_ by
	 * height_ square. The scaling runs on every call, from whatever the fields hold. Failures are
	 * printed, not thrown.
	 */
	public final void setRadioBoxIcons() {
		try {
			if (checkedImg_ == null || unCheckedImg_ == null) {
				if(getContext() != null){
					checkedImg_ = Utils.getBitmap(Utils.getResourcesId(getContext(),
							"radio_checked", "drawable"), activity_);
					unCheckedImg_ = Utils.getBitmap(Utils.getResourcesId(getContext(),
							"radio_unchecked", "drawable"), activity_);
				}
			}
			if (checkedImg_ != null && unCheckedImg_ != null) {
				checkedImg_ = Bitmap.createScaledBitmap(checkedImg_, height_,
						height_, true);
				unCheckedImg_ = Bitmap.createScaledBitmap(unCheckedImg_,
						height_, height_, true);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Each listed radio whose name equals this one's, this one included, is unchecked, marked
	 * "false" and redrawn, and then this one is checked. If this radio has no name, no other radio
	 * matches, so only this one changes.
	 */
	private void setSelectedRadio() {
		int count = radioList_.size();
		String attrName = getPropertyByName("name");
		LPRadio radio;
		String radioName;
		for (int i = 0; i < count; i++) {
			radio = radioList_.get(i);
			radioName = radio.getPropertyByName("name");
			if (radioName != null && radioName.equals(attrName)) {
				radio.setChecked(false);
				radio.setPropertyByName("checked", "false");
				radio.invalidate();
			}
		}
		setChecked(true);
		setPropertyByName("checked", "true");
		invalidate();

	}

	private void setChecked(boolean checked) {
		((MyLPRadio) realView_).setChecked(checked);
	}
	
	public void setSearchkey(String searchkey){
		this.attrSearchkey_ = searchkey;
	}
	
	public String searchkey(){
		return this.attrSearchkey_;
	}

	public boolean isChecked() {
		return ((MyLPRadio) realView_).isChecked();
	}

	public class MyLPRadio extends RadioButton implements
			Component.CompositedComponent {
		/**
		 * The "checked" property counts as set only when its value is "checked". The state is then
		 * normalised to "true" or "false", so later code reads only those two.
		 */
		public MyLPRadio(Context context, String text) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setText(text);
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
		 * RadioButton's own drawing is skipped; a set search key switches to the highlighted-text
		 * path, otherwise icon and text are drawn.
		 */
		protected void onDraw(Canvas canvas) {
			if(searchkey() != null){
			paintSearchKey(canvas, 0, 0);
			}else{
			drawRadio(canvas, 0, 0);
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			boolean result = false;
			switch (event.getAction()) {
			// Returning true on down keeps the rest of the gesture coming to this view; a move is
			// ignored and returns false.
			case MotionEvent.ACTION_DOWN:
				yDown_ = event.getY();
				requestFocus();
				result = true;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				setSelectedRadio();
				result = onClick(composited().property_
						.get("onclick"));
				break;
			default:
				result = super.onTouchEvent(event);
				break;
			}
			return result;
		}

		protected void drawRadio(Canvas canvas, int paddingLeft, int paddingTop) {
			Bitmap image = null;
			int imgWidth = 0;
			if (isChecked()) {
				image = checkedImg_;
			} else {
				image = unCheckedImg_;
			}
			if (image != null) {
				try {
					canvas.drawBitmap(image, paddingLeft, paddingTop,
							getPaint());
					imgWidth = image.getWidth();
				} catch (Exception e) {
					Utils.printException(e);
				}
			}
			int textX = paddingLeft + imgWidth + TEXT_MARGIN;
			int textY;
			if (image != null) {
				// The baseline is half of icon height plus text size, which roughly centres the
				// text on the icon: a 40 px icon and 20 px text give (40 + 20) >> 1 = 30.
				textY = (int) (image.getHeight() + getPaint().getTextSize()) >> 1;
			} else {
				textY = (int) (getHeight() + getPaint().getTextSize()) >> 1;
			}

			String text_ = property_.get("text");
			if (text_ != null && !text_.equals("")) {
				canvas.drawText(text_, textX, textY, getPaint());
			}
		}

		private void paintSearchKey(Canvas canvas, int paddingLeft,
				int paddingTop) {
			
			String text;
			int fgColor = 0;
			if (cssStyle() != null) {
				fgColor = fgColor();
			} else {
				try {
					fgColor = getTextColors().getDefaultColor();
				} catch (Exception e) {
					fgColor = getCurrentTextColor();
				}
			}
			paint_.setColor(fgColor);
			paint_.setAntiAlias(true);

			int iconSize = this.getIconSize();
			int textX = paddingLeft + iconSize + TEXT_MARGIN;

			text = property_.get("text");
			if (text != null) {

				if (this.isFocused()) {
					paint_.setColor(0xff2874dc);
					// The highlight width is the smaller of text width plus textX and width_ -
					// iconSize - 10. With width_ 200, iconSize 20 and textX 30, a 100 px text
					// gives 130, and a 200 px text is capped at 170.
					int length = (int) (paint_.measureText(text) + textX < width_
							- iconSize - 10 ? paint_.measureText(text) + textX
							: width_ - iconSize - 10);
					paint_.setStyle(Paint.Style.FILL);
					canvas.drawRect(textX, paddingTop, length + textX,
							iconSize + paddingTop + 2, paint_);
					drawMoveStr(this, canvas, length, paint_, text,
							textX, iconSize + paddingTop);
				} else {
					canvas.drawText(
							Utils.abbrevString(text, paint_, width_ - iconSize - 10),
							textX, iconSize + paddingTop, paint_);
				}
			}

		}

		private int getIconSize() {
			int iconSize;
			iconSize = (int) paint_.getTextSize();
			return iconSize;
		}

		@Override
		public Component composited() {
			return LPRadio.this;
		}
	}

	/**
	 * Registration follows creation of the real view; the list is made lazily and each call
	 * appends, so a second call lists the radio twice.
	 */
	@Override
	public void initRealView(Activity context, String text) {
		super.initRealView(context, text);
		realView_ = new MyLPRadio(context, text);
		this.activity_ = context;
		if (radioList_ == null) {
			radioList_ = new ArrayList<LPRadio>();
		}
		radioList_.add(LPRadio.this);
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		setRadioBoxIcons();
		if (cssStyle_ != null) {
			mouldCssStyle();
		}
	}

	@Override
	public void mouldCssStyle() {
		super.mouldCssStyle();
		// Whichever of the two properties has the higher index from getPropertyIndex is applied;
		// equal indexes choose the colour.
		if (cssStyle_.getPropertyIndex("background-image") > cssStyle_.getPropertyIndex("background-color")) {
			setBackgroundDrawableByCssStyle();
		} else {
			setBackgroundColorByCssStyle();
		}
	}

	@Override
	public String getPropertyByName(String name) {
		String ret;
		if(radioList_ == null || name == null || !name.equals("value")) {
			ret = super.getPropertyByName(name);
		}else{
			ret = "";
			String targetGroup = getPropertyByName("name");
			int size = radioList_.size();
			LPRadio target = null;
			// Picks the first listed radio that is checked and shares this radio's name. For
			// radios A (value "1") and B (value "2") in one group with B checked, the result is
			// "2"; if none is checked or the value is missing, the result is "".
			for (int i = 0; i < size; i++) {
				target = radioList_.get(i);
				String groupName = target.getPropertyByName("name");
				
				boolean isChecked = target.isChecked();
				if (groupName != null && groupName.equals(targetGroup) 
						&& isChecked) {
					break;
				} else {
					target = null;
				}
			}
			if (target != null) {
				ret = target.property_.get("value");
				if(ret == null){
					ret = "";
				}
			}
		}
			
		return ret;
	}
}
