/*
 * Sets the shared static ApkDownloader.idle flag to true, then dismisses the dialog whose button
 * was clicked.
 */
package unnamed;

import android.content.DialogInterface;

class ApkInstallCancelListener implements DialogInterface.OnClickListener {

    final ApkDownloader owner;

    ApkInstallCancelListener(ApkDownloader self) {
        owner = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkDownloader.idle = true;
        dialog.dismiss();
    }
}
