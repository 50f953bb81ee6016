// Stand-in for the LuaJava API (native, not served by any registry): hands the work on to LuaJ 3.0.1.
package org.keplerproject.luajava;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

/**
 * A Lua state with LuaJava's stack: index 1.. from the bottom (of the running JavaFunction's frame),
 * -1.. from the top. Java objects pushed into Lua are userdata whose methods Lua calls as obj:m(args)
 * and whose public fields it reads as obj.f; Lua tables and functions reach Java as LuaObject.
 * One thread at a time runs in it (timers call Lua from threads of their own): its methods and
 * LuaObject's calls hold the state's lock.
 */
public class LuaState {
	public static final Integer LUA_TNUMBER = LuaValue.TNUMBER, LUA_TSTRING = LuaValue.TSTRING,
			LUA_TTABLE = LuaValue.TTABLE, LUA_TUSERDATA = LuaValue.TUSERDATA, LUA_TBOOLEAN = LuaValue.TBOOLEAN;
	public static final int LUA_GCRESTART = 1, LUA_GCCOLLECT = 2;

	final Globals globals = new Globals();
	final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();
	int base;
	private final LuaTable javaMeta = new LuaTable();

	LuaState() {
		LoadState.install(globals);
		LuaC.install(globals);
		javaMeta.set(LuaValue.INDEX, new TwoArgFunction() {
			public LuaValue call(LuaValue self, LuaValue key) {
				return index(self.touserdata(), key.tojstring());
			}
		});
	}

	public synchronized void openLibs() {
		globals.load(new JseBaseLib());
		globals.load(new PackageLib());
		globals.load(new Bit32Lib());
		globals.load(new TableLib());
		globals.load(new StringLib());
		globals.load(new CoroutineLib());
		globals.load(new JseMathLib());
		globals.load(new JseIoLib());
		globals.load(new JseOsLib());
		globals.load(new LuajavaLib());
		// Lua 5.1 names the project's scripts were written for.
		globals.set("unpack", globals.get("table").get("unpack"));
		globals.set("loadstring", globals.get("load"));
	}

	/** LuaJ's garbage is the JVM's to collect; there is no collector of its own to drive. */
	public int gc(int what, int data) {
		return 0;
	}

	/**
	 * Runs a chunk: 0 on success, 1 with the error message pushed on error. Vararg functions get
	 * Lua 5.1's implicit table arg ({n = count, ...}), which the scripts use and LuaJ lacks.
	 */
	public synchronized int LdoString(String script) {
		try {
			script = script.replaceAll("(function\\b[^(]*\\([^)]*\\.\\.\\.\\s*\\))",
					"$1 local arg = {n = select('#', ...), ...};");
			globals.load(script, "script").call();
			return 0;
		} catch (LuaError e) {
			push(LuaValue.valueOf(String.valueOf(e.getMessage())));
			return 1;
		}
	}

	public synchronized String LcheckString(int idx) {
		return at(idx).checkjstring();
	}

	public synchronized void setGlobal(String name) {
		globals.set(name, at(-1));
		pop(1);
	}

	public synchronized void newTable() {
		push(new LuaTable());
	}

	public synchronized LuaObject getLuaObject(int idx) {
		return new LuaObject(this, at(idx));
	}

	/** Pops a key and pushes the next key and value of the table at idx: 1, or 0 at the end. */
	public synchronized int next(int idx) {
		LuaValue t = at(idx);
		LuaValue key = at(-1);
		pop(1);
		Varargs n = t.checktable().next(key);
		if (n.arg1().isnil())
			return 0;
		push(n.arg1());
		push(n.arg(2));
		return 1;
	}

	public synchronized int type(int idx) {
		return at(idx).type();
	}

	public synchronized double toNumber(int idx) {
		return at(idx).tonumber().todouble();
	}

	public synchronized boolean toBoolean(int idx) {
		return at(idx).toboolean();
	}

	public synchronized String toString(int idx) {
		LuaValue v = at(idx);
		return v.isstring() ? v.tojstring() : null;
	}

	public synchronized Object toJavaObject(int idx) {
		return toJava(at(idx));
	}

	public synchronized void pop(int n) {
		int size = stack.size();
		stack.subList(Math.max(base, size - n), size).clear();
	}

	/** Sets t[k] = v for the table t at idx, the key k below the top and the value v on top; pops both. */
	public synchronized void setTable(int idx) {
		LuaValue t = at(idx);
		t.set(at(-2), at(-1));
		pop(2);
	}

	public synchronized void pushNil() {
		push(LuaValue.NIL);
	}

	/** Pushes a copy of the value at idx. */
	public synchronized void pushValue(int idx) {
		push(at(idx));
	}

	public synchronized void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	public synchronized void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public synchronized void pushObjectValue(Object o) throws LuaException {
		push(toLua(o));
	}

