package unnamed;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

/**
 * 地图坐标系与屏幕坐标系转换
 * 
 */
public interface Projection {
	/**
	 * 由经纬度坐标，转换为屏幕像素
	 * 
	 * @param in
	 *            经纬度坐标
	 * @param out
	 *            屏幕像素坐标点
	 * 
	 * @return 像素坐标
	 */
	public Point toPixels(GeoPoint in, Point out);

	/**
	 * 由屏幕像素坐标，转换为经纬度坐标
	 * 
	 * @param in_x
	 *            屏幕像素x坐标
	 * @param in_y
	 *            屏幕像素y坐标
	 * @return 经纬度坐标
	 */
	public GeoPoint fromPixels(int in_x, int in_y);

	/**
	 * 换算长度
	 * 
	 * @param geometricLength
	 *            长度
	 * @return 换算后的长度
	 */
	public float toPixelScale(float geometricLength);
}
