/*
 * Button handler for the empty-credentials alert. It only lets the dialog close and does nothing
 * else.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final LoginClickListener owner;

    EmptyDialogClickListener(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
