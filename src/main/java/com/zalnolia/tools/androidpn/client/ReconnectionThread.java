/*
 * Retries the XMPP connection in a loop, sleeping before each attempt with a delay that grows with
 * the attempt count. Interrupting the thread during a sleep ends the loop and posts
 * `reconnectionFailed` to the manager's handler. If the interrupt instead arrives during
 * `connect`, the loop exits with no callback.
 */
package com.zalnolia.tools.androidpn.client;

public class ReconnectionThread extends Thread {

	private final static String LOGTAG = LogUtil
			.makeLogTag(ReconnectionThread.class);

	final XmppManager xmppManager;
	private int waiting;

	ReconnectionThread(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		this.waiting = 0;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Thread.sleep(waiting() * 1000L);
				xmppManager.connect();
				// The counter is never reset here, so delays only grow for the life of the thread.
				waiting++;
			}
		} catch (final InterruptedException e) {
			xmppManager.getHandler().post(new Runnable() {
				public void run() {
					xmppManager.getConnectionListener().reconnectionFailed(e);
				}
			});
		}
	}

	/**
	 * Attempts 0–7 wait 10 s, 8–13 wait 60 s, 14–20 wait 5 min, and later attempts wait 10 min;
	 * for example, waiting = 8 gives 60 s.
	 */
	private int waiting() {
		if (waiting > 20)
			return 10 * 60;// 10 mins.

		if (waiting > 13)
			return 5 * 60;// 5 mins.

		if (waiting > 7)
			return 60;// 1 mins.
		return 10;// 10 seconds.
	}

}
