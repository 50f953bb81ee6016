/*
 * Shows a horizontal row of equal-width text tabs, one per title, with one tab highlighted. A
 * click on a different tab restores the plain style of the tab held in oldPosition, highlights the
 * new one and reports its index to the OnItemClickLisener. Titles and the first highlight are
 * applied in onSizeChanged, which also checks selectedPosition. The Component methods are empty
 * stubs.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LPTabSwitcher extends LinearLayout implements Component {
	private static final String tag = "TabSwitcher";
	private int color_txt = 0xFF8E8D8D;
	private String[] texts;
	private int[] background = {0xFF6396D6, 0};
	private Context context;
	private TextView tvs[];
	private OnItemClickLisener onItemClickLisener;
	/**
	 * 已经选中的位置
	 */
	public int selectedPosition = 0;
	/**
	 * Holds the highlighted tab so the click handler can restore its plain style; it starts equal
	 * to selectedPosition.
	 */
	private int oldPosition = selectedPosition;
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the tab index set when the tab was built. Clicking the tab that is
			// already selected changes nothing and fires no callback.
			selectedPosition = (Integer) v.getTag();
			if (selectedPosition != oldPosition) {
				// The range check covers an oldPosition outside the tab array, such as one passed
				// to setSelectedPosition.
				if (oldPosition >= 0 && oldPosition < tvs.length) {
					tvs[oldPosition].setBackgroundResource(R.drawable.translate_bg);
					tvs[oldPosition].setTextColor(color_txt);
				}
				oldPosition = selectedPosition;
				((TextView) v).setBackgroundResource(R.drawable.old_ticket_click);
				((TextView) v).setTextColor(android.graphics.Color.WHITE);
				if (onItemClickLisener != null) {
					onItemClickLisener.onItemClickLisener(v, selectedPosition);
				}
			}
		}
	};

	public interface OnItemClickLisener {
		void onItemClickLisener(View v, int selectedPosition);
	}

	public LPTabSwitcher(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param selectedPosition the initially selected tab
	 *            
	 * @param texts  Array of title.
	 */
	public LPTabSwitcher(Context context, int selectedPosition, String... texts) {
		super(context);
		// Copies the titles into a new array, so later writes to the caller's array do not change
		// the tabs.
		this.texts = new String[texts.length];
		for (int i = 0; i < this.texts.length; i++) {
			this.texts[i] = texts[i];
		}		
		this.selectedPosition = selectedPosition;//默认选中项  
		init();

	}
	public LPTabSwitcher(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		LPUtils.LogD("TabSwitcher", "--------------TabSwitcher2---------------------");
		// With no titles from attributes the array is empty, so init builds no tabs.
		this.texts = new String[0];
		init();
	}
	private void init() {
		context = getContext();//得到上下文参数，用于控件的布局  
		setOrientation(HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		tvs = new TextView[texts.length];
		// Each tab has weight 1 and a fill-parent width, so the row is split evenly among tabs; 40
		// is the height in pixels.
		LayoutParams txt_params = new LayoutParams(LayoutParams.FILL_PARENT, 40);
		txt_params.weight = 1;
		txt_params.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < texts.length; i++) {
			final TextView child = new TextView(context);
			child.setTag(i);
			child.setTextSize(16);
			child.setTextColor(color_txt);
			child.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			child.setGravity(Gravity.CENTER);
			tvs[i] = child;			
			child.setOnClickListener(listener);			
			addView(child, txt_params);
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LPUtils.LogD("TabSwitcher", "--------------onFinishInflate---------------------");
		// Replaces tvs and adds one TextView per current title, as init does, using the context
		// field that init sets.
		tvs = new TextView[texts.length];
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 40);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < texts.length; i++) {
			final TextView child = new TextView(context);
			child.setTag(i);
			child.setTextSize(16);
			child.setTextColor(color_txt);
			child.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			child.setGravity(Gravity.CENTER);
			tvs[i] = child;			
			child.setOnClickListener(listener);			
			addView(child, params);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LPUtils.LogD("tag", "---------------onSizeChanged--------------------");
		// Precondition: selectedPosition must be a valid index of texts. With three titles, 3
		// throws, and with no titles even the default 0 throws.
		if (selectedPosition > texts.length - 1) {
			throw new IllegalArgumentException("The selectedPosition can't be > texts.length.");
		}
		oldPosition = selectedPosition;
		// Bounded by both arrays because setTexts can swap in a titles array whose length differs
		// from the tabs already built. Titles are only put on the tabs here, not when the tabs are
		// created.
		for (int i = 0; i < texts.length && i < tvs.length; i++) {
			tvs[i].setText(texts[i]);
			if (selectedPosition == i) {
				tvs[i].setBackgroundResource(R.drawable.old_ticket_click);
				tvs[i].setTextColor(android.graphics.Color.WHITE);
			} else {
				tvs[i].setBackgroundResource(R.drawable.translate_bg);
				tvs[i].setTextColor(color_txt);
			}
		}
	}
	/**
	 * set a multiple-content switch button onItemClickLisener, as like
	 * android.widget.AdapterVeiw#onItemClickLisener(AdapterView parent, View
	 * view, int position, int id)
	 * 
	 * @param onItemClickLisener
	 */
	public void setOnItemClickLisener(OnItemClickLisener onItemClickLisener) {
		this.onItemClickLisener = onItemClickLisener;
	}
	/**
	 * set the name for multiple-content switch button
	 * 
	 * @param texts
	 */
	public void setTexts(String[] texts) {
		// Stores the reference only. Tabs are not rebuilt, and the new titles appear at the next
		// onSizeChanged.
		this.texts = texts;
	}
	/**
	 * @param selectedPosition
	 *            the selectedPosition to set设置选中的位置
	 */
	public void setSelectedPosition(int selectedPosition) {		
		// Also resets oldPosition so the next click restores this tab's plain style. No callback
		// fires and no range check is made, so an index outside the tabs leaves every tab plain.
		this.selectedPosition = selectedPosition;
		oldPosition = selectedPosition;
		for (int i = 0; i < tvs.length; i++) {		
			if (selectedPosition == i) {
				tvs[i].setBackgroundResource(R.drawable.old_ticket_click);
				tvs[i].setTextColor(android.graphics.Color.WHITE);
			} else {
				tvs[i].setBackgroundResource(R.drawable.translate_bg);
				tvs[i].setTextColor(color_txt);
			}
		}
		
	}
	/**
	 * These Component methods have empty bodies or return null, 0 or false.
	 */
	@Override
	public String getContentText() {
		return null;
	}
	@Override
	public void setContentText(String contentText) {
		
	}
	@Override
	public void shrinkWidth() {
		
	}
	@Override
	public void cleanText() {
		
	}
	@Override
	public void mould() {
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
	public void setCssStyle(CssStyle cssStyle) {
		
	}
	@Override
	public View getLPView() {
		return null;
	}
	@Override
	public void setInTable(boolean isInTable) {
		
	}
	@Override
	public boolean isInTable() {
		return false;
	}
	@Override
	public CssStyle getCssStyle() {
		return null;
	}
	@Override
	public void releaseResource(View ref) {
		
	}
	@Override
	public void setForm(LPFormLayout form) {
		
	}
	@Override
	public LPFormLayout getForm() {
		return null;
	}
	@Override
	public void setEncrypt(String isEncrypt) {
		
	}
}
