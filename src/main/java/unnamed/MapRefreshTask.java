/*
 * Runnable that calls a(false) on the held task, but only when MapView.b on the task's outer view
 * is non-null.
 */
package unnamed;

import com.amap.mapapi.map.MapView;

public class MapRefreshTask implements Runnable {
	
	final MapView.g task;
	
	public MapRefreshTask(MapView.g task)
	{
		this.task = task;
	}

	public void run() {
		if (MapView.b(task.this$0) != null)
			task.a(false);
	}
}
