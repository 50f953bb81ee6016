/*
 * Holds the state behind one channel view: the current Channel with its POIs, the raw reply XML, a
 * static list of map pins shared by every instance, and a capped back-stack of visited entries in
 * actionV_. downloadPois drives a load. downloadFromServer records the channel, files any pending
 * new POI into the favorites channel and fetches the logo. downloadChannelPOIs then builds and
 * AES-encrypts the request body, posts it, parses the reply into the channel and fetches pin
 * images. clearMapPin and downloadMapPinImg use mapPinCid_ and isLoaded_ to decide when pins are
 * dropped or refetched, while the action-stack methods push at the end and trim from either side.
 */
package com.zalnolia.ceair;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.zalnolia.tools.crypto.AESCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.util.Vector;

//The PoiRepository hosts channel_ and actionV_
public class PoiRepository {
	/**
	 * Cap on the action stack; pushActionPoi drops the oldest entry once an eleventh is added.
	 */
	static final int ACTION_SIZE = 10;

	BaseView activity_;
	final private LPMid mid_;
	/**
	 * Back-stack of visited POIs and other objects; index 0 is the oldest and the last element is
	 * the top.
	 */
	Vector actionV_;
	protected Channel channel_;
	protected Channel myFavoriteChannel_;
	protected Channel lastChannel_;
	protected int lastSelected_ = -1;
	/**
	 * Id of the channel whose pins were last loaded; clearMapPin keeps the pins when that same
	 * channel loads again.
	 */
	String mapPinCid_;
	static Vector mapPinV_;
	/**
	 * True once every pin in mapPinV_ has its image fetched; addMapPin sets it false again when a
	 * new pin arrives.
	 */
	static boolean isLoaded_;
	/**
	 * Raw reply of the last parsed POI download; nulled at the start of each download so a failed
	 * one leaves no stale XML.
	 */
	protected String poiXML_;
	protected POI showEntryParent_;
	protected String showEntryXml_;
	protected int showEntryParentPage_ = 1;
	protected String entryUrl_;

	/**
	 * Pending POI that resetNewPoi inserts into myFavoriteChannel_ before the next download.
	 */
	POI newPoi_;

	PoiRepository(LPMid mid) {
		mid_ = mid;

		channel_ = null;
		poiXML_ = null;
		newPoi_ = null;
	}

	void setActivity(BaseView activity) {
		activity_ = activity;
	}

	/**
	 * Load all map pin when channel loaded or refreshed.
	 * 
	 * @param type
	 *            "active" marks an active pin.
	 */
	static void addMapPin(String term, String type, String url, String hot) {

		// Incomplete calls are dropped silently; hot may be null, and the pin's hot point then
		// falls back to the screen size.
		if (term == null || type == null || url == null) {
			return;
		}
		if (mapPinV_ == null) {
			mapPinV_ = new Vector();
		}

		int size = mapPinV_.size();
		final boolean active = type.equals("active");

		// A pin is a duplicate only when url, category and active flag all match, so one url can
		// appear both as active and inactive.
		for (int i = 0; i < size; i++) {
			final MapPin mp = (MapPin) mapPinV_.elementAt(i);
			if (url.equals(mp.url) && term.equals(mp.category)
					&& (active == mp.isActive)) {
				// The same tag exists.
				return;
			}
		}

		// New MapPin
		final MapPin mp = new MapPin(term, url, hot);
		mp.isActive = active;
		mapPinV_.addElement(mp);
		// Makes downloadMapPinImg fetch the image for this pin on the next load.
		isLoaded_ = false;
	}

	/**
	 * Keeps only the two oldest entries; with fewer than two nothing changes.
	 */
	void doClearActionPoi() {
		if (actionV_ != null && actionV_.size() >= 2) {
			Vector vector = new Vector();
			vector.add(actionV_.elementAt(0));
			vector.add(actionV_.elementAt(1));
			// The old vector is emptied before it is replaced, so any other holder of that
			// reference sees it empty too.
			actionV_.removeAllElements();
			actionV_ = vector;
		}
	}

	/**
	 * Removes the oldest entry but never the last remaining one.
	 */
	void doDeleteFirstPoi() {
		if (actionV_ != null && actionV_.size() > 1) {
			actionV_.removeElementAt(0);
		}
	}

	/**
	 * Removes the top entry only when at least one entry remains below it.
	 */
	void doDeleteTopPoi() {
		if (actionV_ != null && actionV_.size() >= 2) {
			actionV_.remove(actionV_.size() - 1);
		}
	}

	// remove all elements in vector.
	void removeAllActionPoi() {
		if (actionV_ != null) {
			actionV_.removeAllElements();
		}
	}

