/*
 * Loads and transforms bitmaps for UI pieces: it decodes resources and asset files, builds
 * stretched buttons and mirrored arrow icons, and scales bitmaps to a target width or height.
 * Instance getters lazily load one asset each and cache it in a field; because a failed load
 * leaves the field null, the next call tries again. Static helpers catch exceptions and return
 * null, or the input bitmap, instead of throwing. The width-based scaleImage recycles its input
 * when it makes a new bitmap, so callers must stop using the old one after that call.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.networkbench.agent.impl.instrumentation.BitmapFactoryInstrumentation;
import com.zalnolia.tools.utils.Utils;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageRepository {

    /** 状态面板选中状态背景 */
    private Bitmap statusSelected_;

    /** 标签栏图标背景 */
    private Bitmap backgroundTab_;

    /** 标签栏指示箭头 */
    private Bitmap arrTab_;

    /** 选中箭头 */
    private Bitmap arrSelect_;

    public static Bitmap decodeBitmap(Resources resources, int id) {
        // 这里类似decodeStream，两者都用了共同的底层实现，为了防止oom，可以在解析的时候设置inPurgeable
        // 以便在内存空间不足的时候将图片内存清除
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        try {
            // inPurgeable is set through reflection, so a runtime without that public field just
            // skips the option instead of failing.
            Field field = option.getClass().getField("inPurgeable");
            field.set(option, true);
        } catch (Exception e) {
        }
        try {
            // A decode exception leaves bitmap null, which is what the caller receives.
            bitmap = BitmapFactoryInstrumentation.decodeResource(resources, id, option);
        } catch (Exception e) {
        }
        return bitmap;
    }

    Bitmap selectArrow(Context context) {
        // Loaded on first call and cached per instance; a null result is not cached.
        if (arrSelect_ == null) {
            arrSelect_ = getImageFromAssetFile(context, "select_arr.png");
        }
        return arrSelect_;
    }

    public Bitmap selectedMenuBackground(Context context) {
        if (statusSelected_ == null) {
            statusSelected_ = getImageFromAssetFile(context, "selectedmenubg.png");
        }
        return statusSelected_;
    }

    /**
     * 解析图片。
     * <p/>
     * <pre>
     * 解析assets下的文件。
     * <pre>
     *
     * @return 解析asserts目录下面的图片，失败的话，资源返回null。
     */
    public static Bitmap getImageFromAssetFile(Context context, String fileName) {
        Bitmap image = null;
        try {
            AssetManager am = context.getAssets();
            // Any failure to open or decode the asset is swallowed and yields null.
            InputStream is = am.open(fileName);
            image = BitmapFactoryInstrumentation.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }
        return image;
    }

    public static Bitmap makeButton(Bitmap source, int newWidth) {
        int endIndex = 0, tempIndex = 0;
        int width = source.getWidth();
        int height = source.getHeight();

        // Both buffers are row-major ARGB arrays with one int per pixel.
        int[] sourcePixels = new int[width * height];
        int[] targetPixels = new int[newWidth * height];
        source.getPixels(sourcePixels, 0, width, 0, 0, width, height);

        // Each target row is the source row, then a middle filled with its last pixel, then the
        // source row reversed; for width 4 and newWidth 10, empty is 6, giving 4 copied, 2 filled
        // and 4 mirrored pixels. The row fills exactly only when newWidth is at least twice width.
        int empty = newWidth - width;
        for (int i = 0; i < height; i++) {
            if (i > 0) {
                // The mirrored copy leaves tempIndex before the row start, so each later row
                // resets it to that row's first pixel.
                tempIndex = i * width;
            }
            // 将原行的数据拷贝到新的行
            for (int j = 0; j < width; j++, endIndex++, tempIndex++) {
                targetPixels[endIndex] = sourcePixels[tempIndex];
            }
            // After the forward copy, tempIndex is one past the row end; stepping back points it
            // at the row's last pixel.
            --tempIndex;
            // 用该行最后一个像素填充中间的像素点
            for (int j = width; j < empty; j++, endIndex++) {
                targetPixels[endIndex] = sourcePixels[tempIndex];
            }
            // 从该行最后一个像素开始反向拷贝到行尾
            for (int j = empty; j < newWidth; j++, endIndex++, --tempIndex) {
                targetPixels[endIndex] = sourcePixels[tempIndex];
            }
        }

        return Bitmap.createBitmap(targetPixels, newWidth, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 解析图片，获取不同方向的箭头图片。
     * <p/>
     * <pre>
     * 通过输入的图片，获取不同方向的箭头图片。
     * <pre>
     *
     * @return 解析传进来的图片，获取缩放后的各方向箭头图片。
     */
    public static Bitmap[] getArrowIcon(Bitmap source, int width, int height) {
        int size = 0;
        Bitmap[] dest = null;
        // If createArrowIcon fails it returns null, size stays 0 and this method also returns
        // null.
        Bitmap[] orig = createArrowIcon(source);
        if (orig != null) {
            size = orig.length;
        }

        if (size > 0) {
            dest = new Bitmap[size];
        }

        for (int i = 0; i < size; ++i) {
            dest[i] = Bitmap.createScaledBitmap(orig[i], width, height, true);
        }
        return dest;
    }

    /**
     * 创建箭头图标：左右两半及其水平镜像。
     */
    private static Bitmap[] createArrowIcon(Bitmap source) {
        Bitmap[] bitmaps = null;
        try {
            // The source is split into left and right halves; with an odd width the last column
            // belongs to neither half.
            int width = source.getWidth() / 2;
            int height = source.getHeight();
            int total = width * height;
            int[] pixels1 = new int[total];
            int[] pixels2 = new int[total];
            int[] pixels3 = new int[total];
            int[] pixels4 = new int[total];
            Bitmap one = Bitmap.createBitmap(source, 0, 0, width, height);
            Bitmap two = Bitmap.createBitmap(source, width, 0, width, height);
            one.getPixels(pixels1, 0, width, 0, 0, width, height);
            two.getPixels(pixels2, 0, width, 0, 0, width, height);
            int temp1 = 0, temp2 = 0;
            int position = width - 1;
            for (int i = 0; i < height; i++) {
                temp1 = i * width;
                for (int j = 0; j < width; j++) {
                    // Column j of each mirrored image takes column width-1-j of the same row; with
                    // a width of 3, column 0 gets column 2.
                    temp2 = temp1 + position - j;
                    pixels3[j + temp1] = pixels2[temp2];
                    pixels4[j + temp1] = pixels1[temp2];
                }
            }
            // four is the mirrored right half and three the mirrored left half, so the array holds
            // left, right, mirrored left, mirrored right.
            Bitmap four = Bitmap.createBitmap(pixels3, width, height,
                    Bitmap.Config.ARGB_8888);
            Bitmap three = Bitmap.createBitmap(pixels4, width, height,
                    Bitmap.Config.ARGB_8888);
            bitmaps = new Bitmap[4];
            bitmaps[0] = one;
            bitmaps[1] = two;
            bitmaps[2] = three;
            bitmaps[3] = four;
        } catch (Exception e) {
            Utils.printException(e);
        }
        return bitmaps;
    }

    public Bitmap tabBackground(Context context) {
        if (backgroundTab_ == null) {
            backgroundTab_ = getImageFromAssetFile(context, "tabbarbg.png");
        }
        return backgroundTab_;
    }

    Bitmap tabArrow(Context context) {
        if (arrTab_ == null) {
            arrTab_ = getImageFromAssetFile(context, "arrow.png");
        }
        return arrTab_;
    }

    // 按目标宽度缩放，原图会被回收
    public static final Bitmap scaleImage(Bitmap icon, int targetTopWidth, boolean resultOnHeight, boolean isReleaseIcon, boolean debug) {
        try {
            Bitmap resizeBitmap = null;
            Matrix matrix = null;
            float heightSF;
            int realWidth = icon.getWidth(), realHeight = icon.getHeight();

            // When the width already matches, the input is returned unchanged and not recycled.
            if (targetTopWidth != realWidth) {
                // The factor is target over real width, for example 100 / 200 = 0.5; height uses
                // the same factor only when resultOnHeight is true, otherwise it stays 1.
                float widthSF = targetTopWidth / (float) realWidth;

                if (resultOnHeight) {
                    heightSF = widthSF;
                } else {
                    heightSF = 1f;
                }

                matrix = new Matrix();
                matrix.postScale(widthSF, heightSF);
                resizeBitmap = Bitmap.createBitmap(icon, 0, 0, realWidth, realHeight, matrix, true);

                // The source is recycled only after the scaled copy exists.
                recycleBitmap(icon);
                icon = resizeBitmap;
            }
        } catch (Exception e) {
            Utils.printException(e);
        }
        return icon;
    }

    // 按目标高度缩放
    public static final Bitmap scaleImage(Bitmap icon, boolean resultOnTopWidth, int targetHeight, boolean isReleaseIcon, boolean debug) {
        Bitmap resizeBitmap = null;
        Matrix matrix = null;
        try {
            float widthSF = icon.getWidth(), heightSF = targetHeight;
            int realWidth = icon.getWidth(), realHeight = icon.getHeight();

            if (resultOnTopWidth) {
                // Integer arithmetic truncates before the float assignment; for 100x50 and
                // targetHeight 30 this gives 100 * 30 / 50 = 60.
                widthSF = realWidth * targetHeight / realHeight;
            }

            matrix = new Matrix();
            // 目标尺寸换算为缩放比例
            matrix.postScale(widthSF / realWidth, heightSF / realHeight);
            resizeBitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);
        } catch (Exception e) {
            Utils.printException(e);
        }

        return resizeBitmap;
    }

    // 回收图片
    public static final void recycleBitmap(Bitmap bitmap) {
        // Skipping null and already-recycled bitmaps lets this be called more than once on the
        // same bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
