/*
 * Back-button listener that closes the BOCPromotionInfo activity by calling finish() on it.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCPromotionInfo;

public class PromotionBackListener implements View.OnClickListener {
    final BOCPromotionInfo info;

    public PromotionBackListener(BOCPromotionInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        info.finish();
    }
}
