package com.zalnolia.ceair;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Xml;

import com.zalnolia.tools.crypto.AESCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.AppController;

/**
 * The core of the page engine: it holds the parts every screen uses (HTTP, user session, storage,
 * wait dialog, parser, repositories), starts the handshake and login, opens the main and detail
 * screens, keeps the stack of views shown ({view, id, title}; view 16 is the main view, 17 a
 * channel), shows alerts and decrypts replies with the session key.
 */
public class LPMid {

	/** View numbers of the display stack. */
	static final int VIEW_MAIN = 16, VIEW_CHANNEL = 17;

	/** Extras of a detail view start, read by BOCDetailView. */
	static final String EXTRA_SHOW_ENTRY = "isShowEntry", EXTRA_SHOW_TAB = "showTab",
			EXTRA_ADD_HISTORY = "isAddChannelHistory", EXTRA_CHANGE_CHANNEL = "isRunChangeChannel",
			EXTRA_DETAIL_TYPE = "detailType";

	private static LPMid instance_;

	/** Values of form fields marked save, by form name + action + field name. */
	static Hashtable<String, Object> savePropertyTemp_ = new Hashtable<String, Object>();
	/** Stored values of form fields, by form name + action + field name. */
	static Hashtable<String, Object> saveProperty_ = new Hashtable<String, Object>();

	HttpManager hm_;
	PackageManagerAndroid pm_;
	WaitDialog waitDialog_;
	UserManager um_;
	AtomParser parser_;
	PoiRepository poiRepo_;
	BOCChannelEntity bocChannelEntity_;
	BOCConstant bocConstant_;
	PoiListSelection poiListSelection_;
	LocationRepository locationRepo_;

	/** Menu channels of the login reply. */
	ChannelRepository channelRepo_;
	/** Tabs of the login reply. */
	ChannelRepository tabChannelRepo_;
	ChannelRepository tabLoginChannelRepo_;
	/** Channels of the channel page shown, and the sub-channels of its current channel. */
	ChannelRepository topChannelRepo_;
	ChannelRepository belowChannelRepo_;
	ChannelRepository accountChannelRepo_;

	/** Device data, filled by the splash screen. */
	String imei;
	String equipmentType;
	String systemVersion;
	String clientVersion;
	String ip;
	/** Version of this client (the package's version name); sent with the key exchange. */
	String midletVersion_;

	/** The first screen; its context serves the handshake's files and assets. */
	BaseView activity_;

	boolean isInBranchCustom_;
	boolean isInAccountList_;
	/** Whether the login checks the server's version number for an update. */
	boolean updateMode_;

	/** Hidden (display:none) divs of the page, by name, and their styles. */
	HashMap<String, ArrayList<Component>> cacheDivs;
	HashMap<String, CssStyle> cacheDivStyles_;

	/** Selection of a channel's temporary POI list. */
	private final PoiSelection tempPoiSelection_;
	/** The stack of views shown: {view number, id, title}. */
	private final Vector<String[]> displayables_ = new Vector<String[]>();
	/** The last detail view created. */
	private BOCDetailView detailView_;

	public LPMid(BOCSplashScreen splash) throws Exception {
		instance_ = this;
		activity_ = splash;
		PackageInfo info = splash.getPackageManager().getPackageInfo(splash.getPackageName(), 0);
		midletVersion_ = info.versionName;
		hm_ = new HttpManager(this);
		pm_ = new PackageManagerAndroid(splash);
		waitDialog_ = new WaitDialog(this);
		um_ = new UserManager(this, hm_, pm_, splash);
		parser_ = new AtomParser(this);
		poiRepo_ = new PoiRepository(this);
		bocChannelEntity_ = new BOCChannelEntity(this);
		bocConstant_ = new BOCConstant(splash);
		poiListSelection_ = new PoiListSelection(this);
		tempPoiSelection_ = new PoiSelection(this);
		locationRepo_ = new LocationRepository();
		channelRepo_ = new ChannelRepository(this);
		tabChannelRepo_ = new ChannelRepository(this);
		tabLoginChannelRepo_ = new ChannelRepository(this);
		topChannelRepo_ = new ChannelRepository(this);
		belowChannelRepo_ = new ChannelRepository(this);
		accountChannelRepo_ = new ChannelRepository(this);
	}

