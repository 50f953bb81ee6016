/*
 * Background loop that drains a first-in, first-out queue of TileLoadTasks. About every 50 ms it
 * takes the head task under the queue lock. It drops the task when mapView.a(key) is false;
 * otherwise it loads the tile with the view's field f and asks the view to redraw. shutdown clears
 * running and interrupts the loop thread. isQueued reports whether a key is still waiting.
 */
package unnamed;

import com.amap.mapapi.map.MapView;

import java.util.ArrayList;

public class TileLoaderThread extends Thread {

	MapView mapView;
	
	public TileLoaderThread(MapView mapView)
	{
		this.mapView = mapView;
	}

	Thread worker;
	volatile boolean running = true;

	public void shutdown() {
		running = false;
		if (worker != null)
			worker.interrupt();
	}

	public void run() {
		while (running) {
			worker = Thread.currentThread();
			TileLoadTask task = null;
			synchronized (queue) {
				if (queue.size() > 0)
					task = queue.remove(0);
			}
			if (task != null) {
				
				// continue skips the sleep, so rejected tasks are dropped back to back.
				if(!mapView.a(task.key))
					continue;
				
				task.loadTile(mapView.f);
				mapView.postInvalidate();
			}
			try {
				sleep(50);
			} catch (Exception ex) {
				// Restores the interrupt flag; after shutdown, running is false and the loop
				// exits.
				Thread.currentThread().interrupt();
			}
		}
	}

	ArrayList<TileLoadTask> queue = new ArrayList<TileLoadTask>();

	public void enqueue(TileLoadTask task) {
		synchronized (queue) {
			queue.add(task);
		}
	}

	public boolean isQueued(String tile) {
		try {
			synchronized (queue) {
				for (int i = 0; i < queue.size(); i++) {
					if (queue.get(i).key.equals(tile))
						return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

}
