// Stand-in for the NetworkBench agent SDK (no registry serves it): passes the connection on unchanged.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

	public static URLConnection openConnection(URLConnection connection) {
		return connection;
	}
}
