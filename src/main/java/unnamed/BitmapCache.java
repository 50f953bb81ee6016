/*
 * Fixed-size slot cache of tile bitmaps keyed by string. indexOf finds a live entry by key and
 * refreshes its use time, optionally expiring entries older than maxAge. put fills a never-used or
 * invalid slot, or else invalidates a batch of least-recently-used slots and reuses the oldest. It
 * then decodes bytes or a stream, or draws overlay items into a new 256x256 bitmap. entries holds
 * capacity slots; sortedEntries is scratch space for the eviction scan, sized by size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;

import java.io.InputStream;
import java.util.List;

class BitmapCache
{
	/**
	 * Number of slots in entries; when it is not positive, both arrays stay null.
	 */
	protected final int capacity;
	/**
	 * How many least-recently-used entries one eviction pass invalidates.
	 */
	protected final int size;
	protected final CacheEntry[] entries;
	protected final CacheEntry[] sortedEntries;

	private boolean lruEnabled = false;
	private long maxAgeNanos = 0;

	Paint paint = null;
	Path path = null;

	public BitmapCache(int capacity, int size, boolean lru, long maxAge)
	{
		this.capacity = capacity;
		this.size = size;

		lruEnabled = lru;
		// milliseconds to nanoseconds
		maxAgeNanos = 1000000L * maxAge;

		if (this.capacity > 0)
		{
			entries = new CacheEntry[this.capacity];
			sortedEntries = new CacheEntry[this.size];
		}
		else
		{
			entries = null;
			sortedEntries = null;
		}
	}

	/**
	 * Only the first entry with a matching key is checked. An invalid match, or an expired match
	 * when lruEnabled is set, gives -1, and expiry marks the entry invalid. A live match gets
	 * lastUsed set to now. An empty key always gives -1.
	 */
	protected int indexOf(String key)
	{
		int result = -1;

		if (key.equals("")) return result;

		int N = capacity;
		for (int i = 0; i < N; i++)
		{
			if (entries[i] == null) continue;
			if (entries[i].key.equals(key))
			{
				if (entries[i].valid == false)
				{
					result = -1;
				}
				else if (lruEnabled
					&& (now() - entries[i].createdTime) > maxAgeNanos)
				{
					entries[i].valid = false;
					result = -1;
				}
				else
				{
					entries[i].lastUsed = now();
					result = i;
				}
				break;
			}
		}
		return result;
	}

	protected Bitmap getBitmap(int index)
	{
		// Returns the slot's bitmap without checking valid, so callers pass an index from indexOf
		// or put.
		if (index < 0 || index >= capacity || entries[index] == null)
		{
			return null;
		}
		else
		{
			return entries[index].bitmap;
		}
	}

	protected synchronized int put(byte[] data, InputStream stream, boolean isFromBytes, List<OverlayItem> overlayItems, String key)
	{
		int result = -1;

		// With nothing to decode or draw, no slot is claimed.
		if (data == null && stream == null && overlayItems == null) return result;

		int index = findFreeSlot();
		if (index < 0)
		{
			// findFreeSlot only returns -1 when every slot holds an entry and all of them are
			// valid.
			index = findLeastUsed();
		}
		if (index < 0)
		{
			return result;
		}

		if (entries == null)
		{
			return result;
		}

		// The old bitmap is recycled before the slot is reused, so the memory of the evicted tile
		// is freed.
		if (entries[index] != null
			&& entries[index].bitmap != null
			&& !entries[index].bitmap.isRecycled())
		{
			entries[index].bitmap.recycle();
			entries[index].bitmap = null;
		}
		if (entries[index].overlays != null)
		{
			entries[index].overlays.clear();
			entries[index].overlays = null;
		}

		if (isFromBytes && data != null)
		{
			try
			{
				entries[index].bitmap = BitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
			}
			catch (OutOfMemoryError e)
			{
			}
		}
		else if (stream != null)
		{
			try
			{
				entries[index].bitmap = BitmapFactoryInstrumentation.decodeStream(stream);
			}
			catch (OutOfMemoryError e)
			{
			}
		}
		if (overlayItems != null)
		{
			// Overlay items are drawn onto a fresh 256x256 ARGB_4444 bitmap.
			entries[index].bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);
			drawOverlay(entries[index].bitmap, overlayItems);
		}

		if (entries == null)
		{
			return result;
		}
		if (entries[index].bitmap == null && entries[index].overlays == null)
		{
			return result;
		}

		if (entries[index] != null)
		{
			entries[index].valid = true;
			entries[index].key = key;
			entries[index].lastUsed = now();
			if (lruEnabled)
			{
				// createdTime is only set when expiry is enabled, because indexOf only reads it
				// then.
				entries[index].createdTime = now();
			}
		}

		result = index;

		return result;
	}

	private long now()
	{
		return System.nanoTime();
	}

	/**
	 * Insertion-sorts all entries by lastUsed, ascending, keeping the smallest size of them. All
	 * kept entries are invalidated and the index of the oldest is returned. Example with capacity
	 * 4, size 2 and lastUsed 5,3,9,1: the sorted pair becomes [3,5], then 9 drops out, then 1
	 * pushes it to [1,3]. The entries used at 1 and 3 are invalidated and slot 3 is returned.
	 */
	protected int findLeastUsed()
	{
		int result = -1;
		for (int i = 0; i < size; i++)
		{
			sortedEntries[i] = null;
		}

		int N = capacity;
		for (int index = 0; index < N; index++)
		{
			CacheEntry x = null;
			x = entries[index];

			// A larger entry is swapped out and carried on down the list; once it passes the last
			// position it is dropped.
			for (int i = 0; i < size; i++)
			{
				if (sortedEntries[i] == null)
				{
					sortedEntries[i] = x;
					break;
				}

				CacheEntry y = null;
				if (sortedEntries[i].lastUsed > x.lastUsed)
				{
					y = sortedEntries[i];
					sortedEntries[i] = x;
					x = y;
				}
			}
		}

		for (int i = 0; i < size; i++)
		{
			if (sortedEntries[i] == null) continue;

			sortedEntries[i].valid = false;
			if (result < 0)
			{
				result = sortedEntries[i].index;
			}
		}

		return result;
	}

	/**
	 * The first null slot gets a new entry and is returned at once. Otherwise the first invalid
	 * slot is returned, or -1 if every slot is valid.
	 */
	protected int findFreeSlot()
	{
		int result = -1;
		int N = capacity;
		for (int index = 0; index < N; index++)
		{
			if (entries[index] == null)
			{
				entries[index] = new CacheEntry();
				entries[index].index = index;
				result = index;
				return result;
			}
			if (!entries[index].valid && result < 0)
			{
				result = index;
			}
		}

		return result;
	}

	/**
	 * Recycles every bitmap but leaves keys and valid flags as they are.
	 */
	protected void clearBitmaps()
	{
		int N = capacity;
		for (int i = 0; i < N; i++)
		{
			if (entries[i] == null) continue;

			if (entries[i].bitmap != null && !entries[i].bitmap.isRecycled())
			{
				entries[i].bitmap.recycle();
			}
			entries[i].bitmap = null;
		}
	}

	private void drawOverlay(Bitmap bitmap, List<OverlayItem> items)
	{
		// A null config is enough here because setBitmap wraps the existing bitmap and create is
		// never called.
		OverlayDrawer drawer = new OverlayDrawer(this, items);
		BitmapCanvas c = new BitmapCanvas(null);
		c.setBitmap(bitmap);
		c.draw(drawer);
	}

	class CacheEntry
	{
		Bitmap bitmap = null;
		String key = "";
		boolean valid = false;
		long lastUsed = 0;
		int index = -1;
		List<OverlayItem> overlays = null;
		long createdTime = 0;
	}
}
