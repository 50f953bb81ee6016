/*
 * Hosts one app screen: it builds a view tree with a background image under a vertical screen
 * layout, which holds an upper area, a tab bar whose content layout carries the page, and a lower
 * area. It then appends parsed components to that content as rows. Ordinary components share an
 * LPRowPanel until an LPPanel or LPWrap ends the row. Hidden divs cached by appendInvisible are
 * built on demand by createLocalLayout, then swapped in by resetMiddlePanel, which keeps earlier
 * layouts on a stack. Static helpers walk view trees to find tables, date fields and checked
 * radios. Keyboard resizes reach an InputHandler that hides or shows the lower area, and dispose
 * or disposeInChangeChannel empty the caches. initScreenManager creates tabBar_ and vWidgetArray_,
 * so it must run before appendAtFixP, appendComponents or removeAll.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnolia.ceair.Component.SelfLayout;
import com.zalnolia.ceair.LPTabBar.ContentLayout;
import com.zalnolia.ceair.LPTable.Cell.CellLayout;
import com.zalnolia.ceair.WaitDialog.Task;
import com.umeng.analytics.MobclickAgent;
import com.zalnolia.tools.ui.ActivityManager;

import dalvik.system.VMRuntime;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Timer;
import java.util.Vector;

public class BaseView extends Activity {

	/**
	 * Indices into viewport_, together with TOP (0) declared below, so viewport_ needs at least
	 * six entries for adjustViewPort to use every direction.
	 */
	protected final static int BOTTOM = 1, HEIGHT = 2, VIEW_LEFT = 3,
			VIEW_RIGHT = 4, WIDTH = 5;

	public final static int X_MARGIN = 4, Y_MARGIN = 4,
			MENUBAR_LEFT_MARGIN = X_MARGIN, MENUBAR_TOP_MARGIN = 2,
			DEFAULT_VIEW_TOP_MARGIN = 5, ITEM_LEFT_MARGIN = 7,
			SCROLL_BAR_AREA_WIDTH = 7;

	static final int SCROLL_BAR_RIGHT_MARGIN = 2, SCROLL_BAR_WIDTH = 5,
			SCROLL_BAR_BACKGROUND = 0xc5c7c9, SCROLL_BAR_FOREGROUND = 0x808588;

	/**
	 * Evaluated once when the class is initialized: the content width less 7 + 2 + 7 + 8 = 24 px,
	 * so a 480 px content width gives 456.
	 */
	public final static int MAX_WIDTH = LPUtils.contentScreenWidth
			- ITEM_LEFT_MARGIN - SCROLL_BAR_RIGHT_MARGIN - ITEM_LEFT_MARGIN
			- 8;

	protected final static int TOP = 0, DRAW_MODE_MAP = 1;

	static final int OPTIONS_MENU = 1, OTHER_MENU = 2;

	public static final int BACK_MENU = 3, EXIT_MENU = 4, NO_MENU = 5;

	static final int ITEM_BACKGROUND_GREY = 0xd4d4d4, HL_TABBAR_COLOR = 0xff405f87;

	/**
	 * Color.TRANSPARENT is 0, so both subtractions leave opaque white.
	 */
	final static int BACKGROUND_COLOR = (Color.WHITE - Color.TRANSPARENT),
			FOREGROUND_COLOR = (Color.WHITE - Color.TRANSPARENT),
			DEFAULT_PAINT_SIZE = 20,
			HL_BACKGROUND_COLOR = 0xff2874dc, HL_FOREGROUND_COLOR = 0xffffffff;

	static final int HL_SEGMENTRADIO = 0xff003380, UN_SEGMENTRADIO = 0xff5e5f5e,
			HYPERLINK_UNDERLINE_COLOR = 0x808080;

	static final int FIRST_ITEM_TOP_MARGIN = 6, LAST_ITEM_BOTTOM_MARGIN = 2,
			ITEM_MARGIN = 2;

	static final int STATUS_BAR_COLOR = 0x8f8e88, COLOR_BUTTONTEXT = 0xff000000;

	/**
	 * The only message code that InputHandler acts on; arg1 carries KEYBOARD_UP or KEYBOARD_DOWN.
	 */
	private static final int MSG_RESIZE = 1;

	public ApplicationGlobalVariable app_;

	protected int rightMenuMode_;

	/**
	 * A Handler made in a field initializer binds to the looper of the thread that constructs the
	 * activity, so resize messages posted from the layout callback are handled on that thread.
	 */
	private InputHandler mHandler = new InputHandler();

	public ComponentListener listener_;

	/**
	 * Hidden div name mapped to its child components, filled by appendInvisible and read by
	 * createLocalLayout.
	 */
	protected HashMap<String, ArrayList<Component>> invisibleViews_;

	/**
	 * Hidden div name mapped to the div's CSS style, kept next to invisibleViews_ under the same
	 * keys.
	 */
	protected HashMap<String, CssStyle> invisibleStyles_;

	/**
	 * Cache of content layouts already built from hidden divs, keyed by div name, so each div is
	 * assembled only once until delContentStack clears it.
	 */
	protected HashMap<String, LinearLayout> invisibleLayout_;

	/**
	 * Content layouts replaced by resetMiddlePanel, most recent on top; created lazily on first
	 * push.
	 */
	protected Stack<View> stackContentLayout_;

	/**
	 * Every widget passed through appendAtFixP, in the order added.
	 */
	protected Vector vWidgetArray_;

	public boolean avoidRepeat;

	LPImageView lpiv;

	Vector vWidgetArrayTemp_;

	Vector formV_;

	FrameLayout frameLayout_;

	LPScreenLayout llScreen_;

	public LPTabBar tabBar_;

	ImageView ivBackground_;

	private View view_;

	LinearLayout llUp_, llDown_;

	MotionEvent motionevent_;

	protected int BackGroundColor_;

	int itemEndH_, itemStartH_;

	static LPSelect LPS;

	String attrSelect_;

	/**
	 * Values placed in Message.arg1 by the resize listener: a shrinking height means the soft
	 * keyboard came up.
	 */
	private final static int KEYBOARD_DOWN = 1, KEYBOARD_UP = 2;

	Menu mMenu_;

	Hashtable hashMenu_;

	protected HashMap<String, CssStyle> invisibleStylesTemp_;

	protected HashMap<String, ArrayList<Component>> invisibleViewsTemp_;

	protected boolean showTab_;

	String viewLPDateFieldTag_;

	boolean showVerticalScrollBar_;

	boolean showBackGround_;

	boolean isNeedTitleBar_;

	private int leftMenuMode_;

	LPTitlebar titleBar_;

	ArrayList cleanArrayList_ = new ArrayList();

	protected int totalItemWidth_; // the content item total width

	protected int totalItemHeight_; // the content item total height

	/**
	 * Indexed by TOP, BOTTOM, HEIGHT, VIEW_LEFT, VIEW_RIGHT and WIDTH; adjustViewPort keeps BOTTOM
	 * = TOP + HEIGHT and VIEW_RIGHT = VIEW_LEFT + WIDTH.
	 */
	protected int[] viewport_;

	private final static float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Static, so the texts set by one screen are seen, and cleared by dispose, for every BaseView
	 * instance.
	 */
	public static String rightMenuText_, leftMenuText_;

	static final int INTERVAL = 200;

	private int mYear_;

	private int mMonth_;

	private int mDay_;

	final int scrollUnit_ = 18;

	Dialog dlg;

	public Component partScreenWait_;

	public LPProgressDialog progressdialog_;

	public static LPMid mid_;

	boolean enableSelect_;

	static String detailTitleText;

	LPRadio disableRadio_, enableRadio_, radioDate1_, radioDate2_, movieDeatil_;
	boolean isInCeAirCjrLxrDiv_;
	String hiddenCJR, hiddenLXR, hiddenMAIL;
	String fromMail_;
	String myShareContent = "";
	boolean coverExist = false;
	boolean noBack_ = false;
	LPTextField labelTextField_, numberTextField_, certificateNumber_,
			determiningNumber_, tempTextField_, phoneNumber_,
			inputBalanceAble_, inputBalance_, inputAccountBank_,
			inputAccountName_, defineTextField_;

	String userBankCardId = "";
	String userBankCardNo = "";

	String digitialNumber_;

	String requestParams_;

	int currentItem_;

	LPLabel messageLabel_;

	LPLabel countLabel_;

	Timer countTimer_;

	LPSelect certificateType_, bankSelect_;

	LPLabel accountType_;

	LPTextField inputSelect_;

	int idGroup_, idItem_;

	LPLabel cnLabel_;

	boolean isNeedScrollBar_ = true;

	int blackView_ = 0;

	String backURL_ = null;

	static boolean isNotLocked;

	LpflightCar lpfc;
	/**
	 * 推荐旅游线路
	 */
	LpLinedetail lpld;

	/**
	 * 录入联系人信息页面
	 */
	LPPassengerContactEditNew lppc2;

	LPOutletsInquiresExpandlist lpoie;

	LPTaxiView lptv;

	/**
	 * 选择座位
	 */
	LPCheckInChooseSeat lpcheckinchooseseat;

	/**
	 * 天气搜索结果列表
	 */
	LPWeatherSearchResultList lpwsrl;

	/**
	 * 今日天气
	 */
	LpFlightWheather lpfw;

	LpGuideLine lpgl;

	LPFlightList lpfl;
	LPFlightDynamicDetail lpfdd;
	LPServiceInfo lpsi;
	LPQuickPayment lpqp;

	LPLuckyDraw lpld_;

	LPPrizepec lpp;

	LpCallPhone lpcp_;

	lPVerticalScrollText lpvst;

	static long beginTime_;

	LPVerificationCodeButton lpvcb;

	public PayResultReceiver payPayReceiver;

	/** 机场天气 **/
	LPAirportWeatherViewer lpawv;

	LPTabBar.ContentLayout jpcx_;

	private View getOldBrother() {
		return view_;
	}

	public void setOldBrother(View view) {
		view_ = view;
	}

	int needback_ = 0;

	/**
	 * Registers this activity with the application object, records today's date in mYear_, mMonth_
	 * and mDay_, and starts the service before any layout is built.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app_ = (ApplicationGlobalVariable) this.getApplication();
		app_.setBaseView(this);
		app_.setActivityManager(ActivityManager.getActivityManager());
		hashMenu_ = new Hashtable<String, Hashtable<String, Object>>();
		Calendar c = Calendar.getInstance();
		mYear_ = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so mMonth_ holds 0 for January.
		mMonth_ = c.get(Calendar.MONTH);
		mDay_ = c.get(Calendar.DAY_OF_MONTH);
		Intent intent = new Intent();
		intent.setAction("com.zalnolia.ceair.EmptyService");
		// Kept to this app: Android 5+ refuses an implicit service intent.
		intent.setPackage(getPackageName());
		startService(intent);

		// Leaves the soft keyboard state to the platform, then sets the heap utilization target to
		// 0.75.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		/**
		 * 启用低占比的GC
		 */
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics agent can time each screen visit.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Shows the given view in a dialog pinned to the bottom edge, with full width (-1) and
	 * wrap-content height (-2). The dialog is stored in LPSelect.LPSelectView.LPSV.ad_ even when
	 * the activity is finishing and nothing is shown.
	 */
	protected void onCreateSelectDialog(BaseView bv, View ll) {
		dlg = new Dialog(this, R.style.dialog);
		dlg.setContentView(ll);
		dlg.setCancelable(true);
		Window mWindow = dlg.getWindow();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		mWindow.setLayout(-1, -2);

		if (!isFinishing()) {
			dlg.show();
		}
		LPSelect.LPSelectView.LPSV.ad_ = dlg;
	}

	/**
	 * When isNoCancel is true the back key does nothing, but it is still consumed, so the dialog
	 * stays up; otherwise back dismisses the dialog and cancels mid_.hm_.
	 */
	protected void onCreateProgressDialog(BaseView bv, Task task,
			String content, final boolean isNoCancel) {
		progressdialog_ = new LPProgressDialog(this, R.style.dialog, task,
				content);
		Window mWindow = progressdialog_.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.x = 0; // 居中
		// Vertical offset of a third of the screen height minus 15 px, e.g. 800 px gives 251.
		lp.y = LPUtils.screenHeight_ / 3 - 15;
		mWindow.setWindowAnimations(android.R.style.Animation_Dialog);

		mWindow.setLayout(-2, -2);
		if (!bv.isFinishing()) {
			progressdialog_.show();
		}
		progressdialog_.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					android.view.KeyEvent event) {
				boolean result = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (!isNoCancel) {
						progressdialog_.dismiss();
						mid_.hm_.cancel();
					}
					result = true;
					break;

				default:
					break;
				}
				return result;
			}
		});
	}

	/**
	 * This form is always cancellable by the back key, and the key listener is attached only when
	 * the dialog is actually shown.
	 */
	protected void onCreateProgressDialog(BaseView bv, Task task, String content) {
		progressdialog_ = new LPProgressDialog(this, R.style.dialog, task,
				content);
		Window mWindow = progressdialog_.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.x = 0; // 居中
		lp.y = LPUtils.screenHeight_ / 3 - 15;
		mWindow.setWindowAnimations(android.R.style.Animation_Dialog);

		mWindow.setLayout(-2, -2);
		if (!bv.isFinishing()) {
			if (progressdialog_ != null) {
				LPProgressDialog dialog = progressdialog_; // a task's thread may clear the field (cancelProgressBar)
				dialog.show();
				dialog.setOnKeyListener(new Dialog.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode,
							android.view.KeyEvent event) {
						boolean result = false;
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							// The field is checked again at key time because it may have been
							// cleared or the dialog already dismissed; the back key is consumed
							// either way.
							if (progressdialog_ != null
									&& progressdialog_.isShowing()) {
								progressdialog_.dismiss();
								mid_.hm_.cancel();
							}
							result = true;
							break;

						default:
							break;
						}
						return result;
					}
				});
			}
		}
	}

	protected void onCreateAirportDateDialog(String userSelectDate,
			View anchor, String link, String valueTemp, int id) {

		// The calendar is told which view opened it and receives its own dialog through dl_; the
		// dialog fills the whole window (-1, -1) from the top.
		LPCalendarMain lpc = new LPCalendarMain(this, userSelectDate, link,
				valueTemp, id);
		lpc.setOldBrother(anchor);
		LinearLayout ll = new LinearLayout(this);
		ll.addView(lpc);

		Dialog dl = new Dialog(this, R.style.dialog);
		dl.setContentView(ll);
		lpc.dl_ = dl;
		Window mWindow = dl.getWindow();
		mWindow.setGravity(Gravity.TOP | Gravity.FILL);
		mWindow.setLayout(-1, -1);
		if (!isFinishing()) {
			dl.show();
		}

	}

	/**
	 * 弹出登录窗口
	 */
	protected void onCreateLoginDialog() {
		// Builds and shows a full-window dialog in the dialog style; it is not kept in any field.
		Dialog dl = new Dialog(this, R.style.dialog);
		Window mWindow = dl.getWindow();
		mWindow.setGravity(Gravity.TOP | Gravity.FILL);
		mWindow.setLayout(-1, -1);
		if (!isFinishing()) {
			dl.show();
		}
	}

	/**
	 * Finds the shown LPDateField whose tag equals viewLPDateFieldTag_ and moves the date picker
	 * to its text, read as yyyyMMdd: four year digits, two month digits, then the day. The month
	 * is reduced by one for DatePickerDialog, so month text "03" becomes 2. The dialog is cast to
	 * DatePickerDialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		ArrayList<View> cmps = new ArrayList<View>();
		View view;
		if (tabBar_ != null) {
			traversingComponents(tabBar_.getContentLayout(), cmps);
			for (Iterator iterator = cmps.iterator(); iterator.hasNext();) {
				view = (View) iterator.next();
				if (view instanceof LPDateField) {
					if (view.isShown()) {
						if (view.getTag() == null) {
							continue;
						}
						if (viewLPDateFieldTag_ == null) {
							continue;
						}
						if (viewLPDateFieldTag_.equals(view.getTag().toString())) {
							LPDateField lpf = (LPDateField) view;
							String text = lpf.getContentText();
							String mYear = text.substring(0, 4);
							String mMonth = text.substring(4, 6);
							String mDay = text.substring(6);

							((DatePickerDialog) dialog).updateDate(
									Integer.parseInt(mYear),
									Integer.parseInt(mMonth) - 1,
									Integer.parseInt(mDay));
							break;
						}
					}
				}

			}
		}

	}

	/**
	 * Same search as onPrepareDialog but returns the field, or null when none is shown with a
	 * matching tag. tabBar_ and viewLPDateFieldTag_ must be non-null here.
	 */
	protected LPDateField getLPDateField() {
		LPDateField lpf = null;
		View view = null;
		ArrayList<View> cmps = new ArrayList<View>();
		traversingComponents(tabBar_.getContentLayout(), cmps);
		for (Iterator iterator = cmps.iterator(); iterator.hasNext();) {
			view = (View) iterator.next();
			if (view instanceof LPDateField) {
				if (view.isShown()) {
					if (view.getTag() == null) {
						continue;
					}
					if (viewLPDateFieldTag_.equals(view.getTag().toString())) {
						lpf = (LPDateField) view;
						break;
					}
				}
			}
		}
		return lpf;
	}

	/**
	 * Content width less the 7 px item margin and, when the scroll bar shows, 6 px more: 480 gives
	 * 473, or 467 with the bar.
	 */
	protected int preferredItemTextWidth() {
		return LPUtils.contentScreenWidth - ITEM_LEFT_MARGIN
				- ((showVerticalScrollBar_) ? 6 : 0);
	}

	int append(View c) {
		return -1;
	}

	/**
	 * Moulds the widget, then places it in tabBar_'s content in one of four modes. The first two
	 * modes are chosen by the static elevator and calendar update flags and replace the child
	 * whose name matches. The third inserts at LPTable.isUpdateTable_. The fourth appends. A
	 * widget that is not a Component makes the cast throw, which is caught and printed, and
	 * placement still goes ahead.
	 */
	void appendAtFixP(View widget) {

		try {
			((Component) widget).mould();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		// The elevator flag is cleared only after the loop, while the calendar branch below clears
		// its flag first; each flag covers a single append.
		if (LPElevator.isUpdateDiv_) {
			int childCount = tabBar_.getContentChildCount();
			boolean replaced = false;
			String nameTemp1 = "";
			// The name to match comes from an LpLinearLayout's name_ or an LPTable's attrName_. A
			// null name matches no child, so the widget is appended at the end.
			String nameTemp2 = "";
			if (widget instanceof LpLinearLayout) {
				nameTemp1 = ((LpLinearLayout) widget).name_;
			} else if (widget instanceof LPTable) {
				nameTemp1 = ((LPTable) widget).attrName_;
			}
			for (int i = 0; i < childCount; i++) {
				View v = tabBar_.getContentChild(i);
				if (v != null) {
					if (v instanceof LpLinearLayout) {
						LpLinearLayout lpll = (LpLinearLayout) v;
						if (lpll.name_ == null) {
							continue;
						}
						nameTemp2 = lpll.name_;
					} else if (v instanceof LPTable) {
						LPTable lpt = (LPTable) v;
						if (lpt.attrName_ == null) {
							continue;
						}
						nameTemp2 = lpt.attrName_;
					} else if (v instanceof LPLinearLayoutView) {
						LPLinearLayoutView lpllTemp = (LPLinearLayoutView) v;
						View viewTemp = lpllTemp.getChildAt(0);
						if (viewTemp instanceof LPTable) {
							LPTable lpt = (LPTable) viewTemp;
							if (lpt.attrName_ == null) {
								continue;
							}
							nameTemp2 = lpt.attrName_;
						}
					}
					// A match removes the child at i. The widget, or a table's LPView when it
					// has one, is put back at the same index.
					if (nameTemp2.equals(nameTemp1)) {
						// Date-related controls across the page are reset before the old child is
						// swapped out.
						changeDate();
						tabBar_.removeContentChild(i);
						if (widget instanceof LPTable) {
							LPTable table = (LPTable) widget;
							if (table.getLPView() != null) {
								tabBar_.addContentChild(table.getLPView(), i);
							} else {
								tabBar_.addContentChild(widget, i);
							}
						} else {
							tabBar_.addContentChild(widget, i);
						}
						replaced = true;
						break;
					}
				}
			}
			if (!replaced) {
				tabBar_.addContentChild(widget);
			}
			LPElevator.isUpdateDiv_ = false;
		} else if (LPCalendarView.isCalendarUpdateDiv_) {
			LPCalendarView.isCalendarUpdateDiv_ = false;
			int childCount = tabBar_.getContentChildCount();
			boolean replaced = false;
			String nameTemp1 = "";
			String nameTemp2 = "";
			if (widget instanceof LpLinearLayout) {
				nameTemp1 = ((LpLinearLayout) widget).name_;
			} else if (widget instanceof LPTable) {
				nameTemp1 = ((LPTable) widget).attrName_;
			}
			for (int i = 0; i < childCount; i++) {
				View v = tabBar_.getContentChild(i);
				if (v != null) {
					if (v instanceof LpLinearLayout) {
						LpLinearLayout lpll = (LpLinearLayout) v;
						if (lpll.name_ == null) {
							continue;
						}
						nameTemp2 = lpll.name_;
					} else if (v instanceof LPTable) {
						LPTable lpt = (LPTable) v;
						if (lpt.attrName_ == null) {
							continue;
						}
						nameTemp2 = lpt.attrName_;
					} else if (v instanceof LPLinearLayoutView) {
						LPLinearLayoutView lpllTemp = (LPLinearLayoutView) v;
						View viewTemp = lpllTemp.getChildAt(0);
						if (viewTemp instanceof LPTable) {
							LPTable lpt = (LPTable) viewTemp;
							if (lpt.attrName_ == null) {
								continue;
							}
							nameTemp2 = lpt.attrName_;
						}
					}
					if (nameTemp2.equals(nameTemp1)) {
						changeDate();
						tabBar_.removeContentChild(i);
						if (widget instanceof LPTable) {
							LPTable table = (LPTable) widget;
							if (table.getLPView() != null) {
								tabBar_.addContentChild(table.getLPView(), i);
							} else {
								tabBar_.addContentChild(widget, i);
							}
						} else {
							tabBar_.addContentChild(widget, i);
						}
						replaced = true;
						break;
					}
				}
			}
			if (!replaced) {
				tabBar_.addContentChild(widget);
			}
		} else if (LPTable.isUpdateTable_ != -1) {
			tabBar_.addContentChild(widget, LPTable.isUpdateTable_);
		} else {
			tabBar_.addContentChild(widget);
		}

		// Recorded whichever placement branch ran, even if mould threw.
		vWidgetArray_.add(widget);
	}

	/***
	 * 重置页面中的日期相关控件
	 */
	private void changeDate() {
		// Resets every date-related control under the current content layout.
		changeDateViewsStepByStep(tabBar_.getContentLayout());
	}

	/**
	 * Depth-first over the tree: ViewGroups are only descended into, so the type checks below
	 * apply to leaf views. Radios whose sortKey_ is "sortprice" in any case are checked, date
	 * fields get LPDateView's YEAR, MONTH and DAY, and the elevator's static value goes back to
	 * VALUETEMP. Every LPRadio reached needs a non-null sortKey_.
	 */
	public void changeDateViewsStepByStep(View v) {
		if (v != null) {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				int size = vg.getChildCount();
				for (int i = 0; i < size; i++) {
					changeDateViewsStepByStep(vg.getChildAt(i));
				}
			} else if (v instanceof LPRadio) {
				LPRadio radio = (LPRadio) v;
				if (radio.sortKey_.toLowerCase().equals("sortprice")) {
					radio.setCheckedManually(true);
				}

			} else if (v instanceof LPDateField) {
				LPDateField lpdf = (LPDateField) v;
				lpdf.setContentText(LPDateView.YEAR, LPDateView.MONTH,
						LPDateView.DAY);
			} else if (v instanceof LPElevatorView) {
				LPElevatorView.value_ = LPElevatorView.VALUETEMP;
				LPElevatorView.dateValue_ = LPElevatorView.value_;
			}
		}
	}

	/**
	 * Returns the first form in formV_ whose isInFormAction accepts the component, or null when
	 * there are no forms, the component is null or no form claims it.
	 */
	FormAction getFormByComponent(View component) {
		if (formV_ == null || component == null) {
			return null;
		}
		FormAction f;
		for (int i = 0; i < formV_.size(); i++) {
			f = (FormAction) formV_.elementAt(i);
			if (f.isInFormAction(component)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * requestWindowFeature must run before setContentView; initScreenManager calls this last, and
	 * show sets the content view afterwards.
	 */
	void hideSystemBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 初始化基本容器
	 * 
	 * @param activity
	 */
	void initScreenManager(Activity activity) {

		/**
		 * 唯一背景,
		 */

		frameLayout_ = new FrameLayout(activity);

		// The frame holds ivBackground_ first and llScreen_ second (see addBackground), so the
		// background image is drawn beneath the page.
		frameLayout_.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		ivBackground_ = new ImageView(activity);

		ivBackground_.setScaleType(ScaleType.CENTER);

		/**
		 * 主容器
		 */
		llScreen_ = new LPScreenLayout(activity);

		// A height that shrinks is reported as KEYBOARD_UP and any other change as KEYBOARD_DOWN.
		// For example, 800 to 450 is up and 450 to 800 is down; a width-only change with equal
		// heights also counts as down.
		llScreen_.setOnResizeListener(new LPScreenLayout.OnResizeListener() {
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = KEYBOARD_DOWN;
				if (h < oldh) {
					change = KEYBOARD_UP;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});

		/**
		 * 主框架组建容器
		 */

		llUp_ = new LinearLayout(activity);

		tabBar_ = new LPTabBar(activity);

		llDown_ = new LinearLayout(activity);

		llScreen_.setOrientation(LinearLayout.VERTICAL);

		llUp_.setOrientation(LinearLayout.VERTICAL);

		tabBar_.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f));

		tabBar_.setOrientation(LinearLayout.VERTICAL);

		llDown_.setOrientation(LinearLayout.VERTICAL);

		initActionList(activity);

		addBackground(activity);

		hideSystemBar(activity);
	}

	/**
	 * 初始化控件列表
	 * 
	 * @param activity
	 */
	private void initActionList(Activity activity) {
		// Each call starts a fresh vector, so widgets recorded by appendAtFixP before a re-init
		// are dropped.
		vWidgetArray_ = null;
		vWidgetArray_ = new Vector();

	}

	private void addBackground(Activity activity) {
		frameLayout_.addView(ivBackground_);
		frameLayout_.addView(llScreen_);
	}

	/**
	 * Runs on the UI thread and rebuilds llScreen_ as llUp_, tabBar_ and llDown_ in that order.
	 * InputHandler relies on llDown_ being child 2. The frame becomes the content view only if the
	 * activity was not already finishing when show was called.
	 */
	void show(final Activity activity) {

		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {

					if (llScreen_ != null && tabBar_ != null) {

						llScreen_.removeAllViews();
						llScreen_.setGravity(Gravity.CENTER);
						llScreen_.addView(llUp_);

						tabBar_.setGravity(Gravity.CENTER);
						llScreen_.addView(tabBar_);
						llScreen_.addView(llDown_);
					}

					if (activity != null && frameLayout_ != null) {
						activity.setContentView(frameLayout_);
					}
				}
			});
		}
	}

	void setComponentLister(ComponentListener listener) {
		this.listener_ = listener;
	}

	/**
	 * Matches only forms that are both named name and marked hidden; a null name finds nothing.
	 */
	FormAction getHiddenFormByName(String name) {
		if (formV_ == null) {
			return null;
		}
		FormAction fa;
		for (int i = 0; i < formV_.size(); i++) {
			fa = (FormAction) formV_.elementAt(i);
			if (name != null) {
				if (name.equals(fa.name_) && fa.isHidden_) {
					return fa;
				}
			}
		}
		return null;
	}

	/**
	 * 添加标题栏
	 * 
	 * @param bitmap
	 */
	void addTitleBar(Bitmap bitmap, boolean isCustomTitle) {
		// The title bar is created once and then added to the upper area.
		if (titleBar_ == null) {
			titleBar_ = new LPTitlebar(this);
		}
		llUp_.addView(titleBar_);
	}

	/**
	 * 记录tabBar的顶部位置
	 */
	void removeTabBar() {
		// Only records the tab bar's current top in itemStartH_; no view is removed.
		if (tabBar_ != null) {
			itemStartH_ = tabBar_.getTop();
		}
	}

	void addForm(FormAction fa) {
		if (formV_ == null) {
			formV_ = new Vector<FormAction>();
		}
		formV_.addElement(fa);
	}

	/**
	 * Six lines of small text plus 4 px: a scaled text size of 20 gives 124.
	 */
	final int preferredImageHeight() {
		Paint paint = new Paint();
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		paint.setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));

		return (int) (paint.getTextSize() * 6 + 4);
	}

	/**
	 * Three quarters of the content width with integer division, e.g. 480 gives 360.
	 */
	final int preferredImageWidth() {
		return LPUtils.contentScreenWidth * 3 / 4;
	}

	/**
	 * Returns the checked radio in temp's group. The search covers the content layout's direct
	 * children, the cells of direct child tables and the children of direct SegmentLinearLayouts,
	 * whose children must all be LPRadio. Radios nested deeper are not seen, and a null group name
	 * never matches.
	 */
	LPRadio getSelectRadio(BaseView parent, LPRadio temp) {
		String groupName = temp.groupName_;
		int sz = tabBar_.getContentChildCount();
		for (int i = 0; i < sz; ++i) {
			View c = tabBar_.getContentChild(i);
			if (c instanceof LPRadio) {
				LPRadio tbrd = (LPRadio) c;
				if (tbrd.groupName_ != null && tbrd.groupName_.equals(groupName)
						&& tbrd.isChecked()) {
					return tbrd;
				}
			} else if (c instanceof LPTable) {
				LPTable lptb = (LPTable) c;
				for (int j = 0; j < lptb.cells_.size(); ++j) {
					LPTable.Cell cell = lptb.cells_.elementAt(j);
					for (int k = 0; k < cell.size(); ++k) {
						View tbcmp = cell.elementAt(k);
						if (tbcmp instanceof LPRadio) {
							LPRadio tbrd = (LPRadio) tbcmp;
							if (tbrd.groupName_ != null
									&& tbrd.groupName_.equals(groupName)
									&& tbrd.isChecked()) {
								return tbrd;
							}
						}
					}
				}
			} else if (c instanceof SegmentLinearLayout) {
				SegmentLinearLayout sll = (SegmentLinearLayout) c;
				int size = sll.getChildCount();
				LPRadio lpr;
				for (int j = 0; j < size; j++) {
					lpr = (LPRadio) sll.getChildAt(j);
					if (lpr.groupName_ != null
							&& lpr.groupName_.equals(groupName)
							&& lpr.isChecked()) {
						return lpr;
					}
				}

			}
		}
		return null;
	}

	public static int getBottomMenuBarButtonHeight() {
		return 20;
	}

	/**
	 * OPTIONS_MENU shows the menu string, OTHER_MENU shows text, and any other mode clears the
	 * static label.
	 */
	final void setRightMenuMode(int mode, String text) {
		rightMenuMode_ = mode;
		if (rightMenuMode_ == OPTIONS_MENU) {
			rightMenuText_ = this.getString(R.string.menu);
		} else if (rightMenuMode_ == OTHER_MENU) {
			rightMenuText_ = text;
		} else {
			rightMenuText_ = null;
		}
	}

	final void setLeftMenuMode(int mode) {
		leftMenuMode_ = mode;
		if (leftMenuMode_ == BACK_MENU) {
			leftMenuText_ = this.getString(R.string.menuback);
		} else if (leftMenuMode_ == EXIT_MENU) {
			leftMenuText_ = this.getString(R.string.menuExit);
		} else {
			leftMenuText_ = null;
		}
	}

	/**
	 * A touch counts when it falls in the bottom 24 px, e.g. y > 776 on an 800 px screen. Near the
	 * left edge, within rightMenuText_'s bold width plus 4, it fires keyActionSoftKey unless the
	 * mode is OPTIONS_MENU or NO_MENU. Near the right edge it fires keyBackPressed unless a
	 * partial wait is showing. Both menu texts must be non-null for measureText, and any touch in
	 * the band returns true.
	 */
	private boolean isInStatusBar(final int x, final int y) {
		final int h = 24;
		if (y > LPUtils.screenHeight_ - h) {
			Paint paint = new Paint();
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			final int lengthRightMenu = (int) paint
					.measureText(BaseView.rightMenuText_);
			final int lengthLeftMenu = (int) paint
					.measureText(BaseView.leftMenuText_);
			if (x <= lengthRightMenu + 4) {
				if (rightMenuMode_ == OPTIONS_MENU
						|| rightMenuMode_ == NO_MENU) {

				} else {
					keyActionSoftKey();
				}
			} else if (x >= LPUtils.contentScreenWidth - (lengthLeftMenu + 4)) {
				if (partScreenWait_ == null) {
					keyBackPressed();
				}
			}
			return true;
		}
		return false;
	}

	void keyBackPressed() {
	}

	void keyActionSoftKey() {
	}

	/**
	 * The label is dropped only when a timer existed; a later countdown needs a new timer and
	 * label.
	 */
	void removeCountLabel() {
		if (countTimer_ != null) {
			countTimer_.cancel();
			countTimer_ = null;
			countLabel_ = null;
		}

	}

	void removeAll() {
		// Empties the page content and turns off sliding on the tab bar's scroll view.
		tabBar_.removeAllContentChild();
		tabBar_.scrollDown_.setCanSlide(false);
	}

	void populateImpl() {
	}

	void dealWithLink(String link, BaseView bv) {
		try {
			// Any failure while opening the link is logged and shown to the user as an alert with
			// the exception text.
			mid_.dialWeb(link, bv);
		} catch (Exception e) {
			LPUtils.printException(e);
			mid_.alert(bv, e.toString(), false);
		}
	}

	protected Dialog onCreateDialog() {
		return null;
	}

	/**
	 * Scrolls the viewport just enough to include pos, keeping its height or width fixed. With TOP
	 * 100 and HEIGHT 300 (BOTTOM 400), DPAD_DOWN to pos 450 gives BOTTOM 450 and TOP 150. A pos of
	 * 0 or less and a pos already inside are ignored; only a change redraws.
	 */
	void adjustViewPort(int keyCode, int pos) {
		boolean isAdjust = false;
		if (pos > 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (pos < viewport_[TOP]) {
					viewport_[TOP] = pos;
					viewport_[BOTTOM] = viewport_[TOP] + viewport_[HEIGHT];
					isAdjust = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (pos > viewport_[BOTTOM]) {
					viewport_[BOTTOM] = pos;
					viewport_[TOP] = viewport_[BOTTOM] - viewport_[HEIGHT];
					isAdjust = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (pos < viewport_[VIEW_LEFT]) {
					viewport_[VIEW_LEFT] = pos;
					viewport_[VIEW_RIGHT] = viewport_[VIEW_LEFT]
							+ viewport_[WIDTH];
					isAdjust = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (pos > viewport_[VIEW_RIGHT]) {
					viewport_[VIEW_RIGHT] = pos;
					viewport_[VIEW_LEFT] = viewport_[VIEW_RIGHT]
							- viewport_[WIDTH];
					isAdjust = true;
				}
				break;
			default:
				break;
			}
			if (isAdjust) {
				llScreen_.invalidate();
			}
		}
	}

	/**
	 * Swaps the stored width and height without a temporary when they disagree with the new
	 * orientation: height 800 and width 480 become 1280 and 800, then 480 and 800.
	 * screenViewWidth_ is then ((width - 50) - 10) / 2, so a width of 480 gives 210.
	 */
	void changeScreenWidthHeight(int roientation) {
		LPUtils.printOutToConsole("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!roientation = "
				+ roientation);
		if (roientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (LPUtils.screenHeight_ > LPUtils.screenWidth_) {
				LPUtils.screenHeight_ = LPUtils.screenHeight_
						+ LPUtils.screenWidth_;
				LPUtils.screenWidth_ = LPUtils.screenHeight_
						- LPUtils.screenWidth_;
				LPUtils.screenHeight_ = LPUtils.screenHeight_
						- LPUtils.screenWidth_;

			}
		} else if (roientation == Configuration.ORIENTATION_PORTRAIT) {
			if (LPUtils.screenHeight_ < LPUtils.screenWidth_) {
				LPUtils.screenHeight_ = LPUtils.screenHeight_
						+ LPUtils.screenWidth_;
				LPUtils.screenWidth_ = LPUtils.screenHeight_
						- LPUtils.screenWidth_;
				LPUtils.screenHeight_ = LPUtils.screenHeight_
						- LPUtils.screenWidth_;

			}
		}
		LPUtils.screenViewWidth_ = LPUtils.screenWidth_ - 40 - 10;
		LPUtils.screenViewWidth_ = (LPUtils.screenViewWidth_ - 10) / 2;
	}

	void stopTicker() {

		// Pauses the shared ticker instance if one exists.
		if (StringTicker.instance_ != null) {
			StringTicker.instance_.pauseTicker();
		}

	}

	/***
	 * 缓存隐藏的表单组件
	 * 
	 * @param div
	 */

	public void appendInvisible(LpLinearLayout div) {

		// Caches a div's children and style under its name for createLocalLayout; a div with no
		// children is not stored. A child that throws is skipped. Storing under an existing name
		// replaces the earlier entry, and name_ must be non-null for the "zhifudiv" check.
		if (div == null) {
			return;
		}
		if (invisibleViews_ == null) {
			invisibleViews_ = new HashMap<String, ArrayList<Component>>();
		}
		if (invisibleStyles_ == null) {
			invisibleStyles_ = new HashMap<String, CssStyle>();
		}
		int size = div.childrenAmount();
		if (size > 0) {

			ArrayList<Component> views = new ArrayList<Component>();

			for (int i = 0; i < size; i++) {
				try {
					views.add(div.child(i));
				} catch (Exception e) {
				}
			}
			if (div.name_.contains("zhifudiv")) {
				AtomParser.ISCONTAINZHIFUDIV = true;
			}
			invisibleViews_.put(div.name_, views);
			invisibleStyles_.put(div.name_, div.cssStyle_);
		}

	}

	/**
	 * 替换中间的内容布局
	 * 
	 * @param neoLayout
	 *            新插入的元素
	 * @param pushCurrentLayout
	 *            为true则将当前布局压栈
	 */
	final void resetMiddlePanel(View neoLayout, boolean pushCurrentLayout) {
		// Installs neoLayout, which must be a ContentLayout, as the tab bar's content. When
		// pushCurrentLayout is true the outgoing layout is first pushed so popContentStack can
		// return to it; errors are logged, not thrown.
		try {
			if (tabBar_ == null) {
				return;
			}
			if (neoLayout == null) {
				return;
			}
			if (pushCurrentLayout) {
				View view = tabBar_.getContentLayout();
				pushContentStack(view);
			}
			tabBar_.replaceContentView((ContentLayout) neoLayout);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/**
	 * 动态生成的contentView入栈
	 * 
	 * @param view
	 */
	protected void pushContentStack(View view) {
		// The stack is created on first use.
		try {
			if (stackContentLayout_ == null) {
				stackContentLayout_ = new Stack<View>();
			}
			stackContentLayout_.push(view);
		} catch (Exception e) {
		}
	}

	/**
	 * contentView 出栈，获得栈顶元素
	 */
	protected final View popContentStack() {
		// Returns the latest pushed layout, or null when no stack exists or it is empty; the
		// EmptyStackException is swallowed.
		View view = null;
		try {
			view = (stackContentLayout_ == null) ? null : stackContentLayout_
					.pop();
		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * 获得是否为空
	 * 
	 * @return true为空
	 */
	protected final boolean isContentStackEmpty() {
		// A stack never created counts as empty.
		boolean b = false;
		try {
			b = (stackContentLayout_ == null) ? true : stackContentLayout_
					.isEmpty();
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * 推出程序时释放资源
	 */
	protected final void delContentStack() {
		// Runs later on the UI thread, so the stack and hidden-layout cache are still set when
		// dispose returns. Each stacked view and cached layout has its resources released and its
		// children removed before the references are dropped.
		runOnUiThread(new Runnable() {
			public void run() {
				if (stackContentLayout_ != null) {
					int size = stackContentLayout_.size();
					View view;
					for (int i = 0; i < size; i++) {
						view = stackContentLayout_.elementAt(i);
						LPUtils.releaseResource(view);
						if (view instanceof LinearLayout) {
							((LinearLayout) view).removeAllViews();
						} else if (view instanceof RelativeLayout) {
							((RelativeLayout) view).removeAllViews();
						}
					}
				}
				stackContentLayout_ = null;
				// 清除隐藏div
				if (invisibleLayout_ != null) {
					java.util.Collection<LinearLayout> layouts = invisibleLayout_
							.values();
					for (Iterator<LinearLayout> it = layouts.iterator(); it
							.hasNext();) {
						LinearLayout layout = it.next();
						LPUtils.releaseResource(layout);
						layout.removeAllViews();
					}
					invisibleLayout_.clear();
				}
				invisibleLayout_ = null;
			}
		});

	}

	/**
	 * 创建ContentLayout
	 * 
	 * @param accessory
	 *            div的名字
	 * @param activity
	 *            拥有这个div的BaseView
	 * @return
	 */
	protected final ContentLayout createLocalLayout(String accessory,
			BaseView activity) {
		// Builds, or takes from invisibleLayout_, the content layout for the hidden div named by
		// accessory. It returns null when nothing was cached by appendInvisible, accessory is null
		// or the name is unknown. A layout that fails part-way is still cached and returned.
		ContentLayout layout = null;
		if (invisibleViews_ == null) {
		} else if (accessory == null) {
		} else {
			final String destDivName = accessory.substring(accessory
					.indexOf("://") + "://".length());
			if (invisibleLayout_ != null) {
				layout = (ContentLayout) invisibleLayout_.get(destDivName);
			}
			if (layout == null) {
				try {
					ArrayList<Component> views = invisibleViews_
							.get(destDivName);
					if (views == null) {
						return null;
					} else {
						layout = LPTabBar.createContentLayout(activity);
						layout.setOrientation(LinearLayout.VERTICAL);
					}
					layout.name_ = destDivName;
					CssStyle layoutCss = invisibleStyles_.get(destDivName);
					layout.setCssStyle(layoutCss);

					layout.mould();

					appendChildIntoLayout(this, layout, views);

				} catch (Exception e) {
					LPUtils.printException(e);
				}

				if (layout != null) {
					if (invisibleLayout_ == null) {
						invisibleLayout_ = new HashMap<String, LinearLayout>();
					}
					invisibleLayout_.put(destDivName, layout);
				}
			}
		}
		return layout;
	}

	/**
	 * Depth-first search of the current content for the first table whose attrName_ equals
	 * tableName; null arguments or any exception give null.
	 */
	protected static LPTable findLpTable(BaseView bv, String tableName) {
		LPTable table = null;
		if (bv == null || tableName == null) {
			return table;
		}
		try {
			ArrayList<View> cmps = new ArrayList<View>();
			traversingComponents(bv.tabBar_.getContentLayout(), cmps);
			View view;
			for (Iterator iterator = cmps.iterator(); iterator.hasNext();) {
				view = (View) iterator.next();
				if (view instanceof LPTable) {
					LPTable lptb = (LPTable) view;
					// A table with a null attrName_ is skipped.
					if (tableName.equals(lptb.attrName_)) {
						return lptb;
					}
				}
			}
		} catch (Exception e) {
			;
		}
		return table;
	}

	/**
	 * Climbs to the enclosing container and returns the first LPTable found depth-first under it,
	 * which may be the container itself; a failure is logged and gives null.
	 */
	public static final LPTable searchTableInSameDiv(View view) {
		LPTable table = null;
		try {
			ViewGroup vg = searchRealParent(view);
			table = findTable(vg);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return table;
	}

	/**
	 * Pre-order search that stops at the first table found.
	 */
	private static LPTable findTable(View view) {
		LPTable table = null;
		if (view == null) {
			;
		} else if (view instanceof LPTable) {
			table = (LPTable) view;
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				table = findTable(vg.getChildAt(i));
				if (table != null) {
					break;
				}
			}
		}
		return table;
	}

	/**
	 * 获得同div中最近的父节点
	 * 
	 * @param view
	 * @return
	 */
	private static final ViewGroup searchRealParent(View view) {
		// Returns the nearest ancestor that is not a SelfLayout or LPRowPanel wrapper, so views
		// inside a row or CSS wrapper resolve to their div; a parent that is not a ViewGroup, or a
		// null view, gives null.
		ViewGroup vg = null;
		try {
			ViewParent parent = view.getParent();
			if (!(parent instanceof ViewGroup)) {
				vg = null;
			} else {
				vg = (ViewGroup) parent;
				if (parent instanceof SelfLayout || parent instanceof LPRowPanel) {
					vg = searchRealParent(vg);
				}
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return vg;
	}

	/**
	 * 遍历获得view下所有的view
	 * 
	 * @param srcView
	 *            一般传入一个viewgoup
	 * @param cmps
	 *            结果记录集
	 */
	public static final void traversingComponents(View srcView,
			ArrayList<View> cmps) {
		// Adds srcView itself first, then every descendant in pre-order: a tree A(B(C), D) yields
		// A, B, C, D.
		if (srcView == null || cmps == null) {
			return;
		}
		cmps.add(srcView);
		View childView;
		if (srcView instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) srcView;
			for (int i = 0; i < vg.getChildCount(); i++) {
				childView = vg.getChildAt(i);
				if (childView instanceof ViewGroup) {
					traversingComponents(childView, cmps);
				} else {
					cmps.add(childView);
				}

			}
		}
	}

	/**
	 * 刷新页面显示view
	 */
	public void refresh() {
		// Redraws the title bar and tab bar on the UI thread, so it may be called from any thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (titleBar_ != null) {
					titleBar_.invalidate();
				}
				tabBar_.invalidate();
			}
		});
	}

	/**
	 * Widens an image to width. Each output row copies the source row, repeats its last pixel,
	 * then writes the whole source row reversed. With a 10 px source and width 30, it writes
	 * pixels 0–9, ten copies of pixel 9, then 9 down to 0. width must be at least twice the source
	 * width or the output array overflows.
	 */
	static Bitmap makeButton(Bitmap imgOri, int width) throws Exception {
		int src = 0;
		int dst = 0;
		int ori_w = imgOri.getWidth();
		int ori_h = imgOri.getHeight();
		int[] ori_rgb = new int[ori_w * ori_h];
		int[] dst_rgb = new int[width * ori_h];
		imgOri.getPixels(ori_rgb, 0, ori_w, 0, 0, ori_w, ori_h);
		// Fill runs from column ori_w up to middle, so it is empty when width equals 2 * ori_w.
		final int middle = width - ori_w;
		// 每行：左侧原样复制，中间用行末像素填充，右侧镜像复制
		for (int i = 0; i < ori_h; i++) {
			if (i > 0) {
				src = i * ori_w;
			}
			for (int j = 0; j < ori_w; j++) {
				dst_rgb[dst++] = ori_rgb[src++];
			}
			src--;
			for (int j = ori_w; j < middle; j++) {
				dst_rgb[dst++] = ori_rgb[src];
			}
			for (int j = middle; j < width; j++) {
				dst_rgb[dst++] = ori_rgb[src--];
			}
		}
		return Bitmap.createBitmap(dst_rgb, width, ori_h, Config.ARGB_8888);

	}

	/**
	 * 将组件按行添加到页面内容中
	 * 
	 * @param cmps
	 *            需要添加的组件
	 */

	public void appendComponents(ArrayList<Component> cmps) {
		// Groups components into rows: each run of ordinary components shares one LPRowPanel, an
		// LPPanel ends the row and is added with its children, and an LPWrap just ends the row.
		// For example, label, field, wrap, label gives two rows. Afterwards the UI thread scrolls
		// to the top and resizes the flight list.
		if (cmps == null || cmps.size() < 1) {
			return;
		}
		try {
			LPRowPanel rp = null;
			for (Iterator iterator = cmps.iterator(); iterator.hasNext();) {

				Component c = (Component) iterator.next();
				if (c == null) {
					continue;
				}
				if (c instanceof LPPanel) {
					if (rp != null) {
						appendAtFixP(rp);
					}
					rp = null;
					((LPPanel) c).loadAllChildren();
					appendAtFixP(c.getLPView());
				} else if (c instanceof LPWrap) {
					if (rp != null) {
						appendAtFixP(rp);
					}
					rp = null;
				} else {
					if (rp == null) {
						rp = new LPRowPanel(this);
					}
					rp.addView(c.getLPView());
				}
			}
			if (rp != null) {
				appendAtFixP(rp);
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		runOnUiThread(new Runnable() {
			public void run() {
				tabBar_.scrollDown_.scrollTo(0, 0);
				resetAllViewLayout();
			}
		});
	}

	/**
	 * Hides the share button when myShareContent is empty. It then sizes any flight list to the
	 * screen height less the status bar, title bar, weather viewer and div height and 8 px. For
	 * example, 800 - 50 - 80 - 120 - 100 - 8 = 442. Non-positive results leave the list as is.
	 */
	private void resetAllViewLayout() {
		if (titleBar_ != null) {
			if ("".equals(myShareContent)) {
				titleBar_.alabHideButtonShare(true);
			} else {
				titleBar_.alabHideButtonShare(false);
			}
		}
		// Only direct content rows and SelfLayouts are scanned; when several views match, the last
		// one seen wins.
		int llvCC = tabBar_.llV_.getChildCount();
		LPAirportWeatherViewer lpawv = null;
		LPFlightList fList = null;
		LpLinearLayout lpll = null;
		View v, vi, v2;
		int sbar = 0;

		// 通过反射获取状态栏高度
		try {
			// The status bar height is read from the platform's internal dimension resource by
			// reflection; if that fails, sbar stays 0 and no status bar height is subtracted.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenObject = dimenClass.newInstance();
			Field field = dimenClass.getField("status_bar_height");
			int x = Integer.parseInt(field.get(dimenObject).toString());

			sbar = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < llvCC; i++) {
			v = tabBar_.llV_.getChildAt(i);
			LPRowPanel lll;
			if (v instanceof LPRowPanel) {
				lll = (LPRowPanel) v;
				for (int n = lll.getChildCount() - 1; n >= 0; n--) {
					vi = lll.getChildAt(n);
					if (vi instanceof LPAirportWeatherViewer) {
						lpawv = (LPAirportWeatherViewer) vi;
					} else if (vi instanceof LPFlightList) {
						fList = (LPFlightList) vi;
					}
				}
			} else if (v instanceof SelfLayout) {
				SelfLayout sl = (SelfLayout) v;
				for (int k = 0; k < sl.getChildCount(); k++) {
					v2 = sl.getChildAt(k);
					if (v2 instanceof LpLinearLayout) {
						lpll = (LpLinearLayout) v2;
					}
				}
			}

		}
		if (fList != null) {
			int flightListWidth = fList.width_;
			int flightListHeight = LPUtils.screenHeight_ - sbar;// 状态栏
			if (titleBar_ != null) {
				flightListHeight = flightListHeight - titleBar_.getTitleHeight();
			}

			if (lpawv != null) {
				flightListHeight = flightListHeight - lpawv.height_;
			}
			if (lpll != null) {
				flightListHeight = flightListHeight - lpll.height_ - 8;
			}
			if (flightListHeight > 0) {
				fList.setLayoutParams(new LinearLayout.LayoutParams(
						flightListWidth, flightListHeight));
			}
		}
	}

	/**
	 * 将组件按行添加到指定容器中
	 * 
	 * @param cx
	 *            上下文
	 * @param vg
	 *            目标容器
	 * @param cmps
	 *            新的子控件
	 */
	public static void appendChildIntoLayout(Context cx, ViewGroup vg,
			ArrayList<Component> cmps) {
		// Same row grouping as appendComponents, but into any ViewGroup. Labels, text fields,
		// selects, segment layouts and date fields are moulded and stripped of their CSS wrapper
		// before joining a row. cmps is modified in place by insertWrap, which affects the list
		// cached in invisibleViews_ when called from createLocalLayout.
		LPRowPanel rp = null;
		try {
			for (int loop = 0; loop < cmps.size(); ++loop) {

				Component c = cmps.get(loop);
				if (c == null) {
					continue;
				}
				if (c instanceof LPPanel) {
					// 孩子开始换行
					appendRowLayout(vg, rp);
					rp = null;
					((LPPanel) c).loadAllChildren();
					vg.addView(c.getLPView());

				} else if (c instanceof LPWrap) {
					// 孩子开始换行
					appendRowLayout(vg, rp);
					rp = null;

				} else {
					try {
						if (c instanceof LPLabel) {
							c.mould();
							((LPLabel) c).removeSelfLayout();
						} else if (c instanceof LPTextField) {
							c.mould();
							((LPTextField) c).removeSelfLayout();
						} else if (c instanceof LPSelect) {
							c.mould();
							((LPSelect) c).removeSelfLayout();
						} else if (c instanceof SegmentLinearLayout) {
							c.mould();
							((SegmentLinearLayout) c).removeSelfLayout();
						} else if (c instanceof LPDateField) {
							c.mould();
							((LPDateField) c).removeSelfLayout();
						}
					} catch (Exception e) {
						LPUtils.printException(e);
					}
					if (rp == null) {
						rp = new LPRowPanel(cx);
					}
					rp.addView(c.getLPView());
					// A wrap inserted here sits right after c; the loop reads cmps.size() each
					// pass, so it is processed next and ends the row.
					insertWrap(cmps, c);
				}
			}
			appendRowLayout(vg, rp);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/*********************
	 * 插入换行标签到ArrayList
	 * 
	 * @param cmps
	 * @param c
	 */
	static void insertWrap(ArrayList<Component> cmps, Component c) {
		// A label at least MAX_ROW_WIDTH - 10 wide gets an LPWrap right after its first occurrence
		// in cmps, so nothing shares its row.
		if (c instanceof LPLabel) {
			try {
				if (c.getLPWidth() >= Component.MAX_ROW_WIDTH - 10) {
					int index = cmps.indexOf(c);
					cmps.add(index + 1, new LPWrap());
				}
			} catch (Exception e) {
				LPUtils.printException(e);
			}
		}
	}

	/**
	 * A null row is ignored; a row added to a table cell is marked as in-table first.
	 */
	private static void appendRowLayout(ViewGroup vg, LPRowPanel rp) {
		try {
			if (rp != null) {
				if (vg instanceof CellLayout) {
					rp.setInTable(true);
				}
				vg.addView(rp);
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/**
	 * A null style name makes getTypeFace return null, which sets the default typeface and leaves
	 * fake bold unchanged; "bold" in any case also turns fake bold on.
	 */
	public static void setTypeFace(TextPaint font, String string) {
		if (font != null) {
			font.setTypeface(getTypeFace(string));
			if (string != null) {
				font.setFakeBoldText(getFontType(string));
			}
		}
	}

	/**
	 * Case-insensitive test for "bold"; string must be non-null.
	 */
	private static boolean getFontType(String string) {
		if (string.equalsIgnoreCase("bold")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only "bold" and "normal", in any case, give a typeface. Anything else, or a null string,
	 * whose exception is swallowed, gives null.
	 */
	public static Typeface getTypeFace(String string) {
		Typeface tface = null;
		try {
			if (string.equalsIgnoreCase("bold")) {
				tface = Typeface.defaultFromStyle(Typeface.BOLD);
			} else if (string.equalsIgnoreCase("normal")) {
				tface = Typeface.defaultFromStyle(Typeface.NORMAL);
			} else
				tface = null;
		} catch (Exception e) {
		}
		return tface;
	}

	// 设置marginLeft, marginTop, layout相关的值来自css
	public static LinearLayout createSelfLayout(Context context,
			LinearLayout.LayoutParams layout, CssStyle cs, View self) {
		// Integer.MIN_VALUE marks an unset CSS position. It returns the bottom wrapper if one was
		// made, else the right wrapper, else null, which callers must check. Null context, params
		// or style also give null.
		LinearLayout bottomLayout;
		if (context == null || layout == null || cs == null) {
			return null;
		}
		LinearLayout rightLayout = null;
		bottomLayout = null;
		// left takes priority over right: only when left is unset does right set a margin of 0, or
		// -10 when right_a_ is set, and wrap the view in a right-aligned SelfLayout.
		if (cs.left_ != Integer.MIN_VALUE) {
			layout.leftMargin = cs.left_;
		} else if (cs.right_ != Integer.MIN_VALUE) {
			if (cs.right_a_ == Integer.MIN_VALUE) {
				if (self instanceof LPTextField) {
					layout.rightMargin = 0;
				} else {
					layout.rightMargin = 0;
				}

			} else {
				layout.rightMargin = -10;
			}
			rightLayout = createRightLayout(context);
		}
		// A set top only zeroes topMargin; its value is not applied. Bottom is used only when top
		// is unset and wraps the result in a bottom-aligned layout.
		if (cs.top_ != Integer.MIN_VALUE) {
			layout.topMargin = 0;
		} else if (cs.bottom_ != Integer.MIN_VALUE) {
			bottomLayout = createBottomLayout(context);
		}
		if (cs.borderWidth_ < 0) {
			self.setBackgroundDrawable(null);
		}

		if (rightLayout != null) {
			rightLayout.addView(self);
		}

		if (bottomLayout != null) {
			if (rightLayout != null) {
				bottomLayout.addView(rightLayout);
			} else {
				bottomLayout.addView(self);
			}
		}

		// Nested wrappers come out as bottom, then right, then self.
		if (bottomLayout == null) {
			return rightLayout;
		} else {
			return bottomLayout;
		}

	}

	/**
	 * 创建右层
	 * 
	 * @param context
	 * @return
	 */
	public static LinearLayout createRightLayout(Context context) {
		// Full-width, wrap-height wrapper that pushes its child to the right edge.
		LinearLayout layout = new SelfLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.RIGHT);
		return layout;
	}

	/**
	 * Wrap-width, full-height wrapper that pushes its child to the bottom.
	 */
	public static LinearLayout createBottomLayout(Context context) {
		LinearLayout layout = new SelfLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.BOTTOM);
		return layout;
	}

	/**
	 * 递归移除view下的所有子view（ignoreView及其子view除外），以便回收内存
	 * 
	 * @param v
	 * @param ignoreView
	 */
	public static void removeViewsStepByStep(View v, View ignoreView) {
		// ignoreView's own subtree is left intact, but its parent's removeAllViews still detaches
		// ignoreView itself. Non-group views and null stop the recursion.
		if (v == null || v == ignoreView || !(v instanceof ViewGroup)) {
			return;
		} else {
			ViewGroup vg = (ViewGroup) v;
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				removeViewsStepByStep(vg.getChildAt(i), ignoreView);
			}
			vg.removeAllViews();
		}

	}

	/**
	 * 设置组件的上边距
	 * 
	 * @param c
	 */
	public static void setComponentTopMargin(Component c) {
		// A CSS top of 0 gives a 0 margin, any other set top gives DEFAULT_VIEW_TOP_MARGIN (5),
		// and an unset top gives 5 unless the component is in a table. SelfLayout and LPFormLayout
		// views are left alone. Params that are missing or not LinearLayout params throw, which is
		// caught and logged.
		try {
			CssStyle cs = c.getCssStyle();
			View v = c.getLPView();
			if (v instanceof SelfLayout || v instanceof LPFormLayout) {

			} else {
				android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
						.getLayoutParams();
				if (cs != null && cs.top_ != Integer.MIN_VALUE) {
					if (cs.top_ == 0) {
						// css中top为0时上边距为0
						lp.topMargin = 0;
					} else {
						lp.topMargin = DEFAULT_VIEW_TOP_MARGIN;
					}
				} else if (c.isInTable()) {

				} else {
					lp.topMargin = DEFAULT_VIEW_TOP_MARGIN;
					View view = (View) c;
				}
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/**
	 * 添加背景图片
	 * 
	 * @param resourceId
	 * @param bv
	 */
	void setBackgroundResource(int resourceId, BaseView bv) {
		// Puts R.drawable.background behind the background image view, creating that view when
		// none exists yet.
		if (ivBackground_ == null) {
			ivBackground_ = new ImageView(bv);
		}
		ivBackground_.setBackgroundResource(R.drawable.background);
	}

	@Override
	protected void onDestroy() {
		// Caches are released before the platform tears the activity down.
		dispose();
		super.onDestroy();
	}

	/**
	 * Empties and drops every cache, list, form and view reference, and clears the static menu
	 * texts for all screens. It needs hashMenu_, which onCreate sets. The stack and hidden layouts
	 * are freed later, when delContentStack's UI-thread task runs.
	 */
	void dispose() {
		if (invisibleViews_ != null) {
			invisibleViews_.clear();
		}
		invisibleViews_ = null;
		if (invisibleStyles_ != null) {
			invisibleStyles_.clear();
		}
		invisibleStyles_ = null;
		ivBackground_ = null;
		frameLayout_ = null;
		llScreen_ = null;
		llUp_ = null;
		llDown_ = null;
		motionevent_ = null;
		if (vWidgetArray_ != null) {
			vWidgetArray_.removeAllElements();
		}
		vWidgetArray_ = null;

		if (vWidgetArrayTemp_ != null) {
			vWidgetArrayTemp_.removeAllElements();
		}
		vWidgetArrayTemp_ = null;
		jpcx_ = null;

		if (invisibleViewsTemp_ != null) {
			invisibleViewsTemp_.clear();
		}
		invisibleViewsTemp_ = null;
		if (invisibleStylesTemp_ != null) {
			invisibleStylesTemp_.clear();
		}
		invisibleStylesTemp_ = null;

		listener_ = null;

		titleBar_ = null;

		viewport_ = null;
		rightMenuText_ = null;
		leftMenuText_ = null;

		partScreenWait_ = null;
		if (formV_ != null) {
			formV_.removeAllElements();
			formV_ = null;
		}

		mMenu_ = null;

		hashMenu_.clear();
		countLabel_ = null;
		delContentStack();
	}

	public void releaseResource() {
		// Dismisses any progress dialog and forgets it, so later key handlers see null.
		if (progressdialog_ != null) {
			progressdialog_.dismiss();
		}
		progressdialog_ = null;
	}

	void disposeInChangeChannel() {
		// Like dispose but keeps the collections and the view tree, only emptying them, so the
		// same screen can be filled again; formV_ stays as an empty vector.
		if (invisibleViews_ != null) {
			invisibleViews_.clear();
		}
		if (invisibleStyles_ != null) {
			invisibleStyles_.clear();
		}
		if (vWidgetArray_ != null) {
			vWidgetArray_.removeAllElements();
		}

		if (vWidgetArrayTemp_ != null) {
			vWidgetArrayTemp_.removeAllElements();
		}
		jpcx_ = null;

		if (invisibleViewsTemp_ != null) {
			invisibleViewsTemp_.clear();
		}
		if (invisibleStylesTemp_ != null) {
			invisibleStylesTemp_.clear();
		}

		viewport_ = null;
		rightMenuText_ = null;
		leftMenuText_ = null;

		if (formV_ != null) {
			formV_.removeAllElements();
		}

		mMenu_ = null;

		hashMenu_.clear();
		countLabel_ = null;
		delContentStack();
	}

	/**
	 * Acts on ConfigManager.currentView_ rather than the instance that owns the handler. Nothing
	 * happens while mid_ or that view is unset.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mid_ == null || ConfigManager.currentView_ == null) {
				return;
			}

			BaseView bv = ConfigManager.currentView_;
			if (bv.llScreen_ == null) {
				return;
			}
			// Child 2 is llDown_ as arranged by show: a rising keyboard hides it with GONE, and a
			// falling one shows it again.
			View o = bv.llScreen_.getChildAt(2);
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == KEYBOARD_DOWN) {
					if (o != null && o instanceof LinearLayout) {
						LinearLayout ll = (LinearLayout) o;
						if (!ll.isShown()) {
							((LinearLayout) o).setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (o != null && o instanceof LinearLayout) {
						LinearLayout ll = (LinearLayout) o;
						if (ll.isShown()) {
							((LinearLayout) o).setVisibility(View.GONE);
						}
					}
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
