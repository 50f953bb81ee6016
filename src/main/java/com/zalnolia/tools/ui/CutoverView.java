/*
 * Animates a switch between two screens by sliding a new view into place over a snapshot of the
 * old one. addOriginalView copies the old view into a bitmap shown by an ImageView at the group's
 * origin, addNewbornView adds the new view, and onLayout places the new view one full width or
 * height away on the side named by the cutover type. Each measure pass starts FlingRunnable, which
 * scrolls the whole group by that same distance over 500 ms, so the snapshot moves out as the new
 * view moves in. setCutoverType must be called before the group is measured, since onMeasure and
 * onLayout both read it.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

public class CutoverView extends ViewGroup {
    /**
     * Cutover types read by onLayout and onMeasure; any other value, including the initial -1,
     * gives no scroll, and onLayout then lays the new view out with an empty rectangle.
     */
    public static final int SLIDE_FROM_LEFT = 4;
    public static final int SLIDE_FROM_RIGHT = 5;
    public static final int SLIDE_FROM_UP = 6;
    public static final int SLIDE_FROM_DOWN = 7;

    private int mCutoverType = -1;
    private View mMirrorView = null;
    private View mNewbornView = null;
    private FlingRunnable mFlingRunnable = null;

    public CutoverView(Context context) {
        super(context);
        mFlingRunnable = new FlingRunnable();
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * Returns a copy of the view's drawing cache, or null when no cache can be built; on both
     * paths the view's cache flag and cache background color are put back.
     */
    private Bitmap getViewBitmap(View originalView){
        originalView.clearFocus();
        originalView.setPressed(false);

        boolean willNotCache = originalView.willNotCacheDrawing();
        originalView.setWillNotCacheDrawing(false);

        int color = originalView.getDrawingCacheBackgroundColor();
        originalView.setDrawingCacheBackgroundColor(0);

        // A cache built with a nonzero background is discarded so the rebuild uses the zero
        // background just set.
        if (color != 0) {
            originalView.destroyDrawingCache();
        }

        originalView.buildDrawingCache();
        Bitmap cacheBitmap = originalView.getDrawingCache();
        if (cacheBitmap == null) {
            originalView.setWillNotCacheDrawing(willNotCache);
            originalView.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // The copy outlives the destroyDrawingCache call below; the cache bitmap itself belongs to
        // the view.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        originalView.destroyDrawingCache();
        originalView.setWillNotCacheDrawing(willNotCache);
        originalView.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to the group, so the snapshot covers the group's whole area.
        if (mMirrorView != null)
            mMirrorView.layout(0, 0, r - l, b - t);

        if (mNewbornView != null) {
            int top = 0;
            int left = 0;
            int bottom = 0;
            int right = 0;

            // Example for a 480 by 800 group: SLIDE_FROM_RIGHT places the new view at 480..960
            // horizontally and SLIDE_FROM_LEFT at -480..0, so scrolling by 480 or -480 brings it
            // exactly into view.
            switch (mCutoverType) {
                case SLIDE_FROM_RIGHT:
                    left = r - l;
                    top = 0;
                    right = (r - l) * 2;
                    bottom = b - t;
                    break;

                case SLIDE_FROM_LEFT:
                    left = l - r;
                    top = 0;
                    right = 0;
                    bottom = b - t;
                    break;

                case SLIDE_FROM_UP:
                    left = 0;
                    top = t - b;
                    right = r - l;
                    bottom = 0;
                    break;

                case SLIDE_FROM_DOWN:
                    left = 0;
                    top = b - t;
                    right = r - l;
                    bottom = (b - t) * 2;
                    break;

                default:

                    break;
            }

            mNewbornView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Every child is forced to exactly the group's size, which the full-size offsets in
        // onLayout rely on.
        int count = getChildCount();
        for (int i = 0; i < count; i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // The scroll target equals the measured size in the slide direction, matching the offset
        // used in onLayout. Every measure pass starts a new fling over what remains to the target.
        int dx = 0;
        int dy = 0;
        switch (mCutoverType) {
            case SLIDE_FROM_RIGHT:
                dx = getMeasuredWidth();
                dy = 0;
                break;

            case SLIDE_FROM_LEFT:
                dx = -getMeasuredWidth();
                dy = 0;
                break;

            case SLIDE_FROM_UP:
                dx = 0;
                dy = -getMeasuredHeight();
                break;

            case SLIDE_FROM_DOWN:
                dx = 0;
                dy = getMeasuredHeight();
                break;

            default:

                break;
        }
        setHorizontalScrollBarEnabled(false);
        // Example: width 480, SLIDE_FROM_RIGHT and a current scrollX of 200 give a fling of 280,
        // so repeated measure passes still end at scrollX 480.
        mFlingRunnable.startFling(dx - getScrollX(), dy - getScrollY());
        setHorizontalScrollBarEnabled(true);
    }

    /**
     * When no bitmap can be taken no snapshot is added, and only the new view slides in.
     */
    public void addOriginalView(View originalView) {
        Bitmap bitmap = getViewBitmap(originalView);
        if (bitmap != null && !bitmap.isRecycled()) {
            mMirrorView = new ImageView(getContext());
            mMirrorView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            addView(mMirrorView);
        }
    }

    /**
     * The reference lets onLayout offset this child by the cutover type.
     */
    public void addNewbornView(View newbornView) {
        mNewbornView = newbornView;
        addView(newbornView);
    }

    public void setCutoverType(int type) {
        mCutoverType = type;
    }

    /**
     * An Activity gets the group as its whole content, a ViewGroup gets it appended, and any other
     * object leaves it unattached.
     */
    public void startCutover(Object obj) {
        if (obj instanceof Activity)
            ((Activity) obj).setContentView(this);
        else if(obj instanceof ViewGroup)
            ((ViewGroup) obj).addView(this);
    }

    /**
     * Fling the cutover.
     */
    public class FlingRunnable implements Runnable {
        /**
         * Length in milliseconds of every fling.
         */
        private int mAnimationDuration = 500;

        private Scroller mScroller = null;
        private int mLastFlingX = 0;
        private int mLastFlingY = 0;

        protected FlingRunnable() {
        }

        private void endFling() {
        }

        @Override
        public void run() {
            // Each frame scrolls by the change between the scroller position read now and the one
            // read on the previous frame, so the group's total scroll equals the distance passed
            // to startFling. The position is read before computeScrollOffset advances it, so each
            // frame applies the position computed on the frame before.
            Scroller scroller = mScroller;

            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            int deltaX = mLastFlingX - x;
            int deltaY = mLastFlingY - y;

            // Tracking
            trackMotionScroll(deltaX, deltaY);

            boolean more = scroller.computeScrollOffset();
            if (more) {
                invalidate();
                mLastFlingX = x;
                mLastFlingY = y;
                // Reposts itself each frame until the scroller reports it has finished.
                post(this);
            } else
                endFling();
        }

        /**
         * Cancels any pending frame so only one loop runs, then starts a fresh scroller at 0,0; vX
         * and vY are distances in pixels, not velocities.
         */
        public void startFling(int vX, int vY) {
            final int initialX = 0;
            final int initialY = 0;

            mLastFlingX = initialX;
            mLastFlingY = initialY;
            removeCallbacks(this);
            mScroller = new Scroller(getContext());
            mScroller.startScroll(0, 0, vX, vY, mAnimationDuration);

            invalidate();
            post(this);
        }
    }

    /**
     * Negates the delta so the content moves by the scroller's advance: a delta of -30 scrolls by
     * +30.
     */
    private void trackMotionScroll(int dX, int dY) {
        scrollBy(-dX, -dY);
    }
}
