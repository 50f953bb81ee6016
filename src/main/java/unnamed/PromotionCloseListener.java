/*
 * Close-button listener that ends the BOCPromotionInfo activity with finish(), ignoring which view
 * was tapped.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCPromotionInfo;

public class PromotionCloseListener implements View.OnClickListener {
    final BOCPromotionInfo info;

    public PromotionCloseListener(BOCPromotionInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        info.finish();
    }
}
