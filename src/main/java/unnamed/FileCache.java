/*
 * Maps each URL to a file in one directory, with a FileNameGenerator choosing the name. When no
 * namer is given, CacheDefaults.defaultFileNamer() is used.
 */
package unnamed;

import java.io.File;

public abstract class FileCache implements Cache {

	protected File directory;
	private FileNameGenerator fileNamer;

	public FileCache(File directory) {
		this(directory, CacheDefaults.defaultFileNamer());
	}

	public FileCache(File directory, FileNameGenerator namer) {
		this.directory = directory;
		this.fileNamer = namer;
	}

	@Override
	public File getFile(String url) {
		String fileName = fileNamer.generate(url);
		return new File(directory, fileName);
	}

	@Override
	public void clear() {
        // listFiles returns null for a missing or unreadable directory, and then clear does
        // nothing. File.delete does not remove a non-empty subdirectory.
        File[] files = directory.listFiles();
        if (files != null){
            for (File f : files)
                f.delete();
        }
	}

}
