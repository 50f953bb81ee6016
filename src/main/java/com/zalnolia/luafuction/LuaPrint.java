/*
 * Replaces the Lua global print so output goes through Utils.printOutToConsole.
 */
package com.zalnolia.luafuction;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.JavaFunction;
import org.keplerproject.luajava.LuaException;

public class LuaPrint {

	public LuaPrint() {
		try {
			jf.register("print");
		} catch (LuaException e) {
			Utils.printException(e);
		}
	}

	public JavaFunction jf = new JavaFunction(Component.LUASTATE) {

		@Override
		public int execute() {
			int start = 2;
			while (true) {
				// 从第二个参数起逐个输出，遇到 nil 结束
				Utils.printOutToConsole(getParam(start).toString());
				start++;
				// Printing stops at the first nil, so print("a", nil, "b") outputs only a.
				if (getParam(start).isNil())
					break;
			}
			return 1;
		}
	};

}
