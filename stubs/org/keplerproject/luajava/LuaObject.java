// Stand-in for the LuaJava API (native, not served by any registry): hands the work on to LuaJ 3.0.1.
package org.keplerproject.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

/** A Lua value held for Java (a table, function, or any value read off the stack). */
public class LuaObject {
	final LuaState L;
	final LuaValue value;

	LuaObject(LuaState L, LuaValue value) {
		this.L = L;
		this.value = value;
	}

	public void push() {
		L.push(value);
	}

	public boolean isFunction() {
		return value.isfunction();
	}

	public boolean isNil() {
		return value.isnil();
	}

	public boolean isTable() {
		return value.istable();
	}

	/** Calls the value with the arguments (Java values as pushObjectValue takes them); returns the first result. */
	public Object call(Object[] args) throws LuaException {
		return call(args, 1)[0];
	}

	/** Returns nres results turned back into Java values as LuaState.toJavaObject does; holds the state's lock. */
	public Object[] call(Object[] args, int nres) throws LuaException {
		LuaValue[] a = new LuaValue[args == null ? 0 : args.length];
		for (int i = 0; i < a.length; i++)
			a[i] = L.toLua(args[i]);
		synchronized (L) {
			try {
				Varargs r = value.invoke(LuaValue.varargsOf(a));
				Object[] out = new Object[nres];
				for (int i = 0; i < nres; i++)
					out[i] = L.toJava(r.arg(i + 1));
				return out;
			} catch (LuaError e) {
				throw new LuaException(e.getMessage());
			}
		}
	}

	public String toString() {
		return value.tojstring();
	}
}
