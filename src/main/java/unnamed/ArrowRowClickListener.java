/*
 * Click handler for an ArrowRowView's left area that forwards each click to the row's
 * OnRowClickListener and does nothing while none is set.
 */
package unnamed;

import android.view.View;

final class ArrowRowClickListener
  implements View.OnClickListener {
  
  final ArrowRowView owner;

  ArrowRowClickListener(ArrowRowView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View arg0) {
    // The listener is read at click time, so one set or replaced after construction is still
    // honoured.
    if ( owner.listener != null )
      owner.listener.onRowClick();
  }
}
