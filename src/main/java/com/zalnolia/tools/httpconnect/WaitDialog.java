package com.zalnolia.tools.httpconnect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalnolia.tools.ui.WaitProgressDialog;
import com.zalnolia.tools.utils.Utils;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppGlobals;
import unnamed.AppController;

/**
 * Task queue of the page engine: three worker threads run the tasks' run(), and the result
 * callbacks (onSuccess or onFailure) run on a thread of their own. A foreground task shows a
 * WaitProgressDialog until its callback. Taken from the older engine's
 * com.zalnolia.ceair.WaitDialog.
 */
public class WaitDialog
{
    /** The progress dialog shown by addFgTask or showProgressdialog. */
    private static WaitProgressDialog progressDialog_;

    private   final   Vector       queue_;

    public WaitDialog()
    {
        queue_ = new Vector();
        // Started last because the worker threads read the queue and flags set above.
        initWorkQueue();
    }

    static class Worker extends Thread
    {
        final WaitDialog dlg_;
        private int prio_;

        Worker(WaitDialog dlg, int priority)
        {
            dlg_ = dlg;
            prio_ = priority;
            // Idle workers do not keep the process alive.
            setDaemon(true);
        }

        public void run()
        {
            for(;;)
            {
                try
                {
                    sleep(50);
                }
                catch(InterruptedException ie) {}
                Task task;
                synchronized(dlg_.queue_)
                {
                    try
                    {
                        // Woken by addBgTask's notify. The 50 ms sleep above paces each pass.
                        while (dlg_.queue_.isEmpty())
                        {
                            dlg_.queue_.wait();
                        }

                    }
                    catch(InterruptedException ie)
                    {

                    }
                    if (dlg_.queue_.isEmpty()) {
                        continue;
                    }
                    task = (Task)dlg_.queue_.firstElement();
                    // Workers only take a head task whose priority is not above their own. The
                    // priority-0 worker leaves higher ones to the others and wakes them with
                    // notifyAll.
                    if (task.priority_ > prio_)
                    {
                        dlg_.queue_.notifyAll();
                        continue;
                    }
                    dlg_.queue_.removeElementAt(0);
                    // Tasks cancelled while queued are discarded without callbacks.
                    if (task.stop_)
                    {
                        continue;
                    }
                }
                final Task t = task;
                boolean done = false;
                try
                {
                    task.mainEntrance(dlg_);
                   // Result callbacks touch the screen, so they run on the UI thread; the worker
                   // goes back to the queue at once.
                   new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        public void run()
                        {
                            dlg_.done(t);
                        }
                    });
                    done = true;
                }
                catch(Throwable ex)
                {
                    throw new RuntimeException(ex);
                }
                finally
                {
                    // If the task could not be handed off, a replacement worker is started at the
                    // same priority and this thread ends. This keeps the pool at three.
                    if (!done)
                    {
                        // 任务异常时由新的工作线程接替当前线程
                        new Worker(dlg_, prio_).start();
                        return;
                    }
                }
            }
        }
    }

    final void done(Task task)
    {
        // Stopped tasks get neither callback.
        if (!task.stop_){
            if (task.hasFailed()){
                task.onFailure(this);
            }else{
                task.onSuccess(this);
            }
        }
    }

    private void initWorkQueue()
    {
        // One worker at priority 0 and two at 100000.
        int nworkers = 3;
        if (nworkers > 1)
        {
            --nworkers;
            new Worker(this, 0).start();
        }

        for(int i = 0; i < nworkers; i++)
        {
            new Worker(this, 100000).start();
        }
    }

    /**
     * 显示处理状态图标: the progress strip (AppController.progressBitmap, 50x5 px) at x, y.
     */
    public final void drawProcessing(Canvas g, int x, int y)
    {
        g.save();
        g.clipRect(x, y, x + 50, y + 5);
        g.drawBitmap(AppController.progressBitmap, x, y, new Paint());
        g.restore();
    }

    public void addBgTask(Task task)
    {
        if (task != null)
        {
            synchronized (queue_)
            {
                boolean flag = true;
                // Scans from the tail and inserts after the last task with priority <= the new
                // one, keeping the queue ascending and FIFO among equals. If every queued task
                // is higher, the new task goes to the front.
                for(int i = queue_.size() - 1; i >= 0; i--)
                {
                    Task temp = (Task)queue_.elementAt(i);
                    if(task.priority_ >= temp.priority_){
                        queue_.insertElementAt(task, i + 1);
                        flag = false;
                        break;
                    }
                }
                if(flag){
                    queue_.insertElementAt(task, 0);
                }
                queue_.notify();
            }
        }
    }

    /**
     * 接收从前台线程派发与前台线程相关的任务: shows the progress dialog over the activity (cancelling the
     * task when the user cancels it) and queues the task. The message and the three numbers are
     * passed as null and 0 by every caller; this version does not use them.
     */
    public void addFgTask(final Activity activity, String message, int arg1, int arg2, int arg3,
            final Task task)
    {
        if (!activity.isFinishing()) {
            // Any previous progress dialog is dismissed before the new one is created on the UI
            // thread.
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    cancelProgressBar(activity);
                    progressDialog_ = new WaitProgressDialog(activity, task);
                    progressDialog_.show(null);
                }
            });
        }
        addBgTask(task);
    }

    public void showProgressdialog(Activity activity)
    {
        cancelProgressBar(activity);
        if (!activity.isFinishing()) {
            progressDialog_ = new WaitProgressDialog(activity);
            progressDialog_.show(null);
        }
    }

    public static void cancelProgressBar(Activity activity)
    {
        if (progressDialog_ != null) {
            // dismiss runs after a show that is still posted to the UI thread.
            progressDialog_.dismiss();
            progressDialog_ = null;
        }
    }

    /**
     * 后台任务的抽象基类。
     */
    public static abstract class Task
    {
        boolean stop_;
        protected Exception exception_ = null;
        protected String errmsg_ = null;
        protected int priority_;
        private int totalSize_ = -1;
        private int finishSize_;

        public Task(int priority)
        {
            priority_ = priority;
            stop_ = false;
        }

        public void setTotalSize(int totalSize_)
        {
            this.totalSize_ = totalSize_;
            // A new total restarts the progress count. updateFinish adds increments to it.
            finishSize_ = 0;
        }

        public void updateFinish(int progress)
        {
            finishSize_ += progress;
        }

        public String getErrMsg()
        {
            String err ="";
            // An explicit errmsg_ takes precedence. An IOException also dismisses the progress
            // dialog and gives a generic network message.
            if(errmsg_ == null && exception_ != null)
            {
                if(exception_ instanceof IOException){
                    cancelProgressBar(AppGlobals.currentActivity);
                    err="网络异常，请稍后再试！";
                }else{
                    err = exception_.toString();
                }
            }
            else
            {
                err = errmsg_;
            }
            return err;
        }

        public boolean hasFailed()
        {
            return exception_ != null || errmsg_ != null;
        }

        void setException(Exception exception)
        {
            exception_ = exception;
        }

        public void setErrMsg(String msg)
        {
            errmsg_ = msg;
        }

        public void setErrMsg(Exception e)
        {
            String str = null;
            // The exception message is kept only if it has a Chinese character. Otherwise a
            // generic server message is used.
            if(checkChs(e.getMessage())){
                str=e != null ? e.getMessage():null;
            }else{
                str=e != null ? "服务器连接异常，请稍候再试！":null;
            }
            errmsg_ =str;
        }

        static boolean checkChs(String s)
        {
            if (s == null)
            {
                return false;
            }
            Matcher m = Pattern.compile("[\u4e00-\u9fa5]").matcher(s);
            return m.find();
        }

        abstract public void run(WaitDialog dlg) throws Exception;

        void mainEntrance(WaitDialog dlg)
        {
            try
            {
                run(dlg);
            }
            catch (Exception ex)
            {//设置异常和错误信息
                Utils.printOutToConsole("ex:"+ex.toString());
                setErrMsg(ex);
                setException(ex);
            }
            catch (Throwable ex)
            {
                // Non-Exception throwables record only their message, or their description when
                // the message is null, so hasFailed is true and onFailure runs.
                setErrMsg(ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        }

        /** The progress dialog is closed when the task has ended, either way. */
        public void onSuccess(WaitDialog dlg)
        {
            cancelProgressBar(AppGlobals.currentActivity);
        }

        public void onFailure(WaitDialog dlg)
        {
            cancelProgressBar(AppGlobals.currentActivity);
        }

        public void setStop(boolean stop_)
        {
            this.stop_ = stop_;
        }

        public boolean isStop()
        {
            return stop_;
        }
    }
}
