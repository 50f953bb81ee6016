/*
 * Counts how much of a MaskView's mask bitmap is cleared, meaning pixels whose ARGB value is 0.
 * Once more than 35 percent is cleared, it turns the view inactive, redraws it and sends message
 * 200 to its listener.
 */
package unnamed;

import android.graphics.Bitmap;

class ScratchCheckTask implements Runnable {
	final MaskView view;
	private int[] pixelsMask;

	ScratchCheckTask(MaskView scratchView) {
		this.view = scratchView;
	}

	@Override
	public void run() {
		int w = view.getWidth();
		int h = view.getHeight();
		// In a 100x100 view, 3600 cleared pixels give 36 percent and trigger; 3550 give 35 after
		// truncation and do not.
		float numPixels = w * h;
		float cleanPixels = 0;
		Bitmap fg = view.maskBitmap;
		pixelsMask = new int[w * h];
		fg.getPixels(pixelsMask, 0, w, 0, 0, w, h);
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int now = pixelsMask[j * w + i];
				if (now == 0) {
					cleanPixels++;
				}
			}
		}
		// more than 35 percent cleared counts as scratched open
		if (cleanPixels > 0 && numPixels > 0
				&& (int) (cleanPixels * 100f / numPixels) > 35) {
			view.active = false;
			// postInvalidate, unlike invalidate, may be called off the UI thread.
			view.postInvalidate();
			if (view.listener != null)
				view.listener.sendEmptyMessage(200);
		}
	}
}
