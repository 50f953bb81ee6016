// Stand-in for the LuaJava API (native, not served by any registry): hands the work on to LuaJ 3.0.1.
package org.keplerproject.luajava;

import java.util.List;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * A Java function callable from Lua. While execute() runs, the stack holds the function itself at
 * index 1 and the Lua arguments from index 2; execute() returns how many values from the top are the
 * results.
 */
public abstract class JavaFunction {
	protected LuaState L;

	final LuaValue function = new VarArgFunction() {
		public Varargs invoke(Varargs args) {
			List<LuaValue> stack = L.stack;
			int oldBase = L.base, start = stack.size();
			L.base = start;
			stack.add(this);
			for (int i = 1; i <= args.narg(); i++)
				stack.add(args.arg(i));
			try {
				int n = execute();
				LuaValue[] r = new LuaValue[n];
				for (int i = 0; i < n; i++)
					r[i] = L.at(i - n);
				return LuaValue.varargsOf(r);
			} catch (LuaException e) {
				throw new LuaError(e.getMessage());
			} finally {
				stack.subList(start, stack.size()).clear();
				L.base = oldBase;
			}
		}
	};

	public JavaFunction(LuaState L) {
		this.L = L;
	}

	public abstract int execute() throws LuaException;

	public LuaObject getParam(int idx) {
		return L.getLuaObject(idx);
	}

	public void register(String name) throws LuaException {
		synchronized (L) {
			L.globals.set(name, function);
		}
	}
}
