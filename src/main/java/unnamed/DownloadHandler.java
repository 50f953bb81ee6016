/*
 * Runs on the main looper and turns the numeric messages posted by ApkDownloader and DownloadTask
 * into dialog, progress-bar and toast updates, resetting the owner's fields when a download ends.
 * The case codes 0, 1, 2, 4, 5 and 6 match the private constants in ApkDownloader. Message 0
 * builds the progress dialog. Message 1 shows and lays out the dialog the first time and then
 * updates the bar. The end messages dismiss the dialog and set cancelled so the download thread's
 * loops stop.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.ceair.R;

import java.io.File;

/**
 * 文件下载的Handler对象
 */
class DownloadHandler extends Handler {

    /**
     * 创建该实例的对象
     */
    final ApkDownloader owner;

    /**
     * 构造器
     * @param self 创建该对象的对象
     * @param loop Loop类型
     */
    DownloadHandler(ApkDownloader self, Looper loop) {
        super(loop);
        owner = self;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0: { //创建下载对话框
                    owner.progressDialog = new ProgressDialog(owner.view); //创建ProgressDialog对象
                    // Cancelling the dialog sets cancelled, which stops the read loop and makes
                    // downloadFile post the cancelled message.
                    owner.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
                    break;
                }
                case 1: //更新下载进度
                    //对话框尚未显示时显示并初始化
                    if (owner.progressDialog != null && !owner.progressDialog.isShowing()) {
                        owner.progressDialog.show(); //显示对话框
                        owner.progressDialog.setContentView(R.layout.download_dialog_layout);

                        owner.progressBar = null;
                        owner.progressText = null;

                        owner.progressBar = (ProgressBar) owner.progressDialog.findViewById(R.id.progressbar1);
                        owner.progressText = (TextView) owner.progressDialog.findViewById(R.id.progress_title2);

                        /** 取得当前显示屏的宽度 **/
                        // 创建一个DisplayMetrics对象
                        DisplayMetrics dm = new DisplayMetrics();
                        //取得窗口属性
                        owner.view.getWindowManager().getDefaultDisplay().getMetrics(dm);

                        //取得对话框窗口的属性
                        WindowManager.LayoutParams PopViewWAttr = owner.progressDialog.getWindow().getAttributes();
                        //设置对话框宽度为屏幕宽度减20
                        PopViewWAttr.width = dm.widthPixels - 20;
                        //设置属性，刷新页面显示
                        owner.progressDialog.getWindow().setAttributes(PopViewWAttr);
                    }
                    // Reads the static percentage when the message is handled, so several queued
                    // updates all show the latest value.
                    owner.updateProgress(ApkDownloader.progressPercent);
                    break;
                case 2: //下载完成
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        ApkDownloader.idle = true;
                        owner.progressDialog.dismiss();
                        // Setting cancelled is what ends DownloadTask's loop, since installApk
                        // drops the percentage back to 0; it is only set while the dialog is still
                        // showing.
                        owner.cancelled = true;
                    }
                    Toast.makeText(owner.view, "下载完成!", Toast.LENGTH_LONG).show();  //报告下载完成的消息
                    break;
                case 4:  //未插入SD卡
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();  //让ProgressDialog消失
                        ApkDownloader.idle = true;
                    }
                    owner.cancelled = true;
                    Toast.makeText(owner.view, "请先插入SD卡!", Toast.LENGTH_LONG).show();  //报告未插入SD卡
                    // Clearing downloadThread makes the next promptOrStart start a fresh thread
                    // without asking.
                    owner.progressDialog = null;
                    owner.downloadThread = null;
                    break;
                case 5: //下载出错
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss(); //使ProgressDialog消失
                    }
                    owner.cancelled = true;
                    ApkDownloader.idle = true;

                    Toast.makeText(owner.view, "文件下载意外终止, 请检查您的网络是否通畅!", Toast.LENGTH_LONG).show();
                    owner.progressDialog = null;
                    owner.downloadThread = null;

                    //删除下载到一半的APK文件
                    String path = Environment.getExternalStorageDirectory()
                                + File.separator + "ebank_bocom" + File.separator;
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    // The partial file is found under the name in use before fileName is reset
                    // below.
                    File doneApk = new File(dir, owner.fileName);
                    doneApk.delete();
                    // Clears the restart, resume, progress and completion state so the next start
                    // begins a fresh download.
                    ApkDownloader.restart = false;
                    ApkDownloader.idle = true;
                    owner.fileName = "lpc[0].apk";
                    owner.resuming = false;
                    ApkDownloader.progressPercent = 0;
                    ApkDownloader.downloadComplete = false;
                    break;
                case 6: //下载取消
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        ApkDownloader.idle = true;
                        owner.progressDialog.dismiss();
                    }
                    Toast.makeText(owner.view, "您中止了文件下载!", Toast.LENGTH_LONG).show();  //报告下载中止的消息
                    // downloadThread is kept, so promptOrStart later offers to continue the
                    // partial file.
                    owner.progressDialog = null;
                    break;
            }
        } catch (Exception e) { //异常处理
            // Any exception thrown while handling a message is printed, and that message is
            // dropped.
            e.printStackTrace(); //打印异常信息
        }
    }

}
