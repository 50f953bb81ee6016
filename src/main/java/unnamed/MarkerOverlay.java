/*
 * Marker layer that holds display settings, a bitmap cache and a list of marker items. drawItems
 * paints each item's bitmap at its screen point, and clearItems empties the cache and the list.
 * Overlays are equal when their titles match, and the hash is the id field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 标记图层
 * 
 */
public class MarkerOverlay extends BaseOverlay {
	public String title = "";
	public int textSize = 18;

	public int priority = 3;
	public boolean clickable = true;
	public boolean showDefaultIcon = true;
	public boolean highlighted = false;
	public boolean selected = false;
	public boolean dirty = false;
	public long timestamp = 0;

	public TileSource style = null;
	public int id = -1;
	public String snippet = "";

	BitmapCache bitmapCache = null;
	LayerManager layerManager = null;
	ItemList<Markers.MarkerItem> items = null;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MarkerOverlay)) return false;

		MarkerOverlay m = (MarkerOverlay) o;
		return title.equals(m.title);
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return title;
	}

	/**
	 * 内部方法，绘制标记。
	 */
	protected void drawItems(Canvas canvas) {
		if (items != null) {
			for (Markers.MarkerItem item : items) {
				Bitmap bitmap;
				// A negative index selects the shared default marker bitmap, which is skipped when
				// showDefaultIcon is false. Any other index is looked up in bitmapCache, so
				// bitmapCache must be set whenever such items exist.
				if (item.index < 0) {
					if (!showDefaultIcon) continue;
					bitmap = Markers.defaultBitmap();
				}
				else {
					bitmap = bitmapCache.getBitmap(item.index);
				}

				PointF point = item.point;
				// Items with no bitmap or no point are skipped. The bitmap's top-left corner is
				// drawn at the point, with no paint.
				if (bitmap != null && point != null) {
					canvas.drawBitmap(bitmap, point.x, point.y, null);
				}
			}
		}
	}

	protected void clearItems() {
		// The layer manager is detached from the cache before the bitmaps are cleared.
		// layerManager, bitmapCache and items must all be non-null here.
		layerManager.setBitmapCache((BitmapCache) null);
		bitmapCache.clearBitmaps();
		items.clear();
	}
	
}
