/*
 * Turns a tap on a dialog list row into selectCard with the row position, then dismisses the
 * dialog, which also ends edit mode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class CardItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final BankCardMethod method;
    CardItemClickListener(BankCardMethod bankCardMethod) {
        method = bankCardMethod;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        method.selectCard(i);
        method.dialog.dismiss();
    }
}
