/*
 * Renders a full-size button whose background image and click behavior depend on component
 * properties and on a wallet app identified by a fixed package name. adjustXY builds the button on
 * the UI thread, and searchresid picks its image; for the save image, it can first broadcast a
 * ticket check to the wallet. When the samsung_key property enables clicks, a click either fetches
 * or reuses a ticket id in a WaitDialog task and broadcasts a check for it, or offers the download
 * URL when the wallet is absent. Most state is static, so all instances share the latest context,
 * button, ticket id and result code.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPTextField;

import unnamed.AppController;

public class LPSumsungButton extends Component
{
	ViewGroup.LayoutParams lp;

	LPTextField lpfl;

	 String accessory;
	 String sum_wallet;
	 public boolean sum_wallet_button = false;
	 public String downloadurl="";
	/**
	 * Broadcast actions naming where the wallet should send its results; only the check action is
	 * used here.
	 */
	public static String walletTicketidResult = "com.partners.action.CHECK_TICKET_RESULT";
	public static String walletDownloadticketResult = "com.partners.action.DOWNLOAD_TICKET_RESULT";
	public static String walletViewticketResult = "com.partners.action.VIEW_TICKET_RESULT";
	public static String ticketId = "";
	public static String samsung_ticketId = "";
	static Activity rootContext;
	static TextView sumsungButton;
	public static String backgroundimageurl = "";
	/**
	 * Empty means no check result yet; searchresid maps "100" and "200" to different images.
	 */
	public static String walletTicketidResultCode = "";
	public static boolean checkResultOnly = false;
	/**
	 * Static and never reset, so a name or code that matches no case keeps the previous resource.
	 */
	static int resId = -1;
	MyEBIControl_ rootView_;
	@Override
	public void initRealView(Activity context, String type)
	{
		super.initRealView(context, type);
		// Assigns the static context, so the last button initialised is the one every static
		// method uses.
		this.rootContext = context;
		rootView_ = new MyEBIControl_(context);
		realView_ = rootView_;
	}
	
	public class MyEBIControl_ extends LinearLayout implements CompositedComponent
	{
		public MyEBIControl_(Context context)
		{
			super(context);
			accessory = getPropertyByName("accessory");
			sum_wallet = getPropertyByName("samsung_key");
			downloadurl = getPropertyByName("downloadurl");
			samsung_ticketId = getPropertyByName("samsung_ticketid");
			backgroundimageurl = getPropertyByName("backgroundimageurl");
			
			// The click handler does anything only when samsung_key equals "samsung_wallet",
			// ignoring case.
			if(sum_wallet!=null && sum_wallet.equalsIgnoreCase("samsung_wallet") ){
				sum_wallet_button = true;
			}
			
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility)
		{
			super.onWindowVisibilityChanged(visibility);
		}

		@Override
		public Component composited()
		{
			return LPSumsungButton.this;
		}
	}

	@Override
	public void mouldW() throws Exception
	{
		super.mouldW();
	}

	@Override
	public void adjustXY()
	{
		super.adjustXY();
		try
		{
			layoutSubViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void layoutSubViews() throws Exception
	{
		try
		{
			loadViewXmls();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception
	{
		rootContext.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Clearing the code before searchresid makes it treat the ticket as unchecked and
				// start a new check.
				walletTicketidResultCode = "";
				sumsungButton = new TextView(rootContext);
				ViewGroup.LayoutParams viewGroupLayoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				sumsungButton.setLayoutParams(viewGroupLayoutParams);
				sumsungButton.setGravity(Gravity.CENTER);
				sumsungButton.setTextColor(Color.WHITE);
				LinearLayout viewGroup = (LinearLayout) realView_;
				viewGroup.removeAllViews();
				viewGroup.addView(sumsungButton);
				// Must follow the assignment of sumsungButton above, since searchresid sets the
				// background on that static view.
				searchresid();
				sumsungButton.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if(sum_wallet_button){
							boolean isInstalled = isPackageInstalled("com.sec.android.wallet");
							if(isInstalled){
								AppController.getInstance().waitDialog
										.addFgTask(rootContext, null, 0, 0,
												0, new WaitDialog.Task(0)
												{

													@Override
													public void run(WaitDialog dialog)
															throws Exception
													{
														// With no preset ticket id from the page, the id is
														// fetched from the accessory URL inside the task;
														// otherwise the preset one is reused.
														if(samsung_ticketId == null || samsung_ticketId.equals("") ){
															ticketId = AppController.getInstance().httpManager
																	.sendRequest(
																			accessory,
																			this);
														}
														else{
															ticketId = samsung_ticketId;
														}
													}

													@Override
													public void onSuccess(
															WaitDialog dialog)
													{
													String serverStr="";
													// Example: a reply of "ewp_proxy_err_msg=Timeout"
													// gives "Timeout", which is opened as a page; an
													// empty remainder opens nothing.
													if(ticketId != null && ticketId.toString().contains("ewp_proxy_err_msg=")){
														serverStr=ticketId.toString();
														// strip the "ewp_proxy_err_msg=" prefix
														serverStr=serverStr.substring(18);
														if(serverStr!=null&& !serverStr.equals(""))
															AppController.getInstance().openPage(rootContext, serverStr, false);
													}
													else{
														// A null or empty reply, or one containing "fail",
														// shows an error page. Any other reply is taken as
														// the ticket id and checked, and checkResultOnly is
														// then cleared.
														if (ticketId == null
																|| ticketId.contains("fail")
																|| ticketId.equals("")){
														   AppController.getInstance().openPage(rootContext, "请求三星钱包数据失败", false);
														}	
														else{
															LPSumsungButton.checkwalletTicketIdExist(ticketId);
															checkResultOnly = false;
														}	
													}
													super.onSuccess(dialog);
													}

													@Override
													public void onFailure(
															WaitDialog dialog)
													{
														AppController
																.getInstance()
																.openPage(
																		rootContext,
																		getErrMsg(),
																		false);
														super.onFailure(dialog);
													}
												});
							}
							else{
								// Without a download URL, a click while the wallet is missing does
								// nothing.
								if(!downloadurl.equals(""))
								{
									new AlertDialog.Builder(rootContext).setTitle("温馨提示").setMessage("您还没有安装三星钱包，是否安装？").setPositiveButton("确定",
											new DialogInterface.OnClickListener()
									   {
										public void onClick(DialogInterface dialog, int i)
											{
												// The positive button opens the download URL with a
												// generic VIEW intent; the negative button only
												// closes the dialog.
												Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadurl));
												rootContext.startActivity(intent);
											}
										}).setNegativeButton("取消", new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog, int i)
												{  
												}
											}).create().show();
								}
							}
						}
						
					}

				});

			}
		});
	}

	@Override
	public void mouldH() throws Exception
	{
		super.mouldH();
	}

	@Override
	public void releaseResource(Component callerComponent_)
	{
		super.releaseResource(callerComponent_);
	}
	
	
	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
	 * maps to false.
	 */
	final boolean isPackageInstalled(String pkgname) {
		PackageManager pm = rootContext.getPackageManager();
		try {
		    pm.getApplicationInfo(pkgname, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		    return false;
		}
		return true;
	}
	
	public static int searchresid(){		
		// For the save image, the result code selects the picture: "" or "200" give the save image
		// and "100" the open image. Any other code keeps the last resId.
		if(backgroundimageurl.equalsIgnoreCase("savesamsungwalletimage.png")){

			if(walletTicketidResultCode!=null && walletTicketidResultCode.equals("")){
				resId = R.drawable.savesamsungwalletimage;
			}
			else if(walletTicketidResultCode.equals("100")){
				resId = R.drawable.opensamsungwalletimage;
			}
			else if(walletTicketidResultCode.equals("200")){
				resId = R.drawable.savesamsungwalletimage;
			}
			// no result yet: ask the wallet whether the ticket already exists
			if(samsung_ticketId!=null  && !samsung_ticketId.equals("")  &&  walletTicketidResultCode!=null && walletTicketidResultCode.equals("")){
				// checkResultOnly is true for a check started here and cleared after one started
				// by a click.
				checkResultOnly = true;
				checkwalletTicketIdExist(samsung_ticketId);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		else if(backgroundimageurl.equalsIgnoreCase("downloadsamsungwalletimage.png")){
			resId = R.drawable.downloadsamsungwalletimage;
		}
		else if(backgroundimageurl.equalsIgnoreCase("opensamsungwalletimage.png")){
			resId = R.drawable.opensamsungwalletimage;
		}
		// Nothing is applied while resId is still -1, so the button keeps its default background.
		if (resId != -1)
			sumsungButton.setBackgroundResource(resId);
		return resId;
	}


	// the wallet answers with a broadcast on walletTicketidResult
	public static void checkwalletTicketIdExist(String ticketId) {
		Intent checkTicket = new Intent(
			LPSumsungButton.walletTicketidResult);
	// setAction replaces the action given to the constructor. On API 12 and up, setFlags replaces
	// the NEW_TASK flag added just above, leaving only FLAG_INCLUDE_STOPPED_PACKAGES, which lets
	// the broadcast reach a wallet app that is stopped.
	checkTicket.setAction("com.sec.android.wallet.action.CHECK_TICKET");
	checkTicket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	if (Build.VERSION.SDK_INT >= 12) {
		checkTicket
				.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	}
	checkTicket.putExtra("TICKET_ID", ticketId);
	// BOUNCE_ID carries the current time in milliseconds as text, and RESULT_ACTION names the
	// action on which the wallet should send its reply.
	checkTicket.putExtra("BOUNCE_ID", System.currentTimeMillis()+"");
	checkTicket.putExtra("RESULT_ACTION", LPSumsungButton.walletTicketidResult);
	rootContext.sendBroadcast(checkTicket);
}

}
