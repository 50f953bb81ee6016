/*
 * Worker loop for the local path. It registers its thread with the owner so stopThreads can
 * interrupt it. While the owner is running it takes a batch of getThreadCount items from dataStore
 * with the flag true, passes it to fetchTiles, stores any results back with false, and sleeps 50
 * ms. A null mapContext stops the loop, and an empty batch retries at once without sleeping.
 */
package unnamed;

import com.amap.mapapi.core.AMapException;

import java.util.ArrayList;

class LocalLoadRunnable implements Runnable
{
	final AsyncDataLoader owner;

	LocalLoadRunnable(AsyncDataLoader al)
	{
		this.owner = al;
	}

	@Override
	public void run()
	{
		ArrayList results = null;
		ArrayList items = null;
		Thread currentThread = Thread.currentThread();
		synchronized (owner.threads)
		{
			if (owner.threads != null)
			{
				owner.threads.add(currentThread);
			}
		}

		while (owner.running)
		{
			if (owner.mapContext == null)
			{
				owner.running = false;
				continue;
			}

			if (owner.dataStore != null)
			{
				items = owner.dataStore.take(owner.getThreadCount(), true);
			}
			if (items != null && items.size() == 0)
			{
				continue;
			}

			if (!owner.running)
			{
				break;
			}

			try
			{
				// A failed fetch is only printed, and the loop goes on to the next batch.
				results = owner.fetchTiles(items);
			}
			catch (AMapException e)
			{
				e.printStackTrace();
			}
			if (results != null && owner.dataStore != null)
			{
				owner.dataStore.store(results, false);
			}
			if (owner.running)
			{
				try
				{
					Thread.sleep(50L);
				}
				catch (Exception e)
				{
					// Re-sets the interrupt flag; the loop then ends because stopThreads cleared
					// running before interrupting.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