	// pop all elements except first element in vector.
	void popAllActionPoiExceptFirst() {
		if (actionV_ == null || actionV_.size() <= 1) {
			return;
		}

		// Walks backward so each removal does not shift the indexes still to be visited.
		for (int i = actionV_.size() - 1; i > 0; i--) {
			actionV_.removeElementAt(i);
		}

	}

	// pop element in vector.
	Object popActionPoi() {
		if (actionV_ != null && actionV_.size() > 0) {
			final int id = actionV_.size() - 1;
			final Object o = actionV_.elementAt(id);
			actionV_.removeElementAt(id);
			actionV_.trimToSize();
			return o;
		}
		return null;
	}

	/**
	 * Steps back one entry by dropping the top and returning the entry now on top; with a single
	 * entry it returns that entry and leaves it in place.
	 */
	Object popActionPoiDetailCreate() {
		if (actionV_ != null && actionV_.size() > 0) {
			if (actionV_.size() > 1) {
				final int id = actionV_.size() - 2;
				final Object newObject = actionV_.elementAt(id);
				actionV_.removeElementAt(id + 1);
				actionV_.trimToSize();
				return newObject;
			} else if (actionV_.size() == 1) {
				final Object tempObject = actionV_.elementAt(0);
				actionV_.trimToSize();
				return tempObject;
			}
		}
		return null;
	}

	/**
	 * Same as popActionPoiDetailCreate, except that a single entry yields null and nothing is
	 * removed.
	 */
	Object popActionPoiBack() {
		if (actionV_ != null && actionV_.size() > 0) {
			if (actionV_.size() > 1) {
				final int id = actionV_.size() - 2;
				final Object newObject = actionV_.elementAt(id);
				actionV_.removeElementAt(id + 1);
				actionV_.trimToSize();
				return newObject;
			}
		}
		return null;
	}

	Object peekActionPoi() {
		if (actionV_ != null && actionV_.size() > 0) {
			final int id = actionV_.size() - 1;
			return actionV_.elementAt(id);
		}
		return null;
	}

	int getActionPoiSize() {
		return actionV_ != null ? actionV_.size() : 0;
	}

	/**
	 * True as soon as any POI in the current channel has coordinates; false when there is no
	 * channel or no list.
	 */
	boolean hasPOIWithLocation() {
		if (channel_ != null && channel_.poiList_ != null) {
			Vector v = channel_.poiList_;
			final int sz = v.size();
			for (int i = 0; i < sz; i++) {
				final POI p = (POI) v.elementAt(i);
				if (p.hasLocation())
					return true;
			}
		}
		return false;
	}

	/**
	 * Parses the reply with the shared AtomParser held by mid_, creating it on first use, then
	 * fills the channel with the POI vector that the parser collected.
	 */
	void parsePOIs(Channel channel, String xml) throws Exception {
		if (xml == null) {
			throw new Exception("解析出错，企图解析一个空的数据！");
		}
		Vector poivec = new Vector();
		AtomParser parser_ = BaseView.mid_.parser_;
		try {
			if (mid_.parser_ == null) {
				mid_.parser_ = new AtomParser(mid_);
			}

			mid_.parser_.setPOIProperty(5, poivec,
					channel);
			// We must use UTF-8.
			Xml.parse(new String(xml.getBytes("UTF-8")), mid_.parser_);

			// The parsed chPoint_ is copied to the channel held by the repository at
			// BaseView.mid_, not to the channel argument.
			BaseView.mid_.poiRepo_.channel_.chPoint_ = mid_.parser_
					.getChannel().chPoint_;

			poivec = mid_.parser_.getPoiVector();
		} catch (Exception ex) {
			channel.clear();
			LPUtils.LogD("LPC", "PoiRepository-parsePOIs-ex:" + ex.toString());
			throw new IOException("网络异常，请稍后再试！");
		}

		channel.populate(poivec);
	}

	void doReloadPoisInChannel(WaitDialog dlg, boolean force,
			WaitDialog.Task task, Channel ch) throws Exception {
		if (ch == null)
			return;
		// Without force, a reload happens only when the channel says it should update at a new
		// location.
		if (!force && !ch.updateAtNewLocation())
			return;
		dlg.setText(ConstantRepository.getWaitText(1));
		downloadPois(ch, task);
	}

