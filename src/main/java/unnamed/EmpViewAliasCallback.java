/*
 * Handles the result code of a push alias request made for an EMPView. Code 0 ends quietly. Code
 * 6002, when the network is up, queues message 1001 carrying the alias on the view's handler for
 * 60 seconds later. Any other code leads to no call.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.app.emp.EMPView;

import java.util.Set;

public class EmpViewAliasCallback implements TagAliasCallback
{
  final EMPView view;

  public EmpViewAliasCallback(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void gotResult(int code, String alias, Set<String> tags)
  {
    switch (code)
    {
    case 0:
      break;
    case 6002:
      // try setting the alias again a minute later
      if (PushPolicy.isConnected(this.view))
        EMPView.getMessageHandler(this.view).sendMessageDelayed(
          EMPView.getMessageHandler(
          this.view).obtainMessage(1001, alias), 60000L);
      break;
    default:
      {
        String str = "Failed with errorCode = " + code;
        break;
      }
    }
  }
}
