package com.zalnolia.ceair;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zalnolia.tools.crypto.AESCipher;

import java.util.Vector;

/**
 * The channel screen. Depending on detailType_ it shows the sub-channels of the current channel
 * (0), the POIs of a channel or its query form (1), or one POI's page, whose markup the parser
 * turns into page widgets (2; 3 when it was picked from the POI list, or a search screen's result,
 * opened in a view of its own). Clicks go to
 * BOCDetailController; swiping sideways changes channel; Back steps back through the page's
 * layouts, the pages opened from the page (the action POIs above it), the page's list, the pages
 * of a list and a POI's entries, and then leaves the view: to the channel below on the view stack,
 * or, for a view the stack does not hold (a search screen's result), to the screen under it.
 */
public class BOCDetailView extends BaseView {

	static final int CHANNEL_LIST = 0;
	static final int POI_LIST = 1;
	static final int POI_DETAIL = 2;
	static final int POI_FROM_LIST = 3;

	/** The table scroll view of the page being touched; moves go to it. */
	static LPLinearLayoutView lpsv_;
	static ScrollView lpscrollView_;

	int detailType_ = POI_LIST;
	boolean isShowEntry_;
	boolean isShowQueryView_;
	boolean isAddChannelHistory_;
	boolean isRunChangeChannel_;

	POI currentDisplayPoi_;

	View prevItem_;
	View nextItem_;
	View showEntries_;

	/** Text of the share menu; the share service sends it. */
	String shareContent = "";
	SelectPicPopupWindow menuWindow;
	UMSocialService controller;

	/** The page shown was picked from the POI list: Back shows the list again. */
	private boolean backToList_;
	/** The query form's inputs, one for each parameter of the query channel. */
	private final Vector<ChannelParam> queryParams_ = new Vector<ChannelParam>();
	private final Vector<View> queryInputs_ = new Vector<View>();

