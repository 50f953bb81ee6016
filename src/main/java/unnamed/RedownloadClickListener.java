/*
 * Handles the restart choice of the unfinished-download prompt: it deletes the file under the
 * current fileName and starts a new download thread with restart and resuming cleared.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class RedownloadClickListener implements DialogInterface.OnClickListener {

    final ApkDownloader owner;

    RedownloadClickListener(ApkDownloader self) {
        owner = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除原先未下载完成的APK文件
        String path = Environment.getExternalStorageDirectory()
                    + File.separator + "ebank_bocom" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File doneApk = new File(dir, owner.fileName);
        doneApk.delete();
        // With resuming false and the old file deleted, the name search in downloadFile keeps the
        // same fileName and writes from byte zero.
        ApkDownloader.restart = false;
        owner.resuming = false;
        owner.startDownloadThread();
    }

}
