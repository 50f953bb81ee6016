package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaTimerTest {

	@Test
	public void pageTimerRepeatsUntilTheScriptStopsIt() throws Exception {
		EMPView view = Running.page("luatimer?interval=0.05&times=3", null);
		Running.settle(500);
		assertEquals("[ticks 3]", Screen.texts(view).toString());
	}
}
