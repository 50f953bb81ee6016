package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testsupport.Running;

/**
 * The start command (README, "Start"): does the host's part and no more. Starts the server stand-in,
 * starts the launcher activity the manifest names, follows the activities the app starts until no new
 * one comes, then prints the activity shown and its texts and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Running.server();
		Running.wifi();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// -Dlauncher=<class> picks another launcher of the manifest (the older engine's BOCSplashScreen)
		ResolveInfo chosen = launchers.get(0);
		for (ResolveInfo info : launchers) {
			if (info.activityInfo.name.equals(System.getProperty("launcher"))) {
				chosen = info;
			}
		}
		launch.setClassName(chosen.activityInfo.packageName, chosen.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity shown = Running.start(launch);
		for (Intent next = nextStarted(shown); next != null; next = nextStarted(shown)) {
			shown = Running.start(next);
		}
		View screen = shown.getWindow().getDecorView();
		System.out.println("Activity shown: " + shown.getClass().getName());
		System.out.println("Texts on it: " + Running.texts(screen));

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	/** The activity the app starts from this one within 20 s, or null when it starts none in 3 s after settling. */
	private static Intent nextStarted(Activity from) throws InterruptedException {
		for (int quiet = 0, i = 0; i < 1000 && quiet < 150; i++) {
			// time passes on the main looper as it does on a device (animations, delayed messages)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			quiet = from.isFinishing() ? 0 : quiet + 1;
		}
		return null;
	}
}
