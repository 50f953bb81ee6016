/*
 * Turns Android touch events into pan and pinch callbacks on a TouchListener. create always builds
 * a TwoFingerTouchHandler with the listener set. Its onTouchEvent looks up pointer-indexed getX
 * and getY once by reflection, and returns false for every event if they are absent. A one-finger
 * move reports a scroll step and a translated matrix. Once a second finger is down more than 10
 * pixels from the first, moves report midpoint scrolls, a signed scale factor and a scaled matrix,
 * and lifting that finger reports onScaleAt. Gesture state lives on the instance, while scale and
 * the reflection fields are static and shared.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class MultiTouchHandler {

	TouchListener listener;
	/**
	 * 0 is idle, 1 is a one-finger drag and 2 is a pinch.
	 */
	int mode = 0;
	Matrix currentMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	PointF currentMid = new PointF();
	float oldDist = 1.0f;
	/**
	 * Signed pinch ratio from the latest move, reset to 0 whenever that move fell under the
	 * distance thresholds.
	 */
	float scaleFactor = 1.0f;
	static float scale = 1.0f;

	boolean dragging = false;
	boolean scaling = false;
	boolean pointerDown = false;

	/**
	 * ACTION_DOWN is not counted, so a value of 1 here means two fingers are down.
	 */
	public int pointerCount = 0;

	MultiTouchHandler() {
	}
	
	public static interface TouchListener {
		boolean onDown(PointF p);

		boolean onScroll(float dx, float dy);

		boolean onTransform(Matrix matrix);

		boolean onTransformEnd(Matrix matrix);

		boolean onScale(float factorX);
		boolean onScaleAt(float f, PointF p);
	}

	public static MultiTouchHandler create(Context context,
			TouchListener listener) {
		MultiTouchHandler m;
		m = new TwoFingerTouchHandler();
		m.listener = listener;
		return m;
	}

	public abstract boolean onTouchEvent(MotionEvent event);

	private static boolean hasMultiTouch = false;

	private static boolean reflectionReady = false;
	private static Method getXMethod;
	private static Method getYMethod;

	// pointer-indexed getX/getY are looked up reflectively so older platforms still work
	private static void initReflection(MotionEvent event) {
		if (reflectionReady)
			return;
		// The flag is set before the lookup, so a failed lookup is never retried and hasMultiTouch
		// stays false.
		reflectionReady = true;
		try {
			getXMethod = event.getClass().getMethod("getX", Integer.TYPE);
			getYMethod = event.getClass().getMethod("getY", Integer.TYPE);
			if ((getXMethod != null) && (getYMethod != null))
				hasMultiTouch = true;
		} catch (Exception ex) {
			;
		}
	}

	static class TwoFingerTouchHandler extends MultiTouchHandler {

		float lastX, lastY;
		float lastMidX, lastMidY;

		private TwoFingerTouchHandler() {
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean result = false;

			initReflection(event);

			if (!hasMultiTouch)
				return false;

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				savedMatrix.set(currentMatrix);
				startPoint.set(lastX, lastY);
				mode = 1;
				break;
			// Going from three fingers to two keeps the pinch. Going from two to one ends it and,
			// if a pinch had started, reports the last scaleFactor at the midpoint of the two
			// pointers still in this event.
			case MotionEvent.ACTION_POINTER_UP:
				pointerCount -= 1;
				if (pointerCount == 1) {
					pointerDown = true;
					mode = 2;
				}
				if (pointerCount == 0) {
					computeMidPoint(midPoint, event);
					scaling = false;
					pointerDown = false;
					if (dragging) {
						dragging = false;
						result |= listener.onScaleAt(scaleFactor, midPoint);
						mode = 0;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				mode = 0;
				break;
			// A pinch starts only with the second finger and only when the fingers are more than
			// 10 pixels apart. onDown receives the first finger's start point, not the midpoint.
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerCount += 1;
				if (pointerCount == 1) {
					pointerDown = true;
					scale = 1;
					oldDist = spacing(event);
					if (oldDist > 10f) {
						currentMatrix.reset();
						savedMatrix.reset();
						savedMatrix.set(currentMatrix);
						computeMidPoint(midPoint, event);
						mode = 2;
						dragging = true;
						result |= listener.onDown(startPoint);
						lastMidX = midPoint.x;
						lastMidY = midPoint.y;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The listener gets the step since the last move, while the matrix holds the whole
				// offset since ACTION_DOWN.
				if (mode == 1) {
					float x = event.getX(), y = event.getY();
					currentMatrix.set(savedMatrix);
					currentMatrix.postTranslate(
							event.getX() - startPoint.x, 
							event.getY() - startPoint.y);
					result |= listener.onScroll(x - lastX, y - lastY);
					lastX = x;
					lastY = y;
					result |= listener.onTransform(currentMatrix);
				} else if (mode == 2) {
					float newDist = spacing(event);
					scaleFactor = 0;
					// oldDist keeps its pinch-start value, so the ratios are cumulative: with
					// oldDist 100, newDist 200 gives scaleFactor 2, and newDist 50 gives -2 with
					// scale 0.5. A change of 5 pixels or less reports nothing.
					if (newDist > 10f
							&& Math.abs(newDist - oldDist) > 5.0f) {
						currentMatrix.set(savedMatrix);
						if (newDist > oldDist)
							scaleFactor = newDist / oldDist;
						else
							scaleFactor = oldDist / newDist;
						scale = newDist / oldDist;
						if (newDist < oldDist)
							scaleFactor = -scaleFactor;
						// The midpoint's drift since the last accepted move is reported as a
						// scroll.
						computeMidPoint(currentMid, event);
						result |= listener.onScroll(
								currentMid.x - lastMidX,
								currentMid.y - lastMidY);
						lastMidX = currentMid.x;
						lastMidY = currentMid.y;
						// The matrix scales about the midpoint from the start of the pinch, not
						// the current midpoint.
						currentMatrix.postScale(newDist / oldDist, newDist
								/ oldDist, midPoint.x, midPoint.y);
						result |= listener.onScale(scaleFactor);
						result |= listener.onTransformEnd(currentMatrix);
						scaling = true;
					}
				}
				break;
			default:
				break;
			}

			return result;
		}

		/**
		 * Distance between pointers 0 and 1. A component whose reflective call throws one of the
		 * caught exceptions stays 0.
		 */
		private float spacing(MotionEvent event) {
			float x = 0;
			float y = 0;

			try {
				x = ((Float) getXMethod.invoke(event, 0))
						- ((Float) getXMethod.invoke(event, 1));
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
			try {
				y = ((Float) getYMethod.invoke(event, 0))
						- ((Float) getYMethod.invoke(event, 1));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return FloatMath.sqrt(x * x + y * y);
		}

		/**
		 * Writes the average of pointers 0 and 1 into point, with the same fallback to 0 as
		 * spacing.
		 */
		private void computeMidPoint(PointF point, MotionEvent event) {
			float x = 0;
			float y = 0;

			try {
				x = ((Float) getXMethod.invoke(event, 0))
						+ ((Float) getXMethod.invoke(event, 1));
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			}
			try {
				y = ((Float) getYMethod.invoke(event, 0))
						+ ((Float) getYMethod.invoke(event, 1));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			point.set(x / 2, y / 2);
		}
	}

}
