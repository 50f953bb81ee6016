package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.app.emp.BOCPromotionInfo;
import com.zalnolia.tools.ui.BaseView;

public class PromotionClickListener implements View.OnClickListener {
    final BOCPromotionInfo info;

    public PromotionClickListener(BOCPromotionInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.buttonEvent != null
                && !info.buttonEvent.equals("")
                && info.buttonEvent.startsWith("http://")) {
            AppController.getInstance().userManager.gotoEmpViewFromHome(
                    (BaseView) BOCPromotionInfo.getContext(info),
                    info.buttonEvent, null);
        } else if (info.limit != null && !info.limit.equals("")) {
            // limitGoAndBack
            Intent intent = new Intent();
            intent.setClass(info, BOCAirportSelect.class);
            // limit takes priority over a "TQJ" buttonEvent; both intents pass button_event and
            // jpyd_url.
            intent.putExtra("limitGoAndBack", info.limit);
            intent.putExtra("button_event", info.buttonEvent);
            intent.putExtra("jpyd_url", info.jpydUrl);
            info.startActivity(intent);
            info.finish();
        } else if (info.buttonEvent != null
                && !info.buttonEvent.equals("")
                && info.buttonEvent.equals("TQJ")
                && (info.limit == null || info.limit.equals(""))) {
            // selectGoAndBack
            Intent intent = new Intent();
            intent.setClass(info, BOCAirportSelect.class);
            // Reached only when limit is null or empty; selectGoAndBack carries the flag 1.
            intent.putExtra("selectGoAndBack", 1);
            intent.putExtra("button_event", info.buttonEvent);
            intent.putExtra("jpyd_url", info.jpydUrl);
            info.startActivity(intent);
            info.finish();
        }
    }
}