	static LPMid getInstance() {
		return instance_;
	}

	/** The session key of the login reply: AES key (bytes 0-31) and iv (32-47). */
	static void setValidSessionKey(byte[] sessionKey) {
		instance_.um_.setSessionKey(sessionKey);
	}

	// ---- start and login ----

	/**
	 * Restores the user's state and starts the handshake. The hello requests carry the device
	 * data, so it is read first; the handshake then runs as a queued task and ends in
	 * UserManager.showLoginView. The app controller the newer start (SplashScreenActivity) creates
	 * is created here too, for the newer screens this start opens (BOCSetting's listeners).
	 */
	void initLightPoleApp(BOCSplashScreen splash) throws Exception {
		activity_ = splash;
		new AppController(splash).init(splash);
		um_.loadState();
		splash.getAllParameter();
		um_.clientHello(splash);
	}

	/**
	 * Opens the main view once the login reply is in (the menu channels are loaded). Called by the
	 * splash right after it started the handshake, when nothing is loaded yet; the handshake calls
	 * it again with the login reply. A screen that is already closing stays where it is.
	 */
	void handleLoginSuccess(BaseView bv) {
		if (channelRepo_.isInitDownloadRequired() || bv.isFinishing()) {
			return;
		}
		gotoBOCMainView(bv, true);
	}

	void handleLoginFailure(BaseView bv, String msg) {
		alert(bv, msg, false);
	}

	/** The login reply was read but the main view could not follow. */
	void handleLoginFailureAgain(BaseView bv) {
		alert(bv, "登录失败，请稍后再试。", false);
	}

	/**
	 * A login reply without a phone identity is a page (the login form or a message): it becomes
	 * the action POI that the login view shows.
	 */
	void parserLoginMessage(BaseView bv, String xml) throws Exception {
		if (parser_ == null) {
			parser_ = new AtomParser(this);
		}
		parser_.setOnePOIProperty(AtomParser.parseOnePOI_, bv);
		Xml.parse(xml, parser_);
		poiRepo_.pushActionPoi(parser_.getOnePOI());
	}

	/**
	 * Sends a login form (host, encrypted body). A reply with the user's identity opens the main
	 * view; a reply page is shown in the screen that sent the form. showMsg: whether a failure is
	 * reported.
	 */
	void processLogin(final String host, final String body, final boolean isSignIn,
			final boolean showMsg, final BaseView bv) {
		waitDialog_.addFgTask(bv, new WaitDialog.Task(0) {
			boolean signedIn;

			@Override
			public void run(WaitDialog dlg) throws Exception {
				// An identity reply makes the menu list anew; a page reply leaves it.
				Object menu = um_.menuV_;
				um_.userLogin(host, body, isSignIn, bv, this);
				signedIn = um_.menuV_ != menu;
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				if (signedIn) {
					handleLoginSuccess(bv);
				} else if (bv instanceof LPLoginView) {
					((LPLoginView) bv).populate((POI) poiRepo_.peekActionPoi());
					LPUtils.addManagerAndSetTop(bv);
				} else if (bv instanceof BOCDetailView) {
					((BOCDetailView) bv).populate(poiRepo_.peekActionPoi());
					LPUtils.addManagerAndSetTop(bv);
				}
				super.onSuccess(dlg);
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				if (showMsg) {
					alert(bv, getErrMsg(), true);
				}
				super.onFailure(dlg);
			}
		}, false);
	}

	/** Drops the login and starts a new handshake, which ends in the main view or the login page. */
	void gotoLoginView(BaseView bv) {
		um_.resetLoginData();
		try {
			um_.clientHello(bv);
		} catch (Exception e) {
			LPUtils.printException(e);
			alert(bv, e.getMessage(), true);
		}
	}

