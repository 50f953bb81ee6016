/*
 * Opens the form's date picker on click, with the form's baseView and its expiryText field as the
 * target.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddPassengerDetial;

public class ExpiryDateClickListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public ExpiryDateClickListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.showDatePicker(detail.baseView, detail.expiryText);
    }
}
