/*
 * Exposes Android touch gestures on UI components to Lua scripts. The constructor registers this
 * object as the Lua global luagesture and runs a small Lua script that defines a gesture table
 * whose functions forward to the Java setters. Each setter stores a Lua function in a field, then
 * installs a touch listener on the component's view and, recursively, on its child views: one
 * shared GestureDetector serves tap, long press, drag and swipe, a ScaleGestureDetector serves
 * pinch, and rotation uses its own two-finger angle tracking. The detector callbacks build a fresh
 * Lua table holding the gesture data and call the stored function with it. A view keeps only one
 * touch listener, so the last setter called on a view decides which detector sees its events.
 */
package com.zalnolia.luafuction;

import android.content.pm.PackageManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

/**
 * type Gesture.
 */
public class LuaGesture {

    /**
     * Instantiates a new lua gesture.
     */
    public LuaGesture() {
        try {
            // Pushing this object and storing it as a global lets the helper script below reach
            // the Java setters with colon calls such as luagesture:setTapListener(control,
            // listener).
            Component.LUASTATE.pushObjectValue(this);
            Component.LUASTATE.setGlobal("luagesture");
            // Runs a full Lua garbage collection cycle before the helper script is loaded.
            Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
            // The script builds the global table gesture; a script calls
            // gesture:setTapListener(btn, fn), and the colon form passes gesture as self, which
            // each function ignores before forwarding control and listener to luagesture.
            String helpStr = "gesture = {};";
            helpStr += "function gesture:setScaleListener(control, listener) ";
            helpStr += "luagesture:setScaleListener(control, listener); end;";
            helpStr += "function gesture:setDragListener(control, listener) ";
            helpStr += "luagesture:setDragListener(control,listener); end;";
            helpStr += "function gesture:setSwipeListener(control, listener) ";
            helpStr += "luagesture:setSwipeListener(control, listener); end;";
            helpStr += "function gesture:setRotationListener(control, listener) ";
            helpStr += "luagesture:setRotationListener(control, listener); end;";
            helpStr += "function gesture:setTapListener(control, listener) ";
            helpStr += "luagesture:setTapListener(control, listener); end;";
            helpStr += "function gesture:setLongTapListener(control, listener) ";
            helpStr += "luagesture:setLongTapListener(control, listener); end;";
            // LdoString returns a nonzero code when the script fails to load or run; the error
            // message is then read from the top of the Lua stack at index -1.
            if (Component.LUASTATE.LdoString(helpStr) > 0) {
                Utils.printOutToConsole("Lua Text has some errors:");
                Utils.printOutToConsole(Component.LUASTATE.LcheckString(-1));
            }
        } catch (LuaException e) {
            // A failure here is only logged, so the object is still built, but without the Lua
            // global or the gesture table.
            Utils.printException(e);
        }
    }

    /** The m gd_. */
    private GestureDetector mGD_ = new GestureDetector(
            AppGlobals.currentActivity, new SimpleOnGestureListener());
    
    /** The m sgd_. */
    private ScaleGestureDetector mSGD_ = new ScaleGestureDetector(
            AppGlobals.currentActivity, new ScaleGestureListener());
            
    /** The tap listener_. */
    private LuaObject tapListener_;
    
    /** The long tap listener_. */
    private LuaObject longTapListener_;
    
    /** The scale listener_. */
    private LuaObject scaleListener_;
    
    /**
     * Sets the scale listener_.
     *
     * @param co the co
     * @param obj the obj
     */
    public void setScaleListener(Component co, Object obj) {
        // Any argument that is not a LuaObject, such as nil from Lua, leaves the previous listener
        // in place, yet the touch listener is still installed.
        if (obj instanceof LuaObject) {
            scaleListener_ = (LuaObject) obj;
        }
        // This replaces any touch listener already on the view and its children, so after this
        // call those views stop feeding the shared GestureDetector and the rotation tracking.
        setViewListener(co, mSGD_);
    }

