/*
 * Draws one calendar day inside a given rectangle: the day number centred near the middle, with a
 * lunar-date string from LunarFormatter in half-size text below it. It also tests whether a point
 * falls in that rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class CalendarCell {
    private static final String TAG = "Cell";
    protected Rect bounds = null;
    protected int day;
    protected int year;
    protected int month;

    protected Paint paint;
    int textOffsetY;
    int textOffsetX;

    Paint lunarPaint = null;
    LunarFormatter lunarFormatter;

    public CalendarCell(int day2, int year2, int month2, Rect mCRect, float fontSize,
                        boolean isBold) {
        // These defaults are replaced by the arguments a few lines below.
        year = 2013;
        month = 1;
        day = 1;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        day = day2;
        year = year2;
        // Stored one-based, so month2 11 is kept as 12 and passed that way to the lunar formatter.
        month = month2 + 1; // current month starts from zero offset
        bounds = mCRect;
        paint.setTextSize(fontSize);
        paint.setColor(0xFF7B6E75);
        // The typeface is always bold; isBold adds fake bold strokes on top.
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        if (isBold) paint.setFakeBoldText(true);
        paint.setAntiAlias(true);

        lunarPaint = new Paint();
        lunarPaint.setTextSize(fontSize / 2);
        lunarPaint.setColor(0xFF7B6E75);
        lunarPaint.setTypeface(Typeface.DEFAULT);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setAntiAlias(true);

        // calculate the text offset
        textOffsetX = (int) paint.measureText(String.valueOf(day)) / 2;
        textOffsetY = (int) (-paint.ascent() + paint.descent());
        textOffsetY /= 2;

        lunarFormatter = new LunarFormatter();
    }

    public CalendarCell(int day2, int year2, int month2, Rect mCRect, float fontSize) {
        this(day2, year2, month2, mCRect, fontSize, false);
    }

    /**
     * The lunar line sits one more offset below the day baseline; lunarPaint is centre-aligned, so
     * it needs no x offset.
     */
    public void draw2(Canvas canvas) {
        canvas.drawText(String.valueOf(day), bounds.centerX() - textOffsetX, bounds.centerY()
                + textOffsetY, paint);
        canvas.drawText(lunarFormatter.format(year, month, day, false), bounds.centerX(),
                bounds.centerY() + textOffsetY * 2, lunarPaint);

    }

    public int getDay2() {
        return day;
    }

    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        return String.valueOf(day) + "(" + bounds.toString() + ")";
    }

}
