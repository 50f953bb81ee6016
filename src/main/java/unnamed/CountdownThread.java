/*
 * Countdown for SmsCodeInputView, run on its own thread: about once a second it posts a what=0
 * message carrying the seconds left to the owner's handler, and it posts what=1 when time runs out
 * or the thread is interrupted.
 */
package unnamed;

import android.os.Message;

final class CountdownThread extends Thread {
  
  final SmsCodeInputView owner;
  final int seconds;
  
  CountdownThread(SmsCodeInputView owner, int seconds) {
    super();
    this.owner = owner;
    this.seconds = seconds;
  }

  @Override
  public final void run() {
    long endTime = System.currentTimeMillis() + seconds * 1000;
    while (true) {
      long now = System.currentTimeMillis();
      if (now > endTime)
        break;
      // With seconds = 60 the first tick gives (60000 + 60) / 1000 = 60; later a gap of 939 ms
      // gives (939 + 60) / 1000 = 0 and ends the loop.
      int remaining = (int)((endTime - now + seconds) / 1000L);
      if (remaining <= 0)
        break;
      Message msg = Message.obtain();
      msg.what = 0;
      msg.arg1 = remaining;
      // owner.handler is read again for every message, so it must be set before start().
      owner.handler.sendMessage(msg);
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        owner.handler.sendEmptyMessage(1);
        return;
      }
    }
    owner.handler.sendEmptyMessage(1);
  }
}
