/*
 * Builds a tile URL from ServerConfig's base URL plus an /appmaptile query: level 5, x 3, y 7
 * gives z=5&x=3&y=7, followed by the fixed lang, size, scale and style values.
 */
package unnamed;

class TileUrlProvider extends TileSource {

	final MapContext.TileUrlSource source;

	TileUrlProvider(MapContext.TileUrlSource source) {
		this.source = source;
	}

	@Override
	public String buildTileUrl(int x, int y, int level) {
		return ServerConfig.getInstance().getBaseUrl()
				+ "/appmaptile?z=" + level + "&x=" + x + "&y=" + y
				+ "&lang=zh_cn&size=1&scale=1&style=7";
	}
}
