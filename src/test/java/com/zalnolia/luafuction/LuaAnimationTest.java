package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.zalnolia.tools.ui.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaAnimationTest {

	/** A page's stop listener runs when its animation has run to the end, not when the page sets it. */
	@Test
	public void aStopListenerRunsWhenTheAnimationEnds() throws Exception {
		Running.page("luabridge?from=PVG&to=PEK", null);
		assertEquals(0, Component.LUASTATE.LdoString("local label = document:getElementsByName('first')[1]"
				+ " local a = animation:new(function() end) animation:setDuration(a, 1)"
				+ " animation:setStopListener(a, function(o) label:setPropertyByName('text', 'stopped') end)"
				+ " animation:add(a, label) animation:play(a)"));
		assertEquals("first", text("first"));
		// the animation's frames, one at its start and one a second later, at its end
		Animation played = Screen.widget("first").getLPView().getAnimation();
		long start = SystemClock.uptimeMillis();
		played.getTransformation(start, new Transformation());
		played.getTransformation(start + 1000, new Transformation());
		assertEquals("stopped", text("first"));
	}

	private static String text(String name) {
		return ((TextView) Screen.widget(name).getLPView()).getText().toString();
	}
}
