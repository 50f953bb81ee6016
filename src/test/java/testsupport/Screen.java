package testsupport;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.tools.ui.Component;

import java.util.List;

/** Looks at and touches the screen the way the user does: by the texts shown; and the widgets of the page shown. */
public final class Screen {

	private Screen() {
	}

	/** The texts on the activity's screen. */
	public static List<String> texts(Activity a) {
		return Running.texts(a.getWindow().getDecorView());
	}

	/** The shown view under root whose text is text, or null. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView v = withText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Clicks the shown view with this text under root and lets the app run. */
	public static void click(View root, String text) throws InterruptedException {
		TextView v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + Running.texts(root));
		}
		v.performClick();
		Running.settle(300);
	}

	/** A finger's tap on the view (down and up on the spot), for views that act on touches, then lets the app run. */
	public static void tap(View v) throws InterruptedException {
		tap(v, 1, 1);
	}

	public static void tap(View v, float x, float y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Running.settle(300);
	}

	/** Taps the row or cell of the list or grid that shows this text and lets the app run. */
	public static void clickItem(AdapterView<?> list, String text) throws InterruptedException {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Running.texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				Running.settle(300);
				return;
			}
		}
		throw new AssertionError("no \"" + text + "\" in the list");
	}

	/** The texts of the list, laid out first. */
	public static List<String> shown(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return Running.texts(list);
	}

	/** The row of the list showing text (laid out first). */
	public static View row(ListView list, String text) {
		shown(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Running.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + Running.texts(list));
	}

	/** The first widget of the class on the page shown now. */
	public static <T> T widget(Class<T> cls) {
		for (Object c : Component.VWIDGETARRAY) {
			if (cls.isInstance(c)) {
				return cls.cast(c);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " on the page");
	}

	/** The widget of the page shown now whose name (or, for buttons, value or text) is key. */
	public static Component widget(String key) {
		for (Object o : Component.VWIDGETARRAY) {
			Component c = (Component) o;
			if (key.equals(c.getPropertyByName("name")) || key.equals(c.getPropertyByName("value"))
					|| key.equals(c.getPropertyByName("text"))) {
				return c;
			}
		}
		throw new AssertionError("no widget " + key);
	}

	/** Lays the screen that the view is on out at the screen's size, as the window would; answers that screen. */
	public static View layout(View on) {
		View screen = on.getRootView();
		int w = screen.getResources().getDisplayMetrics().widthPixels, h = screen.getResources().getDisplayMetrics().heightPixels;
		screen.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, w, h);
		return screen;
	}

	/**
	 * Fails unless the user can see and tap the view as laid out: shown, with a size, inside its window, and
	 * showing a word or an image (its own or a child's). Returns the view.
	 */
	public static <V extends View> V tappable(V v) {
		String name = v.toString();
		Rect onScreen = new Rect();
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(onScreen)) {
			throw new AssertionError(name + " can't be seen: " + v.getWidth() + "x" + v.getHeight() + " at " + onScreen);
		}
		if (!showsSomething(v)) {
			throw new AssertionError(name + " shows no word or image");
		}
		return v;
	}

	/**
	 * Fails unless the text view is tappable (see above) and shows its whole text as laid out: the view is wholly
	 * inside its parents and window, as high as its lines and as wide as each of them, none cut short. Returns it.
	 */
	public static <V extends TextView> V wholeText(V v) {
		tappable(v);
		Rect onScreen = new Rect();
		v.getGlobalVisibleRect(onScreen);
		Layout text = v.getLayout();
		int high = text.getHeight() + v.getCompoundPaddingTop() + v.getCompoundPaddingBottom();
		int wide = v.getWidth() - v.getCompoundPaddingLeft() - v.getCompoundPaddingRight();
		String name = v + " \"" + v.getText() + "\"";
		if (onScreen.width() != v.getWidth() || onScreen.height() != v.getHeight()) {
			throw new AssertionError(name + " is cut: " + onScreen.width() + "x" + onScreen.height() + " of "
					+ v.getWidth() + "x" + v.getHeight() + " seen");
		}
		if (v.getHeight() < high) {
			throw new AssertionError(name + " is " + v.getHeight() + " px high, its text needs " + high);
		}
		for (int i = 0; i < text.getLineCount(); i++) {
			if (text.getLineWidth(i) > wide + 0.5f || text.getEllipsisCount(i) > 0) {
				throw new AssertionError(name + ": line " + i + " needs " + text.getLineWidth(i) + " px of " + wide);
			}
		}
		return v;
	}

	private static boolean showsSomething(View v) {
		if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)
				|| v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showsSomething(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}
}
