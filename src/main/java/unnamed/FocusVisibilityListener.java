/*
 * Focus handler for an InputField's editor. It shows the clear button on gaining focus and hides
 * it on losing focus. It then reports the change to the input listener and the focus listener, in
 * that order, and redraws the field.
 */
package unnamed;

import android.view.View;

final class FocusVisibilityListener implements View.OnFocusChangeListener {
  final InputField owner;
  FocusVisibilityListener(final InputField owner) {
    this.owner = owner;
  }

  @Override
  public final void onFocusChange(final View v, final boolean focused) {
    if (focused) {
      // Both branches act only for an editable field holding text, so an empty or read-only field
      // leaves the button state unchanged.
      if (this.owner.editText != null && this.owner.getValue().length() != 0 && this.owner.editable) {
        if (this.owner.clearButton != null) {
          this.owner.clearButton.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (this.owner.editText != null && this.owner.getValue().length() != 0 && this.owner.editable) {
        if (this.owner.clearButton != null) {
          this.owner.clearButton.setVisibility(View.GONE);
        }
      }
    }

    if (this.owner.inputListener != null) {
      this.owner.inputListener.onFocusChanged(focused);
    }

    if (this.owner.focusListener != null) {
      this.owner.focusListener.onFocusChanged(focused);
    }

    this.owner.invalidate();
  }
}
