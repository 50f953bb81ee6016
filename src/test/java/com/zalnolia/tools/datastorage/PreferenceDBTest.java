/*
 * Checks two local stores. A bank user code saved through UserManager is still readable after the
 * shared store is built again. A bounded history write keeps only the newest entries and renumbers
 * them.
 */
package com.zalnolia.tools.datastorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
		// Building PackageManagerAndroid again replaces the static ANDROIDDB, so the read below
		// goes to the store opened afresh.
		new PackageManagerAndroid(activity);
		assertEquals("U20140620", PackageManagerAndroid.ANDROIDDB.get("BankUserCode_DB"));
	}

	@Test
	public void historyWriteOnAnOverfullStoreKeepsTheNewestFiveWithTheNewValueOnTop() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		PreferenceDB db = new PreferenceDB(activity, "HISTORY_DB");
		for (int i = 0; i < 7; i++)
			db.write("c" + i + "&" + i, "v" + i);
		db.init();
		// With a limit of 5, four old entries (c3 to c6) are kept and renumbered 0 to 3, and the
		// new one becomes index 4. So c6&6 turns into c6&3 and c2 is gone.
		db.write("new", "vnew", true, 5);
		assertEquals("vnew", db.readValue("new&4"));
		assertEquals("v6", db.readValue("c6&3"));
		assertNull(db.readValue("c2&0"));
	}
}
