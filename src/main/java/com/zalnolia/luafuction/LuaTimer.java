/*
 * Gives Lua scripts a timer. The constructor publishes the instance as the Lua global luatimer and
 * defines a table timer whose startTimer and stopTimer forward to it. startTimer returns the
 * java.util.Timer to Lua, and Lua passes it back to stopTimer. Each tick moves to the UI thread
 * through setParamsToLuaFuction before the Lua callback runs.
 */
package com.zalnolia.luafuction;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaTimer {

	private Timer timer_;

	public LuaTimer() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luatimer");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			String luaFuction = "timer={}"
					+ "function timer:startTimer(interval, repeats, run) local a1 = luatimer:startTimer(interval, repeats, run); return a1; end;"
					+ "function timer:stopTimer(timer) luatimer:stopTimer(timer); end;";
			Component.LUASTATE.LdoString(luaFuction);
		} catch (LuaException e) {
			Utils.printException(e);
		}
	}

	public final Timer startTimer(final float interval, final int repeats, final Object callback) {
		// Starting a new timer cancels the one this instance started before, even if Lua still
		// holds it.
		if (timer_ != null) {
			timer_.cancel();
		}
		timer_ = null;
		timer_ = new Timer();
		// When repeats is 1 or more, the callback runs at once and then every interval seconds, so
		// 0.5 gives a 500 ms period. A period under 1 ms truncates to 0, and Timer rejects that
		// with IllegalArgumentException. When repeats is below 1, the callback runs once,
		// immediately.
		if (repeats < 1 ? false : true) {
			timer_.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					setParamsToLuaFuction((LuaObject) callback);
				}

			}, 0, (long) (1000 * interval));
		} else {
			timer_.schedule(new TimerTask() {

				@Override
				public void run() {
					setParamsToLuaFuction((LuaObject) callback);
				}

			}, 0);
		}
		return timer_;
	}

	public final void stopTimer(Object timer) {
		try {
			// Anything that is not a Timer is ignored.
			if (timer != null && timer instanceof Timer) {
				((Timer) timer).cancel();
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * Only Lua functions are called, with no arguments, on the UI thread that runs the page's
	 * other Lua (not on the Timer thread); Lua errors are logged, not rethrown.
	 */
	protected void setParamsToLuaFuction(final LuaObject callback) {
		AppGlobals.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (callback.isFunction()) {
					try {
						callback.call(new Object[] {}, 0);
					} catch (LuaException e) {
						Utils.printException(e);
					}
				}
			}
		});
	}

}
