/*
 * LRU bitmap cache that tracks recency in an access-ordered LinkedHashMap alongside the base
 * cache. get touches the map entry, and put adds an entry only when the base accepts the value.
 * evictEldest hands back the least recently used bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An implementation of {@link BaseLruCache} which holds objects of Bitmap and
 * supports least recently used items caching.
 */
public class BitmapLruCache extends BaseLruCache<String, Bitmap>
{

	private static final float LOAD_FACTOR = 1.1f;
	private static final int INITIAL_CAPACITY = 10;
	
	/**
	 * accessOrder true moves each accessed key to the tail, so iteration starts at the least
	 * recently used entry.
	 */
	private final Map<String, Bitmap> linkedEntries = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(INITIAL_CAPACITY, LOAD_FACTOR, true));

	public BitmapLruCache(int maxSize)
	{
		super(maxSize);
	}

	@Override
	public boolean put(String key, Bitmap value)
	{
		boolean result = super.put(key, value);
		// A value the base cache rejects is not tracked, so it can never be chosen for eviction.
		if (!result) return false;
		else
			linkedEntries.put(key, value);
		return true;
	}

	@Override
	public Bitmap get(String key)
	{
		// touch the entry so the access order is updated
		linkedEntries.get(key);
		// The map lookup above runs before the base lookup, so even a key the base no longer
		// returns is marked recent.
		return super.get(key);
	}

	@Override
	public void remove(String key)
	{
		linkedEntries.remove(key);
		super.remove(key);
	}

	@Override
	public void clear()
	{
		linkedEntries.clear();
		super.clear();
	}

	@Override
	protected int sizeOf(Bitmap value)
	{
		// Counts the bitmap's pixel memory. For example, 100 rows of 400 bytes cost 40000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	protected Bitmap evictEldest()
	{
		// A synchronized map still needs a manual lock while it is iterated, so no other thread
		// changes it between hasNext and remove.
		synchronized (linkedEntries)
		{
			Iterator<Map.Entry<String, Bitmap>> iter = linkedEntries.entrySet().iterator();
			Bitmap value = null;
			if (iter.hasNext())
			{
				Map.Entry<String, Bitmap> entry = iter.next();
				value = entry.getValue();
				iter.remove();
			}
			// Returns null when nothing is tracked; otherwise the first entry is removed from the
			// map and its bitmap returned.
			return value;
		}
	}

	@Override
	protected Reference<Bitmap> createReference(Bitmap value)
	{
		// The linkedEntries map still holds its own strong reference to each tracked bitmap.
		return new WeakReference<Bitmap>(value);
	}

}
