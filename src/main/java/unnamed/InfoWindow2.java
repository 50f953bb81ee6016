/*
 * Places a content view on a MapView at a GeoPoint as a popup, and the static current field allows
 * only one shown popup at a time. A window built without its own background uses a shared
 * nine-patch drawable, which is loaded from an asset the first time it is needed. recycleBitmap
 * releases the bitmap and clears both statics, so the next such window loads it again. show hides
 * the previous popup, registers this one with the map and attaches the view; hide undoes both. The
 * gesture callbacks do nothing and return false where a result is needed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

/**
 * 浮窗。可以将一个view添加到地图上，位于指定的坐标上。
 */
public class InfoWindow2 implements GestureDetector.OnGestureListener {
	
	/**
	 * The window shown now, or null. isShowing compares against it, so showing a window hides the
	 * one shown before it.
	 */
	public static InfoWindow2 current = null;
	/**
	 * Shared fallback background, built lazily from backgroundBitmap and set back to null when
	 * that bitmap is recycled.
	 */
	public static Drawable defaultBackground = null;
	public static Bitmap backgroundBitmap = null;
	protected long timerId = -1;
	
	protected MapView mapView;
	protected GeoPoint geoPoint;
	protected View contentView;
	protected MapView.LayoutParams layoutParams;
	
	public InfoWindow2(MapView mapView, View contentView, GeoPoint geo, Drawable background, MapView.LayoutParams layoutParam) {
		this.mapView = mapView;
		this.contentView = contentView;
		this.geoPoint = geo;
		this.layoutParams = layoutParam;
		applyBackground(background);
	}
	
	private void applyBackground(Drawable background) {
		if (background == null) {
			if (defaultBackground == null) {
				loadBackground(mapView.getContext());
			}
			background = defaultBackground;
			// The alpha is reset to opaque on the shared instance, which every window without its
			// own background uses.
			background.setAlpha(255);
		}
		
		contentView.setBackgroundDrawable(background);
	}
	
	private static void loadBackground(Context context) {
		final byte[] _9patch_mask = {
				// header
				0x01, 0x02, 0x02, 0x09,
				0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00,
				// padding: left, right, top, bottom
				0x14, 0x00, 0x00, 0x00,
				0x13, 0x00, 0x00, 0x00,
				0x0f, 0x00, 0x00, 0x00,
				0x24, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00,
				// x divs
				0x14, 0x00, 0x00, 0x00,
				(byte) 0x8b, 0x00, 0x00, 0x00,
				// y divs
				0x0f, 0x00, 0x00, 0x00,
				0x1d, 0x00, 0x00, 0x00,
				
				// colors
				0x01, 0x00, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00,
				(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xF2,
				0x01, 0x00, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00,
				0x01, 0x00, 0x00, 0x00
		};
		
		Rect padding = new Rect(
				0x14,
				0x0f,
				0x13,
				0x24);
		
		// The bitmap is kept in a static field so recycleBitmap can release it later.
		backgroundBitmap = com.amap.mapapi.core.b.a_3.a(context, "popup_bg.9.png");
		defaultBackground = new NinePatchDrawable(backgroundBitmap, _9patch_mask, padding, null);
	}
	
	public void recycleBitmap(){

		if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
			// the drawable wraps the recycled bitmap, so it has to be rebuilt
			defaultBackground = null;
		}
	}
	
	/**
	 * 显示浮窗
	 */
	public void show() {
		// Calling show on a window that is already shown does nothing.
		if (!isShowing()) {
			if (current != null) {
				current.hide();
			}
			current = this;
			mapView.b().a(this);
			
			// apply layouter
			if (layoutParams == null) {
				// The default params wrap the content and anchor it at geoPoint. They are stored
				// in the field, so later shows reuse them.
				layoutParams = new MapView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						geoPoint,
						25,
						5,
						85
						);
			}
			
			mapView.addView(contentView, layoutParams);
			timerId = GeoUtils.now();
			mapView.b().a(timerId);
		}
	}
	
	/**
	 * 隐藏浮窗
	 */
	public void hide() {
		// Only the current window can hide itself; calling hide on any other instance does
		// nothing.
		if (isShowing() && mapView != null) {
			current = null;
			mapView.removeView(contentView);
			mapView.b().b(this);
		}
	}
	
	private boolean isShowing() {
		return current == this;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
