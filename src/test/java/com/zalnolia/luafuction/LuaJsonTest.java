package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaJsonTest {

	@Test
	public void pageScriptTurnsJsonIntoATableAndBack() throws Exception {
		EMPView view = Running.page("luajson?flight=MU5101", null);
		assertEquals("[MU5101 12,30, {\"flight\":\"MU5101\"}]",
				Screen.texts(view).toString());
	}
}
