package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import org.robolectric.Robolectric;

import testsupport.Running;
import unnamed.AppConfig2;
import unnamed.AppController;

/** Opens server pages in EMPView as the user does: the start, the home screen, then the page from there. */
final class Pages {

	private Pages() {
	}

	/** Starts the app to its home screen and opens the server page /page/name (with query) in EMPView. */
	static EMPView open(String nameAndQuery) throws Exception {
		Running.server();
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Activity home = Running.start(Running.nextStarted(splash));
		AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) home,
				AppConfig2.accessToken + "/page/" + nameAndQuery, null);
		Intent next = Running.nextStarted(home);
		assertEquals(EMPView.class.getName(), next.getComponent().getClassName());
		EMPView view = (EMPView) Running.start(next);
		Running.settle(300);
		return view;
	}

	/** The widget of the page with this name. */
	static Component named(String name) {
		for (Object c : Component.VWIDGETARRAY) {
			if (name.equals(((Component) c).getPropertyByName("name"))) {
				return (Component) c;
			}
		}
		throw new AssertionError("no widget named " + name);
	}

	/** Taps the real view of the widget with this name (finger down and up) and lets the app run. */
	static void tap(String name) throws InterruptedException {
		View v = named(name).getLPView();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		Running.settle(300);
	}
}
