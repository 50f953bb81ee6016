package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoundingBoxTest {

	@Test
	public void zoomInShrinksTheBoxAboutItsCentre() {
		BoundingBox box = new BoundingBox(0, 0, 100, 100);
		box.zoomIn(20);
		assertEquals("(10,10,90,90)", box.toString());
	}

	@Test
	public void zoomOutGrowsTheBoxAboutItsCentre() {
		BoundingBox box = new BoundingBox(0, 0, 100, 100);
		box.zoomOut(20);
		assertEquals("(-10,-10,110,110)", box.toString());
	}
}
