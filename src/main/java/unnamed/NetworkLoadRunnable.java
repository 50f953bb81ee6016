/*
 * Worker loop for the network path. It matches the local loop, but takes batches with the flag
 * false and sends them to fetchTilesViaProxy with the proxy from mapContext.requestConfig. Batches
 * are skipped while requestConfig is null, and results are stored back with false. A null
 * mapContext stops the loop, and an empty batch retries without sleeping.
 */
package unnamed;

import com.amap.mapapi.core.AMapException;

import java.util.ArrayList;

class NetworkLoadRunnable implements Runnable
{
	final AsyncDataLoader owner;

	NetworkLoadRunnable(AsyncDataLoader al)
	{
		this.owner = al;
	}

	@Override
	public void run()
	{
		ArrayList keys = null;
		Thread thread = Thread.currentThread();
		if (owner.threads != null)
		{
			owner.threads.add(thread);
		}

		ArrayList items = null;
		while (owner.running)
		{
			if (owner.mapContext == null)
			{
				owner.running = false;
				continue;
			}

			if (owner.dataStore != null)
			{
				items = owner.dataStore.take(owner.getThreadCount(), false);
			}

			if (items != null && items.size() == 0)
			{
				continue;
			}

			if (!owner.running)
			{
				break;
			}

			if (items != null)
			{
				if (!owner.running)
				{
					return;
				}
				// Checked on every pass because mapContext can be cleared by onDestroy while this
				// thread runs.
				if (owner.mapContext == null
					|| owner.mapContext.requestConfig == null)
				{
					continue;
				}
				try
				{
					keys =
						owner.fetchTilesViaProxy(
							items,
							owner.mapContext.requestConfig.getProxy());
				}
				catch (AMapException e)
				{
					e.printStackTrace();
				}
				if (keys != null && owner.dataStore != null)
				{
					owner.dataStore.store(keys, false);
				}

			}

			if (owner.running)
			{
				try
				{
					Thread.sleep(50L);
				}
				catch (Exception e)
				{
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
