// Stand-in for the NetworkBench agent SDK (no registry serves it): a marker annotation, nothing more.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
