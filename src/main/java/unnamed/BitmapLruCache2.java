/*
 * Caches bitmaps by string key and picks the least used one when an entry must be evicted. Sizes
 * and limits are left to BaseLruCache. This subclass keeps a side table, useCounts, that starts a
 * bitmap at 0 on put, adds 1 per hit through get, and forgets it on remove, clear or eviction.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.WeakHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Bitmap专用缓存类，核心为BaseLruCache<String, Bitmap>
 * <ul>
 * <b>该类具有如下特点：
 * <li>Bitmap通过弱引用的形式保存起来</li>
 * <li>需要腾出空间时，删除使用次数最少的Bitmap</li>
 * </ul>
 */
public class BitmapLruCache2 extends BaseLruCache<String, Bitmap> {
    /** 储存Bitmap对象与使用次数 */
    private final Map<Bitmap, Integer> useCounts = Collections.synchronizedMap(new WeakHashMap<Bitmap, Integer>());

    /**
     * 构造器，需要输入该Bitmap缓存的最大容量
     *
     * @param maxSize 允许的最大容量
     */
    public BitmapLruCache2(int maxSize) {
        super(maxSize);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Only a bitmap the base cache accepted gets a count; putting the same bitmap again resets
        // its count to 0.
        boolean put = super.put(key, value);
        if (put) {
            useCounts.put(value, 0);
        }
        return put;
    }

    @Override
    public Bitmap get(String key) {
        Bitmap key2 = super.get(key);
        if (key2 != null) {
            Integer count = useCounts.get(key2);
            if (count != null) {
                useCounts.put(key2, count + 1);
            }
        }
        return key2;
    }

    @Override
    public void remove(String key) {
        // super.get finds the bitmap to forget without adding a hit to its count.
        Bitmap remove = super.get(key);
        if (remove != null) {
            useCounts.remove(remove);
        }
        super.remove(key);
    }

    @Override
    public void clear() {
        useCounts.clear();
        super.clear();
    }

    @Override
    protected int getSize(Bitmap value) {
        // Bytes per row times rows: 400 row bytes and 300 rows give 120000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    protected Bitmap removeNext() {
        final Set<Map.Entry<Bitmap, Integer>> entrySet = useCounts.entrySet();
        // Iterating a synchronized map's entry set needs a lock on the map itself. With strict
        // less-than, the first of several equal minimums wins; an empty map returns null.
        synchronized (useCounts) {
            Bitmap leastUsedKey = null;
            Integer leastUsedCount = null;
            for (Map.Entry<Bitmap, Integer> entry : entrySet) {
                if (leastUsedKey == null) {
                    leastUsedKey = entry.getKey();
                    leastUsedCount = entry.getValue();
                } else {
                    Integer currentCount = entry.getValue();
                    if (currentCount < leastUsedCount) {
                        leastUsedKey = entry.getKey();
                        leastUsedCount = currentCount;
                    }
                }
            }
            useCounts.remove(leastUsedKey);
            return leastUsedKey;
        }
    }

    @Override
    protected Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }
}
