/*
 * Draws a full-width title bar with a stretched background, a leading marker image, the title text
 * and a right-aligned row of step boxes. The constructor parses the step count and current step
 * and fills elements, with one numbered image for the current step. onDraw lays these out using
 * sizes scaled by LPUtils. onMeasure fixes the view to the screen width and the scaled background
 * height. releaseResource recycles the background and drops the boxes.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class LPBankTitle extends TextView implements Component {

    Bitmap background_;
    String text_;
    int sum_;
    int currentIndex_;
    private final int leftMargin_ = 5;
    private final int topMargin_ = 2;
    Bitmap[] elements;

    /**
     * A null sum or currentIndex leaves 0. A parse failure returns after only background_ is
     * loaded, so no step boxes are shown.
     */
    public LPBankTitle(Context context, String text, String sum, String currentIndex) {
        super(context);
        text_ = text;
        background_ = BitmapFactory.decodeResource(getResources(), R.drawable.btbar);
        background_ = LPUtils.makeButton(background_, LPUtils.screenWidth_);
        try {
            if (sum != null) {
                sum_ = Integer.parseInt(sum);
                // A negative sum throws here and is caught below like a parse error, leaving
                // elements null.
                elements = new Bitmap[sum_];
            }
            if (currentIndex != null) {
                currentIndex_ = Integer.parseInt(currentIndex);
            }
        } catch (Exception e) {
            LPUtils.printException(e);
            elements = null;
            return;
        }

        // Every box except the current one shares this single bitmap.
        Bitmap normal = BitmapFactory.decodeResource(getResources(), R.drawable.bt0);
        Bitmap index = null;
        // Steps 1 to 8 get their own numbered image, and any other value, including 0, falls to
        // bt9.
        switch (currentIndex_) {
        case 1:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt1);
            break;
        case 2:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt2);
            break;
        case 3:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt3);
            break;
        case 4:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt4);
            break;
        case 5:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt5);
            break;
        case 6:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt6);
            break;
        case 7:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt7);
            break;
        case 8:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt8);
            break;
        default:
            index = BitmapFactory.decodeResource(getResources(), R.drawable.bt9);
        }

        // Steps are 1-based. With sum 4 and currentIndex 2, elements becomes normal, index,
        // normal, normal. A currentIndex outside 1..sum_ highlights no box.
        for (int i = 1; i <= sum_; i++) {
            if (i == currentIndex_) {
                elements[i - 1] = index;
            } else {
                elements[i - 1] = normal;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decoded on each draw. Its width also sets the text size and the text start.
        Bitmap btD = BitmapFactory.decodeResource(getResources(), R.drawable.btd);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        if (background_ != null) {
            canvas.drawBitmap(background_, 0, 0, paint);
        }
        if (btD != null) {
            // The marker is centred on the unscaled background height and moved down by
            // topMargin_. A 40-pixel bar and a 20-pixel marker give y = (40-20)/2+2 = 12.
            canvas.drawBitmap(btD, LPUtils.getScaledValue(leftMargin_), (background_.getHeight() - btD.getHeight()) / 2 + topMargin_, paint);
        }
        // Write text
        if (text_ != null) {
            int textSize = LPUtils.getScaledValue(btD.getWidth());
            // The text starts 10 scaled units past the marker. Its baseline is half of the scaled
            // bar height plus the text size, minus 2, so a scaled height of 48 and size 24 give
            // (48+24)>>1 - 2 = 34.
            paint.setTextSize(textSize);
            // 10: margin
            canvas.drawText(text_, LPUtils.getScaledValue(btD.getWidth()) + LPUtils.getScaledValue(10),
                    ((LPUtils.getScaledValue(background_.getHeight()) + textSize) >> 1) - 2, paint);
        }

        // Draw box elements
        if (elements != null) {
            int sizeBt = elements.length;
            // Boxes are placed right to left from the right margin. Each is drawn at x minus its
            // scaled width, then x moves left by that width plus 2. With a screen width of 480, a
            // scaled margin of 5 and 30-pixel boxes, the boxes land at 415, then 383. Vertical
            // centring uses the box width, not its height.
            int xElements = LPUtils.screenWidth_ - LPUtils.getScaledValue(leftMargin_);
            for (int i = sizeBt - 1; i >= 0; i--) {
                canvas.drawBitmap(elements[i], xElements - LPUtils.getScaledValue(elements[i].getWidth()),
                        (LPUtils.getScaledValue(background_.getHeight()) - LPUtils.getScaledValue(elements[i].getWidth())) >> 1, paint);
                // 2 is margin between two element
                xElements = xElements - LPUtils.getScaledValue(elements[i].getWidth()) - LPUtils.getScaledValue(2);
            }
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and background_ must be non-null here.
        setMeasuredDimension(LPUtils.screenWidth_, LPUtils.getScaledValue(background_.getHeight()));
    }

    /**
     * The Component methods from here on return null, false or 0, or do nothing.
     */
    public String getContentText() {
        return null;
    }

    public LPFormLayout getForm() {
        return null;
    }

    public View getLPView() {
        return null;
    }

    public boolean isInTable() {
        return false;
    }

    public void mould() {

    }

    public void setContentText(String txt) {

    }

    public void setForm(LPFormLayout form) {

    }

    public void setInTable(boolean isInTable) {

    }

    public void shrinkWidth() {

    }

    public void setCssStyle(CssStyle cssStyle) {

    }

    public void setEncrypt(String encrypt) {

    }

    public CssStyle getCssStyle() {
        return null;
    }

    /**
     * Only background_ is recycled. The box bitmaps are released by reference only, and the shared
     * normal image may fill several slots.
     */
    public void releaseResource(View view) {
        if (background_ != null && !background_.isRecycled()) {
            background_.recycle();
        }
        background_ = null;
        elements = null;
    }

    public int getLPHeight() {
        return 0;
    }

    public int getLPWidth() {
        return 0;
    }

    public void setLPHeidht(int lpHeight) {

    }

    public void setLPWidth(int lpWidth) {

    }

    public void cleanText() {

    }

}
