package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.VerticalMarqueeTextView;

import java.util.ArrayList;

/**
 * The page's list of prize winners: a title over the winners' lines, which move upwards without
 * end inside a box of fixed height.
 */
public class lPVerticalScrollText extends LinearLayout implements Component {

	private static final int HEIGHT_DIP = 151;

	protected CssStyle cssStyle_;
	int width_, height_;
	LPFormLayout lpfl_;
	String isEncrypt_;
	TextView tv_title;
	VerticalMarqueeTextView tv_lines;
	private ArrayList<String> lines = new ArrayList<String>();

	/** The context must be a BaseView. */
	public lPVerticalScrollText(Context context, String title) {
		super(context);
		View view = ((BaseView) context).getLayoutInflater().inflate(R.layout.scroll_text, null);
		tv_title = (TextView) view.findViewById(R.id.title);
		tv_lines = (VerticalMarqueeTextView) view.findViewById(R.id.vertical_text);
		tv_title.setText(title);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/** Adds one line of winners. */
	public void initConfiguration1(String line) {
		lines.add(line);
	}

	/** Shows the lines added so far, one under the other. */
	public void setUI() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0)
				sb.append('\n');
			sb.append(lines.get(i));
		}
		tv_lines.setText(sb.toString());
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

	/**
	 * A CSS width is scaled from a 320-wide design and kept within the screen; the height is the
	 * CSS height, else 151 dp.
	 */
	@Override
	public void mould() {
		if (cssStyle_ != null && cssStyle_.width_ > 0)
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		if (width_ <= 0 || width_ > LPUtils.screenWidth_)
			width_ = LPUtils.screenWidth_;
		if (cssStyle_ != null && cssStyle_.height_ > 0)
			height_ = cssStyle_.height_;
		else
			height_ = (int) (HEIGHT_DIP * getResources().getDisplayMetrics().density);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_));
	}

	@Override
	public void setLPHeidht(int height) {
	}

	@Override
	public void setLPWidth(int width) {
	}

	@Override
	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public int getLPWidth() {
		return width_;
	}

	@Override
	public void setInTable(boolean inTable) {
	}

	@Override
	public boolean isInTable() {
		return false;
	}

	@Override
	public void releaseResource(View view) {
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		lpfl_ = lpfl;
	}

	@Override
	public LPFormLayout getForm() {
		return lpfl_;
	}

	@Override
	public void setEncrypt(String encrypt) {
		isEncrypt_ = encrypt;
	}
}
