/*
 * ImageView whose bitmap and drawable setters also set the same image as the view's background, so
 * the image shows both as content and as background. The other overridden setters only pass
 * through to ImageView.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * ClassName：自定义的ImageView
 * Reason： 1、覆写了setImageBitmap、setImageDrawable方法，图片同时设为背景
 *		    2、其他方法继承ImageView
 * Invoker： 替换掉ImageView来使用
 */
public class Palm360ImageView extends ImageView{

	public Palm360ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Palm360ImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The bitmap is wrapped in a new BitmapDrawable for the background, while ImageView keeps
		// its own drawable for the content.
		setBackgroundDrawable(new BitmapDrawable(bm));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The same Drawable instance goes to both, and a null drawable clears the background as
		// well.
		setBackgroundDrawable(drawable);
	}

	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	public void setImageState(int[] state, boolean merge) {
		super.setImageState(state, merge);
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		super.setMaxHeight(maxHeight);
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		super.setMaxWidth(maxWidth);
	}
}
