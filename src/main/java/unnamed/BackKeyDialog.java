/*
 * A dialog that swallows Back key-down events instead of handing them to the default Dialog
 * handling, and keeps its MessageDialog owner.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 屏蔽返回键的对话框
 */
final class BackKeyDialog extends Dialog {
	final MessageDialog owner;

    BackKeyDialog(MessageDialog owner, Context context) {
        super(context);
		this.owner = owner;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the Back press as handled, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
