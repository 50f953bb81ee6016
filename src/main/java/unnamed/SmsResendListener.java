/*
 * Click handler for the SMS resend button that passes the owning field to its
 * ResendRequestListener and does nothing while none is set.
 */
package unnamed;

import android.view.View;

final class SmsResendListener
  implements View.OnClickListener {

  final SmsCodeInputView owner;
  
  SmsResendListener(SmsCodeInputView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    // The listener is read at click time, so one set through setListener after construction is
    // still used.
    if (owner.listener != null)
      owner.listener.onResend(owner);
  }
}
