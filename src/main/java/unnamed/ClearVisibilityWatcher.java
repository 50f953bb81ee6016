/*
 * Text watcher on an InputField's editor that shows the clear button only while there is text the
 * user can clear.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearVisibilityWatcher implements TextWatcher {
  final InputField owner;
  ClearVisibilityWatcher(final InputField owner) {
    this.owner = owner;
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    if (this.owner.clearButton == null) {
      return;
    }

    // All four conditions must hold for the button to show: an editor exists, it has text, it is
    // editable and it is focused. Text set while another view has focus therefore leaves the
    // button hidden.
    if (this.owner.editText == null || this.owner.getValue().length() == 0 || !this.owner.editable || !this.owner.editText.isFocused()) {
      this.owner.clearButton.setVisibility(View.GONE);
    } else {
      this.owner.clearButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void afterTextChanged(final Editable s) {

  }
}
