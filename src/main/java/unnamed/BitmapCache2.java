/*
 * Bitmap cache over BaseLruCache that keeps a side map from each cached bitmap to its byte size,
 * updated on put, remove and evictAll, so removeLargest can find the biggest bitmap; values are
 * held through weak references.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BitmapCache2 extends BaseLruCache<String, Bitmap> {

    /**
     * Keyed by the Bitmap object, not the cache key; synchronizedMap guards single calls, but
     * iteration must lock the map by hand.
     */
    private final Map<Bitmap, Integer> sizes = Collections
            .synchronizedMap(new HashMap<Bitmap, Integer>());

    public BitmapCache2(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean added = super.put(key, value);
        if (added) {
            sizes.put(value, sizeOf(value));
        }
        return added;
    }

    @Override
    public void remove(String key) {
        // Fetched before super.remove so the matching size entry can still be found.
        Bitmap value = super.get(key);
        if (value != null) {
            sizes.remove(value);
        }
        super.remove(key);
    }

    @Override
    public void evictAll() {
        sizes.clear();
        super.evictAll();
    }

    @Override
    protected int sizeOf(Bitmap value) {
        // Byte count of the pixel buffer: 400 row bytes times 50 rows gives 20000.
        int size = value.getRowBytes() * value.getHeight();
        return size;
    }

    @Override
    protected Bitmap removeLargest() {
        Bitmap largest = null;
        Integer largestSize = null;
        Set<Map.Entry<Bitmap, Integer>> sizeEntries = sizes.entrySet();
        // Iterating a synchronizedMap's entry set is not locked by the map, so the loop holds the
        // map's monitor.
        synchronized (sizes) {
            for (Map.Entry<Bitmap, Integer> entry : sizeEntries) {
                if (largest == null) {
                    largest = entry.getKey();
                    largestSize = entry.getValue();
                } else {
                    Integer size = entry.getValue();
                    if (size > largestSize) {
                        largest = entry.getKey();
                        largestSize = size;
                    }
                }
            }
        }
        // With an empty map, largest stays null and null is returned.
        sizes.remove(largest);
        return largest;
    }

    @Override
    protected Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }
}
