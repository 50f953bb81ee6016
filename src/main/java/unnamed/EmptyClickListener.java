/*
 * Dialog button listener that ignores the click, so the button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyClickListener
		implements
			DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{

	}
}
