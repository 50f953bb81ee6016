package com.zalnolia.ceair;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The BoundingBox class represents a rectangle base on its left, top, right & bottom positions.
 * Structure consisting of: <ul></ul>
 * <li>int minLon_: left x-coordinate of the rectangle<li>
 * <li>int minLat_: upper y-coordinate of the rectangle<li>
 * <li>int maxLon_: right x-coordinate of the rectangle<li>
 * <li>int maxLat_: bottom y-coordinate of the rectangle<li>
 */
final class BoundingBox implements Parcelable {
	/**
	 * A Parcel carries mData and then the four coordinates, in the order save and load use.
	 */
	private int minLat_, minLon_, maxLat_, maxLon_,mData;

	public static final  Parcelable.Creator CREATOR
	= new Parcelable.Creator() {
		public BoundingBox createFromParcel(Parcel in) {
			return new BoundingBox(in);
		}

		public BoundingBox[] newArray(int size) {
			return new BoundingBox[size];
		}
	};
	/*
	 * constructors
	 */
	/**
	 * Constructor without setting coordinates of the rectangle: <li>int
	 * minLon_; <li>int minLat_; <li>int maxLon_; <li>int maxLat_;<br>
	 */
	public BoundingBox() {
		// With all four borders at Integer.MIN_VALUE, lonLen and latLen are 0, so isEmpty() is
		// true until assign is called.
		minLat_ = minLon_ = maxLat_ = maxLon_ = java.lang.Integer.MIN_VALUE;
	}

	/**
	 * Constructor containing 4 parameters on the coordinates
	 * 
	 * @param minLon
	 *            left x-coordinate of the rectangle
	 * @param minLat
	 *            upper y-coordinate of the rectangle
	 * @param maxLon
	 *            right x-coordinate of the rectangle
	 * @param maxLat
	 *            bottom y-coordinate of the rectangle
	 */
	public BoundingBox(int minLon, int minLat, int maxLon, int maxLat) {
		minLon_ = minLon;
		minLat_ = minLat;
		maxLon_ = maxLon;
		// Swapping keeps min <= max on each axis. For example, (10, 5, 2, 8) is stored as lon
		// 2..10 and lat 5..8.
		if (minLon_ > maxLon_) {
			int tmp = maxLon_;
			maxLon_ = minLon_;
			minLon_ = tmp;
		}

		maxLat_ = maxLat;
		if (minLat_ > maxLat_) {
			int tmp = maxLat_;
			maxLat_ = minLat_;
			minLat_ = tmp;
		}
	}

	/*
	 * methods
	 */

	public BoundingBox copy() {
		return new BoundingBox(minLon_, minLat_, maxLon_, maxLat_);
	}

	public String toString() {
		return "(" + minLon_ + "," + minLat_ + "," + maxLon_ + "," + maxLat_
				+ ")";
	}

	public int minLat() {
		return minLat_;
	}

	public int minLon() {
		return minLon_;
	}

	public int maxLat() {
		return maxLat_;
	}

	public int maxLon() {
		return maxLon_;
	}

	/**
	 * Return center longitude.
	 */
	public int centerLon() {
		// The sum is taken in int before halving, and the division truncates toward zero. For
		// example, (3 + 4) / 2 = 3 and (-3 + -4) / 2 = -3.
		return ((maxLon_ + minLon_) / 2);
	}

	/**
	 * Return center latitude.
	 */
	public int centerLat() {
		return ((maxLat_ + minLat_) / 2);
	}

	/**
	 * Delta longitude: maxLon - minLon.
	 */
	public int lonLen() {
		return (maxLon_ - minLon_);
	}

	/**
	 * Delta latitude: maxLat - minLat.
	 */
	public int latLen() {
		return (maxLat_ - minLat_);
	}

