/*
 * Provides a form text entry that limits which characters can be typed through a numeric
 * constraint code and sizes itself from an attached CssStyle. The first constructor sets the
 * initial text, the length cap and the key listener. mould() must run after setCssStyle: it
 * computes width_ and height_ and wraps the field in a self layout, which getLPView then returns
 * in place of the field. getInputType and setInputType only read and write the stored constraint
 * code, while onCreateInputConnection still hands the keyboard the platform input type. onKeyDown
 * filters the Enter key on password-typed fields and filters the minus key.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.DateKeyListener;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

/***************************************************************************************************
 * 
 * LPTextField, record the values of all the edittext.
 * 
 * 记录文本编辑框的相关信息。
 */
public class LPTextField extends AutoCompleteTextView implements Component {
    /**
     * Hosting activity, cast from the Context, so constructing with any Context that is not a
     * BaseView throws ClassCastException.
     */
    BaseView bv_;
    boolean required_;
    int minSize_;
    int maxSize_;
    String placeHint_;
    /**
     * Constraint code (2 decimal, 3 digits, 4 date, 5 phone, per the constructor switch), not the
     * platform input-type bitmask; it stays 0 when the second constructor is used.
     */
    private int inputType_;
    private boolean isPasswordWidget_ = false;
    /**
     * Only mould() fills these, so getLPWidth and getLPHeight return 0 until it has run.
     */
    private int width_, height_;
    int inputFieldWidth_;
    String defValueTip_;
    String special_;
    protected CssStyle cssStyle_;
    Paint form_;
    String type_;
    String attrName_;
    String attrValue_;
    boolean attrSave_;
    /**
     * Wrapper built by mould(); while it is non-null this view is a child of it and getLPView
     * returns it.
     */
    private LinearLayout selfLayout_;
    String isEncrypt_;
    String sameValue_;
    boolean isLabelIndianFile_;
    String showError_;
    String showN_;
    String isSave_;
    LPFormLayout lpfl_;

