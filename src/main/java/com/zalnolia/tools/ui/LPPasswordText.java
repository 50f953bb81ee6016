/*
 * A password field that hides the system soft keyboard and shows an LPKeyboardView popup at the
 * bottom of the screen instead. The popup appears when the field gains focus or a touch is
 * released. It uses the "num" layout when the parsed input constraint is 2 or 3, and "abc"
 * otherwise. The text is rebuilt from the popup's button list and copied into the "value" property
 * on each change. When the popup would cover the field, a scroll offset worked out on touch is
 * applied to an alert dialog window or to the widget named "body", then reversed on dismiss.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;
import java.util.Set;

public class LPPasswordText extends Component {

	public int mMax; // 最大长度
	/**
	 * Only set by the five-argument constructor.
	 */
	public int mMin;
	/**
	 * Codes produced by getConstraint and kept in mConstrain_; init treats 2 and 3 as numeric
	 * keyboards and all other codes as alphabetic.
	 */
	static final int InputType_TYPE_CLASS_TEXT = 0x00000000;
	static final int InputType_TYPE_TEXT_VARIATION_PASSWORD = 0x00000001;
	static final int InputType_TYPE_TEXT_VARIATION_VISIBLE_PASSWORD = 0x00000006;
	static final int InputType_TYPE_CLASS_NUMBER = 0x00000003;
	static final int InputType_TYPE_NUMBER_FLAG_DECIMAL = 0x00000002;
	static final int InputType_TYPE_NUMBER_ALPHABET = 0x00000007;
	static final int InputType_TYPE_CLASS_PHONE = 0x00000005;
	static final int InputType_TYPE_CLASS_DATETIME = 0x00000004;
	private int mConstrain_; // 输入法类型

	String attrName_, attrValue_;
	String isEncrypt_;
	boolean attrSave_;
	private LPKeyboardView keyboardView;
	private InputMethodManager imm;
	private Context mContext;
	
	private boolean isPasswordWidget_;
	
	public boolean getPasswordMark() {
		return isPasswordWidget_;
	}

	public void setPasswordMark(boolean isPasswordWidget_) {
		this.isPasswordWidget_ = isPasswordWidget_;
	}

	public int getInputType() { // 返回输入法类型
		return mConstrain_;
	}

	@Override
	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;
	}

	/**
	 * Set in onTouchEvent only when the keyboard would overlap the field, so otherwise it keeps
	 * the value from an earlier touch; shown as +offset, undone as -offset on dismiss.
	 */
	int scrollOffset = 0;

	@Override
	public void setEncrypt(String encrypt) {
		isEncrypt_ = encrypt;
	}
	
	@Override
	public String getContentText() {
		// Text comes from the keyboard's button list, not from the EditText buffer, and is ""
		// before init has created keyboardView.
		StringBuffer buf = new StringBuffer("");
		if (keyboardView != null) {
			for (LPKeyboardButton item : keyboardView.buttonlist) {
				buf.append(item.getText().toString());
			}
			return buf.toString();
		}
		return "";
	}

	@Override
	public void initRealView(Activity main, String localName) {
		// The constructor reads "maxleng", "hold" and "style" from the properties, so they must be
		// loaded before this call.
		realView_ = new MyLPPasswordText(main, localName);
		realView_.setPadding(Utils.getScaledValueX(5), 0, 0, 0);
		super.initRealView(main, localName);
	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		if (realView_ == null)
			return;
		MyLPPasswordText text = ((MyLPPasswordText) realView_);
		text.getPaint().setAntiAlias(true);
		String border = getPropertyByName("border");
		// Colour 0 is fully transparent, which removes the drawn border.
		if (border.equals("0")) {
			text.setBackgroundColor(0);
		}
	}

	/**
	 * 自定义密码框。
	 */
	public class MyLPPasswordText extends EditText implements
			Component.CompositedComponent {

		/**
		 * Takes length and input type directly, so no LengthFilter is installed on this path.
		 */
		public MyLPPasswordText(Context context, boolean vertical, int max,
				int min, int constrain) {

			super(context);
			mContext = context;
			mMax = max;
			mMin = min;
			mConstrain_ = constrain;

			imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0); // 覆盖原键盘
			
			init();

		}

		public MyLPPasswordText(Context context, String localName) {
			super(context);
			mContext = context;

			// A missing "maxleng" gives 0, which leaves the length unlimited.
			int Max = maxLeng();
			mMax = Max;
			if (Max > 0) {
				setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						Max) });
			}

			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
			imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0); // 覆盖原键盘

			this.setHint(getPropertyByName("hold"));

			String style = getPropertyByName("style");
			mConstrain_ = getConstraint(style);

			// init must come last because it reads mConstrain_ and mMax to pick and size the
			// keyboard.
			init();
		}

		@Override
		protected void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {

			imm.hideSoftInputFromWindow(this.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 不再使用系统默认键盘
			if (focused) {
				// 获得焦点的数字和密码输入框都使用自定义键盘输入
				if (!keyboardView.isShowing()) {
					keyboardView.showAtLocation(this, Gravity.BOTTOM, 0, 0); // 显示自定义键盘
					scrollParent(scrollOffset); //自动阻止键盘到最底部
					keyboardView
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									scrollParent(-scrollOffset); //键盘消失后滚动页面
								}
							});
				}
			} else {
				if (keyboardView.isShowing()) {
					keyboardView.dismiss();
				}
			}
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 键盘显示的时候，返回键消失键盘。
			if (keyCode == KeyEvent.KEYCODE_BACK && keyboardView.isShowing()) {
				keyboardView.dismiss();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			imm.hideSoftInputFromWindow(this.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 不再使用系统默认键盘
			int clickX, clickY, clickRawY;
			clickX = (int) event.getX();
			clickY = (int) event.getY();
			clickRawY = (int) event.getRawY();
			
			// For a touch inside the field, adjustY is the screen y of the field's bottom edge.
			// Example: height 60, clickY 20, rawY 500 give 540. With scroll 0, SCREENHEIGHT 800
			// and keyboard height 300, 800-540=260 is below 300, so scrollOffset =
			// |800-540-300-60| = 100.
			int adjustY = 0;
			if (clickY > 0 && clickY <= getHeight()) {
				adjustY = getHeight() - clickY + clickRawY;
			}
			
			int kh = keyboardView.getHeight();
			int sy = getScrollY();
			
			if((sy + SCREENHEIGHT - adjustY < kh)){
				scrollOffset = Math.abs(sy + SCREENHEIGHT - adjustY - kh - getHeight());
			}
			
			
			switch (event.getAction()) {
			// DOWN only takes focus and consumes the event, so the later UP is delivered here.
			case MotionEvent.ACTION_DOWN: // 请求获取焦点事件
				requestFocus();
				return true;
			case MotionEvent.ACTION_UP: // 显示及定位键盘事件
				if (!keyboardView.isShowing()) {
					keyboardView.showAtLocation(this, Gravity.BOTTOM, 0, 0); // 显示自定义键盘
					scrollParent(scrollOffset); //自动阻止键盘到最底部
					keyboardView
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									scrollParent(-scrollOffset); //键盘消失后滚动页面
								}
							});
				}
				// After showing the popup, false hands the release back to the caller.
				return false;
			}
			// A disabled field swallows all other actions.
			if (!isEnabled()) {
				return true;
			}
			return super.onTouchEvent(event);
		}

		private void init() {

			int keyboardStyle = Utils.getResourcesId(mContext, "keyboarddialog", "style");
			
			// Value 2 is the decimal code and 3 the number code.
			if(mConstrain_==2||mConstrain_==3)
				keyboardView = new LPKeyboardView(mContext, "num", LPPasswordText.this, mMax,
					keyboardStyle);
			else 
				keyboardView = new LPKeyboardView(mContext, "abc", LPPasswordText.this, mMax,
						keyboardStyle);
				
			LayoutInflater.from(mContext).inflate(Utils.getResourcesId(mContext, "keyboard", "layout"),
					null); // 加载自定义键盘视图
			// A non-focusable popup lets the EditText keep focus, so onKeyDown still sees the back
			// key.
			keyboardView.setOutsideTouchable(true);
			keyboardView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			keyboardView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			keyboardView.setFocusable(false);
		}

		@Override
		public Component composited() {
			return LPPasswordText.this;
		}

		@Override
		protected void onTextChanged(CharSequence text, int start,
				int lengthBefore, int lengthAfter) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
			// property_ may not exist yet when the first text change arrives.
			if(property_ == null) {
				property_ = new HashMap<String, String>();
			}
			property_.put("value", getContentText());
		}

	}

	/**
	 * Returns the hint text, or "" when there is no hint.
	 */
	public String getLabel() {
		String par = "";
		if (((TextView) realView_).getHint() != null) {
			par = ((TextView) realView_).getHint().toString();
			if (par == null || par.equals(""))
				par = "";
		}
		return par;
	}

	public int maxLeng() {
		int max = 0;
		if (property_ != null) {
			String s = property_.get("maxleng");
			// A non-numeric "maxleng" throws NumberFormatException out of the constructor.
			if (s != null)
				max = Integer.parseInt(s);
		}
		return max;
	}

	/**
	 * Only the first ";" splits the style. Example: "-wap-input-format:'N'; x" has the marker in
	 * the first part with 'N', so it returns 3. A lowercase 'n' returns 2, and the case-sensitive
	 * checks keep the two apart.
	 */
	private int getConstraint(Object constrain) {
		int i = 0;
		if (constrain != null) {
			String s = (String) constrain;
			int a = s.indexOf(";");
			if (a >= 0) {
				String s1 = s.substring(0, a).trim();
				String s2 = s.substring(a + 1).trim();
				if (s1.indexOf("-wap-input-format") != -1) {
					if (s1.indexOf("'n'") != -1)
						return InputType_TYPE_NUMBER_FLAG_DECIMAL;
					else if (s1.indexOf("'N'") != -1)
						return InputType_TYPE_CLASS_NUMBER;
					else if (s1.indexOf("'date'") != -1)
						return InputType_TYPE_CLASS_DATETIME;
					else if (s1.indexOf("'phone'") != -1)
						return InputType_TYPE_CLASS_PHONE;
				} else if (s2.indexOf("-wap-input-format") != -1) {
					// The second part is read only when the first lacks the input-format marker.
					if (s2.indexOf("'n'") != -1)
						return InputType_TYPE_NUMBER_FLAG_DECIMAL;
					else if (s2.indexOf("'N'") != -1)
						return InputType_TYPE_CLASS_NUMBER;
					else if (s2.indexOf("'date'") != -1)
						return InputType_TYPE_CLASS_DATETIME;
					else if (s2.indexOf("'phone'") != -1)
						return InputType_TYPE_CLASS_PHONE;
				}
			} else {
				if (s.indexOf("-wap-input-format") != -1) {
					if (s.indexOf("'n'") != -1)
						return InputType_TYPE_NUMBER_FLAG_DECIMAL;
					else if (s.indexOf("'N'") != -1)
						return InputType_TYPE_CLASS_NUMBER;
					else if (s.indexOf("'date'") != -1)
						return InputType_TYPE_CLASS_DATETIME;
					else if (s.indexOf("'phone'") != -1)
						return InputType_TYPE_CLASS_PHONE;
				}
			}
			// Reached when no input-format value matched. "'non-forbiddenCode'" gives 7, and
			// everything else leaves 0.
			if (s.indexOf("-wap-code-required") != -1) {
				if (s.indexOf("'non-forbiddenCode'") != -1) {
					i = InputType_TYPE_NUMBER_ALPHABET;
				}
			}
		}
		return i;
	}

	/**
	 * A positive offset lifts each alert dialog window by that amount, and a negative one
	 * recentres it at y=0. The first dialog that is showing is re-shown and ends the call, so
	 * "body" is scrolled only when no dialog is showing. Exceptions are printed, not thrown.
	 */
	public void scrollParent(int offset){
		try{
			if(DIALOGHASH != null && DIALOGHASH.size() > 0){
				Set<Object> set = DIALOGHASH.keySet();
				for(Object handle: set){
					Object obj = DIALOGHASH.get(handle);
					if(obj instanceof LPAlertDialog){
						LPAlertDialog dialog = (LPAlertDialog)obj;
						Window w = dialog.getWindow();
						WindowManager.LayoutParams wmlp = w.getAttributes();
						wmlp.gravity = Gravity.CENTER | Gravity.CENTER;
						if(offset < 0){
							wmlp.y = 0;
						}else{
							wmlp.y = -offset;
						}
						wmlp.x = 0;
						w.setAttributes(wmlp);
						if(dialog.isShowing()){
							dialog.show();
							return;
						}
					}
				}
			}
			
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Runs on the UI thread because scrollBy changes views; a negative offset
					// scrolls "body" back.
					int vwcount = VWIDGETARRAY.size();
					for (int i = 0; i < vwcount; i++) {
						Object obj = VWIDGETARRAY.get(i);
						if (obj instanceof Component) {
							Component vwidget = (Component) obj;
							String id = vwidget.property_.get("name");
							if (id != null) {
								if ("body".equals(id)) {
									if (vwidget != null) {
										vwidget.realView_.scrollBy(0, offset);
									}
								} else if ("llv".equals(id)) {
								}
							}
						}
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
