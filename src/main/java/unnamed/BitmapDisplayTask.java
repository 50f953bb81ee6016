package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Displays a {@link android.graphics.Bitmap} in an {@link android.widget.ImageView} through an
 * {@link ImageDisplayer} and notifies the {@link ImageLoadListener}, unless the view has meanwhile
 * been bound to another image.
 */
final class BitmapDisplayTask implements Runnable {

    /** Bitmap for displaying */
    private final Bitmap bitmap;
    /** Image URI passed to the {@link ImageLoadListener listener} */
    private final String uri;
    /** {@link ImageLoadListener Listener} for image loading events */
    private final ImageLoadListener loadingListener;
    /** {@link ImageView} which should display image */
    private final ImageView imageView;
    private final ImageDisplayer displayer;
    /** Provides the key currently associated with an ImageView */
    private final ImageLoadTracker loadTracker;

    private boolean cancelled;
    /** Key compared with the one currently associated with the ImageView */
    private final String memoryCacheKey;

    /**
     * Class constructor
     *
     * @param bitmap Bitmap to display
     * @param imageLoadingInfo {@linkplain ImageLoadInfo Holder} for loading info. Contains {@link ImageView} which
     *                         should display image
     * @param loadTracker Storage of image loading info
     */
    public BitmapDisplayTask(Bitmap bitmap, ImageLoadInfo imageLoadingInfo, ImageLoadTracker loadTracker) {
        this.bitmap = bitmap;
        uri = imageLoadingInfo.uri;
        imageView = imageLoadingInfo.imageView;
        memoryCacheKey = imageLoadingInfo.memoryCacheKey;
        displayer = imageLoadingInfo.options.getDisplayer();
        loadingListener = imageLoadingInfo.loadingListener;
        this.loadTracker = loadTracker;
    }

    @Override
    public void run() {
        // If the view has been bound to another key since this task was created, the bitmap is not
        // shown and the listener is told the load was cancelled. This keeps an older image from
        // replacing a newer one.
        if (isReused()) {
            // The cancelled flag only decides whether these messages are logged. It never stops
            // the display.
            if (cancelled) {
                LogUtils.log("ImageView is reused for another image. Task is cancelled. [%s]", memoryCacheKey);
            }
            loadingListener.onLoadingCancelled(uri, imageView);
            return;
        }

        if (cancelled) {
            LogUtils.log("Display image in ImageView [%s]", memoryCacheKey);
        }

        // The displayer may return a different bitmap from the one passed in, and the listener
        // receives the returned one.
        Bitmap roundedBitmap = displayer.display(bitmap, imageView);
        loadingListener.onLoadingComplete(uri, imageView, roundedBitmap);

        // This is reached only when the key still matched, and it runs after the listener has been
        // notified.
        loadTracker.onDisplayed(imageView);
    }

    /** Checks whether the ImageView is now associated with another key */
    private boolean isReused() {
        String currentCacheKey = loadTracker.getCurrentUri(imageView);
        // memoryCacheKey must be non-null. A null current key counts as reused, so the display is
        // cancelled.
        return !memoryCacheKey.equals(currentCacheKey);
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
