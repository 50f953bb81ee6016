/*
 * Copies one image bundled in the app's assets into the given target file, 8 KB at a time, and
 * logs an error through the image loader's logger if opening, reading or writing fails.
 */
package unnamed;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AssetCopyTask implements Runnable {
    final SharedImageLoaderHelper owner;

    private final File mTarget;

    AssetCopyTask(SharedImageLoaderHelper helper, File targetFile) {
        owner = helper;
        mTarget = targetFile;
    }

    @Override
    public void run() {
        try {
            final InputStream in = owner.activity.getAssets().open("Universal Image Loader @#&=+-_.,!()~'%20.png");
            final FileOutputStream out = new FileOutputStream(mTarget);

            byte[] buffer = new byte[8 * 1024];
            int read;

            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.flush();
                out.close();
                in.close();
            }
        } catch (IOException e) {
            L.e("Can't copy test image onto SD card");
        }
    }
}
