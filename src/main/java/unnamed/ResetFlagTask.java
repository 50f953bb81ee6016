/*
 * Timer task that, when it fires, sets EMPView's static exit-armed flag back to false.
 */
package unnamed;

import com.zalnolia.app.emp.EMPView;

import java.util.TimerTask;

public class ResetFlagTask extends TimerTask
{
  final EMPView view;

  public ResetFlagTask(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void run()
  {
    EMPView.setExitArmed(Boolean.valueOf(false));
  }
}
