package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class LuaTimerTest {

	@Test
	public void pageTimerRepeatsUntilTheScriptStopsIt() throws Exception {
		EMPView view = Pages.open("luatimer?interval=0.05&times=3");
		Running.settle(500);
		assertEquals("[ticks 3]", Running.texts(view.getWindow().getDecorView()).toString());
	}
}