    /** The drag listener_. */
    private LuaObject dragListener_;

    /** If the device supports Multitouch. */
    boolean isSupportMultiTouch_ = isSupportMultiTouch();

    /**
     * Sets the drag listener_.
     *
     * @param co the co
     * @param obj the obj
     */
    public void setDragListener(Component co, Object obj) {
        // As in the other setters, only a LuaObject replaces the stored listener.
        if (obj instanceof LuaObject) {
            dragListener_ = (LuaObject) obj;
        }
        // Drag, swipe, tap and long tap all install the same shared detector, whose callbacks read
        // every listener field, so setting drag and then tap on one view keeps both working.
        setViewListener(co, mGD_);
    }

    /** The swipe listener_. */
    private LuaObject swipeListener_;
    

    
    /**
     * Sets the swipe listener_.
     *
     * @param co the co
     * @param obj the obj
     */
    public void setSwipeListener(Component co, Object obj) {
        if (obj instanceof LuaObject) {
            swipeListener_ = (LuaObject) obj;
        }
        setViewListener(co, mGD_);
    }

    /** The rotation listen_. */
    LuaObject rotationListen_;
    
    /** The oldrotation. */
    float oldrotation;

    /**
     * Sets the rotation listener_.
     *
     * @param co the co
     * @param obj the obj
     */
    public void setRotationListener(Component co, Object obj) {
        if (obj instanceof LuaObject) {
            rotationListen_ = (LuaObject) obj;
        }
        // oldrotation is one field shared by every view given a rotation listener; it is reset
        // here and set again when a second finger touches down.
        oldrotation = 0f;
        // Rotation uses its own touch listener rather than either detector, so it replaces any
        // gesture or scale listener on the same views.
        setRotation(co);
    }

    /**
     * Sets the tap listener_.
     *
     * @param co the co
     * @param obj the obj
     */
    public void setTapListener(Component co, Object obj) {
        if (obj instanceof LuaObject) {
            tapListener_ = (LuaObject) obj;
        }
        setViewListener(co, mGD_);
    }

    /**
     * Sets the long tap listener_.
     *
     * @param co the co
     * @param obj the obj
     */
    public void setLongTapListener(Component co, Object obj) {
        if (obj instanceof LuaObject) {
            longTapListener_ = (LuaObject) obj;
        }
        setViewListener(co, mGD_);
    }

