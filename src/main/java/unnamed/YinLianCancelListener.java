/*
 * Click handler that clears the global Utils.isYinLianPay flag and dismisses the dialog, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.utils.Utils;

public class YinLianCancelListener implements DialogInterface.OnClickListener
{
  final EMPView view;

  public YinLianCancelListener(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void onClick(DialogInterface dialog, int paramInt)
  {
    Utils.isYinLianPay = false;
    dialog.dismiss();
  }
}