	/**
	 * The view's own items (channels, POIs, paging, "查看全部") act once, as the finger lifts, when
	 * LPLabel makes the item current: the down is taken here, for LPLabel would act on it too,
	 * with the item touched before.
	 */
	private final View.OnTouchListener listItemTouch_ = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return event.getAction() == MotionEvent.ACTION_DOWN;
		}
	};

	/** Reports the share result. */
	private final SocializeListeners.SnsPostListener snsPostListener_ = new SocializeListeners.SnsPostListener() {
		public void onStart() {
		}

		public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
			final String text = code == 200 ? "分享成功" : "分享失败";
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(BOCDetailView.this, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	/** The share menu: microblogs and WeChat through the share service, SMS and e-mail by apps. */
	View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			if (id == R.id.sina) {
				controller.postShare(BOCDetailView.this, SHARE_MEDIA.SINA, snsPostListener_);
			} else if (id == R.id.tengxun) {
				controller.postShare(BOCDetailView.this, SHARE_MEDIA.TENCENT, snsPostListener_);
			} else if (id == R.id.weixin) {
				controller.postShare(BOCDetailView.this, SHARE_MEDIA.WEIXIN, snsPostListener_);
			} else if (id == R.id.friend_circle) {
				controller.postShare(BOCDetailView.this, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener_);
			} else if (id == R.id.sms) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", shareContent);
				startActivity(intent);
			} else if (id == R.id.email) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, shareContent);
				startActivity(Intent.createChooser(intent, "分享"));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
		mid_.setBOCDetailView(this);
		Intent intent = getIntent();
		isShowEntry_ = intent.getBooleanExtra(LPMid.EXTRA_SHOW_ENTRY, false);
		showTab_ = intent.getBooleanExtra(LPMid.EXTRA_SHOW_TAB, false);
		isAddChannelHistory_ = intent.getBooleanExtra(LPMid.EXTRA_ADD_HISTORY, false);
		isRunChangeChannel_ = intent.getBooleanExtra(LPMid.EXTRA_CHANGE_CHANNEL, false);
		detailType_ = intent.getIntExtra(LPMid.EXTRA_DETAIL_TYPE, POI_LIST);
		controller = UMServiceFactory.getUMSocialService("Android", RequestType.SOCIAL);
		// BOCAirportSelect and BOCAirportOldTicketSelect push their result twice: one page, kept
		// once (as pushActionPoi keeps one POI of a name).
		Vector pages = mid_.poiRepo_.actionV_;
		int size = mid_.poiRepo_.getActionPoiSize();
		if (size > 1 && pages.elementAt(size - 1) == pages.elementAt(size - 2)) {
			mid_.poiRepo_.popActionPoi();
		}

		initScreenManager(this);
		addTitleBar(null, false);
		if (!ConfigManager.isNoTitleBar) {
			titleBar_.alabHideButtonRight(false);
		}
		ConfigManager.isNoTitleBar = false;
		setBackgroundResource(R.drawable.background, this);
		setComponentLister(new BOCDetailController(this));
		reloadPage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
		mid_.setBOCDetailView(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		llUp_.removeAllViews();
		changeScreenWidthHeight(getResources().getConfiguration().orientation);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows what the flags ask for: the current channel of topChannelRepo_ is loaded first
	 * (isRunChangeChannel_), a POI page shows the action POI, a list shows the repositories.
	 */
	void reloadPage() {
		if (isRunChangeChannel_) {
			isRunChangeChannel_ = false;
			int index = mid_.topChannelRepo_.getCurrentChannelIndex();
			mid_.bocChannelEntity_.changeChannel(this, index < 0 ? 0 : index);
		} else if (detailType_ >= POI_DETAIL) {
			populate(mid_.poiRepo_.peekActionPoi());
		} else {
			setShowDetail(null);
		}
		LPUtils.addManagerAndSetTop(this);
	}

	/** Shows a page (a POI, most often the reply to a form or a link) in this view. */
	void populate(Object action) {
		if (action instanceof POI && detailType_ < POI_DETAIL) {
			detailType_ = POI_DETAIL;
		}
		setShowDetail(action instanceof POI ? (POI) action : null);
	}

	void setType(int type) {
		detailType_ = type;
	}

	/**
	 * Sets what the view shows for the current channel of topChannelRepo_: the sub-channel list
	 * for a collection; else the channel's only POI, or the POI list (or query form).
	 */
	void resetDetailType(BOCDetailView view) {
		Channel ch = mid_.topChannelRepo_.getCurrentChannel();
		if (ch != null && ch.isCollection_) {
			view.detailType_ = CHANNEL_LIST;
			return;
		}
		PoiSelection selection = mid_.getCurrentPoiSelection(false, view);
		if (!view.isShowQueryView_ && selection.size() == 1) {
			view.detailType_ = POI_DETAIL;
			selection.setCurrentDisplayIndex(selection.elementAt(0).getDisplayIndex());
		} else {
			view.detailType_ = POI_LIST;
		}
	}

	/**
	 * Rebuilds the page for detailType_; poi: the POI of a detail page (null: the selected one).
	 * The page's views are built on the UI thread; a task's thread waits until they are.
	 */
	void setShowDetail(final POI poi) {
		LPUtils.runOnUiThreadAndWait(this, new Runnable() {
			public void run() {
				showDetail(poi);
			}
		});
	}

	private void showDetail(POI poi) {
		removeCountLabel();
		removeAll();
		vWidgetArray_ = new Vector();
		prevItem_ = null;
		nextItem_ = null;
		showEntries_ = null;
		if (detailType_ < POI_FROM_LIST) {
			backToList_ = false;
		} else if (poi == null) {
			backToList_ = true;
		}
		try {
			if (detailType_ == CHANNEL_LIST) {
				showChannelList();
			} else if (detailType_ == POI_LIST) {
				if (isShowQueryView_) {
					showQueryForm();
				} else {
					showPoiList();
				}
			} else {
				showPoi(poi);
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	private void showChannelList() {
		ChannelRepository repo = mid_.belowChannelRepo_;
		showTitle(null);
		int size = repo.getSize();
		for (int i = 0; i < size; i++) {
			appendListItem(new LPLabel(this, repo.getChannel(i).title(), false, true, true));
		}
		if (size == 0) {
			appendNoContent();
		}
		appendPaging(repo.getPaging());
	}

	private void showPoiList() {
		PoiSelection selection = mid_.getCurrentPoiSelection(false, this);
		showTitle(null);
		int size = selection.size();
		for (int i = 0; i < size; i++) {
			DisplayPoi dp = selection.elementAt(i);
			String name = dp.poi_.name() == null ? "" : dp.poi_.name();
			appendListItem(new LPLabel(this, dp.getDisplayIndex() + ". " + name, false, true, true));
		}
		if (size == 0) {
			appendNoContent();
		}
		appendPaging(selection.getPaging());
	}

	/** The query channel's form: one input for each parameter, and the query button. */
	private void showQueryForm() {
		Channel ch = mid_.poiRepo_.channel_;
		showTitle(null);
		queryParams_.removeAllElements();
		queryInputs_.removeAllElements();
		if (ch == null) {
			return;
		}
		Vector params = ch.params();
		for (int i = 0; i < params.size(); i++) {
			ChannelParam p = (ChannelParam) params.elementAt(i);
			if (p.label_ != null) {
				appendAtFixP(styled(new LPLabel(this, p.label_, false, false, false)));
			}
			if ("label".equals(p.type_)) {
				continue;
			}
			View input;
			if ("select".equals(p.type_)) {
				Spinner spinner = new Spinner(this);
				Vector<String> labels = new Vector<String>();
				int selected = 0;
				for (int j = 0; p.valuesV_ != null && j + 1 < p.valuesV_.size(); j += 2) {
					labels.add((String) p.valuesV_.elementAt(j));
					Object value = p.valuesV_.elementAt(j + 1);
					if (value != null && value.equals(p.value_)) {
						selected = j / 2;
					}
				}
				spinner.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, labels));
				spinner.setSelection(selected);
				input = spinner;
			} else if ("checkbox".equals(p.type_) || "radio".equals(p.type_)) {
				CheckBox box = new CheckBox(this);
				box.setChecked(p.isChecked_);
				input = box;
			} else {
				input = new LPTextField(this, p.label_, p.value_ == null ? "" : p.value_,
						p.placeholder_, false, 100, 0, 0);
			}
			tabBar_.addContentChild(input);
			queryParams_.addElement(p);
			queryInputs_.addElement(input);
		}
		Button query = new Button(this);
		query.setText("查询");
		query.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				keyActionSoftKey();
			}
		});
		tabBar_.addContentChild(query);
	}

	private void showPoi(POI poi) {
		if (poi == null) {
			DisplayPoi dp = mid_.getCurrentPoiSelection(false, this).getCurrentPOI();
			poi = dp == null ? null : dp.poi_;
			if (detailType_ == POI_FROM_LIST) {
				startPages(poi);
			}
		}
		currentDisplayPoi_ = poi;
		showTitle(poi);
		if (poi == null) {
			appendNoContent();
			return;
		}
		LPUtils.parseUsingkXML(poi.desc_, this);
		if (poi.showEntryUrl_ != null && poi.showEntryLen_ > 0) {
			LPLabel entries = new LPLabel(this, "查看全部（" + poi.showEntryLen_ + "）", false, true, true);
			showEntries_ = entries;
			appendListItem(entries);
		}
	}

	/**
	 * A POI picked from the channel's list is shown: the pages opened from it (form replies,
	 * links) go on the action POIs above it, as changeChannel starts them with a channel's only
	 * POI (a login page's excepted).
	 */
	private void startPages(POI poi) {
		if (poi != null && (poi.desc_ == null || poi.desc_.indexOf("ewp_login_app") == -1)) {
			mid_.poiRepo_.removeAllActionPoi();
			mid_.poiRepo_.pushActionPoi(poi);
		}
	}

	private void appendListItem(LPLabel item) {
		item.setOnTouchListener(listItemTouch_);
		appendAtFixP(styled(item));
	}

	private void appendNoContent() {
		appendAtFixP(styled(new LPLabel(this, getString(R.string.noContent), false, false, false)));
	}

	/** A label of the view's own gets a style of its own: LPLabel lays out and draws its text only by its CSS. */
	private static LPLabel styled(LPLabel item) {
		CssStyle style = new CssStyle();
		style.fgColor_ = 0xFF1B1C80;
		item.setCssStyle(style);
		return item;
	}

	/** The previous / next page items, where the paging has such a page. */
	private void appendPaging(Paging paging) {
		if (paging == null) {
			return;
		}
		if (!paging.atStart()) {
			LPLabel prev = new LPLabel(this, "上一页", false, true, true);
			prevItem_ = prev;
			appendListItem(prev);
		}
		if (!paging.atEnd()) {
			LPLabel next = new LPLabel(this, "下一页", false, true, true);
			nextItem_ = next;
			appendListItem(next);
		}
	}

	/** Title: the POI's name, else the current channel's title, else the view's title. */
	private void showTitle(POI poi) {
		String title = poi == null ? null : poi.name();
		if (title == null || title.length() == 0) {
			Channel ch = mid_.topChannelRepo_.getCurrentChannel();
			title = ch == null ? null : ch.title();
		}
		if (title == null || title.length() == 0) {
			String[] view = mid_.peekDisplayable();
			title = view == null ? null : view[2];
		}
		if (title == null || title.length() == 0) {
			title = "详情";
		}
		titleBar_.setTitleAltText_(title);
	}

	/** Moves the paging of the list shown to the next or previous page. */
	void changePage(boolean next) {
		Paging paging = detailType_ == CHANNEL_LIST ? mid_.belowChannelRepo_.getPaging()
				: mid_.getCurrentPoiSelection(false, this).getPaging();
		if (paging == null) {
			return;
		}
		if (next) {
			paging.nextPage();
		} else {
			paging.prevPage();
		}
	}

	/**
	 * Reads the query form into the channel's parameters. Returns the message for an empty text
	 * field, or null when all are filled.
	 */
	String createQueryString(Channel ch) {
		for (int i = 0; i < queryParams_.size(); i++) {
			ChannelParam p = queryParams_.elementAt(i);
			View input = queryInputs_.elementAt(i);
			if (input instanceof Spinner) {
				int pos = ((Spinner) input).getSelectedItemPosition();
				if (p.valuesV_ != null && pos >= 0 && pos * 2 + 1 < p.valuesV_.size()) {
					p.value_ = (String) p.valuesV_.elementAt(pos * 2 + 1);
				}
			} else if (input instanceof CheckBox) {
				p.isChecked_ = ((CheckBox) input).isChecked();
			} else {
				String text = ((LPTextField) input).getContentText().trim();
				if (text.length() == 0) {
					return "请输入" + (p.label_ == null ? p.name_ : p.label_);
				}
				p.value_ = text;
			}
		}
		return null;
	}

	/**
	 * The domestic / international choice of a page's select: the channel's list is queried
	 * again for that region (sent as the query string "region=...").
	 */
	void server(int region) {
		Channel ch = mid_.poiRepo_.channel_;
		if (ch == null) {
			return;
		}
		ch.queryString_ = "region=" + region;
		mid_.bocChannelEntity_.queryPoisInChannel(ch, this);
	}

	/** The query form's button: runs the query. */
	@Override
	void keyActionSoftKey() {
		if (isShowQueryView_) {
			mid_.bocChannelEntity_.queryChannel(null, this);
		}
	}

	@Override
	void keyBackPressed() {
		if (LPSelect.ISRUNNING) {
			LPSelect.ISRUNNING = false;
		}
		View view = popContentStack();
		Paging paging = detailType_ == POI_LIST && !isShowQueryView_
				? mid_.getCurrentPoiSelection(false, this).getPaging() : null;
		String[] shown = mid_.peekDisplayable();
		if (view != null) {
			resetMiddlePanel(view, false);
			if (isContentStackEmpty()) {
				isInCeAirCjrLxrDiv_ = false;
			}
			refresh();
		} else if (detailType_ >= POI_DETAIL && mid_.poiRepo_.getActionPoiSize() > 1) {
			mid_.poiRepo_.popActionPoi();
			populate(mid_.poiRepo_.peekActionPoi());
			LPUtils.addManagerAndSetTop(this);
		} else if (backToList_) {
			if (!isShowEntry_) {
				mid_.poiRepo_.showEntryParent_ = null;
			}
			detailType_ = POI_LIST;
			setShowDetail(null);
			LPUtils.addManagerAndSetTop(this);
		} else if (paging != null && !paging.atStart()) {
			// as the list's 上一页
			changePage(false);
			if (isShowEntry_) {
				mid_.bocChannelEntity_.loadContentEntry(mid_.poiRepo_.showEntryParent_, this);
			} else {
				mid_.bocChannelEntity_.updateBelowPOIList();
			}
		} else if (isShowEntry_ && detailType_ == POI_LIST) {
			showEntryParent();
		} else if (shown == null || Integer.parseInt(shown[0]) == LPMid.VIEW_MAIN) {
			// The view stack holds the main view only: this view was opened over the screen under
			// it (a search screen, the main view), which Back shows again.
			mid_.poiRepo_.popActionPoi();
			app_.getActivityManager().popActivity(this);
		} else {
			mid_.bocChannelEntity_.stepUpBOCDetailView(this);
		}
	}

	/**
	 * Back from the first page of a POI's entries: the channel's list again, at its page and from
	 * its last reply (poiXML_, which the entries left), and the POI's page, picked from that list
	 * unless the channel has only this POI.
	 */
	private void showEntryParent() {
		PoiRepository repo = mid_.poiRepo_;
		isShowEntry_ = false;
		repo.channel_.paging_.setCurrentPage(repo.showEntryParentPage_);
		if (repo.poiXML_ != null) {
			try {
				repo.parsePOIs(repo.channel_, repo.poiXML_);
			} catch (Exception e) {
				LPUtils.printException(e);
			}
		}
		PoiSelection selection = mid_.getCurrentPoiSelection(false, this);
		selection.populate(repo);
		detailType_ = selection.size() == 1 ? POI_DETAIL : POI_FROM_LIST;
		backToList_ = detailType_ == POI_FROM_LIST;
		startPages(repo.showEntryParent_);
		setShowDetail(repo.showEntryParent_);
		LPUtils.addManagerAndSetTop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The city picker's answer (LPSelect started it): the select shows the city chosen. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && BaseView.LPS != null && data.getStringExtra("city_cn") != null) {
			BaseView.LPS.setText(data.getStringExtra("city_cn"));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (lpsv_ != null) {
				return lpsv_.dispatchTouchEvent(event);
			}
			if (lpscrollView_ != null) {
				return lpscrollView_.dispatchTouchEvent(event);
			}
			return super.dispatchTouchEvent(event);
		case MotionEvent.ACTION_UP:
			lpsv_ = null;
			lpscrollView_ = null;
			return super.dispatchTouchEvent(event);
		default:
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * Links of the page: "lp:" loads a server page (the secure "_s" path, the query as the
	 * encrypted body),
	 * "channel:" switches channel, "showBranch:/" lists a POI's entries; the rest as in BaseView.
	 */
	@Override
	void dealWithLink(String link, BaseView bv) {
		if (link == null) {
			return;
		}
		link = link.trim();
		try {
			if (link.startsWith("lp:")) {
				String path = "http" + link.substring(2);
				String body = null;
				int index = path.indexOf('?');
				if (index != -1) {
					body = path.substring(index + 1);
					path = path.substring(0, index);
				}
				path = securePath(path);
				if (body != null) {
					body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
				}
				if (LPElevator.isUpdateDiv_ || LPCalendarView.isCalendarUpdateDiv_) {
					mid_.bocChannelEntity_.loadLinkContentUpdate(path, body, bv);
				} else {
					mid_.bocChannelEntity_.loadLinkContent(path, body, bv);
				}
			} else if (link.startsWith("channel:")) {
				int id1 = link.indexOf("chlink/") + "chlink/".length();
				int end = link.indexOf('?', id1);
				int slash = link.indexOf('/', id1);
				if (slash != -1 && (end == -1 || slash < end)) {
					end = slash;
				}
				String channelId = end == -1 ? link.substring(id1) : link.substring(id1, end);
				String path = "http" + link.substring("channel".length());
				String body = null;
				int index = path.indexOf('?');
				if (index != -1) {
					body = path.substring(index + 1);
					path = path.substring(0, index);
				}
				path = securePath(path);
				if (body != null) {
					body = AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
				}
				mid_.bocChannelEntity_.switchChannel(bv, channelId, false, path, body, false);
			} else if (link.startsWith("showBranch:/")) {
				mid_.poiRepo_.entryUrl_ = ConfigManager.SERVER_URI
						+ link.substring("showBranch:/".length());
				mid_.bocChannelEntity_.loadContentEntry(currentDisplayPoi_, bv);
			} else {
				super.dealWithLink(link, bv);
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/** "/channel/" becomes "/channel_s/", else "/atompub/" becomes "/atompub_s/". */
	private static String securePath(String path) {
		int indexC = path.indexOf("/channel/");
		if (indexC != -1) {
			return path.substring(0, indexC) + "/channel_s/"
					+ path.substring(indexC + "/channel/".length());
		}
		int indexA = path.indexOf("/atompub/");
		if (indexA != -1) {
			return path.substring(0, indexA) + "/atompub_s/"
					+ path.substring(indexA + "/atompub/".length());
		}
		return path;
	}
}
