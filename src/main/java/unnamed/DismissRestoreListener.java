package unnamed;

import android.widget.PopupWindow;

/**
 * Dismiss hook for DimmingPopupWindow. It first resets the activity window alpha to fully opaque,
 * then forwards to the caller's listener if one was given.
 */
class DismissRestoreListener implements PopupWindow.OnDismissListener {
    final DimmingPopupWindow popup;
    private final PopupWindow.OnDismissListener listener;

    DismissRestoreListener(DimmingPopupWindow popup, PopupWindow.OnDismissListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        popup.applyWindowAlpha(1.0F);
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }
}
