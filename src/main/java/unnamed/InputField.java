/*
 * Horizontal form row made of a label and a value area. The value area holds an EditText with a
 * clear button on its right, plus an initially hidden extra row pinned to the right edge for
 * widgets such as an action button. The listener objects built in the field initializers share
 * this class's package-visible state. ClearVisibilityWatcher and FocusVisibilityListener show or
 * hide clearButton based on text, focus and the editable flag, and ClearClickListener calls clear.
 * Focus changes are passed on to inputListener and focusListener. makeReadOnly turns editing off
 * for good.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class InputField extends LinearLayout implements View.OnClickListener {
  private Context context = null;
  /**
   * Package-visible so the listener classes in this package can read and change them.
   */
  EditText editText = null;
  ImageView clearButton = null;
  /**
   * Cleared only by makeReadOnly. Once it is false, no listener shows the clear button again.
   */
  boolean editable = true;
  ClearListener inputListener = null;
  FocusListener focusListener = null;

  private LinearLayout extraRow;
  private TextView label = null;
  private int contentMargin;

  private Drawable clearIcon;

  public InputField(Context context) {
    super(context);
    this.context = context;
    this.setOrientation(LinearLayout.HORIZONTAL);

    contentMargin = ThemeDimens.contentMargin;

    // 整个控件可获取焦点
    this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.setFocusable(true);

    TextView txtLabel = new TextView(this.context);
    LayoutParams lblLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    lblLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    lblLayoutParams.leftMargin = DensityUtil.dpToPx(this.context, 10.0F);
    this.addView(txtLabel, lblLayoutParams);

    txtLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    txtLabel.setTextSize(ThemeSizes.textSize);
    txtLabel.setTextColor(Color.rgb(51, 51, 51));
    label = txtLabel;

    RelativeLayout valueContainer = new RelativeLayout(this.context);
    valueContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    lblLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    this.addView(valueContainer, layoutParams);

    LinearLayout extraRow = new LinearLayout(this.context);
    extraRow.setGravity(Gravity.CENTER_VERTICAL);
    // RelativeLayout rules refer to siblings by id, so the row takes its hash code as the id for
    // the LEFT_OF rule below.
    extraRow.setId(extraRow.hashCode());
    RelativeLayout.LayoutParams extraLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    extraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    extraLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    extraRow.setVisibility(View.GONE);
    valueContainer.addView(extraRow, extraLayoutParams);
    this.extraRow = extraRow;

    RelativeLayout editContainer = new RelativeLayout(this.context);
    editContainer.setGravity(Gravity.CENTER_VERTICAL);
    RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    inputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The editor area ends where the extra row begins, so a visible extra view takes width from
    // the text instead of overlapping it.
    inputLayoutParams.addRule(RelativeLayout.LEFT_OF, this.extraRow.getId());
    inputLayoutParams.rightMargin = DensityUtil.dpToPx(this.context, 10.0F);
    valueContainer.addView(editContainer, inputLayoutParams);

    clearButton = new ImageView(this.context);
    clearButton.setId(clearButton.hashCode());
    // clearIcon is still null here. setClearIcon supplies the real icon after construction.
    clearButton.setBackgroundDrawable(clearIcon);
    // Instance field initializers run before this constructor body, so the three listener fields
    // are already set when used here.
    clearButton.setOnClickListener(clearClickListener);
    clearButton.setVisibility(View.GONE);
    clearButton.setId(clearButton.hashCode());
    clearButton.setAdjustViewBounds(true);
    int buttonSize = DensityUtil.dpToPx(this.context, 30.0F);
    RelativeLayout.LayoutParams clearLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
    clearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    clearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    editContainer.addView(clearButton, clearLayoutParams);

    editText = new EditText(this.context);
    editText.setSingleLine();
    editText.setTextSize(ThemeSizes.textSize);
    editText.setTextColor(Color.rgb(102, 102, 102));
    editText.setHintTextColor(Color.argb(119, 102, 102, 102));
    editText.setBackgroundDrawable(null);
    editText.setGravity(Gravity.CENTER_VERTICAL);
    editText.setPadding(DensityUtil.dpToPx(this.context, 10.0F), 0, 0, 0);
    editText.addTextChangedListener(textWatcher);
    // editable is always true at this point, so the focus listener is always attached. It checks
    // editable itself after makeReadOnly.
    if (editable) {
      editText.setOnFocusChangeListener(focusChangeListener);
    }

    RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    editLayoutParams.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
    editLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    editContainer.addView(editText, editLayoutParams);
  }

  /**
   * A null icon is ignored. Returns this so calls can be chained.
   */
  public final InputField setClearIcon(Drawable clearIcon) {
    if (clearIcon != null) {
      clearButton.setBackgroundDrawable(clearIcon);
    }
    return this;
  }

  public interface FocusListener {
    void onFocusChanged(boolean focused);
  }

  /**
   * Also receives focus changes, because FocusVisibilityListener reports them to both listeners.
   */
  public interface ClearListener extends FocusListener {
    void onClear();

    void onFieldClick();
  }

  public final Editable getText() {
    return editText != null ? editText.getText() : null;
  }

  /**
   * Returns the label view so callers can style it further.
   */
  public final TextView setLabel(String labelText) {
    if (label != null) {
      label.setText(labelText);
    }

    return label;
  }

  /**
   * Returns null only without an editor. The listeners check editText before calling length() on
   * this result.
   */
  public final String getValue() {
    if (editText != null) {
      return editText.getText().toString();
    }

    return null;
  }

  /**
   * After this the editor takes no key input and cannot be focused, and the clear button stays
   * hidden. setText still changes the text.
   */
  public final void makeReadOnly() {
    editable = false;
    if (editText != null) {
      editText.setKeyListener(null);
      editText.setFocusable(false);
      if (clearButton != null && clearButton.getVisibility() == View.VISIBLE) {
        clearButton.setVisibility(View.GONE);
      }
    }
  }

  public final void setInputType(int inputType) {
    if (editText != null) {
      editText.setInputType(inputType);
    }
  }

  public final void setFocusListener(FocusListener focusListener) {
    this.focusListener = focusListener;
  }

  /**
   * Also routes editor clicks to onClick, which forwards them as onFieldClick. A later call
   * replaces the earlier listener.
   */
  public final void setInputListener(ClearListener clearListener) {
    this.inputListener = clearListener;
    if (editText != null) {
      editText.setOnClickListener(this);
    }
  }

  /**
   * Appends to the current filters instead of replacing them, so each call adds one more filter
   * after any already set.
   */
  public final void addFilter(InputFilter filter) {
    InputFilter[] currentFilters = new InputFilter[]{filter};
    if (editText != null) {
      InputFilter[] oldFilters = editText.getFilters();
      if (oldFilters == null) {
        editText.setFilters(currentFilters);
      } else {
        InputFilter[] newFilters = new InputFilter[oldFilters.length + currentFilters.length];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        System.arraycopy(currentFilters, 0, newFilters, oldFilters.length, currentFilters.length);
        editText.setFilters(newFilters);
      }
    }
  }

  /**
   * Watchers run in the order added, after the ClearVisibilityWatcher that the constructor
   * registered first.
   */
  public final void addTextWatcher(TextWatcher textWatcher) {
    if (editText != null && textWatcher != null) {
      editText.addTextChangedListener(textWatcher);
    }
  }

  /**
   * The first view added makes the hidden row visible, which narrows the editor through the
   * LEFT_OF rule.
   */
  public final void addExtraView(View view, LayoutParams layoutParams) {
    if (view != null && this.extraRow != null) {
      this.extraRow.addView(view, layoutParams);
      this.extraRow.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Ignored once the field is read-only.
   */
  public final void setEditorActionListener(TextView.OnEditorActionListener listener) {
    if (editText != null && editable) {
      editText.setOnEditorActionListener(listener);
    }
  }

  public final void setHint(String hint) {
    // A null hint leaves the current hint in place.
    if (editText != null && hint != null) {
      editText.setHint(hint);
    }
  }

  public final void disableLongClick() {
    if (editText != null) {
      editText.setLongClickable(false);
    }
  }

  public final void setSelection(int index) {
    if (editText != null) {
      editText.setSelection(index);
    }
  }

  public final void setText(String text) {
    // Null is ignored rather than clearing the text. clear() empties the field and also notifies
    // inputListener.
    if (editText != null && text != null) {
      editText.setText(text);
    }
  }

  /**
   * Setting empty text fires the watchers first, so ClearVisibilityWatcher hides the button before
   * onClear runs.
   */
  public final void clear() {
    if (editText != null) {
      editText.setText("");
      if (inputListener != null) {
        inputListener.onClear();
      }
    }
  }

  private View.OnClickListener clearClickListener = new ClearClickListener(this);

  private TextWatcher textWatcher = new ClearVisibilityWatcher(this);

  private View.OnFocusChangeListener focusChangeListener = new FocusVisibilityListener(this);

  /**
   * Receives editor clicks only after setInputListener has registered this as the editor's click
   * listener.
   */
  @Override
  public final void onClick(View v) {
    if (inputListener != null) {
      inputListener.onFieldClick();
    }
  }

  /**
   * Touch listeners go to the editor instead of this layout.
   */
  @Override
  public final void setOnTouchListener(OnTouchListener l) {
    if (editText != null) {
      editText.setOnTouchListener(l);
    }
  }
}
