/*
 * Renders user comments as rows with a five-star rating, an optional average-fee figure, the
 * comment text, the author and a formatted date. Each row reuses a ViewHolder from the view tag,
 * and getView resets every star image and both fee views on each bind so recycled rows show only
 * the current comment. The comment list is held by reference and becomes an empty list when null.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.model.CommentData;
import com.valdato.android.mapsdk.bussiness.model.CommentDataTimeStamp;
import com.valdato.android.mapsdk.bussiness.util.DateHelper;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.views.RatingView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ArrayList<CommentData> commentDatas;
	private Context context;
	public CommentListAdapter(Context context, ArrayList<CommentData> commentDatas) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		setCommentDatas(commentDatas);
	}
	
	
	/**
	 * @param commentDatas the commentDatas to set
	 */
	public void setCommentDatas(ArrayList<CommentData> commentDatas) {
		// Null becomes an empty list so the count is 0; the list passed in is kept, not copied.
		if (commentDatas!=null) {
			this.commentDatas = commentDatas;
		}else {
			this.commentDatas = new ArrayList<CommentData>();
		}
	}




	@Override
	public int getCount() {
		return commentDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return commentDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the recycling check; the position must lie within the list or
		// get throws IndexOutOfBoundsException.
		CommentData commentData = commentDatas.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "palm360_business_comment_list_item"), null);
			holder.iv1 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "palm360_start_1"));
			holder.iv2 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "palm360_start_2"));
			holder.iv3 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "palm360_start_3"));
			holder.iv4 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "palm360_start_4"));
			holder.iv5 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "palm360_start_5"));
			holder.renjunTextTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_tv_text_renjun"));
			holder.renjunTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_tv_renjun"));
			holder.contentTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_tv_comment_content"));
			holder.authorTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_comment_author"));
			holder.timeTv = (TextView) convertView.findViewById(ResourceUtil.getId(context, "palm360_comment_date"));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rating is turned into a float and cast to int, which truncates toward zero: 3.7
		// gives 3, so stars one to three are full and four and five empty. Values under 1 leave
		// all five empty and anything from 5 up fills all five.
		int start1 = (int) Float.valueOf(commentData.getStartNum()).floatValue();
		Log.i("info", "星级："+start1+"  "+commentData.getText());
		// Every star is set in both branches because a recycled row may still show another
		// comment's stars.
		if (start1>=1) {
			holder.iv1.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
		}else {
			holder.iv1.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_empty"));
		}
		if (start1>=2) {
			holder.iv2.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
		}else {
			holder.iv2.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_empty"));
		}
		if (start1>=3) {
			holder.iv3.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
		}else {
			holder.iv3.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_empty"));
		}
		if (start1>=4) {
			holder.iv4.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
		}else {
			holder.iv4.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_empty"));
		}
		if (start1>=5) {
			holder.iv5.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
		}else {
			holder.iv5.setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_empty"));
		}
		String renjun = commentData.getAvgFee();
		// A fee of null, empty or "0" hides both the label and the value; INVISIBLE rather than
		// GONE keeps their space, so the row layout does not shift between comments.
		if (renjun!=null&&!"".equals(renjun)&&!"0".equals(renjun)) {
			holder.renjunTextTv.setVisibility(View.VISIBLE);
			holder.renjunTv.setVisibility(View.VISIBLE);
			holder.renjunTv.setText(renjun);
		}else {
			holder.renjunTextTv.setVisibility(View.INVISIBLE);
			holder.renjunTv.setVisibility(View.INVISIBLE);
		}
			holder.contentTv.setText(commentData.getText());
			holder.authorTv.setText(commentData.getUser());
			// The comment must carry a timestamp, since getTime is called on it directly; its
			// value is converted to a long millisecond count and formatted by DateHelper.
			CommentDataTimeStamp timeStamp = commentData.getTimestamp();
			holder.timeTv.setText(DateHelper.timeInMillisToStr(Long.valueOf(timeStamp.getTime()).longValue()));
		
		

		return convertView;
	}

	/**
	 * Caches the ten views found when a row is first inflated, so rebinding needs no findViewById
	 * calls.
	 */
	class ViewHolder{
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
		ImageView iv5;
		RatingView ratingView;
		TextView renjunTextTv;
		TextView renjunTv;
		TextView contentTv;
		LinearLayout layout;
		TextView timeTv;
		TextView authorTv;
	}
	private void setStars(float start1,ImageView[] ivs){
		int start = (int) start1;
		for (int i = 0; i < start; i++) {
			ivs[i].setImageResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
		}
	}
}
