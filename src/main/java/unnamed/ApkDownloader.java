/*
 * Downloads an APK over HTTP into a folder on external storage, shows progress in a dialog, and
 * then hands the file to the system installer. promptOrStart starts a DownloadTask thread. That
 * thread posts message 0 until the DownloadHandler has built the dialog on the main looper, and
 * then calls downloadFile repeatedly. downloadFile reports only through handler messages. The
 * handler, the dialog listeners and the task all share the instance fields and the static
 * progressPercent, downloadComplete, restart and idle. A partial file is continued by appending to
 * it and skipping the bytes already on disk.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    /**
     * 创建下载对话框
     */
    private static final int MSG_CREATE_DIALOG = 0;
    /**
     * 更新下载进度
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * 下载完成
     */
    private static final int MSG_DOWNLOAD_DONE = 2;
    /**
     * 没有SD卡
     */
    private static final int MSG_NO_SD_CARD = 4; //没有SD卡
    /**
     * 下载出错
     */
    private static final int MSG_DOWNLOAD_ERROR = 5;
    /**
     * 下载取消
     */
    private static final int MSG_DOWNLOAD_CANCELLED = 6;

    /**
     * 下载进度百分比
     */
    static int progressPercent = 0;

    /**
     * 是否已经下载完毕
     */
    static boolean downloadComplete = false;

    /**
     * Stem for every generated file name; downloadFile picks the numeric suffix in brackets.
     */
    final String baseFileName = "bankcommpad";
    /**
     * Name of the file being written. downloadFile may move it to the next free suffix, installApk
     * resets it to the [0] form, and the dialog listeners use it to find the file on disk.
     */
    String fileName = "bankcommpad[0].apk";  //下载后的文件名
    private final String folderName = "ebank_bocom";  //存放apk的文件夹

    /**
     * Set by ResumeClickListener; when true, downloadFile keeps the current fileName and appends
     * to it instead of searching for a free name.
     */
    boolean resuming = false;  //是否要继续断点下载
    /**
     * When true, an existing file is deleted and downloaded again from byte zero; installApk and
     * the dialog listeners clear it.
     */
    static boolean restart = false;   //是否要重新下载整个文件
    static public boolean idle = true;  //标记当前是否有下载任务在进行中

    public String downloadUrl;

    /**
     * 文件下载的线程
     */
    public Thread downloadThread = null;
    /**
     * 更新进度的对话框
     */
    public ProgressDialog progressDialog = null;

    /**
     * Checked by the read loop in downloadFile and by the loop in DownloadTask, so setting it
     * stops both; the done, error, no-card and cancel paths all end the task this way.
     */
    public boolean cancelled = false;

    /**
     * 进度条
     */
    public ProgressBar progressBar = null;
    /**
     * 显示百分比进度的文本标签
     */
    TextView progressText = null;


    /**
     * Bound to the main looper so that messages posted from the download thread touch the dialog
     * and views on the UI thread.
     */
    Handler handler;

    BaseView view = null;

    /**
     * 构造方法
     * @param view 进度对话框显示的View
     */
    public ApkDownloader(BaseView view) {
        this.view = view;
        handler = new DownloadHandler(this, Looper.getMainLooper());
    }

    /**
     * 当前没有下载线程时, 开启下载线程
     * 否则弹出一个确认对话框, 由用户选择如何操作
     */
    public void promptOrStart() {
        // A non-null thread means a download has already run on this instance, so the user is
        // asked instead. The done message, the cancel listener and the cancelled message leave
        // downloadThread set, while the error and no-card messages clear it.
        if (downloadThread == null) {
            startDownloadThread();
        } else { //弹出显示用户选择的对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(view); //得到对话框
            view.getResources();

            // downloadComplete is only set when the byte count matched the content length, so the
            // install choice appears only for a whole file.
            if (downloadComplete) {
                builder.setTitle("提示");
                builder.setMessage("该文件已经下载完成, 是否安装?");
                //创建一个按钮，点击立即安装，将开启安装窗体开始安装
                builder.setPositiveButton("立即安装", new OpenApkClickListener(this));
                //创建一个按钮，点击取消
                builder.setNegativeButton("取消", new ApkInstallCancelListener(this));
                builder.create().show();
            } else {
                builder.setTitle("提示");
                builder.setMessage("文件尚未下载完成, 是否继续下载?");
                builder.setPositiveButton("继续", new ResumeClickListener(this));
                builder.setNegativeButton("重新下载", new RedownloadClickListener(this));
                idle = true;
                builder.create().show();
            }
        }
    }


    /**
     * 开始下载线程的方法
     */
    final void startDownloadThread() {
        // Each call makes a new thread, and DownloadTask resets cancelled and progressPercent
        // before downloading.
        downloadThread = new Thread(new DownloadTask(this));  //创建线程
        downloadThread.start();  //启动线程
    }


    /**
     * Used by the free-name search in downloadFile.
     */
    public boolean fileExists(String fn, String fp) {
        File file = new File(fp + File.separator + fn);  //创建文件对象
        return file.exists();  //返冋该文件是否已經存在
    }


    /**
     * 从网络下载文件的方法
     **/
    public void downloadFile() {
        //如果手机上插入了SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            HttpURLConnection hconn = null;  //HTTPURLConnection对象
            InputStream is = null;
            FileOutputStream fos = null;  //文件输出流对象
            try {
                URL url = new URL(this.downloadUrl);    //远程网络apk下载路径
                hconn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                long already = 0;  //代表已经下载的长度
                // getContentLength returns -1 when the server sends no length, which fails the
                // check below and is reported as an error.
                int fileSize = hconn.getContentLength();  //获取下载文件的长度

                Utils.printOutToConsole("---------------------->fileSize" + fileSize);

                if (fileSize > 0) {  //若文件长度大于0
                    String path = Environment.getExternalStorageDirectory()
                               + File.separator + folderName + File.separator; //文件保存的路径
                    File dir = new File(path);   //创建该路径对应的文件对象

                    //如该路径对应的文件夹不存在则新建该文件夹
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    // A fresh download looks for the first name not yet on disk, starting from the
                    // current fileName; with [0] and [1] present it settles on [2].
                    if (!restart && !resuming) {
                        int fileNameSuffix = 0;  //文件后缀名数字
                        while (fileExists(fileName, path)) {  //循壞判斷原来的文件是否已经存在
                            fileNameSuffix++;  //后缀名加1
                            fileName = baseFileName + "[" + fileNameSuffix + "]" + ".apk";  //新的文件名
                        }
                    }

                    File apk = new File(dir, fileName);  //以该路径和文件名创建文件对象
                    // An existing file is treated as a partial download and its length becomes the
                    // resume point, so 3,000,000 of 6,000,000 bytes starts the bar at 50. A file
                    // longer than the content length is replaced by an empty one, and so is any
                    // file when restart is set.
                    if (apk.exists()) {
                        already = apk.length();

                        if (already <= fileSize && !restart) {
                            int percent = (int) (100 * already / fileSize);
                            progressPercent = percent;
                        } else {
                            apk.delete();
                            apk.createNewFile();
                            already = 0;
                        }
                    } else {
                        apk.createNewFile();  //创建新文件
                    }

                    // Posted before the stream is read, so the handler shows the dialog at the
                    // resume percentage.
                    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);

                    // Any other response code sends no message; DownloadTask then calls
                    // downloadFile again while progress is below 100 and cancelled is false.
                    if (hconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = hconn.getInputStream();  //获取输入流对象
                        // Append mode keeps the bytes already on disk. The server sends the whole
                        // file, so the first already bytes of the stream are skipped to line the
                        // two up.
                        fos = new FileOutputStream(apk, true);   //获取文件输出流对象


                        byte[] buffer = new byte[1024];  //每次将下载的内容读取的byte[]
                        int len = 0;  //每次实际收到的数量

                        Utils.printOutToConsole("skip size: " + already);
                        long actualSkipSize = is.skip(already);   //跳过之前已经下载的文件大小
                        // skip may pass over fewer bytes than asked, so it is repeated until the
                        // full count has been skipped.
                        while (actualSkipSize < already) {   //循环直到跳过全部之前已经下载的字节
                            Utils.printOutToConsole("actual skip num: " + actualSkipSize);
                            long tempSkipSize = is.skip(already - actualSkipSize);
                            actualSkipSize += tempSkipSize;
                            Utils.printOutToConsole("temp skip num: " + tempSkipSize + "\n");
                        }

                        // cancelled is checked before each 1 KB read, so a cancel stops the copy
                        // at the next buffer.
                        while (!cancelled && (len = is.read(buffer)) != -1) {  //已经下载的

                            fos.write(buffer, 0, len);  //向文件输出流对象中写入和内容
                            already += len;  //更新已经下载的数量
                            // already is a long, so the product cannot overflow int; 1,536 of
                            // 6,144 bytes gives 25.
                            int percent = (int) (100 * already / fileSize);  //更新下载进度
                            progressPercent = percent;
                            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                        }  //循环结束

                        // A stream that ended short of the content length leaves downloadComplete
                        // false.
                        if (progressPercent == 100 && already == fileSize) {
                            downloadComplete = true;
                        }

                        // After a cancel the partial file stays on disk, where a later resume can
                        // find it.
                        if (!cancelled) {
                            fos.flush();  //调用flush方法强制写出
                            Message m = new Message();  //创建Message对象
                            m.what = MSG_DOWNLOAD_DONE;  //设置what表明下载完成

                            // path already ends with a separator, so this is the full file path.
                            m.obj = path + fileName;  //指定文件路列名
                            handler.sendMessage(m);  //发送该消息

                            //安装。
                            installApk(apk);
                        } else {
                            notifyCancelled();
                        }
                    }
                } else {
                    showError("无法获得内容!");
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or a file that cannot be created, becomes an
                // error message, and the handler then deletes the file named by fileName.
                e.printStackTrace();
                showError(e.toString());  //显示出错的消息
            } finally {
                try {
                    if (hconn != null) {
                        hconn.disconnect();  //关闭连接
                    }
                    if (is != null) {
                        is.close();  //关闭读取管道
                    }
                    if (fos != null) {
                        fos.close();   //关闭保存到本地的输出管道
                    }
                } catch (IOException e) {
                    //关闭失败时忽略
                }
            }
        } else {
            notifyNoSdCard();
        }
    }

    /**
     * Resets the shared state for the next run before launching the installer. A value of 100
     * drops back to 0, so DownloadTask's loop cannot end on the percentage and stops only when
     * cancelled is set.
     */
    void installApk(File apk) {
        restart = false;
        idle = true;
        fileName = baseFileName + "[0].apk";
        if (progressPercent == 100) {
            progressPercent = 0;
        }

        Intent intent = new Intent();  //创建Intent对象

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);  //设置动作

        //设置数据行为类型
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        view.startActivity(intent);
    }

    /**
     * 发送消息设置为取消
     */
    public void notifyCancelled() {
        // The handler shows a toast and drops the dialog but keeps downloadThread, so the next
        // promptOrStart offers to resume.
        Message m3 = new Message(); //创建Message对象
        m3.what = MSG_DOWNLOAD_CANCELLED; //设置what表明下载取消
        handler.sendMessage(m3); //发送该消息
    }

    /**
     * 发送错误信息
     * @param errorMessage 错误信息
     */
    public void showError(String errorMessage) {
        // Besides the toast, the handler deletes the file named by fileName and resets progress,
        // name and resume state.
        Message msg = new Message();  //创建Message对象
        msg.what = MSG_DOWNLOAD_ERROR;  //设置what表明下载出错
        msg.obj = errorMessage;  //设置要返回的发生错误的消息
        handler.sendMessage(msg);  //发送该消息
    }

    /**
     * 发送msg通知没有插入SD卡
     */
    public void notifyNoSdCard() {
        // The handler also sets cancelled, which ends DownloadTask's loop, and clears
        // downloadThread.
        Message m2 = new Message(); //创建Message对象
        m2.what = MSG_NO_SD_CARD;  //设置what表明未插入SD卡
        handler.sendMessage(m2);   //发送该消息
    }

    /**
     * 根据当前下载进度更新进度条
     * @param progress 进度值
     */
    void updateProgress(int progress) {
        // Runs on the main thread from the handler; progressBar and progressText are only looked
        // up once the dialog has been shown.
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    public void setDownloadUrl(String eoDetailsUrl) {
        this.downloadUrl = eoDetailsUrl;
    }
}
