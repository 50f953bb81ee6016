/*
 * On each click, builds a fresh selection view from the detail screen's country names, titled for
 * the passenger's own nationality, and shows it in a full-screen dialog that an outside tap
 * dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zalnolia.app.emp.LPAddPassengerDetial;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.ceair.R;

/**
 * 
 * tags:添加乘客国籍界面监听器
 * 
 */
public class PassengerNationalityClickListener implements View.OnClickListener {

    /**
     * Detail screen whose baseView is the context and whose countryNames fill the list.
     */
    final LPAddPassengerDetial detail;

    public PassengerNationalityClickListener(LPAddPassengerDetial detial) {
        this.detail = detial;
    }

    @Override
    public void onClick(View v) {
        LPPassengerDetialType type = new LPPassengerDetialType(
                detail.baseView, detail.countryNames,
                4, null, null);
        // Links the new view back to the detail screen.
        type.setOldBrother(detail);
        LinearLayout layout = new LinearLayout(detail.baseView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        type.setTitleText("本人国籍");
        layout.addView(type, params);
        Dialog dialog = new Dialog(detail.baseView, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        // Gives the view a handle on its own dialog.
        type.dialog = dialog;
        Window dialogWindow = dialog.getWindow();
        // FILL gravity plus FILL_PARENT sizing make the dialog window cover the screen.
        dialogWindow.setGravity(Gravity.FILL);
        dialogWindow.setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The dialog is created on every click, so here it is never already showing.
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }

}
