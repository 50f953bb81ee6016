/*
 * Invisible field carrying a preset value. It is hidden when built, always valid and reported
 * editable, and returns getValue() as its input, so toJsonFragment still emits it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public final class HiddenField extends BaseField {
  public HiddenField(Context context, JSONObject params) {
    super(context, params);
    this.setVisibility(View.GONE);
  }

  @Override
  public final boolean isInputValid() {
    return true;
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  @Override
  public final String addInputContainer() {
    return this.getValue();
  }
}
