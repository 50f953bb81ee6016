/*
 * Implements a two-state slide switch drawn from three bitmaps: one background per side and a
 * slider knob. init decodes them, shrinks each so its longest side is at most 640 px, and fixes
 * the knob's left and right resting rectangles, while onMeasure sizes the view from the same
 * bitmaps. onTouch records the finger in slidePosition and touching, settles checked on release or
 * cancel, tells the listener only when checked changes, and invalidates. onDraw then picks the
 * background, the knob image and the knob's x from those fields. A static flag in AppGlobals is
 * raised during a press and cleared on release or cancel.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;

import unnamed.AppGlobals;

public class SlipButton extends View implements View.OnTouchListener {
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Bitmap sliderBitmap;
    /**
     * Knob-sized rectangle at the left edge; its left is the knob x when unchecked.
     */
    private Rect sliderRect;
    /**
     * Knob-sized rectangle flush with the right end of the right background; its left is the knob
     * x when checked.
     */
    private Rect rightRect;
    public float downX;
    /**
     * Finger x in view coordinates during a drag; on release or cancel it is moved to a resting
     * value.
     */
    public float slidePosition;
    private boolean checked = false;
    public boolean touching = false;
    private Paint paint;
    private boolean hasListener = false;
    private OnCheckChangeListener listener;
    /**
     * One-shot flag set by setCheck: the next onDraw shows the checked look, then clears it.
     */
    private boolean forceCheck;

    public interface OnCheckChangeListener {
        public void onCheckChanged(boolean checked);
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The options are fresh, so outWidth and outHeight are 0, the pixel bound works out to 0
        // and the rounding returns 1.
        options.inSampleSize = calculateInSampleSize(options, -1, 16384);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        leftBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.split_left_1);
        rightBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.split_right_1);
        sliderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.split_1);
        // Dividing by this factor fits the longer side into 640; for example, 1280x200 gives 2, so
        // the result is 640x100. Images that already fit keep scale 1.
        float scaleA = computeScale(rightBitmap.getWidth(),
                rightBitmap.getHeight(), 640);
        rightBitmap = scaleBitmap(rightBitmap,
                (int) (rightBitmap.getWidth() / scaleA),
                (int) (rightBitmap.getHeight() / scaleA));
        scaleA = computeScale(sliderBitmap.getWidth(),
                sliderBitmap.getHeight(), 640);
        sliderBitmap = scaleBitmap(sliderBitmap,
                (int) (sliderBitmap.getWidth() / scaleA),
                (int) (sliderBitmap.getHeight() / scaleA));
        scaleA = computeScale(leftBitmap.getWidth(),
                leftBitmap.getHeight(), 640);
        leftBitmap = scaleBitmap(leftBitmap,
                (int) (leftBitmap.getWidth() / scaleA),
                (int) (leftBitmap.getHeight() / scaleA));
        sliderRect = new Rect(0, 0, sliderBitmap.getWidth(),
                sliderBitmap.getHeight());
        // With a right background 200 wide and a knob 80 wide, this is (120, 0, 200, knob height).
        rightRect = new Rect(rightBitmap.getWidth()
                - sliderBitmap.getWidth(), 0, rightBitmap.getWidth(),
                sliderBitmap.getHeight());
        // The view handles its own touches, so onTouch drives all of the state changes.
        setOnTouchListener(this);
    }

    /**
     * Call this only once the view will no longer be measured or drawn, because those paths read
     * all three bitmaps.
     */
    public void recycle() {
        if (leftBitmap != null && !leftBitmap.isRecycled()) {
            leftBitmap.recycle();
            System.gc();
        }
        if (rightBitmap != null && !rightBitmap.isRecycled()) {
            rightBitmap.recycle();
            System.gc();
        }
        if (sliderBitmap != null && !sliderBitmap.isRecycled()) {
            sliderBitmap.recycle();
            System.gc();
        }
    }

    /**
     * Rounds the raw sample size up to a power of two when it is at most 8, and otherwise up to a
     * multiple of 8: 3 becomes 4, 5 becomes 8, and 9 becomes 16.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Sets a lower bound from the pixel budget, ceil(sqrt(w*h/maxNumOfPixels)). For 4000x3000 with
     * 16384 this is 28. It sets an upper bound from the shortest side, or 128 when minSideLength
     * is -1. -1 disables either limit.
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        int initialSize;
        int roundedSize;
        double w = options.outWidth;
        double h = options.outHeight;

        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        if (minSideLength == -1) {
            roundedSize = 128;
        } else {
            roundedSize = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }
        // The min-side bound replaces the pixel bound only when it is at least as large and was
        // actually given. With both limits off, the result is 1.
        if (roundedSize >= initialSize) {
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = roundedSize;
            }
        }

        return initialSize;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing true filters the scaled pixels. The source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * A square input takes the height branch, which gives the same result.
     */
    public float computeScale(int w, int h, int maxLen) {
        float scale = 1;
        if (w > h) {
            if ((float) w / maxLen <= 1) {
                return scale;
            }
            scale = (float) w / maxLen;
        } else {
            if ((float) h / maxLen <= 1) {
                return scale;
            }
            scale = (float) h / maxLen;
        }
        return scale;

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * An EXACTLY spec uses its size. Otherwise the right background's width is used, capped by the
     * AT_MOST size, or left as is when the spec is UNSPECIFIED.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(measureSpec);
        int widthSize = MeasureSpec.getSize(measureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            result = rightBitmap.getWidth();
            if (widthMode == MeasureSpec.AT_MOST)
                result = Math.min(result, widthSize);
        }
        return result;
    }

    /**
     * Works like measureWidth but falls back to the knob height.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(measureSpec);
        int widthSize = MeasureSpec.getSize(measureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            result = sliderBitmap.getHeight();
            if (widthMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        Matrix matrix = new Matrix();
        // First pass: a finger left of half the left background's width (integer halved) selects
        // the unchecked knob and background. Later branches can paint over this.
        if (slidePosition < leftBitmap.getWidth() / 2) {
            sliderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.split_1);
            x = slidePosition - sliderBitmap.getWidth() / 2;
            canvas.drawBitmap(rightBitmap, matrix, paint);
        } else {
            sliderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.split_2);
            x = (float) rightRect.left;
            canvas.drawBitmap(leftBitmap, matrix, paint);
        }
        // While dragging, the knob is centred on the finger. Past the background's width, it is
        // pinned with its centre at that edge, and a negative position gives 0.
        if (touching) {
            AppGlobals.slipButtonTouched = true;
            if (slidePosition >= leftBitmap.getWidth()) {
                x = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
            } else if (slidePosition < 0) {
                x = 0;
            } else {
                x = slidePosition - sliderBitmap.getWidth() / 2;
            }
        } else {
            // At rest, the knob sits at one of the fixed rectangles and the matching background is
            // drawn over the first one.
            if (checked) {
                sliderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                        R.drawable.split_2);
                x = (float) rightRect.left;
                canvas.drawBitmap(leftBitmap, matrix, paint);
            } else {
                sliderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                        R.drawable.split_1);
                x = (float) sliderRect.left;
                canvas.drawBitmap(rightBitmap, matrix, paint);
            }
        }
        // The forced checked look overrides everything above for a single frame. Clearing the flag
        // lets later frames follow checked and touching again.
        if (forceCheck) {
            sliderBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.split_2);
            canvas.drawBitmap(leftBitmap, matrix, paint);
            x = (float) rightRect.left;
            forceCheck = !forceCheck;
        }
        // Keeps the knob inside the background. With a background 200 wide and a knob 80 wide, x
        // stays within 0..120.
        if (x < 0) {
            x = 0;
        } else if (x > leftBitmap.getWidth() - sliderBitmap.getWidth()) {
            x = leftBitmap.getWidth() - sliderBitmap.getWidth();
        }
        canvas.drawBitmap(sliderBitmap, x, 0, paint);
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside the left background leaves the gesture
                // unconsumed, so no further events of that gesture arrive here.
                if (event.getX() > leftBitmap.getWidth()
                        || event.getY() > leftBitmap.getHeight()) {
                    return false;
                }
                touching = true;
                AppGlobals.slipButtonTouched = true;
                downX = event.getX();
                slidePosition = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                slidePosition = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                AppGlobals.slipButtonTouched = false;
                touching = false;
                boolean lastChecked = checked;
                // The release x decides the state: with a background 200 wide, a release at 100 or
                // more checks the switch.
                if (event.getX() >= (leftBitmap.getWidth() / 2)) {
                    slidePosition = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    slidePosition = slidePosition
                            - sliderBitmap.getWidth() / 2;
                    checked = false;
                }
                // The listener fires only on an actual change, so a drag that ends on the same
                // side stays silent.
                if (hasListener && lastChecked != checked)
                    listener.onCheckChanged(checked);
                break;
            case MotionEvent.ACTION_CANCEL:
                AppGlobals.slipButtonTouched = false;
                touching = false;
                boolean lastChecked1 = checked;
                // A cancel has no meaningful release point, so the last drag position decides
                // instead.
                if (slidePosition >= (leftBitmap.getWidth() / 2)) {
                    slidePosition = leftBitmap.getWidth() - sliderBitmap.getWidth() / 2;
                    checked = true;
                } else {
                    slidePosition = slidePosition
                            - sliderBitmap.getWidth() / 2;
                    checked = false;
                }
                if (hasListener && lastChecked1 != checked)
                    listener.onCheckChanged(checked);
                break;
        }
        // Every handled action redraws and is consumed.
        invalidate();
        return true;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        hasListener = true;
        this.listener = listener;
    }

    /**
     * Neither invalidates the view nor notifies the listener. True forces the next frame into the
     * checked look, while false only changes checked.
     */
    public void setCheck(boolean check) {
        this.forceCheck = check;
        this.checked = check;
    }
}
