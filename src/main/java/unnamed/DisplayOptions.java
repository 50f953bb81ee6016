/*
 * Holds an immutable set of image display settings. It is created only through the nested Builder,
 * which starts from defaults and takes chained setters before build copies every field across. A
 * resource id of 0 means no image for that state, a null processor means none, and a delay counts
 * only when positive, as the has-methods check. The getters are package-private, so only code in
 * this package reads the settings.
 */
package unnamed;

import android.graphics.Bitmap;

import com.airport.universalimageloader.core.assist.ImageScaleType;

/**
 * 显示选项图片
 */
public final class DisplayOptions {

	private final int stubImageRes;// 如果动态加载图片等待要显示的图片
	private final int imageOnFailRes;// 加载失败时显示的图片
	private final int imageOnEmptyRes;// URL为空或不能解码的图像时显示的图片
	private final boolean cacheInMemory;// 如果应该缓存图像在内存中
	private final boolean cacheOnDisk;// 如果应该缓存到SDCard中
	private final boolean considerExif;// 决定是否考虑EXIF参数
	private final Bitmap.Config bitmapConfig;// 图像解码类型
	private final int delayBeforeLoading;// 延迟图像加载开始后的毫秒数
	private final ImageScaleType imageScaleType;// 图像缩放类型

	private final Object extraData;// 额外数据
	private final ImageProcessor preProcessor;// 加载前的图片处理器
	private final ImageProcessor postProcessor;// 加载后的图片处理器
	
	private final ImageDisplayer displayer;// 图片显示器

	/**
	 * Copies each builder field once, so later builder changes do not reach options already built;
	 * object fields such as the processors, displayer and extraData are shared references.
	 */
	private DisplayOptions(Builder builder) {
		super();
		stubImageRes = builder.stubImageRes;
		imageOnFailRes = builder.imageOnFailRes;
		imageOnEmptyRes = builder.imageOnEmptyRes;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		considerExif = builder.considerExif;
		imageScaleType = builder.imageScaleType;
		bitmapConfig = builder.bitmapConfig;
		delayBeforeLoading = builder.delayBeforeLoading;
		extraData = builder.extraData;
		preProcessor = builder.preProcessor;
		postProcessor = builder.postProcessor;
		displayer = builder.displayer;
	}

	/**
	 * 0 is the no-image value for all three resource ids, so passing 0 to a setter clears that
	 * state.
	 */
	boolean hasStubImageRes() {
		return stubImageRes != 0;
	}

	boolean hasImageOnFailRes() {
		return imageOnFailRes != 0;
	}

	boolean hasImageOnEmptyRes() {
		return imageOnEmptyRes != 0;
	}

	boolean hasPreProcessor() {
		return preProcessor != null;
	}

	boolean hasPostProcessor() {
		return postProcessor != null;
	}

	/**
	 * A negative delay is treated like 0, meaning no delay, since only values above zero count.
	 */
	boolean hasDelayBeforeLoading() {
		return delayBeforeLoading > 0;
	}

	int getStubImageRes() {
		return stubImageRes;
	}

	int getImageOnFailRes() {
		return imageOnFailRes;
	}

	int getImageOnEmptyRes() {
		return imageOnEmptyRes;
	}

	boolean isCacheInMemory() {
		return cacheInMemory;
	}

	boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	boolean isConsiderExif() {
		return considerExif;
	}

	ImageScaleType getImageScaleType() {
		return imageScaleType;
	}

	Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	int getDelayBeforeLoading() {
		return delayBeforeLoading;
	}

	Object getExtraData() {
		return extraData;
	}

	ImageProcessor getPreProcessor() {
		return preProcessor;
	}

	ImageProcessor getPostProcessor() {
		return postProcessor;
	}

	ImageDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * Same as a fresh Builder: no placeholder images, no memory or disk caching, EXIF ignored,
	 * power-of-two sampling, ARGB_8888 and the default displayer.
	 */
	public static DisplayOptions createDefault() {
		return new Builder().build();
	}

	public static class Builder {

		private int stubImageRes = 0;
		private int imageOnFailRes = 0;
		private int imageOnEmptyRes = 0;

		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;
		private boolean considerExif = false;
		private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;// /2/4/8缩放
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private int delayBeforeLoading = 0;

		private Object extraData = null;
		private ImageProcessor preProcessor = null;
		private ImageProcessor postProcessor = null;

		/**
		 * Each Builder asks CacheDefaults for its own displayer when it is created, even if
		 * setDisplayer later replaces it.
		 */
		private ImageDisplayer displayer = CacheDefaults.createDefaultDisplayer();

		public Builder setStubImageRes(int stubImageRes) {
			this.stubImageRes = stubImageRes;
			return this;
		}

		public Builder setImageOnFailRes(int imageOnFailRes) {
			this.imageOnFailRes = imageOnFailRes;
			return this;
		}

		public Builder setImageOnEmptyRes(int imageOnEmptyRes) {
			this.imageOnEmptyRes = imageOnEmptyRes;
			return this;
		}

		/**
		 * The three flag setters can only switch a flag on; within one builder, copyFrom of
		 * options with the flag off is the only way back to false.
		 */
		public Builder setCacheInMemory() {
			this.cacheInMemory = true;
			return this;
		}

		public Builder setCacheOnDisk() {
			this.cacheOnDisk = true;
			return this;
		}

		public Builder setConsiderExif() {
			this.considerExif = true;
			return this;
		}

		public Builder setImageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
			this.bitmapConfig = bitmapConfig;
			return this;
		}

		public Builder setDelayBeforeLoading(int delayInMillis) {
			this.delayBeforeLoading = delayInMillis;
			return this;
		}

		public Builder setExtraData(Object extra) {
			this.extraData = extra;
			return this;
		}

		public Builder setPreProcessor(ImageProcessor preProcessor) {
			this.preProcessor = preProcessor;
			return this;
		}

		public Builder setPostProcessor(ImageProcessor postProcessor) {
			this.postProcessor = postProcessor;
			return this;
		}

		public Builder setDisplayer(ImageDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		/**
		 * Overwrites every builder field from existing options, so setters called before it are
		 * lost. Setters called after it derive a variant, as in
		 * copyFrom(base).setStubImageRes(id).build().
		 */
		public Builder copyFrom(DisplayOptions options) {
			stubImageRes = options.stubImageRes;
			imageOnFailRes = options.imageOnFailRes;
			imageOnEmptyRes = options.imageOnEmptyRes;
			cacheInMemory = options.cacheInMemory;
			cacheOnDisk = options.cacheOnDisk;
			considerExif = options.considerExif;
			imageScaleType = options.imageScaleType;
			bitmapConfig = options.bitmapConfig;
			delayBeforeLoading = options.delayBeforeLoading;
			extraData = options.extraData;
			preProcessor = options.preProcessor;
			postProcessor = options.postProcessor;
			displayer = options.displayer;
			return this;
		}

		/**
		 * No setter checks its argument, so a null scale type, bitmap config or displayer passes
		 * straight into the built options.
		 */
		public DisplayOptions build() {
			return new DisplayOptions(this);
		}

	}

}
