/*
 * Opens a file for read-write access at a given offset, creating the file and its parent
 * directories first if they are missing. Later writes continue sequentially from that offset.
 * write is synchronized and reports an IOException by returning -1 instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessWriter{
    RandomAccessFile file;
    long offset;
    public RandomAccessWriter() throws IOException{
        this("", 0);
    }
    
    public RandomAccessWriter(String filePath, long offset) throws IOException{
        File f = new File(filePath);
	    if (!f.exists()) {
			if (f.getParentFile() != null && !f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			try {
				if (!f.exists()) {
					f.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        // Mode "rw" also creates a missing file, so a failure of createNewFile above is only
        // printed. A path that cannot be opened throws from here.
        file = new RandomAccessFile(filePath, "rw");
        this.offset = offset;
        file.seek(offset);
    }
    
    synchronized public int write(byte[] buf, int off, int len){
        try {
			file.write(buf, off, len);
		} catch (IOException e) {
			e.printStackTrace();
			len = -1;
		}
        
        return len;
    }
}
