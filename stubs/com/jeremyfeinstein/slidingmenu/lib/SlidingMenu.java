// Stand-in for the SlidingMenu library (no registry serves it): a plain menu that shows the content, the menu or the secondary menu, without swipe gestures, shadows or fading.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	private static final int CONTENT = 0;
	private static final int MENU = 1;
	private static final int SECONDARY = 2;
	private static final int MODE_RIGHT = 1;

	private View content;
	private View menu;
	private View secondaryMenu;
	private int mode;
	private int behindOffset;
	private int showing = CONTENT;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(view, 0);
		show(showing);
	}

	public void setSecondaryMenu(int layoutRes) {
		if (secondaryMenu != null) {
			removeView(secondaryMenu);
		}
		secondaryMenu = LayoutInflater.from(getContext()).inflate(layoutRes, null);
		addView(secondaryMenu, 0);
		show(showing);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setBehindOffset(int px) {
		behindOffset = px;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void addIgnoredView(View view) {
	}

	public void setShadowWidthRes(int dimenRes) {
	}

	public void setShadowDrawable(int drawableRes) {
	}

	public void setSecondaryShadowDrawable(int drawableRes) {
	}

	public void setFadeDegree(float degree) {
	}

	public boolean isMenuShowing() {
		return showing != CONTENT;
	}

	public void showContent() {
		show(CONTENT);
	}

	public void showMenu() {
		show(MENU);
	}

	public void showSecondaryMenu() {
		show(SECONDARY);
	}

	public void toggle() {
		show(isMenuShowing() ? CONTENT : MENU);
	}

	/**
	 * The switch happens at once, by visibility and a new layout; the SlidingMenu library instead
	 * slides the content across with an animation.
	 */
	private void show(int which) {
		showing = which;
		if (menu != null) {
			menu.setVisibility(which == MENU ? VISIBLE : GONE);
		}
		if (secondaryMenu != null) {
			secondaryMenu.setVisibility(which == SECONDARY ? VISIBLE : GONE);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child == content ? width : menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = Math.max(0, width - behindOffset);
		boolean menuOnRight = mode == MODE_RIGHT;
		if (menu != null) {
			int x = menuOnRight ? width - menuWidth : 0;
			menu.layout(x, 0, x + menuWidth, height);
		}
		if (secondaryMenu != null) {
			secondaryMenu.layout(width - menuWidth, 0, width, height);
		}
		if (content != null) {
			int x = 0;
			if (showing == MENU) {
				x = menuOnRight ? -menuWidth : menuWidth;
			} else if (showing == SECONDARY) {
				x = -menuWidth;
			}
			content.layout(x, 0, x + width, height);
		}
	}
}
