package com.jaldevel.tools.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

/**
 * A list that refreshes when pulled down from its top: a header row shows "下拉刷新" while
 * pulling, "松开刷新" once pulled far enough, "正在刷新.." after release until the owner
 * reports the refresh done. Its rows are the items given to FlightItem, shown by the subclass's
 * adapter.
 */
abstract class PullRefreshListView<T> extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	Vector<T> items;
	private OnRefreshListener refreshListener;

	private final TextView header;
	private float downY = -1;
	private boolean refreshing;
	private String lastUpdate = "";

	PullRefreshListView(Context context) {
		super(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
	}

	public void FlightItem(Vector<T> items) {
		this.items = items;
	}

	/** Its onRefresh is called when a pull is released far enough; the list stays refreshing until
	 * refreshDone, whose text the header shows under the next pull. */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	private int threshold() {
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			float dy = downY < 0 ? 0 : ev.getY() - downY;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0)
					downY = ev.getY();
				if (dy > 0) {
					header.setVisibility(View.VISIBLE);
					header.setPadding(0, (int) dy / 2, 0, 0);
					header.setText((dy / 2 > threshold() ? "松开刷新" : "下拉刷新")
							+ (lastUpdate.length() > 0 ? "\n" + lastUpdate : ""));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				if (dy / 2 > threshold() && ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					header.setPadding(0, 0, 0, 0);
					header.setText("正在刷新..");
					if (refreshListener != null)
						refreshListener.onRefresh();
				} else {
					header.setVisibility(View.GONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	void refreshDone(String text) {
		refreshing = false;
		lastUpdate = text;
		header.setVisibility(View.GONE);
	}
}
