/*
 * Builds a MapLocation whose MapVersion is parsed from a JSON response, writes it with Java
 * serialization into a byte array and reads it back. The copy must still carry the version string
 * and the manifest as download items, so MapLocation and the objects it holds must be
 * serializable, or writeObject throws.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {

	@Test
	public void aLocationWithItsMapVersionSurvivesSerialization() throws Exception {
		MapLocation location = new MapLocation();
		location.setAirport("PEK");
		location.setMapVersion(new MapVersion("{\"result\":{\"rsObject\":{\"name\":\"PEK\",\"mapVersion\":\"3\","
				+ "\"code\":\"PEK\",\"manifest\":{\"a.json\":\"h1\"}},\"sspoi\":[{\"id\":\"1\",\"code\":\"c\"}]}}"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(location);
		out.close();
		MapLocation copy = (MapLocation) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("3", copy.getMapVersion().getMapVersion());
		assertEquals("a.json", copy.getMapVersion().getDownloadItems().get(0).getDownloadAdress());
	}
}
