/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches.
 * It keeps the adapter that created it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ServiceGroupTouchListener implements View.OnTouchListener {
	final ServiceExpandableAdapter adapter;
	ServiceGroupTouchListener(ServiceExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
