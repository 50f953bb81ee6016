/*
 * Runs a repeating task on the main looper. start creates the Handler, sets running and zeroes
 * elapsed only when not already running, then always posts the tick runnable. tick adds interval
 * to elapsed and clears running once elapsed passes duration.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

abstract class DelayedTask {
	protected int duration;
	protected int interval;
	Handler handler = null;
	protected int elapsed = 0;

	public boolean running = false;

	private Runnable tickTask = new RefreshRunnable(this);

	public DelayedTask(int duration, int interval) {
		this.duration = duration;
		this.interval = interval;
	}

	public void start() {
		if (!isRunning()) {
			this.handler = new Handler(Looper.getMainLooper());
			this.running = true;
			this.elapsed = 0;
		}
		schedule();
	}

	public void stop() {
		markStopped();
		this.tickTask.run();
	}

	private void markStopped() {
		this.running = false;
	}

	protected void tick() {
		// With duration 1000 and interval 250, the fourth tick reaches 1000 and keeps running, and
		// the fifth reaches 1250 and stops.
		this.elapsed += this.interval;
		// A duration of -1 means the task never expires
		if ((this.duration == -1) || (this.elapsed <= this.duration))
			return;

		markStopped();
	}

	public boolean isRunning() {
		return this.running;
	}

	protected void schedule() {
		handler.post(tickTask);
	}

	protected abstract void onTick();

	protected abstract void onFinish();
}
