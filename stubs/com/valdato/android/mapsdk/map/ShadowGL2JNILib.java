// Stand-in for the native map engine libmapsdk (no registry serves it), as a Robolectric shadow of GL2JNILib.
// The engine is a renderer: this stand-in draws nothing and skips loading the library. It does the data steps the
// project's code needs: xdesdecode copies the file, serializeMapDataFolder packs the folder into the map.dat bytes
// (a zip of the folder's files), routeFind returns a one-step route between the two nodes, naviResultGoToLineStep
// returns the step, setResultPOIs keeps the POIs the map marks as results (getResultPOIs). Every other native
// method keeps Robolectric's default (does nothing, returns 0/null).
package com.valdato.android.mapsdk.map;

import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.PathLineRoute;
import com.valdato.android.mapsdk.map.model.PathLineRouteItem;
import com.valdato.android.mapsdk.map.model.RouteNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {

	/** Walking speed used for the route time, metres per minute. */
	private static final double WALK_SPEED = 80;

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static int xdesdecode(String path, String decodePath) {
		try {
			Files.copy(new File(path).toPath(), new File(decodePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Implementation
	protected static byte[] serializeMapDataFolder(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			File[] files = new File(path).listFiles();
			if (files != null) {
				Arrays.sort(files);
				for (File f : files) {
					if (f.isFile()) {
						zip.putNextEntry(new ZipEntry(f.getName()));
						zip.write(Files.readAllBytes(f.toPath()));
						zip.closeEntry();
					}
				}
			}
		}
		return out.toByteArray();
	}

	@Implementation
	protected PathLineRoute routeFind(String beginStr, RouteNode begin, RouteNode end, String startid, String endid) {
		PathLineRouteItem item = new PathLineRouteItem();
		item.step = 0;
		item.fromName = begin.name;
		item.toName = end.name;
		item.fromTerminal = begin.terminalName;
		item.toTerminal = end.terminalName;
		item.fromFloor = begin.floorName;
		item.toFloor = end.floorName;
		// Straight-line distance on the local plane, in metres.
		double dy = (end.latitude - begin.latitude) * 111320;
		double dx = (end.longitude - begin.longitude) * 111320 * Math.cos(Math.toRadians(begin.latitude));
		item.length = Math.sqrt(dx * dx + dy * dy);
		item.costTime = item.length / WALK_SPEED;
		PathLineRoute route = new PathLineRoute();
		route.items = new PathLineRouteItem[] { item };
		route.length = item.length;
		route.costTime = item.costTime;
		return route;
	}

	private ArrayList<POI> resultPOIs = new ArrayList<POI>();

	@Implementation
	protected void setResultPOIs(ArrayList<POI> pois, boolean first) {
		resultPOIs = pois;
	}

	/** The POIs the map marks as results. */
	public ArrayList<POI> getResultPOIs() {
		return resultPOIs;
	}

	@Implementation
	protected int naviResultGoToLineStep(int step, String indoorName, String code) {
		return step;
	}
}
