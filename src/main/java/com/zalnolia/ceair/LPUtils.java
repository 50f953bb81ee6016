package com.zalnolia.ceair;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolia.tools.ui.ActivityManager;
import com.zalnolia.tools.utils.Utils;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Static helpers and screen sizes of the screens in this package. Logging, text, byte and date
 * helpers they share with the rest of the app come from Utils.
 */
public class LPUtils extends Utils {

	/** Screen size in pixels, and the sizes derived from it (see setScreenSize). */
	public static int screenWidth_, screenHeight_, screenViewWidth_, screenOneWidth_, contentScreenWidth;
	/** Height of the title bar once one is laid out (LPTitlebar), else 0. */
	public static int screenTitleHeight_;
	public static int screenStatusBarHeight_;
	/** Screen width over the 320 pixels pages are designed for. */
	public static float SCALEDATE;
	/** Image of the wait animations. */
	public static Bitmap progress_;
	/** Set on phones that must not be sent compressed replies. */
	public static boolean SONY_ERICSSON;

	static {
		// Set from the display at once, so that sizes read at class load (BaseView.MAX_WIDTH,
		// Component.MAX_ROW_WIDTH) are those of the screen.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		setScreenSize(dm.widthPixels, dm.heightPixels);
	}

	/** Prepares logging, the asset config and the wait image; the first screen calls it. */
	public static void init(Activity activity) {
		setPrint(activity);
		ConfigManager.init(activity);
		progress_ = BitmapFactory.decodeResource(activity.getResources(), R.drawable.progress);
	}

