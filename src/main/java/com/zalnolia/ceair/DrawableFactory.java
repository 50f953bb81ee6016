/*
 * Builds arrays of Android drawables for a numeric style code: create dispatches each code to one
 * private builder, and every builder returns layers whose bounds are already set. The builders
 * share shape helpers (plain rectangle, rounded rectangle, rounded ring) and static constants for
 * colors, offsets and alpha bands. The shadowed style reuses the stereo builder on an adjusted
 * rectangle and puts a shadow layer first. An unknown code, or an exception in a builder's guarded
 * section, yields null.
 */
package com.zalnolia.ceair;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

final public class DrawableFactory {
    
    /**
     * @param drawableType
     *            Drawable 类型
     * @param bound
     *            区域范围
     * @param color
     *            背景颜色
     * @return 成功则返回Drawable 否则返回null
     */
    final public static Drawable[] create(int drawableType, Rect bound, int color, int bdColor_, boolean hintGreyBottom) {
        // Remains null for codes without a case, such as 7, 13, 14, negative values or anything
        // above 15, so they come back null like a failed builder.
        Drawable[] sds = null;
        switch (drawableType) {
			
	    	case 0:        //普通矩形
	            sds = normalRect(color, bound);
	            break;
	        case 1:
	            // Only cases 1 and 3 use bdColor_, and only case 6 uses hintGreyBottom.
	            sds = roundRectWithGradientBorder(color, bdColor_, bound);
	            break;
	        case 2:
	            sds = roundRect(color, bound);
	            break;
	        case 3:
	            sds = roundRectConcave(color, bdColor_, bound);
	            break;
	        case 4:
	            sds = roundRectGradient(color, bound);
	            break;
	        case 5:
	            sds = roundRectStereo(color, bound);
	            break;
	        case 6:
	            sds = roundRectStereoWithShader(color, bound, hintGreyBottom);
	            break;
	        case 8:        //深蓝色矩形
            	sds = darkBlueRect(color, bound);
            	break;
            case 9:        //天蓝色矩形
            	sds = wathatBlueRect(color, bound);
            	break;
            case 10:
            	sds = yellowRect(color, bound);
            	break;
            	
            case 11:        //靠左侧的深蓝色矩形
            	sds = LeftDarkRect(color, bound);
            	break;
            	
            case 12:        //靠左侧的天蓝色矩形
            	sds = LeftWathatBlueRect(color, bound);
            	break;
            case 15:
            	sds = yellowShareRect(color, bound);
            	break;
	        default:
	            break;
        }

        return sds;
    }

