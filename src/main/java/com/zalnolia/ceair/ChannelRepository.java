package com.zalnolia.ceair;

import android.util.Xml;

import com.zalnolia.tools.crypto.AESCipher;

import java.util.Vector;

/**
 * A list of channels (the login menu, the tabs, or the sub-channels of one channel) with the
 * current channel and the paging of the listing. The channels shown are those of the current
 * collection, an index range of the list; the default collection covers the whole list.
 */
public class ChannelRepository {

	/** Path under SERVER_URI that lists the sub-channels of a channel (body: AES of "id=..."). */
	static final String CHANNEL_LIST_PATH = "channel_s/list";

	/**
	 * Thrown when a channel listing cannot be had: the server's error text, or a parse failure.
	 */
	public static class ChannelErrorException extends Exception {
		public ChannelErrorException(String message) {
			super(message);
		}
	}

	/** An index range [start_, end_) of the repository's channel list. */
	static class Collection_ {
		int start_;
		int end_;

		void setChannelIndexRange(int start, int end) {
			start_ = start;
			end_ = end;
		}
	}

	private final LPMid mid_;
	private final Vector<Channel> channels_ = new Vector<Channel>();
	private final Vector<String> workspaces_ = new Vector<String>();
	private final Paging paging_ = new Paging();
	private String currentChannelId_;
	private boolean initDownloadRequired_ = true;

	final Collection_ defaultCollection_ = new Collection_();
	Collection_ currentCollection_ = defaultCollection_;

	public ChannelRepository(LPMid mid) {
		mid_ = mid;
	}

	/** Empties the list; the repository then needs a download again. */
	void reset() {
		channels_.removeAllElements();
		workspaces_.removeAllElements();
		paging_.reset();
		currentChannelId_ = null;
		defaultCollection_.setChannelIndexRange(0, 0);
		currentCollection_ = defaultCollection_;
		initDownloadRequired_ = true;
	}

	void addChannel(Channel ch) {
		if (ch != null) {
			channels_.addElement(ch);
		}
	}

	void addWorkspace(String title) {
		workspaces_.addElement(title);
	}

	/**
	 * Numbers the channels of the current collection from 0. The default collection is first
	 * widened to the whole list.
	 */
	void indexChannels() {
		if (currentCollection_ == null) {
			currentCollection_ = defaultCollection_;
		}
		if (currentCollection_ == defaultCollection_ && defaultCollection_.end_ < channels_.size()) {
			defaultCollection_.setChannelIndexRange(0, channels_.size());
		}
		int size = getSize();
		for (int i = 0; i < size; i++) {
			getChannel(i).setIndex(i);
		}
	}

	/** Number of channels in the current collection. */
	int getSize() {
		int end = Math.min(currentCollection_.end_, channels_.size());
		return Math.max(0, end - currentCollection_.start_);
	}

	/** The channel at the given place in the current collection, or null. */
	Channel getChannel(int index) {
		if (index < 0 || index >= getSize()) {
			return null;
		}
		return channels_.elementAt(currentCollection_.start_ + index);
	}

	/** The channel with the given id, or null. */
	Channel getChannel(String id) {
		if (id == null) {
			return null;
		}
		for (int i = 0; i < channels_.size(); i++) {
			Channel ch = channels_.elementAt(i);
			if (id.equals(ch.id())) {
				return ch;
			}
		}
		return null;
	}

	Channel getChannelByShortCut(String shortCut) {
		if (shortCut == null) {
			return null;
		}
		for (int i = 0; i < channels_.size(); i++) {
			Channel ch = channels_.elementAt(i);
			if (shortCut.equals(ch.shortCut_)) {
				return ch;
			}
		}
		return null;
	}

	/** Sets the current channel by id, whether or not the list holds it yet. */
	void setCurrentChannelID(String id) {
		currentChannelId_ = id;
	}

	/** Sets the current channel by its place in the current collection. */
	void setCurrentChannelID(int index) {
		Channel ch = getChannel(index);
		if (ch != null) {
			currentChannelId_ = ch.id();
		}
	}

	void setCurrentChannel(Channel ch) {
		currentChannelId_ = ch == null ? null : ch.id();
	}

	String getCurrentChannelID() {
		return currentChannelId_;
	}

	Channel getCurrentChannel() {
		return getChannel(currentChannelId_);
	}

	/** Place of the current channel in the current collection, or -1. */
	int getCurrentChannelIndex() {
		if (currentChannelId_ != null) {
			int size = getSize();
			for (int i = 0; i < size; i++) {
				if (currentChannelId_.equals(getChannel(i).id())) {
					return i;
				}
			}
		}
		return -1;
	}

	String[] getChannelTitles() {
		String[] titles = new String[getSize()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = getChannel(i).title();
		}
		return titles;
	}

	Paging getPaging() {
		return paging_;
	}

	boolean isInitDownloadRequired() {
		return initDownloadRequired_;
	}

	/** The list is complete (login reply or listing parsed): it is numbered and in use. */
	void downloadChannelListSuccess() {
		indexChannels();
		initDownloadRequired_ = false;
	}

	/**
	 * Downloads the sub-channels of the channel seniorID (null: the top-level list) into this
	 * repository: POST of the AES-encrypted "id=..." to SERVER_URI + CHANNEL_LIST_PATH, reply
	 * decrypted with the session key and read by the parser's channel-listing mode.
	 */
	void downloadChannelList(WaitDialog.Task task, String seniorID) throws Exception {
		reset();
		String url = ConfigManager.SERVER_URI + CHANNEL_LIST_PATH;
		String body = null;
		if (seniorID != null) {
			body = AESCipher.encrypt("id=" + seniorID, AESCipher.clientKey_, AESCipher.clientIv_);
		}
		String reply = (String) mid_.hm_.sendPostRequest(url, body, task, null, null);
		if (reply == null) {
			throw new ChannelErrorException(
					ConfigManager.currentView_.getString(R.string.prasechannelerror));
		}
		reply = mid_.DecryptWithSessionKey(reply);
		if (reply.indexOf("<error") != -1) {
			String msg = LPUtils.getXMLResponseAttribute(reply, "string=\"", 0, '"');
			throw new ChannelErrorException(msg);
		}
		if (mid_.parser_ == null) {
			mid_.parser_ = new AtomParser(mid_);
		}
		mid_.parser_.setChannelListingProperty(AtomParser.parseChannelListing_, this, seniorID);
		Xml.parse(reply, mid_.parser_);
		downloadChannelListSuccess();
	}
}
