/*
 * Timer job that, each time it fires, sends empty message 1 through MapActivity.a for the stored
 * activity.
 */
package unnamed;

import com.amap.mapapi.map.MapActivity;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
	final MapActivity activity;

	public RefreshTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MapActivity.a(this.activity).sendEmptyMessage(1);
	}
}
