/*
 * Handles the progress dialog being cancelled by marking the owning ApkDownloader cancelled, so
 * its read loop stops at the next buffer and posts the cancelled message.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 创建该实例的DownLoadHandler
     */
    final DownloadHandler owner;

    /**
     * 构造器
     * @param self 指定创建该实例的DownLoadHandler
     */
    DownloadCancelListener(DownloadHandler self) {
        owner = self;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // The downloader is reached through the handler's owner, since DownloadHandler creates
        // this listener.
        owner.owner.cancelled = true;
        owner.owner.progressDialog.dismiss();
        ApkDownloader.idle = true;
    }
}
