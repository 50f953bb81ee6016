/*
 * Switches the card dialog between selection and edit mode when the header action is tapped.
 */
package unnamed;

import android.view.View;

final class EditClickListener implements android.view.View.OnClickListener
{

    final BankCardMethod method;
    EditClickListener(BankCardMethod bankCardMethod) {
        method = bankCardMethod;
    }

    public final void onClick(View view)
    {
        if(method.adapter != null)
        {
            method.adapter.toggleEditing();
            // The list is refreshed so each row redraws its icon for the new mode.
            method.adapter.notifyDataSetChanged();
        }
        if(method.dialogHolder != null)
        {
            String s = null;
            String s1 = null;
            // Read after the toggle, so both header texts match the mode just entered.
            boolean flag = method.adapter.isEditing();
            s = flag ? "\u7F16\u8F91\u94F6\u884C\u5361:" : "\u66F4\u6362\u94F6\u884C\u5361:";
            s1 = flag ? "\u5B8C\u6210" : "\u7F16\u8F91";
            method.dialogHolder.titleView.setText(s);
            method.dialogHolder.actionView.setText(s1);
        }
    }
}
