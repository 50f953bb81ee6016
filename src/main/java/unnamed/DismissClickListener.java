/*
 * Click listener that dismisses the owner's dialog, and does nothing when no dialog is set.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPUsermatercolume;

public class DismissClickListener implements View.OnClickListener {
    final LPUsermatercolume owner;

    public DismissClickListener(LPUsermatercolume owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.dialog != null) {
            this.owner.dialog.dismiss();
        }
    }
}
