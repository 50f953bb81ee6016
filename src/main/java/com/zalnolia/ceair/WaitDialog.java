/*
 * Runs background tasks on a small pool of worker threads and keeps a progress dialog's message
 * current while any task runs. Tasks enter a priority-ordered queue through addBgTask or
 * addFgTask. Each Worker takes the head task if its priority fits, counts it in running_, wakes
 * the Checker, runs it, then finishes it on a fresh thread through done. While running_ is
 * positive, the Checker wakes periodically and has TextHandler push getLoadingStatus, built from
 * text_ and displayTask_'s sizes, to the current view's dialog on the UI thread.
 */
package com.zalnolia.ceair;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaitDialog
{
    /**
     * Milliseconds the Checker sleeps between refreshes; the constructor copies it into
     * waiterTimeout_.
     */
    public static final int TIMEOUT = 200;

    Checker checker_;
    private int processingCtr_;
    private TextHandler            handler_;

    /**
     * Pending tasks in ascending priority order, with equal priorities first-in first-out. Its own
     * monitor guards it and stopped_, and idle workers wait on it.
     */
    private   final   Vector       queue_;
    private   boolean              stopped_;
    private   boolean              checkerStopped_;
    /**
     * Number of tasks currently executing. It is changed only under this object's monitor, and the
     * Checker waits while it is zero.
     */
    private   int                  running_;
    protected final LPMid          mid_;
    /**
     * Task whose progress getLoadingStatus reports: the latest task passed to addBgTask or
     * addFgTask, not necessarily the one that is running.
     */
    private   Task                 displayTask_;
    private String text_ ;
    protected int waiterTimeout_;
    /**
     * 等待状态条处理信息。
     */
    protected static class TextHandler
    {
        protected int ctr_ = 0;

        public TextHandler()
        {
        }

        /**
         * Advances the frame counter and posts the current loading status to the current view's
         * progress dialog on the UI thread; called from the Checker thread and from done.
         */
        public void onUpdate(final WaitDialog dlg)
        {
            final WaitDialog dlgTemp = dlg ;
            dlgTemp.setProcessingCtr(ctr_);
            // The counter values passed on cycle from 0 through 6: at 6 the test 6 > 5 succeeds
            // and the post-incremented value is replaced by 0.
            if (ctr_++ > 5)
            {
                ctr_ = 0;
            }
            if(ConfigManager.currentView_!=null)
            ConfigManager.currentView_.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    LPProgressDialog dialog = ConfigManager.currentView_.progressdialog_; // a task's thread may clear the field (cancelProgressBar)
                    if(dialog !=null && dlgTemp!=null){
	                    	// A null status clears the message rather than passing null to the
	                    	// dialog.
	                    	if(dlgTemp.getLoadingStatus() == null){
	                    		 dialog.setMessage("");
	                    	}else{
	                   			dialog.setMessage(dlgTemp.getLoadingStatus());
	                    	}
                    }
                }
            } );
        }
    }

    /**
     * 周期性刷新等待提示信息的检查线程。
     */
    private class Checker extends Thread
    {
        private final WaitDialog dlg_;

        public Checker(WaitDialog dlg)
        {
            dlg_ = dlg;
        }

        /**
         * Loops until checkerStopped_ is set: it sleeps, then blocks on the dialog's monitor while
         * nothing runs, then refreshes the message outside the lock.
         */
        public void run()
        {
            for(;;)
            {
                try
                {
                    // An interruption only cuts the sleep short.
                    sleep(waiterTimeout_);
                }
                catch(InterruptedException ie) {}
                synchronized(dlg_)
                {
                    try
                    {
                        // notifyHttpChecker wakes this wait; the loop rechecks the condition, so a
                        // spurious wakeup goes back to waiting.
                        while (!(dlg_.running_ > 0 || dlg_.checkerStopped_))
                        {
                            dlg_.wait();
                        }

                    }
                    catch(InterruptedException ie)
                    {

                    }
                    if (dlg_.checkerStopped_) {
                        return;
                    }
                }
                // Called after leaving the monitor, so posting to the UI does not hold the lock
                // that workers need to update running_.
                handler_.onUpdate(dlg_);
            }
        }
    }

    /**
     * 一个简单的WaitDialog实现。提供外部显示内容的基本框架。
     */
    public WaitDialog(LPMid mid)
    {
        mid_ = mid;
        waiterTimeout_ = TIMEOUT;
        processingCtr_ = 0;
        running_ = 0;
        handler_ = new TextHandler();
        queue_ = new Vector();
        stopped_ = false;
        checkerStopped_ = false;
        initWorkQueue();
    }

    /**
     * Wakes the Checker if it is alive, otherwise starts a new one; holding the monitor keeps two
     * workers from both starting a checker.
     */
    void notifyHttpChecker()
    {
        synchronized(this)
        {
            if(checker_ != null && checker_.isAlive())
            {
                notify();
            }
            else
            {
                checker_ = new Checker(this);
                checker_.start();
            }
        }
    }

    /**
     * A worker runs only tasks whose priority is at most its own prio_. For example, a worker with
     * prio_ 0 leaves a head task of priority 5 for a worker with prio_ 100000.
     */
    static class Worker extends Thread
    {
        final WaitDialog dlg_;
        private int prio_;

        Worker(WaitDialog dlg, int priority)
        {
            dlg_ = dlg;
            prio_ = priority;
        }

        public void run()
        {
            for(;;)
            {
                try
                {
                    // A 50 ms pause before each queue check, which also spaces out retries when
                    // the head task is left for another worker.
                    sleep(50);
                }
                catch(InterruptedException ie) {}
                Task task;
                synchronized(dlg_.queue_)
                {
                    try
                    {
                        while (!dlg_.stopped_ && dlg_.queue_.isEmpty())
                        {
                            dlg_.queue_.wait();
                        }

                    }
                    catch(InterruptedException ie)
                    {

                    }
                    if (dlg_.stopped_) {
                        return;
                    }
                    if (dlg_.queue_.isEmpty()) {
                        continue;
                    }
                    task = (Task)dlg_.queue_.firstElement();
                    // Leaves a head task whose priority is too high in place and wakes the other
                    // waiting workers, so one with a high enough prio_ can take it.
                    if (task.priority_ > prio_)
                    {
                        dlg_.queue_.notifyAll();
                        continue;
                    }
                    dlg_.queue_.removeElementAt(0);
                    // A task stopped while it was queued is dropped without being run or finished.
                    if (task.stop_)
                    {
                        continue;
                    }
                }
                final Task t = task;
                boolean done = false;
                synchronized(dlg_)
                {
                    // Counting the task before notifyHttpChecker ensures the Checker's wait
                    // condition sees it.
                    dlg_.running_++;
                }
                try
                {
                    dlg_.notifyHttpChecker();
                    task.mainEntrance(dlg_);
                   // done runs on its own thread, so this worker returns to the queue while the
                   // callbacks run.
                   new Thread()
                    {
                        public void run()
                        {
                            dlg_.done(t);
                        }
                    }.start();
                    done = true;
                }
                catch(Throwable ex)
                {
                    throw new RuntimeException(ex);
                }
                finally
                {
                    synchronized(dlg_)
                    {
                        dlg_.running_--;
                    }
                    // Any throwable leaves done false. The finally block then starts a replacement
                    // Worker with the same prio_ and returns, and returning from finally discards
                    // the rethrown exception.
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
    	// Restores the status text to the view's wait-message string before the final update.
    	if (ConfigManager.currentView_ != null) {
    		BaseView.mid_.waitDialog_.setText(ConfigManager.currentView_.getString(R.string.waitmessage));
		}
        // Resetting the finished task's size removes its percentage before the final update.
        task.totalSize_ = 0;
        handler_.onUpdate(this);
        // A stopped task gets no callback. Otherwise hasFailed, meaning a recorded exception or
        // error message, picks onFailure over onSuccess.
        if (!task.stop_){
            if (task.hasFailed()){
                task.onFailure(this);
            }else{
                task.onSuccess(this);
            }
        }
    }

    String getLoadingStatus(){
    	String text ="";
    	// A total of 0 or -1 means there is no known size, so only text_ is shown; addFgTask sets
    	// -1 and done sets 0.
    	if(displayTask_.totalSize_ ==0 || displayTask_.totalSize_ ==-1 )
    	{
    		return text_;
    	}
    	else
    	{
	    	try
	    	{
	    		// Example: text_ "加载", finishSize_ 512, totalSize_ 2048 gives "加载25%". The product
	    		// is long arithmetic, so it does not overflow for any int finishSize_.
	    		text= text_+(displayTask_.finishSize_*100L/displayTask_.totalSize_)+"%";
	    	}
	    	catch (Exception e)
	    	{
	    		text= text_;
			}
	    	return  text ;
    	}
    	
	}
    private void initWorkQueue()
    {
        // Gives three workers: one with prio_ 0 for tasks of priority 0 or below, and two with
        // prio_ 100000 for any task up to that value.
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
     * 显示处理状态图标。
     *
     * @param g Canvas
     */
    protected final void drawProcessing(Canvas g, int x, int y)
    {
        // Draws the progress bitmap three times inside a 50-by-5 strip, shifting the copies by
        // processingCtr_ * 9 pixels to animate it. For example, counter 2 puts one copy at x + 18
        // and another at x - 36.
        Paint paint = new Paint();
        g.save();
        g.clipRect(x, y, x + 50, y + 5);
        g.drawBitmap(LPUtils.progress_, x, y, paint);
        g.save();
        // The nested clip keeps the shifted copy to the right of its offset; restore returns to
        // the strip clip before the leftward copy is drawn.
        g.clipRect(new Rect(x + processingCtr_ * 9 , y , x + 50, y + 5));
        g.drawBitmap(LPUtils.progress_, x + processingCtr_ * 9 , y, paint);
        g.restore();
        g.drawBitmap(LPUtils.progress_, x - (54 - processingCtr_ * 9), y, paint);
        // Restores the previous clip for later drawing.
        g.restore();
    }

    /**
     * 调整等待状态条计数器。
     *
     * @param i int 状态条显示图片编号
     */
    void setProcessingCtr(int i)
    {
        processingCtr_ = i;
    }

    /**
     * 删除队列中指定名称的任务
     *
     * @param name
     */
    public boolean removeTask(String name)
    {
        // Removes only the first queued task with that name. A task with a null name never
        // matches, and a task a worker has already taken is not affected.
        synchronized(queue_)
        {
            for (int i=0;i<queue_.size();i++)
            {
                Task task = (Task)queue_.elementAt(i);
                if (task.name_!=null && task.name_.equals(name))
                {
                    queue_.removeElementAt(i);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 设置等待窗口提示信息。
     *
     * @param t String
     */
    public void setText(String t)
    {
        text_ = t;
    }
    void addBgTask(Task task)
    {
        // displayTask_ is replaced even when task is null or the dialog is stopped, although
        // nothing is queued in those cases.
        displayTask_ = task;
        if (task != null)
        {
            synchronized (queue_)
            {
                if(!stopped_){
                    boolean flag = true;
                    // Scans from the tail for the last task whose priority is at most the new
                    // one's and inserts after it. For example, priorities [0, 5, 5] plus a 5 gives
                    // position 3, and plus a -1 gives position 0.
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
                    // Wakes one waiting worker; if its prio_ is too low, it passes the wakeup on
                    // with notifyAll.
                    queue_.notify();
                    return;
                }
            }
        }
    }
    boolean isNoCancel_ = false;

    /**
     * 接收从前台线程派发与前台线程相关的任务等待信息。
     *
     * @param bv BaseView 与前台线程相关的视图
     * @param task Task 任务信息。
     * @param partly boolean
     * @param isNoCancel boolean
     */
    void addFgTask(BaseView bv, Task task, boolean partly,boolean isNoCancel)
    {
        // Delegates first because the three-argument overload resets isNoCancel_ to false; setting
        // it afterward keeps the caller's value.
        this.addFgTask(bv, task, partly);
    	isNoCancel_ = isNoCancel;
    }
    public void addFgTask(final BaseView activity, Task task, boolean partly)
    {
    	isNoCancel_ = false;
        displayTask_ = task;
        // A total of -1 makes getLoadingStatus show only the text until the task calls
        // setTotalSize.
        displayTask_.totalSize_ = -1;
        displayTask_.finishSize_ = 0;
        // The dialog is replaced on the UI thread while the task is queued at once, so the task
        // may start before the dialog appears.
        if (!activity.isFinishing()) {
        	activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	Task.cancelProgressBar(activity);
                    activity.onCreateProgressDialog(activity, displayTask_,getLoadingStatus());
           }
        }); 
		}
        firstPaint_ = true ;
        addBgTask(task);
    }

    /**
     * 取消指定的任务
     *
     * @param key String
     */
    void cancelAndRemoveTask(String key)
    {
        // Marking the current display task stopped makes done skip its callbacks if it is already
        // running; removeTask drops a queued task whose name matches key.
        displayTask_.stop_ = true;
        removeTask(key);
    }
    private final String CANCEL = "取消";
    private boolean firstPaint_=false;

    /**
     * Unlike addFgTask, these run on the caller's thread and pass no task to the dialog.
     */
    void showProgressdialog(final BaseView activity,boolean isNoCancel){
    	Task.cancelProgressBar(activity);
    	if (!activity.isFinishing()) {
    		activity.onCreateProgressDialog(activity, null,getLoadingStatus(),isNoCancel);
		}
    }

    void showProgressdialog(final BaseView activity){
    	Task.cancelProgressBar(activity);
    	if (!activity.isFinishing()) {
    		activity.onCreateProgressDialog(activity, null,getLoadingStatus());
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
        protected String name_;
        /**
         * -1 means the size is unknown; getLoadingStatus shows a percentage only when the total is
         * neither -1 nor 0.
         */
        private int totalSize_ = -1;
        private int finishSize_;

        public Task(int priority)
        {
            name_ = null;
            priority_ = priority;
            stop_ = false;
        }

        public Task(String name, int priority)
        {
            name_ = name;
            priority_ = priority;
            stop_ = false;
        }

        /**
         * Starts a new count, so finishSize_ goes back to 0.
         */
        public void setTotalSize(int totalSize_)
        {
            this.totalSize_ = totalSize_;
            finishSize_ = 0;
        }
        
        /**
         * Adds a delta, not an absolute position: two calls with 512 after setTotalSize(2048) give
         * 1024, shown as 50%.
         */
        public void updateFinish(int progress)
        {
            finishSize_ += progress;
        }

        /**
         *
         * @return String
         */
        public String getErrMsg()
        {
        	// errmsg_ wins when it is set. Otherwise an IOException also dismisses the current
        	// view's progress bar and yields the network message, any other exception yields its
        	// toString, and with neither set the result is null.
        	String err ="";
            if(errmsg_ == null && exception_ != null)
            {
            	if(exception_ instanceof IOException){
              	cancelProgressBar(ConfigManager.currentView_);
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
        public Exception getException()
        {
            return exception_;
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
        	// A message containing a CJK ideograph is kept as it is; any other message, including
        	// null, becomes the generic server message.
        	if(checkChs(e.getMessage())){
        		str=e != null ? e.getMessage():null;
        	}else{
        		str=e != null ? "服务器连接异常，请稍候再试！":null;
        	}
            errmsg_ =str;
        }
       public  static boolean checkChs(String s){

        	 if (s == null)
        	 {
        	  return false;
        	 }

        	 // Matches one character in the range U+4E00 to U+9FA5; find returns true on the first
        	 // such character anywhere in s.
        	 Pattern p=
        	 Pattern.compile("[\u4e00-\u9fa5]");
        	  
        	 Matcher m=p.matcher(s);

        	 StringBuffer temp=new StringBuffer();

        	 boolean result=false;

        	 if(m.find())
        	 {
        	  result=true;
        	 }

        	 return result;

        }
        abstract public void run(WaitDialog dlg) throws Exception;

        void mainEntrance(WaitDialog dlg)
        {
            try
            {
                // Exceptions from run are recorded on the task instead of propagating, so the
                // worker completes normally and done reports the failure through hasFailed.
                run(dlg);
            }
            catch (Exception ex)
            {//设置异常和错误信息
            	LPUtils.printOutToConsole("ex:"+ex.toString());
                setErrMsg(ex);
                setException(ex);
            }
            catch (Throwable ex)
            {
                // Non-Exception throwables record only their message. If that is null, the
                // throwable's description is recorded instead.
                setErrMsg(ex.getMessage() != null ? ex.getMessage() : ex.toString());
            }
        }

      static  void cancelProgressBar(final BaseView activity){
		if(activity != null){
			// Dismisses only a dialog that is showing on a live activity, then clears the
			// reference (read once: a task's thread may clear the field meanwhile).
			LPProgressDialog progressdialog = activity.progressdialog_;
			if (progressdialog != null&& progressdialog.isShowing() && !activity.isFinishing()) {
				progressdialog.dismiss();
				activity.progressdialog_ = null;
			}
  	    	}
        }

		public void onSuccess(WaitDialog dlg) {
			// On success, the progress bar is dismissed only when the current view is a
			// BOCMainView or a BOCAirportMapInfo; other views keep it shown.
			if (ConfigManager.currentView_ instanceof BOCMainView || ConfigManager.currentView_ instanceof BOCAirportMapInfo) {
				cancelProgressBar(ConfigManager.currentView_);
			}
        }

        public void onFailure(WaitDialog dlg)
        {
        	cancelProgressBar(ConfigManager.currentView_);
        	
        }

        /**
         * Setting stop before a worker dequeues the task makes the worker skip it; after that, it
         * only suppresses the onSuccess or onFailure callback in done.
         */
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