	synchronized void push(LuaValue v) {
		stack.add(v);
	}

	synchronized LuaValue at(int idx) {
		int i = idx > 0 ? base + idx - 1 : stack.size() + idx;
		return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	/** Java to Lua: null, Boolean, Number, String, Character as such; LuaObject as its value; else userdata. */
	LuaValue toLua(Object o) {
		if (o == null)
			return LuaValue.NIL;
		if (o instanceof Boolean)
			return LuaValue.valueOf((Boolean) o);
		if (o instanceof Number)
			return LuaValue.valueOf(((Number) o).doubleValue());
		if (o instanceof String || o instanceof Character)
			return LuaValue.valueOf(o.toString());
		if (o instanceof LuaObject)
			return ((LuaObject) o).value;
		return new LuaUserdata(o, javaMeta);
	}

	/** Lua to Java: nil null, numbers Double, strings String, booleans Boolean, userdata its object, else LuaObject. */
	Object toJava(LuaValue v) {
		switch (v.type()) {
		case LuaValue.TNIL:
			return null;
		case LuaValue.TBOOLEAN:
			return v.toboolean();
		case LuaValue.TNUMBER:
			return v.todouble();
		case LuaValue.TSTRING:
			return v.tojstring();
		case LuaValue.TUSERDATA:
			return v.touserdata();
		default:
			return new LuaObject(this, v);
		}
	}

	/**
	 * obj.name: a caller of the public methods of that name (used as obj:name(...)), else the public field.
	 * While the method runs, the stack holds obj and the arguments (the frame of the call, as in LuaJava).
	 */
	private LuaValue index(final Object obj, final String key) {
		for (Method m : obj.getClass().getMethods())
			if (m.getName().equals(key))
				return new VarArgFunction() {
					public Varargs invoke(Varargs args) {
						int oldBase = base, start = stack.size();
						base = start;
						for (int i = 1; i <= args.narg(); i++)
							stack.add(args.arg(i));
						try {
							return invokeMethod(obj, key, args.subargs(2));
						} finally {
							stack.subList(start, stack.size()).clear();
							base = oldBase;
						}
					}
				};
		try {
			Field f = obj.getClass().getField(key);
			return toLua(f.get(obj));
		} catch (Exception e) {
			return LuaValue.NIL;
		}
	}

	/** Calls the method whose parameters the arguments fit best (exact types before Object before conversions). */
	private LuaValue invokeMethod(Object obj, String name, Varargs args) {
		Method best = null;
		Object[] bestArgs = null;
		int bestCost = Integer.MAX_VALUE;
		for (Method m : obj.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equals(name) || types.length != args.narg())
				continue;
			Object[] a = new Object[types.length];
			int[] cost = { 0 };
			for (int i = 0; i < types.length && a != null; i++)
				if ((a[i] = toJava(args.arg(i + 1), types[i], cost)) == NO)
					a = null;
			if (a != null && cost[0] < bestCost) {
				best = m;
				bestArgs = a;
				bestCost = cost[0];
			}
		}
		if (best == null)
			throw new LuaError("no method " + name + " of " + obj.getClass().getName() + " takes these "
					+ args.narg() + " arguments");
		try {
			best.setAccessible(true);
		} catch (RuntimeException e) {
			// a public method of a JDK class: callable as it is
		}
		try {
			return toLua(best.invoke(obj, bestArgs));
		} catch (InvocationTargetException e) {
			throw new LuaError(e.getCause());
		} catch (IllegalAccessException e) {
			throw new LuaError(e);
		}
	}

	private static final Object NO = new Object();

	/** One argument for a parameter of type t, adding its cost; NO where it does not fit. */
	private Object toJava(LuaValue v, Class<?> t, int[] cost) {
		if (v.isnil())
			return t.isPrimitive() ? NO : null;
		if (t == LuaObject.class)
			return new LuaObject(this, v);
		boolean number = v.type() == LuaValue.TNUMBER;
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == double.class
				|| t == Double.class || t == float.class || t == Float.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class) {
			if (!v.isnumber())
				return NO;
			cost[0] += number ? 0 : 2;
			double d = v.todouble();
			if (t == int.class || t == Integer.class)
				return (int) d;
			if (t == long.class || t == Long.class)
				return (long) d;
			if (t == float.class || t == Float.class)
				return (float) d;
			if (t == short.class || t == Short.class)
				return (short) d;
			if (t == byte.class || t == Byte.class)
				return (byte) d;
			return d;
		}
		if (t == boolean.class || t == Boolean.class)
			return v.isboolean() ? (Object) v.toboolean() : NO;
		if (t == String.class && v.isstring()) {
			cost[0] += number ? 2 : 0;
			return v.tojstring();
		}
		Object o = toJava(v);
		if (!t.isInstance(o))
			return NO;
		cost[0] += t == Object.class ? 1 : 0;
		return o;
	}
}
