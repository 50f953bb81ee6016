package com.jaldevel.tools.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import testsupport.Running;

/** Looks at and clicks the screen the way the user does: by the texts shown. */
final class Screen {

	private Screen() {
	}

	/** The texts on the activity's screen. */
	static List<String> texts(Activity a) {
		return Running.texts(a.getWindow().getDecorView());
	}

	/** The shown view under root whose text is text. */
	static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Clicks the shown view with this text under root and lets the app run. */
	static void click(View root, String text) throws InterruptedException {
		TextView v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + Running.texts(root));
		}
		v.performClick();
		Running.settle(300);
	}

	/** A finger's tap on the view (down and up on the spot), for views that act on touches, then lets the app run. */
	static void tap(View v) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		Running.settle(300);
	}

	/** Taps the row or cell of a list or grid that shows this text and lets the app run. */
	static void clickItem(View root, String text) throws InterruptedException {
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + Running.texts(root));
		}
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		Running.settle(300);
	}
}
