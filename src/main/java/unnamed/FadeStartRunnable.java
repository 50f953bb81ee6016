/*
 * Starts the indicator's fade by posting its fade runnable, but only while the indicator still
 * reports that it is fading.
 */
package unnamed;

import com.zalnolia.specialwidget.UnderlinePageIndicator;

public class FadeStartRunnable implements Runnable{
	final UnderlinePageIndicator indicator;
	public FadeStartRunnable(UnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}
	@Override
	public void run() {
		if (UnderlinePageIndicator.isFading(indicator)) {
			indicator.post(UnderlinePageIndicator.getFadeRunnable(indicator));
		}
	}

}