	// Download the channel's pois from server and populate the current selection
	void downloadPois(Channel ch, WaitDialog.Task task) throws Exception {
		boolean isTempSelection = false;
		try {
			downloadFromServer(ch, task);
			mid_.getCurrentPoiSelection(isTempSelection, activity_).populate(
					this);
		} catch (HttpManager.CancelIOException cex) {
			throw cex;
		} catch (Exception ex) {
			// Any other failure empties the current selection so it keeps no POIs from a
			// half-loaded channel, then rethrows.
			final PoiSelection s = mid_.getCurrentPoiSelection(false, activity_);
			if (s != null) {
				s.removeAllElements();
			}
			throw ex;
		}
	}

	void downloadFromServer(Channel ch, WaitDialog.Task task) throws Exception {
		poiXML_ = null;
		// channel_ must be set first because downloadMapPinImg reads channel_.id() after the POIs
		// are parsed.
		channel_ = ch;
		resetNewPoi();
		downloadChannelLogoImg(channel_);
		// Now read the content of query_
		downloadChannelPOIs(channel_, channel_.queryString_, task);
	}

	// reset New POI
	void resetNewPoi() throws Exception {
		if (newPoi_ != null) {
			if (myFavoriteChannel_ != null)
				myFavoriteChannel_.insert(newPoi_);
			newPoi_ = null;
		}
	}

