/*
 * Shows a focusable, full-screen popup that dims its host activity while it is open.
 * showAtLocation first sets the activity window's alpha to the value from setDimAlpha, which
 * defaults to 1.0 and so does not dim. On dismiss, DismissRestoreListener puts the alpha back to
 * 1.0 and then calls the caller's own listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimmingPopupWindow extends PopupWindow {
    public static final float DEFAULT_ALPHA = 1.0F;
    private Context context;
    private float alpha = 1.0F;

    public DimmingPopupWindow(Context context) {
        super(context);
        this.setup(context, null);
    }

    public DimmingPopupWindow(Context context, OnDismissListener listener) {
        super(context);
        this.setup(context, listener);
    }

    private void setup(Context context, OnDismissListener listener) {
        this.context = context;

        // -1 is MATCH_PARENT, so the popup covers the full width and height.
        this.setWidth(-1);
        this.setHeight(-1);
        this.setAnimationStyle(android.R.style.Animation_InputMethod);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);

        // A later call to setOnDismissListener would replace this wrapper, and the window alpha
        // would then stay dimmed after dismiss.
        OnDismissListener dismissListener = new DismissRestoreListener(this, listener);
        this.setOnDismissListener(dismissListener);
    }

    public void setDimAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The alpha is applied before the popup is shown.
        applyWindowAlpha(alpha);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void applyWindowAlpha(float alpha) {
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) this.context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) this.context).getWindow().setAttributes(lp);
    }
}
