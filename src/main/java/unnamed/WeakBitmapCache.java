/*
 * Caches bitmaps by string key and holds each one weakly, so the garbage collector may reclaim it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakBitmapCache extends ValueReferenceCache<String, Bitmap> {

	@Override
	protected Reference<Bitmap> createValueReference(Bitmap value) {
		return new WeakReference<Bitmap>(value);
	}
	
}
