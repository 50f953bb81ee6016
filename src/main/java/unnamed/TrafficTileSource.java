/*
 * Builds traffic tile URLs on the configured traffic host; the zoom parameter is sent as 17 minus
 * z, so z = 12 becomes zoom=5.
 */
package unnamed;

import com.amap.mapapi.map.MapView;

public class TrafficTileSource extends TileSource {
	
	@SuppressWarnings("unused")
	final MapView mapView;

	public TrafficTileSource(MapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public String buildTileUrl(int x, int y, int z) {
		String url = ServerConfig.getInstance().getTrafficHost() + "/trafficengine/mapabc/traffictile?v=w2.61" +
				"&zoom=" + (17-z) + "&x=" + x + "&y=" + y;
		return url;
	}
}
