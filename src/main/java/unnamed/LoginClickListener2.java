/*
 * Login click listener that opens the login page from homeConfig only while Utils.islogin holds
 * the string "false"; any other value ignores the click.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

public class LoginClickListener2 implements View.OnClickListener {
    final BOCMainHome home;

    public LoginClickListener2(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (Utils.islogin.equals("false")) {
            AppController.getInstance().userManager.gotoEmpViewFromHome(
                    (BaseView) BOCMainHome.getContext(home),
                    home.homeConfig.login.loginUrl, null);
        }
    }
}
