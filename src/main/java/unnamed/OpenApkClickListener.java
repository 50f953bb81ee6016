/*
 * Handles the install button of the completed-download prompt by passing the file named by
 * fileName to installApk, or showing a toast when that file is gone.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

class OpenApkClickListener implements DialogInterface.OnClickListener {

    final ApkDownloader owner;

    OpenApkClickListener(ApkDownloader self) {
        owner = self;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = Environment.getExternalStorageDirectory()
                    + File.separator + "ebank_bocom" + File.separator;

        // Looks up the file under the current fileName, which installApk sets back to the [0] form
        // after each install.
        File doneApk = new File(path, owner.fileName);
        if (doneApk.exists()) {
            owner.installApk(doneApk);
        } else {
            Toast.makeText(owner.view, "文件不存在, 可能已被删除!", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }

}
