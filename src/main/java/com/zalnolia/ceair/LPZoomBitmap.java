package com.zalnolia.ceair;

import android.graphics.BitmapFactory;

/** Picks the sample size for decoding a picture smaller. */
public class LPZoomBitmap {

	/**
	 * The sample size for a picture of options.outWidth x outHeight that keeps its shorter side at
	 * least minSideLength and has at most maxNumOfPixels pixels (-1: no such limit). Up to 8 it is
	 * a power of two, above that a multiple of 8.
	 */
	public int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initial = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		if (initial > 8)
			return (initial + 7) / 8 * 8;
		int rounded = 1;
		while (rounded < initial)
			rounded <<= 1;
		return rounded;
	}

	private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upper = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		if (upper < lower)
			return lower;
		if (maxNumOfPixels == -1 && minSideLength == -1)
			return 1;
		return minSideLength == -1 ? lower : upper;
	}
}
