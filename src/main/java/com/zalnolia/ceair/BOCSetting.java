/*
 * At creation the screen reads the three stored flags and the two platforms' authorisation state.
 * It paints each row (icon, text colour, switch) through showState and only then attaches that
 * row's listener, so the first setCheck of each switch runs before any listener is set. The
 * handler and every listener are built with this activity. startOauth begins a platform
 * authorisation that is handed to a ShareAuthListener.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;
import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.tools.ui.BaseView;

import unnamed.AppGlobals;
import unnamed.SettingBackClickListener;
import unnamed.PushSwitchListener;
import unnamed.ScreenlockSwitchListener;
import unnamed.SettingCloseClickListener;
import unnamed.SettingsHandler;
import unnamed.ShareAuthListener;
import unnamed.SinaSwitchListener;
import unnamed.TencentSwitchListener;
import unnamed.YaoyiyaoSwitchListener;

/**
 * Settings: push on/off, screen lock, shake-to-share and the Sina/Tencent share accounts. Each
 * switch is kept in the "sharedprefrence" preferences by its listener and read back here.
 */
public class BOCSetting extends BaseView {

	/**
	 * Built while the fields are initialised, so it exists before onCreate runs.
	 */
	public final Handler handler = new SettingsHandler(this);
	/**
	 * Set in onCreate; before that, contextOf returns null.
	 */
	private Context context;

	public boolean pushEnabled;
	public boolean screenLockEnabled;
	public boolean yaoyiyaoEnabled;

	public ImageView pushIcon, screenLockIcon, yaoyiyaoIcon, sinaIcon, tencentIcon;
	public TextView pushText, screenLockText, yaoyiyaoText, sinaText, tencentText;
	public SlipButton pushSwitch, screenLockSwitch, yaoyiyaoSwitch, sinaSwitch, tencentSwitch;

	public static Context contextOf(BOCSetting setting) {
		return setting.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this activity as the current one in the shared globals.
		AppGlobals.currentActivity = this;
		context = this;
		// Sliding-menu screen: the page template is the view behind, and the setting layout is the
		// content view.
		setBehindContentView(R.layout.page_template);
		getSlidingMenu().setTouchModeAbove(2);
		setContentView(R.layout.setting_view);
		((TextView) findViewById(R.id.btnTitle)).setText("设置");
		((ImageButton) findViewById(R.id.left)).setOnClickListener(new SettingBackClickListener(this));
		((ImageButton) findViewById(R.id.right)).setOnClickListener(new SettingCloseClickListener(this));

		// When a key is missing, push is on, while screen lock and shake are off.
		SharedPreferences prefs = getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE);
		pushEnabled = prefs.getBoolean("openOrClosePush", true);
		screenLockEnabled = prefs.getBoolean("openOrCloseScreenlock", false);
		yaoyiyaoEnabled = prefs.getBoolean("openOrCloseYaoyiyao", false);

		pushIcon = (ImageView) findViewById(R.id.img_push);
		pushText = (TextView) findViewById(R.id.tv_push);
		pushSwitch = (SlipButton) findViewById(R.id.slip_push);
		showState(pushIcon, pushText, pushSwitch, pushEnabled, R.drawable.push, R.drawable.push2);
		pushSwitch.setOnCheckChangeListener(new PushSwitchListener(this));

		screenLockIcon = (ImageView) findViewById(R.id.img_screenlock);
		screenLockText = (TextView) findViewById(R.id.tv_screenlock);
		screenLockSwitch = (SlipButton) findViewById(R.id.slip_screenlock);
		showState(screenLockIcon, screenLockText, screenLockSwitch, screenLockEnabled,
				R.drawable.screenlock, R.drawable.screenlock2);
		screenLockSwitch.setOnCheckChangeListener(new ScreenlockSwitchListener(this));

		yaoyiyaoIcon = (ImageView) findViewById(R.id.img_yaoyiyao);
		yaoyiyaoText = (TextView) findViewById(R.id.tv_yaoyiyao);
		yaoyiyaoSwitch = (SlipButton) findViewById(R.id.slip_yaoyiyao);
		showState(yaoyiyaoIcon, yaoyiyaoText, yaoyiyaoSwitch, yaoyiyaoEnabled,
				R.drawable.yaoyiyao_blue, R.drawable.yaoyiyao_gray);
		yaoyiyaoSwitch.setOnCheckChangeListener(new YaoyiyaoSwitchListener(this));

		sinaIcon = (ImageView) findViewById(R.id.img_sina);
		sinaText = (TextView) findViewById(R.id.tv_sina);
		sinaSwitch = (SlipButton) findViewById(R.id.slip_sina);
		// The Sina and Tencent rows take their state from the share library's stored
		// authorisation, not from the preferences.
		showState(sinaIcon, sinaText, sinaSwitch, OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA),
				R.drawable.sina, R.drawable.sina2);
		sinaSwitch.setOnCheckChangeListener(new SinaSwitchListener(this));

		tencentIcon = (ImageView) findViewById(R.id.img_tencent);
		tencentText = (TextView) findViewById(R.id.tv_tencent);
		tencentSwitch = (SlipButton) findViewById(R.id.slip_tencent);
		showState(tencentIcon, tencentText, tencentSwitch,
				OauthHelper.isAuthenticated(this, SHARE_MEDIA.TENCENT), R.drawable.tengxun, R.drawable.tengxun2);
		tencentSwitch.setOnCheckChangeListener(new TencentSwitchListener(this));
	}

	/**
	 * When on, the row shows the first drawable with black text; when off, the second drawable
	 * with grey text. The switch is set to match. The method only paints and writes no preference.
	 */
	private void showState(ImageView icon, TextView text, SlipButton slip, boolean on, int onIcon, int offIcon) {
		icon.setBackgroundResource(on ? onIcon : offIcon);
		text.setTextColor(on ? Color.BLACK : Color.GRAY);
		slip.setCheck(on);
	}

	/** Asks the share platform to authorise this app; the result comes back through handler. */
	public void startOauth(SHARE_MEDIA platform) {
		// Each call builds a new ShareAuthListener that holds this activity and the platform asked
		// for.
		controller.doOauthVerify(this, platform, new ShareAuthListener(this, platform));
	}
}
