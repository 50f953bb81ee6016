/*
 * Fills a 256 by 256 buffer at two bytes per pixel for the tile named by key. If eng.b(key) is
 * true, the engine copies its stored tile into the buffer. Otherwise NativeMap renders the tile
 * and the result is handed to the engine. On any exception the method returns false and loaded
 * stays false.
 */
package unnamed;

import android.graphics.Point;

import com.mapabc.minimap.map.vmap.NativeMap;
import com.mapabc.minimap.map.vmap.NativeMapEngine;

import java.nio.ByteBuffer;

public class TileLoadTask {
	public String key;
	boolean loaded = false;
	public boolean loadTile(NativeMapEngine eng)
	{
		try {
			ByteBuffer buf = ByteBuffer.allocate(256*256*2);
			if(eng.b(key))
			{
				eng.a(key, buf.array());
				loaded = true;
				return true;
			}
			else
			{
				NativeMap nm = new NativeMap();
				nm.a(buf.array(), 256, 256);
				
				Point p = TileCoder.getTileCoord(key);
				int level = key.length();
				
				// The level is the key length, and the tile's center pixel is shifted up to the
				// level-20 scale: at level 10, x 3 gives (3*256+128)<<10 = 917504.
				nm.a(p.x*256+128<<(20-level), p.y*256+128<<(20-level), level, 0);
				nm.a(eng, 1);
				
				eng.a(key, buf.array(), 256, 256);
				loaded = true;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
