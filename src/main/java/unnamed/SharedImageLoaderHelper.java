/*
 * Wraps the Universal Image Loader: one lazily created helper, the library's global ImageLoader,
 * and one shared set of display options. Callers first run initDisplayOptions or
 * initDisplayOptionsUnbounded. Each configures the global loader, starts a background copy of an
 * asset image onto external storage when the file is missing, and builds displayOptions.
 * displayImage and displayImageWithListener then use those options. The two init methods differ
 * only in how a loaded bitmap is drawn.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class SharedImageLoaderHelper {

    public static class DebugFlags {
        public static final boolean DEBUG_ENABLED = false;
    }

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * helper.
     */
    public static volatile SharedImageLoaderHelper instance = null;//实例
    Activity activity;

    /**
     * ImageLoader.getInstance() is the library's process-wide singleton, so every helper drives
     * the same loader.
     */
    private ImageLoader imageLoader;
    /**
     * Both init methods overwrite this one field, so whichever ran last sets the options for all
     * later displays.
     */
    DisplayImageOptions displayOptions;

    /**
     * This name is used both for the asset and for the copied file.
     */
    private static final String ASSET_IMAGE_NAME = "Universal Image Loader @#&=+-_.,!()~'%20.png";

    public SharedImageLoaderHelper() {
        imageLoader = ImageLoader.getInstance();
    }


    public static SharedImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (SharedImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new SharedImageLoaderHelper();
                }
            }
        }
        return instance;
    }


    /** 初始化显示选项 **/
    public void initDisplayOptions(Context context, int resid) {
        // A Context that is not an Activity throws ClassCastException here.
        activity = (Activity) context;
        initImageLoader(activity.getApplicationContext());

        //将asset中的图片复制到SD卡
        File targetFile = new File("/mnt/sdcard", ASSET_IMAGE_NAME);
        // The copy runs on its own thread, so this method returns before it finishes. An existing
        // file is never replaced.
        if (!targetFile.exists()) {
            copyAssetToFile(targetFile);
        }

        // The same resid is shown while loading and on failure. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888. Images fade in over 300 ms.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(resid)        //设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(resid) //设置图片在下载期间显示的图片
            .cacheInMemory(true)                //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)              //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)  //设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的解码类型
            .displayer(new FadeInBitmapDisplayer(300))
            .build();                    //创建配置过的DisplayImageOption对象
    }

    /** 初始化显示选项 **/
    public void initDisplayOptionsUnbounded(Context context, int resid) {
        activity = (Activity) context;
        initImageLoader(activity.getApplicationContext());

        //将asset中的图片复制到SD卡
        File targetFile = new File("/mnt/sdcard", ASSET_IMAGE_NAME);
        if (!targetFile.exists()) {
            copyAssetToFile(targetFile);
        }

        // A radius of Integer.MAX_VALUE is larger than any side, so the bitmap is rounded into an
        // oval, or a circle when it is square.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(resid)        //设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(resid) //设置图片在下载期间显示的图片
            .cacheInMemory(true)                //设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)              //设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)  //设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的解码类型
            .displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE))
            .build();                    //创建配置过的DisplayImageOption对象
    }

    public void loadImage(String uri) {
        // This loads into the caches with no target view or listener, and displayOptions is not
        // passed.
        imageLoader.loadImage(uri, (ImageLoadingListener) null);
    }

    /** 显示图片 **/
    public void displayImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, displayOptions, null);
    }

    /** 显示图片,图片加载监听器  **/
    public void displayImageWithListener(String uri, ImageView imageView, ImageLoadingListener listener) {
        imageLoader.displayImage(uri, imageView, displayOptions, listener);
    }

    /**
     * 初始化图片加载器，只需要初始化一次，无需重复
     */
    public static void initImageLoader(Context context) {
        // Three loader threads take queued tasks newest first (LIFO). Only one size per URI is
        // kept in memory, and disk files are named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPoolSize(3) //线程池大小
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())  //将保存的时候的URI名称用MD5 加密
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .writeDebugLogs()
            .build();

        ImageLoader.getInstance().init(config);
    }


    /**
     * 将asset文件复制至指定路径
     * @param targetFile 将asset文件复制至的目的地
     */
    private void copyAssetToFile(File targetFile) {
        // Each call starts a new thread, and the task gets this helper and the target file.
        new Thread(new AssetCopyTask(this, targetFile)).start();
    }


    /**
     * 存放Intent常用字段定义的工具类
     */
    public static class ImageIntentKeys {

        /**
         * 图片列表的Intent字段
         */
        public static final String ACTION_IMAGES = "com.jaldevel.imagecache.universalimageloader.IMAGES";
        /**
         * 图片位置的Intent字段
         */
        public static final String ACTION_IMAGE_POSITION = "com.jaldevel.imagecache.universalimageloader.IMAGE_POSITION";
    }

}
