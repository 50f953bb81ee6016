/*
 * Handler that turns message 1001 into a JPushInterface.setAlias call on the EMPView, using
 * msg.obj as the alias, which must be a String or the cast throws. Other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.app.emp.EMPView;

public class EmpViewAliasHandler
  extends Handler
{
  final EMPView view;

  public EmpViewAliasHandler(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 1001:
      JPushInterface.setAlias(this.view, (String) msg.obj, EMPView.getTagAliasCallback(this.view));
      break;
    default:
      break;
    }
  }
}
