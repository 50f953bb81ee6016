/*
 * Dialog button listener kept with an EMPView. Its onClick body is empty, so it adds no action of
 * its own to the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.EMPView;

public class LoadErrorOkListener
  implements DialogInterface.OnClickListener
{
  final EMPView view;

  public LoadErrorOkListener(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
