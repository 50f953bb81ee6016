/*
 * Runnable that, when run, sends its stored message to the owner view's main handler, so the
 * message can be posted after a delay.
 */
package unnamed;

import android.os.Message;

class DelayedMessageSender implements Runnable {
	final PatternInputListener owner;
	private final Message message;

	DelayedMessageSender(PatternInputListener owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	public void run() {
		owner.paintView.mainHandler.sendMessage(message);
	}
}
