/*
 * Extracts a zip file entry by entry into a destination path and returns the absolute paths of the
 * regular files it writes. Errors are not thrown. lastMessage holds OK after a full run, or the
 * exception message if a step throws, and in that case the list holds whatever was recorded before
 * the failure.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    private static ArrayList pending = new ArrayList();
    public static boolean succeeded = false;
    public static int count = 0;
    public static String lastMessage;

    public static ArrayList unzip(String filePath, String desPath) {
        ArrayList paths = new ArrayList();
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ZipEntry entry;
            ZipInputStream zip = new ZipInputStream(fis);
            byte[] buffer = new byte[256];
            String destRoot = new File(String.valueOf(desPath)).getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                // desPath is joined to each entry name by plain concatenation, so it needs a
                // trailing separator: "/data/out/" plus "a/b.txt" gives /data/out/a/b.txt.
                File outFile = new File(desPath + entry.getName());
                // skip entries that would be written outside the target folder
                if (!outFile.getCanonicalPath().startsWith(destRoot)) {
                    zip.closeEntry();
                    continue;
                }
                // Parent directories are created on demand because a file entry may come without
                // its own directory entry.
                File parentFile = new File(outFile.getParentFile().getPath());
                if (entry.isDirectory()) {
                    if (!outFile.exists()) {
                        outFile.mkdirs();
                    }
                    zip.closeEntry();
                } else {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    FileOutputStream fileout = new FileOutputStream(outFile);
                    // The path is recorded before any bytes are copied, so it stays in the list
                    // even if the copy fails.
                    paths.add(outFile.getAbsolutePath());
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        fileout.write(buffer, 0, read);
                    }
                    zip.closeEntry();
                    fileout.close();
                }
            }
            fis.close();
            zip.close();
            lastMessage = "OK";
        } catch (Exception e) {
            lastMessage = e.getMessage();
        }
        pending.clear();
        return paths;
    }
}
