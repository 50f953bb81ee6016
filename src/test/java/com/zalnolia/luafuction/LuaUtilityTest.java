/*
 * Opens a page whose script encodes the query's word as Base64 and URL escapes, gives the word
 * back three times and measures it.
 */
package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import com.zalnolia.app.emp.EMPView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaUtilityTest {

	@Test
	public void pageScriptEncodesEscapesAndMeasures() throws Exception {
		EMPView view = Running.page("luautility?word=%E4%B8%8A%E6%B5%B7%20T2", null);
		// Encoded here over the UTF-8 bytes to compare with the page's output.
		String b64 = Base64.getEncoder().encodeToString("上海 T2".getBytes(StandardCharsets.UTF_8));
		// 5 is the word's length in characters: two Chinese characters, a space, T and 2.
		assertEquals("[" + b64 + " %E4%B8%8A%E6%B5%B7%20T2, 上海 T2|上海 T2|上海 T2|5]",
				Screen.texts(view).toString());
	}
}
