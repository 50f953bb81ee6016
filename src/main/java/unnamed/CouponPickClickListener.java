/*
 * Opens a full-screen picker dialog for one coupon row. The dialog offers the numbers 0 up to the
 * count still available to that row. The count comes from the owner's ticketCount minus what the
 * other rows already use. The picker is linked to the owner and the row position, and gets a
 * reference to the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.app.emp.LPUsermatercolume;
import com.zalnolia.ceair.R;

public class CouponPickClickListener implements View.OnClickListener {
    final LPUsermatercolume.MasterAdapter holder;
    private final int position;

    public CouponPickClickListener(LPUsermatercolume.MasterAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int i;
        int maxNumber = 0;
        // Each other row's number string is parsed as an int, so a non-numeric value throws
        // NumberFormatException and no dialog opens.
        int selectedSum = 0;
        for (int j = 0; j < LPUsermatercolume.MasterAdapter.getOwner(holder).volumeItems.size(); j++) {
            if (j != this.position) {
                selectedSum += Integer.parseInt(LPUsermatercolume.MasterAdapter.getOwner(holder).volumeItems.get(j).number);
            }
        }
        // If the other rows already exceed ticketCount, maxNumber stays 0 and only "0" is offered.
        // Example: ticketCount 5 and the others total 3 gives maxNumber 2, so the options are "0",
        // "1" and "2". A remainder above 13 is capped at 13.
        if (selectedSum <= LPUsermatercolume.MasterAdapter.getOwner(holder).ticketCount) {
            maxNumber = LPUsermatercolume.MasterAdapter.getOwner(holder).ticketCount - selectedSum;
            if (maxNumber > 13) {
                maxNumber = 13;
            }
        }
        // The array holds maxNumber + 1 decimal strings, so 0 is always a choice.
        LPUsermatercolume.MasterAdapter.getOwner(holder).ticketNumbers = new String[(maxNumber + 1)];
        for (i = 0; i < maxNumber + 1; i++) {
            LPUsermatercolume.MasterAdapter.getOwner(holder).ticketNumbers[i] = new StringBuilder(String.valueOf(i)).toString();
        }
        LPPassengerDetialType pickList = new LPPassengerDetialType(LPUsermatercolume.MasterAdapter.getOwner(holder).context, LPUsermatercolume.MasterAdapter.getOwner(holder).ticketNumbers, 10, null, null);
        pickList.setOldBrother(LPUsermatercolume.MasterAdapter.getOwner(holder));
        LinearLayout linearLayout = new LinearLayout(LPUsermatercolume.MasterAdapter.getOwner(holder).context);
        LinearLayout.LayoutParams lp_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pickList.setTitleText("优惠券使用");
        // The position tells the picker which row of volumeItems it is editing.
        pickList.setPosition(this.position);
        linearLayout.addView(pickList, lp_fill);
        Dialog dialog = new Dialog(LPUsermatercolume.MasterAdapter.getOwner(holder).context, R.style.dialog);
        dialog.setContentView(linearLayout);
        // Touching outside the dialog cancels it without a choice being made.
        dialog.setCanceledOnTouchOutside(true);
        pickList.dialog = dialog;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The dialog window is centred and stretched to fill the screen in both directions.
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
