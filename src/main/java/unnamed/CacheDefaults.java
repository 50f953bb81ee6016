/*
 * Factory methods that build the image-cache parts: key naming, a disk cache, a bitmap memory
 * cache, a resource store and a task runner. Each call returns a new instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class CacheDefaults {
    public static FileNameGenerator createKeyFactory() {
        return new CacheKeyFactoryImpl();
    }

    public static Cache createDiskCache(Context context, FileNameGenerator cacheKeyFactory, int diskCacheSize, int diskCacheFileCount) {
        DiskCacheImpl cache = null;
        // A positive size limit wins over a file-count limit. When both are zero or negative, an
        // unbounded cache is placed in the internal directory instead of the external one.
        if (diskCacheSize > 0) {
            File imgDir = CacheDirs.getExternalDir(context);
            cache = new SizeLimitedDiskCache(imgDir, cacheKeyFactory, diskCacheSize);
        } else if (diskCacheFileCount > 0) {
            File imgDir = CacheDirs.getExternalDir(context);
            cache = new FileCountLimitedCache(imgDir, cacheKeyFactory, diskCacheFileCount);
        } else {
            File imgDir = CacheDirs.getInternalDir(context);
            cache = new UnlimitedDiskCache(imgDir, cacheKeyFactory);
        }

        return cache;
    }

    public static Cache2<String, Bitmap> createMemoryCache(int size, boolean weak) {
        BitmapLruCache2 cache = new BitmapLruCache2(size);
        // When weak is true, the LRU cache is wrapped together with the lock from
        // ThreadUtils.getLock. Otherwise the bare LRU cache is returned.
        if (weak) {
            return new ThreadSafeMemoryCache<>(cache, ThreadUtils.getLock());
        } else
            return cache;
    }

    public static ResourceStore createResourceStore(Context context) {
        return new ResourceStoreImpl(context);
    }

    public static TaskRunner createTaskRunner() {
        return new TaskRunnerImpl();
    }
}
