/*
 * Makes plain threads for ThreadPool, each given config.priority. The priority is read on every
 * call, so a later change affects only threads made after it.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
	final ThreadPool owner;
	private final ThreadPool.ThreadPoolParams config;

	PriorityThreadFactory(ThreadPool owner, ThreadPool.ThreadPoolParams config) {
		this.owner = owner;
		this.config = config;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		// Priority must lie within Thread.MIN_PRIORITY..MAX_PRIORITY, or setPriority throws
		// IllegalArgumentException.
		t.setPriority(config.priority);
		return t;
	}
}
