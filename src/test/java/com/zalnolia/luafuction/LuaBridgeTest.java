package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a page's Lua meets the app's Java through LuaLib (Component.LUASTATE, the bound tables). */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {

	@Test
	public void aFailingScriptOrOnclickStopsOnlyItselfAndThePageRunsOn() throws Exception {
		Pages.open("luabridge?from=PVG&to=PEK");
		assertEquals("first", text("first"));
		Pages.tap("broken");
		Pages.tap("count");
		assertEquals("clicks+", text("clicks"));
	}

	@Test
	public void aJavaExceptionInABoundMethodIsALuaErrorTheScriptCanCatch() throws Exception {
		Pages.open("luabridge?from=PVG&to=PEK");
		assertEquals("false true", text("java"));
	}

	@Test
	public void nestedTablesAndArraysCrossTheBridgeBothWays() throws Exception {
		Pages.open("luabridge?from=PVG&to=PEK");
		assertEquals("PVG-PEK {\"trip\":{\"to\":\"PEK\"}}", text("nested"));
	}

	private static String text(String name) {
		return ((TextView) Pages.named(name).getLPView()).getText().toString();
	}
}
