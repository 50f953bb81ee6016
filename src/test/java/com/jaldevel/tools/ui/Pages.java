package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.Running;
import unnamed.AppConfig2;
import unnamed.AppController;

/** Opens server pages as the home screen does, and finds the widgets on them. */
final class Pages {

	/** The EMPView opened last, driven through its life cycle as the system would. */
	static ActivityController<EMPView> shown;

	private Pages() {
	}

	/** Starts the app to its home screen and opens /page/name (params posted, if any) in EMPView. */
	static EMPView open(String name, String params) throws Exception {
		Running.server();
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Activity home = Running.start(Running.nextStarted(splash));
		AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) home,
				AppConfig2.accessToken + "/page/" + name, params);
		Intent next = Running.nextStarted(home);
		assertEquals(EMPView.class.getName(), next.getComponent().getClassName());
		shown = Robolectric.buildActivity(EMPView.class, next).setup();
		Running.settle(300);
		return shown.get();
	}

	/** The first widget of the class on the page shown now. */
	static <T> T widget(Class<T> cls) {
		for (Object c : Component.VWIDGETARRAY) {
			if (cls.isInstance(c)) {
				return cls.cast(c);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName() + " on the page");
	}
}
