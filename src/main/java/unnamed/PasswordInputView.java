/*
 * Field for secret text that counts as valid whenever something has been typed.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class PasswordInputView extends BaseInputView {
  
  public PasswordInputView(Context context, int inputWidth, JSONObject json) {
    super(context, inputWidth, json);
    inputView.setInputType(129);
  }

  @Override
  public final boolean isValid() {
    String content = getText();
    // Null or empty text fails; any other text, even a single space, passes.
    return content == null || content.length() <= 0 ? false : true;
  }
  
}