	public static void calculateScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		setScreenSize(dm.widthPixels, dm.heightPixels);
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id != 0) {
			screenStatusBarHeight_ = activity.getResources().getDimensionPixelSize(id);
		}
	}

	/**
	 * Content and view width are the screen width; a tile (screenOneWidth_) is half of what is left
	 * of it after the 40-pixel column the search screens keep at their left (BOCAirportSelect,
	 * BOCFlightDynamic, BOCPromotionDetail) and three 10-pixel gaps (two tiles side by side).
	 */
	private static void setScreenSize(int width, int height) {
		screenWidth_ = width;
		screenHeight_ = height;
		contentScreenWidth = width;
		screenViewWidth_ = width;
		screenOneWidth_ = (width - 40 - 3 * 10) / 2;
		SCALEDATE = width / 320f;
	}

	/** A length of the 320-pixel design on this screen. */
	public static int getScaledValue(int value) {
		return Math.round(value * SCALEDATE);
	}

	public static Bitmap getScaledBitmap(Resources resources, int id, BitmapFactory.Options opts) {
		opts.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, id, opts);
		if (bitmap == null || SCALEDATE == 1f) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * SCALEDATE)),
				Math.max(1, Math.round(bitmap.getHeight() * SCALEDATE)), true);
	}

	/** The image widened to width (see BaseView.makeButton); an image wider than half of it is stretched. */
	public static Bitmap makeButton(Bitmap img, int width) {
		if (width <= 0) {
			return img;
		}
		if (width >= img.getWidth() * 2) {
			try {
				return BaseView.makeButton(img, width);
			} catch (Exception e) {
				printException(e);
			}
		}
		return Bitmap.createScaledBitmap(img, width, img.getHeight(), true);
	}

	/**
	 * Grey box with the text, shown until an image is loaded. It is as large as the image a page asks
	 * the server for (BaseView.preferredImageWidth/Height): the page's rows are laid out around it once.
	 */
	public static Bitmap createImgWaitLoad(LPMid mid, String alt) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(getScaledValue(ConfigManager.SIZE_SMALL));
		String text = alt == null ? "" : alt;
		int pad = getScaledValue(5);
		int w = Math.max(contentScreenWidth * 3 / 4, (int) paint.measureText(text) + 2 * pad);
		int h = (int) (paint.getTextSize() * 6 + 4);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xffe6e6e6);
		paint.setColor(0xff808080);
		canvas.drawText(text, (w - paint.measureText(text)) / 2, (h + paint.getTextSize()) / 2 - 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(0, 0, w - 1, h - 1, paint);
		return bitmap;
	}

	/** Colour of "#rgb", "#rrggbb", "0x…" or a colour name; black when it is none of these. */
	public static int getColorFromString(String color) {
		try {
			return getColorValue(color);
		} catch (Exception e) {
			return Color.BLACK;
		}
	}

	/** Lines of the text that fit width; the separator (when not empty) also ends a line. */
	public static String[] getParagraph(String text, Paint paint, int width, String separator) {
		if (text != null && separator != null && separator.length() > 0) {
			text = text.replace(separator, "\n");
		}
		return getParagraph(text, paint, width);
	}

	/**
	 * End (exclusive) of the line that starts at start and fits width. A '\n' at start (the one
	 * that ended the line before) is skipped, and so are blanks at the head of a new line when
	 * trimHeadBlank; lineBreak[3] tells where the line really starts. A line ends before a '\n',
	 * and, unless breakWord, before a Latin word that does not fit. A new line takes at least one
	 * character; a line that goes on after other text may take none (it then starts anew).
	 */
	public static int getLineEndIndex(char[] chars, int start, Paint paint, int width, int[] lineBreak,
			boolean newLine, boolean trimHeadBlank, boolean breakWord) {
		int s = start;
		if (s < chars.length && chars[s] == '\n') {
			s++;
		}
		if (newLine && trimHeadBlank) {
			while (s < chars.length && chars[s] == ' ') {
				s++;
			}
		}
		lineBreak[3] = s;
		int e = s;
		while (e < chars.length && chars[e] != '\n' && paint.measureText(chars, s, e - s + 1) <= width) {
			e++;
		}
		if (!breakWord && e > s && e < chars.length && isWordChar(chars[e]) && isWordChar(chars[e - 1])) {
			int w = e;
			while (w > s && isWordChar(chars[w - 1])) {
				w--;
			}
			if (w > s || !newLine) {
				e = w;
			}
		}
		if (e == s && newLine && s < chars.length && chars[s] != '\n') {
			e = s + 1;
		}
		return e;
	}

	private static boolean isWordChar(char c) {
		return c < 128 && Character.isLetterOrDigit(c);
	}

	/** Hidden form fields with one more "name=value&" pair. */
	public static String getHidden(String hidden, String name, String value) {
		return (hidden == null ? "" : hidden) + name + "=" + escapeURIComponent(value == null ? "" : value) + "&";
	}

	/** The chosen values when there are any, else the ones chosen before. */
	public static String getTheString(String before, String chosen) {
		return chosen == null || chosen.length() == 0 ? before : chosen;
	}

	/** Hidden form fields where the pairs named in params ("n=v&n=v&") replace those of the same names. */
	public static String replaceString(String hidden, String params) {
		if (params == null || params.length() == 0) {
			return hidden;
		}
		Set<String> names = new HashSet<String>();
		for (String pair : params.split("&")) {
			names.add(pair.split("=", 2)[0]);
		}
		StringBuffer buf = new StringBuffer();
		if (hidden != null) {
			for (String pair : hidden.split("&")) {
				if (pair.length() > 0 && !names.contains(pair.split("=", 2)[0])) {
					buf.append(pair).append('&');
				}
			}
		}
		return buf.append(params).toString();
	}

	/** Degrees ("121.4737") in millionths of a degree. */
	public static int strCoordToInt(String coord) {
		return new BigDecimal(coord.trim()).movePointRight(6).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	/** Millionths of a degree as degrees ("121.4737"). */
	public static String intToFloatCoord(int coord) {
		return BigDecimal.valueOf(coord, 6).stripTrailingZeros().toPlainString();
	}

	/** "yyyyMMdd" as "yyyy-MM-dd"; other text stays as it is. */
	public static String addShortPolesToDate(BaseView bv, String date) {
		return adjustDate(date);
	}

	/**
	 * A date chosen in a picker (month 1 to 12; a calendar view gives it from 0). For a date bar
	 * (elevator) it becomes the bar's date and the bar's link loads the page for it; for a date
	 * field that names an update link, it becomes the field's text and that link loads.
	 */
	public static void dealUserSelectDate(BaseView bv, View view, int year, int month, int day) {
		if (view instanceof LPCalendarView) {
			month++;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		String date = adjustDate(String.format("%1$tY%1$tm%1$td", c));
		if (view instanceof LPElevatorView) {
			LPElevator elevator = ((LPElevatorView) view).lplt_;
			LPElevatorView.VALUETEMP = LPElevatorView.value_ = LPElevatorView.dateValue_ = date;
			elevator.value_ = date;
			view.postInvalidate();
			LPElevator.isUpdateDiv_ = true;
			elevator.pointerPressed(bv);
		} else {
			LPDateField field;
			try {
				field = bv.getLPDateField();
			} catch (Exception e) {
				field = null;
			}
			if (field != null && field.attrUpdate_ != null) {
				field.setContentText(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				String link = field.attrUpdate_;
				if (link.indexOf("departDate") != -1) {
					link = link + date.replace("-", "");
				}
				LPCalendarView.isCalendarUpdateDiv_ = true;
				bv.dealWithLink(link, bv);
			}
		}
	}

	/**
	 * Moves the date bar's date by days, within its limit: "default" allows after today up to
	 * three months ahead, "future" today and later.
	 */
	public static void resetDate(BaseView bv, LPElevatorView view, String limit, int days) {
		String digits = LPElevatorView.value_.replace("-", "");
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)) - 1,
				Integer.parseInt(digits.substring(6, 8)));
		c.add(Calendar.DAY_OF_MONTH, days);
		Calendar today = Calendar.getInstance();
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		if ("default".equalsIgnoreCase(limit)) {
			Calendar last = (Calendar) first.clone();
			last.add(Calendar.MONTH, 3);
			if (!c.after(first)) {
				BaseView.mid_.alert(bv, "指定日期应大于当天", false);
				return;
			} else if (!c.before(last)) {
				BaseView.mid_.alert(bv, "指定日期不能超过三个月", false);
				return;
			}
		} else if ("future".equalsIgnoreCase(limit) && c.before(first)) {
			BaseView.mid_.alert(bv, "不能选择当天以前日期", false);
			return;
		}
		dealUserSelectDate(bv, view, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Releases what the widgets below view hold (each widget releases its own children). */
	public static void releaseResource(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);
				if (child instanceof Component) {
					((Component) child).releaseResource(child);
				} else {
					releaseResource(child);
				}
			}
		}
	}

	/** Shows the screen's frame (title, content, bottom) and its content from the top. */
	public static void addManagerAndSetTop(final BaseView bv) {
		bv.show(bv);
		bv.runOnUiThread(new Runnable() {
			public void run() {
				if (bv.tabBar_ != null && bv.tabBar_.scrollDown_ != null) {
					bv.tabBar_.scrollDown_.scrollTo(0, 0);
				}
			}
		});
	}

	/** Whether the page is scrolled to its end (all of it shows). */
	public static boolean isAtTheBottom(BaseView bv) {
		return !bv.tabBar_.scrollDown_.canScrollVertically(1);
	}

	/** Runs r on the UI thread of a: at once on that thread, else posted there while this thread waits until it has run. */
	static void runOnUiThreadAndWait(Activity a, final Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		a.runOnUiThread(new Runnable() {
			public void run() {
				try {
					r.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Lays the page's text into the screen bv: its widgets are built and appended. From a task's
	 * thread (a date bar's update replaces a table of the shown page) this is done on the UI thread;
	 * the task's thread waits until it is.
	 */
	public static void parseUsingkXML(final String markup, final BaseView bv) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThreadAndWait(bv, new Runnable() {
				public void run() {
					parseUsingkXML(markup, bv);
				}
			});
			return;
		}
		if (BaseView.mid_.parser_ == null) {
			BaseView.mid_.parser_ = new AtomParser(BaseView.mid_);
		}
		AtomParser parser = BaseView.mid_.parser_;
		ByteArrayInputStream in = parser.parseUsingkXML(bv, markup);
		if (in == null) {
			return;
		}
		try {
			byte[] xml = new byte[in.available()];
			in.read(xml);
			parser.setkXMLItemsProperty(AtomParser.parsekXMLItems_, bv);
			Xml.parse(new String(xml, "UTF-8"), parser);
		} catch (Exception e) {
			printException(e);
		}
	}

	/**
	 * Applies, on the UI thread, what the page's checked radios, check boxes and chosen options
	 * enable, disable, show and hide.
	 */
	public static void settleComponets(final BaseView bv) {
		bv.runOnUiThread(new Runnable() {
			public void run() {
				ArrayList<View> views = new ArrayList<View>();
				BaseView.traversingComponents(bv.tabBar_.getContentLayout(), views);
				for (View v : views) {
					if (v instanceof LPRadio && ((LPRadio) v).isChecked()) {
						((LPRadio) v).settleComponets(bv);
					} else if (v instanceof LPCheckBox) {
						((LPCheckBox) v).settleComponets(bv, 0);
					} else if (v instanceof LPSelect) {
						LPSelect.Option option = ((LPSelect) v).getCurrentOption();
						if (option != null) {
							option.settleComponetOption(bv, true, 0);
						}
					}
				}
			}
		});
	}

	/**
	 * Enables, disables, shows and hides the page's views named (tagged) in the lists when
	 * isWorked (the radio or box is checked, the option chosen); the other way round when not.
	 */
	public static void settleComponetsChild(BaseView bv, boolean isWorked, String[] enable, String[] disable,
			String[] visible, String[] invisible) {
		ArrayList<View> views = new ArrayList<View>();
		BaseView.traversingComponents(bv.tabBar_.getContentLayout(), views);
		setEnabled(views, enable, isWorked);
		setEnabled(views, disable, !isWorked);
		setVisible(views, visible, isWorked);
		setVisible(views, invisible, !isWorked);
	}

	private static void setEnabled(ArrayList<View> views, String[] names, boolean enabled) {
		for (View v : named(views, names)) {
			ArrayList<View> below = new ArrayList<View>();
			BaseView.traversingComponents(v, below);
			for (View b : below) {
				b.setEnabled(enabled);
			}
		}
	}

	private static void setVisible(ArrayList<View> views, String[] names, boolean visible) {
		for (View v : named(views, names)) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private static ArrayList<View> named(ArrayList<View> views, String[] names) {
		ArrayList<View> found = new ArrayList<View>();
		if (names != null) {
			for (String name : names) {
				for (View v : views) {
					if (v.getTag() != null && v.getTag().toString().equals(name.trim())) {
						found.add(v);
					}
				}
			}
		}
		return found;
	}

	/**
	 * Keeps the values of the form's text fields marked save="yes", under form name, action and
	 * field name, for the next time the form is shown (AtomParser fills them in).
	 */
	public static void saveProperties(BaseView bv, Vector<Component> items) {
		for (Component c : items) {
			if (c instanceof LPTextField && "yes".equalsIgnoreCase(((LPTextField) c).isSave_)) {
				LPTextField field = (LPTextField) c;
				FormAction form = bv.getFormByComponent(field);
				if (form != null && form.name_ != null && form.action_ != null && field.attrName_ != null) {
					String value = field.getContentText().trim();
					if (value.equals(bv.getString(R.string.touchinput))) {
						value = "";
					}
					LPMid.saveProperty_.put(form.name_.concat(form.action_).concat(field.attrName_), value);
				}
			}
		}
	}

	/** Closes every screen of the app. */
	public static void exitSystem(Activity activity) {
		ActivityManager manager = ((ApplicationGlobalVariable) activity.getApplication()).getActivityManager();
		if (manager != null) {
			manager.popAllActivityExceptOne(null);
		}
		activity.finish();
	}
}