	/**
	 * Transform pixel count into longitude length.
	 * 
	 * @param numPixels
	 *            pixel count
	 * @param screenWidth
	 *            width of screen
	 */
	public int pixelsToLon(int numPixels, int screenWidth) {
		// Multiplying before dividing keeps the fraction. For example, 100 px * 360 / 480 = 75.
		// The product is an int, and a zero screenWidth throws ArithmeticException.
		return numPixels * lonLen() / screenWidth;
	}

	/**
	 * Transform pixel count into latitude length.
	 * 
	 * @param numPixels
	 *            pixel count
	 * @param screenHeight
	 *            height of screen
	 */
	public int pixelsToLat(int numPixels, int screenHeight) {
		return numPixels * latLen() / screenHeight;
	}

	/**
	 * Return true if lonLen == latLen == 0.
	 */
	public boolean isEmpty() {
		// Both lengths must be zero. A box of zero width but non-zero height is not empty.
		return ((maxLon_ - minLon_ == 0) && (maxLat_ - minLat_ == 0));
	}

	/**
	 * Assign bbox to self
	 * 
	 * @param bbox
	 */
	public void assign(BoundingBox bbox) {
		minLon_ = bbox.minLon_;
		minLat_ = bbox.minLat_;
		maxLon_ = bbox.maxLon_;
		maxLat_ = bbox.maxLat_;
	}

	/**
	 * Unlike the constructor, this does not reorder the values, so callers must pass min <= max.
	 */
	public void assign(int minLon, int minLat, int maxLon, int maxLat) {
		minLon_ = minLon;
		minLat_ = minLat;
		maxLon_ = maxLon;
		maxLat_ = maxLat;
	}

	/**
	 * Change longitude into x-coordinate value based on plen. plen: length of
	 * corresponding pixels
	 * 
	 * @param lon
	 *            longitude
	 * @param plen
	 *            width of screen (pixels)
	 * @return x-coordinate value
	 */
	public int lonToX(int lon, int plen) {
		// Long arithmetic keeps marginX * plen from overflowing int. For example, lon = minLon +
		// 500, lonLen 2000 and plen 480 give 120. A zero lonLen throws ArithmeticException.
		long marginX =  lon - minLon_;
		long multX = marginX * plen;
		long lonlenX = lonLen();

		return ((int) ((multX) / (lonlenX)));
	}

	/**
	 * Change latitude into y-coordinate value based on plen. plen: length of
	 * corresponding pixels
	 * 
	 * @param lat
	 *            latitude
	 * @param plen
	 *            height of screen (pixels)
	 * @return y-coordinate value
	 */
	public int latToY(int lat, int plen) {
		long marginY = lat - minLat_;
		long l = marginY * plen;
		long lonlenY = latLen();
		// Y grows downward, so the scaled value is subtracted from plen. Adding half of latLen
		// rounds to nearest. For example, a margin of 500, latLen 2000 and plen 480 give 241000 /
		// 2000 = 120, so y = 360.
		long retToY =  (plen- (( l + lonlenY / 2) / (lonlenY)));

		return (int)retToY;
	}

	/**
	 * Merge to this bbox. Border will be changed if and only if b is extended
	 * in that direction
	 * 
	 * @param b
	 *            bbox to be merged
	 */
	public void merge(BoundingBox b) {
		if (minLat_ > b.minLat_)
			minLat_ = b.minLat_;
		if (minLon_ > b.minLon_)
			minLon_ = b.minLon_;
		if (maxLat_ < b.maxLat_)
			maxLat_ = b.maxLat_;
		if (maxLon_ < b.maxLon_)
			maxLon_ = b.maxLon_;
	}

	public boolean isSame(BoundingBox b) {
		return (minLon_ == b.minLon_ && maxLon_ == b.maxLon_
				&& minLat_ == b.minLat_ && maxLat_ == b.maxLat_);
	}