	/** The session timed out: a new handshake (the hello asks the server to skip the wait). */
	void gotoRelogin(BaseView bv) throws Exception {
		um_.clientHello(bv);
	}

	// ---- navigation ----

	/**
	 * Brings the main view to the front and closes every other screen. isFromLogin: the screen
	 * that logged in (splash or login page) closes too, and the view history starts again at the
	 * main view.
	 */
	void gotoBOCMainView(final BaseView bv, final boolean isFromLogin) {
		if (isFromLogin) {
			removeDisplayable();
			pushDisplayable(VIEW_MAIN, null, BOCConstant.MAIN_TITLE);
			poiRepo_.removeAllActionPoi();
		}
		bv.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(bv, BOCMainView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				bv.startActivity(intent);
				if (isFromLogin && !(bv instanceof BOCMainView)) {
					bv.app_.getActivityManager().popActivity(bv);
				}
				bv.app_.getActivityManager().popAllActivityExceptOne(BOCMainView.class);
			}
		});
	}

	/**
	 * Shows the channel or POI of the repositories in a detail view.
	 *
	 * @param isShowEntry the page lists the entries of a POI
	 * @param showTab the page comes with channel tabs (the view's showTab_)
	 * @param isAddChannelHistory the channel goes into the history
	 * @param isRunChangeChannel the current channel of topChannelRepo_ is loaded first
	 * @param detailType 0 channel list, 1 POI list, 2 and 3 POI detail
	 * @param isNewView a new detail view opens; otherwise a detail view in front shows it
	 */
	void gotoBOCDetailView(final BaseView bv, final boolean isShowEntry, final boolean showTab,
			final boolean isAddChannelHistory, final boolean isRunChangeChannel,
			final int detailType, final boolean isNewView) {
		bv.runOnUiThread(new Runnable() {
			public void run() {
				if (!isNewView && bv instanceof BOCDetailView) {
					BOCDetailView view = (BOCDetailView) bv;
					view.isShowEntry_ = isShowEntry;
					view.showTab_ = showTab;
					view.isAddChannelHistory_ = isAddChannelHistory;
					view.isRunChangeChannel_ = isRunChangeChannel;
					view.setType(detailType);
					view.reloadPage();
					return;
				}
				Intent intent = new Intent(bv, BOCDetailView.class);
				intent.putExtra(EXTRA_SHOW_ENTRY, isShowEntry);
				intent.putExtra(EXTRA_SHOW_TAB, showTab);
				intent.putExtra(EXTRA_ADD_HISTORY, isAddChannelHistory);
				intent.putExtra(EXTRA_CHANGE_CHANNEL, isRunChangeChannel);
				intent.putExtra(EXTRA_DETAIL_TYPE, detailType);
				bv.startActivity(intent);
			}
		});
	}

	/**
	 * Goes to a view of the display stack: the main view (16), a channel (17, id: its channel),
	 * or back to the screen below (anything else).
	 */
	void gotoView(int view, String id, BaseView bv) {
		if (view == VIEW_MAIN) {
			gotoBOCMainView(bv, false);
		} else if (view == VIEW_CHANNEL) {
			if (id != null) {
				topChannelRepo_.setCurrentChannelID(id);
			}
			gotoBOCDetailView(bv, false, false, true, true, 0, false);
		} else {
			bv.app_.getActivityManager().popActivity(bv);
		}
	}

	/** The detail view of bv: bv itself, the one in front, or the last one created. */
	BOCDetailView getBOCDetailView(BaseView bv) {
		if (bv instanceof BOCDetailView) {
			return (BOCDetailView) bv;
		}
		if (ConfigManager.currentView_ instanceof BOCDetailView) {
			return (BOCDetailView) ConfigManager.currentView_;
		}
		return detailView_;
	}

	void setBOCDetailView(BOCDetailView view) {
		detailView_ = view;
	}

	/**
	 * The POI selection of the channel shown (isTemp: the temporary one used while a channel's
	 * POIs download), bound to the screen bv.
	 */
	PoiSelection getCurrentPoiSelection(boolean isTemp, BaseView bv) {
		PoiSelection selection = isTemp ? tempPoiSelection_ : poiListSelection_;
		if (bv != null) {
			selection.setCurrentView(bv);
			if (!isTemp) {
				poiListSelection_.activity_ = bv;
			}
		}
		return selection;
	}

	void pushDisplayable(int view, String id, String title) {
		displayables_.addElement(new String[] { String.valueOf(view), id, title });
	}

	/** Empties the display stack. */
	void removeDisplayable() {
		displayables_.removeAllElements();
	}

	String[] popDisplayable() {
		if (displayables_.isEmpty()) {
			return null;
		}
		return displayables_.remove(displayables_.size() - 1);
	}

	String[] peekDisplayable() {
		return peekDisplayable(1);
	}

	/** The level-th entry from the top (1: the top), or null. */
	String[] peekDisplayable(int level) {
		int index = displayables_.size() - level;
		if (level < 1 || index < 0) {
			return null;
		}
		return displayables_.elementAt(index);
	}

	// ---- alerts and the rest ----

	/**
	 * Shows a message. isEnableSend false: an OK on the splash screen closes the app (the start
	 * failed).
	 */
	void alert(BaseView bv, String info, boolean isEnableSend) {
		new LPAlert().infoAlert(bv, this, info, isEnableSend);
	}

	/**
	 * As alert(bv, info, isEnableSend); gravity (all callers pass 17, Gravity.CENTER) is the
	 * dialog's usual placement.
	 */
	void alert(BaseView bv, String info, int gravity, boolean isEnableSend) {
		alert(bv, info, isEnableSend);
	}

	/**
	 * Decrypts a reply: Base64 of AES with the session key (UserManager's key set: AES key, iv).
	 * A text that does not decrypt is returned as it is (a plain error reply, say).
	 */
	String DecryptWithSessionKey(String text) {
		try {
			byte[] sessionKey = um_.getSessionKey();
			return AESCipher.decrypt(text, UserManager.getAESKey(sessionKey),
					UserManager.getAESIv(sessionKey));
		} catch (Exception e) {
			LPUtils.printException(e);
			return text;
		}
	}

	/** Keeps a hidden div's widgets and style by its name. */
	void appendCacheDiv(LpLinearLayout div) {
		if (cacheDivs == null) {
			cacheDivs = new HashMap<String, ArrayList<Component>>();
		}
		if (cacheDivStyles_ == null) {
			cacheDivStyles_ = new HashMap<String, CssStyle>();
		}
		ArrayList<Component> views = new ArrayList<Component>();
		int size = div.childrenAmount();
		for (int i = 0; i < size; i++) {
			views.add(div.child(i));
		}
		cacheDivs.put(div.name_, views);
		cacheDivStyles_.put(div.name_, div.cssStyle_);
	}

	/**
	 * Opens a link that is not a page of the server: alert:// shows its text as a row's does, tel:
	 * dials, web addresses ("wap..." stands for "http...") open in the web view, anything else goes
	 * to the app that handles it.
	 */
	void dialWeb(String link, BaseView bv) {
		if (link == null) {
			return;
		}
		link = link.trim();
		Intent intent;
		if (link.startsWith("alert://")) {
			GeneralController.alert(bv, link);
			return;
		} else if (link.startsWith("tel:")) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
		} else if (link.startsWith("http:") || link.startsWith("https:") || link.startsWith("wap")) {
			String url = link.startsWith("wap") ? "http" + link.substring(3) : link;
			intent = new Intent(bv, BOCWebView.class);
			intent.putExtra(BOCWebView.EXTRA_URL, url);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		}
		bv.startActivity(intent);
	}

	/** Hands the recent log (LPLogger) to an app the user picks. */
	void doSendLog(String cmd) {
		LPLogger.instance();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, LPLogger.populate(null));
		BaseView bv = ConfigManager.currentView_ != null ? ConfigManager.currentView_ : activity_;
		bv.startActivity(Intent.createChooser(intent, cmd));
	}
}
