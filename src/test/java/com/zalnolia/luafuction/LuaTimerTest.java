package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaTimerTest {

	/** With device graphics, which measure text as the device does. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pageTimerRepeatsUntilTheScriptStopsIt() throws Exception {
		EMPView view = Running.page("luatimer?interval=0.4&times=3", null);
		// the page laid out and drawn, as on a device, before the script sets its label again
		View screen = Screen.layout(view.getWindow().getDecorView());
		TextView label = (TextView) Screen.widget("ticks").getLPView();
		int high = label.getHeight(); // the first layout's height of a line
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		Running.settle(1200);
		assertEquals("[ticks 3]", Screen.texts(view).toString());
		// the label is measured again for the script's text: as wide as it, as high as the first layout's line
		label = Screen.tappable(Screen.withText(Screen.layout(screen), "ticks 3"));
		assertTrue(label.getWidth() + " px", label.getWidth() >= label.getPaint().measureText("ticks 3"));
		assertEquals("label height", high, label.getHeight());
	}

	/** A timer calls its Lua on the main thread, which runs the page's other Lua, and not beside it from a thread of its own. */
	@Test
	public void timerCallsItsLuaOnTheMainThread() throws Exception {
		Running.page("luatimer?interval=5&times=3", null);
		Component.LUASTATE.LdoString("timer:startTimer(1, 0, function() fired = 'fired' end)");
		Thread.sleep(300); // the main thread busy meanwhile: the timer's Lua waits for it
		assertEquals("nil", firedYet());
		Running.settle(100);
		assertEquals("fired", firedYet());
	}

	private static String firedYet() {
		Component.LUASTATE.LdoString("error(tostring(fired), 0)");
		return Component.LUASTATE.LcheckString(-1).replace("script:1 ", ""); // the chunk's place, which LuaJ adds
	}
}
