/*
 * Expiry date field taking four digits as MMYY and checking that the month is real and not already
 * past.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import java.util.Calendar;

import org.json.JSONObject;

public final class ExpiryDateInputView extends BaseInputView {
    
  public ExpiryDateInputView(Context context, int inputWidth, JSONObject json) {
    super(context, inputWidth, json);
    // Input is capped at four characters and uses a numeric keyboard, which keeps the parseInt
    // calls below on digit text.
    inputView.setFilter(new InputFilter.LengthFilter(4));
    inputView.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
  }

  @Override
  public final String getText() {
    // Surrounding whitespace is dropped before validation, so only the digits are counted.
    return inputView.getText().trim();
  }

  @Override
  public final boolean isValid() {
    boolean valid = false;

    String content = getText();
    if (4 == content.length()) {
      int month = Integer.parseInt(content.substring(0, 2));
      int year = Integer.parseInt(content.substring(2));
      // Both the year and the expiry are compared as two digits, and MONTH is zero-based, hence
      // the +1.
      int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
      int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
      // A later year passes; an earlier one fails; in the same year the month must be at least the
      // current one: with current 30 and month 6, "0630" and "0131" pass while "0530" and "1330"
      // fail.
      valid = (month > 0)
          && (month <= 12)
          && ((year > currentYear) ? true
              : (year != currentYear) || (month < currentMonth) ? false : true);
    }
    return valid;
  }
}
