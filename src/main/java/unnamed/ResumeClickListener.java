/*
 * Handles the continue choice of the unfinished-download prompt by starting a new thread with
 * resuming set, so downloadFile appends to the existing file under fileName.
 */
package unnamed;

import android.content.DialogInterface;

class ResumeClickListener implements DialogInterface.OnClickListener {

    final ApkDownloader owner;

    ResumeClickListener(ApkDownloader self) {
        owner = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkDownloader.restart = false;
        owner.resuming = true;
        owner.startDownloadThread();
    }

}
