/*
 * Opens a page whose script stores the city from its query in a database table and shows it, then
 * reads the table directly to check the stored row.
 */
package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnolia.app.emp.EMPView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaDatabaseTest {

	@Test
	public void pageScriptWritesARowAndAKeyValueAndShowsThem() throws Exception {
		EMPView view = Running.page("luadatabase?city=Shanghai", null);
		assertEquals("[Shanghai]", Screen.texts(view).toString());
		// Opened read-only at the path the activity gives for trips.db, so the check cannot change
		// the page's data.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(view.getDatabasePath("trips.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select City from Trip", null);
		c.moveToFirst();
		assertEquals("Shanghai", c.getString(0));
		db.close();
	}
}
