/*
 * Extracts each entry of a zip file into a target directory, refusing any entry whose canonical
 * path would fall outside it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /**解压缩文件*/
    private static void extractEntries(ZipInputStream zin, File dir) throws Exception {
        String name;
        ZipEntry entry = zin.getNextEntry();
        while (entry != null) {
            name = entry.getName();
            File file = new File(dir.getAbsolutePath() + "/" + name);
            // 防止条目名称指向目标目录之外
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                throw new Exception("Zip entry is outside of the target dir: " + name);
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                // The recursive call reads every remaining entry from the same stream, so after it
                // returns, the outer loop's next getNextEntry gets null and the loop ends.
                extractEntries(zin, dir);
            } else {//创建文件并写入数据
                // createNewFile makes no parent folders, so a file's folder must already exist,
                // e.g. from an earlier directory entry.
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[2048];
                // read returns -1 at the end of the current entry, not of the archive.
                int len = zin.read(buf);
                while (len != -1) {
                    fos.write(buf, 0, len);
                    len = zin.read(buf);
                }
                fos.close();
            }
            entry = zin.getNextEntry();
        }
    }

    /**
     * 解压Zip 文件
     * @param output 需要把压缩文件解压到的目录
     * @param input  需要解压的zip文件路径
     */
    public static void unzip(String output, String input) {
        // Any failure is printed and swallowed, so callers cannot tell whether extraction worked.
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(input));
            File dir = new File(output);
            dir.mkdirs();
            extractEntries(in, dir);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