    /**
     * Sets the view listener_.
     *
     * @param co the co
     * @param gestureDetector the gesture detector
     */
    private void setViewListener(final Component co, final Object gestureDetector) {
        // A null component or detector does nothing, which also ends the recursion below for a
        // child that has no component.
        if (co != null && gestureDetector != null) {
            if (gestureDetector instanceof GestureDetector) {

                co.realView_.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        // The detector takes the down event (onDown), so the later events come
                        // here even on a view that takes no touches; the view's own handling (its
                        // onclick) sees the down event too.
                        if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                            arg0.onTouchEvent(arg1);
                        }
                        // For the down event the detector returns what onDown returns, which is
                        // true, so the view keeps receiving the rest of the gesture.
                        return ((GestureDetector) gestureDetector).onTouchEvent(
                                arg1);
                    }
                });

            } else if (gestureDetector instanceof ScaleGestureDetector) {

                co.realView_.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        // Unlike the GestureDetector branch, the view's own onTouchEvent is not
                        // called here, so only the scale detector handles these touches.
                        return ((ScaleGestureDetector) gestureDetector)
                                .onTouchEvent(arg1);
                    }
                });
            }
            // Each child view is mapped back to its Component through getComponent and given the
            // same detector; if that lookup yields null, the null check above skips that child and
            // its whole subtree.
            if (co.realView_ instanceof ViewGroup) {
                int childrenCount_ = ((ViewGroup) co.realView_).getChildCount();
                for (int i = 0; i < childrenCount_; i++) {
                    setViewListener(co.getComponent(((ViewGroup) co.realView_)
                            .getChildAt(i)), gestureDetector);
                }
            }
        }
    }

    // add rotation listen.
    /**
     * Sets the rotation listener on the component and its children.
     *
     * @param co the component
     */
    private void setRotation(final Component co) {
        if (co != null) {
            // The listener returns true for every event, so the view consumes all touches and its
            // own touch handling does not run.
            co.realView_.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // On a device without multitouch, events are still consumed but nothing is
                    // ever reported.
                    if (isSupportMultiTouch_) {
                        // Masking with ACTION_MASK strips the pointer index bits, so
                        // ACTION_POINTER_DOWN matches whichever finger went down second.
                        switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_MOVE:
                            if (rotationListen_ != null) {
                                // Moves made with a single finger are ignored; the angle needs
                                // pointers 0 and 1.
                                if (arg1.getPointerCount() > 1) {
                                    setViewRotation(arg1);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            if (rotationListen_ != null) {
                                // Records the baseline angle when a second finger lands; later
                                // reports are differences from this value.
                                oldrotation = getViewRotation(
                                        arg1.getX(0), arg1.getY(0),
                                        arg1.getX(1), arg1.getY(1));
                            }
                            break;
                        default:
                            break;
                        }
                    }

                    return true;
                }
            });

            if (co.realView_ instanceof ViewGroup) {
                int childrenCount_ = ((ViewGroup) co.realView_).getChildCount();
                for (int i = 0; i < childrenCount_; i++) {
                    setRotation(co.getComponent(((ViewGroup) co.realView_)
                            .getChildAt(i)));
                }
            }
        }
    }

    /**
     * Sets the view gesture orientation.
     *
     * @param e1 the e1
     * @param e2 the e2
     */
    private void setViewGestureOrientation(MotionEvent e1, MotionEvent e2) {
        // The swipe direction comes from the start and end points of the fling, not from its
        // velocity.
        if (swipeListener_ != null) {
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            String orientation = null;

            // The larger axis wins, and a tie counts as horizontal; a move of 10 pixels or less on
            // that axis reports nothing. Example: dx = -30, dy = 12 gives "left"; dx = 5, dy = 4
            // leaves orientation null, so no call is made.
            if (Math.abs(dx) >= Math.abs(dy)) {
                if (dx > 10 || dx < -10) {
                    if (dx > 0) {
                        orientation = "right";
                    } else if (dx <= 0) {
                        orientation = "left";
                    }
                }
            } else {
                if (dy > 10 || dy < -10) {
                    if (dy > 0) {
                        orientation = "down";
                    } else if (dy <= 0) {
                        orientation = "up";
                    }
                }
            }

            if (orientation != null) {

                try {
                    // newTable pushes an empty table, getLuaObject(-1) keeps a reference to it,
                    // and pop(1) restores the stack; the table is then pushed again, setTable(-3)
                    // stores key and value into it and pops both, and the final pop(1) removes the
                    // table, leaving the stack as it was.
                    Component.LUASTATE.newTable();
                    LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                    Component.LUASTATE.pop(1);

                    luaobj.push();
                    Component.LUASTATE.pushObjectValue("direction");
                    Component.LUASTATE.pushObjectValue(orientation);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    // The listener receives one table, for example {direction = "left"}.
                    swipeListener_.call(new Object[] { luaobj });
                } catch (LuaException e) {
                    Utils.printException(e);
                }
            }

        }
    }

    /** The istrac. */
    int istrac = 0;

    /**
     * Sets the view rotation; only every tenth call notifies the listener.
     *
     * @param arg1 the arg1
     */
    final void setViewRotation(final MotionEvent arg1) {
        // Throttling: nine moves pass silently and the tenth sends a report, then the count starts
        // again from zero.
        istrac++;
        if (rotationListen_ != null && istrac >= 10) {
            istrac = 0;
            try {

                // The reported rotation is the current angle minus the baseline, in radians.
                // Example: a baseline of 0 and a current angle of -0.785 report -0.785.
                float orientation = getViewRotation(arg1.getX(0), arg1.getY(0),
                        arg1.getX(1), arg1.getY(1)) - oldrotation;
                Component.LUASTATE.newTable();
                LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                Component.LUASTATE.pop(1);
                luaobj.push();
                Component.LUASTATE.pushObjectValue("rotation");
                Component.LUASTATE.pushObjectValue(orientation);
                Component.LUASTATE.setTable(-3);
                Component.LUASTATE.pop(1);
                rotationListen_.call(new Object[] { luaobj });
            } catch (Exception e) {
                Utils.printException(e);
            }
        }
    }

    /**
     * Gets the view rotation.
     *
     * @param x1 the x1
     * @param y1 the y1
     * @param x2 the x2
     * @param y2 the y2
     * @return the view rotation
     */
    final float getViewRotation(final float x1, final float y1,
            final float x2, final float y2) {
        // Works out the angle of the line from pointer 1 to pointer 2 against the positive x axis:
        // acos of the normalized x gives 0 to pi, and the sign comes from y. Example: (0,0) and
        // (10,-10) give length 14.14, x = 0.707, acos = 0.785, and y2 < y1 makes it -0.785.
        float x = x2 - x1;
        float y = y2 - y1;
        // When both points share a position, length is 0, and 0/0 makes the result NaN.
        float length = (float) (Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
        x = x / length;
        float angle = (float) (Math.acos(x));
        return (y2 < y1) ? -angle : angle;
    }

    /**
     * Checks if support multi touch system.
     * @return true, if is support multi touch system
     */
    private boolean isSupportMultiTouch() {
        boolean ifSupport = false;

        PackageManager pm = AppGlobals.currentActivity.getPackageManager();
        // Either distinct multitouch or basic multitouch counts as support; the check runs once,
        // when the field is initialized.
        ifSupport = pm
                .hasSystemFeature("android.hardware.touchscreen.multitouch.distinct")
                || (pm.hasSystemFeature("android.hardware.touchscreen.multitouch"));
        return ifSupport;
    }

    /**
     * Forwards tap, long press, drag and swipe gestures to the Lua listeners.
     */
    public class SimpleOnGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean result = false;
            // The table carries coordinates relative to the view and tag 1; a double tap also
            // fires this for its first tap, before onDoubleTap sends tag 2.
            if (tapListener_ != null) {
                try {
                    Component.LUASTATE.newTable();
                    LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                    Component.LUASTATE.pop(1);
                    luaobj.push();
                    Component.LUASTATE.pushObjectValue("x");
                    Component.LUASTATE.pushNumber(e.getX());
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("y");
                    Component.LUASTATE.pushNumber(e.getY());
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("tag");
                    Component.LUASTATE.pushObjectValue(1);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    tapListener_.call(new Object[] { luaobj });
                } catch (LuaException e1) {
                    Utils.printException(e1);
                }
                // The return value is the superclass result, and it is false whenever no tap
                // listener is set.
                result = super.onSingleTapUp(e);
            }
            return result;
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
         */
        @Override
        public void onLongPress(MotionEvent e) {
            // Long press reports raw screen coordinates from getRawX and getRawY, unlike the
            // view-relative coordinates of the tap callbacks, and the table has no tag.
            if (longTapListener_ != null) {
                try {
                    Component.LUASTATE.newTable();
                    LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                    Component.LUASTATE.pop(1);
                    luaobj.push();
                    Component.LUASTATE.pushObjectValue("x");
                    Component.LUASTATE.pushNumber(e.getRawX());
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("y");
                    Component.LUASTATE.pushNumber(e.getRawY());
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    longTapListener_.call(new Object[] { luaobj });
                } catch (LuaException e1) {
                    Utils.printException(e1);
                }
                super.onLongPress(e);
            }
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            boolean result = false;
            if (dragListener_ != null) {

                try {
                    Component.LUASTATE.newTable();
                    LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                    Component.LUASTATE.pop(1);
                    luaobj.push();
                    Component.LUASTATE.pushObjectValue("x");
                    // distanceX and distanceY are the previous position minus the current one, so
                    // negating them gives the movement since the last scroll event. Example: a
                    // finger moving 15 pixels right gives distanceX = -15 and reports x = 15.
                    Component.LUASTATE.pushNumber(-distanceX);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("y");
                    Component.LUASTATE.pushNumber(-distanceY);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    dragListener_.call(new Object[] { luaobj });
                } catch (LuaException e) {
                    Utils.printException(e);
                }

                result = super.onScroll(e1, e2, distanceX, distanceY);
            }
            return result;
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            if (swipeListener_ != null) {
                // Only a fling triggers a swipe, so a slow drag that lifts without flinging
                // reports no direction.
                setViewGestureOrientation(e1, e2);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onShowPress(android.view.MotionEvent)
         */
        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes the detector's onTouchEvent report it as
            // consumed, which is needed for the scroll, fling and tap callbacks to receive the
            // rest of the gesture.
            return true;
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean result = false;
            if (tapListener_ != null) {
                try {
                    Component.LUASTATE.newTable();
                    LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                    Component.LUASTATE.pop(1);
                    luaobj.push();
                    Component.LUASTATE.pushObjectValue("x");
                    Component.LUASTATE.pushNumber(e.getX());
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("y");
                    Component.LUASTATE.pushNumber(e.getY());
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pushObjectValue("tag");
                    // Tag 2 separates a double tap from a single tap (tag 1) for the same Lua
                    // listener.
                    Component.LUASTATE.pushObjectValue(2);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    tapListener_.call(new Object[] { luaobj });
                } catch (LuaException e1) {
                    Utils.printException(e1);
                }
                result = super.onDoubleTap(e);
            }
            return result;
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTapEvent(android.view.MotionEvent)
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }
        
        /* (non-Javadoc)
         * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

    }

    /**
     * Forwards the final scale factor of a scale gesture to the Lua listener.
     */
    public class ScaleGestureListener implements OnScaleGestureListener {
        // In scale.
        /*
         * (non-Javadoc)
         * 
         * @see
         * android.view.ScaleGestureDetector.OnScaleGestureListener#onScale(android
         * .view.ScaleGestureDetector)
         */
        @Override
        public boolean onScale(ScaleGestureDetector arg0) {
            // Returning false tells the detector this event was not consumed, so it keeps its
            // previous span as the reference for the next scale factor instead of resetting it.
            return false;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleBegin
         * (android.view.ScaleGestureDetector)
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on with the gesture so that onScaleEnd is
            // reached.
            return true;
        }

        // Out scale.
        /*
         * (non-Javadoc)
         * 
         * @see
         * android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleEnd
         * (android.view.ScaleGestureDetector)
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Only the factor at the end of the pinch is reported; spreading the fingers gives a
            // value above 1 and pinching them together gives one below 1.
            float scale = detector.getScaleFactor();
            // A factor of 0 is skipped, and nothing is sent when no scale listener is set.
            if (scaleListener_ != null && scale != 0) {

                try {
                    Component.LUASTATE.newTable();
                    LuaObject luaobj = Component.LUASTATE.getLuaObject(-1);
                    Component.LUASTATE.pop(1);
                    luaobj.push();
                    Component.LUASTATE.pushObjectValue("scale");
                    Component.LUASTATE.pushObjectValue(scale);
                    Component.LUASTATE.setTable(-3);
                    Component.LUASTATE.pop(1);

                    // The listener receives a table such as {scale = 1.8}.
                    scaleListener_.call(new Object[] { luaobj });
                } catch (LuaException e) {
                    Utils.printException(e);
                }
            }
        }

    }
}
