package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.BOCMainView;
import com.zalnolia.ceair.BOCSplashScreen;
import com.zalnolia.ceair.ConfigManager;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import server.Server;
import unnamed.AppGlobals;
import unnamed.AppController;

/** Runs the app as its host would: the server stand-in on the port of the asset config, the main looper, started activities. */
public final class Running {

	public static final int PORT = Integer.getInteger("server.port", 18080);
	/** The controller of the activity started last, to drive its life cycle further. */
	public static ActivityController<? extends Activity> last;

	private Running() {
	}

	/**
	 * The key of the server running in this JVM among the system properties, where each Robolectric sandbox
	 * sees it: tests of another graphics mode run in another sandbox, with a copy of this class of its own.
	 */
	private static final String RUNNING = "testsupport.Running.server";

	/** Starts the server stand-in once (the asset config points SERVER_URI at 127.0.0.1:18080). */
	public static synchronized void server() throws Exception {
		if (System.getProperties().get(RUNNING) == null) {
			try {
				System.getProperties().put(RUNNING, Server.start(PORT));
			} catch (BindException alreadyRunning) {
			}
		}
	}

	/** Stops the server running in this JVM, whichever sandbox started it. */
	public static synchronized void stopServer() {
		Object running = System.getProperties().remove(RUNNING);
		if (running != null) {
			try {
				running.getClass().getMethod("stop").invoke(running);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the main looper and the background tasks run until an activity is started, or fails after 20 s. */
	public static Intent nextStarted(Activity from) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no activity started from " + from);
	}

	/** Runs the main looper and the background tasks for a while. */
	public static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the activity the intent names, as the system would. */
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		last = Robolectric.buildActivity(cls, intent).setup();
		if (last.get() instanceof BOCMainView) {
			// The older home flings its banner gallery every 5 s from a timer; Robolectric's clock stands
			// still while the looper runs, so such a fling never ends: the host stops that timer.
			((Timer) ReflectionHelpers.getField(last.get(), "mTimer")).cancel();
		}
		return last.get();
	}

	/** Starts the app as the launcher does (the server stand-in first): the intent of the screen it opens after the handshake. */
	public static Intent launch() throws Exception {
		server();
		loggedOut();
		return nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
	}

	/** Starts the app to its home screen. */
	public static BOCMainHome home() throws Exception {
		BOCMainHome home = (BOCMainHome) start(launch());
		settle(200);
		return home;
	}

	/** Waits (5 s at most) until the app's AsyncTasks, which run on real threads, have all finished. */
	private static void backgroundDone() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			settle(20);
		}
	}

	/** A new process starts with no one logged in: an earlier test's login stays in these statics. */
	private static void loggedOut() {
		Utils.islogin = "false";
		Utils.namecn = "";
	}

	/**
	 * The device is on Wi-Fi, its network named as Android names it (Robolectric's default network has
	 * no type or subtype names, which BOCSplashScreen.setProxy reads).
	 */
	public static void wifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(wifi, "mSubtypeName", "");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(wifi);
	}

	/** Starts the older engine from its own launcher, BOCSplashScreen, to its home BOCMainView. */
	public static BOCMainView oldHome() throws Exception {
		server();
		loggedOut();
		wifi();
		// the promotions and notices of an earlier start in this process are gone, as in a new process (a login
		// reply adds to these static lists, emptying them only once they hold as many as its count)
		ConfigManager.promotionValueList.clear();
		ConfigManager.noticeValueList.clear();
		backgroundDone(); // an earlier test's banner downloads write into the folder emptied below
		// a new install: no files of an earlier test in the folder the older engine's code names for its data
		// (the database, maps, banners), which lies outside Robolectric's folders of a test
		File[] files = new File("/data/data/com.zalnolia.ceair").listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		// the device clock at the host's time (Robolectric starts it at 1970; the search screens date their forms by it)
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		BOCMainView home = (BOCMainView) start(nextStarted(Robolectric.buildActivity(BOCSplashScreen.class).setup().get()));
		settle(200);
		backgroundDone(); // the banners downloaded: a home shown again reads them whole
		return home;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	/** Starts the app to its home screen and opens the server page /page/nameAndQuery there (params posted, if any). */
	public static EMPView page(String nameAndQuery, String params) throws Exception {
		return open(home(), AppGlobals.serverUri + "/page/" + nameAndQuery, params);
	}

	/** Opens url from the home screen as its channels do: the page is fetched, then shown in EMPView. */
	public static EMPView open(Activity home, String url, String params) throws Exception {
		AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) home, url, params);
		return nextPage(home);
	}

	/** The EMPView the app starts from this activity, once its page is shown. */
	public static EMPView nextPage(Activity from) throws Exception {
		Intent next = nextStarted(from);
		assertEquals(EMPView.class.getName(), next.getComponent().getClassName());
		EMPView view = (EMPView) start(next);
		settle(300);
		// The system shows the window (Robolectric leaves an activity window's visibility GONE).
		view.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return view;
	}

	/** The texts shown on the screen, in view order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
