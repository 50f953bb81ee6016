/*
 * Builds Android Drawable arrays for rectangle styles: a plain rectangle, rounded rectangles with
 * a solid fill, a gradient fill or a gradient-colored ring border, a "stereo" rounded rectangle
 * with white translucent highlight bands, and a shadowed stereo version. create is the only public
 * entry; it picks a private builder by flag, and each builder returns its pieces in a fixed order,
 * with index 0 always the base shape. The builders share the constants above and a few helpers
 * that make round-rect shapes. Any exception inside a builder makes it return null, and an unknown
 * flag also yields null.
 */
package com.zalnolia.tools.ui;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * DrawableFactory 本类主要用来创建各种样式的图片素材，能创建以下样式
 * <ul>
 * <li>普通的矩形，可以设置颜色。</li>
 * <li>圆角矩形，可以设置边框颜色和填充颜色。</li>
 * <li>圆角矩形，单色填充。</li>
 * <li>圆角矩形，可以设置颜色渐变。</li>
 * <li>带有立体效果的圆角矩形，可以上下部分使用不同的颜色但相邻颜色过渡自然。
 * </ul>
 * 创建的结果返回一个Drawable数组，如果出错，则返回null
 */
public final class DrawableFactory {

	/** 圆角矩形的四个角的圆角半径的大小 */
	private static final int CORNER_RADIUS = 10;

	/** 沿圆角矩形边界绘制的渐变色的宽度 */
	private static final float HORIZONTAL_BORDER = 3.0f;

	/** 沿圆角矩形边界绘制的渐变色的高度 */
	private static final float VERTICAL_BORDER = 3.0f;

	/** 默认填充渐变色top */
	private static final int[] alphaTop_;

	/** 默认填充渐变色bottom */
	private static final int[] alphaBottom_;

	/** 默认填充渐变色的alpha值 */
	private final static float[] alpha_ = { 0.685f, 0.13f, 0.27f };

	/** 默认填充渐变色的分割位置 */
	private static final float[] locations_ = { 0.5f, 0.6f };

	/** 底部阴影两个方向的偏移，越大阴影越大 */
	private static final int SHADOW_HOR_OFFSET = 2;
	private static final int SHADOW_VER_OFFSET = 2;

	/** 阴影颜色 */
	private static final int SHADER_COLOR = 0xff6e6e63;

	static {
		// Each alpha fraction is scaled to 0–255, truncated and shifted into the alpha byte over
		// white; for example 255 * 0.685 = 174.675 becomes 174, so the first top color is white at
		// alpha 174, then alpha 33 (from 0.13) for the second.
		alphaTop_ = new int[] { (((int) (255 * alpha_[0])) << 24) + 0xffffff,
				(((int) (255 * alpha_[1])) << 24) + 0xffffff };
		// The bottom band starts from white with alpha 0, fully transparent, and fades to white at
		// alpha 68 (255 * 0.27 = 68.85, truncated).
		alphaBottom_ = new int[] { 0xffffff,
				(((int) (255 * alpha_[2])) << 24) + 0xffffff };
	}

	/**
	 * 对外提供的方法，根据不同的标志生成不同的array
	 * 
	 * @param flag
	 *            标志
	 * @param rect
	 *            要绘制的矩形大小
	 * @param bgColor
	 *            背景填充颜色
	 * @param borderColor
	 *            边框颜色
	 * @return 符合flag指定的样式的一个array
	 */
	public static final Drawable[] create(int flag, Rect rect, int bgColor,
			int borderColor ,boolean hasRight) {
		Drawable[] array = null;
		// Flags 0 to 6 map to the builders below; hasRight is used only by flag 6, and
		// bgColor/borderColor are ignored by builders that do not take them.
		switch (flag) {
		case 0:
			// 创建长方形的Drawable
			array = normalRect(bgColor, rect);
			break;
		case 1:
			// 创建带有渐变边框的圆角矩形背景
			array = roundRectWithGradientBorder(bgColor, borderColor, rect);
			break;
		case 2:
			// 圆角矩形
			array = roundRect(bgColor, rect);
			break;
		case 3:
			// 下凹的圆角矩形
			array = roundRectConcave(bgColor, borderColor, rect);
			break;
		case 4:
			// 渐变色的圆角矩形
			array = roundRectGradient(bgColor, rect);
			break;
		case 5:
			// 立体的圆角矩形
			array = roundRectStereo(bgColor, rect);
			break;
		case 6:
			// 带阴影的立体圆角矩形
			array = roundRectStereoWithShader(bgColor, rect, hasRight);
			break;
		// Any other flag leaves array null, so callers must handle a null result as well as a
		// builder failure.
		default:
			break;
		}
		return array;
	}

