/*
 * Lays out and draws one segment of a segmented switch, where the segments are sibling components
 * that share a name. mouldH gathers the group from the parent's children, shrinks this component
 * to its share of the width and places it by its index. It then resolves the background ids and
 * applies the initial checked state. setCheckedManually does its work on the UI thread and clears
 * the whole group before checking one member. MyLPSwitch is the backing view: it reports touches
 * and picks its look from groupNum_.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.RadioButton;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LPSwitch extends Component {

	/**
	 * Drawable ids resolved by name in getSwitchBgId.
	 */
	private int switchleft_bg_;
	private int switchright_bg_;
	private int switchon_bg_;
	private int switchoff_bg_;
	final int SWITCH_OFF = 0xFF000000;
	final int SWITCH_ON = 0xFFFFFFFF;
	/**
	 * The group in child order, this component included; mouldH rebuilds it and releaseResource
	 * drops it.
	 */
	List<Component> switchList_;
	int groupCount_;
	/**
	 * This component's zero-based index in switchList_; 0 marks the leftmost segment.
	 */
	int groupNum_;

	@Override
	public void initRealView(Activity activity, String pagename) {
		super.initRealView(activity, pagename);
		realView_ = new MyLPSwitch(activity);
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		width_ = params.width;
		height_ = params.height;

		// Siblings sharing this switch's name form one group; the total width is split between them.
		String name = property_.get("name");
		Component parent = this.getParent();
		int count = parent.childrenList_.size();
		switchList_ = new ArrayList<Component>();
		int j = 0;
		for (int i = 0; i < count; i++) {
			Component tempLPel = parent.childrenList_.get(i);
			String temp_name = tempLPel.property_.get("name");
			// Unnamed siblings are skipped, but this component is kept even without a name, so it
			// counts toward j.
			if (temp_name == null && tempLPel != this) {
				continue;
			}
			if (tempLPel == this || temp_name.equals(name)) {
				switchList_.add(tempLPel);
				if (tempLPel == this) {
					groupNum_ = j;
				}
				j++;
			}
		}
		groupCount_ = j;
		// Example: a switch 300 wide, where the parent holds three children with this name and
		// this one is second, gives j = 3, groupNum_ = 1, a width of 100 and x = 100.
		width_ = width_ / j;
		params.width = width_;
		params.x = groupNum_ * width_;
		this.setLayoutParams(params);

		getSwitchBgId();
		String checked = property_.get("checked");
		// Any checked value, even an empty one, counts as checked; an unchecked start sets only
		// this view.
		if (checked != null) {
			setCheckedManually(true);
		} else {
			setCheckedManually(false);
		}

	}

	public void setCheckedManually(final boolean checked) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (checked) {
					// Every view in switchList_, this one included, is unchecked first, so one
					// segment stays on.
					for (int i = 0; i < switchList_.size(); i++) {
						((MyLPSwitch) switchList_.get(i).realView_)
								.setChecked(false);
					}
				}
				((MyLPSwitch) realView_).setChecked(checked);
				// The parent is redrawn so all segments repaint, not just this one.
				getParent().invalidate();
			}
		});
	}

	private void getSwitchBgId() {
		switchleft_bg_ = Utils.getResourcesId(getActivity(), "switchleft_bg",
				"drawable");
		switchright_bg_ = Utils.getResourcesId(getActivity(),
				"switchright_bg", "drawable");
		switchon_bg_ = Utils
				.getResourcesId(getActivity(), "switchon_bg", "drawable");
		switchoff_bg_ = Utils
				.getResourcesId(getActivity(), "switchoff_bg", "drawable");
	}

	@Override
	public void releaseResource(Component fatherWidget) {
		super.releaseResource(fatherWidget);
		if (switchList_ != null) {
			switchList_.clear();
			switchList_ = null;
		}
	}

	public class MyLPSwitch extends RadioButton implements CompositedComponent {

		public MyLPSwitch(Context context) {
			super(context);
		}

		@Override
		public Component composited() {
			return LPSwitch.this;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean flag = true;
			switch (event.getAction()) {
			// Returning true for the down event keeps the rest of the gesture coming to this view.
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger checks this segment, then runs the onclick property, whose
				// result is returned.
				setCheckedManually(true);
				String event0 = composited().property_.get("onclick");
				flag = onClick(event0);
				break;
			default:
				flag = super.onTouchEvent(event);
				break;
			}
			return flag;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = this.getPaint();
			// The first segment shows the on background and a white vertical bar; any other
			// segment shows the off background and a black ring whose radius is a quarter of the
			// height.
			if (this.isChecked()) {
				if (groupNum_ == 0) {
					setBackgroundResource(switchon_bg_);
				} else {
					setBackgroundResource(switchoff_bg_);
				}
				paint.setStrokeWidth(5);
				if (groupNum_ == 0) {
					paint.setColor(0xffffffff);
					canvas.drawLine(getWidth() / 2, getHeight() / 4,
							getWidth() / 2, getHeight() * 3 / 4, paint);
				} else {
					paint.setColor(0xff000000);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(getWidth() / 2, getHeight() / 2,
							getHeight() / 4, paint);
				}
			} else {
				if (groupNum_ == 0) {
					setBackgroundResource(switchleft_bg_);
				} else {
					setBackgroundResource(switchright_bg_);
				}
			}
		}
	}
}
