/*
 * Builds a titled card of label and value rows from the component's content property, and sizes
 * the card to the wrapped height of the values. MyEBIControl_, made in initRealView, copies the
 * title, state, content and count properties into fields. mouldH then builds the views on the UI
 * thread and calls setHeight. For each row, calculate and its helpers share str, mPaint and
 * lineWidth to break the value into lines, and that row's height is added to dheight, which
 * setHeight reads.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.UiUtils;

public class LPCheckTicketItem extends Component {

	public String title;
	public String state_;
	public String content;
	public String count_="";

	/**
	 * 行列表
	 */
	protected ArrayList<LineParams> lineList = new ArrayList<LineParams>(0);

	TextView tv_title;
	int maxLines;
	int lineCount;

	// 未处理字符串
	String str = "";

	// 文本可以占用的行宽；剩余宽度
	int lineWidth = 320;

	/**
	 * Pixel height of the current value's text bounds, recomputed for each row before that row's
	 * height is added; an empty value gives 0.
	 */
	int lineHeight = 30;
	// 文本画笔
	Paint mPaint;

	LinearLayout lineLayout;

	Activity rootContext;

	MyEBIControl_ rootView_;
	LinkedHashMap<String, String> mapbasic;

	ListView listView;

	int count;

	@Override
	public void initRealView(Activity context, String html) {
		super.initRealView(context, html);
		this.rootContext = context;
		this.rootView_ = new MyEBIControl_(context);
		this.realView_ = rootView_;
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
	}

	/**
	 * Running sum of row heights from loadViewXmls; setHeight adds it to the 40 dp base.
	 */
	int dheight = 0;

	/**
	 * The catch sees errors from the Runnable only when runOnUiThread runs it inline, which
	 * happens when this is already the UI thread.
	 */
	private void layoutSubViews() throws Exception {
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadViewXmls() throws Exception {
		rootContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				// parseInt throws unless state_ holds an integer; 1 shows the right-hand image and
				// any other value hides it.
				int state = Integer.parseInt(state_);

				// Entries are label~text~colour joined by #, e.g.
				// "Gate~A12~333333#Seat~14C~ff0000" maps Gate to "A12#333333" and Seat to
				// "14C#ff0000". An entry with fewer than three parts makes the index access throw,
				// and a repeated label keeps its first position but takes the later value.
				String[] contents = content.split("#");
				String[] contentst;

				mapbasic = new LinkedHashMap<String, String>();
				for (int j = 0; j < contents.length; j++) {
					contentst = contents[j].split("~");
					mapbasic.put(contentst[0], contentst[1] + "#" + contentst[2]);
				}
				if (mapbasic.size() > 0) {
					LinearLayout base;
					FrameLayout lineview;
					TextView tv_base;
					LinearLayout base_content;
					ImageView img;

					LinearLayout linearLayout;

					FrameLayout content = (FrameLayout) LayoutInflater.from(
							rootContext).inflate(R.layout.title, null);
					base = (LinearLayout) content.findViewById(R.id.group3);
					lineview = (FrameLayout) content
							.findViewById(R.id.line_color);// line-basic-info

					tv_base = (TextView) content
							.findViewById(R.id.title_baseinfo);
					img = (ImageView) content.findViewById(R.id.image_rignt);
					base_content = (LinearLayout) content
							.findViewById(R.id.group2);
					tv_base.setText(title);
					// A null or empty count_ leaves the title plain; any other value puts the add
					// drawable to its left.
					if(count_ == null ||count_.equals("")){
					}else{
						tv_base.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);// 左
					}
					if (state == 1) {
						img.setVisibility(View.VISIBLE);
					} else {
						img.setVisibility(View.GONE);
					}

					for (Map.Entry<String, String> b : mapbasic
							.entrySet()) {

						itemView = (LinearLayout) LayoutInflater.from(
								rootContext).inflate(R.layout.item_basic, null);
						linearLayout = (LinearLayout) itemView
								.findViewById(R.id.item1);
						base_content.addView(itemView);
						TextView first_center = (TextView) itemView
								.findViewById(R.id.instrument);
						TextView second_center = (TextView) itemView
								.findViewById(R.id.detail);

						first_center.setText(b.getKey());
						second_center.setText(b.getValue().split("#")[0]);
						// The colour must be six hex digits because ff is prefixed as alpha, so
						// 333333 becomes the opaque #ff333333.
						second_center.setTextColor(Color.parseColor("#ff"
								+ b.getValue().split("#")[1]));

						str = b.getValue().split("#")[0];

						// Pixel width for wrapped text is the screen width less 124, e.g. 424
						// leaves 300.
						lineWidth = UiUtils.screenWidth - 20 - 104;
								
						TextView tv = new TextView(rootContext);
						tv.setTextSize(16);

						// This TextView is never attached to the layout. Its 16sp paint, along
						// with str and lineWidth, must be set before calculate reads them to
						// refill lineList.
						mPaint = tv.getPaint();

						tv.setText(str);

						// 计算行宽
						calculate();

						Rect bounds = new Rect();
						mPaint.getTextBounds(str, 0, str.length(), bounds);
						lineHeight = (bounds.bottom - bounds.top);

						lineCount = 0;
						maxLines = -1;

						// calculate always adds at least one line, even for an empty str, and with
						// maxLines reset to -1 the cap leaves maxLines equal to lineCount.
						lineCount = lineList.size();

						maxLines = maxLines > 0 ? Math.min(lineCount, maxLines)
								: lineCount;

						// #4.确定控件高度

						int wantHeight = 2;

						if (maxLines > 0) {
							// 行间隔
							int lineSpace = 0;

							// With no line spacing this is 10 plus lines times lineHeight, e.g. 2
							// lines of 20 px give 50.
							wantHeight = lineSpace * (maxLines - 1)
									+ 10 + maxLines * lineHeight;
						}

						dheight = (wantHeight + dheight);

					}

					((LinearLayout) realView_).addView(content, layoutParams);

				}
			}
		});
	}

	View itemView;

	@Override
	public int getMeasuredHeight() {

		return super.getMeasuredHeight();
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When mouldH runs off the UI thread the Runnable is only queued, so mapbasic may still be
		// null here and dheight may not yet be summed.
		count = mapbasic == null ? 0 : mapbasic.size();
		setHeight(count);
	}

	public void setHeight(int count) {

        final int baseHeight = 40;
		width_ = 320;
		height_ = UiUtils.dipToPx(baseHeight)+UiUtils.dipToPx(dheight);
		// Existing layout params keep their width and only get the new height; when there are
		// none, new ones are built from width_ 320 and height_.
		if (realView_ != null) {
			android.view.ViewGroup.LayoutParams originParams = realView_
					.getLayoutParams();
			if (originParams == null) {
				originParams = new android.view.ViewGroup.LayoutParams(
						width_, height_);
			}
			originParams.height = height_;
			this.setLayoutParams(originParams);
		}
		invalidate();
	}

	public class MyEBIControl_ extends LinearLayout implements
			CompositedComponent {

		public MyEBIControl_(Context context) {
			super(context);

			LPCheckTicketItem.this.title = LPCheckTicketItem.this
					.getPropertyByName("title");
			LPCheckTicketItem.this.state_ = LPCheckTicketItem.this
					.getPropertyByName("state");
			LPCheckTicketItem.this.content = LPCheckTicketItem.this
					.getPropertyByName("content");
			LPCheckTicketItem.this.count_ = LPCheckTicketItem.this
					.getPropertyByName("count");
		}

		@Override
		public Component composited() {
			return LPCheckTicketItem.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

	}

	/**
	 * 指定长度字符串占用的宽度
	 */
	private boolean isFitness(int start, int count, int length) {

		// 计算字符串所占画笔
		return mPaint.measureText(str, start, start + count) <= length;
	}

	/**
	 * Finds where the line starting at startIndex ends. It estimates a count from lineWidth
	 * divided by the first character's width (kept at least 1), then grows the count while the
	 * text fits or shrinks it until it does. E.g. lineWidth 300 and a 20 px character give an
	 * estimate of 15; if 15 fit it tries 16, 17 and so on, keeping the last count that fits or
	 * stopping at the end of str. Returns the start and the exclusive end.
	 */
	private int[] getIndexArray(int startIndex) {

		int[] array = new int[2];

		int charSize = Math.max((int) mPaint.measureText(str, startIndex,
				Math.min(startIndex + 1, str.length())), 1);// 一个字符的长度

		// #1.预估算
		int count = lineWidth / charSize;
		boolean isOut = isOutOfIndex(startIndex, count);
		if (isOut) {
			count = str.length() - startIndex;
		}
		// 增多
		if (isFitness(startIndex, count, lineWidth)) {

			for (;;) {

				count++;

				if (isOutOfIndex(startIndex, count)) {

					count--;
					array[0] = startIndex;
					array[1] = startIndex + count;
					return array;
				}
				if (!isFitness(startIndex, count, lineWidth)) {
					count--;
					break;
				}

			}

		}
		// 减少
		else {

			for (;;) {
				count--;
				if (isFitness(startIndex, count, lineWidth)) {
					break;
				}
			}

		}

		array[0] = startIndex;
		array[1] = startIndex + count;

		return array;

	}

	/**
	 * 参数是否越界
	 */
	private boolean isOutOfIndex(int start, int count) {
		return (start + count) > str.length();
	}

	/**
	 * 计算所有行列表
	 */
	final void calculate() {

		// Each line starts where the previous one ended, and the loop stops once a line reaches
		// the end of str.
		int endIndex = 0;

		lineList.clear();

		for (;;) {

			// 起点,终点
			final int[] array = getIndexArray(endIndex);

			LineParams lineParams = new LineParams(array[0], array[1]);

			endIndex = array[1];

			lineList.add(lineParams);

			// 已到达尽头
			if (endIndex >= str.length()) {
				break;
			}

		}

	}

	/**
	 * 控件已不再使用,资源释放的相关操作
	 */
	@Override
	public void releaseResource(Component sender) {
		super.releaseResource(sender);
	}

	public class LineParams {

		/**
		 * Start and exclusive end of one wrapped line in str, as returned by getIndexArray.
		 */
		public int startIndex;
		public int endIndex;

		// #2.提供构造函数

		public LineParams(int startIndex, int endIndex) {
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		/**
		 * Inclusive at both ends, so endIndex itself counts as inside.
		 */
		public boolean isInnerRange(int index) {
			return index >= startIndex && index <= endIndex;
		}

		@Override
		public String toString() {
			return "LineParams [startIndex=" + startIndex + ", endIndex="
					+ endIndex + "]";
		}

	}

}
