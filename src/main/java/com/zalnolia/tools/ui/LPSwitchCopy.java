/*
 * Implements a toggle drawn from bitmaps, where two adjacent switches with the same name merge
 * into one. mouldH stores the value property under the initial state. When the preceding sibling
 * is a switch with the same name, it hands that entry to the sibling and removes itself. A tap
 * flips isChecked_, writes the checked and value properties from hashForValue_, sets every other
 * same-named LPSwitchCopy in VWIDGETARRAY to the opposite state and repaints. The MyLPSwitch
 * constructor creates hashForValue_, so initRealView must run before mouldH.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;

public class LPSwitchCopy extends Component {

	/**
	 * Maps the keys "true" and "false" to the value reported in that state.
	 */
	private HashMap<String, String> hashForValue_;
	public Bitmap checkedBg_;
	public Bitmap unCheckedBg_;
	private boolean isChecked_;

	@Override
	public void initRealView(Activity activity, String pagename) {
		realView_ = new MyLPSwitch(activity);
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		String checked = property_.get("checked");
		// Example: a first switch marked checked with value "on", followed by a same-named switch
		// with value "off", ends as one view mapping true to "on" and false to "off"; the second
		// switch is removed.
		if (null != checked && checked.equalsIgnoreCase("checked")) {
			hashForValue_.put("true", getPropertyByName("value"));
			isChecked_ = true;
			setValueToP("true", getPropertyByName("value"));
		} else {
			hashForValue_.put("false", getPropertyByName("value"));
			isChecked_ = false;
			setValueToP("false", getPropertyByName("value"));
			setPropertyByName("checked", "false");
		}
		setSwitchIcons();
	}

	// Hands this value to the preceding switch of the same name and removes this one from the layout.
	private void setValueToP(String key, String value) {

		LPLayout father = (LPLayout) this.getParent();
		if (null != father) {
			int childIndex = father.indexOfChild(realView_);
			// Only the child directly before this one is looked at, so paired switches must be
			// adjacent.
			int switchRIndex = childIndex - 1;
			if (switchRIndex >= 0) {
				Component borBrother = father.getChildAt(switchRIndex);
				if (getPropertyByName("name")
						.equalsIgnoreCase(
								borBrother.getPropertyByName("name"))) {
					if (borBrother instanceof LPSwitchCopy) {
						((LPSwitchCopy) borBrother).hashForValue_.put(key,
								value);
						father.removeView(this);
					}
				}
			}
		}

	}

	public class MyLPSwitch extends View implements CompositedComponent {

		public MyLPSwitch(Context context) {
			super(context);
			hashForValue_ = new HashMap<String, String>();
		}

		@Override
		public Component composited() {
			return LPSwitchCopy.this;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean flag = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is kept so a tap can be told apart from a drag on release.
				xDown_ = event.getX();
				yDown_ = event.getY();
				flag = true;
				break;

			case MotionEvent.ACTION_UP:
				long currentTime = System.currentTimeMillis();
				// An up within jetLag_ ms of the previous one is ignored but still restarts the
				// timer; a negative interval only resets the timer.
				long interval = currentTime - LASTCLICKTIME;
				if (interval < 0) {
					LASTCLICKTIME = currentTime;
				} else {
					if (interval < jetLag_) {
						LASTCLICKTIME = currentTime;
						break;
					}
					LASTCLICKTIME = currentTime;
				}
				xUp_ = (int) event.getX();
				yUp_ = (int) event.getY();
				// A move beyond offset_ on either axis counts as a drag and returns false without
				// toggling.
				if (Math.abs(xUp_ - xDown_) > offset_
						|| Math.abs(yUp_ - yDown_) > offset_) {
					return flag;
				}
				setChecked();
				String event0 = composited().property_.get("onclick");
				onClick(event0);
				flag = super.onTouchEvent(event);
				break;

			default:
				flag = super.onTouchEvent(event);
				break;
			}
			return flag;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Nothing is drawn until setSwitchIcons has loaded both bitmaps.
			if (unCheckedBg_ == null || checkedBg_ == null) {
				return;
			}
			if (!isChecked_) {
				canvas.drawBitmap(unCheckedBg_, 0, 0, getPaint());
			} else {
				canvas.drawBitmap(checkedBg_, 0, 0, getPaint());
			}
		}
	}

	/**
	 * Flips the state, then writes the value stored for the new state; HashMap.get gives null if
	 * mouldH stored nothing for it.
	 */
	protected void setChecked() {
		if (isChecked_) {
			isChecked_ = false;
		} else {
			isChecked_ = true;
		}
		if (isChecked_) {
			setPropertyByName("checked", "true");
			setPropertyByName("value", hashForValue_.get("true"));
		} else {
			setPropertyByName("checked", "false");
			setPropertyByName("value", hashForValue_.get("false"));
		}
		// Runs after isChecked_ is set, because the other switches take its opposite.
		changeValueForOther();
		realView_.postInvalidate();
	}

	public boolean isChecked() {
		return isChecked_;
	}

	public void setSwitchIcons() {
		if (realView_ != null) {
			if ((checkedBg_ == null || unCheckedBg_ == null)
					&& getContext() != null) {
				checkedBg_ = Utils.getBitmapFromResources(getContext(),
						"switchyes.png");
				unCheckedBg_ = Utils.getBitmapFromResources(getContext(),
						"switchno.png");
			}

			// Each call rescales the current bitmaps to width_ by height_ and replaces them with
			// the scaled copies.
			if (checkedBg_ != null && unCheckedBg_ != null) {
				checkedBg_ = Bitmap.createScaledBitmap(checkedBg_, width_,
						height_, true);
				unCheckedBg_ = Bitmap.createScaledBitmap(unCheckedBg_, width_,
						height_, true);
			}
		}
		realView_.postInvalidate();
	}

	// Sets every other switch with the same name to the opposite state.
	private void changeValueForOther() {
		int length = VWIDGETARRAY.size();
		for (int i = 0; i < length; i++) {
			Object object = VWIDGETARRAY.get(i);
			if (null != object && object instanceof Component) {
				Component item = (Component) object;
				if (getPropertyByName("name").equalsIgnoreCase(
						item.getPropertyByName("name"))
						&& item instanceof LPSwitchCopy && item != this) {
					// Each matching switch gets the opposite state, and postInvalidate asks for
					// its repaint without needing the UI thread.
					if (isChecked_) {
						item.setPropertyByName("checked", "false");
						((LPSwitchCopy) item).isChecked_ = false;
					} else {
						item.setPropertyByName("checked", "true");
						((LPSwitchCopy) item).isChecked_ = true;
					}
					((LPSwitchCopy) item).realView_.postInvalidate();
				}
			}
		}
	}

	@Override
	public void releaseResource(Component parent) {
		super.releaseResource(parent);
		// The null check lets release run again after hashForValue_ has been cleared.
		if (null != hashForValue_) {
			hashForValue_.clear();
			hashForValue_ = null;
		}
		Utils.releaseObject(checkedBg_);
		Utils.releaseObject(unCheckedBg_);
	}
}
