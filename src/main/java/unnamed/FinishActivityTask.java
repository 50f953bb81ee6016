/*
 * Runnable that dismisses any wait dialog the view holds and then finishes the global current
 * activity, but only when that activity is an EMPView.
 */
package unnamed;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.WaitProgressDialog;

public class FinishActivityTask implements Runnable
{
  final EMPView view;

  public FinishActivityTask(EMPView view)
  {
    this.view = view;
  }
  
  public void run()
  {
    if ((AppGlobals.currentActivity instanceof EMPView))
    {
      // Both the wrapper and its inner dialog must exist before dismissing, and the wrapper is
      // then cleared so later checks find no dialog.
      if ((EMPView.getWaitDialog(this.view) != null) && 
        (EMPView.getWaitDialog(this.view).dialog_ != null))
      {
        (EMPView.getWaitDialog(this.view)).dialog_.dismiss();
        EMPView.setWaitDialog(this.view, (WaitProgressDialog) null);
      }
      // This finishes the global current activity, which is not necessarily the stored view.
      AppGlobals.currentActivity.finish();
    }
  }
}
