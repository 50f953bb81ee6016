/*
 * Writes and reads byte arrays in the app's private internal storage through the Activity's
 * openFileOutput and openFileInput. Both methods hand every exception to LPUtils.printException
 * instead of throwing, and share closeQuietly to close their stream in the finally block.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件管理
 */
final public class FileManager {
    // 证书文件名前缀
    final public static String PREFIX_CER = "cer_";

    final public static void updateFile(Activity activity, String fullPathName, byte[] content) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing content; the name must be a bare file name, since
            // Android rejects path separators here, and such a failure goes to
            // LPUtils.printException with nothing written.
            fos = activity.openFileOutput(fullPathName, Context.MODE_PRIVATE);
            fos.write(new byte[0]);
            fos.write(content); // 更新文件
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            LPUtils.printException(e);
        } catch (IOException e) {
            LPUtils.printException(e);
        } catch (Exception e) {
            LPUtils.printException(e);
        } finally {
            closeQuietly(fos);
        }
    }

    final public static byte[] readFile(Activity activity, String fullPathName) {
        byte[] content = null;

        FileInputStream fis = null;
        try {
            fis = activity.openFileInput(fullPathName);
            // The buffer is sized from available() and filled by a single read; a missing file or
            // a failed read gives null, so callers must check.
            int len = fis.available();
            content = new byte[len];
            fis.read(content);
            fis.close();
        } catch (FileNotFoundException e) {
            LPUtils.printException(e);
        } catch (IOException e) {
            content = null;
            LPUtils.printException(e);
        } catch (Exception e) {
            content = null;
            LPUtils.printException(e);
        } finally {
            closeQuietly(fis);
        }

        return content;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            LPUtils.printException(e);
        }
    }
}
