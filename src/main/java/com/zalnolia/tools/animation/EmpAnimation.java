/*
 * Animates a view either by interpolating skew angles about a pivot or by interpolating a 3×3
 * matrix element by element. `setSkew` clamps the angles and records whether an end angle reaches
 * ±90°. `setMatrix` supplies the matrix endpoints, with an identity default for the start. Each
 * frame, the skew branch runs first and the matrix branch second. Because `setValues` replaces the
 * whole matrix, a non-null target matrix discards any skew posted in the same frame.
 */
package com.zalnolia.tools.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.HashMap;

public class EmpAnimation extends Animation {

	public float[] fromMatrix_;
	public float[] toMatrix_;
	public HashMap fromHash_;
	public HashMap toHash_;
	boolean isSkew_;
	float skewXFromAngle_;
	float skewXToAngle_;
	float skewYFromAngle_;
	float skewYToAngle_;
	float px_;
	float py_;
	/**
	 * Only `setSkew` sets these flags, and it never clears them back to false.
	 */
	boolean isXDisappear_ = false;
	boolean isYDisappear_ = false;

	public void setSkew(boolean isSkew, float skewXFA, float skewXTA,
			float skewYFA, float skewYTA, float px, float py) {
		isSkew_ = isSkew;
		skewXFromAngle_ = skewXFA;
		// Start angles are limited to [-90, 90]. At exactly ±90 the double tangent is a very large
		// finite number.
		if(skewXFA > 90.0f){
			skewXFromAngle_ = 90.0f;
		} else if(skewXFA < -90.0f){
			skewXFromAngle_ = -90.0f;
		}
		skewXToAngle_ = skewXTA;
		// End angles at or beyond ±90 are held at ±89 so the interpolated tangent stays finite,
		// and the flag marks them for the final frame; for example, 95 becomes 89 with
		// isXDisappear_ set.
		if(skewXTA >= 90.0f){
			skewXToAngle_ = 89.0f;
			isXDisappear_ = true;
		} else if(skewXTA <= -90.0f){
			skewXToAngle_ = -89.0f;
			isXDisappear_ = true;
		}
		skewYFromAngle_ = skewYFA;
		if(skewYFA > 90.0f){
			skewYFromAngle_ = 90.0f;
		} else if(skewYFA < -90.0f){
			skewYFromAngle_ = -90.0f;
		}
		skewYToAngle_ = skewYTA;
		if(skewYTA >= 90.0f){
			skewYToAngle_ = 89.0f;
			isYDisappear_ = true;
		} else if(skewYTA <= -90.0f){
			skewYToAngle_ = -89.0f;
			isYDisappear_ = true;
		}
		px_ = px;
		py_ = py;
	}

	public void setMatrix(float[] fromMatrix, float[] toMatrix, float px,
			float py) {
		fromMatrix_ = fromMatrix;
		if (fromMatrix_ == null) {
			fromMatrix_ = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		}
		toMatrix_ = toMatrix;
		px_ = px;
		py_ = py;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation trans) {

		Matrix mat = trans.getMatrix();

		if (isSkew_) {
			float fromXSkew = (float) Math.tan(skewXFromAngle_ * Math.PI
					/ 180.0);
			float toXSkew = (float) Math
					.tan(skewXToAngle_ * Math.PI / 180.0);
			float fromYSkew = (float) Math
					.tan(skewYFromAngle_ * Math.PI / 180.0);
			float toYSkew = (float) Math.tan(skewYToAngle_ * Math.PI / 180.0);
			// Tangents are interpolated, not angles. From 0° to 45°, the skew at t = 0.5 is 0.5,
			// about 26.6°, not 22.5°.
			float currentXSkew = fromXSkew + (toXSkew - fromXSkew)
					* interpolatedTime;
			float currentYSkew = fromYSkew + (toYSkew - fromYSkew)
					* interpolatedTime;

			mat.postSkew(currentXSkew, currentYSkew, px_, py_);
			
			// 到结束的skewY时，如果skewY > 90.0，直接设为90.0，否则painter无法显现
			if(interpolatedTime == 1.0f){
				if(isXDisappear_ == true && isYDisappear_ == true){
					mat.postSkew((float)Math.tan(90.0 * Math.PI / 180.0),
							(float)Math.tan(90.0 * Math.PI / 180.0),
							px_, py_);					
				} else if(isXDisappear_ == true){
					mat.postSkew((float)Math.tan(90.0 * Math.PI / 180.0),
							(float)Math.tan(skewYToAngle_ * Math.PI / 180.0),
							px_, py_);
				} else if(isYDisappear_ == true){
					mat.postSkew((float)Math.tan(skewXToAngle_ * Math.PI / 180.0),
							(float)Math.tan(90.0 * Math.PI / 180.0),
							px_, py_);
				}
			}			
		}

		if (toMatrix_ != null) {
			
			// Identity default means entries beyond toMatrix_'s length stay identity. The loop
			// reads fromMatrix_ up to toMatrix_'s length, so it must be at least that long and no
			// longer than 9.
			float[] fromTo = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
			
			for(int i = 0; i < toMatrix_.length; i++){
				fromTo[i] = fromMatrix_[i] + (toMatrix_[i] - fromMatrix_[i])* interpolatedTime;
			}
			
			mat.setValues(fromTo);
			
			// Translating to the pivot and back makes the interpolated matrix act about (px_, py_)
			// instead of the origin.
			mat.preTranslate(-px_, -py_);
			mat.postTranslate(px_, py_);
		}

	}

}
