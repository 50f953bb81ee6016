/*
 * Wraps a MapView, forwarding map and POI taps to it, and converts image files and text into raw
 * data for callers: either JPEG-encoded bytes or a BitmapInfo carrying ARGB pixel ints plus a
 * width and height pair. Missing or undecodable files yield empty results rather than exceptions.
 * The only state is the MapView passed to the constructor, which getDPI also uses to reach its
 * activity's display metrics.
 */
package com.valdato.android.mapsdk.map.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.BitmapInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MapViewHelper {
	private MapView mMapView;

	public MapViewHelper(MapView mMapView) {
		this.mMapView = mMapView;
	}
	
	MapView getMapView(){
		return mMapView;
	}
	
	public void onClickMap(float x, float y) {
		mMapView.onClickMap(x, y);
	}
	
	public void onClickPOI(POI poi, float x, float y){
		mMapView.onClickPOI(poi, x, y);
	}

	/**
	 * Re-encodes whatever format the file holds as JPEG at quality 100, so the bytes are JPEG even
	 * for a PNG source; returns an empty array when the file is absent or BitmapFactory cannot
	 * decode it.
	 */
	public byte[] getBytesFromPath(String path) {
		byte[] callbackBytes;
		if (!new File(path).exists()) {
			Log.d("main", "path  is not exists  " + path);
			callbackBytes = new byte[] {};
		} else {
			Bitmap bm = BitmapFactoryInstrumentation.decodeFile(path);
			if (bm == null) {
				return new byte[] {};
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			try {
				baos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

			callbackBytes = baos.toByteArray();
		}
		return callbackBytes;
	}
	
	/**
	 * Renders the text in black into a bitmap and returns its pixels and size.
	 * @param text the text to render
	 * @param textSize the text size
	 * @return the pixels and the width and height of the rendered text
	 */
	public BitmapInfo getIntsFromText(String text, float textSize){
		TextPaint tp = new TextPaint();
		tp.setFlags(Paint.ANTI_ALIAS_FLAG);
		tp.setColor(Color.BLACK);
		tp.setFakeBoldText(false);
		tp.setTextSize(textSize);
		
		// measureText is truncated to an int and clamped to at least 1, so empty text still gets a
		// layout and a bitmap of positive width, since createBitmap rejects a zero dimension.
		int width = Math.max(1, (int) tp.measureText(text));
		StaticLayout sl = new StaticLayout(text, tp, width, Layout.Alignment.ALIGN_NORMAL,
				1.0F, 0.0F, true);
		Bitmap bmp = Bitmap.createBitmap(sl.getWidth(), sl.getHeight(),
				Bitmap.Config.ARGB_8888);

		
		Canvas canvas = new Canvas();
		canvas.setBitmap(bmp);
		sl.draw(canvas);

		int[] mIntArray = new int[bmp.getWidth() * bmp.getHeight() * 4];
		// Copies one packed ARGB int per pixel into the start of the array, row by row with a
		// stride of the bitmap width.
		bmp.getPixels(mIntArray, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		
		BitmapInfo bmpInfo = new BitmapInfo();
		int[] sizes = new int[]{sl.getWidth(), sl.getHeight()};
		bmpInfo.pixels = mIntArray;
		bmpInfo.sizes = sizes;
		return bmpInfo;
	}

	/**
	 * When the file is absent or cannot be decoded, the returned BitmapInfo has pixels and sizes
	 * left unassigned by this method.
	 */
	public BitmapInfo getIntsFromPath(String path) {
		BitmapInfo bmpInfo= new BitmapInfo();
		if (!new File(path).exists()) {
			Log.d("main", "path  is not exists  " + path);
		} else {

			Bitmap bm = BitmapFactoryInstrumentation.decodeFile(path);


			if (bm == null) {
				return bmpInfo;
			}
			int[] mIntArray = new int[bm.getWidth() * bm.getHeight() * 4];
			bm.getPixels(mIntArray, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());

			int[] sizes = new int[]{bm.getWidth(), bm.getHeight()};
			bmpInfo.pixels = mIntArray;
			bmpInfo.sizes = sizes;

		}
		return bmpInfo;
	}
	

	
	public float getDPI(){
	       DisplayMetrics dm = new DisplayMetrics();  
	       mMapView.mMapActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
	       float xdpi = dm.xdpi;
	       float ydpi = dm.ydpi;
	       // Averages horizontal and vertical density, e.g. 320 and 318 give 319; this needs the
	       // map view's activity to be set.
	       return (xdpi + ydpi) / 2;
	}
}
