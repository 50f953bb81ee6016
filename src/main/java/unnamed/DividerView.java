/*
 * Draws one straight line in the given color: across the middle for mode 0 (the default), or down
 * the center for mode 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 分隔线
 *
 */
public final class DividerView  extends View {
    private Paint paint = new Paint();
    /**
     * Any mode other than 0 or 1 leaves the view blank.
     */
    private int lineMode;

    public DividerView(Context context, int cor) {
        this(context, cor, 0);
    }

    public DividerView(Context context, int cor, int mode) {
        super(context);

        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels, so it does not scale with screen density.
        paint.setStrokeWidth(4.0f);
        paint.setColor(cor);
        paint.setPathEffect(null);
        lineMode = mode;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x1, x2, y1, y2;
        if (0 == lineMode) {
            x1 = 0.0f;
            // >> 1 halves the height, rounding down: a height of 9 puts the line at y = 4.
            y1 = (float) (getHeight() >> 1);
            x2 = (float) getWidth();
            y2 = y1;
            canvas.drawLine(x1, y1, x2, y2, paint);
        } else if (1 == lineMode) {
            x1 = (float) (getWidth() >> 1);
            x2 = x1;
            y1 = 0.0f;
            y2 = (float) (getHeight());
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }
}
