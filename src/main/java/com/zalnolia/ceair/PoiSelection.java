/*
 * Keeps the POIs chosen for display as DisplayPoi wrappers, together with a current display index
 * and a count of the POIs that have coordinates. The current index is matched against each
 * wrapper's own display index, not its position in the vector, and getPoiIndex maps one to the
 * other. populate only links the repository and its channel; POIs enter through addPOI, and
 * removeAllElements resets the list, the index and the count together.
 */
package com.zalnolia.ceair;

import java.util.Vector;

public class PoiSelection {

	BaseView bv_;
	private Vector poiSelected_ = new Vector();
	/**
	 * Display index of the current POI, or -1 when none is set.
	 */
	private int currentIndex_ = -1;
	/**
	 * Incremented by addPOI for each located POI; zeroed only by removeAllElements.
	 */
	private int numLocations_ = 0;
	private boolean includeCurDispView_ = true;
	LPMid mid_;
	Channel channel_;

	PoiRepository poiRepo_;

	public PoiSelection(LPMid mid) {
		mid_ = mid;
	}

	public final DisplayPoi addPOI(POI p) {
		final DisplayPoi pp = new DisplayPoi(p);
		poiSelected_.addElement(pp);
		if (p.hasLocation())
			++numLocations_;
		return pp;
	}

	public void populate(PoiRepository repo) {
		poiRepo_ = repo;
		channel_ = repo.channel_;
	}

	public final int size() {
		return poiSelected_ == null ? 0 : poiSelected_.size();
	}

	public final DisplayPoi getCurrentPOI() {
		if (!poiSelected_.isEmpty()) {
			final int sz = size();
			for (int i = 0; i < sz; ++i) {
				final DisplayPoi p = (DisplayPoi) poiSelected_.elementAt(i);
				if (p.getDisplayIndex() == currentIndex_)
					return p;
			}
		}
		return null;
	}

	public int numLocations() {
		return numLocations_;
	}

	Paging getPaging() {
		// Reads the channel from mid_.poiRepo_, not the channel_ set by populate.
		Channel ch = mid_.poiRepo_.channel_;
		return ch == null ? null : ch.paging_;
	}

	void setCurrentView(BaseView bv) {
		bv_ = bv;
	}

	/**
	 * Returns null rather than an empty array when nothing is selected.
	 */
	POI[] getSelectedPOIs() {
		POI[] pois = null;
		if (poiSelected_ != null && poiSelected_.size() > 0) {
			pois = new POI[poiSelected_.size()];
			for (int i = 0; i < pois.length; i++) {
				pois[i] = ((DisplayPoi) poiSelected_.elementAt(i)).poi_;
			}
			return pois;
		} else
			return pois;
	}

	int getCurrentDisplayIndex() {

		return currentIndex_;
	}

	public final int getPoiIndex(int displayIndex) {
		int idx = -1;
		final int sz = poiSelected_ == null ? 0 : poiSelected_.size();
		for (int i = 0; i < sz; i++) {
			final DisplayPoi p = (DisplayPoi) poiSelected_.elementAt(i);
			if (p.getDisplayIndex() == displayIndex) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	public final DisplayPoi elementAt(int i) {
		return (poiSelected_ == null || i < 0 || poiSelected_.size() <= i) ? null
				: (DisplayPoi) poiSelected_.elementAt(i);
	}

	public void setCurrentDisplayIndex(int idx) {
		// Accepts 0 up to and including size(); any other value leaves the index unchanged.
		if (idx >= 0 && idx <= poiSelected_.size())
			currentIndex_ = idx;
	}

	void removeAllElements() {
		poiSelected_.removeAllElements();
		currentIndex_ = -1;
		numLocations_ = 0;
	}

	public final BoundingBox getArea() {
		return Point.getArea(poiSelected_);
	}

	public final boolean includeCurDispView() {
		return includeCurDispView_;
	}

	public final boolean isLast() {
		// True only when the current index equals the last wrapper's display index; false for an
		// empty selection.
		final DisplayPoi dp = elementAt(size() - 1);
		return dp == null ? false : currentIndex_ == dp.getDisplayIndex();
	}

	public final boolean isFirst() {
		final DisplayPoi dp = elementAt(0);
		return dp == null ? false : currentIndex_ == dp.getDisplayIndex();
	}

	public boolean isSelected(DisplayPoi poi) {
		// Reports every DisplayPoi as selected.
		return true;
	}
}
