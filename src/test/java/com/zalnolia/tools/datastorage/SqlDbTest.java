package com.zalnolia.tools.datastorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.LPWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlDbTest {

	/** An image kept in the local store (an insert), then saved again under the same key (an update), comes back as last saved. */
	@Test
	public void anImageSavedAgainComesBackAsLastSaved() throws Exception {
		BaseView view = Robolectric.buildActivity(BaseView.class).get();
		new PackageManagerAndroid(view);
		PackageManagerAndroid.ANDROIDDB.save("resSize", "0"); // the store's running size, kept by an earlier save
		byte[] image = "new banner image".getBytes("UTF-8");
		view.save_local_content("banner1.png", "127.0.0.1", "old banner image".getBytes("UTF-8"), PackageManagerAndroid.ANDROIDDB);
		view.save_local_content("banner1.png", "127.0.0.1", image, PackageManagerAndroid.ANDROIDDB);
		assertArrayEquals(image, view.get_local_content("banner1.png", "127.0.0.1"));
	}

	/** A web page's database.updateData(key, value, fun) changes the key's value, then calls fun. */
	@Test
	public void aPagesUpdateChangesTheKeysValueAndCallsItsFunction() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		LPWebView.MyLPWebView web = new LPWebView().new MyLPWebView(activity);
		SqlDb db = new SqlDb(activity, "database.sql", null, 1);
		db.insertData("city", "Shanghai");
		db.updateData(web, "city", "Beijing", "updated");
		assertEquals("Beijing", db.getData("city"));
		assertEquals("javascript:updated();", shadowOf(web).getLastLoadedUrl());
	}
}
