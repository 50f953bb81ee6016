/*
 * Channel keeps a channel's settings, a sorted list of POIs, the query parameters that become its
 * URL query string, and a query history of up to four entries. genQueryString builds queryString_
 * from params_ and, when there is exactly one parameter, pushes the result into the history;
 * setQueryFromHistory later puts a stored query back into queryString_. POIs come in through
 * populate, which rebuilds the whole list and is also used by sortPOIs, or through insert, which
 * adds one at a time. Both order POIs by getSorting. paging_ is shared by updateByNewPoi and
 * resetPaging.
 */
package com.zalnolia.ceair;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Vector;

final class Channel {
	// channel types
	public static final int APP = 1;
	public static final int FEED = 2;
	public static final int SMS = 3;
	// feed types
	public static final int FEED_TYPE_APP = 1;
	public static final int FEED_TYPE_ATOM = 2;
	public static final int FEED_TYPE_FAVORITE = 3;
	public static final int FEED_TYPE_CALENDAR = 4;
	public static final int FEED_TYPE_SMS = 5;
	// feed source type
	public static final int FEED_SOURCE_WEB = 0;
	public static final int FEED_SOURCE_DEVICE = 1;

	// 记录的聚合信息
	private final String[] history_;
	Point chPoint_;
	// 超链接的值
	String shortCut_;
	// 超链接的username和password
	String userName_;
	String passWord_;
	// 判断点击需要传几个参数
	boolean isCollection_;
	boolean isSecure_;
	Bitmap titleImg_;
	Bitmap iconImg_;
	Vector poiList_;

	private String id_;
	private String title_;
	private String shortTitle_;
	private int userid_;
	private String channelUrl_;
	private String description_;
	private int index_;
	private String workspace_;
	protected String logoUrl_;
	private int feedSource_;
	private boolean myFavorite_;
	private boolean myFavoriteChanged_;
	private String url_;
	private String menu_;
	private int feedType_;
	private String seniorChannelID_;
	private String sorting_;

	private String cityName_;
	private String cityLo_;
	private String cityLa_;

	private final ChannelRepository channelRepo_;
	private Vector params_;
	String queryString_;
	final Paging paging_;

	public Channel(ChannelRepository channelRepo) {
		channelRepo_ = channelRepo;
		params_ = new Vector();
		index_ = 0;
		shortTitle_ = null;
		// -1 stays until setUserid parses a value.
		userid_ = -1;
		logoUrl_ = null;
		feedSource_ = FEED_SOURCE_WEB;
		myFavorite_ = false;
		myFavoriteChanged_ = false;
		poiList_ = new Vector();
		history_ = new String[4];
		paging_ = new Paging();
	}

	public boolean isPredefined() {
		return feedSource_ == FEED_SOURCE_DEVICE;
	}

	public String title() {
		return title_;
	}

	void setTitle(String title) {
		title_ = title;
	}

	public String menu() {
		return menu_;
	}

	void setMenu(String menu) {
		menu_ = menu;
	}

	public String cityName() {
		return cityName_;
	}

	public void setCityName(String cityName) {
		cityName_ = cityName;
	}

	public String cityLo() {
		return cityLo_;
	}

	public void setCityLo(String cityLo) {
		cityLo_ = cityLo;
	}

	public String cityLa() {
		return cityLa_;
	}

	public void setCityLa(String cityLa) {
		cityLa_ = cityLa;
	}

	public String description() {
		return description_;
	}

	void setDescribtion(String note) {
		description_ = note;
	}

	public String shortTitle() {
		return shortTitle_;
	}

	void setShortTitle(String title) {
		shortTitle_ = title;
	}

	public void setMyFavorite() {
		myFavorite_ = true;
	}

	public boolean isMyFavorite() {
		return myFavorite_;
	}

	public void setMyFavoriteChanged(boolean value) {
		myFavoriteChanged_ = value;
	}

	public boolean isMyFavoriteChanged() {
		return myFavoriteChanged_;
	}

	/**
	 * Maps the feed type to a channel type; calendar and any unlisted feed type fall through to
	 * APP, so FEED_TYPE_CALENDAR (4) gives APP.
	 */
	public int type() {
		int i = APP; // default

		switch (feedType_) {
		case FEED_TYPE_APP:
			i = APP;
			break;

		case FEED_TYPE_ATOM:
		case FEED_TYPE_FAVORITE:
			i = FEED;
			break;

		case FEED_TYPE_SMS:
			i = SMS;
			break;
		}

		return i;
	}

	public int feedType() {
		return feedType_;
	}

	public int feedSource() {
		return feedSource_;
	}

	public String id() {
		return id_;
	}

	public void setId(String id) {
		id_ = id;
	}

	public int userid() {
		return userid_;
	}

