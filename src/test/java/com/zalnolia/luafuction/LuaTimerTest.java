package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;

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
		EMPView view = Running.page("luatimer?interval=0.05&times=3", null);
		Running.settle(500);
		assertEquals("[ticks 3]", Screen.texts(view).toString());
		// the label, empty when first laid out, is measured again for the script's text: as wide as it
		TextView label = Screen.tappable(Screen.withText(Screen.layout(view.getWindow().getDecorView()), "ticks 3"));
		assertTrue(label.getWidth() + " px", label.getWidth() >= label.getPaint().measureText("ticks 3"));
	}
}
