/*
 * Forwards a dialog click index to selectCard, so the index is read as a card position under the
 * same rules as list taps.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final BankCardMethod method;
    
    DialogClickListener(BankCardMethod bankCardMethod) {
        method = bankCardMethod;
    }
    
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        method.selectCard(i);
    }

}
