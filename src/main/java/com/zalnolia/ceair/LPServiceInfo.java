/*
 * Shows ServiceInfo entries two per row in a ListView. setVectorData appends entries, and
 * setServiceInfoAdapter attaches a ListAdapter that reads list_item_ directly. A tap on a cell
 * passes that entry's accessory to BaseView.dealWithLink. onMeasure gives the list an unbounded
 * AT_MOST height so it lays out every row, which lets it sit inside a scrolling parent. Among the
 * Component methods, mould builds layout params from cssStyle_, setCssStyle and getCssStyle hold
 * the style, and releaseResource drops the data; most of the rest return constants or do nothing.
 */
package com.zalnolia.ceair;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

/**
 * 服务信息列表，每行显示两项
 */
public class LPServiceInfo extends ListView implements Component {

	private BaseView context_;
	protected CssStyle cssStyle_;
	/**
	 * These defaults apply when cssStyle_ gives no size; mould replaces the height with
	 * WRAP_CONTENT in every case.
	 */
	int width_ = 300;
	int height_ = 100;

	/**
	 * 选项集合
	 */
	private Vector<ServiceInfo> list_item_ = new Vector<ServiceInfo>();

	public LPServiceInfo(BaseView context) {
		super(context);
		this.context_ = context;
		setCacheColorHint(Color.TRANSPARENT);
		setVerticalScrollBarEnabled(false);
		setDividerHeight(0);
	}

	public void setServiceInfoAdapter(BaseView bv) {
		// list_item_ is null only after releaseResource, and then no adapter is attached.
		if (list_item_ != null) {
			ListAdapter listAdapter = new ListAdapter(bv);
			setAdapter(listAdapter);
		}
	}

	/**
	 * 
	 * @Description 向集合中，添加数据项
	 * @param str
	 */
	public void setVectorData(ServiceInfo str) {
		list_item_.add(str);
	}

	public class ListAdapter extends BaseAdapter {
		private BaseView bv;

		public ListAdapter(BaseView bv_temp) {
			bv = bv_temp;
		}

		public int getCount() {
			// The row count is the entry count divided by two, rounded up; for example, 5 entries
			// give 3 rows, 1 gives 1 and 0 gives 0.
			int i = 1;
			if (list_item_ != null) {
				if (list_item_.size() == 1) {
					i = 1;
				} else if (list_item_.size() % 2 == 0) {
					i = list_item_.size() / 2;
				} else {
					i = list_item_.size() / 2 + 1;
				}
			} else {
				i = 0;
			}
			return i;
		}

		public Object getItem(int position) {
			// Row position p maps to entry 2p, the left cell.
			return list_item_.elementAt(position * 2);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final int position_temp = position;
			// Row views are reused, so both cells get their text and listener set again on every
			// call.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(bv);
				convertView = inflater.inflate(
						R.layout.list_service_info_item_layout, null);
			}

			TextView txt1 = (TextView) convertView
					.findViewById(R.id.list_service_info_txt1);
			txt1.setText(list_item_.elementAt(position_temp * 2).name);
			txt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entry is looked up when the cell is tapped, not when the row is built.
					bv.dealWithLink(list_item_.elementAt(position_temp * 2).accessory, bv);

				}
			});

			TextView txt2 = (TextView) convertView
					.findViewById(R.id.list_service_info_txt2);

			// The right cell is filled only if entry 2p+1 exists. On the last row of an odd count,
			// it is cleared and its listener removed, so a reused view does not keep the previous
			// row's link.
			if ((position_temp * 2 + 1) < list_item_.size()) {
				txt2.setText(list_item_.elementAt(position_temp * 2 + 1).name);
				txt2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						bv.dealWithLink(list_item_.elementAt((position_temp * 2) + 1).accessory, bv);

					}
				});

			} else {
				txt2.setText("");
				txt2.setOnClickListener(null);
			}

			return convertView;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		// A MeasureSpec keeps its size in the low 30 bits, so MAX_VALUE >> 2 is the largest height
		// that fits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); // 展开全部内容，便于嵌套在ScrollView中

		super.onMeasure(widthMeasureSpec, expandSpec);

	}

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String text) {

	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void cleanText() {

	}

	@Override
	public void mould() {
		// CSS width is on a 320-unit scale; for example, 160 on a 480 px screen gives 240, which
		// is then capped at screenViewWidth_.
		if(cssStyle_!=null && cssStyle_.width_ > 0){
			width_=(cssStyle_.width_*LPUtils.screenWidth_)/320;
		}
		if(cssStyle_!=null && cssStyle_.height_ > 0){
			height_=cssStyle_.height_;
		}
		if(width_>LPUtils.screenViewWidth_){
			width_=LPUtils.screenViewWidth_;
		}
		height_=LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width_,height_);
		this.setLayoutParams(lop);
	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public int getLPWidth() {
		return 0;
	}

	@Override
	public void setLPHeidht(int height) {

	}

	@Override
	public int getLPHeight() {
		return 0;
	}

	@Override
	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;

	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public void setInTable(boolean inTable) {

	}

	@Override
	public boolean isInTable() {

		return false;
	}

	@Override
	public CssStyle getCssStyle() {

		return cssStyle_;
	}

	@Override
	public void releaseResource(View view) {
		// After this, getCount reports zero rows, and setVectorData must not be called because
		// list_item_ is null.
		if (list_item_ != null) {
			list_item_.clear();
		}
		list_item_ = null;
		LPUtils.releaseResource(view);
		System.gc();

	}

	@Override
	public void setForm(LPFormLayout lpfl) {

	}

	@Override
	public LPFormLayout getForm() {

		return null;
	}

	@Override
	public void setEncrypt(String encrypt) {

	}

}
