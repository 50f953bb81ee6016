/*
 * Checked exception for agent initialisation failures; its constructors take a message, a cause,
 * or both, and pass them unchanged to Exception.
 */
package com.networkbench.agent.impl;

public class NBSAgentInitializationException extends Exception {

	private static final long serialVersionUID = 2725421917845262499L;

	public NBSAgentInitializationException(String detail) {
		super(detail);
	}

	public NBSAgentInitializationException(Throwable detail) {
		super(detail);
	}

	public NBSAgentInitializationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
