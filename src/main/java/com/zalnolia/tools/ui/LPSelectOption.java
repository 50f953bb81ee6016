/*
 * One option of an LPSelect: it holds the option's label in a MyOption TextView, its ref_ group
 * key, lists of related component names, and a selected flag read from the "selected" property.
 * setParent links it to its select. A touch release finds this option's index among the select's
 * children, makes that index current, writes the label and value into the select, closes the
 * static dialog, clears LPSelect.ISPOPING, runs the onclick and refreshes the select. mouldH sets
 * up the text paint, or a CSS background image.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalnolia.tools.utils.Utils;

public class LPSelectOption extends Component {
    // the tip string which give to bedded option
    String[] relaDisable_;
    String[] relaEnable_;
    String[] relaInvisible_;
    String[] relaVisible_;
    // text paint for writing
    TextPaint paint_;
    String select_; // when the ref of select no the same,the option could be
    // pick
    String selectSort_; // when the ref of select is null,the option could be
    // pick
    // if it's ture the select will be select
    public boolean isSelected_;
    String sortKey_;
    String group_;

    public String ref_;
    public LPSelect lpselect_;
    private static final int ROW_TOUCH_BG_COLOR = 0xFF2762E1;



    /**
     * Uses the owning select's foreground color when that select has a CSS style. A result of 0
     * counts as unset and falls back to dark gray.
     */
    private int textColor() {
        int color = 0;
        if (lpselect_ != null && lpselect_.cssStyle() != null) {
            color = lpselect_.fgColor();
        }

        if (color == 0)
            color = Color.DKGRAY;

        return color;
    }

    /**
     * Without CSS, the size comes from FontSize_ (15 if empty) and the color from FrontColor_
     * (black if empty). A non-numeric size throws NumberFormatException out of this method. With
     * CSS, a background image is scaled to width_ by height_, and its gray copy becomes the
     * focused image.
     */
    @Override
    public void mouldH() throws Exception {
        super.mouldH();

        Paint paint = getPaint();
        if (paint == null)
            paint = new Paint();


        paint.setAntiAlias(true);

        if (cssStyle_ == null) {
            String value;
            int fontSize;
            value = getAttribute("FontSize_");
            fontSize = Integer.parseInt((value == null || value.equals(""))
                    ? "15"
                    : value);
            paint.setTextSize(fontSize);
            String fontColor = getAttribute("FrontColor_");
            paint.setColor(Color.parseColor(fontColor == null
                    || fontColor.equals("") ? "#000000" : fontColor));
        } else {
            String background = cssStyle_
                    .getProperty("background-image");
            if (background != null) {
                unFocusImg_ = Utils.getBitmapFromResources(getContext(), background);
                if (unFocusImg_ != null) {
                    unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_,
                            height_, true);
                }

                focusImg_ = Utils.getGrayBitmap(unFocusImg_);
            }
        }

    }

    /**
     * The label is the MyOption view's current text, so initRealView must have run first.
     */
    String label() {
        return ((MyOption) realView_).getText().toString();
    }

    public void dropdownMenuClickItem() {
        setContentText(label());
        postInvalidate();
    }

    /**
     * Same steps as LPSelect.setSelectView, but through the owning select. Any failure, such as
     * ad_ being null, is logged and leaves ISPOPING set.
     */
    private void setSelectView(LPSelectOption lpSelectOption) {
        try {
            lpselect_.setContentText(lpSelectOption.label(), lpSelectOption.getPropertyByName("value"));
            LPSelect.ad_.dismiss();
            LPSelect.ISPOPING = false;
        } catch (Exception e) {

            Utils.printException(e);
        }
    }

    @Override
    public void initRealView(Activity context, String name) {
        realView_ = new MyOption(context, name);
        if (getPropertyByName("selected").equals("selected")) {
            this.isSelected_ = true;
        }
    }

    /**
     * The parent is cast to LPSelect, so any other component type throws ClassCastException.
     */
    @Override
    public void setParent(Component parent) {
        this.lpselect_ = (LPSelect) parent;
    }

    public class MyOption extends TextView implements CompositedComponent {
        public MyOption(Context context, String str) {
            super(context);

            setText(str);

            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        /**
         * Always returns true. On release, indexOf gives -1 if this option is not among the
         * select's children, and setCurrentMenu ignores that value. The label and onclick are
         * applied either way.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    requestFocus();
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    int i = lpselect_.childrenList_.indexOf(LPSelectOption.this);//获取当前item的index
                    lpselect_.setCurrentMenu(i);

                    LPSelectOption lopo = (LPSelectOption) composited();
                    setSelectView(lopo);

                    onClick(composited().property_
                            .get("onclick"));
                    lpselect_.refresh();
                    break;
                default:
                    super.onTouchEvent(event);
            }

            return true;
        }

        @Override
        public Component composited() {
            return LPSelectOption.this;
        }
    }
}
