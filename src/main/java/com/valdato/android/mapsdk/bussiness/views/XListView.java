/*
 * Wraps a ListView with a header and footer inflated by resource name. Scrolling the footer into
 * view or tapping it both go through loadMore, which calls the listener once and then blocks
 * further loads until stopLoadMore clears the loading flag. setPullLoadEnable gates loading and
 * footer visibility; the header only shows a time string set from outside.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

/**
 * A ListView with a header (last refresh time) and a load-more footer. Reaching the last row (or tapping the
 * footer) asks the listener for more while pull-load is on; stopLoadMore ends that load.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final View header, footer;
	private final TextView headerTime, footerHint;
	private boolean pullLoad, loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_xlistview_header"), null);
		headerTime = (TextView) header.findViewById(ResourceUtil.getId(context, "xlistview_header_time"));
		footer = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_xlistview_footer"), null);
		footerHint = (TextView) footer.findViewById(ResourceUtil.getId(context, "xlistview_footer_hint_textview"));
		addHeaderView(header);
		addFooterView(footer);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The list is its own scroll listener; another setOnScrollListener call would stop
		// scroll-triggered loading.
		setOnScrollListener(this);
		setPullRefreshEnable(true);
		// Load-more starts off; callers enable it once there is a further page to fetch.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		// Leaves loading untouched, so a load still running blocks new ones until stopLoadMore is
		// called.
		pullLoad = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footerHint.setText(ResourceUtil.getStringId(getContext(), "xlistview_footer_hint_normal"));
	}

	/** The header shows no progress of its own, so there is nothing to stop. */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(ResourceUtil.getStringId(getContext(), "xlistview_footer_hint_normal"));
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void loadMore() {
		// All three guards must hold; the loading flag turns repeated scroll callbacks at the
		// bottom into a single request.
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footerHint.setText(ResourceUtil.getStringId(getContext(), "xlistview_header_hint_loading"));
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer count as items, so a total above two means at least one data row. The
		// sum reaching the total means the footer is on screen; for example, first 8 plus 4
		// visible out of 12.
		if (visibleItemCount > 0 && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount)
			loadMore();
	}
}
