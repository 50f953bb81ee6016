/*
 * Opens a page showing the device's system, model and release, whose help button opens the URL
 * from the query; checks the first text and the view intent the tap starts.
 */
package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaSystemTest {

	@Test
	public void pageShowsTheDeviceAndItsButtonOpensTheUrl() throws Exception {
		EMPView view = Running.page("luasystem?help=http://127.0.0.1/help", null);
		assertEquals("Android " + Build.MODEL + " " + Build.VERSION.RELEASE,
				Screen.texts(view).get(0));
		Screen.tap(Screen.widget("help").getLPView());
		// Robolectric records started activities, so the intent can be read back here.
		Intent opened = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/help", opened.getDataString());
	}
}
