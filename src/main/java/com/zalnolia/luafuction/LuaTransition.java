package com.zalnolia.luafuction;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ViewFlipper;

import com.zalnolia.tools.animation.EmpAnimation;
import com.zalnolia.tools.animation.FlingAnimation;
import com.zalnolia.tools.animation.MoveAnimation;
import com.zalnolia.tools.animation.Rotate3dAnimation;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

/**
 * A set of transition methods exposed to Lua through the global "transition" table.
 */
public class LuaTransition {

	/**
	 * These values are the curve codes accepted by setCurve.
	 */
	final public int LINEAR = 0;
	final public int EASE_IN = 1;
	final public int EASE_OUT = 2;
	final public int EASE_INOUT = 3;
	static LuaObject endfunction_;
	static LuaObject startfunction_;

	public LuaTransition() {
		try {
			// Lua reaches this object through the global "luatransition". The "transition" table
			// below wraps every exposed method, so scripts call transition:name(...).
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luatransition");//set a global parameter ,so luajava can find the luatransition;
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// Register objects in Lua script.
			String service = "transition = {}; ".
			concat("function transition:rotate(object,angle,axis,duration)  luatransition:rotate(object,angle,axis,duration); end;").
			concat("function transition:to(object,property,duration) luatransition:to(object,property,duration); end;").
			concat("function transition:setCurve(object,cu) luatransition:setCurve(object,cu); end;").
			concat("function transition:translate(object,x,y,duration) luatransition:translate(object,x,y,duration); end;").
			concat("function transition:translateX(object,x,duration) luatransition:translateX(object,x,duration); end;").
			concat("function transition:translateY(object,y,duration) luatransition:translateY(object,y,duration); end;").
			concat("function transition:scale(object,x,y,duration) luatransition:scale(object,x,y,duration); end;").
			concat("function transition:scaleX(object,x,duration) luatransition:scaleX(object,x,duration); end;").
			concat("function transition:scaleY(object,y,duration) luatransition:scaleY(object,y,duration); end;").
			concat("function transition:alpha(object,alpha,duration) luatransition:alpha(object,alpha,duration); end;").
			concat("function transition:from(object,property) luatransition:from(object,property);  end;").
			concat("function transition:skew(object,xangle, yangle , duration) luatransition:skew(object,xangle, yangle , duration); end;").
			concat("function transition:skewX(object,angle,time) luatransition:skewX(object,angle,time); end;").
			concat("function transition:skewY(object,angle, duration) luatransition:skewY(object,angle, duration); end;").
			concat("function transition:matrix(object,matrixTable , duration) luatransition:matrix(object,matrixTable,duration); end;").
			concat("function transition:setStartListener(object,func)  luatransition:setStartListener(object,func); end;").
			concat("function transition:setStopListener(object,func) luatransition:setStopListener(object,func); end;").
			concat("function transition:setRepeatCount(object,time) luatransition:setRepeatCount(object,time); end;")
			;
			// A nonzero result means the script failed, and the error message is left on top of
			// the Lua stack.
			if (Component.LUASTATE.LdoString(service) > 0) {
				Utils.printOutToConsole("Lua Text has some errors:");
				Utils
				.printOutToConsole(Component.LUASTATE
						.LcheckString(-1));
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Set the repeat count for transition.
	 * @param object The component to be modified
	 * @param time the number of times to play the animation (0 and 1 both play it once); a negative value repeats forever.
	 */
	@SuppressWarnings("unused")
	public void setRepeatCount(Object object, int time) {
		if (object instanceof Component) {
			Animation animation = ((Component) object).getAnimation();
			// An animation that is not an EmpAnimation is replaced, so a curve set on it earlier
			// is lost.
			if (animation == null || !(animation instanceof EmpAnimation)) {
				animation = new EmpAnimation();
			}
			if (time < 0) {
				// -1 is Android's infinite repeat count.
				animation.setRepeatCount(-1);
			} else {
				// Lua counts plays while Android counts extra repeats, so time 3 becomes a repeat
				// count of 2 (three plays), and 0 or 1 both become 0.
				int to = time - 1;
				to = to < 0 ? 0 : to;
				animation.setRepeatCount(to);
			}
			((Component) object).setAnimation(animation);
		}
	}

	/**
	 * Put two components into a flipper, make it the activity's content and use the animation for the transition.
	 * @param current the current component
	 * @param next the component which will show after animation
	 * @param animation the animation between two components
	 */
	@SuppressWarnings("unused")
	public void pageTransition(Component current, Component next,Object animation){
		// A view can have only one parent, so each view is detached before it is added to the
		// flipper.
		ViewGroup p = (ViewGroup) current.realView_.getParent();
		if(p != null){
			p.removeView(current.realView_);
		}
		p = (ViewGroup) next.realView_.getParent();
		if(p != null){
			p.removeView(next.realView_);
		}
		ViewFlipper flp = new ViewFlipper(AppGlobals.currentActivity);
		flp.addView(current.realView_);
		flp.addView(next.realView_);
		// The same animation is used for both the incoming and the outgoing view.
		flp.setInAnimation((Animation) animation);
		flp.setOutAnimation((Animation) animation);
		AppGlobals.currentActivity.setContentView(flp);
	}
	
	/**
	 * Set the listener when Animation ends
	 * @param object the component which will be set, same with others set listener function.
	 * @param o the function callback
	 */
	@SuppressWarnings("unused")
	public void setStopListener(Object object, LuaObject o) {
		if (object instanceof Component) {
			// The listener is stored once for all components; the component is only checked for a
			// real view.
			if(((Component) object).realView_ != null){
				endfunction_ = o;
			}
		}
	}

	/**
	 * Set the listener when Animation starts
	 * @param object the component which will be set
	 * @param o the function callback
	 */
	@SuppressWarnings("unused")
	public void setStartListener(Object object, LuaObject o) {
		if (object instanceof Component) {
			if(((Component) object).realView_ != null){
				startfunction_ = o;
			}
		}
	}

	/**
	 * Set the matrix change for the component, to keep a matrix for component
	 * @param object the component which will be set,
	 * @param o table like
	 *  {
	 *              m00 = 1,
			    	m01 = 1,
			    	m02 = 1,
			    	m10 = 1,
			    	m11 = 1,
			    	m12 = 1,
			    	m20 = 1,
			    	m21 = 1,
			    	m22 = 1,
			  }
	 * @param time the time between current matrix and that want to set
	 */
	@SuppressWarnings({ "static-access", "unchecked" })
	public void matrix(Component object, LuaObject o, int time) {
		HashMap<String, String> matrixValue;
		matrixValue = Utils.getTableValue(o);
		Map<String, Integer> matrixIndex = Utils.getMatrixIndex();
		// Starts from the identity matrix, so cells absent from the table stay 1 on the diagonal
		// and 0 elsewhere.
		float[] matrix = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		Set<String> keys = matrixValue.keySet();
		for (String key : keys) {
			if (matrixIndex.containsKey(key)) {
				matrix[matrixIndex.get(key)] = Float.valueOf(matrixValue
						.get(key));
			}
		}
		EmpAnimation rotateAnim = new EmpAnimation();
		// The matrix is applied around the component's centre.
		rotateAnim.setMatrix(null, matrix, object.width_ / 2,
				object.height_ / 2);
		// time is in whole seconds, so 2 becomes 2000 ms.
		rotateAnim.setDuration(time * 1000);
		rotateAnim.setFillAfter(true);
		setListener(object, rotateAnim);
		object.startAnimation(rotateAnim);
	}

	/**
	 * Set the skewY for the component
	 * @param object the component which will be set
	 * @param angle the angle between current y angle and that want to set
	 * @param time the time between current y angle and that want to set
	 */
	@SuppressWarnings("unused")
	public void skewY(Component object, float angle, int time) {
		// Same stepping as rotate: step n skews from (n-1)*angle to n*angle around the centre.
		float yFromangle = (object.animaExeCount_ - 1) * angle;
		float yToDegrees = object.animaExeCount_ * angle;
		EmpAnimation rotateAnimation1 = new EmpAnimation();
		rotateAnimation1.setSkew(true, 0, 0, yFromangle, yToDegrees,
				object.width_ / 2, object.height_ / 2);
		rotateAnimation1.setFillAfter(true);
		rotateAnimation1.setDuration(time * 1000);
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			rotateAnimation1.setRepeatCount(originAn.getRepeatCount());
		}
		setListener(object, rotateAnimation1);
		object.startAnimation(rotateAnimation1);
		// The counter advances only when the run does not repeat.
		if (rotateAnimation1.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the skewX for the component
	 * @param object the component which will be set
	 * @param angle the angle between current x angle and that want to set
	 * @param time the time between current x angle and that want to set
	 */
	@SuppressWarnings("unused")
	public void skewX(Component object, float angle, int time) {
		float xFromangle = (object.animaExeCount_ - 1) * angle;
		float xToDegrees = object.animaExeCount_ * angle;
		EmpAnimation rotateAnimation1 = new EmpAnimation();
		rotateAnimation1.setFillAfter(true);
		rotateAnimation1.setSkew(true, xFromangle, xToDegrees, 0, 0,
				object.width_ / 2, object.height_ / 2);
		rotateAnimation1.setDuration(time * 1000);
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			rotateAnimation1.setRepeatCount(originAn.getRepeatCount());
		}
		setListener(object, rotateAnimation1);
		object.startAnimation(rotateAnimation1);
		if (rotateAnimation1.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the skew for the component
	 * @param object the component which will be set
	 * @param xAngle the angle between current x angle and that want to set
	 * @param yAngle the angle between current y angle and that want to set
	 * @param time the time between current x and y angle and that want to set
	 */
	@SuppressWarnings("unused")
	public void skew(Component object, float xAngle, float yAngle, int time) {
		float xFromangle = (object.animaExeCount_ - 1) * xAngle;
		float xToDegrees = object.animaExeCount_ * xAngle;
		float yFromangle = (object.animaExeCount_ - 1) * yAngle;
		float yToDegrees = object.animaExeCount_ * yAngle;
		EmpAnimation rotateAnimation1 = new EmpAnimation();
		rotateAnimation1.setSkew(true, xFromangle, xToDegrees, yFromangle,
				yToDegrees, object.width_ / 2, object.height_ / 2);
		rotateAnimation1.setDuration(time * 1000);
		rotateAnimation1.setFillAfter(true);
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			rotateAnimation1.setRepeatCount(originAn.getRepeatCount());
		}
		setListener(object, rotateAnimation1);
		object.startAnimation(rotateAnimation1);
		if (rotateAnimation1.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Rotate the component by the given angle around the given axis.
	 * @param object the component which will be set
	 * @param angle1 the angle between current angle and that want to set
	 * @param axis the rotate axis, can be "x" , "y", "z"
	 * @param time the time between current angle and that want to set
	 */
	@SuppressWarnings("unused")
	public void rotate(Component object,final float angle1, String axis, int time) {
		// Each call continues from where the previous step ended: the range is (n-1)*angle to
		// n*angle for step counter n.
		float fromDegrees = (object.animaExeCount_ - 1) * angle1;
		float toDegrees = object.animaExeCount_ * angle1;
		RotateAnimation rotateAnimation;
		Animation originAn = object.getAnimation();
		int repeat = 0;
		// Unlike the skew, scale and alpha methods, the repeat count is taken from any stored
		// animation, not only an EmpAnimation.
		if (originAn != null) {
			repeat = originAn.getRepeatCount();
		}
		// axis must not be null. Any value other than "z" or "y", not just "x", takes the x-axis
		// branch.
		if (axis.equalsIgnoreCase("z")) {
			rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(time * 1000);
			if (repeat < 0) {
				rotateAnimation.setRepeatCount(-1);
			} else {
				rotateAnimation.setRepeatCount(repeat);
			}
			setListener(object, rotateAnimation);
			rotateAnimation.setFillAfter(true);
			object.startAnimation(rotateAnimation);
		} else if (axis.equalsIgnoreCase("y")) {
			Rotate3dAnimation rotateAnimation1 = new Rotate3dAnimation(
					fromDegrees, toDegrees, object.getWidth() >> 1, object
							.getHeight() >> 1, 0, true, "y");
			rotateAnimation1.setDuration(time * 1000);
			if (repeat < 0) {
				rotateAnimation1.setRepeatCount(-1);
			} else {
				rotateAnimation1.setRepeatCount(repeat);
			}
			setListener(object, rotateAnimation1);
			rotateAnimation1.setFillAfter(true);
			object.startAnimation(rotateAnimation1);
		} else {
			Rotate3dAnimation rotateAnimation1 = new Rotate3dAnimation(
					fromDegrees, toDegrees, 0, object.getHeight() >> 1, 0,
					true, "x");
			rotateAnimation1.setDuration(time * 1000);
			if (repeat < 0) {
				rotateAnimation1.setRepeatCount(-1);
			} else {
				rotateAnimation1.setRepeatCount(repeat);
			}
			setListener(object, rotateAnimation1);
			rotateAnimation1.setFillAfter(true);
			object.startAnimation(rotateAnimation1);
		}
		// The step counter advances only for one-shot runs, so a repeating rotation replays the
		// same step. With angle 30 and counter 1 the run is 0 to 30; the next call runs 30 to 60.
		if (repeat == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the alpha for the component, delta is alpha.
	 * @param object the component which will be set
	 * @param delta the alpha value between current alpha and that want to set
	 * @param time the time between current alpha and that want to set
	 */
	@SuppressWarnings("unused")
	public void alpha(Component object, float delta, int time) {
		float current = 1;
		// The target alpha compounds per step: delta 0.5 gives 0.5 on step 1 and 0.25 on step 2,
		// starting from 0.5. Targets above 1 are clamped to 1.
		float to = (float) Math.pow(delta, object.animaExeCount_);
		to = to > 1 ? 1 : to;
		// The first step starts from fully opaque. Later steps start at the previous target,
		// delta^(n-1), and a delta of 0 starts from 0 to avoid dividing by zero.
		if (object.animaExeCount_ != 1) {
			if (delta == 0) {
				current = 0;
			} else {
				current = to / delta;
			}
		}
		AlphaAnimation animation = new AlphaAnimation(current, to);
		animation.setDuration(time * 1000);
		animation.setFillAfter(true);

		// Set repeatCount.
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			int repeat = originAn.getRepeatCount();
			animation.setRepeatCount(repeat);
		}
		// The curve set by setCurve lives on the stored animation, so it is copied here before
		// setListener replaces that animation.
		if (object.getAnimation() != null
				&& object.getAnimation().getInterpolator() != null) {
			animation.setInterpolator(object.getAnimation().getInterpolator());
		}
		setListener(object, animation);
		object.startAnimation(animation);
		if (animation.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the scaleY value for the component, delta is matrix value.
	 * @param object the component which will be set
	 * @param delta the value between current scaleY and that want to set
	 * @param time the time between current scaleY and that want to set
	 */
	@SuppressWarnings("unused")
	public void scaleY(Component object, float delta, int time) {
		float fromYScale = 0;
		if (object.animaExeCount_ != 1) {
			// The scale compounds per step: delta 2 on step 3 animates from 4 to 8. Step 1 always
			// starts from 1.
			fromYScale = (float) Math.pow(delta, object.animaExeCount_ - 1);
		} else {
			fromYScale = 1;
		}
		float toYScale = (float) Math.pow(delta, object.animaExeCount_);
		// Pivot is the right edge, vertically centred.
		ScaleAnimation animation = new ScaleAnimation(1, 1, fromYScale,
				toYScale, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(time * 1000);
		animation.setFillAfter(true);

		// Set Repeat.
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			int repeat = originAn.getRepeatCount();
			animation.setRepeatCount(repeat);
		}
		setListener(object, animation);
		object.startAnimation(animation);
		if (animation.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the scaleX value for the component, delta is matrix value.
	 * @param object the component which will be set
	 * @param delta the value between current scaleX and that want to set
	 * @param time the time between current scaleX and that want to set
	 */
	@SuppressWarnings("unused")
	public void scaleX(Component object, float delta, int time) {
		float fromXScale = 0;
		if (object.animaExeCount_ != 1) {
			fromXScale = (float) Math.pow(delta, object.animaExeCount_ - 1);
		} else {
			fromXScale = 1;
		}
		float toXScale = (float) Math.pow(delta, object.animaExeCount_);
		// Pivot is horizontally centred, at the bottom edge.
		ScaleAnimation animation = new ScaleAnimation(fromXScale, toXScale, 1,
				1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1);
		animation.setDuration(time * 1000);
		animation.setFillAfter(true);
		// Set Repeat.
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			int repeat = originAn.getRepeatCount();
			animation.setRepeatCount(repeat);
		}
		setListener(object, animation);
		object.startAnimation(animation);
		if (animation.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the scale value for the component, deltaX and deltaY are matrix values.
	 * @param object the component which will be set
	 * @param deltaX the value between current scaleX and that want to set
	 * @param deltaY the value between current scaleY and that want to set
	 * @param time the time between current scale value and that want to set
	 */
	@SuppressWarnings("unused")
	public void scale(Component object, float deltaX, float deltaY,
			int time) {
		// Both axes compound per step, and the start is the previous step's value: deltaX 2 on
		// step 2 animates 2 to 4.
		float xToScale = (float) Math.pow(deltaX, object.animaExeCount_);
		float yToScale = (float) Math.pow(deltaY, object.animaExeCount_);

		float xStart = xToScale / deltaX;
		float yStart = yToScale / deltaY;
		
		ScaleAnimation animation = new ScaleAnimation(xStart, xToScale, yStart,
				yToScale,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(time * 1000);
		animation.setFillAfter(true);

		// Add repeatCount.
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			int repeat = originAn.getRepeatCount();
			animation.setRepeatCount(repeat);
		}
		setListener(object, animation);
		object.startAnimation(animation);
		if (animation.getRepeatCount() == 0) {
			object.animaExeCount_++;
		}
	}

	/**
	 * Set the translateY between current y and that want to set
	 * @param object the component which will be set
	 * @param length the length between current y and that want to set
	 * @param time the time between current y and that want to set
	 */
	@SuppressWarnings("unused")
	public void translateY(final Component object, int length, int time) {
		final MoveAnimation animation;

		// If a previous move has not ended yet, return.
		float end = 0;
		// A move still running makes this call a no-op. A finished move supplies its unscaled end
		// point, so successive calls accumulate: terminal 100 plus length 50 animates 100 to 150
		// in script units.
		if (object.getAnimation() instanceof MoveAnimation) {
			final MoveAnimation animat = (MoveAnimation) object
					.getAnimation();
			if (!animat.hasEnded()) {
				return;
			} else {
				end = animat.getTerminalY();
			}
		}
		time = time * 1000;
		float to = end + length;
		float from = end;
		// Only the animation range is converted to screen units; the terminal stored below stays
		// in script units so the next call adds to it.
		from = Utils.getScaledValueY(from);
		to = Utils.getScaledValueY(to);
		animation = new MoveAnimation(0, 0, from, to);
		animation.setFillAfter(true);
		animation.setDuration(time);
		animation.setTerminal(0, end + length);
		setListener(object, animation);
		final Component temp = object;
		// Starting a view animation has to run on the UI thread.
		AppGlobals.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				temp.startAnimation(animation);
			}
		});
	}

	/**
	 * Set the x and y for the component to move with the speed which is calculated by time and x and y.
	 * @param object the component which will be set
	 * @param x the x value between current x and that want to set
	 * @param y the y value between current y and that want to set
	 * @param time the time between current x and y value and that want to set
	 */
	@SuppressWarnings("unused")
	public void translate(Component object, final double x, final double y, double time){
		
		// x and y are converted from script units to screen units; time is in seconds.
		int mWfinish = Utils.getScaledValueX((float)x);
		int mHfinish = Utils.getScaledValueY((float) y);
		final Component temp = object;
		View v = temp.realView_;
		FlingAnimation animation = new FlingAnimation(v.getContext());
		animation.startFling(v, mWfinish, mHfinish, (int) (time * 1000),
				new FlingAnimation.FlingListener() {
			
					@Override
					public void finish() {
						// Passing null installs an empty EmpAnimation and fires no Lua listener,
						// because the fling is not an Animation.
						setListener(temp, null);
					}
					@Override
					public void offset(View v,int xOffset, int yOffset) {
						// Moves the view by changing its layout position, which assumes the view
						// sits in an AbsoluteLayout.
						ViewGroup.LayoutParams lp = v.getLayoutParams();
						if(lp instanceof AbsoluteLayout.LayoutParams){
							AbsoluteLayout.LayoutParams layoutParamsL = (AbsoluteLayout.LayoutParams)lp;
							layoutParamsL.x += xOffset;
							layoutParamsL.y += yOffset;
							v.setLayoutParams(layoutParamsL);
							v.invalidate();
						}
					}
				});
		Animation originAn = object.getAnimation();
		if (null != originAn && originAn instanceof EmpAnimation) {
			int repeat = originAn.getRepeatCount();
			animation.setRepeatCount(repeat);
		}
		
	}

	/**
	 * Set the translateX between current x and that want to set
	 * @param object the component which will be set
	 * @param length the length between current x and that want to set
	 * @param time the time between current x and that want to set
	 */
	@SuppressWarnings("unused")
	public void translateX(final Component object, int length, int time) {
		float end = 0;
		// A move still running makes this call a no-op; a finished one supplies its unscaled
		// terminal X, so repeated calls keep adding.
		if (object.getAnimation() instanceof MoveAnimation) {
			MoveAnimation animat = (MoveAnimation) object
					.getAnimation();
			if (!animat.hasEnded()) {
				return;
			} else {
				end = animat.getTerminalX();
			}
		}
		time = time * 1000;
		float to = length + end;
		float from = end;
		from = Utils.getScaledValueX(from);
		to = Utils.getScaledValueX(to);
		final MoveAnimation animation = new MoveAnimation(from, to, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(time);
		animation.setTerminal(end + length, 0);
		setListener(object, animation);
		final Component temp = object;
		AppGlobals.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				temp.startAnimation(animation);
			}
		});

	}

	/**
	 * Attach the animation to the component and call the Lua start/stop listeners from it.
	 * @param object the component which will be set
	 * @param o the animation to attach; when null, an empty animation is used
	 */
	final void setListener(final Component object, Animation o) {

		Animation animation = o;
		if (animation == null) {
			animation = new EmpAnimation();
		}

		// The new animation replaces the component's stored one here, so callers must read the old
		// repeat count or interpolator before calling this.
		object.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				try {
					Object[] values = new Object[0];
					if (startfunction_ != null) {
						startfunction_.call(values);
					}
				} catch (LuaException e) {
					Utils.printException(e);
				}
			}

			public void onAnimationRepeat(Animation arg0) {

			}

			public void onAnimationEnd(Animation arg0) {
				try {
					Object[] values = new Object[0];
					if (endfunction_ != null) {
						endfunction_.call(values);
					}
					// Both listeners are static and shared by every component, and they are
					// cleared after the first animation that ends, so a start or stop listener
					// fires for one animation only and must be set again before the next
					// transition.
					startfunction_ = null;
					endfunction_ = null;
				} catch (LuaException e) {
					Utils.printException(e);
				}
			}
		});
	}

	/**
	 * Set the animation Interpolator for the component
	 * @param object the component which will be set
	 * @param cu can Be LINEAR/EASE_IN/EASE_OUT/EASE_INOUT
	 */
	@SuppressWarnings("unused")
	public void setCurve(Object object, Object cu) {
		if (object instanceof Component) {
			final Component component = (Component) object;
			Animation animation = ((Component) object).getAnimation();
			if (animation == null) {
				animation = new EmpAnimation();
			}
			// cu must be a number or parse as a whole number. 0 to 3 match LINEAR, EASE_IN, EASE_OUT and
			// EASE_INOUT, and other values leave the current curve unchanged.
			switch (cu instanceof Number ? ((Number) cu).intValue() : Integer.parseInt(cu.toString())) {
			case 0:
				animation.setInterpolator(new LinearInterpolator());
				break;
			case 1:
				animation.setInterpolator(new AccelerateInterpolator());
				break;
			case 2:
				animation.setInterpolator(new DecelerateInterpolator());
				break;
			case 3:
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				break;
			default:
				break;
			}
			component.setAnimation(animation);
		}
	}

	/**
	 * Animate the component from the values set by from() to the target values, Ex:
	 * transition:to(obj,{
	 *           	x = "150" ,  
	 *           	z = "1",  --not a supported key, skipped.
	 *           	y = "120"
	 *       	 },1);
	 * Supported keys are x, y, width, height, alpha and matrix.
	 * @param object the component to animate
	 * @param property the target values or matrix value
	 * @param time the duration in seconds
	 */
	@SuppressWarnings("static-access")
	public void to(Object object, LuaObject property, int time) {
		if (object instanceof Component) {
			final Component temp = (Component) object;
			HashMap<String, String> hash = Utils.getTableValue(property);
			Animation animation = ((Component) object).getAnimation();
			// to() only acts after from() has left an EmpAnimation on the component; otherwise the
			// call does nothing.
			if (animation instanceof EmpAnimation) {
				((EmpAnimation) animation).toHash_ = hash;

				// Get relevent key words and set value to them.
				AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams) temp
						.getLayoutParams();
				Set<String> keys = ((EmpAnimation) animation).fromHash_
						.keySet();
				// true makes every child share the set's interpolator.
				AnimationSet animationSet = new AnimationSet(true);
				if (keys.contains("x") || keys.contains("y")) {
					// TranslateAnimation takes offsets from the view's own position, so the
					// current left or top is subtracted. With left 20 and a scaled target of 150,
					// the offset is 130. A coordinate missing from either table keeps the current
					// left or top position, an offset of 0.
					Object fromXValue = ((EmpAnimation) animation).fromHash_.get("x");
					Object toXValue = ((EmpAnimation) animation).toHash_.get("x");
					Object fromYValue = ((EmpAnimation) animation).fromHash_.get("y");
					Object toYValue = ((EmpAnimation) animation).toHash_.get("y");
					float fromX = fromXValue == null ? 0
							: Utils.getScaledValueX(Float.parseFloat(String.valueOf(fromXValue))) - temp.getLeft();
					float toX = toXValue == null ? 0
							: Utils.getScaledValueX(Float.parseFloat(String.valueOf(toXValue))) - temp.getLeft();
					float fromY = fromYValue == null ? 0
							: Utils.getScaledValueY(Float.parseFloat(String.valueOf(fromYValue))) - temp.getTop();
					float toY = toYValue == null ? 0
							: Utils.getScaledValueY(Float.parseFloat(String.valueOf(toYValue))) - temp.getTop();
					TranslateAnimation translate = new TranslateAnimation(
							fromX, toX, fromY, toY);
					translate.setRepeatCount(((EmpAnimation) animation)
							.getRepeatCount());
					animationSet.addAnimation(translate);
				}
				if (keys.contains("width") || keys.contains("height")) {
					// Sizes become scale factors relative to the current size: a target width of
					// 200 on a 100-wide view gives 2. A missing size uses the layout-params size.
					Float fromXDelta = ((EmpAnimation) animation).fromHash_
							.get("width") == null ? Float
									.parseFloat(String.valueOf(layoutParams.width))
									/ temp.getWidth() : Float
											.valueOf((float) Utils
													.getScaledValueX(Float
															.parseFloat(String
																	.valueOf(((EmpAnimation) animation).fromHash_
																			.get("width"))))
																			/ temp.getWidth());
												Float toXDelta = ((EmpAnimation) animation).toHash_
														.get("width") == null ? Float
																.parseFloat(String.valueOf(layoutParams.width))
																/ temp.getWidth() : Float
																		.valueOf((float) Utils
																				.getScaledValueX(Float
																						.parseFloat(String
																								.valueOf(((EmpAnimation) animation).toHash_
																										.get("width"))))
																										/ temp.getWidth());
																					Float fromYDelta = ((EmpAnimation) animation).fromHash_
																							.get("height") == null ? Float
																									.parseFloat(String.valueOf(String
																											.valueOf(layoutParams.height)))
																											/ temp.getHeight() : Float
																													.valueOf((float) Utils
																															.getScaledValueY(Float
																																	.parseFloat(String
																																			.valueOf(((EmpAnimation) animation).fromHash_
																																					.get("height"))))
																																					/ temp.getHeight());
																																				Float toYDelta = ((EmpAnimation) animation).toHash_
																																						.get("height") == null ? Float
																																								.parseFloat(String.valueOf(String
																																										.valueOf(layoutParams.height)))
																																										/ temp.getHeight() : Float
																																												.valueOf((float) Utils
																																														.getScaledValueY(Float
																																																.parseFloat(String
																																																		.valueOf(String
																																																				.valueOf(((EmpAnimation) animation).toHash_
																																																						.get("height")))))
																																																						/ temp.getHeight());
																																																							ScaleAnimation scale = new ScaleAnimation(
																																																									fromXDelta,
																																																									toXDelta,
																																																									fromYDelta,
																																																									toYDelta);
																																																							scale.setRepeatCount(((EmpAnimation) animation)
																																																									.getRepeatCount());
																																																							animationSet.addAnimation(scale);
				}
				if (keys.contains("alpha")) {
					float fromAlpha = Float.parseFloat(String
							.valueOf(((EmpAnimation) animation).fromHash_
									.get("alpha")) == null ? String
									.valueOf("1.0") : String
									.valueOf(((EmpAnimation) animation).fromHash_
											.get("alpha")));
					// The to table must contain "alpha" whenever the from table does.
					float toAlpha = Float.parseFloat(String
							.valueOf(((EmpAnimation) animation).toHash_
									.get("alpha")));
					AlphaAnimation alpha = new AlphaAnimation(fromAlpha,
							toAlpha);
					alpha.setRepeatCount(((EmpAnimation) animation)
							.getRepeatCount());
					animationSet.addAnimation(alpha);
				}
				// Both tables must hold a "matrix" sub-table. Keys that Utils.getMatrixIndex does
				// not know are skipped, and unset cells keep the identity value.
				if (keys.contains("matrix")) {
					Map<String, Integer> matrixIndex = Utils.getMatrixIndex();
					@SuppressWarnings("unchecked")
					Map<String, String> fromMatrix = (HashMap<String, String>) ((EmpAnimation) animation).fromHash_
					.get("matrix");
					@SuppressWarnings("unchecked")
					Map<String, String> toToMatrix = (HashMap<String, String>) ((EmpAnimation) animation).toHash_
					.get("matrix");
					float[] matrix1 = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
					Set<String> fromKeys = fromMatrix.keySet();
					for (String key : fromKeys) {
						if (matrixIndex.containsKey(key)) {
							matrix1[matrixIndex.get(key)] = Float
									.valueOf(fromMatrix.get(key));
						}
					}
					float[] matrix2 = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
					Set<String> toKeys = toToMatrix.keySet();
					for (String key : toKeys) {
						if (matrixIndex.containsKey(key)) {
							matrix2[matrixIndex.get(key)] = Float
									.valueOf(toToMatrix.get(key));
						}
					}
					((EmpAnimation) animation).setMatrix(matrix1, matrix2,
							temp.width_ / 2,
							temp.height_ / 2);
					// The EmpAnimation itself joins the set, and its interpolator drives the whole
					// set below.
					animationSet.addAnimation(((EmpAnimation) animation));
				}

				animationSet.setInterpolator(((EmpAnimation) animation)
						.getInterpolator());
				animationSet.setDuration(time * 1000);
				animationSet.setFillAfter(true);
				((Component) object).startAnimation(animationSet);
			}

		}

	}

	/**
	 * Set the start values for a following to() call, Ex:
	 * transition:from(obj,{
	 *            	x = "150" ,  
	 *            	y = "120"
	 *        	 });
	 * @param object the component to animate
	 * @param property the start values or matrix value
	 */
	@SuppressWarnings("unchecked")
	public void from(Object object, LuaObject property){
		HashMap<String, String> hash = Utils.getTableValue(property);
		Animation animation = null;
		if (object instanceof Component) {
			animation = ((Component) object).getAnimation();
		}
		// The AnimationSet started by an earlier to() is swapped for a fresh EmpAnimation so the
		// next to() finds one.
		if (animation == null||animation instanceof AnimationSet) {
			animation = new EmpAnimation();
			((Component)object).setAnimation(animation);
		}
		// Only the start values are stored here; nothing animates until to().
		if(animation instanceof EmpAnimation){
			((EmpAnimation) animation).fromHash_ = hash;
		}

	}
}
