/*
 * Shows the launch screen: a logo and a light-pole view over a background image. After 600 ms it
 * resets shared ConfigManager state, builds the LPMid, collects device details and proxy settings,
 * and then hands control to the LPMid success or failure handler. initLightPole runs on the
 * Timer's own thread, and any exception there becomes errmsg_ and is routed to handleLoginFailure.
 * setProxy writes the static HttpManager proxy fields and mid_.hm_.connectType_. The back key
 * exits the whole app through LPUtils.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

public class BOCSplashScreen extends BaseView {
	/** The start screen's light pole. */
	LPSplashScreenBackgroundView lpssbv_;

	/** Timer. Starts the initialization after a short delay. */
	private Timer timer_;
	/** 启动页面Logo */
	public Bitmap logoOn_;

	/**
	 * Null means initialization succeeded; any other value is the message passed to
	 * handleLoginFailure.
	 */
	private String errmsg_;

	/** Called when the activity is created. */
	@Override
	public void onCreate(final Bundle msavedInstanceState) {
		super.onCreate(msavedInstanceState);
		MobclickAgent.onEvent(this, "id_splash", "应用启动");
		ConfigManager.currentView_ = this;
		// Starts each launch with the lock flag off, and the airport picker reads that flag to
		// choose its default list.
		app_.setLockOpen(false);
		hideSystemBar(this);
		// Screen metrics are computed before any view is built.
		LPUtils.init(this);
		LPUtils.calculateScreenSize(this);

		FrameLayout lls = new FrameLayout(this);
		lls.setBackgroundResource(R.drawable.loading);
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		iv.setImageResource(R.drawable.logo);
		lls.addView(iv);
		// 需要显示下面的灯式
		lpssbv_ = new LPSplashScreenBackgroundView(this);
		
		
		lls.addView(lpssbv_);
		setContentView(lls);
		// 延时600ms后初始化
		timer_ = new Timer();
		// The task runs once on the Timer thread, so initLightPole and the handlers it calls do
		// not run on the UI thread; cancel ends that thread after the single run.
		timer_.schedule(new TimerTask() {
			@Override
			public void run() {
				initLightPole();
				timer_.cancel();
			}
		}, 600);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Called when the activity is destroyed. Releases the logo bitmap and the
	 * light pole's resources.
	 */
	@Override
	protected void onDestroy() {
		if (BOCSplashScreen.this.logoOn_ != null) {
			if (!BOCSplashScreen.this.logoOn_.isRecycled()) {
				BOCSplashScreen.this.logoOn_.recycle();
				System.gc();
			}
		}
		// Cancelling here stops initLightPole from running if the screen closes within the 600 ms
		// delay.
		if (timer_ != null) {
			timer_.cancel();
		}
		if (lpssbv_ != null) {
			lpssbv_.releaseResources();
		}
		lpssbv_ = null;

		super.onDestroy();
	}

	/** Initialize the light pole's resource. */
	void initLightPole() {
		// Reset so a second call does not see an earlier failure.
		errmsg_ = null;
		try {
			// Clears the ConfigManager static flags and stored times left from a previous session
			// before the LPMid is built.
			ConfigManager.needGetWeather = true;
			ConfigManager.str_airport_time_ = "";
			ConfigManager.str_airport_back_time_ = "";
			ConfigManager.str_airport_old_time_ = "";
			ConfigManager.str_airport_old_back_time_ = "";
			mid_ = new LPMid(this);
			mid_.initLightPoleApp(this);
			// getAllParameter and setProxy dereference mid_, so both must follow its creation; an
			// exception in either one skips pushActivity and reports failure.
			BOCSplashScreen.this.getAllParameter();
			BOCSplashScreen.this.setProxy(this);
			app_.getActivityManager().pushActivity(this);
		} catch (Exception ex) {
			LPUtils.LogD("LPC", "LPSplashScreen-initLightPole:" + ex.toString());
			errmsg_ = ex.getMessage();
			// An exception without a message still counts as a failure, through the fallback text.
			if (errmsg_ == null) {
				errmsg_ = "Initialization failed.";
			}
		}

		// 没有异常就算成功,失败才到失败页面显示错误信息
		if (null == errmsg_) {
			mid_.handleLoginSuccess(BOCSplashScreen.this);
		} else {
			mid_.handleLoginFailure(BOCSplashScreen.this, errmsg_);
		}
		
	}
	void setErrMsg(String msg) {
		errmsg_ = msg;
	}
	
	/**
	 * Static, so it reaches the static mid_ rather than an instance one. It returns at once with
	 * no active network or on wifi. Otherwise, for each connected network, a subtype equal to
	 * TD_HSDPA or extra info containing the cmwap string requests the cmwap feature and sets
	 * connectType_ to 1; anything else requests cmnet.
	 */
	public static void openNetworkByModel(BaseView bv){
    	try {
			//非wifi时按接入点类型打开移动网络
			ConnectivityManager connectivity = (ConnectivityManager) bv.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nf = connectivity.getActiveNetworkInfo();
			if(nf == null){//无网
				return;
			}
			if(nf.isAvailable()){
				String name = nf.getTypeName();
				nf.getType();
				if(name.equalsIgnoreCase("wifi")){ //wifi
					return;				
				}else{//移动网络
					NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
					if (info != null) { 
						for (int i = 0; i < info.length; i++) {
							info[i].getTypeName();
							String extraName = info[i].getExtraInfo();
							if (info[i].getState() == NetworkInfo.State.CONNECTED) {                      
								String subType = info[i].getSubtypeName();
								if(bv.getString(R.string.TD_HSDPA).equalsIgnoreCase(subType) || 
										(extraName != null && extraName.contains(bv.getString(R.string.cmwap)))){
									//China mobile wap								
									connectivity.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, bv.getString(R.string.cmwap));
									mid_.hm_.connectType_ = 1;
								}else{
									connectivity.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, bv.getString(R.string.cmnet));
								}
								
							} 
						} 
					}
				}
			}	
		} catch (Exception e) {
			LPUtils.printException(e);
		}	
	}
	
	/**
	 * CDMA WAP 10.0.0.200:80  
	 * CMWAP 10.0.0.172:80
	 * @param context
	 */
	public void setProxy(Context context){
		ConnectivityManager policyManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = policyManager.getActiveNetworkInfo();
        // The type name is compared with "WIFI" exactly. On any other active network, connectType_
        // starts at 0 and becomes 2 for a CDMA subtype with a system proxy, or 1 when the extra
        // info contains "wap".
        if(info != null && !"WIFI".equals(info.getTypeName())){//判断是否真的可以获取到网络连接信息
            mid_.hm_.connectType_ = 0;
            String apname = info.getSubtypeName().toLowerCase();
            if(apname.contains("cdma")){
                // The CDMA proxy is set only when the platform reports a default host and port,
                // but the values written are the fixed ones from the comment above, not the
                // reported ones.
                if(Proxy.getDefaultHost() != null && Proxy.getDefaultPort() != -1){
                	//此处设置的是cdma的Proxy
                	HttpManager.ProxyHost = "10.0.0.200";    
                	HttpManager.ProxyPort = 80; 
                	mid_.hm_.connectType_ = 2;
                }
            }else{
            	String apn = info.getExtraInfo();
            	if(apn != null && apn.contains("wap")){//wap
            		HttpManager.ProxyHost = "10.0.0.172";    
        			HttpManager.ProxyPort = 80; 
        			mid_.hm_.connectType_ = 1;
            	}
            }
        }
    }
	
	/**
	 * 在mid类中创建imei,equipmentType,systemVersion,ip地址,软件版本号信息
	 */
	public void getAllParameter() {
		// Each value falls back to an empty string when the platform returns null.
		mid_.imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		if (mid_.imei == null) {
			mid_.imei = "";
		}

		/** 获得设备类型--型号 */
		mid_.equipmentType = Build.MODEL;
		if (mid_.equipmentType == null) {
			mid_.equipmentType = "";
		}

		/** 获取Android版本版本号【如：2.2】 */
		mid_.systemVersion = Build.VERSION.RELEASE;
		if (mid_.systemVersion == null) {
			mid_.systemVersion = "";
		}

		/** 获取版本名称【如：0.2.0】 */
		PackageInfo packageInfo;
		// A missing package only prints a stack trace, leaving clientVersion as it was.
		try {
			packageInfo = getPackageManager().getPackageInfo(
					"com.zalnolia.ceair", PackageManager.GET_CONFIGURATIONS);
			mid_.clientVersion = packageInfo.versionName;
			if (mid_.clientVersion == null) {
				mid_.clientVersion = "";
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		/** 获取ip地址 */
		try {
			// Walks every interface and address, and each non-loopback address overwrites mid_.ip,
			// so the last one found wins; an IPv6 address listed after an IPv4 one replaces it.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						mid_.ip = inetAddress.getHostAddress().toString();
						if (mid_.ip == null) {
							mid_.ip = "";
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
	}
			
	/** 按钮响应 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	// The back key exits the app instead of only closing this screen.
    	switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               LPUtils.exitSystem(BOCSplashScreen.this);
               return  true;
            default:
                return  super.onKeyDown(keyCode, msg);
        }
    }
	
}
