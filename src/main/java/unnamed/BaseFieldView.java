/*
 * Shared base for form fields built from one JSON object. The constructor reads label,
 * placeholder, tip, name, value, type, regexp, readonly and margin from the JSON, then stacks
 * child views vertically in a fixed order: an optional label, an input container that subclasses
 * fill, and an optional tip. Fields whose type is "string" get only the input container.
 * Subclasses change the layout by overriding shouldHideLabel and isTipHidden, and they show or
 * retitle the label and tip later through the protected helpers, which do nothing when the view is
 * absent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

abstract class BaseFieldView
  extends LinearLayout {
  
  protected JSONObject json;

  protected Context context = null;
  /**
   * Defaults are black for the label and gray for the tip, set in the constructor before the views
   * that use them are made.
   */
  protected int labelColor;
  protected int tipColor;
  private String name;
  protected String value;
  private String type;
  protected String label;
  private String tip;
  private String placeholder;
  protected boolean readonly;
  protected String regexp;
  private TextView labelView;
  protected TextView tipView;
  protected RelativeLayout inputContainer;
  private boolean hasMargin;

  public BaseFieldView(Context context, JSONObject json) {
    super(context);
    this.labelColor = Color.BLACK;
    this.tipColor = Color.GRAY;
    this.name = null;
    this.value = null;
    this.type = null;
    this.label = null;
    this.tip = null;
    this.placeholder = null;
    this.readonly = false;
    this.regexp = null;
    this.labelView = null;
    this.tipView = null;
    this.inputContainer = null;
    this.hasMargin = false;
    
    this.json = json;
    this.context = context;

    label = JsonUtil.getString(json, "label");
    placeholder = JsonUtil.getString(json, "placeholder");
    tip = JsonUtil.getString(json, "tip");
    name = JsonUtil.getString(json, "name");
    value = JsonUtil.getString(json, "value");
    type = JsonUtil.getString(json, "type");
    regexp = JsonUtil.getString(json, "regexp");
    // Only the text "true", in any letter case, makes the field read-only; a missing value or any
    // other text leaves it editable.
    String flag = JsonUtil.getString(json, "readonly");
    if ( null != flag && flag.equalsIgnoreCase("true") ) {
      readonly = true;
    }
    String margin = JsonUtil.getString(json, "margin");
    // Any non-empty margin value turns the margin on; the value itself is not read, only its
    // length.
    hasMargin = margin.length() > 0;

    LayoutParams ll = new LayoutParams(
        LayoutParams.MATCH_PARENT, 
        LayoutParams.WRAP_CONTENT);
    setLayoutParams(ll);
    // A colour of 0 has zero alpha, so the field draws no background of its own.
    setBackgroundColor(0);
    setOrientation(LinearLayout.VERTICAL);
    setPadding(2, 2, 2, 2);

    // The "string" check ignores case, so "String" also skips the label and tip.
    if (!type.equalsIgnoreCase("string")) {
      // shouldHideLabel runs inside the super constructor, so an override must not rely on fields
      // the subclass has not yet set.
      if (!shouldHideLabel(label)) {
        labelView = new TextView(this.context);
        labelView.setTextSize(20.0F);
        labelView.setText("");
        labelView.setTextColor(labelColor);
        LayoutParams labelParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = ThemeDimens.labelMargin;
        addView(labelView, labelParams);
        // The label starts hidden whether or not it has text; a non-empty label is only stored in
        // the view until showLabel makes it visible.
        if (label != null && label.length() != 0) {
          labelView.setText(label);
          labelView.setVisibility(GONE);
        } else {
          labelView.setVisibility(GONE);
        }
      }

      // The input container is added between the label and the tip, which fixes their vertical
      // order.
      addInputContainer();
      if (!isTipHidden()) {
        tipView = new TextView(this.context);
        tipView.setTextSize(15.0F);
        tipView.setTextColor(tipColor);
        LayoutParams tipParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The theme tip margin applies only when the JSON gave a margin; otherwise the default
        // left margin of the new params is kept.
        tipParams.leftMargin = hasMargin ? ThemeDimens.tipMargin
            : tipParams.leftMargin;
        addView(tipView, tipParams);

        // An empty or missing tip hides the tip view, but it stays in place so setTipText and
        // showTip can fill and show it later.
        if (tip != null && tip.length() > 0) {
          tipView.setText(tip);
        } else {
          tipView.setVisibility(GONE);
        }
      }
    } else {
      addInputContainer();
    }
    // A read-only card number field shows neither label nor tip.
    if (( this instanceof CardNumberField) && readonly) {
      labelView.setVisibility(View.GONE);
      tipView.setVisibility(View.GONE);
    }

  }

  /**
   * Each call makes a new RelativeLayout, stores it in inputContainer and appends it after
   * whatever children already exist.
   */
  private void addInputContainer() {
    inputContainer = new RelativeLayout(this.context);
    LayoutParams containerParams = new LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    addView(inputContainer, containerParams);
  }
  
  /**
   * Hook for subclasses; returning true leaves labelView null, and every label helper then does
   * nothing.
   */
  protected boolean shouldHideLabel(String label) {
    return false;
  }
  
  /**
   * Hook for subclasses; returning true leaves tipView null, and showTip and setTipText then do
   * nothing.
   */
  protected boolean isTipHidden() {
    return false;
  }

  public final String getName() {
    return name;
  }
  
  public final String getLabel() {
    return label;
  }

  public final String getTip() {
    return tip; 
  }

  public final String getPlaceholder() {
    return placeholder;
  }
  
  public String getValue() {
    return value;
  }
  
  /**
   * Null and the empty string both count as empty; a string of spaces does not.
   */
  public boolean isEmptyValue(String value) {
    return (value == null || value.length() == 0);
  }
  
  public interface FieldCallback {
    String getText();
    boolean isValid();
    boolean isEditable();
  }
  
  protected final void showLabel() {
    if(labelView != null) {
      labelView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Null or empty text is ignored, so the label keeps its previous text.
   */
  protected final void setLabelText(CharSequence text, android.widget.TextView.BufferType type) {
    if ((labelView != null) && (text != null) && (text.length() > 0))
      labelView.setText(text, type);
  }
  
  protected final void showTip() {
    if(tipView != null){
      tipView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Sets the label size to 16 sp, from the 20 sp it is created with.
   */
  protected final void enlargeLabel() {
    if(labelView != null) {
      labelView.setTextSize(16.0F);
    }
  }
  
  /**
   * Null or empty text is ignored, so the tip keeps its previous text.
   */
  protected final void setTipText(String str) {
    if ( tipView != null ) {
      if ( str != null && str.length() > 0)
        tipView.setText(str);
    }
  }
}
