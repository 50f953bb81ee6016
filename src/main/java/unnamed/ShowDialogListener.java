/*
 * Opens the card list dialog when the collapsed card row is tapped. The dialog, its adapter and
 * the header holder are built on the first tap and kept in the method's fields. Later taps only
 * show the same dialog again, so list changes reach it through the adapter instead of a rebuild.
 * Item taps go to CardItemClickListener, the header action to EditClickListener, and dismissal to
 * DialogDismissListener2.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ShowDialogListener implements android.view.View.OnClickListener
{

    final BankCardMethod method;
    ShowDialogListener(BankCardMethod bankCardMethod) {
        method = bankCardMethod;
    }
    
    public final void onClick(View view)
    {
        if(method.dialog == null)
        {
            // Created once here; selectCard reads this adapter, so it relies on this first tap
            // having happened.
            method.adapter = method.new CardListAdapter();
            
            // The holder ends up with the header views shown in the dialog (topbar2 below), which
            // EditClickListener and DialogDismissListener2 update.
            method.dialogHolder = method.new CardViewHolder();
            
            method.dialog = new AlertDialog.Builder(method.a_8)
                    .setInverseBackgroundForced(false).create();
            AlertDialog dialog = method.dialog;
        
            LinearLayout verticalLayout = new LinearLayout(method.a_8);
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            // -1 is opaque white as an ARGB color int.
            verticalLayout.setBackgroundColor(-1);
            int dividerHeight = DensityUtil.dipToPx(method.a_8, 1F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.topMargin = params.bottomMargin = ThemeSizes.verticalMargin;
            
            RelativeLayout topbar2 = new RelativeLayout(method.a_8);
            topbar2.setBackgroundColor(-1);
            
            TextView title2 = new TextView(method.a_8);
            title2.setText("\u66F4\u6362\u94F6\u884C\u5361");
            title2.setTextSize(ThemeSizes.textSize);
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(-2, -2);
            params6.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            params6.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            params6.leftMargin = ThemeSizes.horizontalMargin;
            topbar2.addView(title2, params6);
            
            TextView edit2 = new TextView(method.a_8);
            edit2.setText("\u7F16\u8F91");
            edit2.setTextSize(ThemeSizes.textSize);
            edit2.setOnClickListener(new EditClickListener(method));
            RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(-2, -2);
            param4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            param4.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            param4.rightMargin = ThemeSizes.horizontalMargin;
            topbar2.addView(edit2, param4);
            method.dialogHolder.container = topbar2;
            method.dialogHolder.titleView = title2;
            method.dialogHolder.actionView = edit2;
            
            verticalLayout.addView(topbar2, params);
            
            params = new LinearLayout.LayoutParams(-1, dividerHeight);
            LinearLayout simpleDivider = new LinearLayout(method.a_8);
            // -3355444 is opaque light grey, 0xFFCCCCCC, also used for the list dividers below.
            simpleDivider.setBackgroundColor(-3355444);
            verticalLayout.addView(simpleDivider, params);
            
            params = new LinearLayout.LayoutParams(-1, -2);
            
            ListView listView = new ListView(method.a_8);
            listView.setDivider(new ColorDrawable(-3355444));
            listView.setAdapter(method.adapter);
            // Same height as the divider line under the header.
            listView.setDividerHeight(dividerHeight);
            listView.setOnItemClickListener(new CardItemClickListener(method));
            
            params = new LinearLayout.LayoutParams(-1, -2);
            
            verticalLayout.addView(listView);
            dialog.setView(verticalLayout, -1, -1, -1, -1);
            
            // A fully transparent window background, ColorDrawable(0), leaves only the white
            // layout visible.
            method.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Outside touches do not close the dialog; CardItemClickListener dismisses it after a
            // row tap.
            method.dialog.setCanceledOnTouchOutside(false);
            method.dialog.setOnDismissListener(new DialogDismissListener2(method));
        }
        // Runs on every tap and reuses the dialog built above.
        method.dialog.show();
    }

}
