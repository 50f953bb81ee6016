package unnamed;

/** The pool whose threads NamedThreadFactory makes; its parameters give their priority. */
class ThreadPool {

	static class ThreadPoolParams {
		int priority;
	}
}
