/*
 * A drop-down select component whose on-screen view is a TextView that draws an arrow bitmap and
 * an optional "hold" text, and opens a chooser on a tap or key press. Its LPSelectOption children
 * supply the choices. mouldH keeps a reference to the full option list so that choosing a value
 * can filter the options of other selects named in the "associate" property. The "multicol"
 * property picks the chooser: a single-column LPPassengerDetialType in a Dialog, or two linked
 * WheelViews in a bottom PopupWindow. The static ISPOPING and ISPOPING_1 flags are shared by every
 * instance and block a second chooser from opening while both are set.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldevel.tools.ui.wheel.ArrayWheelAdapter;
import com.jaldevel.tools.ui.wheel.OnWheelChangedListener;
import com.jaldevel.tools.ui.wheel.WheelView;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ImageRepository;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;

public class LPSelect extends Component {

	/**
	 * No view is created here; initRealView must run before any method that casts realView_ to
	 * MyLPSelect.
	 */
	public LPSelect() {
		title = "";
		indStar_ = 0;
		textColor_ = Color.BLACK;
		textSize_ = 18;
		index1=0;
		index2=0;
		pop=null;
	}

	/**
	 * The view actually placed on screen; composited() hands its handlers the enclosing LPSelect,
	 * so they share its options, flags and popup.
	 */
	public class MyLPSelect extends TextView implements CompositedComponent {

		public MyLPSelect(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setGravity(Gravity.CENTER_VERTICAL);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int h = getHeight();
			int w = getWidth();
			Paint p = getPaint();
			if (arrowImg_ != null) {
				// The arrow is drawn before super.onDraw so the text paints over it, right-aligned
				// and centred vertically: h=40 with a 16px bitmap gives y=12.
				int y = (h - arrowImg_.getHeight()) >> 1;
				canvas.drawBitmap(arrowImg_, w - arrowImg_.getWidth(), y, p);
			}
			super.onDraw(canvas);
			if (getPropertyByName("hold") != null) {
				int x = 0;
				// The baseline sits halfway between the view height and the text size: h=40 and
				// size 18 give (40+18)>>1 = 29, drawn at x=0 in addition to the normal text.
				int y = (int) (h + p.getTextSize()) >> 1;
				canvas.drawText(getPropertyByName("hold"), x, y, p);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down point is kept for the drag test on ACTION_UP and for moveY; returning
				// true makes sure the up event arrives here.
				xDown_ = event.getX();
				yDown_ = event.getY();
				setPressed(true);
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
				setPressed(false);
				requestFocus();
				invalidate();
				// Debounce: an up within jetLag_ ms of the previous one is dropped, e.g.
				// jetLag_=500 with the last click at 1000 and now 1300 gives 300, so false is
				// returned. A negative difference, from the clock going back, only resets the
				// timestamp.
				long thisClickTime = System.currentTimeMillis();
				long diffClickTime = thisClickTime - LASTCLICKTIME;
				if (diffClickTime < 0) {
					LASTCLICKTIME = thisClickTime;
				} else {
					if (diffClickTime < jetLag_) {// 迟滞时间
						LASTCLICKTIME = thisClickTime;
						return false;
					}
					LASTCLICKTIME = thisClickTime;
				}
				// 判断是否加载了伴随组件
				if (ISPOPING && ISPOPING_1) {
					// Both flags set means a chooser is already open, so this tap does nothing.
					return false;
				}
				String str = accessory();
				LPSelect thisView = (LPSelect) this.composited();
				if (str == null || str.equals("")) {
					xUp_ = (int) event.getX();
					yUp_ = (int) event.getY();
					// With no accessory, a finger moved by more than offset_ on either axis counts
					// as a drag: offset_=10, down at x=50 and up at x=65 gives 15, so no chooser
					// opens.
					if (Math.abs(xUp_ - xDown_) > offset_
							|| Math.abs(yUp_ - yDown_) > offset_) {
						return false;
					}
					// Both flags are set before the chooser opens, so further taps and key presses
					// are ignored until they are cleared, for example by the directional or back
					// keys in onKeyDown.
					ISPOPING = true;
					ISPOPING_1 = true;
					return TouchWidthNormal((Activity) realView_.getContext(),
							thisView);
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				// 移动
				moveY(yDown_, event.getY());
				return false;
			}
			return super.onTouchEvent(event);
		}

		public boolean onKeyDown(int keyCode, KeyEvent event_) {
			int event = event_.getAction();
			switch (keyCode) {
			// Directional and back keys close any open wheel popup, clear both flags, and then
			// fall through to TextView's default handling.
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_BACK:
				if (pop != null) {
					pop.dismiss();
					ISPOPING = false;
					ISPOPING_1 = false;

				}
				return super.onKeyDown(keyCode, event_);
			}
			String str = accessory();
			if (str != null && !str.equals("")) {
				// The key action is compared with MotionEvent constants, whose down and up values
				// match KeyEvent's. With an accessory, an up only sets the flags; without one, a
				// down opens the chooser unless both flags are already set.
				switch (event) {
				case MotionEvent.ACTION_UP:
					if (!ISPOPING) {
						ISPOPING = true;
					}
					if (!ISPOPING_1) {
						ISPOPING_1 = true;
					}
					return true;
				}
			} else {
				switch (event) {
				case MotionEvent.ACTION_DOWN:
					if (ISPOPING && ISPOPING_1) {
						return true;
					}
					ISPOPING = true;
					ISPOPING_1 = true;
					TouchWidthNormal((Activity) realView_.getContext(),
							(LPSelect) this.composited());
					return true;
				}
			}
			return super.onKeyDown(keyCode, event_);
		}

		public Component composited() {
			return LPSelect.this;
		}
	}

	public LPSelectOption getCurrentOption() {
		LPSelectOption result;
		try {
			// An index outside dropDownOptions_ throws inside the try, is logged, and gives null.
			result = dropDownOptions_.get(currentMenu_);
		} catch (Exception e) {
			Utils.printException(e);
			result = null;
		}
		return result;
	}

	void setDropdownMenuText(LPSelectOption lpso) {
		if (lpso == null)
			return;
		// Only options with no ref, or matching the current group, are added; the first non-null
		// ref fixes the group. Refs "A","A","B" add both A options and skip B.
		lpso.lpselect_ = this;
		String ref = lpso.ref_;
		if (ref == null || currentGroup_ == null || ref.equals(currentGroup_)) {
			if (ref != null)
				currentGroup_ = ref;
			addDropdownOption(lpso);
		}
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		// This stores the same list reference, not a copy. resetOptions later replaces
		// childrenList_ with a filtered new list, so this field keeps the full option set for
		// later filtering.
		childArrayListCopy_ = this.childrenList_;
		setSelectedOption();
		if (cssStyle_ != null) {
			mouldCssStyle();
		}
	}

	@Override
	public void mouldCssStyle() {
		// The unfocused image goes on first, then any CSS background-color replaces it; a colour
		// that Color.parseColor rejects is caught and logged.
		try {
			super.mouldCssStyle();
			MyLPSelect ms = (MyLPSelect) realView_;
			{
				if (unFocusImg_ != null)
					ms.setBackgroundDrawable(new BitmapDrawable(unFocusImg_));
			}
			{
				if (cssStyle_ != null) {
					String bgColor = cssStyle_.getProperty("background-color");
					if (bgColor != null && !bgColor.equals("")) {
						int bgColor_ = Color.parseColor(bgColor);
						realView_.setBackgroundColor(bgColor_);
					}
				}
			}
		} catch (Exception ex) {
			Utils.printException(ex);
		}
	}

	void addDropdownOption(LPSelectOption lpso) {
		// No duplicate check; the same option can be added twice.
		dropDownOptions_.add(lpso);
	}

	// 普通弹出

	public boolean TouchWidthNormal(Activity activity, LPSelect thisView) {
		// Children go into an array for the chooser. "multicol" parsed as true (case-insensitive)
		// selects the two-wheel popup; any other value, null included, selects the single-column
		// dialog. Always returns true.
		int size = this.childrenList_.size();
		Component[] cc = new Component[size];
		for (int i = 0; i < size; i++) {
			cc[i] = childrenList_.get(i);
			ArrayList<Component> list = cc[i].childrenList_;
		}
		boolean isSurpportMCol = Boolean.parseBoolean(getPropertyByName("multicol"));// 是否支持多列弹出
		int mcol = 1;// 列数
		if (isSurpportMCol) {
			mcol = 2;
		}
		showMyPop(activity, cc, thisView, mcol);
		return true;
	}

	public String currentLabel() {
		if (dropDownOptions_ == null)
			return null;
		// Reads dropDownOptions_, while both choosers read childrenList_; an index past the end
		// throws IndexOutOfBoundsException.
		LPSelectOption lso = dropDownOptions_.get(currentMenu_);
		return lso == null ? null : lso.label();
	}

	public String currentValue() {
		return value(currentMenu_);
	}

	public String value(int index) {
		if (dropDownOptions_ == null)
			return null;
		LPSelectOption lso = dropDownOptions_.get(index);
		return lso == null ? null : lso.property_.get("value");
	}

	public boolean isEmpty() {
		// Tests dropDownOptions_, whereas size() counts allOptions_, so the two can disagree.
		return dropDownOptions_ == null || dropDownOptions_.size() < 1;
	}

	public int size() {
		return allOptions_ == null ? 0 : allOptions_.size();
	}

	public int currentMenu() {
		return currentMenu_;
	}

	public void setCurrentMenu(int newMenu) {
		if (dropDownOptions_ != null) {
			int num = dropDownOptions_.size();
			// Out-of-range values are ignored: with 3 options, setCurrentMenu(3) leaves the
			// current index unchanged.
			if (newMenu >= 0 && newMenu < num) {
				currentMenu_ = newMenu;
			}
		}
	}

	private void createImg(Context context) throws Exception {
		// arrowImg_ is static, so the asset loads once and every select shares it.
		if (arrowImg_ == null) {
			arrowImg_ = ImageRepository.getImageFromAssetFile(context,
					"select_arr.png");
		}

	}

	private int ddmTotalHeight_;

	private static Bitmap arrowImg_;

	private int fontSize_;

	private Bitmap arrImg_;

	private Bitmap[] backgroundBitmap_;

	private ArrayList<LPSelectOption> allOptions_;

	private ArrayList<Component> childArrayListCopy_;

	private ArrayList<LPSelectOption> dropDownOptions_ = new ArrayList<LPSelectOption>();

	private String currentGroup_;

	private int currentMenu_;

	private final static int SELECT_FONT_SIZE_DEFAULT = 15;

	private static SelectScrollView sc_;

	private static int MARGIN_ARROW = 5;

	private final static int ITEM_MARGIN = 2;

	private final static int maxWidth_ = 250;

	static Dialog ad_;

	private final static String ATTRIBUTE_MULTIPLE = "multiple";

	public static int index = 0;

	private final int textBlank_ = 0;

	private String title = "";

	private int indStar_ = 0;

	int textColor_ = Color.BLACK;

	int textSize_ = 18;

	int index1 = 0;

	int index2 = 0;

	static final class SelectScrollView extends ScrollView {

		private final LinearLayout ll_;

		private final Paint paint_;

		private final int[] shadeColors_ = new int[] { Color.DKGRAY,
				Color.WHITE };
		private Shader shader_;

		private SelectScrollView(Context context) {
			super(context);
			ll_ = new LinearLayout(context);
			ll_.setOrientation(LinearLayout.VERTICAL);
			ll_.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			super.addView(ll_);
			paint_ = new Paint();
			paint_.setStyle(Paint.Style.FILL);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The gradient is built on the first draw from the height at that moment and is not
			// rebuilt if the view is resized later.
			if (shader_ == null) {
				shader_ = new LinearGradient(0, 0, 0, getHeight(),
						shadeColors_, null, Shader.TileMode.CLAMP);
				paint_.setShader(shader_);
			}
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint_);

			super.onDraw(canvas);
		}

		public void addView(View child) {
			ll_.addView(child);
		}

		private void cleanContents() {
			if (ll_ != null) {
				ll_.removeAllViews();
			}
		}

	}

	/**
	 * Static and volatile, so one flag pair is shared across all selects and threads: at most one
	 * chooser is treated as open at a time.
	 */
	public static volatile boolean ISPOPING;

	public static volatile boolean ISPOPING_1;

	@Override
	public void initRealView(Activity context, String imgDir) {
		// Must run before setContentText, mouldCssStyle and the touch handling, which all cast
		// realView_. If the image fails to load, the error is logged and no arrow is drawn.
		realView_ = new MyLPSelect(context);
		childrenList_ = new ArrayList<Component>(2);
		try {
			createImg(context);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	String context;

	PopupWindow pop = null;

	public void setContentText(String name, String value) {
		MyLPSelect ms = (MyLPSelect) realView_;
		// Null name or value is stored as "", and the name is what the view shows.
		setPropertyByName("value", value == null ? "" : value);
		setPropertyByName("text", name == null ? "" : name);
		ms.setText(name);
	}

	public void setclick(String str) {
		onClick(str);
	}

	public void setContentTextMy(String name, String value, String text1) {
		MyLPSelect ms = (MyLPSelect) realView_;
		setPropertyByName("value", value == null ? "" : value);
		setPropertyByName("text", name == null ? "" : name);
		// Same as setContentText, but the view shows text1 instead of the stored name.
		ms.setText(text1);
	}

	// 设置select默认值
	public void setSelectedOption(LPSelect select) {
		if (select.childrenList_ == null || select.childrenList_.size() <= 0)
			return;
		int num = select.childrenList_.size();
		LPSelectOption sOption = null;
		int selIndex = 0;
		// The first option flagged selected wins, e.g. [a, b(selected), c] shows b with
		// currentMenu_=1. Children that are not LPSelectOption are skipped here.
		for (int i = 0; i < num; i++) {
			Component c = select.childrenList_.get(i);
			if (c instanceof LPSelectOption) {
				LPSelectOption lso = (LPSelectOption) c;
				if (lso.isSelected_) {
					sOption = lso;
					selIndex = i;
					break;
				}
			}
		}

		if (sOption == null) {
			// With nothing selected, child 0 is shown with index 0; the cast assumes that child is
			// an LPSelectOption.
			sOption = (LPSelectOption) select.childrenList_.get(0);
		}
		select.setContentText(sOption.getContentText(), sOption
				.getPropertyByName("value").toString());
		select.attrValue_ = sOption.getPropertyByName("value");
		select.currentMenu_ = selIndex;
		select.invalidate();
		// A non-empty "associate" starts the cascade, which can recurse through setSelectedOption
		// on each associated select.
		if (select.getPropertyByName("associate") != null
				&& !"".equalsIgnoreCase(select.getPropertyByName(
						"associate"))) {
			resetOtherSelectOptions(select, sOption);
		}

	}

	// 重构activity中其他控件
	public void resetOtherSelectOptions(LPSelect select, LPSelectOption sOption) {
		String associate = select.getPropertyByName("associate");
		if (associate != null && !"".equalsIgnoreCase(associate)
				&& sOption != null) {
			// Names are split on commas without trimming, e.g. "city,district". Each LPSelect
			// found is filtered and then given its own default, which may cascade further.
			String[] associates = associate.split(",");
			for (int i = 0; i < associates.length; i++) {
				Component c = getElementByName(associates[i]);
				if (c != null && c instanceof LPSelect) {
					LPSelect select_ = (LPSelect) c;
					resetOptions(select_, sOption);
					setSelectedOption(select_);
				}
			}
		}

	}

	private void resetOptions(LPSelect select_, LPSelectOption sOption) {
		String key = sOption.getPropertyByName("key");
		// Keeps the options from the full copy whose "searchkey" equals this key ignoring case, so
		// key "SH" keeps searchkey "sh". With no key the options stay unchanged. If nothing
		// matches, the empty list makes setSelectedOption return early and the old text stays.
		if (key != null && !"".equalsIgnoreCase(key)) {
			int num = select_.childArrayListCopy_.size();
			ArrayList<Component> list = new ArrayList<Component>();
			for (int i = 0; i < num; i++) {
				Component c = select_.childArrayListCopy_.get(i);
				if (c instanceof LPSelectOption) {
					String searchkey = c.getPropertyByName("searchkey");
					if (key.equalsIgnoreCase(searchkey)) {
						list.add(c);
					}
				}
			}
			select_.childrenList_ = list;
		}

	}

	// Returns the last registered component whose name matches.
	private Component getElementByName(String associate) {
		// Entries in VWIDGETARRAY that are not Components are skipped.
		Component c = null;
		int num = Component.VWIDGETARRAY.size();
		for (int i = 0; i < num; i++) {
			Object tempelement = Component.VWIDGETARRAY.get(i);
			if (tempelement instanceof Component) {
				Component temp = (Component) tempelement;
				String tempName = temp.property_.get("name");
				if (tempName != null && associate.equals(tempName)) {
					c = temp;
				}
			}
		}
		return c;
	}

	public void setSelectedOption() {
		if (childrenList_ != null) {
			int num = childrenList_.size();
			// A selected option sets the display and stops the loop. Before that, an unselected
			// option fills in only while the text is empty, so with empty text [a, b(selected)]
			// shows a, then b, ending at currentMenu_=1. If text is already set and nothing is
			// selected, nothing changes.
			for (int i = 0; i < num; i++) {
				Component c = childrenList_.get(i);
				if (c instanceof LPSelectOption) {
					LPSelectOption lso = (LPSelectOption) c;
					if (lso.isSelected_) {
						setContentText(lso.getContentText(), lso
								.getPropertyByName("value").toString());
						attrValue_ = lso.getPropertyByName("value");
						currentMenu_ = i;
						break;
					} else {
						String tempText = getContentText();
						if (tempText == null || tempText.equals("")) {
							setContentText(lso.getContentText(), lso
									.getPropertyByName("value").toString());
							attrValue_ = lso.getPropertyByName("value");
							currentMenu_ = i;
						}
					}
				}
			}
		}
	}

	public void cleanOptionsInPopView() {
		// Removing the list from itself empties it.
		dropDownOptions_.removeAll(dropDownOptions_);
	}

	// 获得文本内容
	public String getContextText() {
		MyLPSelect ms = (MyLPSelect) realView_;
		return "";
	}

	public void releaseResource(Component top) {
		super.releaseResource(top);

	}

	String value;

	/**
	 * Second-level texts, one array per first-level option, in the same order as the first wheel;
	 * the wheel listener reads it after showMyPop returns.
	 */
	List<String[]> list;

	private void showMyPop(final Context context, Component[] c,
			final LPSelect select, int mcol) {
		// mcol 1 opens the dialog and mcol 2 the wheel popup; any other value shows nothing.
		if (mcol == 1) {
			int size = c.length;
			final String[] k = new String[size];
			for (int i = 0; i < size; i++) {
				k[i] = c[i].property_.get("text");
			}
			final LPPassengerDetialType pagetwoview = new LPPassengerDetialType(
					context, k, 5, select,
					null);
			pagetwoview
					.setOldBrother((MyLPSelect) realView_);// 传入
			LinearLayout g = new LinearLayout(context);
			g.addView(pagetwoview, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			Dialog dialog1;
			title = getPropertyByName("title");
			pagetwoview.setTitleText(title);
			// More than three entries use the "dialog" style at full screen; three or fewer use
			// "notice_dialog" sized to the screen width minus 20 and half the screen height.
			if (k.length > 3) {
				dialog1 = new Dialog(context, R.style.dialog);
			} else {
				dialog1 = new Dialog(context, R.style.notice_dialog);
			}
			dialog1.setCanceledOnTouchOutside(true);
			dialog1.setContentView(g);
			// The view gets the dialog so it can close it itself.
			pagetwoview.dialog = dialog1;
			Window w1 = dialog1.getWindow();
			w1.setGravity(Gravity.CENTER);
			if (k.length > 3) {
				w1.setLayout(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
			} else {
				w1.setLayout(UiUtils.screenWidth - 20, UiUtils.screenHeight / 2);
			}

			if (!dialog1.isShowing()) {
				dialog1.show();
			}
		} else if (mcol == 2) {
			int size = c.length;
			final String[] key = new String[size];
			List<String[]> listTemp = new ArrayList<String[]>();
			list = new ArrayList<String[]>();
			for (int i = 0; i < size; i++) {// 遍历第一个组件
				// The first wheel shows each option's "selecttext"; the second wheel shows the
				// "selecttext" of that option's own children.
				key[i] = c[i].getPropertyByName("selecttext");
				ArrayList<Component> childeList = c[i].childrenList_;
				// 第二级

				String[] k = new String[childeList.size()];
				for (int j = 0; j < childeList.size(); j++) {
					Component c2 = childeList.get(j);
					k[j] = c2.getPropertyByName("selecttext");
				}
				list.add(k);
			}
			View view2 = LayoutInflater.from(context).inflate(
					Utils.getResourcesId(getContext(), "yhb_wheel_two",
							"layout"), null);
			wheelview1 = (WheelView) view2.findViewById(Utils.getResourcesId(
					getContext(), "wheel_two", "id"));
			wheelview2 = (WheelView) view2.findViewById(Utils.getResourcesId(
					getContext(), "wheel_two_two", "id"));

			Button sure_two = (Button) view2.findViewById(Utils
					.getResourcesId(getContext(), "sure_two", "id"));
			Button cancle_two = (Button) view2.findViewById(Utils
					.getResourcesId(getContext(), "cancle_two", "id"));

			ArrayWheelAdapter<String> wheelviewadapter1_ = new ArrayWheelAdapter<String>(
					key);
			wheelview1.setAdapter(wheelviewadapter1_);
			// index1 and index2 persist from the previous opening. Both return to 0 when index1 no
			// longer fits, e.g. a saved 4 with only 3 options.
			if (index1 >= size) {
				index1 = 0;
				index2 = 0;
			}
			wheelview1.setCurrentItem(index1);

			ArrayWheelAdapter<String> wheelviewadapter2 = new ArrayWheelAdapter<String>(
					list.get(index1));
			wheelview2.setAdapter(wheelviewadapter2);
			wheelview2.setCurrentItem(index2);

			wheelview1.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					// Moving the first wheel refills the second from list and puts it back at 0.
					index1 = newValue;
					String[] k = list.get(index1);
					ArrayWheelAdapter<String> wheelviewadapter = new ArrayWheelAdapter<String>(
							k);
					wheelview2.setAdapter(wheelviewadapter);
					wheelview2.setCurrentItem(0);
				}

			});
			wheelview2.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					index2 = newValue;
				}
			});
			sure_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The displayed text comes from the chosen child's "showtext", the stored
					// value from its "value", and the "text" property from this select's "name".
					// The child's onclick runs only when pop is set, which it is by the time the
					// popup is shown.
					select.setCurrentMenu(index1);
					LPSelectOption clickOption = (LPSelectOption) select.childrenList_
							.get(index1);
					String hold = getPropertyByName("name");
					setContentTextMy(
							hold,
							clickOption.childrenList_.get(index2)
									.getPropertyByName("value"),
							clickOption.childrenList_.get(index2)
									.getPropertyByName("showtext"));
					if (pop != null) {
						pop.dismiss();

						Component children = clickOption.childrenList_
								.get(index2);
						children.onClick(children.property_.get("onclick"));
						ISPOPING = false;
					}
				}
			});

			cancle_two.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pop != null) {
						pop.dismiss();
						ISPOPING = false;
					}
				}
			});

			pop = new PopupWindow(view2,
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Clears ISPOPING on every dismissal, whether from the buttons, the key handler or the
			// popup itself.
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					ISPOPING = false;
				}
			});
			pop.setOutsideTouchable(false);
			pop.setTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			// Shown full width at the bottom of the window that holds this select.
			pop.showAtLocation(realView_, Gravity.BOTTOM, 0, 0);

		}
	}

	/**
	 * Kept as fields so the listener closures reach the wheels created by the latest showMyPop.
	 */
	WheelView wheelview1;

	WheelView wheelview2;

}
