// Stand-in for the NetworkBench agent SDK (no registry serves it): runs AsyncTask.execute unchanged.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class AsyncTaskInstrumentation {

	@SafeVarargs
	public static <P, G, R> AsyncTask<P, G, R> execute(AsyncTask<P, G, R> task, P... params) {
		return task.execute(params);
	}
}
