/*
 * Sets up the Universal Image Loader singleton and displays images into ImageViews. initLoader
 * configures the global loader: a memory cache of one eighth of the maximum heap, three threads,
 * MD5 disk file names, and LIFO order, so the newest request loads first. Each instance builds
 * display options with disk caching, EXIF orientation, RGB_565 bitmaps and power-of-two
 * downsampling. The Context constructor also runs initLoader and shows the stub resource while
 * loading. The no-argument constructor does not, so initLoader must already have run before
 * display is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ImageLoaderHelper() {
		this.options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	public ImageLoaderHelper(Context context, int stubImageRes) {
		initLoader(context);
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(stubImageRes).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	public static class IntentExtras {
		public static final String ACTION_IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String EXTRA_IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
	}

	public static class LoggingConfig {
		public static final boolean DEBUG = false;
	}

	public void display(String uri, ImageView imageView) {
		imageLoader.displayImage(uri, imageView, this.options);
	}

	public static void initLoader(Context context) {
		// For example, a 256 MB heap limit gives a 32 MB memory cache.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
		MemoryCache memoryCache = null;

		// Devices at API level 9 or higher get LruMemoryCache; older ones get
		// LRULimitedMemoryCache with the same limit.
		if (Build.VERSION.SDK_INT >= 9) {
			memoryCache = new LruMemoryCache(maxMemory);
		} else {
			memoryCache = new LRULimitedMemoryCache(maxMemory);
		}

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3).memoryCache(memoryCache)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Configures the process-wide singleton, so every helper instance shares this setup.
		ImageLoader.getInstance().init(config);
	}
}
