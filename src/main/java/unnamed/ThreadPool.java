package unnamed;

/** The pool whose threads PriorityThreadFactory makes; its parameters give their priority. */
class ThreadPool {

	static class ThreadPoolParams {
		int priority;
	}
}
