package com.zalnolia.ceair.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.jaldevel.tools.ui.LPSumsungButton;
import com.zalnolia.app.emp.BOCFlightDynamic;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.R;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.samsungwallet.WalletReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Running;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	@Test
	public void wechatsEntryScreenStartsFromTheManifestAndGetsNoAnswerWithoutWechat() throws Exception {
		Intent fromWechat = new Intent().setComponent(new ComponentName("com.zalnolia.ceair", "com.zalnolia.ceair.wxapi.WXEntryActivity"));
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(fromWechat.getComponent(), 0).exported);
		Activity entry = Running.start(fromWechat);
		Running.settle(100);
		// The WeChat app is not on this machine, so no answer reaches the screen and it stays open.
		assertFalse(entry.isFinishing());
	}

	@Test
	public void aPageRegistersTheWalletReceiverWhichReportsAFailedDownload() throws Exception {
		Activity home = Running.start(Running.nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
		home.findViewById(R.id.linear_two).performClick();
		BOCFlightDynamic status = (BOCFlightDynamic) Running.start(Running.nextStarted(home));
		((EditText) status.findViewById(R.id.input_id)).setText("5101");
		status.findViewById(R.id.search_flightdynmic).performClick();
		EMPView page = (EMPView) Running.start(Running.nextStarted(status));
		WalletReceiver wallet = (WalletReceiver) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
				.stream().filter(w -> w.getBroadcastReceiver() instanceof WalletReceiver
						&& w.getIntentFilter().hasAction(LPSumsungButton.walletDownloadticketResult))
				.findFirst().get().getBroadcastReceiver();
		// Delivered as the system does, with the registering page as context (Robolectric would pass its ContextImpl).
		wallet.onReceive(page, new Intent(LPSumsungButton.walletDownloadticketResult).putExtra("RESULT_CODE", "200"));
		assertEquals("下载失败，请重试！", ShadowToast.getTextOfLatestToast());
	}
}
