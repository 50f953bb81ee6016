/*
 * Opens a JSON test page and checks both ways its script converts: JSON text into a Lua table, and
 * tables back into JSON text, with fractions, booleans and quotes.
 */
package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.Component;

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

	/** A price with a fraction, a yes/no field and a text with quotes are written as JSON as they are. */
	@Test
	public void pageScriptWritesFractionsBooleansAndQuotedTextAsJson() throws Exception {
		EMPView view = Running.page("luajson?flight=MU5101", null);
		// LdoString returns 0 when the chunk runs without error; the chunk joins three
		// jsonFromObject results with spaces into the back widget's text.
		assertEquals(0, Component.LUASTATE.LdoString("document:getElementsByName('back')[1]:setPropertyByName('text',"
				+ " json:jsonFromObject({price = 1280.5}) .. ' ' .. json:jsonFromObject({paid = true})"
				+ " .. ' ' .. json:jsonFromObject({seat = '12\"A'}))"));
		Screen.layout(view.getWindow().getDecorView());
		// The seat's quote must come out escaped with a backslash, as JSON requires.
		assertEquals("{\"price\":1280.5} {\"paid\":true} {\"seat\":\"12\\\"A\"}", Screen.texts(view).get(1));
	}
}
