/*
 * Relays edits in a BaseInputView's input field. Each text change goes, as a string together with
 * the input field, to the view's textSink when one is set. Every finished edit is reported to
 * onInputChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
  final BaseInputView owner;
  InputTextWatcher(final BaseInputView owner) {
    this.owner = owner;
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    if (this.owner.textSink != null) {
      this.owner.textSink.accept(this.owner.inputField, s.toString());
    }
  }

  @Override
  public final void afterTextChanged(final Editable s) {
    this.owner.onInputChanged(s);
  }
}
