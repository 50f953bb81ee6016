package unnamed;

import android.content.DialogInterface;

class DismissClickListener4 implements DialogInterface.OnClickListener {

    final ApkDownloader owner;

    DismissClickListener4(ApkDownloader self) {
        owner = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkDownloader.idle = true;
        dialog.dismiss();
    }
}
