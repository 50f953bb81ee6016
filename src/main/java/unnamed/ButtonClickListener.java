/*
 * Forwards each click on a ButtonField's action button to that field's action listener, passing
 * the configured button_action string. It does nothing while no listener is set.
 */
package unnamed;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
  final ButtonField owner;
  ButtonClickListener(final ButtonField owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(final View button) {
    if (this.owner.actionListener != null) {
      this.owner.actionListener.onAction(this.owner.buttonAction);
    }
  }
}
