/*
 * Base for loaders that fill a DataStore from background threads. The constructor starts a
 * WorkerPool that runs one local-load and one network-load runnable. Each runnable adds its thread
 * to threads and loops while running is true, pulling batches from dataStore and passing them to
 * the subclass fetch methods. stopThreads clears running, interrupts the registered threads and
 * cancels the pool, and restart builds a new pool. Subclasses must assign dataStore, since the
 * runnables skip work while it is null.
 */
package unnamed;

import android.content.Context;

import com.amap.mapapi.core.AMapException;

import java.net.Proxy;
import java.util.ArrayList;

public abstract class AsyncDataLoader<T, V> extends MapLoader
{
	public AsyncDataLoader(MapContext ctx, Context ctxAndroid)
	{
		super(ctx, ctxAndroid);
		if (threads == null)
		{
			threads = new ArrayList<Thread>();
		}
		worker = new WorkerPool(getMaxThreads(), localLoadRunable, netLoadRunable);
		worker.start();
	}

	@Override
	public void onDestroy()
	{
		// dataStore is cleared before the threads stop and closed only after they stop; then the
		// references are dropped.
		dataStore.clear();
		stopThreads();
		dataStore.close();
		dataStore = null;
		mapContext = null;
		callback = null;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stopThreads();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		stopThreads();
	}

	@Override
	public void restart()
	{
		// stopThreads sets threads to null, so it is recreated here before the new pool's
		// runnables try to register with it.
		running = true;
		if (threads == null)
		{
			threads = new ArrayList<Thread>();
		}
		if (worker == null)
		{
			worker = new WorkerPool(getMaxThreads(), localLoadRunable, netLoadRunable);
			worker.start();
		}
	}

	public void stopThreads()
	{
		// running is cleared before the interrupts, so a worker that wakes from its sleep sees
		// false and leaves its loop.
		running = false;
		if (threads != null)
		{
			int i = 0, N = threads.size();
			for (i = 0; i < N; i++)
			{
				// Each pass takes element 0 because the previous removal shifted the list down by
				// one.
				Thread thr = threads.get(0);
				if (thr != null)
				{
					thr.interrupt();
					threads.remove(0);
				}
			}
			threads = null;
		}

		if (worker != null)
		{
			worker.cancel();
			worker.release();
			worker = null;
		}
	}

	protected abstract int getThreadCount();

	protected abstract ArrayList<T> fetchTiles(ArrayList<T> keys) throws AMapException;

	protected abstract ArrayList<T> fetchTilesViaProxy(ArrayList<T> keys, Proxy proxy) throws AMapException;

	protected abstract int getMaxThreads();

	/**
	 * Volatile because worker threads read it while the UI side writes it.
	 */
	protected volatile boolean running = true;
	protected ArrayList<Thread> threads = null;
	private Runnable netLoadRunable = new NetworkLoadRunnable(this);
	private Runnable localLoadRunable = new LocalLoadRunnable(this);
	protected WorkerPool worker;
	protected DataStore<T> dataStore;
}
