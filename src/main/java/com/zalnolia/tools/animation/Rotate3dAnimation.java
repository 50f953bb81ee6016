package com.zalnolia.tools.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private final String axis_;
	private Camera mCamera;

	/**
	 * Creates a new 3D rotation on the Y axis, or on the X axis when axis is
	 * not "y". The rotation is defined by its start angle and its end angle.
	 * Both angles are in degrees. The rotation is performed around a center
	 * point on the 2D space, definied by a pair of X and Y coordinates, called
	 * centerX and centerY. When the animation starts, a translation on the Z
	 * axis (depth) is performed. The length of the translation can be
	 * specified, as well as whether the translation should be reversed in time.
	 * 
	 * @param fromDegrees
	 *            the start angle of the 3D rotation
	 * @param toDegrees
	 *            the end angle of the 3D rotation
	 * @param centerX
	 *            the X center of the 3D rotation
	 * @param centerY
	 *            the Y center of the 3D rotation
	 * @param reverse
	 *            true if the translation should be reversed, false otherwise
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse, String axis) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
		axis_ = axis;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera exists only after initialize(), so it must run before the first frame.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = mFromDegrees;
		// Linear in the interpolated time, e.g. 0° to 90° gives 45° at 0.5.
		float degrees = fromDegrees
				+ (mToDegrees - fromDegrees) * interpolatedTime;

		final float centerX = mCenterX;
		final float centerY = mCenterY;
		final Camera camera = mCamera;

		final Matrix matrix = t.getMatrix();

		// save/restore keep translations and rotations from piling up across frames.
		camera.save();
		// With reverse, depth grows from 0 to mDepthZ. Without it, depth shrinks from mDepthZ to
		// 0.
		if (mReverse) {
			camera.translate(0, 0, mDepthZ * interpolatedTime);
		} else {
			camera.translate(0, 0, mDepthZ * (1.0f - interpolatedTime));
		}

		// The axis is matched case-insensitively. Any value other than "y" rotates about X, with
		// the angle negated. A null axis throws.
		if (axis_.equalsIgnoreCase("y")) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(-degrees);
		}

		camera.getMatrix(matrix);
		camera.restore();

		// For either axis this pair centres the rotation on (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
