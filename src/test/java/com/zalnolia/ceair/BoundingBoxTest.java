/*
 * Checks BoundingBox zooming and its round trip through an Android Parcel under Robolectric,
 * judging each result by the box's toString text.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoundingBoxTest {

	@Test
	public void zoomInShrinksTheBoxAboutItsCentre() {
		BoundingBox box = new BoundingBox(0, 0, 100, 100);
		box.zoomIn(20);
		// Taking 20 off the 100-wide box leaves 80, so each side moves 10 inward; zoomOut below
		// moves each side 10 outward in the same way.
		assertEquals("(10,10,90,90)", box.toString());
	}

	@Test
	public void zoomOutGrowsTheBoxAboutItsCentre() {
		BoundingBox box = new BoundingBox(0, 0, 100, 100);
		box.zoomOut(20);
		assertEquals("(-10,-10,110,110)", box.toString());
	}

	@Test
	public void aBoxPassedThroughAParcelKeepsItsCoordinates() {
		Parcel parcel = Parcel.obtain();
		new BoundingBox(10, 20, 110, 220).writeToParcel(parcel, 0);
		// Rewinds the parcel to its start, because otherwise the read would begin after the
		// coordinates just written.
		parcel.setDataPosition(0);
		assertEquals("(10,20,110,220)", BoundingBox.CREATOR.createFromParcel(parcel).toString());
		parcel.recycle();
	}
}
