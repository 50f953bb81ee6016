package com.zalnolia.tools.datastorage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jaldevel.tools.ui.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDBTest {

	@Test
	public void bankUserCodeOutlivesTheStoreForTheNextShortHandshake() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		new PackageManagerAndroid(activity);
		new UserManager(null, null, null, activity).saveBankUserCode("U20140620");
		new PackageManagerAndroid(activity);
		assertEquals("U20140620", PackageManagerAndroid.ANDROIDDB.get("BankUserCode_DB"));
	}
}
