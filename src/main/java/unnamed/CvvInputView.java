/*
 * Card security code field that accepts up to three digits and counts as valid only with exactly
 * three.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import org.json.JSONObject;

public final class CvvInputView extends BaseInputView {

  public CvvInputView(Context context, int inputWidth, JSONObject json) {
    super(context, inputWidth, json);
    // The filter caps the input at three characters, and the number class asks for a numeric
    // keyboard.
    inputView.setFilter(new InputFilter.LengthFilter(3));
    inputView.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
  }

  @Override
  public final boolean isValid() {
    String content = getText();
    // Anything but exactly three characters fails, e.g. "12" or an empty field.
    return 3 == content.length();
  }}
