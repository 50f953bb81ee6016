/*
 * Draws a microphone button as one of four state bitmaps, centred, with a filled circle behind it
 * whose radius pulses. animateRadius runs two property animators in sequence, which call
 * setCurrentRadius; that setter invalidates, so each step redraws. onSizeChanged records the view
 * size and the largest circle that fits. An optional ProgressBar is laid out centred at the
 * bitmap's size whenever updateBarLayout runs.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class VoiceView extends View {
    public static final int STATE_OFF = 0, STATE_ON = 1, STATE_PRESSED = 2,
            STATE_NORMAL = 3;
    private static final String TAG = VoiceView.class.getName();
    /**
     * baseRadius is half the off bitmap's width and also places every state bitmap. maxRadius is
     * half the smaller view side.
     */
    private float currentRadius, baseRadius, maxRadius;
    private Bitmap normalBitmap, onBitmap, offBitmap, pressedBitmap;
    /**
     * Replaced by a new set on each accepted pulse.
     */
    private AnimatorSet animator = new AnimatorSet();
    private Paint ringPaint;
    private Paint glowPaint;
    private Paint paint;
    /**
     * The state shows on the next draw, since setmState does not invalidate.
     */
    private int state = STATE_OFF;
    private ProgressBar progressBar;
    private int width;
    private int height;

    public VoiceView(Context context) {
        super(context);
        init();
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animator.setInterpolator(new OvershootInterpolator());
        normalBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.vs_micbtn);
        offBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.vs_micbtn_off);
        onBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.vs_micbtn_on);
        pressedBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.vs_micbtn_pressed);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#7098D4"));
        // Integer halving: a width of 121 gives 60.
        baseRadius = (offBitmap.getWidth()) / 2;
        updateBarLayout();
        currentRadius = baseRadius;
    }

    private void updateBarLayout() {
        if (progressBar != null) {

            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    (int) baseRadius * 2, (int) baseRadius * 2);
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressBar.setLayoutParams(mLayoutParams);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 300x200 view gives 100.
        maxRadius = Math.min(w, h) / 2;
        width = w;
        height = h;
        updateBarLayout();

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At rest the circle stays hidden behind the bitmap, so only a larger radius is drawn.
        if (currentRadius > baseRadius) {
            canvas.drawCircle(width / 2, height / 2, currentRadius, paint);
        }
        switch (getmState()) {
            case STATE_OFF:
                canvas.drawBitmap(offBitmap, width / 2 - baseRadius, height / 2
                        - baseRadius, paint);
                break;
            case STATE_ON:
                canvas.drawBitmap(onBitmap, width / 2 - baseRadius, height / 2
                        - baseRadius, paint);
                break;
            case STATE_PRESSED:
                canvas.drawBitmap(pressedBitmap, width / 2 - baseRadius, height
                        / 2 - baseRadius, paint);
                break;
            case STATE_NORMAL:
                canvas.drawBitmap(normalBitmap, width / 2 - baseRadius, height
                        / 2 - baseRadius, paint);
                break;
        }
    }

    /**
     * radius is the extra size beyond the bitmap. A value that would not grow the circle past its
     * current size is ignored, so a weaker level never cuts short a running pulse. With base 60,
     * max 100 and radius 70, the target is clamped to 100.
     */
    public void animateRadius(float radius) {
        float offsetRadius = radius + baseRadius;
        if (offsetRadius <= currentRadius) {
            return;
        } else {
            if (offsetRadius > maxRadius) {
                offsetRadius = maxRadius;
            } else if (offsetRadius < baseRadius) {
                offsetRadius = baseRadius;
            }
            if (offsetRadius != currentRadius) {

                // Cancelling first stops the old set from driving the radius alongside the new
                // one.
                if (animator.isRunning()) {
                    animator.cancel();
                }
                animator = new AnimatorSet();
                animator.setInterpolator(new OvershootInterpolator());
                // grow quickly to the new radius, then shrink back to the base radius
                animator.playSequentially(
                        ObjectAnimator.ofFloat(this, "CurrentRadius", new float[]{getCurrentRadius(), offsetRadius}).setDuration(50L),
                        ObjectAnimator.ofFloat(this, "CurrentRadius", new float[]{offsetRadius, baseRadius}).setDuration(600L));
                animator.start();
            }
        }

    }

    public float getCurrentRadius() {
        return currentRadius;
    }

    /**
     * ObjectAnimator reaches this setter through the property name "CurrentRadius", so renaming it
     * breaks the pulse.
     */
    public void setCurrentRadius(float currentRadius) {
        this.currentRadius = currentRadius;
        invalidate();
    }

    public int getmState() {
        return state;
    }

    public void setmState(int mState) {
        this.state = mState;
    }

    public ProgressBar getBar() {
        return progressBar;
    }

    /**
     * The bar is laid out only on the next size change, because this setter does not call
     * updateBarLayout.
     */
    public void setBar(ProgressBar bar) {
        this.progressBar = bar;
    }
}
