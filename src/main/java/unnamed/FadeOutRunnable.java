/*
 * Each run lowers the indicator paint's alpha by the fade step, clamped at 0, and redraws. It then
 * reposts itself after 30 ms until alpha reaches 0 or fading stops. For example, alpha 255 with
 * step 51 takes five runs.
 */
package unnamed;

import com.zalnolia.specialwidget.UnderlinePageIndicator;

public class FadeOutRunnable implements Runnable{

	final UnderlinePageIndicator indicator;
	public FadeOutRunnable(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}
	@Override
	public void run() {
		if (UnderlinePageIndicator.isFading(indicator)) {
			int alpha = Math.max(UnderlinePageIndicator.getPaint(indicator).getAlpha() - UnderlinePageIndicator.getFadeStep(indicator), 0);
			UnderlinePageIndicator.getPaint(indicator).setAlpha(alpha);
			indicator.invalidate();
			if (alpha > 0) {
				indicator.postDelayed(this, 30);
			}
		}
	}

}
