package com.jaldevel.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class SumsungButtonTest {

	@Test
	public void theWalletIsAskedForTheTicketAndOfferedForInstallWhenMissing() throws Exception {
		EMPView page = Running.page("boardingpass?flight=MU5102&seat=21A", null);
		Intent check = null;
		for (Intent i : shadowOf(page.getApplication()).getBroadcastIntents()) {
			check = "com.sec.android.wallet.action.CHECK_TICKET".equals(i.getAction()) ? i : check;
		}
		assertEquals("MU5102-21A", check.getStringExtra("TICKET_ID"));
		assertEquals("com.partners.action.CHECK_TICKET_RESULT", check.getStringExtra("RESULT_ACTION"));
		assertEquals(R.drawable.savesamsungwalletimage, LPSumsungButton.resId);

		// the wallet answers that it holds the ticket: the button offers to open it (delivered as Android
		// does to a receiver the activity registered, with the activity as context)
		page.walletReceiver.onReceive(page, new Intent(check.getStringExtra("RESULT_ACTION")).putExtra("RESULT_CODE", "100"));
		assertEquals(R.drawable.opensamsungwalletimage, LPSumsungButton.resId);

		// the wallet app is not installed here
		LPSumsungButton.sumsungButton.performClick();
		Running.settle(200);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("您还没有安装三星钱包，是否安装？", dialog.getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Running.settle(200);
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("market://details?id=com.sec.android.wallet", install.getDataString());

		// a download the wallet reports failed, delivered to the receiver the page registered for it
		assertTrue(shadowOf(page.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.getBroadcastReceiver() == page.walletReceiver
				&& w.getIntentFilter().hasAction(LPSumsungButton.walletDownloadticketResult)));
		page.walletReceiver.onReceive(page, new Intent(LPSumsungButton.walletDownloadticketResult).putExtra("RESULT_CODE", "200"));
		assertEquals("下载失败，请重试！", ShadowToast.getTextOfLatestToast());
	}
}
