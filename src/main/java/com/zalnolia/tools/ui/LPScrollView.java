/*
 * Scrollable container that wraps an Android ScrollView and hands touch control between it and its
 * parent view. A down event asks the parent not to intercept. During moves, reaching the top
 * (scroll 0) or the limit set by setLimitY gives control back, and an up event releases it. With
 * canSlide set, both touch handlers return false, and a Component held in focusObj_ receives move
 * and up events instead.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class LPScrollView extends LPLayout {
	View view;
	public boolean isPartlyScroll_ = false;
	public Component currentTR_ = null, currentButton_ = null;
	public Object focusObj_ = null;
	private int limitY_;
	boolean canSlide;

	public LPScrollView(Context context) {
		realView_ = new MyLPScrollView(context);
	}

	/**
	 * True only when the raw touch point lies strictly inside the view's screen rectangle; points
	 * on an edge count as outside.
	 */
	private boolean checkArea(View view, MotionEvent event) {
		float startX, endX, startY, endY, x, y;
		x = event.getRawX();
		y = event.getRawY();
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		startX = location[0];
		endX = startX + view.getWidth();
		startY = location[1];
		endY = startY + view.getHeight();
		return startX < x && x < endX && startY < y && y < endY;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Does nothing unless both this container and the child have a real view.
	 */
	public void addView(Component child) {
		if (realView_ == null || child == null || child.realView_ == null)
			return;

		MyLPScrollView sv = (MyLPScrollView) realView_;
		sv.addView(child.realView_);
	}

	/**
	 * Overridden as a no-op, so the base position step doesn't run for this container; mouldW is
	 * overridden the same way.
	 */
	@Override
	public void adjustXY() {
		return;
	}

	@Override
	public void mouldW() throws Exception {
		return;
	}
	
	@Override
	public int getChildCount() {
		return ((MyLPScrollView) realView_).getChildCount();
	}

	protected void setLimitY(int firstY) {
		this.limitY_ = firstY;
	}

	protected int getLimitY() {
		return this.limitY_;
	}
	
	@Override
	public int indexOfChild(View child) {
		return ((MyLPScrollView) realView_).indexOfChild(child);
	}

	public class MyLPScrollView extends ScrollView implements
			CompositedComponent {

		public MyLPScrollView(Context context) {
			super(context);
		}

		public Component composited() {
			return LPScrollView.this;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (canSlide)
				return false;
			ViewGroup parent = (ViewGroup) getParent();
			if (parent == null)
				return super.onInterceptTouchEvent(ev);

			// Down claims the gesture from the parent and up releases it; whether to intercept is
			// still decided by ScrollView.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				parent.requestDisallowInterceptTouchEvent(true);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				parent.requestDisallowInterceptTouchEvent(false);
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			}
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (canSlide)
				return false;
			ViewGroup parent = (ViewGroup) getParent();
			if (parent == null)
				return super.onTouchEvent(ev);

			// 如果焦点组件不为空，交给焦点组件处理
			float yCurrent_ = 0, deltaY = 0;
			int maxHeight, currentY;
			currentY = getScrollY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				yDown_ = ev.getY();// 记录滑动开始的点
				break;
			case MotionEvent.ACTION_MOVE:
				/* 外部ScrollView的滚动量计算 */
				if (focusObj_ != null && focusObj_ instanceof Component) // 优先考虑focuy组件
					return ((Component) focusObj_).realView_.onTouchEvent(ev);

				int moveDistance = (int) Math.abs(yDown_ - ev.getY()); // 滑动距离
				// yDown_ moves to each event's y, so deltaY is the step since the last move. For
				// example, yDown_ 300 and y 310 give +10, and at scroll 0 the parent may take over
				// the drag.
				if (isPartlyScroll_ == false) {
					yCurrent_ = ev.getY();
					deltaY = yCurrent_ - yDown_;
					if (deltaY > 0) {// 已到最顶端时交还父视图
						if (currentY <= 0) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
					} else if (deltaY < 0) {
						maxHeight = getLimitY();
						// 已到最底端时交还父视图
						if (currentY >= maxHeight) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
					}
					yDown_ = yCurrent_;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (focusObj_ != null && focusObj_ instanceof Component) // 优先考虑focuy组件
					return ((Component) focusObj_).realView_.onTouchEvent(ev);
			}
			// Paths that don't return early end here, so ScrollView still scrolls.
			return super.onTouchEvent(ev);
		}
	}
public void setCanSlide(boolean canSlide){
	this.canSlide = canSlide;
}
	/**
	 * Returns the owning Component of a wrapped view, or null for any other object.
	 */
	@Override
	public Component getComponent(Object obj) { 
		Component comp = null;
		if (obj instanceof CompositedComponent) {
			CompositedComponent cCompnent = (CompositedComponent) obj;
			comp = cCompnent.composited();
		}
		return comp;
	}
}
