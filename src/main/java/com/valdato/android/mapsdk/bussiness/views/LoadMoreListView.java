/*
 * ListView with a tappable footer that asks a LoadMoreListener for more rows. A tap while idle
 * sets isLoading, shows the progress bar and calls loadMore. The caller reports completion with
 * onLoadOver, which resets the footer; the overload that takes a total also removes the footer
 * once every row is shown. The footer is added only when a non-null listener is set.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

/**
 * 
 * ClassName：加载更多的listview
 * Invoker： LoadMoreListView listview = new LoadMoreListView(context)
 *			　listview.setOnLoadMoreListener(listener);
 */
public class LoadMoreListView extends ListView{

	private View loadMoreView;
	
	ProgressBar pull_to_refresh_progress;
	LoadMoreListener listener;
	TextView load_more;
	/**
	 * Stays true from a footer tap until onLoadOver. A second tap in that span only changes the
	 * footer text and does not call the listener again.
	 */
	boolean isLoading = false;

	public LoadMoreListView(Context context) {
		super(context);
		init();
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		loadMoreView = LayoutInflater.from(getContext()).inflate(
				ResourceUtil.getLayoutId(getContext(), "palm360_listivew_listfooter_more"), null);
		pull_to_refresh_progress = (ProgressBar) loadMoreView.findViewById(ResourceUtil.getId(getContext(), "pull_to_refresh_progress"));
		load_more = (TextView) loadMoreView.findViewById(ResourceUtil.getId(getContext(), "load_more"));
		loadMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLoading){
					load_more.setText(ResourceUtil.getStringId(getContext(), "palm360_listview_load_error"));
				}else{
					isLoading = true;
					load_more.setText(ResourceUtil.getStringId(getContext(), "palm360_listview_loading"));
					pull_to_refresh_progress.setVisibility(View.VISIBLE);
					listener.loadMore();
				}
			}
		});
	}

	/**
	 * 设置监听器，不为空时添加"加载更多"footer
	 */
	public void setOnLoadMoreListener(LoadMoreListener listener){
		this.listener = listener;
		if(listener != null){
			// Once a footer is added, ListView wraps the adapter, so getAdapter counts the footer
			// row, which onLoadOver(int) subtracts.
			addFooterView(loadMoreView);
		}
	}
	
	public void onLoadOver(){
		load_more.setText(ResourceUtil.getStringId(getContext(), "palm360_listview_load_more"));
		pull_to_refresh_progress.setVisibility(View.GONE);
		isLoading = false;
	}

	/**
	 * 加载结束；已加载条目达到total时移除footer（-1表示总数未知）
	 */
	public void onLoadOver(int total){
		onLoadOver();
		// Counts only data rows. For example, 20 items plus this footer gives 21 - 0 - 1 = 20, so
		// a total of 20 removes the footer, while a total of -1 always keeps it.
		if(total != -1 && getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() >= total){
			removeFooterView(loadMoreView);
		}
	}
	public interface LoadMoreListener{
		public void loadMore();
	}

}
