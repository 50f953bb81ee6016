/*
 * Pairs one Bitmap with a Canvas drawing into it. setBitmap wraps a given bitmap, create allocates
 * one of the given size with the stored config, and recycle frees the bitmap. draw wraps each
 * drawer call in a save and restore of the matrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class BitmapCanvas
{
	public BitmapCanvas(Bitmap.Config config)
	{
		this.config = config;
	}

	protected Bitmap.Config config;
	protected Bitmap bitmap = null;
	protected Canvas canvas = null;

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		canvas = new Canvas(this.bitmap);
	}

	public void create(int width, int height)
	{
		// Recycles whatever bitmap is held, including one passed in through setBitmap.
		recycle();

		bitmap = Bitmap.createBitmap(width, height, config);
		canvas = new Canvas(bitmap);
	}

	public void recycle()
	{
		if (bitmap != null)
		{
			bitmap.recycle();
		}
		bitmap = null;

		canvas = null;
	}

	public void draw(CanvasDrawer drawer)
	{
		// Saving and restoring the matrix keeps a drawer's transforms from carrying over to the
		// next draw.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		drawer.draw(canvas);
		canvas.restore();
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

}
