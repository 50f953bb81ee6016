/*
 * Numeric input field capped at 11 characters. When params carry a non-empty button_label, a text
 * button is placed to the right of the entry box. Clicks on that button travel through
 * ButtonClickListener to the listener given to setActionListener, carrying the button_action
 * string. The value is the raw entry text, and input is valid only when it has exactly 11
 * characters or the field is read-only.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class ButtonField extends BaseInputView {
  public ButtonField(final Context context, final int maxLength, final JSONObject params) {
    this(context, maxLength, params, (byte) 0);
  }

  private ButtonField(final Context context, final int maxLength, final JSONObject params, final byte ignored) {
    super(context, maxLength, params);

    this.buttonLabel = JsonUtil.getString(params, "button_label");
    this.buttonAction = JsonUtil.getString(params, "button_action");
    // Together with the number input type, this caps entry at the same 11 characters that
    // isInputValid demands.
    this.inputField.addFilter(new InputFilter.LengthFilter(11));
    this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER); // 数字

    if (this.buttonLabel != null && this.buttonLabel.length() > 0) {
      // NOTE: 按钮宽度比例
      int buttonWidth = ((this.viewWidth - ThemeDimens.buttonMargin) / 3) * 2;
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeSizes.buttonHeight);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      this.inputField.setLayoutParams(layoutParams);

      TextView actionButton = new TextView(getContext());
      actionButton.setGravity(Gravity.CENTER);
      actionButton.setText(this.buttonLabel);

      actionButton.setTextColor(ColorUtil.pick(-16741633, -5846275, -5846275, -6710887));
      actionButton.setTextSize(ThemeSizes.textSize);
      actionButton.setOnClickListener(new ButtonClickListener(this));

      // The button takes what is left of viewWidth after the two-thirds share. For example,
      // viewWidth 300 and margin 30 give buttonWidth (270 / 3) * 2 = 180 and a 120-pixel button.
      LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(this.viewWidth - buttonWidth, ThemeSizes.buttonHeight);
      this.inputField.addExtraView(actionButton, buttonLayoutParams);
    }
  }

  public interface ButtonActionListener {
    void onAction(final String action);
  }

  /**
   * Read by ButtonClickListener on each click; while null, clicks are ignored.
   */
  ButtonActionListener actionListener = null;

  private String buttonLabel = null;
  /**
   * Taken from button_action in params and handed unchanged to the listener, so it may be null.
   */
  String buttonAction = null;

  @Override
  public final String addInputContainer() {
    return this.inputField.getValue();
  }

  public final void setActionListener(final ButtonActionListener listener) {
    this.actionListener = listener;
  }

  @Override
  public final boolean isInputValid() {
    // Read-only fields always pass. Otherwise the raw text must be exactly 11 characters long, so
    // 10 or 12 digits fail.
    return this.readonly || 11 == this.addInputContainer().length();
  }
}
