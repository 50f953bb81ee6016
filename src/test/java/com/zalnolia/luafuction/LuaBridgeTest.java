package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

/** How a page's Lua meets the app's Java through LuaLib (Component.LUASTATE, the bound tables). */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {

	@Test
	public void failingScriptsStopOnlyThemselvesAndValuesCrossTheBridgeBothWays() throws Exception {
		Running.page("luabridge?from=PVG&to=PEK", null);
		// a Java exception in a bound method is a Lua error the script can catch
		assertEquals("false true", text("java"));
		// nested tables and arrays
		assertEquals("PVG-PEK {\"trip\":{\"to\":\"PEK\"}}", text("nested"));
		// a failing script or onclick stops only itself and the page runs on
		assertEquals("first", text("first"));
		Screen.tap(Screen.widget("broken").getLPView());
		Screen.tap(Screen.widget("count").getLPView());
		assertEquals("clicks+", text("clicks"));
	}

	/** A tap listener on a button hears a tap in its middle, and the button's own onclick still runs. */
	@Test
	public void aButtonWithATapListenerStillClicks() throws Exception {
		EMPView view = Running.page("luabridge?from=PVG&to=PEK", null);
		assertEquals(0, Component.LUASTATE.LdoString("gesture:setTapListener(document:getElementsByName('count')[1],"
				+ " function(e) document:getElementsByName('first')[1]:setPropertyByName('text', 'tapped') end)"));
		Screen.layout(view.getWindow().getDecorView());
		View button = Screen.widget("count").getLPView();
		Screen.tap(button, button.getWidth() / 2, button.getHeight() / 2);
		assertEquals("tapped", text("first"));
		assertEquals("clicks+", text("clicks"));
	}

	/** A password whose field sets no encryption mode reaches the callback as typed. */
	@Test
	public void aPasswordWithoutAnEncryptionModeReachesTheCallbackAsTyped() throws Exception {
		Running.page("luabridge?from=PVG&to=PEK", null);
		assertEquals(0, Component.LUASTATE.LdoString("local f = document:getElementsByName('first')[1]"
				+ " utility:passwordEncryption({pwd = 'abc123'}, {pwd = f:getPropertyByName('encryptMode')},"
				+ " function(t) f:setPropertyByName('text', t.pwd) end)"));
		assertEquals("abc123", text("first"));
	}

	private static String text(String name) {
		return ((TextView) Screen.widget(name).getLPView()).getText().toString();
	}
}