    /**
     * 普通矩形 矩形:绘制
     */
    final private static ShapeDrawable[] normalRect(int color_, Rect bound_) {
        ShapeDrawable[] drawables = null;
        try {
            drawables = new ShapeDrawable[1];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor(color_);
            drawables[0].setBounds(bound_);
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }
    
    /**
     * 带渐变色边框的圆角矩形
     */
    final private static ShapeDrawable[] roundRectWithGradientBorder(int color, int bdColor_, Rect bound) {
        ShapeDrawable[] drawables = null;
        try {
            // Layer 0 is the rounded fill; layer 1 is a ring over the same bound whose paint
            // carries a vertical gradient instead of a flat color.
            drawables = new ShapeDrawable[2];
            // NORMAL.
            drawables[0] = createRoundRect();
            drawables[0].getPaint().setColor(color);
            drawables[0].setBounds(bound);
            // BORDER.
            drawables[1] = createRoundGradientBorder();
            // The line runs from y 0 to the bound's height in the shape's own coordinates, so
            // bdColor_ sits at the top edge and fades to white at the bottom; e.g. top 20, bottom
            // 60 gives 0 to 40.
            drawables[1].getPaint().setShader(
                    makeLinearGradient(0, 0, 0, bound.bottom - bound.top, new int[] { bdColor_, Color.WHITE }));
            drawables[1].setBounds(bound);
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }

    /**
     * 圆角矩形
     */
    final private static ShapeDrawable[] roundRect(int color, Rect bound) {
        ShapeDrawable[] drawables = null;
        try {
            drawables = new ShapeDrawable[1];
            // NORMAL.
            drawables[0] = createRoundRect();
            drawables[0].getPaint().setColor(color);
            drawables[0].setBounds(bound);
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }

    /**
     * 凹形边框的圆角矩形
     */
    final private static ShapeDrawable[] roundRectConcave(int color, int bdColor, Rect bound) {
        ShapeDrawable[] drawables = null;
        try {
            drawables = new ShapeDrawable[1];
            // NORMAL.
            drawables[0] = createRoundRect();
            drawables[0].getPaint().setColor(color);
            drawables[0].setBounds(bound);
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }
    
    
    /**
     * 渐变矩形
     */
    final private static Drawable[] roundRectGradient(int color, Rect bound) {
        Drawable[] drawables = null;
        try {
            drawables = new Drawable[1];

            // NORMAL.
            GradientDrawable d0 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { Color.WHITE, color });
            // The GradientDrawable shades from white at the top to the given color at the bottom,
            // and all its corners use CORNER_RADIUS.
            d0.setBounds(bound);
            d0.setShape(GradientDrawable.RECTANGLE);
            d0.setCornerRadius(CORNER_RADIUS);
            drawables[0] = d0;
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }
    
    final private static float[] alpha_ = new float[] { 0.685f, 0.13f, 0.27f };
    /**
     * White with an alpha byte in the top 8 bits: 255 × 0.685 truncates to 174 and 255 × 0.13 to
     * 33, so the upper band fades from about 68% to 13% opaque; alphas of 128 or more make the int
     * negative, as usual for ARGB.
     */
    final private static int[] alphaTop_ = new int[] { ((int) (255 * alpha_[0]) << 24) + 0x00ffffff,
            ((int) (255 * alpha_[1]) << 24) + 0x00ffffff };
    /**
     * The lower band starts at fully transparent white and ends at alpha 68 (255 × 0.27
     * truncated), so it is strongest at the bottom edge.
     */
    final private static int[] alphaBottom_ = new int[] { 0x00ffffff, ((int) (255 * alpha_[2]) << 24) + 0x00ffffff };
    /**
     * Fractions of the height where the upper band ends and the lower band begins; between them
     * only the base fill shows. Example: height 40 gives a 20-pixel upper band, a 4-pixel gap and
     * a 16-pixel lower band.
     */
    final private static float[] locations_ = new float[] { 0.5f, 0.6f };
    /**
     * 立体矩形
     */
    final private static Drawable[] roundRectStereo(int color, Rect bound) {
        Drawable[] drawables = null;
        try {
            drawables = new Drawable[3];

            // Bottom
            ShapeDrawable s0 = createRoundRect();
            s0.getPaint().setColor(color);
            s0.setBounds(bound);
            drawables[0] = s0;

            // Top
            int height = bound.bottom - bound.top;
            Rect rectTop = new Rect(bound.left, bound.top, bound.right, bound.top + (int) (height * locations_[0]));

            // Lower part
            Rect rectBottom = new Rect(bound.left, bound.top + (int) (height * locations_[1]), bound.right, bound.bottom);

            GradientDrawable d1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, alphaTop_);
            d1.setBounds(rectTop);
            d1.setShape(GradientDrawable.RECTANGLE);
            // GradientDrawable radii are x/y pairs for top-left, top-right, bottom-right,
            // bottom-left, so only this band's top corners are rounded to follow the base shape.
            d1.setCornerRadii(new float[] { CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS,
                    CORNER_RADIUS, 0, 0, 0, 0 });
            drawables[1] = d1;

            GradientDrawable d2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, alphaBottom_);
            d2.setBounds(rectBottom);
            d2.setShape(GradientDrawable.RECTANGLE);
            // Here only the bottom pairs are rounded, matching the base's lower corners.
            d2.setCornerRadii(new float[] { 0, 0, 0, 0, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS,
                    CORNER_RADIUS });
            drawables[2] = d2;
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }

    /**
     * 立体矩形（带阴影）
     * 
     * @param hintGreyBottom_
     *            为true时立体矩形与阴影位置重合
     */
    final private static Drawable[] roundRectStereoWithShader(int color, Rect bound, boolean hintGreyBottom_) {
        Drawable[] drawables = null;
        try {
            // 外阴影
            ShapeDrawable outShader = createRoundRect();

            outShader.getPaint().setColor(SHADER_COLOR);

            // The shadow is the bound pulled in by 2 pixels at the left and top only, keeping the
            // original right and bottom. Example: bound (0, 0, 100, 40) gives shadow (2, 2, 100,
            // 40).
            Rect rectShader = new Rect(bound.left + SHADOW_HOR_OFFSET, bound.top + SHADOW_VER_OFFSET, bound.right,
                    bound.bottom);
            outShader.setBounds(rectShader);

            // Filled by roundRectStereo below; if that returns null, reading its length throws and
            // the catch returns null for the whole style, otherwise the result is the shadow plus
            // three stereo layers.
            Drawable[] roundRectStereoDrawables;

            // When true the stereo body takes exactly the shadow rectangle; otherwise it is shrunk
            // by 2 at the right and bottom, e.g. (0, 0, 98, 38), so the shadow reaches 2 pixels
            // beyond it there.
            if (hintGreyBottom_) {
                roundRectStereoDrawables = roundRectStereo(color, rectShader);
            }

            else {
                roundRectStereoDrawables = roundRectStereo(color, new Rect(bound.left, bound.top, bound.right
                        - SHADOW_HOR_OFFSET, bound.bottom - SHADOW_VER_OFFSET));
            }

            // 圆形小矩形图层 + 阴影图层
            drawables = new Drawable[roundRectStereoDrawables.length + 1];

            // 阴影
            drawables[0] = outShader;

            // 圆形小矩形图层
            for (int i = 0; i < roundRectStereoDrawables.length; i++) {
                drawables[i + 1] = roundRectStereoDrawables[i];
            }
        } catch (Exception e) {
            return null;
        }

        return drawables;
    }
    /**
     * Opaque shadow fill (alpha byte ff), used only by roundRectStereoWithShader.
     */
    private final static int SHADER_COLOR = 0xff6e6e63;
    /**
     * Shadow shift right and down; also the body's shrink when hintGreyBottom_ is false.
     */
    private final static int SHADOW_HOR_OFFSET = 2;
    private final static int SHADOW_VER_OFFSET = 2;
    /**
     * Corner radius for every rounded shape, both the ShapeDrawable helpers and the
     * GradientDrawable radii.
     */
    private final static int CORNER_RADIUS = 10;
    /**
     * Ring thickness used as insets by createRoundGradientBorder.
     */
    private final static float HORIZONTAL_BORDER = 3.0f;
    private final static float VERTICAL_BORDER = 3.0f;
 
    //  深蓝色矩形
    private static ShapeDrawable[] darkBlueRect(int color_, Rect bound_) {
    	
    	// Builds a frame from four plain strips: a 10-pixel bar at the bound's left edge, 2-pixel
    	// strips along the top and bottom, and a 2-pixel strip on the right placed at
    	// LPUtils.screenViewWidth_ rather than at bound_.right. Example: bound (20, 0, 300, 50)
    	// with a width of 480 gives left (20, 0, 30, 50), right (478, 0, 480, 50), top (20, 0,
    	// 480, 2), bottom (20, 48, 480, 50).
    	int view_width = LPUtils.screenViewWidth_;
    	Rect rect_left_ = new Rect(bound_.left , bound_.top , bound_.left + 10, bound_.bottom );
    	Rect rect_right_ = new Rect(view_width - 2, bound_.top , view_width , bound_.bottom );
    	Rect rect_top_ = new Rect(bound_.left , bound_.top , view_width, bound_.top + 2 );
    	Rect rect_buttom_ = new Rect(bound_.left , bound_.bottom - 2 , view_width, bound_.bottom);
    	
    	
        // The rectangles above are built outside the try, so a null bound_ throws
        // NullPointerException out of create instead of yielding null; only the drawable setup is
        // guarded.
        ShapeDrawable[] drawables = null;
        try
        {
            drawables = new ShapeDrawable[4];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor( - 15176996);
            drawables[0].setBounds(rect_left_);
            
            drawables[1] = createRect();
            drawables[1].getPaint().setColor( - 15176996);
            drawables[1].setBounds(rect_right_);
            
            drawables[2] = createRect();
            drawables[2].getPaint().setColor( - 15176996);
            drawables[2].setBounds(rect_top_);
            
            drawables[3] = createRect();
            drawables[3].getPaint().setColor( - 15176996);
            drawables[3].setBounds(rect_buttom_);
            
        }
        catch(Exception e1)
        {
            return null;
        }
        return drawables;
    }
    
    //  天蓝色矩形
	private static ShapeDrawable[] wathatBlueRect(int color_, Rect bound_) 
	{
    	// Same four-strip geometry as darkBlueRect; only the fixed paint value differs.
    	int view_width = LPUtils.screenViewWidth_ ;
    	Rect rect_left_ = new Rect(bound_.left , bound_.top , bound_.left + 10, bound_.bottom );
    	Rect rect_right_ = new Rect(view_width- 2, bound_.top , view_width , bound_.bottom );
    	Rect rect_top_ = new Rect(bound_.left , bound_.top , view_width, bound_.top + 2 );
    	Rect rect_buttom_ = new Rect(bound_.left , bound_.bottom - 2 , view_width, bound_.bottom);
    	
        ShapeDrawable[] drawables = null;
        try
        {
            drawables = new ShapeDrawable[4];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor( - 10250538);
            drawables[0].setBounds(rect_left_);
            
            drawables[1] = createRect();
            drawables[1].getPaint().setColor( - 10250538);
            drawables[1].setBounds(rect_right_);
            
            drawables[2] = createRect();
            drawables[2].getPaint().setColor( - 10250538);
            drawables[2].setBounds(rect_top_);
            
            drawables[3] = createRect();
            drawables[3].getPaint().setColor( - 10250538);
            drawables[3].setBounds(rect_buttom_);
            
        }
        catch(Exception e2)
        {
            return null;
        }
        return drawables;
    }
	private static ShapeDrawable[] yellowRect(int color_, Rect bound_)
    {
    	// Same frame geometry again; yellowShareRect (case 15) produces identical strips and
    	// color.
    	int view_width = LPUtils.screenViewWidth_ ;
    	Rect rect_left_ = new Rect(bound_.left , bound_.top , bound_.left + 10, bound_.bottom );
    	Rect rect_right_ = new Rect(view_width - 2, bound_.top , view_width , bound_.bottom );
    	Rect rect_top_ = new Rect(bound_.left , bound_.top , view_width, bound_.top + 2 );
    	Rect rect_buttom_ = new Rect(bound_.left , bound_.bottom - 2 , view_width, bound_.bottom);
    	
        ShapeDrawable[] drawables = null;
        try
        {
            drawables = new ShapeDrawable[4];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor(-683746);
            drawables[0].setBounds(rect_left_);
            
            drawables[1] = createRect();
            drawables[1].getPaint().setColor(-683746);
            drawables[1].setBounds(rect_right_);
            
            drawables[2] = createRect();
            drawables[2].getPaint().setColor(-683746);
            drawables[2].setBounds(rect_top_);
            
            drawables[3] = createRect();
            drawables[3].getPaint().setColor(-683746);
            drawables[3].setBounds(rect_buttom_);
            
        }
        catch(Exception e1)
        {
            return null;
        }
        return drawables;
    }
	
	/*
	 * 靠左侧的
	 */
	private static Drawable[] LeftDarkRect(int color_, Rect bound_)
    {
    	// One 3-pixel-wide bar at the bound's left edge, inset 10 pixels from the top and 12 from
    	// the bottom. Example: top 0, bottom 60 gives (left, 10, left + 3, 48); heights under 22
    	// put the bar's top below its bottom.
    	Rect rect_left = new Rect(bound_.left , bound_.top + 10, bound_.left + 3, bound_.bottom - 12 );
        ShapeDrawable[] drawables = null;
        try
        {
            drawables = new ShapeDrawable[1];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor(-15176996);
            drawables[0].setBounds(rect_left);
        }
        catch(Exception e)
        {
            return null;
        }
        return drawables;
    }
	
	private static Drawable[] LeftWathatBlueRect(int color_, Rect bound_)
	{
		// Same inset bar as LeftDarkRect with a different fixed paint value.
		Rect rect_left = new Rect(bound_.left , bound_.top + 10, bound_.left + 3, bound_.bottom - 12 );
        ShapeDrawable[] drawables = null;
        try
        {
            drawables = new ShapeDrawable[1];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor(-10250538);
            drawables[0].setBounds(rect_left);
        }
        catch(Exception e)
        {
            return null;
        }
        return drawables;
	}
	
	
	private static Drawable[] yellowShareRect(int color_, Rect bound_) 
	{
    	int view_width = LPUtils.screenViewWidth_ ;
    	Rect rect_left_ = new Rect(bound_.left , bound_.top , bound_.left + 10, bound_.bottom );
    	Rect rect_right_ = new Rect(view_width - 2, bound_.top , view_width , bound_.bottom );
    	Rect rect_top_ = new Rect(bound_.left , bound_.top , view_width, bound_.top + 2 );
    	Rect rect_buttom_ = new Rect(bound_.left , bound_.bottom - 2 , view_width, bound_.bottom);
    	
        ShapeDrawable[] drawables = null;
        try
        {
            drawables = new ShapeDrawable[4];
            drawables[0] = createRect();
            drawables[0].getPaint().setColor( - 683746);
            drawables[0].setBounds(rect_left_);
            
            drawables[1] = createRect();
            drawables[1].getPaint().setColor( - 683746);
            drawables[1].setBounds(rect_right_);
            
            drawables[2] = createRect();
            drawables[2].getPaint().setColor( - 683746);
            drawables[2].setBounds(rect_top_);
            
            drawables[3] = createRect();
            drawables[3].getPaint().setColor( - 683746);
            drawables[3].setBounds(rect_buttom_);
            
        }
        catch(Exception e1)
        {
            return null;
        }
        return drawables;
	}
    

    /**
     * 矩形
     */
    final private static ShapeDrawable createRect() {
        return new ShapeDrawable(new RectShape());
    }

    /**
     * 圆角矩形
     */
    final private static ShapeDrawable createRoundRect() {
        // Eight values are x/y radius pairs for the four corners, all CORNER_RADIUS, and the null
        // inset and inner radii leave no hole, giving a filled rounded rectangle.
        float[] roundRectCorners = new float[8];

        for (int i = 0; i < 8; i++) {
            roundRectCorners[i] = CORNER_RADIUS;
        }

        return new ShapeDrawable(new RoundRectShape(roundRectCorners, null, null));

    }
    

    /**
     * 圆角渐变边框
     */
    final private static ShapeDrawable createRoundGradientBorder() {
        // This RectF holds insets, not coordinates: 3 pixels removed on each side to form the
        // hole, whose corners also use radius 10, so the result is a 3-pixel rounded ring.
        // Example: a 100 × 40 bound leaves a 94 × 34 hole.
        RectF insetDr = new RectF(HORIZONTAL_BORDER, VERTICAL_BORDER, HORIZONTAL_BORDER, VERTICAL_BORDER);

        // OUTER.
        float[] outerRoundRectCorners = new float[8];

        for (int i = 0; i < 8; i++) {
            outerRoundRectCorners[i] = CORNER_RADIUS;
        }

        // INNER.
        float[] innerRoundRectCorners = new float[8];

        for (int i = 0; i < 8; i++) {
            innerRoundRectCorners[i] = CORNER_RADIUS;
        }

        return new ShapeDrawable(new RoundRectShape(outerRoundRectCorners, insetDr, innerRoundRectCorners));
    }

    /**
     * 圆角矩形上部
     */
    final private static ShapeDrawable createRoundRectTop() {
        // Only entries 0 to 3, the top-left and top-right pairs, get CORNER_RADIUS; the rest keep
        // Java's default 0, so the bottom corners are square.
        float[] roundRectCorners = new float[8];

        for (int i = 0; i < 4; i++) {
            roundRectCorners[i] = CORNER_RADIUS;
        }

        return new ShapeDrawable(new RoundRectShape(roundRectCorners, null, null));
    }
    

    /**
     * 圆角矩形底部
     */
    final private static ShapeDrawable createRoundRectBottom() {
        float[] roundRectCorners = new float[8];

        // Entries 4 to 7 are the bottom-right and bottom-left pairs, so only the lower corners are
        // rounded.
        for (int i = 4; i < 8; i++) {
            roundRectCorners[i] = CORNER_RADIUS;
        }

        return new ShapeDrawable(new RoundRectShape(roundRectCorners, null, null));
    }


    final private static Shader makeLinearGradient(float x0, float y0, float x1, float y1, int[] colors) {
        // Null positions spread the colors evenly along the line, and CLAMP repeats the end colors
        // beyond it.
        return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }
}
