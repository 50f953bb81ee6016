/*
 * Lets the user drag an image with one finger, pinch-zoom it with two, and close the popup with a
 * tap. Each gesture keeps savedMatrix, a copy taken when the gesture starts. Each move rebuilds
 * matrix from that copy plus the total offset or scale so far, and the result is set on the
 * touched view after every event.
 */
package com.zalnolia.tools.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class MulitPointTouchListener implements  android.view.View.OnTouchListener {
	public ImageView image;
	PopupWindow pw;

	// These matrices will be used to scale points of the image
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// The 3 states (events) which the user is trying to perform
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	// these PointF objects are used to record the point(s) the user is touching
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;

	public MulitPointTouchListener(ImageView image, PopupWindow pw) {
		this.image = image;
		this.pw = pw;
	}

	public boolean onTouch(View v, MotionEvent rawEvent) {

		// setImageMatrix only takes effect when the scale type is MATRIX.
		image.setScaleType(ImageView.ScaleType.MATRIX);
		ImageView view = (ImageView) v;
		switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(rawEvent.getX(), rawEvent.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger within 10 pixels of the first does not start a zoom, which keeps
			// oldDist away from tiny values that are later divided by.
			oldDist = spacing(rawEvent);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, rawEvent);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release within 1 pixel of the press on both axes counts as a tap and dismisses the
			// popup. Control then falls into the next case, which resets mode.
			if (Math.abs(rawEvent.getX() - start.x) <=1.0f
					&& Math.abs(rawEvent.getY() - start.y) <= 1.0f) {
				pw.dismiss();
			}

		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(rawEvent.getX() - start.x, rawEvent.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(rawEvent);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Scale is measured against the spacing at the start of the gesture, e.g.
					// fingers 100 apart spreading to 150 give 1.5, applied around the starting
					// midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}

		view.setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so at least two pointers must be down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
