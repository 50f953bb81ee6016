/*
 * Runnable that forwards one prepared Message to the owner paint view's main handler each time it
 * runs.
 */
package unnamed;

import android.os.Message;

class MessagePoster implements Runnable
{

	final PatternInputListener owner;
	private final Message message;
	
	MessagePoster(PatternInputListener self, Message message2)
	{
		owner = self;
		message = message2;
	}

	@Override
	public void run()
	{
		owner.paintView.mainHandler.sendMessage(message);
	}

}
