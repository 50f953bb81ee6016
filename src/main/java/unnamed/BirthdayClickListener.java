/*
 * Opens the form's date picker on click, passing the form's baseView and its birthdayText field as
 * the target.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddPassengerDetial;

public class BirthdayClickListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public BirthdayClickListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.showDatePicker(detail.baseView, detail.birthdayText);
    }
}