    /**
     * Sets ini_val as the text, uses text as the hint, picks a key listener from constraint, and
     * records min_size, max_size and r for other form code to read.
     */
    public LPTextField(Context context, final String label, final String ini_val,
            final String text, final boolean r, final int max_size, final int min_size,
            int constraint) {
        super(context);
        bv_ = (BaseView) context;
        this.setText(ini_val);
        // The filter is installed after setText, so an ini_val longer than max_size is kept in
        // full and only later edits are capped at max_size characters.
        this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_size) });
        this.setEllipsize(TextUtils.TruncateAt.START);
        minSize_ = min_size;
        maxSize_ = max_size;
        setFocusable(true);
        setFocusableInTouchMode(true);
        inputType_ = constraint;
        if (text != null) {
            setHint(text);
        }

        setTextSize(14.0F);
        // 2: decimal number, 3: digits, 4: date, 5: phone number
        switch (constraint) {
        case 2:
            // Unsigned with a decimal point allowed, so "12.5" can be typed but "-3" cannot.
            this.setKeyListener(new DigitsKeyListener(false, true));
            break;
        case 3:
            this.setKeyListener(new DigitsKeyListener());
            break;
        case 4:
            this.setKeyListener(new DateKeyListener());
            break;
        case 5:
            this.setKeyListener(new DialerKeyListener());
            break;
        default:
            break;
        }
        required_ = r;
    }

    /**
     * Builds a five-line box at the given width with a length cap of max_hint; this constructor
     * sets no key listener and leaves required_ false and inputType_ 0.
     */
    public LPTextField(Context context, String label, String ini_val, int max_hint,
            String ph_hint, int constraint, int width, int height) {
        super(context);
        bv_ = (BaseView) context;
        setLines(5);
        setWidth(width);
        if (ph_hint != null) {
            setHint(ph_hint);
        }
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(max_hint) });
        setFocusable(true);
    }

    @Override
    public String getContentText() {
        return this.getText().toString();
    }

    /**
     * Returns the hint text as the label, or "" when no hint is set.
     */
    public String getLabel() {
        String text = "";
        if (this.getHint() == null) {
            return text;
        } else {
            text = this.getHint().toString();
            if (text == null || text.equals("")) {
                return "";
            }
        }
        return text;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isF = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
            // Enter is consumed without action only when type_ is "password" in any case and the
            // constraint code is 0; isF stays false in that case.
            if (type_ != null && type_.equalsIgnoreCase("password")) {
                // inputType_ holds the constraint code, not the platform input type.
                if (inputType_ == 0) {
                    // password field without input type swallows the enter key
                } else {
                    isF = super.onKeyDown(keyCode, event);
                }
            } else {
                isF = super.onKeyDown(keyCode, event);
            }
            break;
        case KeyEvent.KEYCODE_MINUS:
            // Either condition drops the key, so a minus key whose display label is "-" is dropped
            // under every constraint code, not just code 3.
            if (inputType_ == 3
                    || String.valueOf(event.getDisplayLabel()).equalsIgnoreCase("-")) {
                // minus sign is not accepted
            } else {
                isF = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            isF = super.onKeyDown(keyCode, event);
            break;
        }
        return isF;
    }

    public boolean getPasswordMark() {
        return isPasswordWidget_;
    }

    public void setPasswordMark(boolean iswork) {
        isPasswordWidget_ = iswork;
    }

    @Override
    public void setContentText(String text) {
        this.setText(text);
    }

    @Override
    public void shrinkWidth() {

    }

    @Override
    public void cleanText() {

    }

    @Override
    public void mould() {
        if (cssStyle_ != null) {
            if (cssStyle_.textAlign_ != null && cssStyle_.textAlign_.equalsIgnoreCase("right")) {
                this.setGravity(Gravity.RIGHT);
                this.setEllipsize(TextUtils.TruncateAt.START);

            }
            if (cssStyle_.borderWidth_ < 0) {
                this.setBackgroundResource(R.drawable.edit_bg_selector);
            } else {
                this.setBackgroundResource(R.drawable.edit_bg_selector);
            }

            if (cssStyle_.fgColor_ != 0) {
                this.setTextColor(cssStyle_.fgColor_);
            }
            if (cssStyle_.fontSize_ > 0) {
                this.setTextSize(cssStyle_.fontSize_);
            }

        }
        
        // A width_a_ of -1 overwrites the style width with LPUtils.screenOneWidth_ before the size
        // is derived.
        if(cssStyle_ != null && cssStyle_.width_a_==-1) cssStyle_.width_ = LPUtils.screenOneWidth_;

        int w = cssStyle_ != null ? cssStyle_.width_ : 0;
        // Height is the style height less 2; for example, 40 gives 38.
        int h = cssStyle_ != null ? cssStyle_.height_ - 2 : 0;
        
        
        if (cssStyle_ != null && cssStyle_.height_ < 1) {
            // Without a style height (0), h starts at -2 and is raised to two text lines plus 10;
            // a text size of 28 px gives 28*2+10 = 66.
            h = (int) Math.max(h, getTextSize() * 2.0f + 10);

        }
        // Without a style width, the width is the measured content text plus 50; text 120 px wide
        // gives 170, and empty text gives 50.
        if (cssStyle_ != null && cssStyle_.width_ < 1) {
            int temp_w;
            TextPaint paint;
            try {
                // If getPaint throws, a fresh TextPaint is used, so the measurement still runs,
                // though with default paint settings.
                paint = this.getPaint();
            } catch (Exception e) {
                paint = new TextPaint();
            }

            paint.setTextSize(getTextSize());
            BaseView.setTypeFace(paint, cssStyle_ != null ? cssStyle_.fontWeight_ : null);
            temp_w = (int) paint.measureText(getContentText());
            temp_w = temp_w + 50;
            w = Math.max(w, temp_w);
        }
        width_ = w;
        height_ = h;

        // A positive width_a_ replaces the computed width outright; the height is left as derived
        // above.
        if(cssStyle_ != null && cssStyle_.width_a_ > 0){
        	width_ = cssStyle_.width_a_;
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width_, height_);
        p.topMargin = 3;
        p.bottomMargin = 3;
        this.setLayoutParams(p);
        // A view can have only one parent, so it is detached from the old wrapper before
        // createSelfLayout builds a new one; this lets mould() run more than once.
        if (selfLayout_ != null) {
            BaseView.removeViewsStepByStep(selfLayout_, this);
        }
        selfLayout_ = BaseView.createSelfLayout(bv_, p, cssStyle_, this);
    }

    @Override
    public int getInputType() {
        return inputType_;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The super call fills outAttrs first. The next line must name super because this class's
        // getInputType is overridden to return the constraint code.
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // getInputType gives FormAction the constraint code; the keyboard gets the platform type.
        outAttrs.inputType = super.getInputType();
        return ic;
    }

    public void removeSelfLayout() {
        if (selfLayout_ != null) {
            BaseView.removeViewsStepByStep(selfLayout_, this);
        }
        selfLayout_ = null;
    }

    /**
     * This overrides TextView's method and only stores the code, so calls through it never change
     * the platform input type.
     */
    @Override
    public void setInputType(int type) {
        inputType_ = type;
    }

    @Override
    public void setLPHeidht(int height) {

    }

    @Override
    public void setLPWidth(int width) {

    }

    @Override
    public void setCssStyle(CssStyle cssStyle) {
        cssStyle_ = cssStyle;
    }

    @Override
    public View getLPView() {
        // Returns the wrapper once mould() has built it, and the bare field before that or after
        // removeSelfLayout.
        return selfLayout_ != null ? selfLayout_ : this;

    }

    @Override
    public int getLPHeight() {
        return height_;
    }

    @Override
    public int getLPWidth() {
        return width_;
    }

    @Override
    public void setInTable(boolean isTable) {

    }

    @Override
    public boolean isInTable() {
        return false;
    }

    @Override
    public CssStyle getCssStyle() {
        return cssStyle_;
    }

    @Override
    public void releaseResource(View currentView) {

    }

    @Override
    public void setForm(LPFormLayout lpfl) {
        lpfl_ = lpfl;
    }

    @Override
    public LPFormLayout getForm() {
        return lpfl_;
    }

    @Override
    public void setEncrypt(String flag) {
        isEncrypt_ = flag;
    }

}
