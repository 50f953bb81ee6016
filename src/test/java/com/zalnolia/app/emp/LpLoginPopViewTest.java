/*
 * Tests the login popup over the home against the server. An empty password is refused with a
 * prompt, and a wrong one keeps the popup open and the user logged out. A correct one closes the
 * popup, stores the passport id under "passportid" in the "shared" preferences and sets
 * Utils.islogin to "true".
 */
package com.zalnolia.app.emp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Running;
import unnamed.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class LpLoginPopViewTest {

	/** The login popup over the home screen (nothing in the app opens it: shown as its opener would). */
	static LpLoginPopView popup(BOCMainHome home) {
		// The popup gets the login page URL and the names of its account and password fields; its
		// dialog is created and shown here.
		LpLoginPopView login = new LpLoginPopView(home, AppGlobals.serverUri + "/page/poplogin?from=popup", "account", "pwd");
		login.dialog = new Dialog(home);
		login.dialog.setContentView(login);
		login.dialog.show();
		return login;
	}

	static void login(LpLoginPopView login, String account, String pwd) throws InterruptedException {
		// Fills both fields, taps the login button and settles 800 so the server's answer is
		// handled before the caller checks.
		login.nameEdit.setText(account);
		login.passwordEdit.setText(pwd);
		login.findViewById(R.id.button_login).performClick();
		Running.settle(800);
	}

	@Test
	public void theServerChecksAccountAndPasswordAndThePassportIdIsKept() throws Exception {
		BOCMainHome home = Running.home();
		LpLoginPopView login = popup(home);

		login(login, "13800000000", "");
		assertEquals("帐号密码需填写完整。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login(login, "13800000000", "654321");
		assertEquals("账号或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A wrong password leaves the popup showing so the user can try again.
		assertTrue(login.dialog.isShowing());
		assertEquals("false", Utils.islogin);

		login(login, "13800000000", "123456");
		assertFalse(login.dialog.isShowing());
		assertEquals("1000000001", home.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("passportid", null));
		assertEquals("true", Utils.islogin);
	}
}
