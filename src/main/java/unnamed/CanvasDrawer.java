/*
 * Callback that BitmapCanvas.draw hands its Canvas to, between save and restore.
 */
package unnamed;

import android.graphics.Canvas;

interface CanvasDrawer
{
	void draw(Canvas canvas);
}
