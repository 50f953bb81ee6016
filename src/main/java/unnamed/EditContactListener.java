/*
 * Opens the contact form in a full-screen dialog to edit the contact at one list position. The
 * adapter and position are kept from construction. On a click the form is built from the outer
 * contacts page's lists with the item at that index, then registered on the page's EMPView
 * context, linked back to the page and shown.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.LPAddContactDetial;
import com.zalnolia.app.emp.LPAddContacts;
import com.zalnolia.ceair.R;

/**
 * 乘机联系人ListView的修改联系人的点击事件
 */
public class EditContactListener implements View.OnClickListener {
    final LPAddContacts.ContactAdapter holder;
    private final int index;

    public EditContactListener(LPAddContacts.ContactAdapter holder, int position) {
        this.holder = holder;
        this.index = position;
    }

    @Override
    public void onClick(View v) {
        // Passing the item and its index, not null and -1, makes the form edit that contact; index
        // must still be valid in contactList when the click happens.
        LPAddContactDetial addcontact = new LPAddContactDetial(holder.getOuter().baseView,
                holder.getOuter().contactList.get(index), index,
                holder.getOuter().contactList, holder.getOuter().selectStates,
                holder.getOuter().type, holder.getOuter().name);
        ((EMPView) holder.getOuter().context).addContactDetailView = addcontact;
        addcontact.setTitle("修改联系人");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        addcontact.setOldBrother(holder.getOuter());
        LinearLayout layout = new LinearLayout(holder.getOuter().baseView);
        layout.addView(addcontact, layoutParams);
        Dialog dialog2 = new Dialog(holder.getOuter().baseView, R.style.dialog);
        dialog2.setContentView(layout);
        addcontact.dialog = dialog2;

        Window w = dialog2.getWindow();
        w.setGravity(Gravity.FILL);

        w.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        if (!dialog2.isShowing()) {
            dialog2.show();
        }

    }

}
