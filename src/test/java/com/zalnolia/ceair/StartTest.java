/*
 * Starts the app against the running server and checks that the handshake leads to BOCMainHome,
 * and that the home shows text from the server's home data: a tile name and a welcome line.
 */
package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalnolia.app.emp.BOCMainHome;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShakesHandsAndShowsTheHomeDataOfTheServer() throws Exception {
		Intent next = Running.launch();
		assertEquals(BOCMainHome.class.getName(), next.getComponent().getClassName());
		Activity home = Running.start(next);
		// Gives the home time to load and show its data before its texts are read.
		Running.settle(300);
		List<String> texts = Screen.texts(home);
		System.out.println(texts);
		assertTrue(texts.toString(), texts.contains("航班动态"));
		assertTrue(texts.toString(), texts.contains("欢迎使用掌上航旅，暑期航班计划已发布"));
	}
}
