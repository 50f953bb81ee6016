package com.zalnolia.ceair;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * One entry of a channel (AtomParser.readOnePoi): its texts, links, images, extra attributes and
 * place.
 */
public class POI extends Point {
	int id_;
	String tag_, poi_name_, desc_, url_, showEntryUrl_, adUrl_, adString_, address_, phone_, rating_, updated_;
	int showEntryLen_, totalImages_;
	Vector<String> imgUrls_ = new Vector<String>(), imgLinks_ = new Vector<String>();
	/** Images downloaded so far, in the order of imgUrls_. */
	Vector<Bitmap> images_ = new Vector<Bitmap>();
	Vector<String> eattrNames_ = new Vector<String>(), eattrValues_ = new Vector<String>();
	Vector<String> categories_ = new Vector<String>(), occurrences_ = new Vector<String>();
	Vector<ChannelParam> entryVariables_ = new Vector<ChannelParam>();
	String name_;

	public String name() {
		return name_;
	}

	void setName(String name) {
		name_ = name;
	}

	void setUpdated(String updated) {
		updated_ = updated;
	}

	void addCategory(String term) {
		categories_.addElement(term);
	}

	void addOccurrence(String time) {
		occurrences_.addElement(time);
	}

	void addExtAttr(String name, String value) {
		eattrNames_.addElement(name);
		eattrValues_.addElement(value);
	}

	/** Downloaded images wider than a page row are scaled down to its width. */
	void CalculateImgSize() {
		for (int i = 0; i < images_.size(); i++) {
			Bitmap img = images_.elementAt(i);
			if (img != null && img.getWidth() > Component.MAX_WIDTH) {
				int h = Math.max(1, img.getHeight() * Component.MAX_WIDTH / img.getWidth());
				images_.setElementAt(Bitmap.createScaledBitmap(img, Component.MAX_WIDTH, h, true), i);
			}
		}
	}

	/**
	 * Order of this entry before (less than 0) or after poi by the channel's sorting: "Time" by
	 * the first occurrence (else the update time), "Distance" by the distance to the channel's
	 * centre (entries without a place last), anything else by name.
	 */
	int compareBy(POI poi, String sorting) {
		if ("Time".equals(sorting)) {
			return compare(time(), poi.time());
		}
		if ("Distance".equals(sorting)) {
			Point centre = null;
			if (BaseView.mid_ != null && BaseView.mid_.poiRepo_ != null && BaseView.mid_.poiRepo_.channel_ != null) {
				centre = BaseView.mid_.poiRepo_.channel_.chPoint_;
			}
			if (centre == null || !centre.hasLocation()) {
				return 0;
			}
			long d1 = hasLocation() ? distanceTo(centre.lon(), centre.lat()) : Long.MAX_VALUE;
			long d2 = poi.hasLocation() ? poi.distanceTo(centre.lon(), centre.lat()) : Long.MAX_VALUE;
			return Long.compare(d1, d2);
		}
		return compare(name(), poi.name());
	}

	private String time() {
		return occurrences_.isEmpty() ? updated_ : occurrences_.elementAt(0);
	}

	/** Texts in order, a missing one last. */
	private static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		return a.compareTo(b);
	}
}
