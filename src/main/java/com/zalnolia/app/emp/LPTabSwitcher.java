/*
 * A horizontal row of text tabs of equal weight, built from an array of titles. The titles
 * constructor copies the titles and the selected index. initViews then creates one bold TextView
 * per title, tags each with its index and gives all of them one shared click listener. Titles and
 * the selected tab's highlight are applied only in onSizeChanged, so a new switcher shows no text
 * until its first layout pass. setSelectedPosition restyles the existing tabs later on, and the
 * static accessors expose private state to the click listener.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;

import unnamed.TabClickListener;

public class LPTabSwitcher extends LinearLayout {
	private static final String TAG = "TabSwitcher";
	/**
	 * Kept in step with selectedPosition by onSizeChanged and setSelectedPosition; outside code
	 * reads and writes it only through the static accessors.
	 */
	private int currentPosition = 0;
	public int selectedPosition = 0;
	private String[] texts;
	private TextView[] tabViews;
	private Context context;
	private int normalTextColor = 0xff8E8D8D;
	private int[] colors = new int[] { 0xff6396D6, 0 };

	private OnItemClickListener listener;
	/**
	 * Created during field initialization, which runs before any constructor body, so it is
	 * already set when initViews attaches it to each tab.
	 */
	View.OnClickListener clickListener = new TabClickListener(this);

	/**
	 * This constructor starts with no titles, so it builds no tabs.
	 */
	public LPTabSwitcher(Context context) {
		super(context);
		texts = new String[0];
		initViews();
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int principal);
	}

	public void setOnItemClickLisener(OnItemClickListener l) {
		listener = l;
	}

	public LPTabSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		texts = new String[0];
		initViews();
	}

	public LPTabSwitcher(Context context, int selectedItem, String... titles) {
		super(context);
		texts = new String[titles.length];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = titles[i];
		}
		selectedPosition = selectedItem;
		initViews();
	}

	// Accessors used by the tab click listener
	public static int getCurrentPosition(LPTabSwitcher switcher) {
		return switcher.currentPosition;
	}

	public static void setCurrentPosition(LPTabSwitcher switcher, int position) {
		switcher.currentPosition = position;
	}

	public static int getNormalTextColor(LPTabSwitcher switcher) {
		return switcher.normalTextColor;
	}

	public static TextView[] getTabViews(LPTabSwitcher switcher) {
		return switcher.tabViews;
	}

	private void initViews() {
		this.context = getContext();
		this.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams linerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(linerParams);
		// Each tab gets weight 1 and a height of 40 pixels, so the tabs share the row's width by
		// equal weight.
		tabViews = new TextView[texts.length];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;

		for (int i = 0; i < texts.length; i++) {
			TextView tv = new TextView(context);
			tv.setTag(i);
			tv.setTextSize(16f);
			tv.setTextColor(normalTextColor);
			tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			tv.setGravity(Gravity.CENTER);
			tabViews[i] = tv;
			tv.setOnClickListener(clickListener);
			this.addView(tv, params);

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		tabViews = new TextView[texts.length];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;

		for (int i = 0; i < texts.length; i++) {
			TextView tv = new TextView(context);
			tv.setTag(i);
			tv.setTextSize(16f);
			tv.setTextColor(normalTextColor);
			tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			tv.setGravity(Gravity.CENTER);
			tabViews[i] = tv;
			tv.setOnClickListener(clickListener);
			this.addView(tv, params);

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Indices past the last title throw: with three titles, a selectedPosition of 3 fails
		// here, while a negative value passes and leaves every tab unhighlighted.
		if (selectedPosition > texts.length - 1) {
			throw new IllegalArgumentException(
					"The selectedPosition can't be > texts.length.");
		}

		currentPosition = selectedPosition;
		// Bounded by both arrays, since setTexts can replace texts without rebuilding tabViews;
		// for example, five texts over three tabs set only the first three.
		for (int i = 0; i < texts.length && i < tabViews.length; i++) {
			tabViews[i].setText(texts[i]);
			if (selectedPosition == i) {
				tabViews[i].setBackgroundResource(R.drawable.one_way_click);
				tabViews[i].setTextColor(0xffffffff);
			} else {
				tabViews[i].setBackgroundResource(R.drawable.arrive_unclick);
				tabViews[i].setTextColor(normalTextColor);
			}

		}
	}

	public static OnItemClickListener getListener(LPTabSwitcher switcher) {
		return switcher.listener;
	}

	/**
	 * Only stores the array; the existing tabs keep their count and show the new titles on the
	 * next onSizeChanged.
	 */
	public void setTexts(String[] texts) {
		this.texts = texts;
	}

	/**
	 * Restyles the existing tabs at once, without touching their text or checking the index range.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		currentPosition = selectedPosition;
		for (int i = 0; i < tabViews.length; i++) {
			if (selectedPosition == i) {
				tabViews[i].setBackgroundResource(R.drawable.one_way_click);
				tabViews[i].setTextColor(0xffffffff);
			} else {
				tabViews[i].setBackgroundResource(R.drawable.arrive_unclick);
				tabViews[i].setTextColor(normalTextColor);
			}
		}
	}
}
