/*
 * Dialog confirm listener that starts a new BOCMainHome.HomeAsyncTask with AppGlobals.pendingCity
 * as its single parameter.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.AsyncTaskInstrumentation;
import com.zalnolia.app.emp.BOCMainHome;

public class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final BOCMainHome home;

    public UpdateConfirmListener(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BOCMainHome.HomeAsyncTask task = home.new HomeAsyncTask();
        String[] params = {AppGlobals.pendingCity};
        // When the task is an AsyncTask it is started through AsyncTaskInstrumentation.execute;
        // otherwise task.execute runs it.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute(task, params);
        }
    }
}
