/*
 * Draws a half-disc gauge whose flat edge lies along the view's bottom, with a plane icon riding
 * the outer band at an angle proportional to progress and a text label centred on that edge. The
 * constructors set up the paints and load the icon, whose width sets the band's thickness.
 * onMeasure then derives every radius and bounding rectangle, and onDraw reads them, so the
 * geometry is only valid after a measure pass. setProgress stores the value, notifies the listener
 * and queues a redraw.
 */
package com.jaldevel.tools.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.ceair.R;

import unnamed.UiUtils;

public class AirPlaneProgress extends View {

    private Bitmap progressMark;

    private Bitmap progressMarkPressed;

    String text = "";

    private int progress;

    private int height;

    private int width;

    private float left;

    private float right;

    private float top;

    private float bottom;

    private float outerRadius;

    private float innerRadius;

    private float cx;

    private float cy;

    private float markPointX;

    private float markPointY;

    private float dx;

    private float dy;
    private float startPointX;
    private float startPointY;
    private int planeWidth; // 飞机图标宽度,也是白色粗线所占区域宽度

    private boolean IS_PRESSED = false;
    
    private int maxProgress = 100;

    /**
     * Bounds of the outer disc; like the two rectangles below, it is filled in onMeasure and
     * reused by onDraw without allocating.
     */
    private RectF rect = new RectF();

    private RectF rectInnerCenter = new RectF();

    private RectF rectInner = new RectF();

    /**
     * A no-op default lets setProgress call the listener before any real one is set.
     */
    private OnSeekChangeListener mListener = new OnSeekChangeListener() {

        @Override
        public void onProgressChange(AirPlaneProgress aeroPlaneView, int progress) {

        }
    };

    private Paint circleColor = new Paint();

    private Paint innerColor = new Paint();
    
    private Paint innerTextColor = new Paint();
    
    private Context mContext;

    // 内圆宽
    private float leftInener;

    private float rightInener;

    private float topInener;

    private float bottomInener;

    // 内圆中心
    private float rightInenerCenter;

    private float leftInenerCenter;

    private float topInenerCenter;

    private float bottomInenerCenter;

    public AirPlaneProgress(Context context) {
        super(context);
        innerTextColor.setTextSize(10 * UiUtils.density);

        circleColor.setColor(Color.parseColor("#6794c4"));
        innerTextColor.setColor(Color.WHITE);
        innerColor.setColor(Color.WHITE);

        circleColor.setAntiAlias(true);
        innerTextColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);

        circleColor.setStrokeWidth(5);
        innerTextColor.setStrokeWidth(5);
        innerColor.setStrokeWidth(5);

