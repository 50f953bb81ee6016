/*
 * Adapter that shows ad entries one image per row, filling each row's Palm360ImageView through the
 * supplied ImageLoaderHelper. Items are only appended through the two addADInfo methods. Neither
 * method calls notifyDataSetChanged, so callers do that after adding for an attached list to
 * refresh.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.valdato.android.mapsdk.bussiness.model.ADData.ADInfo;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderHelper;

public class ADListViewAdapter extends BaseAdapter{


	private LayoutInflater mInflater;
	private List<ADInfo> mList = new ArrayList<ADInfo>();
	private ImageLoaderHelper mAsyncImageLoader;
	private Context mContext;
	/**
	 * Stored as each row view's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		LinearLayout layout;
		Palm360ImageView iv;
	}

	public ADListViewAdapter(Context context,ImageLoaderHelper loader){
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mAsyncImageLoader = loader;
	}

	public void addADInfo(ADInfo info){
		mList.add(info);
	}

	public void addADInfo(List<ADInfo> list){
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ADInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions; because items are only appended, an item's id stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holders = null;
		Log.e("dev_tag", "getView");
		if(convertView == null){
			holders = new ViewHolder();
			// The layout root must be a LinearLayout for the cast below. Because it is inflated
			// with a null parent, the root's XML layout params are not applied.
			view = mInflater.inflate(ResourceUtil.getLayoutId(mContext, "palm360_business_ad_list_item"), null);
			holders.layout = (LinearLayout) view;
			holders.iv = (Palm360ImageView) view.findViewById(ResourceUtil.getId(mContext, "ad_iv"));
			view.setTag(holders);
			ADInfo item = getItem(position);
			// The image is requested on every bind, for new and recycled rows alike, so a reused
			// row gets this item's image instead of keeping the previous one.
			mAsyncImageLoader.display(item.getImage(), holders.iv);
		}else{
			holders = (ViewHolder) convertView.getTag();
			ADInfo item = getItem(position);
			mAsyncImageLoader.display(item.getImage(), holders.iv);
			view = convertView;
		}

		return view;
	}
}
