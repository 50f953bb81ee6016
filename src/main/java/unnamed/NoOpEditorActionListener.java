/*
 * Editor action listener that consumes no action: returning false leaves every IME action to the
 * EditText's default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

final class NoOpEditorActionListener implements TextView.OnEditorActionListener {
  final BaseInputView owner;
  NoOpEditorActionListener(final BaseInputView owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    return false;
  }

}
