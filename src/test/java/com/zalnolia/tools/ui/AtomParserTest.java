package com.zalnolia.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.app.emp.EMPViewTest;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import unnamed.AppConfig2;

/** The page parser's rules, on the server's page "rules" as EMPView shows it. */
@RunWith(RobolectricTestRunner.class)
public class AtomParserTest {

	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	static EMPView rules() throws Exception {
		return EMPViewTest.open(EMPViewTest.home(), AppConfig2.accessToken + "/page/rules");
	}

	static int color(String name) {
		return ((TextView) EMPViewTest.widget(name).getLPView()).getCurrentTextColor();
	}

	@Test
	public void cssOfClassAndTagIsAppliedAndUnknownTagsAreLeftOut() throws Exception {
		EMPView view = rules();
		assertEquals(Color.rgb(0xcc, 0, 0), color("notice")); // class style over tag style
		assertEquals(Color.rgb(0, 0, 0xcc), color("plain")); // tag style (.label)
		List<String> texts = EMPViewTest.texts(view);
		assertTrue(texts.contains("航班变更提醒"));
		assertFalse(texts.contains("未知标签内的文字"));
	}

	@Test
	public void setInnerHTMLAttachesTheParsedFragment() throws Exception {
		EMPView view = rules();
		EMPViewTest.tap(EMPViewTest.widget("更多").getLPView());
		Running.settle(1000);
		List<String> texts = EMPViewTest.texts(view);
		assertTrue(texts.toString(), texts.contains("片段内容"));
		assertFalse(texts.contains("加载前"));
		assertTrue(EMPViewTest.widget("loaded").getLPView().isShown());
	}

	@Test
	public void aMalformedReplyLeavesThePageShown() throws Exception {
		EMPView view = rules();
		EMPViewTest.tap(EMPViewTest.widget("损坏").getLPView());
		Running.settle(1000);
		List<String> texts = EMPViewTest.texts(view);
		assertTrue(texts.contains("航班变更提醒"));
		assertFalse(texts.contains("未闭合的页面"));
	}
}
