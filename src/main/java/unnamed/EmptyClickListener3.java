package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.EMPView;

public class EmptyClickListener3
  implements DialogInterface.OnClickListener
{
  final EMPView view;

  public EmptyClickListener3(EMPView paramEMPView)
  {
    this.view = paramEMPView;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
