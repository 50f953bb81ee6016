/*
 * Date-picker callback that writes the chosen date, formatted by the view, into the passenger
 * detail view's birthday field. It then removes managed dialog 3 so the view builds it again the
 * next time it is shown.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.zalnolia.app.emp.EMPView;

public class StartDateSetListener implements DatePickerDialog.OnDateSetListener
{
  final EMPView view;

  public StartDateSetListener(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void onDateSet(DatePicker paramDatePicker, int year, int month, int day)
  {
    // With no passenger detail view open, the date is dropped, but the dialog is still removed.
    if (this.view.addPassengerDetailView != null) {
      this.view.addPassengerDetailView.birthdayText.setText(this.view
        .formatYearMonthDay(year, month, day));
    }
      this.view.removeDialog(3);
  }
}
