/*
 * Runs one frame of a DelayedTask. After tick, a task that is no longer running detaches this
 * runnable from its handler and gets onFinish. Otherwise onTick runs, the next frame is scheduled,
 * and the thread sleeps for the rest of interval. For example, with interval 40 and a frame that
 * took 15 ms, it sleeps 25 ms.
 */
package unnamed;

class RefreshRunnable implements Runnable
{
	final DelayedTask owner;

	RefreshRunnable(DelayedTask task)
	{
		this.owner = task;
	}

	@Override
	public void run()
	{
		owner.tick();
		if (!owner.isRunning())
		{
			owner.handler.removeCallbacks(this);
			// The handler is dropped after removing callbacks, so a finished task keeps no posted
			// frames.
			owner.handler = null;
			owner.onFinish();
		}
		else
		{
			long lFrameStart = System.currentTimeMillis();
			owner.onTick();
			owner.schedule();
			long lFrameEnd = System.currentTimeMillis();
			// keep a steady frame interval
			if (lFrameEnd - lFrameStart < owner.interval)
			{
				try
				{
					Thread.sleep(owner.interval - (lFrameEnd - lFrameStart));
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
