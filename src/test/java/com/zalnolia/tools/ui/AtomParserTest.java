/*
 * Loads the server page "rules" into an EMPView and checks the parser's rules. These are CSS
 * precedence, dropping unknown tags, fragments set through innerHTML, a malformed reply, a script
 * in the body and a two-line label. Widgets are found by name with Screen.widget.
 * LuaLocation.replace puts a literal page in place, and the test settles before reading.
 */
package com.zalnolia.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.luafuction.LuaLocation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

/** The page parser's rules, on the server's page "rules" as EMPView shows it. */
@RunWith(RobolectricTestRunner.class)
public class AtomParserTest {

	/**
	 * Reads the colour the rendered view shows, assuming the named widget is drawn as a TextView.
	 */
	static int color(String name) {
		return ((TextView) Screen.widget(name).getLPView()).getCurrentTextColor();
	}

	@Test
	public void cssOfClassAndTagIsAppliedAndUnknownTagsAreLeftOut() throws Exception {
		EMPView view = Running.page("rules", null);
		// Red 0xcc0000 shows that the class rule beat the tag rule's blue 0x0000cc.
		assertEquals(Color.rgb(0xcc, 0, 0), color("notice")); // class style over tag style
		assertEquals(Color.rgb(0, 0, 0xcc), color("plain")); // tag style (.label)
		List<String> texts = Screen.texts(view);
		assertTrue(texts.contains("航班变更提醒"));
		assertFalse(texts.contains("未知标签内的文字"));
	}

	@Test
	public void setInnerHTMLAttachesTheParsedFragment() throws Exception {
		EMPView view = Running.page("rules", null);
		// The tap loads a fragment. After settling, the fragment's text has replaced the
		// placeholder, and the "loaded" widget is on screen.
		Screen.tap(Screen.widget("更多").getLPView());
		Running.settle(1000);
		List<String> texts = Screen.texts(view);
		assertTrue(texts.toString(), texts.contains("片段内容"));
		assertFalse(texts.contains("加载前"));
		assertTrue(Screen.widget("loaded").getLPView().isShown());
	}

	@Test
	public void aMalformedReplyLeavesThePageShown() throws Exception {
		EMPView view = Running.page("rules", null);
		// After the tap, the earlier page is still shown and no text from the broken reply
		// appears.
		Screen.tap(Screen.widget("损坏").getLPView());
		Running.settle(1000);
		List<String> texts = Screen.texts(view);
		assertTrue(texts.contains("航班变更提醒"));
		assertFalse(texts.contains("未闭合的页面"));
	}

	@Test
	public void aPageWithAScriptInItsBodyIsShown() throws Exception {
		EMPView view = Running.page("rules", null);
		// The body holds a label followed by a Lua script block, and the label must still be
		// shown.
		LuaLocation.replace("<content><body><label>正文</label><script type=\"text/x-lua\">x = 1</script></body></content>");
		Running.settle(300);
		List<String> texts = Screen.texts(view);
		assertTrue(texts.toString(), texts.contains("正文"));
	}

	/** A label shown on two lines gives its text as its content. */
	@Test
	public void aTwoLineLabelGivesItsText() throws Exception {
		Running.page("rules", null);
		// A 200px width and numlines 2 show the label over two lines, yet its content text is the
		// whole string with no break added.
		LuaLocation.replace("<content><head><style>.two {width:200px;}</style></head><body>"
				+ "<label name=\"two\" class=\"two\" numlines=\"2\">航班变更提醒</label></body></content>");
		Running.settle(300);
		assertEquals("航班变更提醒", Screen.widget("two").getContentText());
	}
}
