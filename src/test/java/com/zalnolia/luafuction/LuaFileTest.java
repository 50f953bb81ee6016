/*
 * Opens a page whose script writes the query's note to a file and shows what it reads back, then
 * checks the file's bytes under the files directory.
 */
package com.zalnolia.luafuction;

import static org.junit.Assert.assertEquals;

import com.zalnolia.app.emp.EMPView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import testsupport.Screen;

@RunWith(RobolectricTestRunner.class)
public class LuaFileTest {

	@Test
	public void pageScriptWritesAFileAndReadsItBack() throws Exception {
		// The note is URL-encoded in the query; the assertions show it arrives as 登机口 12.
		EMPView view = Running.page("luafile?note=%E7%99%BB%E6%9C%BA%E5%8F%A3%2012", null);
		assertEquals("[登机口 12]", Screen.texts(view).toString());
		File file = new File(view.getFilesDir(), "write-resources/notes/trip.txt");
		assertEquals("登机口 12", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
