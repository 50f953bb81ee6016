/*
 * Bitmap overlay placed at the left edge with its bottom 10 pixels above the host's bottom edge,
 * which also lets the bitmap be recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

class BitmapMarker extends BitmapOverlayBase
{
	public BitmapMarker(MapContext mapContext, Bitmap bitmap)
	{
		super(mapContext, bitmap);
	}

	@Override
	protected Point getAnchorPoint()
	{
		int y = mapContext.mapHost.getHeight() - bitmap.getHeight() - 10;
		return new Point(0, y);
	}

	@Override
	public void recycleBitmap()
	{
		// The reference is only cleared when this call did the recycling.
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			bitmap = null;
		}
	}
}
