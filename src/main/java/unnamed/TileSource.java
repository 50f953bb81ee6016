/*
 * Base for sources that turn tile x, y and zoom into a URL string.
 */
package unnamed;

public abstract class TileSource{
	public abstract String buildTileUrl(int x, int y, int z);
	
}
