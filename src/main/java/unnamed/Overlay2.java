package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

/**
 * 抽象图层
 */
public class Overlay2 {
	/**
	 * 屏幕点是否在图层中判断
	 */
	public interface PointHitListener {
		/**
		 * 屏幕点是否在图层中判断
		 * 
		 * @param x
		 *            判断测试的x坐标
		 * @param y
		 *            判断测试的y坐标
		 * @param hitPoint
		 *            测试点
		 * @param mapView
		 *            地图视图
		 * @return 是否在图层中
		 */
		boolean hitTest(int x, int y, Point hitPoint, MapView mapView);
	}

	/**
	 * 直接绘制图层
	 * 
	 * @param canvas
	 *            绘图区域
	 * @param mapView
	 *            MapView对象
	 * @param shadow
	 *            是否绘制阴影部分
	 */
	public void drawOverlay(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * 绘制图层
	 * 
	 * @param canvas
	 *            绘图区域
	 * @param mapView
	 *            MapView对象
	 * @param shadow
	 *            是否绘制制阴影
	 * @return 绘制状态是否成功
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when) {
		// The default draw just calls drawOverlay and never reports success.
		drawOverlay(canvas, mapView, shadow);
		return false;
	}

	/**
	 * 屏幕处理TOUCH事件
	 * 
	 * @param event
	 *            事件对象
	 * @param mapView
	 *            地图视图
	 * @return 是否处理成功
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		// Event hooks return false by default, meaning the event is left for other overlays.
		return false;
	}
	
	/**
	 * 屏幕松开TOUCH事件
	 */
	public boolean onTouchRelease(MotionEvent event, MapView mapView) {
		return false;
	}


	/**
	 * 屏幕处理Tap事件（触屏或点击轨迹球）
	 * 
	 * @param point
	 *            点在地图坐标系中的坐标
	 * @param mapView
	 *            地图视图
	 * @return 是否处理成功
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	/**
	 * 处理屏幕KEYDOWN事件
	 * 
	 * @param keyCode
	 *            按键值
	 * @param event
	 *            事件类
	 * @param mapView
	 *            地图视图
	 * 
	 * @return 是否处理成功
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, MapView mapView) {
		return false;
	}

	/**
	 * 处理屏幕KEYDOWN UP事件
	 * 
	 * @param keyCode
	 *            按键值
	 * @param event
	 *            事件类
	 * @param mapView
	 *            地图视图
	 * 
	 * @return 是否处理成功
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
		return false;
	}

	/**
	 * 在偏移位置绘制drawable图片
	 * 
	 * @param canvas
	 *            绘图区域
	 * @param drawable
	 *            绘图图片
	 * @param x
	 *            偏移x，正数向右偏移
	 * @param y
	 *            偏移y，正数向下偏移
	 * @param takeClone
	 *            是否克隆材质
	 */
	public static void drawDrawable(Canvas canvas, Drawable drawable, int x,
			int y, boolean takeClone) {
		// With takeClone the shift and restore act on the object wrap returns, with state copied
		// from the source.
		if (takeClone) {
			Drawable source = drawable;

			drawable = new DrawableHelper().wrap(drawable);
			DrawableHelper.copyState(drawable, source);
		}

		drawDrawableAt(canvas, drawable, x, y);
	}

	/**
	 * 在偏移位置绘制drawable图片
	 * 
	 * @param canvas
	 *            绘图区域
	 * @param drawable
	 *            绘图图片
	 * @param x
	 *            偏移x，正数向右偏移
	 * @param y
	 *            偏移y，正数向下偏移
	 */
	public static void drawDrawableAt(Canvas canvas, Drawable drawable, int x,
			int y) {
		// Shifts bounds by (x,y), draws, then subtracts the offset from r. Example: left 10, x 5
		// draws at 15. The restore gives 10 only if r is the drawable's live Rect, which now reads
		// 15; a copy reading 10 would leave 5.
		Rect r = drawable.getBounds();
		drawable
				.setBounds(r.left + x, r.top + y, r.right + x, r.bottom + y);
		drawable.draw(canvas);
		drawable
				.setBounds(r.left - x, r.top - y, r.right - x, r.bottom - y);
	}

	/**
	 * 屏幕坐标偏移单位
	 */
	protected static final float MIN_OFFSET = -0.9f;

	/**
	 * 屏幕坐标偏移单位
	 */
	protected static final float HALF_OFFSET = 0.5f;
}