	/**
	 * Check if this bbox intersects with b
	 * 
	 * @param bb
	 *            bbox to be checked
	 * @return true if intersecting
	 */
	public boolean intersects(BoundingBox bb) {
		// The comparisons are strict, so boxes that only share an edge do not intersect.
		return (bb.minLon_ < maxLon_ && bb.maxLon_ > minLon_
				&& bb.minLat_ < maxLat_ && bb.maxLat_ > minLat_);
	}

	/**
	 * Get intersecting bbox
	 * 
	 * @param bb
	 *            bbox to be checked
	 * @return intersecting bbox
	 */
	public BoundingBox getIntersection(BoundingBox bb) {
		// With no overlap the result is (0,0,0,0), which isEmpty() reports as empty.
		if (intersects(bb))
			return new BoundingBox(Math.max(minLon_, bb.minLon_), Math.max(
					minLat_, bb.minLat_), Math.min(maxLon_, bb.maxLon_), Math
					.min(maxLat_, bb.maxLat_));
		else
			return new BoundingBox(0, 0, 0, 0);
	}

	/**
	 * Check if this bbox contains a longitude & latitude
	 * 
	 * @param lon
	 *            longitude
	 * @param lat
	 *            latitude
	 * @return true if {@code lon} and {@code lat} is in this bbox, false
	 *         otherwise
	 */
	public boolean contains(int lon, int lat) {
		// The test is half-open: min borders are inclusive and max borders exclusive.
		return (lon < maxLon_ && lon >= minLon_ && lat < maxLat_ && lat >= minLat_);
	}

	/**
	 * Check if this bbox strictly contains another bbox
	 * 
	 * @param bbox
	 *            bounding box to be checked
	 * @return true if bbox lies strictly inside this bbox, false otherwise
	 */
	public boolean contains(BoundingBox bbox) {
		if (bbox == null)
			return false;
		// Every side must be strictly inside, so a box equal to this one is not contained.
		return (bbox.minLat() > minLat_ && bbox.minLon() > minLon_
				&& bbox.maxLat() < maxLat_ && bbox.maxLon() < maxLon_);
	}

	/*
	 * Scroll/zoom by {step}. The scrolling/zooming is actually and change of
	 * minLon, maxLon, minLat & maxLat.
	 */
	public void scrollLeft(int step) {
		minLon_ += step;
		maxLon_ += step;
	}

	public void scrollRight(int step) {
		minLon_ -= step;
		maxLon_ -= step;
	}

	public void scrollUp(int step) {
		minLat_ -= step;
		maxLat_ -= step;
	}

	public void scrollDown(int step) {
		minLat_ += step;
		maxLat_ += step;
	}

	public void zoomIn(int step) {
		minLat_ += step / 2;
		minLon_ += step / 2;
		maxLat_ -= step / 2;
		maxLon_ -= step / 2;
	}

	public void zoomOut(int step) {
		if (lonLen() > step && latLen() > step) {
			minLat_ -= step / 2;
			minLon_ -= step / 2;
			maxLat_ += step / 2;
			maxLon_ += step / 2;
		}
	}

	/**
	 * load reads the fields in this same order: minLon, minLat, maxLon, maxLat.
	 */
	void save(DataOutputStream dout) throws IOException {
		dout.writeInt(minLon_);
		dout.writeInt(minLat_);
		dout.writeInt(maxLon_);
		dout.writeInt(maxLat_);
	}

	void load(DataInputStream din) throws IOException {
		minLon_ = din.readInt();
		minLat_ = din.readInt();
		maxLon_ = din.readInt();
		maxLat_ = din.readInt();
	}
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// The private Parcel constructor reads these back in the same order.
			out.writeInt(mData);
			out.writeInt(minLon_);
			out.writeInt(minLat_);
			out.writeInt(maxLon_);
			out.writeInt(maxLat_);
		}
		private  BoundingBox(Parcel in) {
			mData = in.readInt();
			minLon_ = in.readInt();
			minLat_ = in.readInt();
			maxLon_ = in.readInt();
			maxLat_ = in.readInt();
		}
		
}
