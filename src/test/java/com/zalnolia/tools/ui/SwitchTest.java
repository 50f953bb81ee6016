package com.zalnolia.tools.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.luafuction.LuaLocation;
import com.zalnolia.tools.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

/** The page engine's switch groups (input type "switchgroup"). */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

	/** A group placed by its style starts at its left and shows its segments side by side. */
	@Test
	public void aGroupWithALeftShowsItsSegmentsSideBySideFromThere() throws Exception {
		EMPView view = Running.page("rules", null);
		LuaLocation.replace("<content><head><style>.sw {left:40px;width:200px;height:32px;}</style></head><body>"
				+ "<input type=\"switchgroup\" name=\"seat\" class=\"sw\" value=\"window\"/>"
				+ "<input type=\"switchgroup\" name=\"seat\" class=\"sw\" value=\"aisle\"/></body></content>");
		Running.settle(300);
		Screen.layout(view.getWindow().getDecorView());
		View first = Screen.widget("window").getLPView(), second = Screen.widget("aisle").getLPView();
		assertEquals(Utils.getScaledValueX(40), first.getLeft());
		assertEquals(first.getRight(), second.getLeft());
	}
}
