/*
 * Empties the owning InputField on each click of its clear button through clear(), which also
 * notifies the input listener.
 */
package unnamed;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
  final InputField owner;
  ClearClickListener(final InputField owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(final View v) {
    this.owner.clear();
  }
}
