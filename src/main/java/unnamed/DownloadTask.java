/*
 * Body of the download thread: it resets cancelled and the shared percentage, then loops until the
 * percentage reaches 100 or cancelled is set.
 */
package unnamed;

import com.zalnolia.tools.utils.Utils;

class DownloadTask implements Runnable {
    final ApkDownloader owner;

    DownloadTask(ApkDownloader self) {
        owner = self;
    }

    @Override
    public void run() {
        owner.cancelled = false;
        ApkDownloader.progressPercent = 0;

        // While the dialog is null it keeps posting message 0 for the handler to build one; once
        // the dialog exists, each pass runs a whole downloadFile attempt.
        while (ApkDownloader.progressPercent < 100 && !owner.cancelled) {  //循壞直到下载完毕为止
            //如果对话框为null
            if (owner.progressDialog == null) {   //如果progressDialog为null
                owner.handler.sendEmptyMessage(0);  //发送创建对话框的消息
            } else {
                Utils.printOutToConsole("begin download file.");
                owner.downloadFile();  //调用下载文件的方法
            }
        }

        //关闭进度对话框
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {  //如果进度对话框处于显示状态
            // Dismisses the dialog if the handler has not already done so.
            owner.progressDialog.dismiss();  //关闭进度对话框
        }
    }
}
