/*
 * Click listener that asks the user manager to handle the first exchange-version request, passing
 * the home screen's context as a BaseView, false, and the exchange versionUrl from homeConfig.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;

/**
 * Exchange version click
 */
public class ExchangeVersionClick implements View.OnClickListener {
    final BOCMainHome home;

    public ExchangeVersionClick(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        AppController.getInstance().userManager
                .handleFirstReqExchangeVersion((BaseView) BOCMainHome.getContext(home),
                        false,
                        home.homeConfig.exchange.versionUrl);
    }
}
