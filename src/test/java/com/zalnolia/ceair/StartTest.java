package com.zalnolia.ceair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalnolia.app.emp.BOCMainHome;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	@Test
	public void startShakesHandsAndShowsTheHomeDataOfTheServer() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = Running.nextStarted(splash);
		assertEquals(BOCMainHome.class.getName(), next.getComponent().getClassName());
		Activity home = Running.start(next);
		Running.settle(300);
		List<String> texts = Running.texts(home.getWindow().getDecorView());
		System.out.println(texts);
		assertTrue(texts.toString(), texts.contains("航班动态"));
		assertTrue(texts.toString(), texts.contains("欢迎使用掌上航旅，暑期航班计划已发布"));
	}
}
