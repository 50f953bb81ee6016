// Stand-in for the LuaJava API (native, not served by any registry): hands the work on to LuaJ 3.0.1.
package org.keplerproject.luajava;

public class LuaStateFactory {
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
