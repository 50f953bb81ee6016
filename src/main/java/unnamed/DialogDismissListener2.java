/*
 * Leaves edit mode whenever the card dialog is dismissed, so the next opening starts in selection
 * mode with matching header texts.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnDismissListener
{
    final BankCardMethod method;
    
    DialogDismissListener2(BankCardMethod bankCardMethod) {
        method = bankCardMethod;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        // leave edit mode when the dialog goes away
        if(method.adapter != null && method.adapter.isEditing())
        {
            if(method.adapter != null)
            {
                method.adapter.toggleEditing();
                method.adapter.notifyDataSetChanged();
            }
            if(method.dialogHolder != null)
            {
                String s = null;
                String s1 = null;
                // The toggle above has just turned editing off, so flag is false here. The header
                // therefore gets the same non-editing pair of texts that EditClickListener writes
                // when leaving edit mode.
                boolean flag = method.adapter.isEditing();
                s = flag ? "\u7F16\u8F91\u94F6\u884C\u5361:" : "\u66F4\u6362\u94F6\u884C\u5361:";
                s1 = flag ? "\u5B8C\u6210" : "\u7F16\u8F91";
                method.dialogHolder.titleView.setText(s);
                method.dialogHolder.actionView.setText(s1);
            }
        }
    }
}
