/*
 * Gives Lua scripts an animation table whose methods forward to this object, covering
 * AnimationDrawable frame animations and view Animations. The calls share state and depend on
 * their order. newFrames returns an empty drawable and stores the frame image names, setFrame
 * stores a scaled rectangle, setDuration turns the stored names into frames, add shows the object
 * inside a component, and play starts it. Frame animations placed in a child layout are recorded
 * in mParasitic, so that stop and the end of repeatAnimation can remove that layout, and their
 * stop callbacks are kept in mStopListener for stop to call.
 */
package com.zalnolia.luafuction;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.animation.EmpAnimation;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaAnimation {

    /**
     * The numbers setCurve accepts for its curve argument.
     */
    public final int LINEAR = 0;
    public final int EASE_IN = 1;
    public final int EASE_OUT = 2;
    public final int EASE_INOUT  = 3;

    private HashMap cAndO_;
    /**
     * Image names from the latest newFrames call, in the order the Lua table was walked;
     * setDuration loads them as frames.
     */
    private ArrayList alValue_;
    /**
     * Maps a frame animation to the LPLayout that add created to host it.
     */
    private Hashtable<Object, Component> mParasitic = new Hashtable<Object, Component>();
    private Hashtable<Object, LuaObject> mStopListener = new Hashtable<Object, LuaObject>();

    /**
     * Rectangle from the latest setFrame, in scaled pixels; add places frame animations with it,
     * whichever object setFrame was called for.
     */
    private float mLocationX = 0.0f, mLocationY = 0.0f, mLocationW = 0.0f, mLocationH = 0.0f;
    /**
     * Unscaled width and height; a key missing from a later setFrame table keeps its earlier
     * value.
     */
    private float mRawW = 0.0f, mRawH = 0.0f;

    /**
     * Publishes this object as the Lua global luaanimation, then defines the animation table whose
     * colon methods forward to it; any failure is only logged.
     */
    public LuaAnimation() {
        try {
            Component.LUASTATE.pushObjectValue(this);
            Component.LUASTATE.setGlobal("luaanimation");

            Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);

            Component.LUASTATE
                    .LdoString("animation = {}; ".concat("function animation:newFrames(table)  " + " local a1 = luaanimation:newFrames(table); return a1; end;").concat("function animation:setDuration(object,duration) luaanimation:setDuration(object,duration); end;")
                            .concat("function animation:play(repeatCount) luaanimation:play(repeatCount); end;").concat("function animation:stop(object) luaanimation:stop(object); end;").concat("function animation:setStartListener(object,func) luaanimation:setStartListener(object,func); end;")
                            .concat("function animation:setStopListener(object,func) luaanimation:setStopListener(object,func); end;")
                            .concat("function animation:setRepeatCount(object,repeatCount) luaanimation:setRepeatCount(object,repeatCount); end;")
                            .concat("function animation:new(func) local a1 = luaanimation:newAnimation(func); return a1; end;").concat("function animation:setFrame(object,frame) luaanimation:setFrame(object,frame); end;")
                            .concat("function animation:add(object,superView) luaanimation:add(object,superView); end;").concat("function animation:setCurve(object,curve) luaanimation:setCurve(object,curve); end;"));
        } catch (Exception e) {
            Utils.printException(e);
        }
    }

    /**
     * Only string values are read, and keys are trimmed and matched without regard to case. A
     * value that is not a number makes Float.valueOf throw out of this method.
     */
    public void setFrame(Object object, LuaObject frame) {
        HashMap mHashMap = Utils.getTableValue(frame);
        Iterator itor = mHashMap.keySet().iterator();

        while (itor.hasNext()) {
            String key = (String) itor.next();
            key = key.trim();

            if (mHashMap.get(key) instanceof String) {
                float value = Float.valueOf(((String) mHashMap.get(key)).trim());
                if (key.equalsIgnoreCase("x")) {
                    mLocationX = Utils.getScaledValueX(value);
                } else if (key.equalsIgnoreCase("y")) {
                    mLocationY = Utils.getScaledValueY(value);
                } else if (key.equalsIgnoreCase("width")) {
                    mRawW = value;
                } else if (key.equalsIgnoreCase("height")) {
                    mRawH = value;
                }
            }
        }

        // Equal sides stay square: width 50 and height 50 are both scaled by the X factor in
        // portrait or by the Y factor in landscape. Unequal sides scale separately, the width by X
        // and the height by Y.
        if (mRawW == mRawH) {
            if (Component.SCREENWIDTH < Component.SCREENHEIGHT)
                mLocationW = Utils.getScaledValueX(mRawW);
            else
                mLocationW = Utils.getScaledValueY(mRawW);

            mLocationH = mLocationW;
        } else {
            mLocationW = Utils.getScaledValueX(mRawW);
            mLocationH = Utils.getScaledValueY(mRawH);
        }

        final float x = mLocationX;
        final float y = mLocationY;
        final float w = mLocationW;
        final float h = mLocationH;

        // View animations get the rectangle now; frame animations receive it later in add.
        if (!(object instanceof AnimationDrawable) && object instanceof Animation) {
            ((Animation) object).initialize((int) x, (int) y, (int) w, (int) h);
        }
    }

    /**
     * The function is called with the object when it stops: a view animation when it ends or is
     * cancelled, a frame animation when stop is called on it.
     */
    public void setStopListener(final Object object, final LuaObject funciton) {
        // Setting a listener replaces any earlier one on the same Animation.
        if (object instanceof Animation) {
            ((Animation) object).setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    callStopListener(object, funciton);
                }
            });
        } else if (object instanceof AnimationDrawable) {
            // A drawable's callback waits here until stop is called for it; objects of other types
            // are ignored.
            mStopListener.put(object, funciton);
        }
    }

    /**
     * Passes the object as the only argument and expects no results; Lua errors are logged, not
     * thrown.
     */
    private void callStopListener(Object object, LuaObject funciton) {
        Object params[] = { object };
        try {
            funciton.call(params, 0);
        } catch (LuaException l) {
            Utils.printException(l);
        }
    }

    /**
     * 创建一个animation对象
     */
    public Object newAnimation(LuaObject frame) {
        // The Lua function runs once, immediately and with no arguments, and its result is
        // dropped; the new EmpAnimation is returned even if that call fails.
        EmpAnimation animation = new EmpAnimation();
        try {
            frame.call(null);
        } catch (LuaException l) {
            Utils.printException(l);
        }
        return animation;

    }

    /**
     * Unlike setStopListener, this calls the function immediately.
     */
    public void setStartListener(Object object, LuaObject funciton) {
        Object params[] = { object };
        try {
            funciton.call(params, 0);
        } catch (LuaException l) {
            Utils.printException(l);
        }
    }

    /*
    * 0 = Interpolation linear
    * 
    * 1 = Interpolation in-in
    * 
    * 2 = Interpolation out-out
    * 
    * 3 = Interpolation in-out
    */
    public void setCurve(Object object, Object curve) {

        // Objects that are not view Animations are ignored.
        if (object instanceof Animation) {
            Animation animation = (Animation) object;
            // curve must be a number or parse as a plain integer. Values outside 0–3 leave the
            // interpolator unchanged.
            switch (curve instanceof Number ? ((Number) curve).intValue() : Integer.parseInt(curve.toString())) {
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
        }
    }

    /**
     * A null object does nothing; otherwise any host layout that an earlier add recorded for the
     * same object is removed first.
     */
    public void add(Object object, Component superView) {
        if (object != null) {
            removeAnimation(object);
            if (object instanceof AnimationDrawable) {
                // Inside an LPLayout the drawable gets its own child layout at the setFrame
                // rectangle, which is all zero if setFrame was never called. Any other parent
                // takes the drawable as its own background and no record is kept, so stop cannot
                // remove it.
                if (superView instanceof LPLayout) {

                    AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) mLocationW, (int) mLocationH, (int) mLocationX, (int) mLocationY);
                    LPLayout lpLayout = new LPLayout();
                    lpLayout.initRealView(superView.getActivity(), "");

                    lpLayout.setLayoutParams(lp);
                    lpLayout.setBackgroundDrawable((AnimationDrawable) object);
                    superView.addView(lpLayout);
                    lpLayout.setParent(superView);
                    mParasitic.put(object, lpLayout);
                } else {
                    superView.setDrawBorder_(false);
                    superView.setBackgroundDrawable((AnimationDrawable) object);
                }
            } else if (object instanceof Animation) {
                superView.setAnimation((Animation) object);
            }
        }
    }

    /**
     * Entries whose layout has no parent stay in the map.
     */
    private void removeAnimation(Object object) {
        Component component = mParasitic.get(object);
        if (component != null && component.parentComponent_ != null) {
            component.parentComponent_.removeView(component);
            mParasitic.remove(object);
        }
    }

    /**
     * A frame animation's stored callback is called here directly, after the drawable stops; any
     * host layout is removed last.
     */
    public void stop(Object object) {
        if (object instanceof AnimationDrawable) {
            ((AnimationDrawable) object).stop();
            if (mStopListener.containsKey(object)) {
                callStopListener(object, mStopListener.get(object));
            }
        } else if (object instanceof Animation) {
            ((Animation) object).cancel();
        }
        removeAnimation(object);
    }

    /**
     * A count of -1 loops the drawable forever. A positive count makes it one-shot and restarts it
     * by hand once per count, each restart after one full cycle equal to the sum of the frame
     * durations: frames of 100, 100 and 200 ms give 400. Zero and other negative counts leave a
     * single run.
     */
    public void setRepeatCount(Object object, int repeatCount) {
        if (object instanceof AnimationDrawable) {
            AnimationDrawable aDrawable = ((AnimationDrawable) object);
            if (repeatCount == -1) {
                aDrawable.setOneShot(false);
            } else if (repeatCount > 0) {
                aDrawable.setOneShot(true);
                int delay = 0;
                for (int _i = 0; _i < aDrawable.getNumberOfFrames(); _i++) {
                    delay += aDrawable.getDuration(_i);
                }
                repeatAnimation(aDrawable, repeatCount, delay);
            } else {
                aDrawable.setOneShot(true);
            }
        } else if (object instanceof Animation) {
            // Animation counts repeats after the first run; here 0, 1 and any negative value, -1
            // included, all become 1.
            if (repeatCount > 1) {
                ((Animation) object).setRepeatCount(repeatCount);
            } else {
                ((Animation) object).setRepeatCount(1);
            }
        }
    }

    /**
     * Restarts the drawable after delay ms, then recurses with one fewer, and when the count
     * reaches 0 the host layout is removed. With 2 and 400 ms it restarts at 400 and 800 ms, and
     * the call made at 800 ms removes the layout. new Handler posts to the calling thread's
     * Looper, so callers need one.
     */
    final void repeatAnimation(final AnimationDrawable drawable, final int repeatNumber, final int delay) {
        if (repeatNumber < 1) {
            removeAnimation(drawable);
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    drawable.stop();
                    drawable.start();
                    repeatAnimation(drawable, repeatNumber - 1, delay);
                }
            };
            handler.postDelayed(runnable, delay);
        }
    }

    public void setDuration(Object object, int duration) {

        // These two lines multiply by 1000, turning seconds into milliseconds: 2 becomes 4, then
        // 2000.
        duration += duration;
        duration *= 500;

        if (object instanceof AnimationDrawable) {
            AnimationDrawable aDrawable = ((AnimationDrawable) object);

            // For a drawable the total is split evenly over the stored names with integer
            // division, so 2000 ms over 4 names gives 500 ms per frame, and each named bitmap is
            // appended as a frame. With no stored names nothing is added.
            if (alValue_ != null && !alValue_.isEmpty()) {
                int size = alValue_.size();
                duration /= size;

                for (int _i = 0; _i < size; _i++) {
                    String imgName = ((String) alValue_.get(_i)).trim();
                    Bitmap bM = Utils.getBitmapFromResources(AppGlobals.currentActivity, imgName);
                    aDrawable.addFrame(new BitmapDrawable(bM), duration);
                }
            }

        } else if (object instanceof Animation) {
            ((Animation) object).setDuration(duration);
        }
    }

    /**
     * Starts whichever kind of animation it is given; other objects are ignored.
     */
    public void play(Object repeatCount) {
        if (repeatCount instanceof AnimationDrawable) {
            ((AnimationDrawable) repeatCount).start();
        } else if (repeatCount instanceof Animation) {
            ((Animation) repeatCount).start();
        }
    }

    /**
     * Walks the table with the Lua next protocol. The table and a nil key are pushed, and each
     * next replaces the key with the next key and its value. Only the value is popped, so the key
     * stays for the following step.
     */
    public Object newFrames(LuaObject table) {
        String key;
        String value;
        table.push();
        Component.LUASTATE.pushNil();

        ArrayList keys = new ArrayList(2);
        // Replaces the names from any earlier call, so setDuration uses the latest table.
        alValue_ = new ArrayList(2);
        while (Component.LUASTATE.next(-2) != 0) {

            key = "";
            value = "";

            // Number keys and values become text such as "1.0" for 1; values that are neither
            // numbers nor strings are stored as empty names.
            if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER.intValue()) {

                key = Double.toString(Component.LUASTATE.toNumber(-2));
            } else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING.intValue()) {
                key = Component.LUASTATE.toString(-2);
            }

            if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER.intValue()) {
                value = Double.toString(Component.LUASTATE.toNumber(-1));
            } else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING.intValue()) {
                value = Component.LUASTATE.toString(-1);
            } else if (Component.LUASTATE.type(-1) == LuaState.LUA_TTABLE.intValue()) {
                // nested tables are stored as an empty value
            }

            alValue_.add(value);
            keys.add(key);

            Component.LUASTATE.pop(1);
        }

        // Pops the table itself, restoring the stack.
        Component.LUASTATE.pop(1);
        // The drawable starts empty; frames are added only by a later setDuration.
        return new AnimationDrawable();
    }
}