	public void setUserid(String userInfo) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, and userid_
		// is then left unchanged.
		userid_ = Integer.parseInt(userInfo);
	}

	public String seniorID() {
		return seniorChannelID_;
	}

	public void setSeniorID(String seniorId) {
		seniorChannelID_ = seniorId;
	}

	public String workspace() {
		return workspace_;
	}

	void setWorkspace(String workspace) {
		workspace_ = workspace;
	}

	public String url() {
		return url_;
	}

	void setUrl(String url) {
		url_ = url;
	}

	void setFeedType(String type) {
		feedType_ = Integer.parseInt(type);
	}

	void setFeedType(int type) {
		feedType_ = type;
	}

	void setFeedSource(int source) {
		feedSource_ = source;
	}

	public int index() {
		return index_;
	}

	void setIndex(int i) {
		index_ = i;
	}

	Vector params() {
		return params_;
	}

	public int numParams() {
		return params_.size();
	}

	void addParam(ChannelParam param) {
		params_.addElement(param);
	}

	/**
	 * Label params are skipped. Example: a checked radio "a" with value " x " and an unchecked
	 * checkbox "b" build "&a=x&b=", which becomes "a=x&b=". Values are trimmed and escaped through
	 * LPUtils.
	 */
	void genQueryString() {
		StringBuffer buf = new StringBuffer();
		int num = numParams();

		for (int i = 0; i < num; i++) {
			ChannelParam par = (ChannelParam) params_.elementAt(i);
			if (!par.type_.equals("label")) {
				// unchecked radio buttons are left out; unchecked checkboxes are sent without a value
				if (!par.type_.equals("radio") || par.isChecked_) {
					buf.append("&").append(par.name_).append("=");
					if ((!par.type_.equals("checkbox") || par.isChecked_)
							&& par.value_ != null) {
						buf.append(LPUtils.escapeURIComponent(par.value_.trim()));
					}
				}
			}
		}

		// This drops the leading "&" when at least one pair has been appended.
		if (buf.length() > 0) {
			buf.deleteCharAt(0);
		}
		queryString_ = buf.toString();

		// Only queries from a single parameter enter the history.
		if (params_.size() == 1) {
			addQueryHistory(queryString_);
		}
	}

	/**
	 * Returns false only for SMS feeds; every other feed type gives true.
	 */
	boolean updateAtNewLocation() {
		boolean b = true;

		switch (feedType_) {
		case FEED_TYPE_SMS:
			b = false;
			break;
		}

		return b;
	}

	/**
	 * Clear POI list of the channel.
	 */
	public void clear() {
		poiList_.removeAllElements();
	}

	/**
	 * Return size of POI list.
	 */
	public int size() {
		return poiList_.size();
	}

	/**
	 * Return true if POI list is empty.
	 */
	public boolean empty() {
		return (poiList_.size() == 0);
	}

	/**
	 * Add a POI into a POI list.
	 */
	public void addPOI(POI poi) {
		poiList_.addElement(poi);
	}

	/**
	 * Sort POI list.
	 */
	public void sortPOIs(String sorting) throws Exception {
		// The old list is set aside before poiList_ is replaced, because populate clears poiList_
		// first. If the old list was empty, populate throws EmptyChannelException after sorting_
		// has already been changed.
		Vector origPois = poiList_;

		poiList_ = new Vector();

		sorting_ = (sorting == null) ? getDefaultSorting() : sorting;
		populate(origPois);
	}

	private String getDefaultSorting() {
		// Calendar feeds sort by "Time"; every other feed type sorts by "Distance".
		return (feedType_ == FEED_TYPE_CALENDAR) ? "Time" : "Distance";
	}

	public String getSorting() {
		return (sorting_ == null) ? getDefaultSorting() : sorting_;
	}

	public void setSorting(String sorting) {
		sorting_ = sorting;
	}

	/**
	 * Insert a POI into a POI list.
	 */
	public void insert(POI poi) throws Exception {
		// Places poi before the first element it compares less than or equal to. Example: with
		// nine POIs and poi ordering after all of them, i ends at 9, so the element at index 8 is
		// removed and poi goes to index 0. If no position is found and the list already holds more
		// than nine, poi is not added.
		String sortField = getSorting();

		if (!poiList_.isEmpty()) {
			int i, sz = poiList_.size();

			// insert in right position
			for (i = 0; i < sz; i++) {
				POI dest = (POI) poiList_.elementAt(i);

				if (poi.compareBy(dest, sortField) <= 0) {
					poiList_.insertElementAt(poi, i);
					break;
				}
			}

			if ((i >= sz) && (i < 9)) {
				poiList_.addElement(poi);
			} else {
				if (i == 9 && i >= sz) {
					poiList_.removeElementAt(8); // remove last one
					poiList_.insertElementAt(poi, 0); // insert at first
				}
			}
		} else {
			poiList_.addElement(poi);
		}
	}

	/**
	 * Move the last page of paging_ one further when the list at its end has
	 * grown beyond one page, and mark the favorites as changed.
	 */
	void updateByNewPoi() {
		if (paging_.atEnd()) {
			if (poiList_.size() > paging_.pageSize()) {
				paging_.setLastPage(paging_.lastPage_ + 1);
			}
		}
		setMyFavoriteChanged(true);
	}

	/**
	 * Insertion sort into poiList_. The strict "< 0" puts an equal POI after the entries already
	 * placed, so ties keep their input order. A null or empty input throws EmptyChannelException
	 * after the list has been cleared.
	 */
	public void populate(Vector poiList) throws Exception {
		poiList_.removeAllElements();
		if (poiList != null && !poiList.isEmpty()) {
			String sortField = getSorting();
			poiList_.addElement(poiList.elementAt(0));

			for (int i = 1, plSize = poiList.size(); i < plSize; i++) {
				POI p = (POI) poiList.elementAt(i);

				int j, pvSize = poiList_.size();
				for (j = 0; j < pvSize; j++) {
					POI q = (POI) poiList_.elementAt(j);

					if (p.compareBy(q, sortField) < 0) {
						poiList_.insertElementAt(p, j);
						LPUtils.printOutToConsole("inserted " + p.name()
								+ " at " + j);
						break;
					}
				}

				if (j >= pvSize) {
					poiList_.addElement(p);
				}
			}
		} else {
			throw new EmptyChannelException("没有相关内容.");
		}
	}

	/**
	 * Add a query string into history.
	 * 
	 * @param query
	 */
	void addQueryHistory(String query) {
		// Moves query to the front and drops any earlier copy. Example: [a,b,c,null] with query b:
		// removing b gives [a,c,null,null], the shift gives [a,a,c,null], and the front write
		// gives [b,a,c,null]. With a full [a,b,c,d] and a new query e, the result is [e,a,b,c], so
		// the oldest entry falls off.
		int sz = getQueryHistorySize();
		int i;

		for (i = 0; i < sz; i++) {
			// Slots below sz are non-null, so equals is called on a real string.
			if (history_[i].equals(query)) {
				for (int j = i; j < sz - 1; j++) {
					history_[j] = history_[j + 1];
				}
				// clear last one
				history_[sz - 1] = null;
				break;
			}
		}

		// adjust history records
		for (i = MAX_HISTORY - 2; i >= 0; i--) {
			if (history_[i] != null) {
				history_[i + 1] = history_[i];
			}
		}

		history_[0] = query;
		LPUtils.printOutToConsole("channel " + title_ + " added history "
				+ query + " size " + getQueryHistorySize());
	}

	/**
	 * Appends to the first empty slot without checking for duplicates; when all four slots are
	 * full the query is ignored.
	 */
	void initAddQueryHistory(String query) {
		for (int i = 0; i < MAX_HISTORY; i++) {
			if (history_[i] == null) {
				history_[i] = query;
				break;
			}
		}
	}

	public static final int MAX_HISTORY = 4;

	/**
	 * Return the size of query history.
	 */
	int getQueryHistorySize() {
		// Returns the index of the first null, or the full length when there is none.
		int i = 0;
		for (; i < history_.length; i++) {
			if (history_[i] == null) {
				return i;
			}
		}
		i = history_.length;
		return i;
	}

	String getQueryHistory(int index) {
		return history_[index];
	}

	/**
	 * Swaps the chosen entry into slot 0 so it becomes the most recent: [a,b,c] with index 2 gives
	 * [c,b,a]. An index past the array throws ArrayIndexOutOfBoundsException, and an empty slot
	 * sets queryString_ to null.
	 */
	void setQueryFromHistory(int index) {
		String tmp = history_[index];
		queryString_ = tmp; // this channel uses that selection directly
		// switch query history positions
		history_[index] = history_[0];
		history_[0] = tmp;
	}

	void resetPaging() {
		paging_.setCurrentPage(1);
	}

	static final class EmptyChannelException extends Exception {
		EmptyChannelException(String message) {
			super(message);
		}
	}

	/**
	 * BitmapFactory.decodeByteArray returns null for data it cannot decode, which leaves iconImg_
	 * null; a null array throws NullPointerException.
	 */
	void setIconImage(byte[] imageData) {
		iconImg_ = BitmapFactory.decodeByteArray(imageData, 0,
				imageData.length);
	}

	/**
	 * True for APP-type channels (including calendar and unknown feed types) that have at least
	 * one parameter.
	 */
	boolean isQueryChannel() {
		return (type() == APP) && (numParams() > 0);
	}

	String getChannelUrl() {
		return channelUrl_;
	}

	void setChannelUrl(String url) {
		channelUrl_ = url;
	}
}
