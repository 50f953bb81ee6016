/*
 * Builds the request URL for one map tile on the configured tile host, passing z, x and y plus
 * fixed language, size, scale and style parameters.
 */
package unnamed;

import com.amap.mapapi.map.MapView;

public class DefaultTileSource extends TileSource {
	
	@SuppressWarnings("unused")
	final MapView mapView;

	public DefaultTileSource(MapView mapView) {
		super();
		this.mapView = mapView;
	}

	@Override
	public String buildTileUrl(int x, int y, int z) {
		String url =ServerConfig.getInstance().getTileHost() + "/appmaptile?z=" + z + "&x=" + x + "&y=" + y
				+ "&lang=zh_cn&size=1&scale=1&style=6";
		return url;
	}
}
