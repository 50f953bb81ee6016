/*
 * Form field that renders itself as one JSON key-value pair. The key is the field name and the
 * value is whatever the subclass returns from addInputContainer.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseField extends BaseFieldView implements BaseFieldView.FieldCallback {
  public BaseField(final Context context, final JSONObject params) {
    super(context, params);
  }

  /**
   * If either part is null the result is an empty string. For example, name phone and value 123
   * give "phone":"123".
   */
  public String toJsonFragment() {
    final StringBuffer jsonCode = new StringBuffer();
    if (this.getName() != null && this.addInputContainer() != null) {
      jsonCode.append("\"");
      jsonCode.append(this.getName());
      jsonCode.append("\":");
      jsonCode.append("\"");
      jsonCode.append(this.addInputContainer());
      jsonCode.append("\"");
    }
    return jsonCode.toString();
  }
}
