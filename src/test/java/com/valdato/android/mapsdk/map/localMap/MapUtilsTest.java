/*
 * Tests MapUtils.getRequiredUpdateList, which compares the server's file-to-version map with the
 * installed one and returns the file names to fetch. files builds those maps from alternating name
 * and version arguments. sorted orders the result in place, because HashMap iteration gives no
 * fixed order to compare against.
 */
package com.valdato.android.mapsdk.map.localMap;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

	/**
	 * Arguments come in name/version pairs; an odd count makes kv[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static HashMap<String, String> files(String... kv) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static ArrayList<String> sorted(ArrayList<String> list) {
		Collections.sort(list);
		return list;
	}

	@Test
	public void packagesToFetchAreThoseNewOrChangedOnTheServer() {
		HashMap<String, String> server = files("a.json", "1", "b.json", "2", "c.data", "3");
		// a.json has the same version and is skipped; b.json is 2 on the server against 0
		// installed; c.data is not installed at all; old.json exists only locally and is ignored.
		// That gives [b.json, c.data].
		assertEquals("[b.json, c.data]", sorted(MapUtils.getRequiredUpdateList(server, files("a.json", "1", "b.json", "0", "old.json", "9"))).toString());
		assertEquals("[]", MapUtils.getRequiredUpdateList(server, files("a.json", "1", "b.json", "2", "c.data", "3")).toString());
	}

	@Test
	public void withNothingInstalledEveryPackageIsFetched() {
		HashMap<String, String> server = files("a.json", "1", "b.json", "2");
		// A null installed map and an empty one both lead to every server file being fetched.
		assertEquals("[a.json, b.json]", sorted(MapUtils.getRequiredUpdateList(server, null)).toString());
		assertEquals("[a.json, b.json]", sorted(MapUtils.getRequiredUpdateList(server, files())).toString());
	}
}
