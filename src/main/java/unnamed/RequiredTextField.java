/*
 * Text input that is valid when read-only or when its entry, as returned by addInputContainer, is
 * not empty. All other behaviour comes from BaseInputView.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class RequiredTextField extends BaseInputView {

  public RequiredTextField(final Context context, final int maxLength, final JSONObject params) {
    super(context, maxLength, params);
  }

  @Override
  public final boolean isInputValid() {
    return this.readonly || this.addInputContainer().length() != 0;
  }
}
