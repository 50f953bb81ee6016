/*
 * Free-text field whose length is capped by a "maxLength" value from the JSON, with 23 used when
 * none is given.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;

import org.json.JSONObject;

public final class MaxLengthInputView extends BaseInputView {

  private int maxLength = 0;

  public MaxLengthInputView(Context context, int inputWidth, JSONObject json) {
    super(context, inputWidth, json);
    String maxLengthStr = JsonUtil.getString(json, "maxLength");
    if (maxLengthStr != null && maxLengthStr.length() > 0){
      // Integer.parseInt throws NumberFormatException on non-numeric text, so a bad "maxLength"
      // makes construction fail.
      maxLength = Integer.parseInt(maxLengthStr);
    } else {
      maxLength = 23;
    }
    inputView.setFilter(new InputFilter.LengthFilter(maxLength));
  }

  @Override
  public final boolean isValid() {
    // Read-only fields always pass; otherwise the text must not be longer than maxLength, and an
    // empty text passes.
    boolean valid = true;
    if (!readonly) {
      if (maxLength < getText().length()) {
        valid = false;
      }
    }
    return valid;
  }

}
