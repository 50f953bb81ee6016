package com.zalnolia.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.luafuction.LuaLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

/** The page engine's links (the "a" tag). */
@RunWith(RobolectricTestRunner.class)
public class HtmlTextTest {

	/** A tapped link to a secure web address opens that address as written. */
	@Test
	public void aSecureLinkOpensItsAddress() throws Exception {
		EMPView view = Running.page("rules", null);
		LuaLocation.replace("<content><body><a href=\"https://www.example.com/news\">新闻</a></body></content>");
		Running.settle(300);
		Screen.tap(Screen.widget("新闻").getLPView());
		Intent opened = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://www.example.com/news", opened.getDataString());
	}
}
