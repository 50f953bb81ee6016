/*
 * Click handler that finishes the BOCAirportGuide activity it holds, closing the guide on any
 * click.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCAirportGuide;

public class GuideCloseListener implements View.OnClickListener {
    final BOCAirportGuide guide;

    public GuideCloseListener(BOCAirportGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.finish();
    }

}
