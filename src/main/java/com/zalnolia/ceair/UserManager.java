/*
 * Holds one user's session state and stored preferences, runs the login request, and drives a
 * TLS-like handshake carried in HTTP POST bodies. clientHello picks the short path
 * (facilityClientHello) when a saved certificate and "rns2" file exist, and the full path
 * (fullClientHello) otherwise. The full path sends a client hello, reads the server hello and
 * certificate, sends a key exchange with a client finished, then reads the server key exchange,
 * finished and initial content. The steps share the byte-array fields: RNC_, RNS_, PMS_, MS_,
 * RNS2_ and MS2_ each feed a later step, so the call order matters. Derived AES keys go into
 * AESCipher's static fields, which userLogin later uses to decrypt the login reply. Network work
 * runs inside WaitDialog.Task objects, whose run is followed by onSuccess or onFailure.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import cn.jpush.android.api.JPushInterface;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.Constant;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.crypto.RSACipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

public class UserManager {
	/**
	 * XOR key that encode and decode use for the user code kept in userCodeDB_.
	 */
	private static final String ESCIPHER_KEY = "YOUR_USERCODE_XOR_KEY";
	/**
	 * XOR key used to encode the IMEI in the short-path hello URL.
	 */
	private static final String ESCIHPER_KEY1 = "YOUR_IMEI_XOR_KEY";
	/**
	 * RNC_ is rebuilt by each createFullClientHelloBody call as 4 time bytes followed by 28 random
	 * bytes (32 bytes in all).
	 */
	private byte[] RNC_;
	/**
	 * RNS_ is 32 bytes: the server hello's time and random fields, or the saved rns2 bytes on the
	 * short path.
	 */
	private byte[] RNS_;
	/**
	 * Set by getClientKeyExchangeBody: 2 version bytes plus 46 PRF bytes, then used as the secret
	 * for MS_ in getVerifyData.
	 */
	private byte[] PMS_;
	/**
	 * 48-byte PRF output from createMS2; verifyFinishData keys the server finished check with it.
	 */
	byte[] MS2_;

	/**
	 * Two server version bytes followed by the 46 bytes taken from the decrypted server key
	 * exchange.
	 */
	public byte[] PMS2_;

	/**
	 * Transcript pieces that getHandshakeMessage2 joins, in this field order, to check the server
	 * finished message.
	 */
	private byte[] clientHelloBody_;
	private byte[] serverHelloBody_;
	private byte[] clientKeyExchangeBody_;
	private byte[] serverKeyExchangeBody_;
	/**
	 * Its public key RSA-encrypts the client key exchange, so it must be set before
	 * getClientKeyExchangeBody runs.
	 */
	X509Certificate serverCertificate_;
	/**
	 * The first 68 bytes of the key block from getFinalKey: the client's AES key, IV and HMAC key.
	 */
	byte[] sessionKey_;

	byte[] serverHmacKey_;
	byte[] clientHmacKey_;
	byte[] envelopeKey_;
	/**
	 * 68-byte value from getVerifyData; bytes 0-31 and 32-47 decrypt the server key exchange and
	 * bytes 48-67 check its HMAC.
	 */
	private byte[] MS_;
	/**
	 * Taken from the decrypted server key exchange and written to the "rns2" file once a finished
	 * check passes.
	 */
	private byte[] RNS2_;
	public static final int UM_SUCCESS = 0;
	public static final int UM_SIGNUP = 1;
	public static final int UM_WRONGPIN = 2;
	/**
	 * Returned by userLogin when the reply, before or after decryption, contains an "<error"
	 * element.
	 */
	static final int UM_ERROR_INFO = 4;

	SharedPreferences share;

	private HttpManager httpManager_;
	private LPMid mid_;
	private PackageManagerAndroid pm_;
	// session parameters
	// loggedIn_: true - has logged in/tried to log in; false - did not log in
	// userid_ = -1: new user, never logged in; other values: user id
	// isShowLaunchS_ = true(default): user wanna see LaunchScreen; false: skip
	private boolean loggedIn_;
	int userid_;
	boolean isShowLaunchS_;
	String logoData_;
	/**
	 * Set only by loadState, which derives it from whether logoData_ was read.
	 */
	private int logoState_; // 0 - no data, 1 - has data

	public String userCode_;
	String cookie_;
	String lastLocation_;
	String lastLocationStr_;
	// preference data
	String lastLogin_;
	String loginTimes_;
	String versionNum_;
	Vector menuTab_;
	Vector menuV_;
	Vector menuVLIC_;
	String checkInfo_;
	Vector menuLoginTab_;
	String msgNotification_;
	String channelDefaultShows_;
	String channelId_;
	// dependent data
	private String cachedChannelId_;
	// server side used data
	String login_ = "";
	String loginSaltedPass_;
	String downloadCode_;
	int stype_ = -1;

	/**
	 * When true, the short-path hello URL also carries "&skip=true".
	 */
	boolean isTimeOut = false;
	private static final String RNS2_FILENAME = "rns2";

	public String userCodeOut;

	String movieCity_;

	String phoneNumber_;
	String name_;
	String screenName_;
	String emailAdd_;

	public String str_imei;
	String imei_;

	/**
	 * Initial value of scode_ for each new instance.
	 */
	private final String SCODE_DEFAULT = "00000000";

	// session data
	String scode_;
	public final int TAG = 9;

	public UserManager(LPMid mid, HttpManager httpManager, PackageManagerAndroid pm,
			Activity activity) {
		httpManager_ = httpManager;
		pm_ = pm;
		mid_ = mid;
		loggedIn_ = false;
		isShowLaunchS_ = true;
		channelId_ = null;
		screenName_ = null;
		emailAdd_ = null;
		// Reads through mid_.pm_ rather than the pm argument, so mid must already hold its store
		// objects. Any failure is caught in readUserCode and leaves userCode_ null.
		userCode_ = readUserCode();
		scode_ = SCODE_DEFAULT;
	}

	boolean userLoggedIn() {
		return loggedIn_;
	}

	void loadState() {
		// Each preference is read in its own try block, so one failed read only resets its own
		// field to its fallback.
		try {
			channelId_ = pm_.readString(pm_.permDB_, "channeRealId");
		} catch (Exception e) {
			LPUtils.LogD("LPC", "UserManager-loadState-ex1:" + e.toString());
			channelId_ = null;
		}
		// Copied after the read, so the cache matches channelId_ whether the read worked or fell
		// back to null.
		cachedChannelId_ = channelId_;
		try {
			logoData_ = pm_.readString(pm_.permDB_, "gogo_data");
		} catch (Exception e) {
			LPUtils.LogD("LPC",
					"UserManager-loadState-ex2:" + e.toString());
			logoData_ = null;
		}

		if (logoData_ != null) {
			logoState_ = 1;
		} else {
			logoState_ = 0;
		}

		try {
			// A missing entry or one that does not parse as an int both give -1, which marks a
			// user who has never logged in.
			String useridStr = pm_.readString(pm_.permDB_, "userid");
			if (useridStr == null) {
				userid_ = -1;
			} else {
				userid_ = Integer.parseInt(useridStr);
			}
			LPUtils.printOutToConsole("Userid " + userid_);
		} catch (Exception e) {
			LPUtils.LogD("LPC", "UserManager-loadState-ex3:" + e.toString());
			userid_ = -1;
		}
		// This only clears the flag. Nothing in loadState sets loggedIn_ to true.
		if (userid_ == -1) {
			loggedIn_ = false;
		}
		try {
			String isShowLsStr = pm_.readString(pm_.permDB_, "isShowLS");
			if (isShowLsStr != null) {
				// Any stored value other than "true" gives false; a missing entry keeps the
				// current value, true after construction.
				isShowLaunchS_ = isShowLsStr.equals("true");
			}
			LPUtils.printOutToConsole("isShowLaunchS " + isShowLsStr);
		} catch (Exception e) {
			isShowLaunchS_ = true;
		}
		try {
			String cds = pm_.readString(pm_.permDB_, "chDefShows");
			if (cds != null) {
				channelDefaultShows_ = cds;
			}
		} catch (Exception e) {
		}
	}

	public void resetLoginData() {
		// Clears both the local cookie and the one held by httpManager_, so later requests go out
		// without a session cookie.
		cookie_ = null;
		lastLocation_ = null;
		loggedIn_ = false;
		httpManager_.setCookie(null);
	}

	public void resetLoginAndKeys() {
		// Does everything resetLoginData does, then also drops the salted password and channel ids
		// and restores the launch-screen default.
		resetLoginData();
		loginSaltedPass_ = null;
		isShowLaunchS_ = true;
		channelId_ = null;
		cachedChannelId_ = null;
	}

	public int userLogin(String loginStr, String secondPart, boolean isSignIn,
			BaseView activity, WaitDialog.Task task) throws Exception {

		mid_.waitDialog_.setText("正在登录");

		String result = "";
		// A NoGatewayException while connectType_ is 0 switches to type 1 and retries once. Any
		// other failure, or a second failure, reaches the caller.
		try {
			result = (String) BaseView.mid_.hm_.sendPostRequest(loginStr, secondPart,
					task, null, null);
		} catch (Exception ex) {
			if (ex instanceof HttpManager.NoGatewayException) {
				if (httpManager_.connectType_ == 0) {
					httpManager_.connectType_ = 1;
					result = (String) BaseView.mid_.hm_.sendPostRequest(loginStr,
							secondPart, task, null, null);
				} else {
					throw ex;
				}
			} else {
				throw ex;
			}
		}
		LPUtils.printOutToConsole("reply before des: " + result);
		// The reply is checked for "<error" twice. The first check catches errors sent in plain
		// text, the second errors found after AES decryption.
		if (result == null) {
			throw new NullPointerException("无法获取服务器的登录响应。");
		} else if (result.indexOf("<error") != -1) {
			String data = LPUtils.getXMLResponseAttribute(result,
					"string=\"", 0, '"');

			if (task != null) {
				task.setErrMsg(data);
			}
			return UM_ERROR_INFO;
		}

		try {
			// Uses the server key and IV that getFinalKey stored in AESCipher, so a handshake must
			// have completed first.
			result = AESCipher.decrypt(result, AESCipher.serverKey_,
					AESCipher.serverIv_);
		} catch (Exception e) {
			LPUtils.printException(e);
			throw e;
		}

		LPUtils.printOutToConsole("reply after des: " + result);

		if (result.indexOf("<error") != -1) {
			String data = LPUtils.getXMLResponseAttribute(result,
					"string=\"", 0, '"');
			if (task != null) {
				task.setErrMsg(data);
			}
			return UM_ERROR_INFO;
		}

		// The parser is created on first use and then shared through mid_.
		if (mid_.parser_ == null) {
			mid_.parser_ = new AtomParser(BaseView.mid_);
		}

		// A sign-in reply without "<phone_identity " falls back to the non-sign-in parser and sets
		// TMS_CLEARED_USERINFO. Because of this, the -1 branch below is not reached from here.
		if (isSignIn && result.indexOf("<phone_identity ") < 0) {
			isSignIn = false;
			ConfigManager.TMS_CLEARED_USERINFO = true;
		}
		if (isSignIn) {
			if (result.indexOf("<phone_identity ") < 0) {
				return -1;
			}
			mid_.parser_.setLoginResultProperty(1, this,
					mid_.channelRepo_, mid_.tabChannelRepo_, null);
			Xml.parse(result, mid_.parser_);
		} else {
			BaseView.mid_.parserLoginMessage(activity, result);
		}

		// 接受渠道列表,登录成功
		mid_.channelRepo_.downloadChannelListSuccess();
		checkSoftwareUpdate();
		loggedIn_ = true;

		return UM_SUCCESS;
	}

	final void showLoginView(BaseView activity, String result) {
		// Any exception in parsing or navigation is only printed, so the caller gets no failure
		// signal.
		try {
			boolean isToMainView = false;
			// A reply with a phone identity is parsed as a login result and leads to the main
			// view. Any other reply goes to parserLoginMessage, and the login screen replaces this
			// activity.
			if (result.indexOf("<phone_identity ") > -1) {
				isToMainView = true;
				mid_.parser_.setLoginResultProperty(1, mid_.um_,
						mid_.channelRepo_, mid_.tabChannelRepo_, null);
				LPUtils.LogD("xml parse", "这里是监测登陆报文解析");
				Xml.parse(result, mid_.parser_);
				mid_.channelRepo_.downloadChannelListSuccess();
			} else {
				mid_.parserLoginMessage(activity, result);
			}
			if (isToMainView) {
				mid_.handleLoginSuccess(activity);
			} else {
				// Skips the navigation when the activity is already finishing, so no new screen is
				// started from it.
				if (activity.isFinishing() != true) {
					Intent intent = new Intent();
					intent.setClass(activity, LPLoginView.class);
					activity.startActivity(intent);
					WaitDialog.Task.cancelProgressBar(activity);
					((ApplicationGlobalVariable) activity.getApplication())
							.getActivityManager().popActivity(activity);
				}
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	final void processGetUi(final BaseView activity, final String secondPart) {
		// Same branching as showLoginView, but the reply is fetched in a background task and
		// navigation happens in onSuccess.
		mid_.waitDialog_.addBgTask(new WaitDialog.Task(0) {

			boolean isToMainView = false;

			@Override
			public void run(WaitDialog dlg) throws Exception {
				String result;
				try {
					result = (String) mid_.hm_.sendPostRequest(
							ConfigManager.SERVER_URI_LOGIN, secondPart, this,
							null, null);
				} catch (Exception ex) {
					// Unlike userLogin, any exception triggers the one retry while connectType_ is
					// 0.
					if (mid_.hm_.connectType_ == 0) {
						mid_.hm_.connectType_ = 1;
						result = (String) mid_.hm_.sendPostRequest(
								ConfigManager.SERVER_URI_LOGIN, secondPart,
								this, null, null);
					} else {
						throw ex;
					}
				}

				if (result.indexOf("<phone_identity ") > -1) {
					isToMainView = true;
					mid_.parser_.setLoginResultProperty(1, mid_.um_,
							mid_.channelRepo_, mid_.tabChannelRepo_, null);
					Xml.parse(result, mid_.parser_);
					mid_.channelRepo_.downloadChannelListSuccess();
				} else {
					mid_.parserLoginMessage(activity, result);
				}
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				if (isToMainView) {
					mid_.handleLoginSuccess(activity);
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, LPLoginView.class);
					activity.startActivity(intent);
					WaitDialog.Task.cancelProgressBar(activity);
					((ApplicationGlobalVariable) activity.getApplication())
							.getActivityManager().popActivity(activity);
				}
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				// isToMainView is true only if the reply had a phone identity, so a failure during
				// that parse calls handleLoginFailureAgain. Any earlier failure shows the task's
				// error message.
				if (isToMainView) {
					mid_.handleLoginFailureAgain(activity);
				} else {
					mid_.alert(activity, getErrMsg(), false);
				}
			}
		});
	}

	private int checkSoftwareUpdate() {

		// Returns 0 for no update, 1 when the server version is ahead by less than 100 in the
		// versionNumToInt scale, and 2 otherwise.
		if (!mid_.updateMode_) {
			return 0;
		}
		if (versionNum_ == null || versionNum_.length() == 0) {
			versionNum_ = "0.0.0";
			return 0;
		}

		// Example: versionNum_ "1.2.3" gives 10203, and 10203 - 1 = 10202 gives 2. A value of
		// "0.0.50" gives 50, a difference of 49, and so 1.
		int serverVersion = versionNumToInt(versionNum_);
		int currentVersion = 1;
		if (serverVersion <= 0 || currentVersion <= 0) {
			return 0;
		}

		if (serverVersion <= currentVersion) {
			return 0;
		}
		int diff = serverVersion - currentVersion;
		if (diff < 100) {
			return 1;
		}
		return 2;
	}

	public void storeUserCode(String code) {
		// Null or empty codes are ignored, so an existing stored code is never cleared here.
		if (code == null || code.equals("")) {
			return;
		}

		// The push alias and userCode_ are updated before the write, so a storage failure still
		// leaves both changed.
		setAlias(code);
		userCode_ = code;

		try {
			// Stored as Base64 of the XOR result; readUserCode reverses this with the same key.
			String cipCode = encode(code, ESCIPHER_KEY);
			mid_.pm_.storeString(mid_.pm_.userCodeDB_, "UserCode_DB", cipCode);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	private void setAlias(String usercode) {
		// Hyphens become underscores. The alias is skipped when empty or when ExampleUtil rejects
		// it.
		String alias = usercode.replaceAll("-", "_").trim();

		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}
		JPushInterface.setAliasAndTags(
				BaseView.mid_.activity_.getApplicationContext(), alias, null);

	}

	private void setTag(int tags) {
		// The int becomes its decimal digits, e.g. 42 gives "42", so the comma split below yields
		// a single item.
		String tag = tags + "".trim();

		if (TextUtils.isEmpty(tag)) {
			return;
		}

		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// One invalid item aborts the whole call, so no tags are set.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		JPushInterface.setAliasAndTags(
				BaseView.mid_.activity_.getApplicationContext(), null, tagSet);

	}

	public void storeMovieCity(String city) {
		if (city == null || city.equals("")) {
			return;
		}
		movieCity_ = city;
		try {
			// Null or empty cities are ignored. A storage failure is printed, while movieCity_
			// keeps the new value.
			mid_.pm_.storeString(mid_.pm_.movieCityDB_, "City_DB", city);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	public void storePhoneNumber(String number) {
		if (number == null || number.equals("")) {
			return;
		}
		phoneNumber_ = number;
		try {
			// Stored under the key "City_DB" in phoneNumberDB_, the same key readPhoneNumber
			// reads.
			mid_.pm_.storeString(mid_.pm_.phoneNumberDB_, "City_DB", number);
		} catch (Exception e) {
			LPUtils.printException(e);
		}

	}

	public void storeImei(String imei) {
		if (imei == null || imei.equals("")) {
			return;
		}
		imei_ = imei;
		try {
			mid_.pm_.storeString(mid_.pm_.imeiDB_, "Imei_DB", imei);
		} catch (Exception e) {
			LPUtils.printException(e);
		}

	}

	public String readPhoneNumber() {
		String number = null;
		try {
			// Returns null when the entry is missing or the read throws.
			number = mid_.pm_.phoneNumberDB_.get("City_DB");

		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return number;
	}

	public String readMovieCity() {
		String city = null;
		try {
			city = mid_.pm_.movieCityDB_.get("City_DB");
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return city;
	}

	public String readImei() {
		String imei = null;
		try {
			imei = mid_.pm_.imeiDB_.get("Imei_DB");
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return imei;
	}

	public String readUserCode() {
		String usercode = null;
		try {
			usercode = mid_.pm_.userCodeDB_.get("UserCode_DB");
			// userCodeOut keeps the stored encoded form. The returned value is decoded unless it
			// is null or empty.
			userCodeOut = usercode;
			if (usercode != null && !"".equalsIgnoreCase(usercode)) {
				usercode = decode(usercode, ESCIPHER_KEY);
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return usercode;
	}

	public void setCookie(String cookie) {
		// Null or empty values are ignored, so this never clears the cookie; resetLoginData does
		// that.
		if (cookie == null || cookie.equals("")) {
			return;
		}
		cookie_ = cookie;
		BaseView.mid_.hm_.setCookie(cookie_);
	}

	/**
	 * 由字节流生成X509证书
	 * 
	 * @param serverCerByts
	 *            byte[]
	 * @return X509Certificate
	 * @throws Exception
	 */
	private static final X509Certificate createCertificate(byte[] serverCerByts)
			throws Exception {
		// Parses DER or PEM bytes through RSACipher; a parse error is thrown to the caller.
		ByteArrayInputStream serverCerIn = new ByteArrayInputStream(
				serverCerByts);
		return RSACipher.getCertificate(serverCerIn);
	}

	/**
	 * 获取AESIv
	 * 
	 * @param secret
	 *            byte[]
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getAESIv(byte[] secret) throws Exception {
		// Returns bytes 32 to 47 of secret, so secret needs at least 48 bytes. Both 68-byte key
		// sets and the 68-byte MS_ qualify.
		int len = 16;
		int offset = 32;
		byte[] iv = new byte[len];
		System.arraycopy(secret, offset, iv, 0, len);
		return iv;
	}

	/**
	 * AESKey取得
	 * 
	 * @param secret
	 *            byte[]
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getAESKey(byte[] secret) throws Exception {
		// Returns the first 32 bytes of secret.
		int len = 32;
		int offset = 0;
		byte[] key = new byte[len];
		System.arraycopy(secret, offset, key, 0, len);
		return key;
	}

	private static final byte[] getCertSerialNumberInfor() {
		// Reads the file "cer_" that verifyServerCertificate writes after a successful check.
		byte[] cerBytes = readServerCertificate("");
		int start = 0;
		boolean hasCer = false;
		if (cerBytes != null) {
			byte classId = (byte) 0xA0; // id of [0]
			byte snId = 2; // id of integer
			int i = 0;
			// Searches for the DER bytes of an explicit version-3 field followed by the INTEGER
			// tag of the serial number. The next byte is the serial's length.
			for (int len = cerBytes.length; i < len; i++) {
				if ((cerBytes[i] == classId) && (cerBytes[i + 1] == 3)
						&& (cerBytes[i + 2] == snId) && (cerBytes[i + 3] == 1)
						&& (cerBytes[i + 4] == 2) && (cerBytes[i + 5] == 2)) {
					start = i + 6;
					hasCer = true;
					break;
				}
			}
		}
		byte[] certSerialNumber;
		if (hasCer) {
			// The result is the length byte followed by that many serial bytes. Example: length 3
			// and serial 0A 0B 0C give 03 0A 0B 0C.
			byte serialLen = cerBytes[start];
			start++;
			certSerialNumber = new byte[serialLen + 1];
			certSerialNumber[0] = serialLen;
			System.arraycopy(cerBytes, start, certSerialNumber, 1, serialLen);
		} else {
			// 0: zero length of certificate serial number
			certSerialNumber = new byte[] { (byte) 0 };
		}

		return certSerialNumber;
	}

	private static final byte[] getCipherSuiteInfor() throws Exception {

		byte[] cipher1 = Constant.TLS_RSA_WITH_AES_256_CBC_SHA;
		byte[] cipher2 = Constant.TLS_RSA_WITH_AES_256_CBC_MD5;
		// The initial 8 is overwritten, so the length prefix sent is {0, 4}, followed by the two
		// suite constants.
		byte[] cslen = { 0, 8 };
		cslen[1] = 4;
		return LPUtils.jogBytes(cslen, cipher1, cipher2);
	}

	/**
	 * get client time 4 bytes
	 * 
	 * @return byte[]
	 */
	static final byte[] getClientGMTUnixTime() {
		// Fills 4 bytes with the local hour and minute, each as a 2-byte big-endian value.
		// Example: 14:05 gives 00 0E 00 05.
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		int hours = date.getHours();
		byte[] clientGmtUnixTime = new byte[4];
		clientGmtUnixTime[0] = (byte) ((hours & 0xFF00) >> 8);
		clientGmtUnixTime[1] = (byte) (hours & 0x00FF);
		int minuts = date.getMinutes();
		clientGmtUnixTime[2] = (byte) ((minuts & 0xFF00) >> 8);
		clientGmtUnixTime[3] = (byte) (minuts & 0x00FF);
		return clientGmtUnixTime;
	}

	/**
	 * for digesting finish body.
	 * 
	 * @param bodyByts
	 *            byte[]
	 * @return byte[]
	 * @throws Exception
	 */
	private static final byte[] getHandshakeMessage(byte[]... bodyByts)
			throws Exception {
		// Joins the arrays in argument order with LPUtils.jogBytes.
		byte[] byts = LPUtils.jogBytes(bodyByts);
		LPUtils.printOutToConsole("getHandshakeMessage() handshakeMessage ---->");
		return byts;
	}

	/**
	 * 取得HMacKey
	 * 
	 * @param secret
	 *            byte[]
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] getHMacKey(byte[] secret) throws Exception {
		// Returns bytes 48 to 67 of secret, so 68 bytes are required.
		int len = 20;
		int offset = 48;
		byte[] hmacKey = new byte[len];
		System.arraycopy(secret, offset, hmacKey, 0, len);
		return hmacKey;
	}

	private static final byte[] getSessionIdInfor() {
		// A single zero byte: a session id length of 0 with no id bytes.
		byte[] sessionID = { 0 };
		return sessionID;
	}

	public static final byte[] readServerCertificate(String cerName) {
		byte[] data = null;
		try {
			// The file name is "cer_" plus cerName. Read errors are printed and give null, which
			// clientHello treats as no saved certificate.
			String fileName = "cer_" + cerName;
			BaseView bv = LPMid.getInstance().activity_;
			data = FileManager.readFile(bv, fileName);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return data;
	}

	/**
	 * read server random 2.
	 * 
	 * @return byte[]
	 */

	public static final byte[] readServerRandom2() {
		byte[] data = null;
		try {
			String rns2Name = RNS2_FILENAME;
			BaseView bv = LPMid.getInstance().activity_;
			// Null on any read error, which sends clientHello down the full path.
			data = FileManager.readFile(bv, rns2Name);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return data;
	}

	private static final void restoreServerCertificate(byte[] cerByts) {
		try {
			String cerName = "";
			String fullPathName = "cer_" + cerName;
			BaseView bv = LPMid.getInstance().activity_;
			// Always writes "cer_", the same name readServerCertificate("") reads.
			FileManager.updateFile(bv, fullPathName, cerByts);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	private static final void restoreServerRandom2(byte[] rns2) {
		try {
			String rns2Name = RNS2_FILENAME;
			BaseView bv = LPMid.getInstance().activity_;
			// Written only after the server finished check passes, because handleFinish throws
			// before this call on a mismatch.
			FileManager.updateFile(bv, rns2Name, rns2);
		} catch (Exception e) {
			LPUtils.printException(e);
		}
	}

	/**
	 * <h3>short handshake.</h3><br>
	 * message flow:<br>
	 * client->server||client_hello||client keyexchange||client_change
	 * spec||client finish<br>
	 * server->client||server_hello||Server change spec||server finish||html<br>
	 * client->server||client keyexchange||client_change spec||client finish<br>
	 * server->client||server change spec||server finish||html<br>
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	private final byte[] createFacilityClientHelloBody() throws Exception {
		// Creates a new RNC_, so every short-path attempt uses fresh client randomness.
		byte[] clientHello = createFullClientHelloBody();// RNS2无需解密

		// Needs serverCertificate_ and RNS_, which clientHello loads from the saved files before
		// calling facilityClientHello. This call also replaces PMS_.
		byte[] clientKeyExchange = getClientKeyExchangeBody();
		byte[] clientCertificate = null;
		// Each optional part is wrapped in its own try; an exception leaves that part null and is
		// only printed.
		try {
			clientCertificate = getClientCertificateBody();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		byte[] certificateVerify = null;
		try {
			certificateVerify = getCertificateVerifyBody();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		byte[] changeCipherSpec = getChangeCipherSpecBody();
		byte[] handshakeMsg = LPUtils.jogBytes(clientHello, clientKeyExchange,
				clientCertificate, certificateVerify, changeCipherSpec);
		LPUtils.printOutToConsole("createFacilityClientHelloBody() handshakeMsg ---->");
		// getVerifyData inside this call sets MS_, which handleServerKeyExchange later needs to
		// decrypt the server's reply.
		byte[] finish = getFinishBody(handshakeMsg);
		// The body is the handshake messages followed by the finished message computed over them.
		byte[] clientHelloData = LPUtils.jogBytes(handshakeMsg, finish);
		byte[] clientHelloBody = clientHelloData;
		LPUtils.printOutToConsole("createFacilityClientHelloBody() clientHelloBody ---->");
		return clientHelloBody;
	}

	/**
	 * create full client hello message.
	 * 
	 * @throws Exception
	 */
	public final byte[] createFullClientHelloBody() throws Exception {
		// Body layout: 2 version bytes, the 32-byte RNC_, the session id byte, the cipher suite
		// list, then the certificate serial field.
		byte[] protocolVersion = getClientProtocolVersion();
		LPUtils.printOutToConsole("createFullClientHelloBody() protocolVersion ---->");
		byte[] clientGmtUnixTime = getClientGMTUnixTime();
		LPUtils.printOutToConsole("createFullClientHelloBody() clientGmtUnixTime ---->");
		byte[] clientRandom = getClientRandom(28);
		LPUtils.printOutToConsole("createFullClientHelloBody() clientRandom ---->");
		// Reassigning RNC_ here means every later seed (RNC_ joined with RNS_) uses this hello's
		// value.
		RNC_ = LPUtils.jogBytes(clientGmtUnixTime, clientRandom);
		byte[] sessionIdInfor = getSessionIdInfor();
		LPUtils.printOutToConsole("createFullClientHelloBody() sessionIdInfor ---->");
		byte[] cipherSuiteInfor = getCipherSuiteInfor();
		LPUtils.printOutToConsole("createFullClientHelloBody() cipherSuiteInfor ---->");
		byte[] certificateSerialNumberInfor = getCertSerialNumberInfor();
		LPUtils.printOutToConsole("createFullClientHelloBody() certificateSerialNumberInfor ---->");
		byte[] clientHelloData = LPUtils.jogBytes(protocolVersion, RNC_,
				sessionIdInfor, cipherSuiteInfor,
				certificateSerialNumberInfor);

		// Framed as a 1-byte message type followed by a length from intToByteArrayInNBO, the same
		// framing the other client messages use.
		byte[] messageType = { Constant.HandshakeType[Constant.htIndex.client_hello.ordinal()] };
		int mLen = clientHelloData.length;
		byte[] messageLength = LPUtils.intToByteArrayInNBO(mLen);
		LPUtils.printOutToConsole("createFullClientHelloBody() messageLength ---->");
		byte[] clientHelloBody = LPUtils.jogBytes(messageType, messageLength,
				clientHelloData);
		LPUtils.printOutToConsole("createFullClientHelloBody() clientHelloBody ---->");
		return clientHelloBody;
	}

	private final byte[] createMasterSecret(byte[] secret, byte[] label,
			byte[] seed, int len) throws Exception {
		// Delegates to HMac.PRF, returning len bytes derived from secret, label and seed.
		return HMac.PRF(secret, label, seed, len);
	}

	private final byte[] createMS2(byte[] pms2, byte[] ms2RncRnsSeed)
			throws Exception {
		byte[] ms2Label = HMac.TLS_MD_MASTER_SECRET2_CONST();
		LPUtils.printOutToConsole("createMS2() client Random ---->");
		LPUtils.printOutToConsole("createMS2() server Random ---->");
		LPUtils.printOutToConsole("createMS2() ms2 pms2 ---->");
		LPUtils.printOutToConsole("createMS2() ms2 Label ---->");
		LPUtils.printOutToConsole("createMS2() ms2 RNC+RNS Seed ---->");
		// 48 bytes, which becomes MS2_.
		int ms2Len = 6 * 8;
		byte[] ms2 = createMasterSecret(pms2, ms2Label, ms2RncRnsSeed, ms2Len);
		LPUtils.printOutToConsole("createMS2() ms2 ---->");
		LPUtils.printOutToConsole("createMS2() ms2 key ---->");
		LPUtils.printOutToConsole("createMS2() ms2 iv ---->");
		return ms2;
	}

	/**
	 * client facility hello.
	 * 
	 * @param activity
	 *            BaseView
	 * @throws Exception
	 */
	final void facilityClientHello(final BaseView activity) throws Exception {
		// The body is built on the calling thread before the task is queued, so RNC_, PMS_ and MS_
		// change at once.
		final byte[] body = createFacilityClientHelloBody();

		mid_.waitDialog_.addBgTask(new WaitDialog.Task(0) {
			String initContent = "";
			boolean isGetNumAgain = false; // true when the server asks for a full handshake

			@Override
			public void run(WaitDialog dlg) throws Exception {

				HttpManager hm = mid_.hm_;
				String usercode = BaseView.mid_.um_.userCode_;
				// Falls back to the stored user code when the field is empty, and sends an empty
				// value when neither exists.
				if ("".equalsIgnoreCase(usercode) || usercode == null) {
					usercode = BaseView.mid_.um_.readUserCode();
				}
				if (usercode == null) {
					usercode = "";
				}
				String uri;
				String STR_ADUMP = "AD-UMP-";
				// The ota_version prefix depends on ConfigManager.isGameVersion; the same choice
				// is made in sendClientKeyExchange.
				if (ConfigManager.isGameVersion) {
					STR_ADUMP = "ADG-UMP-";
				}
				if (isTimeOut) {
					uri = ConfigManager.CLIENT_FACILITY_HELLO
							.concat("&ota_version=").concat(STR_ADUMP)
							.concat(BaseView.mid_.midletVersion_)
							.concat("-080901")
							.concat("&UserCode=").concat(usercode)
							.concat("&imei=")
							.concat(encode(BaseView.mid_.imei, ESCIHPER_KEY1))
							.concat("&ua=ad").concat("&skip=true");
				} else {
					uri = ConfigManager.CLIENT_FACILITY_HELLO
							.concat("&ota_version=").concat(STR_ADUMP)
							.concat(BaseView.mid_.midletVersion_)
							.concat("-080901")
							.concat("&UserCode=").concat(usercode)
							.concat("&imei=")
							.concat(encode(BaseView.mid_.imei, ESCIHPER_KEY1))
							.concat("&ua=ad");
				}

				share = activity.getSharedPreferences("shared",
						Context.MODE_PRIVATE);
				// Uses the "cityNameMain" preference, or "shanghai" when it is absent.
				String city_name = share.getString("cityNameMain", "shanghai");
				uri += "&cityName=" + city_name;

				if (ConfigManager.isFzcmVersion) {
					uri += "&channelType=FM";
				}
				clientHelloBody_ = body;
				serverHelloBody_ = clientKeyExchangeBody_ = null; // an earlier full handshake's messages are not in this one's Finished
				byte[] byts;
				try {
					String bodyStr = Base64_tools.encode(body);
					byts = (byte[]) hm.sendPostRequest(uri, bodyStr, this,
							null, null);
				} catch (Exception ex) {
					// One retry with connectType_ switched to 1, and only when it was 0. A second
					// failure goes to onFailure.
					if (hm.connectType_ != 0) {
						throw ex;
					}
					hm.connectType_ = 1;
					byts = (byte[]) hm.sendPostRequest(uri,
							Base64_tools.encode(body), this, null, null);
				}

				// A 1-byte reply of value 1 asks for the full handshake. A 1-byte reply of any
				// other value leaves initContent empty. Longer replies are parsed as the
				// short-path response.
				if (byts == null || byts.length != 1) {
					initContent = handleFacilityServerHelloResponse(byts);
				} else if (byts[0] == (byte) 1) {
					isGetNumAgain = true;
				}
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				if (isGetNumAgain) {
					try {
						// Starts a second background task; an exception while building its hello
						// is only printed.
						fullClientHello(activity);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					showLoginView(activity, initContent);
				}
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				mid_.alert(activity, "通讯异常，请检查您的网络设置。", false);
				super.onFailure(dlg);
			}
		});
	}

	/**
	 * client hello without saving certificate and random2.
	 * 
	 * @param activity
	 *            BaseView
	 * @throws Exception
	 */
	final void fullClientHello(final BaseView activity) throws Exception {
		// The full path builds a fresh hello with a new RNC_. Unlike the short path, it sends the
		// IMEI in the URL without encoding.
		final byte[] body = createFullClientHelloBody();

		mid_.waitDialog_.addBgTask(new WaitDialog.Task(0) {
			String initContent = "";

			@Override
			public void run(WaitDialog dlg) throws Exception {
				HttpManager hm = mid_.hm_;
				String uri = ConfigManager.CLIENT_HELLO.concat("&imei=").concat(BaseView.mid_.imei).concat("&ua=ad");
				clientHelloBody_ = body;
				byte[] byts;
				try {
					String bodyStr = Base64_tools.encode(body);
					byts = (byte[]) hm.sendPostRequest(uri, bodyStr, this,
							null, null);
				} catch (Exception ex) {
					if (hm.connectType_ != 0) {
						throw ex;
					}
					hm.connectType_ = 1;
					byts = (byte[]) hm.sendPostRequest(uri,
							Base64_tools.encode(body), this, null, null);
				}

				// Sets serverHelloBody_, RNS_, the cookie and serverCertificate_. These must all
				// be in place before the key exchange below is built.
				handleFullServerHelloResponse(byts);
				byts = sendClientKeyExchange(this);

				// Checks the server finished, derives the session keys and decrypts the initial
				// content.
				initContent = handleFullServerKeyExchangeResponse(byts);
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				showLoginView(activity, initContent);
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				mid_.alert(activity, "通讯异常，请检查您的网络设置。", false);
				super.onFailure(dlg);
			}

		});

	}

	// checks whether the WAP gateway proxy can be reached.
	private boolean getInternetHost() {
		boolean isWapConnect = false;
		// Up to two attempts, each with a 1000 ms connect timeout. Setting i to 2 ends the loop
		// after the first success, and the socket is closed after every attempt.
		for (int i = 0; i < 2; i++) {
			Socket socket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress("10.0.0.172", 80);
			try {
				socket.connect(socketAddress, 1000);
				isWapConnect = true;
				i = 2;
			} catch (Exception e) {
				isWapConnect = false;
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		return isWapConnect;
	}

	private final byte[] getCertificateVerifyBody() throws Exception {
		// Callers wrap this call in a try and leave certificateVerify null when it throws.
		byte[] md5Hash = getMd5Hash();
		int md5Len = md5Hash.length;
		byte[] shaHash = getShaHash();
		int shaLen = shaHash.length;
		byte[] messageType = { Constant.HandshakeType[Constant.htIndex.certificate_verify.ordinal()] };
		int mLen = md5Len + shaLen;
		byte[] messageLength = LPUtils.intToByteArrayInNBO(mLen);
		byte[] certificateVerify = LPUtils.jogBytes(messageType, messageLength,
				md5Hash, shaHash);
		return certificateVerify;
	}

	private final byte[] getChangeCipherSpecBody() throws Exception {
		// The payload is one zero byte, framed with the change-cipher-spec type.
		byte[] changeCipherSpec = new byte[1];
		byte[] messageType = { Constant.HandshakeType[Constant.htIndex.ChangeCipherSpec.ordinal()] };
		int mLen = changeCipherSpec.length;
		byte[] messageLength = LPUtils.intToByteArrayInNBO(mLen);
		byte[] ClientChangeCipherSpec = LPUtils.jogBytes(messageType,
				messageLength, changeCipherSpec);
		return ClientChangeCipherSpec;
	}

	private final byte[] getClientCertificateBody() throws Exception {
		byte[] clientCertificateData = null;
		byte[] messageType = { Constant.HandshakeType[Constant.htIndex.certificate.ordinal()] };
		int mLen = clientCertificateData.length;
		byte[] messageLength = LPUtils.intToByteArrayInNBO(mLen);
		byte[] clientCertificate = LPUtils.jogBytes(messageType, messageLength,
				clientCertificateData);
		return clientCertificate;
	}

	private final byte[] getClientKeyExchangeBody() throws Exception {
		// A new PMS_ is made on each call, so the key exchange and the finished message must come
		// from the same call sequence.
		byte[] preMasterSecret = getPreMasterSecret();
		PMS_ = preMasterSecret;
		LPUtils.printOutToConsole("PreMasterSecret ---->");

		byte[] rns = RNS_;
		LPUtils.printOutToConsole("server random ---->");

		// The plaintext is PMS_, RNS_, one zero byte for the extension length, and then
		// extensionField.
		byte[] extFieldLenght = new byte[1];
		byte[] extensionField = null;
		byte[] clientKeyExchangeData = LPUtils.jogBytes(preMasterSecret, rns,
				extFieldLenght, extensionField);
		LPUtils.printOutToConsole("ClientKeyExchangeBody BEFORE RSA encrypt ---->");
		// Encrypted with the server certificate's RSA public key using PKCS#1 v1.5 padding; a
		// missing serverCertificate_ throws here.
		clientKeyExchangeData = RSACipher.doEncrypt(clientKeyExchangeData,
				(RSAPublicKey) serverCertificate_.getPublicKey(),
				"RSA/ECB/PKCS1Padding");
		LPUtils.printOutToConsole("ClientKeyExchangeBody AFTER RSA encrypt ---->");
		byte[] messageType = { Constant.HandshakeType[Constant.htIndex.client_key_exchange.ordinal()] };
		int msgDataLen = clientKeyExchangeData.length;
		byte[] messageLength = LPUtils.intToByteArrayInNBO(msgDataLen);
		byte[] clientKeyExchange = LPUtils.jogBytes(messageType, messageLength,
				clientKeyExchangeData);
		return clientKeyExchange;
	}

	private byte[] getMessageLength(byte[] shByts, int offset) {
		// Copies the 4 length bytes at offset; callers decode them with
		// LPUtils.byteArrayToIntInNBO and step offset past them.
		byte[] mlByts = new byte[4];
		System.arraycopy(shByts, offset, mlByts, 0, 4);
		return mlByts;
	}

	/**
	 * handshake protocol version of client A protocol version SHOULD be the
	 * highest version supported by the client B client version that is NOT
	 * supported, are not encouraged C Client hello preparation, use the highest
	 * supported version of protocol default
	 * 
	 * @return client version infor
	 */
	private byte[] getClientProtocolVersion() {
		// These two bytes also start PMS_ through getPreMasterSecret.
		byte[] clientVersion = { 1, 0 };
		return clientVersion;
	}

	/**
	 * 
	 * @param len
	 *            int
	 * @return byte[]
	 * @throws Exception
	 */
	byte[] getClientRandom(int len) throws Exception {
		byte[] clientRandom = new byte[len];

		// A new SecureRandom is created on each call.
		SecureRandom random = new SecureRandom();
		random.nextBytes(clientRandom);
		return clientRandom;
	}

	private final void getFinalKey(byte[] ms2, byte[] ms2RncRnsSeed)
			throws Exception {
		// A 136-byte key block, split into two 68-byte sets: the client's at bytes 0-67 and the
		// server's at bytes 68-135.
		int totalen = 136;
		byte[] allSecret = HMac.PRF(ms2,
				HMac.TLS_MD_CLIENT_SERVER_KEYIVMAC_CONST(), ms2RncRnsSeed,
				totalen);

		byte[] clentKeySet = new byte[68];
		// 前32字节为AES密钥，32-48字节为向量，48-68字节为HMAC密钥
		System.arraycopy(allSecret, 0, clentKeySet, 0, clentKeySet.length);
		sessionKey_ = clentKeySet;
		LPUtils.printOutToConsole("getFinalKey() sessionKey_ ---->");
		byte[] clientKey = getAESKey(clentKeySet);
		LPUtils.printOutToConsole("getFinalKey() sessionKey_ key ---->");
		byte[] clientIv = getAESIv(clentKeySet);
		LPUtils.printOutToConsole("getFinalKey() sessionKey_ iv ---->");
		byte[] clientHMacKey = getHMacKey(clentKeySet);
		LPUtils.printOutToConsole("getFinalKey() sessionKey_ hmac ---->");

		byte[] serverKeySet = new byte[68];
		// 与clentKeySet布局相同
		System.arraycopy(allSecret, 68, serverKeySet, 0, serverKeySet.length);
		LPUtils.printOutToConsole("getFinalKey() serverKey ---->");
		byte[] serverKey = getAESKey(serverKeySet);
		LPUtils.printOutToConsole("getFinalKey() serverKey key ---->");
		byte[] serverIv = getAESIv(serverKeySet);
		LPUtils.printOutToConsole("getFinalKey() serverKey iv ---->");
		byte[] serverHMacKey = getHMacKey(serverKeySet);
		LPUtils.printOutToConsole("getFinalKey() serverKey hmac ---->");
		// These static fields are shared, so each completed handshake replaces the keys used by
		// every AESCipher caller, including userLogin.
		AESCipher.clientKey_ = clientKey;
		AESCipher.clientIv_ = clientIv;
		AESCipher.serverKey_ = serverKey;
		AESCipher.serverIv_ = serverIv;
		clientHmacKey_ = clientHMacKey;
		serverHmacKey_ = serverHMacKey;
	}

	private final byte[] getFinishBody(byte[] handshakeMsg) throws Exception {
		// 12 bytes of verify data, framed with the finished message type.
		byte[] verifyData = getVerifyData(handshakeMsg);
		byte[] messageType = { Constant.HandshakeType[Constant.htIndex.finished.ordinal()] };
		int mLen = verifyData.length;
		byte[] messageLength = LPUtils.intToByteArrayInNBO(mLen);
		byte[] finish = LPUtils.jogBytes(messageType, messageLength, verifyData);
		LPUtils.printOutToConsole("FinishBody ---> ");
		return finish;
	}

	/**
	 * for digesting finish body.
	 * 
	 * @return byte[]
	 * @throws Exception
	 */
	private final byte[] getHandshakeMessage2() throws Exception {
		LPUtils.printOutToConsole("getHandshakeMessage2() ClientHelloBody ---->");
		LPUtils.printOutToConsole("getHandshakeMessage2() ServerHelloBody ---->");
		LPUtils.printOutToConsole("getHandshakeMessage2() ClientKeyExchangeBody ---->");
		LPUtils.printOutToConsole("getHandshakeMessage2() ServerKeyExchangeBody_ ---->");
		// On the short path, serverHelloBody_ and clientKeyExchangeBody_ are null, cleared by
		// facilityClientHello, and clientHelloBody_ holds the whole client message.
		byte[] byts = LPUtils.jogBytes(clientHelloBody_, serverHelloBody_,
				clientKeyExchangeBody_, serverKeyExchangeBody_);
		LPUtils.printOutToConsole("getHandshakeMessage2() handshakeMessage 2 ---->");
		return byts;
	}

	private final byte[] getMd5Hash() {
		return null;
	}

	private final byte[] getPreMasterSecret() throws Exception {
		byte[] protocolVersion = getClientProtocolVersion();
		LPUtils.printOutToConsole("ProtocolVersion ---> ");
		// The 46 random bytes are used as the PRF secret, with seed RNC_ joined with RNS_. The
		// output keeps the length of 46.
		byte[] clientRandom = getClientRandom(46);
		LPUtils.printOutToConsole("ClientRandom(46) ---> ");
		byte[] pmsLabel = HMac.TLS_MD_PREMASTER_SECRET_CONST();
		ByteArrayOutputStream pmsSeedStream = new ByteArrayOutputStream();
		byte[] pmsSeed = LPUtils.jogBytes(RNC_, RNS_);
		clientRandom = HMac.PRF(clientRandom, pmsLabel, pmsSeed, 46);
		// 2 version bytes plus 46 PRF bytes make a 48-byte value.
		byte[] PreMasterSecret = LPUtils.jogBytes(protocolVersion,
				clientRandom);
		return PreMasterSecret;
	}

	public final byte[] getSessionKey() {
		return sessionKey_;
	}

	private final byte[] getShaHash() {
		return null;
	}

	private final byte[] getVerifyData(byte[] handshakeMsg) throws Exception {
		byte[] label = HMac.TLS_MD_CLIENT_FINISH_CONST();
		LPUtils.printOutToConsole("getVerifyData() label ---->");
		byte[] encryptedMd5 = HMac.MD5(handshakeMsg);
		LPUtils.printOutToConsole("getVerifyData() encryptedMd5 ---->");
		byte[] encryptedSha1 = HMac.SHA1(handshakeMsg);
		LPUtils.printOutToConsole("getVerifyData() encryptedSha1 ---->");
		// The seed is the MD5 digest (16 bytes) followed by the SHA-1 digest (20 bytes) of the
		// transcript, 36 bytes in all.
		byte[] seed = LPUtils.jogBytes(encryptedMd5, encryptedSha1);
		LPUtils.printOutToConsole("getVerifyData() seed ---->");
		byte[] secret = PMS_;
		byte[] msLabel = HMac.TLS_MD_MASTER_SECRET_CONST();
		byte[] msSeed = LPUtils.jogBytes(RNC_, RNS_);
		LPUtils.printOutToConsole("createMasterSecret() client Random ---->");
		LPUtils.printOutToConsole("createMasterSecret() server Random ---->");
		// 68 bytes, enough for getAESKey, getAESIv and getHMacKey to slice MS_ in
		// handleServerKeyExchange.
		int len = 8 * 8 + 4;
		byte[] ms = createMasterSecret(secret, msLabel, msSeed, len);
		MS_ = ms;
		LPUtils.printOutToConsole("getVerifyData() MasterSecret ---->");
		// The client finished uses MS_ as its secret, while the server finished is checked against
		// MS2_ in verifyFinishData.
		byte[] verifyData = HMac.PRF(ms, label, seed, 12);
		LPUtils.printOutToConsole("getVerifyData() verifyData ---->");
		return verifyData;
	}

	/**
	 * server change cipherSpec: 1 byte message type, 4 bytes message length,
	 * rest: cipherSpec
	 * 
	 * @param response
	 *            byte[]
	 * @param offset
	 *            int
	 * @throws Exception
	 * @return int
	 */
	private int handleChangeCipherSpec(byte[] response, int offset)
			throws Exception {
		// The 5 header bytes are always skipped. The body is skipped only when the type is change
		// cipher spec.
		byte messageType = response[offset]; // 1 byte message type
		offset++;
		byte[] mlByts = getMessageLength(response, offset);
		offset += 4;
		int messageLength = LPUtils.byteArrayToIntInNBO(mlByts, 0);
		if (messageType == Constant.HandshakeType[Constant.htIndex.ChangeCipherSpec.ordinal()]) {
			byte cipherSpec = response[offset];
			offset += messageLength;
			LPUtils.printOutToConsole("handleChangeCipherSpec() cipherSpec ---->");
		}
		return offset;
	}

	private String handleFacilityServerHelloResponse(byte[] response)
			throws Exception {
		LPUtils.printOutToConsole("ServerHelloResponse ---->");
		int offset = 0;
		// Each handler returns the offset just past what it consumed, so these calls must stay in
		// this order.
		offset = handleServerHello(response, offset);
		offset = handleServerCertificate(response, offset);
		offset = handlerServerKeyExchange(response, offset);
		offset = handleChangeCipherSpec(response, offset);
		// The prefix up to the end of change cipher spec becomes serverKeyExchangeBody_, which
		// getHandshakeMessage2 puts in the server finished transcript.
		serverKeyExchangeBody_ = new byte[offset];
		System.arraycopy(response, 0, serverKeyExchangeBody_, 0, offset);
		// Throws on a mismatch, so the initial content and the saved rns2 are reached only after a
		// valid finished message.
		offset = handleFinish(response, offset);
		String initContent = handleInitContent(response, offset);
		restoreServerRandom2(RNS2_);
		return initContent;
	}

	private int handleFinish(byte[] response, int offset) throws Exception {
		byte messageType = response[offset]; // 1 byte message type
		offset++;
		byte[] mlByts = getMessageLength(response, offset);
		offset += 4;
		int messageLength = LPUtils.byteArrayToIntInNBO(mlByts, 0);
		byte[] verifyData = null;
		// If the message type is not finished, verifyData stays null and verifyFinishData throws.
		if (messageType == Constant.HandshakeType[Constant.htIndex.finished.ordinal()]) {
			verifyData = new byte[messageLength];
			System.arraycopy(response, offset, verifyData, 0, messageLength);
			offset += messageLength;
			LPUtils.printOutToConsole("handleFinish() verifyData ---->");
		}
		verifyFinishData(verifyData);
		return offset;
	}

	private final void handleFullServerHelloResponse(byte[] response)
			throws Exception {
		// The whole response becomes serverHelloBody_. sendClientKeyExchange includes it in the
		// client finished transcript.
		serverHelloBody_ = response;
		LPUtils.printOutToConsole("ServerHelloResponse ---->");
		int offset = 0;
		offset = handleServerHello(response, offset);
		// server certificate
		offset = handleServerCertificate(response, offset);
		// certificate request
		handleServerCertificateRequest(response, offset);
	}

	private final String handleFullServerKeyExchangeResponse(byte[] response)
			throws Exception {
		LPUtils.printOutToConsole("ServerKeyExchangeResponse ---->");
		int offset = 0;
		// server_key_exchange
		offset = handlerServerKeyExchange(response, offset);
		// server_change_cipherSpec
		offset = handleChangeCipherSpec(response, offset);
		// Here the prefix starts at the key exchange, because this response begins with it.
		serverKeyExchangeBody_ = new byte[offset];
		System.arraycopy(response, 0, serverKeyExchangeBody_, 0, offset);
		LPUtils.printOutToConsole("handleChangeCipherSpec() serverKeyExchangeBody_ ---->");
		// server finish
		offset = handleFinish(response, offset);

		// server_initial_contents, AES encrypted
		String initContent = handleInitContent(response, offset);
		restoreServerRandom2(RNS2_);
		return initContent;
	}

	private String handleInitContent(byte[] response, int offset) {
		String initContent = "";
		try {
			// Any exception, such as a short array or a decrypt failure, is printed and returns
			// "". A different message type also yields "".
			byte messageType = response[offset]; // 1 byte message type
			offset++;
			byte[] mlByts = getMessageLength(response, offset);
			offset += 4;
			int messageLength = LPUtils.byteArrayToIntInNBO(mlByts, 0);

			if (messageType == Constant.HandshakeType[Constant.htIndex.InitContent.ordinal()]) {
				byte[] contentDta = new byte[messageLength];
				System.arraycopy(response, offset, contentDta, 0, messageLength);
				offset += messageLength;
				// Decrypted with the server key from getFinalKey, so it only works after
				// handleServerKeyExchange has run.
				byte[] decryptedData = AESCipher.decrypt(contentDta,
						AESCipher.serverKey_, AESCipher.serverIv_);
				// The text is built with the platform's default charset.
				initContent = new String(decryptedData);
			}
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		return initContent;
	}

	private int handlerServerKeyExchange(byte[] response, int offset)
			throws Exception {
		byte messageType = response[offset]; // 1 byte message type: server_key_xchange
		offset++;
		byte[] mlByts = getMessageLength(response, offset);
		offset += 4;
		int messageLength = LPUtils.byteArrayToIntInNBO(mlByts, 0);
		// On a type mismatch only the 5 header bytes are skipped, and handleServerKeyExchange is
		// not called.
		if (messageType == Constant.HandshakeType[Constant.htIndex.server_key_exchange.ordinal()]) {
			byte[] encryptedServerKeyExchange = new byte[messageLength];
			System.arraycopy(response, offset, encryptedServerKeyExchange, 0,
					messageLength);
			LPUtils.printOutToConsole("handlerServerKeyExchange() encryptedServerKeyExchange ---->");
			handleServerKeyExchange(encryptedServerKeyExchange);
			offset += messageLength;
		}
		return offset;
	}

	private final int handleServerCertificate(byte[] response, int offset)
			throws Exception {
		// With fewer than 2 bytes left, the certificate is treated as absent. Example: length 40
		// and offset 39 give 39 > 38, so offset is returned unchanged.
		if (offset > response.length - 2) {
			return offset;
		}
		byte messageType = response[offset]; // 1 byte message type: certificate
		offset++;
		byte[] mlByts = getMessageLength(response, offset);
		offset += 4;
		int messageLength = LPUtils.byteArrayToIntInNBO(mlByts, 0);
		if (messageType == Constant.HandshakeType[Constant.htIndex.certificate.ordinal()]) {
			byte[] scByts = new byte[messageLength];
			System.arraycopy(response, offset, scByts, 0, messageLength);
			offset += messageLength;
			// Throws unless the root CA verifies the certificate; on success it becomes
			// serverCertificate_ and is saved.
			verifyServerCertificate(scByts);
		}
		return offset;
	}

	private final int handleServerCertificateRequest(byte[] response,
			int offset) throws Exception {
		if (offset > response.length - 2) {
			return offset;
		}
		byte messageType = response[offset]; // 1 byte message type
		offset++;
		byte[] mlByts = getMessageLength(response, offset);
		offset += 4;
		int messageLength = LPUtils.byteArrayToIntInNBO(mlByts, 0);
		if (messageType == Constant.HandshakeType[Constant.htIndex.certificate_request.ordinal()]) {
			// Only the header and this one length byte are skipped.
			byte certReqLen = response[offset]; // 1 byte length of
												// certificate_request
			offset++;
		}
		return offset;
	}

	private final int handleServerHello(byte[] response, int offset)
			throws Exception {
		// 1 byte message type: sever hello
		// 4 bytes length of message
		// 2 bytes server version
		// 4 bytes server GMT unix time
		// 28 bytes random
		// 1 byte length of session id, session id
		// 2 bytes cipher suite
		byte messageType = response[offset]; // 1 byte message type: server_hello
		offset++;
		byte[] mlByts = getMessageLength(response, offset);
		offset += 4;
		LPUtils.byteArrayToIntInNBO(mlByts, 0); // message length is not used
												// so far
		if (messageType == Constant.HandshakeType[Constant.htIndex.server_hello.ordinal()]) {
			byte[] svByts = new byte[2];
			System.arraycopy(response, offset, svByts, 0, 2);
			offset += 2;
			byte[] gmtUnixTimeByts = new byte[4];
			System.arraycopy(response, offset, gmtUnixTimeByts, 0, 4);
			offset += 4;
			byte[] srByts = new byte[28];
			System.arraycopy(response, offset, srByts, 0, 28);
			offset += 28;
			// RNS_ becomes the 4 time bytes followed by the 28 random bytes, 32 bytes in all.
			RNS_ = LPUtils.jogBytes(gmtUnixTimeByts, srByts);
			byte sidLenByt = response[offset]; // 1 byte length of session id
			offset++;
			// The length byte is read as a signed byte; 0 gives an empty id.
			byte[] sessionIdByts = new byte[sidLenByt];
			System.arraycopy(response, offset, sessionIdByts, 0, sidLenByt);
			offset += sidLenByt;
			// cookie
			LPUtils.printOutToConsole("session id ----> " + sessionIdByts);
			// The session id is decoded as UTF-8 and sent to HttpManager as the "_session_id"
			// cookie for later requests.
			setCookie("_session_id=" + new String(sessionIdByts, "UTF-8"));
			LPUtils.printOutToConsole("session id ----> " + cookie_);
			byte[] cipherSuiteBytes = new byte[2]; // 2 bytes cipher suite
			cipherSuiteBytes[0] = response[offset];
			cipherSuiteBytes[1] = response[offset + 1];
			offset += 2;
		}
		return offset;
	}

	private final void handleServerKeyExchange(byte[] encryptedServerKeyExchange)
			throws Exception {
		byte[] masterSecret = MS_;
		// Requires MS_ from getVerifyData in this same handshake; otherwise the decryption or the
		// HMAC check fails.
		byte[] key = getAESKey(masterSecret);
		byte[] iv = getAESIv(masterSecret);
		byte[] decryptedSKE = AESCipher.decrypt(encryptedServerKeyExchange,
				key, iv);
		LPUtils.printOutToConsole("handleServerKeyExchange() decryptedSKE ---->");
		/*
		 * 4 bytes server GMT unix time 28 bytes random 2 bytes protocol version
		 * of server 46 bytes random 20 bytes hmac and sha1
		 */
		int offset = 0;
		byte[] gmtUnixTimeByts = new byte[4];
		System.arraycopy(decryptedSKE, offset, gmtUnixTimeByts, 0, 4);
		offset += 4;
		LPUtils.printOutToConsole("handleServerKeyExchange() gmtUnixTimeByts ---->");
		byte[] srByts = new byte[28];
		System.arraycopy(decryptedSKE, offset, srByts, 0, 28);
		offset += 28;
		LPUtils.printOutToConsole("handleServerKeyExchange() serverRandom2_ ---->");
		RNS2_ = LPUtils.jogBytes(gmtUnixTimeByts, srByts);
		byte[] serverVersion = new byte[2];
		System.arraycopy(decryptedSKE, offset, serverVersion, 0, 2);
		offset += 2;
		LPUtils.printOutToConsole("handleServerKeyExchange() serverVersion ---->");
		byte[] pmsRandom2 = new byte[46];
		System.arraycopy(decryptedSKE, offset, pmsRandom2, 0, 46);
		offset += 46;
		LPUtils.printOutToConsole("handleServerKeyExchange() preMSRandom 2 ---->");
		byte[] hmacSha1 = new byte[20];
		System.arraycopy(decryptedSKE, offset, hmacSha1, 0, 20);
		LPUtils.printOutToConsole("handleServerKeyExchange() hmacSha1 ---->");
		// The HMAC covers RNS2_, the version and the 46 random bytes. The key is bytes 48-67 of
		// MS_, and a mismatch throws.
		byte[] origByts = LPUtils.jogBytes(RNS2_, serverVersion, pmsRandom2);
		LPUtils.printOutToConsole("handleServerKeyExchange() client hmacsha1 content ---->");
		verifyHMacSha1(masterSecret, origByts, hmacSha1);
		byte[] pms2 = LPUtils.jogBytes(serverVersion, pmsRandom2);
		PMS2_ = pms2;
		// MS2_ reuses the first handshake seed, RNC_ joined with RNS_, with PMS2_ as the secret.
		byte[] ms2RncRnsSeed = LPUtils.jogBytes(RNC_, RNS_);
		createMS2(pms2, ms2RncRnsSeed);
		byte[] ms2 = createMS2(PMS2_, ms2RncRnsSeed);
		MS2_ = ms2;
		// Fills AESCipher's static keys and both HMAC key fields from MS2_.
		getFinalKey(ms2, ms2RncRnsSeed);
	}

	public final void setSessionKey(byte[] sessionKey) {
		sessionKey_ = sessionKey;
	}

	private final void verifyFinishData(byte[] verifyData2) throws Exception {
		byte[] label = HMac.TLS_MD_SERVER_FINISH_CONST();
		LPUtils.printOutToConsole("verifyFinishData() label ---->");
		// The transcript comes from the four stored body fields, so they must hold this
		// handshake's messages when the finished message arrives.
		byte[] handshakeMsg = getHandshakeMessage2();
		byte[] encryptedMd5 = HMac.MD5(handshakeMsg);
		LPUtils.printOutToConsole("verifyFinishData() encryptedMd5 ---->");
		byte[] encryptedSha1 = HMac.SHA1(handshakeMsg);
		LPUtils.printOutToConsole("verifyFinishData() encryptedSha1 ---->");
		byte[] seed = LPUtils.jogBytes(encryptedMd5, encryptedSha1);
		LPUtils.printOutToConsole("verifyFinishData() seed ---->");
		byte[] verifyData = HMac.PRF(MS2_, label, seed, 12);
		LPUtils.printOutToConsole("verifyFinishData() verifyData ---->");
		if (verifyData == null) {
			throw new Exception("通信异常(HMac)");
		}
		// Both the null check and a mismatch throw the same message; the caller's task then ends
		// in onFailure.
		if (!macMatches(verifyData, verifyData2)) {
			throw new Exception("通信异常(HMac)");
		}
		LPUtils.printOutToConsole("verifyFinishData() verify passed! ---->");
	}

	private final void verifyHMacSha1(byte[] secret, byte[] origByts,
			byte[] hmacSha1) throws Exception {
		// Uses bytes 48-67 of secret as the HMAC-SHA1 key.
		byte[] hmacKey = getHMacKey(secret);
		LPUtils.printOutToConsole("verifyHMacSha1() hmacKey ---->");
		byte[] encrypt = HMac.encryptHMAC(origByts, hmacKey, "HmacSHA1");
		LPUtils.printOutToConsole("verifyHMacSha1() encrypt ---->");
		if (encrypt == null) {
			throw new Exception("HMac verify failed!");
		}
		if (!macMatches(encrypt, hmacSha1)) {
			throw new Exception("HMac verify failed!");
		}
		LPUtils.printOutToConsole("verifyHMacSha1() verify passed! ---->");
	}

	private static boolean macMatches(byte[] expected, byte[] received) {
		// A received value shorter than expected fails at once. Longer values are cut to
		// expected's length before comparison, e.g. 14 received bytes against 12 expected compare
		// only the first 12.
		if (received == null || received.length < expected.length) {
			return false;
		}
		return MessageDigest.isEqual(expected,
				Arrays.copyOf(received, expected.length));
	}

	private final void verifyServerCertificate(byte[] serverCerByts)
			throws IOException, CertificateException, Exception {
		X509Certificate serverCer = createCertificate(serverCerByts);
		String name = serverCer.getIssuerDN().getName();
		LPUtils.printOutToConsole("serverCer issuer name ---> " + name);
		String fileName = ConfigManager.ROOT_CA;
		BaseView bv = LPMid.getInstance().activity_;
		AssetManager amr = bv.getAssets();
		String fullFileName = "rootCA/" + fileName;
		// The root CA comes from the app assets at "rootCA/" plus ConfigManager.ROOT_CA, and the
		// stream is closed in finally.
		InputStream in = amr.open(fullFileName);
		X509Certificate rootCA;
		try {
			rootCA = RSACipher.getCertificate(in);
		} finally {
			in.close();
		}
		LPUtils.printOutToConsole("rootCA issuer name ---> "
				+ rootCA.getIssuerDN().getName());
		PublicKey rootPublicKey = rootCA.getPublicKey();
		serverCertificate_ = serverCer;
		boolean verified = RSACipher.verifySign(serverCer, rootPublicKey);
		if (!verified) {
			throw new Exception("证书较验出错，不可信任。");
		} else {
			serverCertificate_ = serverCer;
			// Saving the raw bytes lets the next clientHello take the short path.
			restoreServerCertificate(serverCerByts);
		}
	}

	private final int versionNumToInt(String versionNum) {
		String versionNumber3 = "0";
		String versionNumber2 = "0";
		String versionNumber1 = "0";
		int firstIndex = versionNum.indexOf('.');
		int secondIndex = versionNum.indexOf('.', firstIndex + 1);
		// Parts stay "0" when their dots are missing. Examples: "1.2.3" gives 10203, "2.5" gives
		// 20000, and "7" gives 0. Non-numeric parts throw NumberFormatException.
		if (firstIndex != -1) {
			String number1 = versionNum.substring(0, firstIndex);
			versionNumber1 = number1;
			if (secondIndex != -1) {
				String number2 = versionNum.substring(firstIndex + 1,
						secondIndex);
				versionNumber2 = number2;
				versionNumber3 = versionNum.substring(secondIndex + 1);
			}
		}
		int version = Integer.parseInt(versionNumber1) * 10000
				+ Integer.parseInt(versionNumber2) * 100
				+ Integer.parseInt(versionNumber3);
		return version;
	}

	/**
	 * 发送消息client key exchange
	 *
	 * @param task
	 *            WaitDialog.Task
	 */
	private final byte[] sendClientKeyExchange(WaitDialog.Task task)
			throws Exception {
		LPMid mid = LPMid.getInstance();
		HttpManager hm = mid.hm_;
		// client_key_exchange, client_certificate,certificate_verify,
		// client_change_cipherSpec, client_finish
		byte[] clientKeyExchange = getClientKeyExchangeBody();
		byte[] clientCertificate = null;
		try {
			clientCertificate = getClientCertificateBody();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		byte[] certificateVerify = null;
		try {
			certificateVerify = getCertificateVerifyBody();
		} catch (Exception e) {
			LPUtils.printException(e);
		}
		byte[] changeCipherSpec = getChangeCipherSpecBody();
		byte[] request3Body = LPUtils.jogBytes(clientKeyExchange,
				clientCertificate, certificateVerify, changeCipherSpec);
		LPUtils.printOutToConsole("getHandshakeMessage() ClientHelloBody ---->");
		LPUtils.printOutToConsole("getHandshakeMessage() ServerHelloBody ---->");
		LPUtils.printOutToConsole("getHandshakeMessage() request3Body ---->");
		// The finished transcript is the client hello, the server hello response and this
		// request's messages, without the finished message itself.
		byte[] handshakeMsg = getHandshakeMessage(clientHelloBody_,
				serverHelloBody_, request3Body);
		byte[] finish = getFinishBody(handshakeMsg);
		byte[] bodyByts = LPUtils.jogBytes(clientKeyExchange,
				clientCertificate, certificateVerify, changeCipherSpec, finish);
		// The stored body includes the finished message and becomes part of the server finished
		// transcript.
		clientKeyExchangeBody_ = bodyByts;
		String bodyStr = Base64_tools.encode(bodyByts);
		String usercode = BaseView.mid_.um_.userCode_;
		if ("".equalsIgnoreCase(usercode) || usercode == null) {
			usercode = BaseView.mid_.um_.readUserCode();
		}
		if (usercode == null) {
			usercode = "";
		}
		byte[] reply = null;
		// ota head 版本号
		String STR_ADUMP = "AD-UMP-";
		if (ConfigManager.isGameVersion) {
			STR_ADUMP = "ADG-UMP-";
		}
		// The fixed flavour adds "&channelType=FM". Both requests use the octet-stream content
		// type, and neither retries on failure.
		if (ConfigManager.isFzcmVersion) {
			reply = (byte[]) hm.sendPostRequest(ConfigManager.CLIENT_KEY_EXCHANGE
					.concat("&ota_version=").concat(STR_ADUMP)
					.concat(BaseView.mid_.midletVersion_)
					.concat("-080901")
					.concat("&UserCode=" + usercode).concat("&imei=")
					.concat(BaseView.mid_.imei).concat("&ua=ad").concat("&channelType=FM"),
					bodyStr, task, null, "application/octet-stream");
		} else {
			reply = (byte[]) hm.sendPostRequest(ConfigManager.CLIENT_KEY_EXCHANGE
					.concat("&ota_version=").concat(STR_ADUMP)
					.concat(BaseView.mid_.midletVersion_)
					.concat("-080901")
					.concat("&UserCode=" + usercode).concat("&imei=")
					.concat(BaseView.mid_.imei).concat("&ua=ad"), bodyStr, task,
					null, "application/octet-stream");
		}
		return reply;
	}

	/**
	 * Client hello: short handshake when a saved server certificate and server
	 * random 2 exist, full handshake otherwise.
	 * 
	 * @param activity
	 *            BaseView
	 * @throws Exception
	 */
	final void clientHello(BaseView activity) throws Exception {
		byte[] rns2 = readServerRandom2();
		byte[] cerByts = readServerCertificate("");
		// An empty array counts as missing, just like null.
		if (rns2 == null || rns2.length <= 0 || cerByts == null
				|| cerByts.length <= 0) {
			fullClientHello(activity);
		} else {
			// On the short path, RNS_ and RNS2_ both hold the saved rns2 bytes, and a certificate
			// parse error is thrown to the caller.
			serverCertificate_ = createCertificate(cerByts);
			RNS_ = rns2;
			RNS2_ = rns2;
			facilityClientHello(activity);
		}
	}

	public String encode(String s, String key) {
		// XORs the string's default-charset bytes with the key, repeating the key, then
		// Base64-encodes the result. decode reverses both steps.
		return Base64_tools.encode(xorWithKey(s.getBytes(), key.getBytes()));
	}

	public String decode(String s, String key) {
		return new String(xorWithKey(Base64_tools.decodeToBytes(s), key.getBytes()));
	}

	private byte[] xorWithKey(byte[] a, byte[] key) {
		byte[] out = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			// The key repeats by index: with a 3-byte key, byte 4 uses key[1].
			out[i] = (byte) (a[i] ^ key[i % key.length]);
		}
		return out;
	}
}
