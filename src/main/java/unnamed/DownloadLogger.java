package unnamed;

import android.util.Log;

/** Debug log of the download threads (DownloadThread): one line per message. */
class DownloadLogger {

	static void log(String msg) {
		Log.d("Logger2", msg);
	}
}