	void downloadChannelLogoImg(Channel channel) throws Exception {
		// Fetched only when the channel has a logo URL and no image yet, so each channel object
		// downloads its logo once.
		if (channel.logoUrl_ != null && channel.titleImg_ == null) {
			final StringBuffer url = new StringBuffer(
					ConfigManager.SERVER_URI);

			// Drops the first character of logoUrl_ and appends the screen size; e.g. "/logo?x=1"
			// on a 480x800 screen gives SERVER_URI + "logo?x=1&sw=480&sh=800".
			url.append(channel.logoUrl_.substring(1));

			url.append("&sw=");
			url.append(Integer.toString(LPUtils.screenWidth_));
			url.append("&sh=");
			url.append(Integer.toString(LPUtils.screenHeight_));

			ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream(1024);
			mid_.hm_.read(url.toString(), imageBuffer, null);
			final byte[] imageBytes = imageBuffer.toByteArray();
			imageBuffer.close();
			// decodeByteArray returns null for undecodable data, so titleImg_ stays null and the
			// next call tries again.
			final Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);

			channel.titleImg_ = image;
		}
	}

	protected void downloadChannelPOIs(Channel channel, String query,
			WaitDialog.Task task) throws Exception {
		channel.type();
		String reply;
		final StringBuffer body = new StringBuffer();
		String mainURL = null;

		if (channel.url() != null) {
			// Reset base url
			String tempUrl_ = channel.url();
			mainURL = tempUrl_.substring(0, tempUrl_.lastIndexOf("id="));
		}

		body.append("id=");
		body.append(channel.id());
		if (query != null && query.length() != 0) {
			body.append("&querystr=");
			body.append(LPUtils.escapeURIComponent(query));
		}
		if (channel.url() != null
				&& channel.url().contains("id=ch_buy_film")) {
			String cityID = BaseView.mid_.um_.readMovieCity();
			// Film channels send city ID "1" when no city is stored.
			if (cityID == null || "".equalsIgnoreCase(cityID.trim())) {
				cityID = "1";
			}
			body.append("&cityID=");
			body.append(cityID);
		}

		if (channel.url() != null && channel.url().contains("id=ch_sjcz")) {
			String mobileNo = BaseView.mid_.um_.readPhoneNumber();
			// A blank stored number is sent as an empty mobileNo value.
			if (mobileNo == null || "".equalsIgnoreCase(mobileNo.trim())) {
				mobileNo = "";
			}
			body.append("&mobileNo=");
			body.append(mobileNo);
		}

		// The weather channel sends fallback airport values when the config fields are empty and
		// adds airportCode from the "cityNameMain" preference, which defaults to "shanghai".
		if (channel.id().equalsIgnoreCase("ch_tqcx")) {
			if (!"".equalsIgnoreCase(ConfigManager.weatherCityCode_)) {
				body.append("&airportCn=" + ConfigManager.weatherCityCode_);
			} else {
				body.append("&airportCn=上海");
			}

			if (!"".equalsIgnoreCase(ConfigManager.longitudeAndLatitude_)) {
				body.append("&airportLal="
						+ ConfigManager.longitudeAndLatitude_);
			} else {
				body.append("&airportLal=shanghai");
			}

			SharedPreferences share = activity_.getSharedPreferences(
					"shared", 0);
			String city_en = share.getString(
					"cityNameMain", "shanghai");

			if (city_en != null && !"".equalsIgnoreCase(city_en)) {
				body.append("&airportCode=" + city_en);
			}
		}

		if (channel.id().equalsIgnoreCase("ch_wdcx")) {
			body.append("&region=" + "1");
		}

		LPUtils.LogD("body------------------------------------>",
				body.toString() + "///" + channel.shortCut_ + "///"
						+ mainURL);

		try {
			// Pins are reset only on the first page, so later pages add to the pins already
			// loaded.
			if (channel.paging_.downloadPage_ == 1) {
				// If is first page, we need init all map pin.
				clearMapPin(channel);
			}

			String desBody = AESCipher.encrypt(body.toString(),
					AESCipher.clientKey_, AESCipher.clientIv_);

			// "czb_login" is posted without the channel id argument that every other channel
			// passes.
			if (channel.id().equalsIgnoreCase("czb_login")) {
				reply = (String) mid_.hm_.sendPostRequest(
						mainURL.toString(), desBody, task, null, null);
			} else {
				reply = (String) mid_.hm_.sendPostRequest(
						mainURL.toString(), desBody, task, null, null, channel
								.id());
			}

			// Secure channels reply with a body encrypted with the session key, which is decrypted
			// before parsing.
			if (channel.isSecure_) {
				reply = mid_.DecryptWithSessionKey(reply);
			}

			LPUtils.printOutToConsole("reply:" + reply);

			// When the current channel is "bank" the reply is handled as a login message, and
			// poiXML_, pins and history are left untouched.
			if (BaseView.mid_.channelRepo_.getCurrentChannelID()
					.equalsIgnoreCase("bank")) {
				mid_.parserLoginMessage(ConfigManager.currentView_, reply);
			} else {
				parsePOIs(channel, reply);
				// poiXML_ is set only after parsing succeeds.
				poiXML_ = reply;
				showEntryXml_ = null;

				downloadMapPinImg();

				// Adds a history entry keyed by the title and "seniorID&id" unless the mid is in
				// branch custom mode.
				if (!mid_.isInBranchCustom_) {
					mid_.pm_.channelHistoryDB_.write(channel.title().trim(),
							channel.seniorID().concat("&")
									.concat(channel.id()), true, 5);
				}
			}
		} catch (UTFDataFormatException ex) {
			LPUtils.LogD("LPC", "PoiRepository-downloadChannelPOIs-ex:"
					+ ex.toString());
			throw new IOException("下载数据时网络被中断.");
		} catch (RuntimeException e) {
			throw new RuntimeException("error happend in template drv!");
		} catch (Exception ex) {
			LPUtils.LogD("LPC", "PoiRepository-downloadChannelPOIs-ex:"
					+ ex.toString());
			throw ex;
		} catch (Error err) {
			LPUtils.LogD("LPC", "PoiRepository-downloadChannelPOIs-err:"
					+ err.toString());
			// ignore error, for OutOfMemory error, etc.
		}
	}

	void clearMapPin(Channel c) {
		// Clears when no channel is given or its id differs from the channel that last loaded
		// pins; reloading page 1 of the same channel keeps its pins and images.
		if (mapPinV_ != null && (c == null || !c.id().equals(mapPinCid_))) {
			for (int i = 0; i < mapPinV_.size(); i++) {
				MapPin mp = (MapPin) mapPinV_.elementAt(i);
				// Each pin is emptied before removal, so a pin object still held elsewhere loses
				// its url, category and image; isLoaded_ is left as it was.
				mp.category = mp.url = null;
				mp.img = null;
			}
			mapPinV_.removeAllElements();
		}
	}

	private void downloadMapPinImg() throws Exception {

		mapPinCid_ = channel_.id(); // used by clearMapPin
		// mapPinCid_ is recorded even when there is nothing to download.
		if (mapPinV_ == null || isLoaded_) {
			return;
		}
		final int size = mapPinV_.size();
		ByteArrayOutputStream buf = new ByteArrayOutputStream(1024); // temp
																		// buffer
		for (int i = 0; i < size; i++) {
			final MapPin mp = (MapPin) mapPinV_.elementAt(i);
			// Only pins without an image are fetched; one buffer is reused and reset after each
			// decode.
			if (mp.img == null) {
				mid_.hm_.read(mp.url, buf, null);
				mp.img = BitmapFactory.decodeByteArray(buf.toByteArray(), 0,
						buf.size());
				buf.reset();
			}
		}
		buf.close();
		isLoaded_ = true;
	}

	POI newPoi() {
		return newPoi_ != null ? newPoi_ : null;
	}

	POI getPOI(int idx) {
		// Out-of-range indexes return null rather than throwing.
		return (idx < 0 || idx >= channel_.size()) ? null : (POI) channel_.poiList_
				.elementAt(idx);
	}

	int size() {
		return channel_ == null ? 0 : channel_.size();
	}

	/*
	 * This function is used to push the POI to the action vector, it will
	 * check if it already exists.
	 */
	void pushActionPoi(Object p) {
		String temp_name;
		if (actionV_ == null) {
			actionV_ = new Vector();
		}

		if (p != null) {
			if (p instanceof POI) {
				// For a POI, the first earlier POI with the same name, or the first entry named
				// "login_page", is removed so the new one goes on top; other objects are appended
				// without a check.
				for (int i = 0; i < actionV_.size(); i++) {
					if (actionV_.elementAt(i) instanceof POI) {
						temp_name = ((POI) actionV_.elementAt(i)).poi_name_;
						if ((temp_name != null && temp_name
								.equals(((POI) p).poi_name_))
								|| (temp_name != null && temp_name
										.equals("login_page"))) {
							actionV_.removeElementAt(i);
							break;
						}
					}
				}
			}
			actionV_.addElement(p);
			// e.g. pushing an eleventh entry drops index 0, leaving ten.
			if (actionV_.size() > ACTION_SIZE)
				actionV_.removeElementAt(0);

		}
	}

	int getActionSize() {
		return actionV_ != null ? actionV_.size() : 0;
	}

	/**
	 * 清除登录界面过程中的界面
	 */
	public void cleanLoginPagePOI() {
		if (actionV_ == null || actionV_ == null || actionV_.size() <= 0
				|| activity_.cleanArrayList_ == null
				|| activity_.cleanArrayList_.size() <= 0) {
			return;
		}
		// Removes the entry just under the top once per item in cleanArrayList_, so the top
		// survives; e.g. [A,B,C,D] with two items becomes [A,D], and the list is then cleared.
		int cleanSize = activity_.cleanArrayList_.size();
		for (int i = 0; i < cleanSize; i++) {
			actionV_.removeElementAt(actionV_.size() - 2);
		}
		activity_.cleanArrayList_.clear();
	}

	/**
	 * Removes the top entry of the action vector.
	 */
	public void cleanTopPOI() {
		if (actionV_ == null) {
			return;
		}
		actionV_.removeElementAt(actionV_.size() - 1);
	}

	/**
	 * Keeps the first three entries and the top entry of the action vector.
	 */
	public void refreshPOI() {
		if (actionV_ == null) {
			return;
		}
		int size = actionV_.size();
		if (size <= 4) {
			return;
		}

		// e.g. [a,b,c,d,e,f] becomes [a,b,c,f]; four or fewer entries are left alone.
		Vector vector = new Vector();
		vector.add(actionV_.elementAt(0));
		vector.add(actionV_.elementAt(1));
		vector.add(actionV_.elementAt(2));
		vector.add(actionV_.elementAt(size - 1));
		actionV_.removeAllElements();
		actionV_ = vector;

	}

	/**
	 * refresh the action POIs
	 */
	public void refreshLoginActionPOi() {
		if (actionV_ == null) {
			return;
		}
		int size = actionV_.size();
		if (size <= 2) {
			return;
		}

		// Keeps the oldest entry and the top, e.g. [a,b,c] becomes [a,c].
		Vector vector = new Vector();
		vector.add(actionV_.elementAt(0));
		vector.add(actionV_.elementAt(size - 1));
		actionV_.removeAllElements();
		actionV_ = vector;
	}

	public void doRefreshActionPOi() {
		// Leaves only the oldest entry.
		if (actionV_ != null && actionV_.size() > 1) {
			Vector vector = new Vector();
			vector.add(actionV_.elementAt(0));
			actionV_.removeAllElements();
			actionV_ = vector;
		}
	}

	// ********************************************************************************************

	static final class MapPin {
		boolean isActive = false;
		Bitmap img = null;
		String url;
		String category;
		int hotX;
		int hotY;

		MapPin(String term, String href, String hot) {
			category = term;
			url = href;
			// Has hot-point data?
			int idx = -1;
			if (hot != null) {
				// hot is "x,y"; e.g. "12,30" gives hotX 12 and hotY 30, and a parse error resets
				// idx so the fallback below applies.
				idx = hot.indexOf(",");
				if (idx != -1) {
					try {
						hotX = Integer.parseInt(hot.substring(0, idx));
						hotY = Integer.parseInt(hot.substring(idx + 1));
					} catch (Exception e) {
						idx = -1;
					}
				}
			}

			// No valid hot point: fall back to the screen size.
			if (idx == -1) {
				hotX = LPUtils.screenWidth_;
				hotY = LPUtils.screenHeight_;
			}
		}
	}
}
