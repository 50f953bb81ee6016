package com.zalnolia.tools.datastorage;

import static org.junit.Assert.assertArrayEquals;

import com.zalnolia.tools.ui.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlDbTest {

	/** An image kept in the local store under its key and server comes back from it. */
	@Test
	public void aSavedImageComesBackFromTheLocalStore() throws Exception {
		BaseView view = Robolectric.buildActivity(BaseView.class).get();
		new PackageManagerAndroid(view);
		PackageManagerAndroid.ANDROIDDB.save("resSize", "0"); // the store's running size, kept by an earlier save
		byte[] image = "banner image".getBytes("UTF-8");
		view.save_local_content("banner1.png", "127.0.0.1", image, PackageManagerAndroid.ANDROIDDB);
		assertArrayEquals(image, view.get_local_content("banner1.png", "127.0.0.1"));
	}

	/** An image saved again under the same key replaces the one kept before. */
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
}
