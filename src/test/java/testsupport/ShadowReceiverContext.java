package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: on a device a receiver registered on a context gets that context in onReceive (the
 * activity, for one registered on an activity). Robolectric hands it the sender's context, and all its
 * activities share the application's base context; here each activity gets a base context of its own
 * (Robolectric's {@code robolectric.createActivityContexts} path), and a receiver gets the context whose
 * base it was registered on.
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverContext extends ShadowBroadcastReceiver {

	@RealObject
	private BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (registered.getBroadcastReceiver() == realReceiver) {
				// registered through a base context (ContextImpl): the activity or application it belongs to
				context = ReflectionHelpers.callInstanceMethod(registered.getContext(), "getOuterContext");
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}

	/** Each activity is attached to a base context of its own, whose outer context is the activity. */
	@Implements(Activity.class)
	public static class OwnContext extends ShadowActivity {

		private static final String ACTIVITY_CONTEXTS = "robolectric.createActivityContexts";

		@Override
		public void callAttach(Intent intent, Bundle activityOptions, Object lastNonConfigurationInstances,
				Configuration overrideConfig) {
			String before = System.getProperty(ACTIVITY_CONTEXTS);
			System.setProperty(ACTIVITY_CONTEXTS, "true");
			try {
				super.callAttach(intent, activityOptions, lastNonConfigurationInstances, overrideConfig);
			} finally {
				if (before == null) {
					System.clearProperty(ACTIVITY_CONTEXTS);
				} else {
					System.setProperty(ACTIVITY_CONTEXTS, before);
				}
			}
		}
	}
}
