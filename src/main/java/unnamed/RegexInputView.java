/*
 * Text field checked by an optional JSON "regexp" pattern, or else by a length limit.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class RegexInputView extends BaseInputView {

  public RegexInputView(Context context, int inputWidth, JSONObject json) {
    super(context, inputWidth, json);
  }

  @Override
  public final boolean isValid() {
    boolean valid = true;
    if (!readonly) {
      // A null text is treated as empty, so the checks below never see null.
      String content = getText() != null ? getText() : "";
      if (regexp != null && regexp.length() > 0) {
        // String.matches needs the whole text to match, not just a part; pattern "\d+" rejects
        // "12a".
        valid = content.matches(regexp);
      } else {
        // With no pattern, the text needs 1 to 64 characters; an empty field fails, and so does a
        // 65-character one.
        valid = content.length() > 0 && content.length() <= 64;
      }
    }
    return valid;
  }
}