	/**
	 * 创建一个纯色的矩形边框的Drawable
	 * 
	 * @param bgColor
	 *            矩形的填充色
	 * @param rect
	 *            要绘制的矩形大小
	 * @return array
	 */
	private static final ShapeDrawable[] normalRect(int bgColor, Rect rect) {
		ShapeDrawable[] array = null;
		try {
			// 创建简单的矩形 指定矩形中的颜色填充效果
			array = new ShapeDrawable[1];
			ShapeDrawable drawable = createRect();
			drawable.getPaint().setColor(bgColor);
			drawable.setBounds(rect);
			array[0] = drawable;
		} catch (Exception e) {
			array = null;
		}

		return array;
	}

	/**
	 * 创建一个带有渐变边框的圆角矩形边框的Drawable
	 * 
	 * @param bgColor
	 *            填充色
	 * @param borderColor
	 *            边框渐变色
	 * @param rect
	 *            要绘制的矩形大小
	 * @return array
	 */
	private static final ShapeDrawable[] roundRectWithGradientBorder(
			int bgColor, int borderColor, Rect rect) {
		ShapeDrawable[] array = null;
		try {
			// 创建一个有渐变边框的圆角矩形
			array = new ShapeDrawable[2];
			ShapeDrawable background = createRoundRect();
			background.getPaint().setColor(bgColor);
			background.setBounds(rect);
			array[0] = background;
			// Two layers: index 0 is the solid rounded fill, index 1 is a ring whose inner edge is
			// inset by the border constants, so only a 3-pixel band around the edge carries the
			// gradient.
			ShapeDrawable shape = createRoundGradientBorder();
			// 颜色渐变内容
			shape.getPaint().setShader(
					makeLinearGradient(0, 0, 0, rect.bottom - rect.top,
							new int[] { borderColor, 0xffffffff }));
			// The ring's shader runs vertically from borderColor at y 0 to opaque white at the
			// rectangle's height, so the border changes color from top to bottom.
			shape.setBounds(rect);
			array[1] = shape;
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 创建单色填充的圆角矩形边框
	 * 
	 * @param bgColor
	 *            填充色
	 * @param rect
	 *            要绘制的矩形大小
	 * @return array
	 */
	private static final ShapeDrawable[] roundRect(int bgColor, Rect rect) {
		ShapeDrawable[] array = null;
		try {
			// 创建简单的矩形 指定矩形中的颜色填充效果
			array = new ShapeDrawable[1];
			ShapeDrawable drawable = createRoundRect();
			drawable.getPaint().setColor(bgColor);
			drawable.setBounds(rect);
			array[0] = drawable;
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 创建下凹效果的圆角矩形边框
	 * 
	 * @param bgColor
	 *            填充色
	 * @param borderColor
	 *            边框色（未使用）
	 * @param rect
	 *            要绘制的矩形大小
	 * @return array
	 */
	private static final ShapeDrawable[] roundRectConcave(int bgColor,
			int borderColor, Rect rect) {
		ShapeDrawable[] array = null;
		try {
			// 创建简单的矩形 指定矩形中的颜色填充效果
			array = new ShapeDrawable[1];
			// Builds the same single solid rounded rectangle as roundRect; borderColor has no
			// effect on the result.
			ShapeDrawable drawable = createRoundRect();
			drawable.getPaint().setColor(bgColor);
			drawable.setBounds(rect);
			array[0] = drawable;
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 创建带有渐变色填充的圆角矩形边框
	 * 
	 * @param bgColor
	 *            从白色渐变到的填充色
	 * @param rect
	 *            要绘制的矩形大小
	 * @return array
	 */
	private static final Drawable[] roundRectGradient(int bgColor, Rect rect) {
		Drawable[] array = null;
		try {
			array = new Drawable[1];
			// Vertical gradient from opaque white at the top to bgColor at the bottom, with
			// uniform corner radius CORNER_RADIUS.
			GradientDrawable drawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffffffff, bgColor });
			drawable.setBounds(rect);
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setCornerRadius(CORNER_RADIUS);
			array[0] = drawable;
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 创建具有立体效果的圆角矩形边框
	 * 
	 * @param bgColor
	 *            填充色
	 * @param rect
	 *            要绘制的矩形大小
	 * @return array
	 */
	private static final Drawable[] roundRectStereo(int bgColor, Rect rect) {
		Drawable[] array = null;
		try {
			array = new Drawable[3];
			ShapeDrawable drawable = createRoundRect();
			drawable.getPaint().setColor(bgColor);
			drawable.setBounds(rect);
			array[0] = drawable;

			// Despite its name, this holds the full height; the split points come from multiplying
			// it by locations_.
			int halfHeight = rect.bottom - rect.top;
			// Top band spans from the top to 50% of the height and the bottom band from 60% to the
			// bottom; for a height of 50 that is 0–25 and 30–50, leaving rows 25–30 showing only
			// the base fill.
			Rect halfRect1 = new Rect(rect.left, rect.top, rect.right, rect.top
					+ (int) (halfHeight * locations_[0]));
			Rect halfRect2 = new Rect(rect.left, rect.top
					+ (int) (halfHeight * locations_[1]), rect.right,
					rect.bottom);

			// Three layers result: the solid rounded base, then the top highlight fading from
			// alpha 174 to 33 white, then the bottom band rising from transparent to alpha 68
			// white.
			GradientDrawable box1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					alphaTop_);
			box1.setBounds(halfRect1);
			box1.setShape(GradientDrawable.RECTANGLE);
			// Corner radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left,
			// so only the top corners of the upper band are rounded to match the base.
			box1
					.setCornerRadii(new float[] { CORNER_RADIUS, CORNER_RADIUS,
							CORNER_RADIUS, CORNER_RADIUS, 0, 0, 0, 0 });
			array[1] = box1;
			GradientDrawable box2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					alphaBottom_);
			box2.setBounds(halfRect2);
			box2.setShape(GradientDrawable.RECTANGLE);
			box2
					.setCornerRadii(new float[] { 0, 0, 0, 0, CORNER_RADIUS,
							CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS });
			array[2] = box2;
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 创建带有阴影和立体效果的圆角矩形边框
	 * 
	 * @param bgColor
	 *            填充色
	 * @param rect
	 *            要绘制的矩形大小
	 * @param isSubmit
	 *            为true时在阴影区域上绘制，否则缩小矩形以留出阴影
	 * @return array
	 */
	private static final Drawable[] roundRectStereoWithShader(int bgColor,
			Rect rect, boolean isSubmit) {
		// 首先绘制带有阴影效果的矩形框 然后绘制上一步的
		Drawable[] array = null;
		try {
			ShapeDrawable bottomBG = createRoundRect();
			bottomBG.getPaint().setColor(SHADER_COLOR);
			// The shadow rectangle is the input moved in by 2 pixels on the left and top while
			// keeping the right and bottom edges, so it shows below and to the right of the box.
			Rect shaderRect = new Rect(rect.left + SHADOW_HOR_OFFSET, rect.top
					+ SHADOW_VER_OFFSET, rect.right, rect.bottom);
			bottomBG.setBounds(shaderRect);

			Drawable[] boxDrawable = null;
			// When true the stereo box covers exactly the shadow rectangle; otherwise the box
			// keeps the top-left corner and shrinks by 2 pixels on the right and bottom, leaving
			// an L-shaped strip of shadow color visible.
			if (isSubmit) {
				boxDrawable = roundRectStereo(bgColor, shaderRect);
			} else {
				// 根据阴影的大小缩小矩形，减去阴影的宽度
				boxDrawable = roundRectStereo(bgColor, new Rect(rect.left,
						rect.top, rect.right - SHADOW_HOR_OFFSET, rect.bottom
								- SHADOW_VER_OFFSET));
			}
			// Result is the shadow at index 0 followed by the three stereo layers, four entries in
			// all; if roundRectStereo returned null, reading its length throws and the catch turns
			// the whole result into null.
			array = new Drawable[boxDrawable.length + 1];
			array[0] = bottomBG;
			for (int i = 0; i < boxDrawable.length; i++) {
				array[i + 1] = boxDrawable[i];
			}
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/**
	 * 创建原始矩形
	 * 
	 * @return RectShape
	 */
	private static final ShapeDrawable createRect() {
		RectShape shape = new RectShape();
		return new ShapeDrawable(shape);
	}

	/**
	 * 创建圆角矩形
	 * 
	 * @return roundRectShape
	 */
	private static final ShapeDrawable createRoundRect() {
		// All eight radius values, x and y for each of the four corners, are set to CORNER_RADIUS,
		// giving uniformly rounded corners.
		float radii[] = new float[8];
		for (int i = 0; i < 8; i++) {
			radii[i] = CORNER_RADIUS;
		}
		RoundRectShape shape = new RoundRectShape(radii, null, null);
		return new ShapeDrawable(shape);
	}

	/**
	 * 创建绘制渐变边框的圆角矩形
	 * 
	 * @return roundRectShape
	 */
	private static final ShapeDrawable createRoundGradientBorder() {
		// The RectF is used as an inset, 3 pixels from every side, so the shape draws a ring
		// between the outer and inner rounded outlines.
		RectF gradientRect = new RectF(HORIZONTAL_BORDER, VERTICAL_BORDER,
				HORIZONTAL_BORDER, VERTICAL_BORDER);
		float outerRadii[] = new float[8];
		for (int i = 0; i < 8; i++) {
			outerRadii[i] = CORNER_RADIUS;
		}
		float innerRadii[] = new float[8];
		for (int i = 0; i < 8; i++) {
			innerRadii[i] = CORNER_RADIUS;
		}
		RoundRectShape shape = new RoundRectShape(outerRadii, gradientRect,
				innerRadii);
		return new ShapeDrawable(shape);
	}

	/**
	 * 创建只绘制矩形上部的圆角矩形
	 * 
	 * @return roundRectShape
	 */
	private static final ShapeDrawable createRoundRectTop() {
		// Only the first four values, the top-left and top-right corner pairs, get the radius; the
		// bottom corners stay square.
		float radii[] = new float[8];
		for (int i = 0; i < 4; i++) {
			radii[i] = CORNER_RADIUS;
		}
		RoundRectShape shape = new RoundRectShape(radii, null, null);
		return new ShapeDrawable(shape);
	}

	/**
	 * 创建只绘制矩形下部的圆角矩形
	 * 
	 * @return roundRectShape
	 */
	private static final ShapeDrawable createRoundRectBottom() {
		// Only the last four values, the bottom-right and bottom-left pairs, get the radius; the
		// top corners stay square.
		float radii[] = new float[8];
		for (int i = 4; i < 8; i++) {
			radii[i] = CORNER_RADIUS;
		}
		RoundRectShape shape = new RoundRectShape(radii, null, null);
		return new ShapeDrawable(shape);
	}

	/**
	 * 创建线性渐变渲染
	 * 
	 * @param x1
	 *            从(x1,y1)开始渐变
	 * @param y1
	 *            从(x1,y1)开始渐变
	 * @param x2
	 *            渐变到(x2,y2)
	 * @param y2
	 *            渐变到(x2,y2)
	 * @param colors
	 *            渐变的颜色数组
	 * @return linearGradient
	 */
	private static final Shader makeLinearGradient(float x1, float y1,
			float x2, float y2, int[] colors) {
		// Passing null positions spreads the colors evenly along the line, and CLAMP repeats the
		// end colors beyond the two points.
		return new LinearGradient(x1, y1, x2, y2, colors,
				null, Shader.TileMode.CLAMP);
	}
}
