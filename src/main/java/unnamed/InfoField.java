/*
 * Read-only display field with two layouts. The constructor taking an index builds one row in
 * inputContainer, with the label on the left and the value, passed through StringUtils2.combine
 * with the optional style param, on the right. The two-argument constructor instead adds gray
 * label and value views straight to the field and skips empty ones. In both layouts the field
 * always validates, is not editable and contributes no input, so toJsonFragment yields an empty
 * string.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class InfoField extends BaseField {
  private int index = 0;
  private String style;

  public InfoField(final Context context, final int index, final JSONObject params) {
    this(context, index, params, (byte) 0);
  }

  private InfoField(final Context context, final int index, final JSONObject params, final byte ignored) {
    super(context, params);
    this.index = index;

    if (params != null) {
      // Without params, style stays null and is passed to StringUtils2.combine as null.
      this.style = JsonUtil.getString(params, "style");
    }

    final RelativeLayout infoContainer = this.inputContainer;

    LinearLayout infoRow = new LinearLayout(this.context);
    RelativeLayout.LayoutParams infoRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    infoContainer.addView(infoRow, infoRowParams);

    infoRow.setOrientation(LinearLayout.HORIZONTAL);

    int labelWidth = ThemeDimens.labelWidth;
    TextView txtLabel = new TextView(this.context);
    txtLabel.setTextSize(ThemeSizes.textSize);
    txtLabel.setText(this.getLabel());
    txtLabel.setGravity(Gravity.LEFT);

    LinearLayout.LayoutParams lblParams = null;
    // A width of 0 with weights 0.3 and 0.7 splits the row between label and value. For example,
    // 300 pixels become 90 and 210.
    lblParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3F);
    lblParams.gravity = Gravity.LEFT;
    infoRow.addView(txtLabel, lblParams);

    TextView txtValue = new TextView(this.context);
    txtValue.setGravity(Gravity.CENTER_VERTICAL);
    txtValue.setTextSize(ThemeSizes.textSize);
    txtValue.setText(StringUtils2.combine(this.getValue(), style));
    txtValue.setPadding(0, 0, ThemeDimens.valuePadding, 0);

    LinearLayout.LayoutParams valParams = null;
    valParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7F);
    // The value hugs the right edge, and the right padding keeps it off the border.
    valParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    infoRow.addView(txtValue, valParams);
  }

  /**
   * Unlike the indexed constructor, this one adds views to the field itself rather than to
   * inputContainer, and it reads no style.
   */
  public InfoField(final Context context, final JSONObject params) {
    super(context, params);

    int labelWidth = ThemeDimens.labelWidth;
    String labelText = this.getLabel();
    // A null or empty label adds no view; the value below follows the same rule, so a field with
    // neither shows nothing.
    if (labelText != null && labelText.length() > 0) {
      TextView txtLabel = new TextView(this.context);
      txtLabel.setTextSize(ThemeSizes.textSize);
      txtLabel.setText(this.getLabel());
      txtLabel.setTextColor(Color.GRAY);

      this.addView(txtLabel);
    }

    String valueText = this.getValue();
    if (valueText != null && valueText.length() > 0) {
      TextView txtValue = new TextView(this.context);
      txtValue.setTextSize(ThemeSizes.textSize);
      txtValue.setTextColor(Color.GRAY);
      txtValue.setText(this.getValue());

      this.addView(txtValue);
    }

  }

  @Override
  public final boolean isInputValid() {
    return true;
  }

  @Override
  public final boolean isEditable() {
    return false;
  }

  @Override
  public final String addInputContainer() {
    // Null makes toJsonFragment return an empty string, so info fields never reach the JSON
    // output.
    return null;
  }
}
