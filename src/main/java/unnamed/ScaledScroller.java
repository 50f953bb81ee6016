/*
 * Scroller whose five-argument startScroll multiplies the requested duration by a settable factor.
 * The factor defaults to 1.0, so durations are unchanged until setScaleFactor is called.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
	private double scale = 1.0D;

	public ScaledScroller(Context context) {
		super(context);
	}

	public ScaledScroller(Context context,
			Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double factor) {
		this.scale = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx,
			int dy, int duration) {
		// With scale 0.5, a 250 ms scroll lasts 125 ms. The product is truncated toward zero.
		super.startScroll(startX, startY, dx, dy,
				(int) (duration * this.scale));
	}
}
