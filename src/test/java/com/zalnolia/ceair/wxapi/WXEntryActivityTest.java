/*
 * Opens the WeChat entry screen the way another app would, by its component name, and checks that
 * the manifest exports it and that it stays open when no answer comes.
 */
package com.zalnolia.ceair.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void wechatsEntryScreenStartsFromTheManifestAndGetsNoAnswerWithoutWechat() throws Exception {
		Intent fromWechat = new Intent().setComponent(new ComponentName("com.zalnolia.ceair", "com.zalnolia.ceair.wxapi.WXEntryActivity"));
		// getActivityInfo reads the manifest entry; exported must be true for another app to start
		// the screen.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(fromWechat.getComponent(), 0).exported);
		Activity entry = Running.start(fromWechat);
		Running.settle(100);
		// The WeChat app is not on this machine, so no answer reaches the screen and it stays open.
		assertFalse(entry.isFinishing());
	}
}