        this.mContext = context;
        initDrawable();
    }

    public AirPlaneProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerTextColor.setTextSize(10 * UiUtils.density);

        circleColor.setColor(Color.parseColor("#6794c4"));
        innerTextColor.setColor(Color.WHITE);
        innerColor.setColor(Color.WHITE);

        circleColor.setAntiAlias(true);
        innerTextColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);

        circleColor.setStrokeWidth(5);
        innerTextColor.setStrokeWidth(5);
        innerColor.setStrokeWidth(5);

        this.mContext = context;
        initDrawable();
    }

    public AirPlaneProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerTextColor.setTextSize(10 * UiUtils.density);

        circleColor.setColor(Color.parseColor("#6794c4"));
        innerTextColor.setColor(Color.WHITE);
        innerColor.setColor(Color.WHITE);

        circleColor.setAntiAlias(true);
        innerTextColor.setAntiAlias(true);
        innerColor.setAntiAlias(true);

        circleColor.setStrokeWidth(5);
        innerTextColor.setStrokeWidth(5);
        innerColor.setStrokeWidth(5);

        this.mContext = context;

        initDrawable();
    }

    public void initDrawable() {
        // Clears the skip-drawing flag so onDraw runs.
        setWillNotDraw(false);

        progressMark = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(),
                R.drawable.airport_white);
        progressMarkPressed = BitmapFactoryInstrumentation.decodeResource(
                mContext.getResources(), R.drawable.airport_white);

        // onMeasure reads this width when it sizes the band, so it must be set before the first
        // measure.
        planeWidth = progressMark.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

         // Geometry ignores the measure specs: the width is always twice the height, both taken
         // from dipToPx(68).
         width = 2*UiUtils.dipToPx(68.0F);
         height = UiUtils.dipToPx(68.0F);

        int radius = width > height ? height : width;
        // center point
        cx = width / 2;
        cy = height / 2;

        outerRadius = radius;// 最外圈
        // Leaves a band planeWidth + 5 pixels thick between the outer and inner radius.
        innerRadius =  outerRadius - planeWidth -5;// 白色区域 内圆

        left = cx - outerRadius;
        right = cx + outerRadius;
        // The disc's centre sits on the bottom edge, so only its upper half is inside the view;
        // height 136 gives cx 136, cy 68, radius 136 and rect (0, 0, 272, 272).
        top = cy * 2 - outerRadius;
        bottom = top + outerRadius * 2;

        leftInener = cx - innerRadius;
        rightInener = cx + innerRadius;
        topInener = cy * 2 - innerRadius;
        bottomInener = topInener + innerRadius * 2;

        // The innermost disc has half the inner radius and shares the same centre.
        rightInenerCenter = cx + innerRadius / 2;
        leftInenerCenter = cx - innerRadius / 2;
        topInenerCenter = cy * 2 - innerRadius / 2;
        bottomInenerCenter = topInenerCenter + innerRadius;

        // onDraw overwrites the mark point every frame, so this only seeds it.
        startPointX = left;
        startPointY = height;
        markPointX = startPointX;
        markPointY = startPointY;
        rect.set(left, top, right, bottom);

        rectInner.set(leftInener, topInener, rightInener, bottomInener);

        rectInnerCenter.set(leftInenerCenter, topInenerCenter, rightInenerCenter,
                bottomInenerCenter);
    }

    /**
     * Fills three wedges from 0 to -180 degrees (the upper half), each over the last, leaving a
     * circleColor band planeWidth + 5 wide, an innerColor ring, and a circleColor core of half the
     * inner radius.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 外面蓝色背景
        canvas.drawArc(rect, 0, -180, true, circleColor);
        // 里面白色背景
        canvas.drawArc(rectInner, 0, -180, true, innerColor);
        // 内圆蓝色背景
        canvas.drawArc(rectInnerCenter, 0, -180, true, circleColor);

        final String mytext = text;
        // 文字水平居中
        int iWidth = (int) innerTextColor.measureText(mytext);
        Paint.FontMetrics fmPos = innerTextColor.getFontMetrics();
        // For typical metrics this keeps the text just above the flat edge: with top -12 and
        // bottom 3 the offset is 4.5, so after the +1 the glyph box spans from 15.5 to 0.5 pixels
        // above it.
        float fTextOffsetY = (fmPos.bottom - fmPos.top) / 2.0F - fmPos.bottom;
        canvas.drawText(mytext, cx - iWidth / 2, cy * 2 - fTextOffsetY + 1, innerTextColor);

        // Radius of the outer band's middle line, so the icon travels along the band.
        float radius = (outerRadius + innerRadius) / 2;
        // The angle is progress / max of pi, measured from the left end: 0 gives the left end, max
        // gives the right end, and 50 of 100 gives the top at cx - planeWidth / 2. Subtracting
        // half the icon width (integer division) turns the point into the bitmap's left edge.
        markPointX = (float) (cx - (radius * Math.cos(progress * 3.141592653589793D / maxProgress)) - planeWidth / 2);
        // Height above the flat edge follows sin, peaking at the full radius at mid-progress.
        markPointY = (float) (cy * 2 - (radius * Math.sin(progress * 3.141592653589793D / maxProgress)));
        dx = getXFromAngle();
        dy = getYFromAngle();

        drawMarkerAtProgress(canvas);
        super.onDraw(canvas);
    }

    public void drawMarkerAtProgress(Canvas canvas) {
        if (IS_PRESSED) {
            canvas.drawBitmap(progressMarkPressed, dx, dy, null);
        } else {
            canvas.drawBitmap(progressMark, dx, dy, null);
        }
    }

    public float getXFromAngle() {
        return markPointX;
    }

    public float getYFromAngle() {
        // The taller of the two bitmaps sets the offset, so both states sit at the same spot.
        int offsetFull = progressMark.getHeight();
        int offsetPress = progressMarkPressed.getHeight();
        int offsetTemp = (offsetFull <= offsetPress) ? offsetPress : offsetFull;
        // Only at exactly 0 or maxProgress is the full icon height subtracted, so it rests above the
        // bottom edge. Otherwise the icon is vertically centred on the arc.
        if (progress == 0 || progress == maxProgress) {
            return markPointY - offsetTemp;
        }
        return markPointY - offsetTemp / 2;
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    public int getPlaneWidth() {
        return planeWidth;
    }

    /**
     * innerRadius picks this up only at the next measure, while the icon's x offset uses it at the
     * next draw.
     */
    public void setPlaneWidth(int planeWidth) {
        this.planeWidth = planeWidth;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * It is the angle's denominator in onDraw, so it must be nonzero; no redraw is queued.
     */
    public void setMaxProgress(int max) {
        this.maxProgress = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Not clamped: values outside 0..max move the angle past the half circle. The listener hears
     * of the change before the redraw is queued.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        mListener.onProgressChange(this, progress);
        invalidate();
    }
    
    /**
     * Like the two colour setters below, this does not invalidate; the change shows at the next
     * draw.
     */
    public void setTextview(String mytext){
        this.text= mytext;
    }
    
    public void setBackGroundColor(int color){
        innerColor.setColor(color);
    }
    
    public void setProgressColor(int color){
        circleColor.setColor(color);
    }

    public interface OnSeekChangeListener {
        void onProgressChange(AirPlaneProgress aeroPlaneView, int progress);
    }

    /**
     * Scales the larger of the two widths by 7/320 and truncates: 720 and 320 give 7 * 720 / 320 =
     * 15.75, returned as 15.
     */
    public static int adjustFontSize(final int screenWidth, final int deafultWidth) {
        int w = (screenWidth <= deafultWidth) ? deafultWidth : screenWidth;
        return (int) (7.0F * w / 320.0F);
    }
}
