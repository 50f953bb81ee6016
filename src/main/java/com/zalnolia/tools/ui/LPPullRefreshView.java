/*
 * Layout component backed by a ScrollView that holds child components' real views and leaves width
 * moulding and position adjustment as no-ops. The scroll view asks its parent to stop intercepting
 * touches from finger down until finger up, so the gesture stays with it inside other scrolling
 * containers. onTouchEvent records the down y in yDown_, then hands every event to ScrollView.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class LPPullRefreshView extends LPLayout {
	public LPPullRefreshView(Context context) {
		realView_ = new MyLPPullRefreshView(context);
	}

	@Override
	public void addView(Component child) {
		// Children without a real view, or calls before this one exists, are ignored.
		if (realView_ == null || child == null || child.realView_ == null) {
			return;
		}
		((MyLPPullRefreshView)realView_).addView(child.realView_);
	}

	@Override
	public void mouldW() throws Exception {
		// do nothing
	}
	
	@Override
	public void adjustXY() {
		// do nothing
	}
	
	@Override
	public int getChildCount() {
		// Counts come from the ScrollView, which accepts only one direct child.
		return ((MyLPPullRefreshView)realView_).getChildCount();
	}

	@Override
	public int indexOfChild(View child) {
		return ((MyLPPullRefreshView)realView_).indexOfChild(child);
	}
	
	public class MyLPPullRefreshView extends ScrollView
			implements CompositedComponent {

		public MyLPPullRefreshView(Context context) {
			super(context);
		}

		@Override
		public Component composited() {
			return LPPullRefreshView.this;
		}
		
		@Override  
	    public boolean onTouchEvent(MotionEvent arg0) {
			ViewGroup v = (ViewGroup) getParent();
			if (v == null) {
				return super.onTouchEvent(arg0);
			}
			int id = this.getScrollY();
			switch (arg0.getAction()) {  
			case MotionEvent.ACTION_DOWN:// 手指按下
				yDown_ = arg0.getY();
				break; 
			case MotionEvent.ACTION_MOVE:  // 手指移动
				break;
			case MotionEvent.ACTION_UP: // 手指离开
				break;
			}
			return super.onTouchEvent(arg0);
	    }
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			ViewGroup v = (ViewGroup) getParent();
			if (v == null) {
				return super.onInterceptTouchEvent(ev);
			} else {
				// Down blocks the parent from intercepting; up allows it again.
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					v.requestDisallowInterceptTouchEvent(true);
				}
				else if (ev.getAction() == MotionEvent.ACTION_UP) {
					v.requestDisallowInterceptTouchEvent(false);
				}
				else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					
				}
				return super.onInterceptTouchEvent(ev);
			}
		}
	}
}
