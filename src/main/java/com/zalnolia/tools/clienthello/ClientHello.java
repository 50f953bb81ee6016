/*
 * Runs a custom TLS-style handshake over HTTP POST requests to derive session AES keys, IVs and
 * HMAC keys, which it publishes into static fields of AESCipher and of this class. The constructor
 * picks the path: without a stored server random and server certificate, fullClientHello sends a
 * hello, parses the server hello, certificate and optional certificate request, then sends key
 * exchange, certificate, verify, change-cipher-spec and finished messages and checks the server's
 * reply. Otherwise facilityClientHello sends all client messages in one request, built from the
 * stored values, and falls back to the full path when the server answers with the single byte 1.
 * Raw message bodies are kept in instance fields because both finished checks hash them in a fixed
 * order, and each successful path saves the new server random for the next short handshake.
 * Messages are framed as one type byte, a 4-byte network-order length and a body, and the parsers
 * thread one running index through each response.
 */
package com.zalnolia.tools.clienthello;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.Constant;
import com.zalnolia.tools.crypto.EBIBase64;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.crypto.RSACipher;
import com.zalnolia.tools.datastorage.PackageManagerAndroid;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;

public class ClientHello {

	/**
	 * File-name prefix for the stored server certificate; restoreServerCertificate writes it with
	 * an empty suffix and the constructor reads it back with an empty suffix, so both resolve to
	 * the same private file.
	 */
	public static final String PREFIX_CER = "cer_";
	public static final String CERTIFICATE_PATH = "rootCA";
	/**
	 * Asset path of the root certificate that verifyServerCertificate opens; it is static, so the
	 * value set by the most recently constructed instance applies to all of them.
	 */
	public static String CERTIFICATEPATH;

	/**
	 * Private file holding the last server random; its presence, together with a stored server
	 * certificate, makes the constructor take the short handshake.
	 */
	private static final String RNS2_FILENAME = "rns2";

	private static final String ESCIHPER_KEY1 = "examplekey";

	/**
	 * URI suffixes appended to tempUrl for the three requests; they are static and overwritten by
	 * every constructor call.
	 */
	public static String CLIENT_HELLO;
	public static String CLIENT_KEY_EXCHANGE;
	public static String CLIENT_FACILITY_HELLO;

	/**
	 * Appended to tempUrl by sendRSAPublicKey; it ends in "?" so the "n=" parameter follows it
	 * directly.
	 */
	private String MakeCert_ = "/user/make_cert?";

	Context context;
	TelephonyManager telephonyManager;

	/**
	 * 客户端随机用户数据
	 */
	private byte[] clientRandom;
	/**
	 * 服务器随机用户数据
	 */
	private byte[] serverRandom;
	/**
	 * Set from the decrypted server key exchange and written to the RNS2 file; on the short path
	 * the constructor first seeds it, and serverRandom, with the stored value.
	 */
	private byte[] serverRandom2;
	/**
	 * 服务器证书对象
	 */
	private X509Certificate serverCertificate_;

	/**
	 * The client flag comes from an asset setting, the server flag from a certificate request or a
	 * stored database flag; either one being true enables the client certificate, the RSA key
	 * upload and the signed verify message.
	 */
	private boolean clientTwowaySign_;
	private boolean serverTowwaySign_;

	/**
	 * Database key under which the server's two-way requirement is persisted across runs.
	 */
	private final String SERVERTWOOAYSIGN = "serverTowwaySign";

	/**
	 * 一般的客户端验证密钥HmacSHA1
	 */
	public static byte[] clientHmacKey_;

	/**
	 * 一般的服务器验证密钥HmacSHA1
	 */
	public static byte[] serverHmacKey_;

	/**
	 * 客户端最终的密钥
	 */
	byte[] sessionKey_;

	byte[] envelopeKey_;

	/**
	 * Created anew by initTlsData for each instance and used for every request of the handshake.
	 */
	HttpManager hm_;

	/**
	 * 在这个密钥交换实例中的cookie内容数据
	 */
	String cookie_;

	String exchangeVersion;

	/**
	 * In-memory user codes; facilityClientHello falls back to the database when either is null or
	 * empty.
	 */
	static String tmsUserCode = "";
	static String bankUserCode = "";

	/**
	 * Writes the static text_, so getText returns the init content of the most recent handshake
	 * made by any instance.
	 */
	public final void setText(String text) {
		text_ = text;
	}

	/**
	 * 设置会话cookie
	 */
	public void setCookie(final String cookie) {
		// Sets the process-wide HttpManager cookie, so the session id from a server hello applies
		// to every later request, not only to this instance.
		HttpManager.COOKIE = cookie;
	}

	/**
	 * pre-master密钥信息
	 */
	public static byte[] PMS_;
	/**
	 * Two bytes plus 46 bytes taken from the decrypted server key exchange, 48 bytes in all;
	 * createMS2 turns it into masterSecret2.
	 */
	public static byte[] PMS2_;

	/**
	 * master密钥信息
	 */
	private byte[] masterSecret;
	/**
	 * masterSecret is the 68-byte block from getVerifyData whose 32/16/20-byte slices decrypt and
	 * check the server key exchange; masterSecret2 is 48 bytes from PMS2_ and feeds the final keys
	 * and the server finished check.
	 */
	private byte[] masterSecret2;

	/**
	 * 服务器第一次响应的包头信息内容数据
	 */
	private byte[] serverHelloBody_;
	/**
	 * 服务器第二次响应的包头信息内容数据
	 */
	private byte[] serverKeyExchangeBody_;

	/**
	 * In the full path this is the client hello alone; in the short path it is the whole combined
	 * request, so getHandshakeMessage2 hashes different contents on the two paths.
	 */
	private byte[] clientHelloBody_;

	private byte[] clientKeyExchangeBody_;

	private static String text_;

	/**
	 * 构造函数，根据本地保存的服务器随机数和证书选择完全或简化的密钥交换
	 * 
	 * @param act
	 * @param tempUrl
	 *            ： http地址
	 * @param version
	 *            ： 客户端版本
	 * @param client
	 *            ： client hello 的uri
	 * @param client_key
	 *            ： client key exchange 的uri
	 * @param client_facility_hello
	 *            ： 简化握手的uri
	 * @param certification_path
	 *            ： 根证书在assets中的路径
	 * @param param
	 *            ：请求的附加参数
	 * @param exchangeVersion
	 *            ：定制版本标识
	 */
	public ClientHello(Activity act, String tempUrl, String version,
			String client, String client_key, String client_facility_hello,
			String certification_path, final String param,
			final String exchangeVersion) throws Exception {
		// Both calls must come first: the two-way flag is read while building messages, and
		// initTlsData creates hm_ and clears the keys from any earlier handshake.
		readClientTwoWaysign(act);
		initTlsData(act);
		this.CERTIFICATEPATH = certification_path;
		this.CLIENT_HELLO = client;
		this.CLIENT_KEY_EXCHANGE = client_key;
		this.CLIENT_FACILITY_HELLO = client_facility_hello;
		// Must be set before getNet runs two lines below, since getNet reads the network state
		// through this context.
		this.context = act;
		this.exchangeVersion = exchangeVersion;
		telephonyManager = (TelephonyManager) act
				.getSystemService(Context.TELEPHONY_SERVICE);
		// These static values are read later when the request URLs are built.
		Utils.telecomOperator = getOperatorName();
		Utils.networkType = getNet();
		byte[] ctrn2 = null;
		byte[] scert = null;
		ctrn2 = ClientHello.readServerRandom2(act);
		scert = ClientHello.readServerCertificate(act, "");
		// The short path needs both the stored random and the stored certificate; either one
		// missing or empty forces the full handshake.
		if (ctrn2 == null || ctrn2.length <= 0 || scert == null
				|| scert.length <= 0) {
			fullClientHello(act, tempUrl, version, param);
		} else {
			// The stored certificate supplies the RSA key that encrypts the pre-master secret, and
			// the stored random stands in for a server hello random when the master secret is
			// derived.
			serverCertificate_ = createCertificate(scert);
			serverRandom = ctrn2;
			serverRandom2 = ctrn2;
			facilityClientHello(act, tempUrl, version, param, exchangeVersion);
		}
	}

	/**
	 * Returns "wifi", "2G" or "3G" from the active network; no active network, any other transport
	 * or an unlisted mobile subtype, such as LTE, gives an empty string.
	 */
	public String getNet() {
		String net = "";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				net = "wifi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
					net = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					net = "3G";
					break;

				default:
					break;
				}

			}
		}

		return net;
	}

	/**
	 * Maps four fixed SIM operator codes onto three short carrier labels; any other code, or null,
	 * yields an empty string.
	 */
	private String getOperatorName() {
		String s = "";
		String network = telephonyManager.getSimOperator();
		if (network != null) {
			if (network.equals("46000") || network.equals("46002")) {
				s = "CMCC";
			} else if (network.equals("46001")) {
				s = "CUCC";
			} else if (network.equals("46003")) {
				s = "CTCC";
			}
		}
		return s;
	}

	/**
	 * Starts "su" and asks it to exit; exit code 0 yields "1", while a nonzero code or any
	 * exception, for example when no su binary exists, yields "0". The process is destroyed in the
	 * finally block in every case.
	 */
	public synchronized String getRootAhth() {
		Process process = null;
		DataOutputStream os = null;
		String rooted = "0";
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int exitValue = process.waitFor();
			if (exitValue == 0) {
				rooted = "1";
			} else {
				rooted = "0";
			}
		} catch (Exception e) {
			rooted = "0";
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rooted;
	}

	/**
	 * 判断当前客户端的双向验证状态
	 *
	 * @param act
	 */
	private void readClientTwoWaysign(final Activity act) {
		// Only the text "true", compared ignoring case after trimming, enables client two-way
		// authentication; any other value disables it.
		String flag = Utils.getConfigStringFormAsset(act, "two-way_authentication")
				.trim();
		if (flag.equalsIgnoreCase("true")) {
			this.clientTwowaySign_ = true;
		} else {
			this.clientTwowaySign_ = false;
		}
	}

	private void sendRSAPublicKey(Activity act, String tempUrl,
								  String MakeCert) {
		try {
			if (clientTwowaySign_ || serverTowwaySign_) {
				String prefix = tempUrl.trim();
				if (prefix.startsWith("http://")) {
					prefix = prefix.substring(7);
				}
				if (Utils.readFromFile(act, prefix) == null) {
					RSACipher genKey = new RSACipher();
					String timeMillis = "RYTEMP" + System.currentTimeMillis();
					genKey.genKeys(act, timeMillis);
					RSAPublicKey akk = (RSAPublicKey) Utils.readFromFile(act,
							"pk.dat");
					String url = tempUrl.concat(MakeCert)
							.concat("n=")
							.concat(Utils.escapeURIComponent(Base64_tools
									.encode(akk.getModulus().toByteArray())))
							.concat("&e=")
							.concat(Utils.escapeURIComponent(Base64_tools
									.encode((akk.getPublicExponent()
											.toByteArray()))))
							.concat("&id=")
							.concat(Utils.escapeURIComponent(Utils.getUUID()));
					byte[] temp = (byte[]) hm_.sendPostRequest(url, "", null, null,
							null);
					Utils.saveFile(act, temp, prefix);
				}
			}
		} catch (Exception e) {
			Utils.printException(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 初始化,客户端密钥交换流程所依赖的一些内部静态数据
	 *
	 * @param act
	 */
	private void initTlsData(final Activity act) {
		// Clears the bodies that the finished checks concatenate, so a new handshake never mixes
		// in messages from an earlier one.
		hm_ = new HttpManager(act);

		this.clientHelloBody_ = null;
		this.clientKeyExchangeBody_ = null;
		/**
		 * 服务器第一次响应的包头信息内容数据
		 */
		this.serverHelloBody_ = null;
		/**
		 * 服务器第二次响应的包头信息内容数据
		 */
		this.serverKeyExchangeBody_ = null;
		/**
		 * 一般的客户端验证密钥HmacSHA1
		 */
		ClientHello.clientHmacKey_ = null;

		/**
		 * 一般的服务器验证密钥HmacSHA1
		 */
		ClientHello.serverHmacKey_ = null;

	}

	/**
	 * 完全的密钥交换(为首次)
	 */
	final void fullClientHello(Activity acti, String tempUrl, String version,
			String param) throws Exception {
		// The order matters: the hello sets clientRandom, parsing the server hello sets
		// serverRandom, the certificate and the two-way flag, and only then can the key exchange
		// be encrypted and the finished data derived.
		String url;
		String s = "";
		String data = "";
		byte[] packageBody = createFullClientHelloBody();

		String is_first = PackageManagerAndroid.ANDROIDDB.get("ISFIRST_DB");
		// A missing or empty first-run flag is sent as "0".
		if (is_first == null || is_first.equals("")) {
			is_first = "0";
		}

		url = tempUrl.concat(CLIENT_HELLO).concat("&clientinfo=")
				.concat("android-").concat(Utils.getPhoneTarget()).concat("-")
				.concat(version).concat("-").concat(Utils.getClientID())
				.concat("&is_first=").concat(is_first).concat(param);
		// Saved before sending because the client finished hash and the later server finished
		// check both include it.
		this.clientHelloBody_ = packageBody;

		data = EBIBase64.encode(packageBody);
		byte[] serverHelloBody = (byte[]) hm_.sendPostRequest(url, data, null,
				null, null);

		// Parses the hello reply before the key exchange, since that step needs the server
		// certificate and random extracted here.
		handleFullServerHelloResponse(serverHelloBody, acti);

		byte[] tempbody = sendClientKeyExchange(acti, null, tempUrl, version,
				packageBody, serverHelloBody);

		Utils.printOutToConsole("fullClientHello    ".concat(""));
		// Verifies the server finished, installs the final keys and returns the init content
		// string, which becomes the shared text.
		s = handleFullServerKeyExchangeResponse(tempbody, acti);

		setText(s);
	}

	/**
	 * The builder is created on the calling thread and the dialog is shown on the UI thread,
	 * skipped when the activity is finishing; the button's empty listener leaves dismissal to the
	 * dialog's default behaviour.
	 */
	protected void alert(final Activity acti, final String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(acti);
		dialog.setTitle("提示").setMessage(msg).setCancelable(true)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		if (acti != null) {
			acti.runOnUiThread(new Runnable() {
				public void run() {
					if (!acti.isFinishing()) {
						dialog.show();
					}
				}
			});
		}
	}

	/**
	 * Builds client key exchange, optional certificate, certificate verify and change cipher spec,
	 * computes the finished message over the client hello, the server hello and those four, then
	 * posts everything Base64-encoded and returns the raw reply.
	 */
	private final byte[] sendClientKeyExchange(Activity acti,
			WaitDialog.Task task, String tempUrl, String version,
			byte[] packageBody, byte[] serverHelloBody) throws Exception {
		// Uploads the RSA public key first so that the certificate file read by
		// getClientCertificateBody exists.
		sendRSAPublicKey(acti, tempUrl, MakeCert_);
		String openWallet = "false";
		byte[] firstBody1 = null;
		byte[] firstBody2 = null;
		byte[] firstBody3 = null;
		byte[] firstBody = null;
		byte[] finish = null;
		String data = "";
		String url;

		boolean isPackageName = isPackageInstalled("com.sec.android.wallet");
		if (isPackageName) {
			openWallet = "true";
		}
		// Also regenerates PMS_, which getFinishBody consumes further down.
		firstBody1 = getClientKeyExchangeBody();
		try {
			// A failure here, such as a missing certificate file, is logged and the message is
			// left out rather than aborting the handshake.
			firstBody2 = getClientCertificateBody(acti, tempUrl);
		} catch (Exception e) {
			Utils.printException(e);
			firstBody2 = null;
		}

		try {
			// Receives the client hello, the server hello and key exchange plus certificate; it
			// returns null when any of them is null or empty.
			firstBody3 = getCertificateVerifyBody(acti, packageBody,
					serverHelloBody, Utils.jogBytes(firstBody1, firstBody2));
		} catch (Exception e) {
			Utils.printException(e);
			firstBody3 = null;
		}

		// This first assembly is only the input to the finished calculation; the body actually
		// sent is rebuilt with the finished message appended.
		firstBody = Utils.jogBytes(firstBody1, firstBody2, firstBody3,
				getChangeCipherSpecBody());

		byte[] handleBody = getHandshakeMessage(this.clientHelloBody_,
				this.serverHelloBody_, firstBody);

		finish = getFinishBody(handleBody);
		firstBody = Utils
				.jogBytes(firstBody1, firstBody2, firstBody3,
						getChangeCipherSpecBody(), finish);
		// Kept so that verifyFinishData can hash the exact bytes the server received.
		this.clientKeyExchangeBody_ = firstBody;

		data = Base64_tools.encode(firstBody);
		url = tempUrl.concat(CLIENT_KEY_EXCHANGE).concat("&ota_version=")
				.concat(Utils.getClientType(acti)).concat("-UMP-")
				.concat(version).concat("-080901").concat("&clientinfo=")
				.concat("android-").concat(Build.VERSION.SDK).concat("-")
				.concat(Utils.getPhoneTarget()).concat("-").concat(version)
				.concat("-").concat(Utils.getClientID()).concat("&imei=")
				.concat(encode(BaseView.imei, "examplekey"))
				.concat("&passportId")
				.concat("="+URLEncoder.encode(acti.getSharedPreferences("shared", acti.MODE_PRIVATE).getString("passportid", "0000000000"), "UTF-8"))
				.concat("&account")
				.concat("="+URLEncoder.encode(acti.getSharedPreferences("shared", acti.MODE_PRIVATE).getString("account", ""), "UTF-8"))
				.concat("&pwd")
				.concat("="+URLEncoder.encode(acti.getSharedPreferences("shared", acti.MODE_PRIVATE).getString("pwd", ""), "UTF-8"))
				.concat("&pwdautologin")
				.concat("="+URLEncoder.encode(acti.getSharedPreferences("shared", acti.MODE_PRIVATE).getString("pwdautologin", ""), "UTF-8"))
				.concat("&logintype")
				.concat("="+URLEncoder.encode(acti.getSharedPreferences("shared", acti.MODE_PRIVATE).getString("logintype", ""), "UTF-8"))
				.concat("&deviceModel=")
				.concat(URLEncoder.encode(Build.MODEL))
				.concat("&is_install_samsung_wallet=").concat(openWallet)
				.concat("&channelType=").concat(Utils.channelType)
				.concat("&hasOrNotBroken=").concat("0")
				.concat("&telecomOperator=").concat(Utils.telecomOperator)
				.concat("&networkType=").concat(Utils.networkType)
				.concat("&resolution=").concat(Utils.screenwidth + "*" + Utils.height);

		return (byte[]) hm_.sendPostRequest(url, data,
				task, null, "application/octet-stream");
	}

	/**
	 * XORs the platform-default bytes of data with the repeating key bytes and Base64-encodes the
	 * result; for example a 3-byte input with a 2-byte key uses key[0], key[1], key[0]. An empty
	 * key makes the modulo throw ArithmeticException.
	 */
	public static String encode(String data, String facade) {
		byte[] keys = facade.getBytes();
		byte[] bytes = xorWithKey(data.getBytes(), keys);
		return Base64_tools.encode(bytes);

	}

	private static byte[] xorWithKey(byte[] bytes, byte[] key) {
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) (bytes[i] ^ key[i % (key.length)]);
		}
		return out;
	}

	/**
	 * 拼接握手消息
	 *
	 * @return
	 * @throws Exception
	 */

	private final static byte[] getHandshakeMessage(final byte[]... args)
			throws Exception {
		return Utils.jogBytes(args);
	}

	/**
	 * 从密钥信息流中截取AES密钥信息
	 *
	 * @param temp
	 * @return
	 * @throws Exception
	 */
	public static byte[] getAESKey(final byte[] temp) throws Exception {
		// Key blocks are 68 bytes laid out as a 32-byte AES key, a 16-byte IV at offset 32 and a
		// 20-byte HMAC key at offset 48; this returns the first slice and needs at least 32 bytes.
		byte[] t_IndexKey = new byte[32];
		System.arraycopy(temp, 0, t_IndexKey, 0, t_IndexKey.length);
		return t_IndexKey;
	}

	public static String getText() {
		return text_ ;
	}

	/**
	 * 从密钥信息流中截取AES的iv数据
	 *
	 * @param temp
	 * @return
	 * @throws Exception
	 */
	public static byte[] getAESIv(final byte[] temp) throws Exception {
		// Returns bytes 32 to 47 of a key block; the input must hold at least 48 bytes.
		byte[] t_IndexIv = new byte[16];
		System.arraycopy(temp, 32, t_IndexIv, 0, t_IndexIv.length);
		return t_IndexIv;
	}

	/**
	 * 从密钥信息流中截取hash值密钥信息
	 *
	 * @param temp
	 * @return
	 * @throws Exception
	 */
	public static byte[] getHMacKey(final byte[] temp) throws Exception {
		// Returns bytes 48 to 67 of a key block; the input must hold at least 68 bytes.
		byte[] t_IndexMac = new byte[20];
		System.arraycopy(temp, 48, t_IndexMac, 0, t_IndexMac.length);
		return t_IndexMac;
	}

	/**
	 * Computes HMAC-SHA1 over the data keyed with bytes 48 to 67 of the first argument and
	 * compares it byte by byte with sig over the MAC's length; a null MAC or any differing byte
	 * throws, and a sig shorter than the MAC throws an index error.
	 */
	private final void verifyHMacSha1(final byte[] t_KeyBytes1,
			final byte[] t_KeyBytes2, final byte[] sig) throws Exception {
		byte[] maced = null;
		maced = HMac.encryptHMAC(t_KeyBytes2, getHMacKey(t_KeyBytes1), "HmacSHA1");
		if (maced == null) {
			throw new Exception("HMac verify failed!");
		}
		for (int k = 0, len = maced.length; k < len; k++) {
			if (maced[k] != sig[k]) {
				throw new Exception("HMac verify failed!");
			}
		}
		Utils.printOutToConsole("verifyHMacSha1() verify passed! ---->");
	}

	/**
	 * @param t_Val
	 * @throws Exception
	 */
	private final void handleServerKeyExchange(byte[] t_Val) throws Exception {

		// The server key exchange is decrypted with the AES key and IV sliced from masterSecret,
		// so getVerifyData must already have run while building the client's messages.
		byte[] t_MasterSecret = masterSecret;
		byte[] decryptedSKE = AESCipher.decrypt(t_Val,
				getAESKey(t_MasterSecret), getAESIv(t_MasterSecret));
		Utils.printOutToConsole("handleServerKeyExchange() decryptedSKE ---->");

		// The decrypted layout is: 4 bytes time, 28 bytes random, 2 bytes, 46 bytes, then a
		// 20-byte MAC at offset 80, so at least 100 bytes are required.
		byte[] gmtUnixTimeByts = new byte[4];
		System.arraycopy(decryptedSKE, 0, gmtUnixTimeByts, 0, gmtUnixTimeByts.length);
		Utils.printOutToConsole("handleServerKeyExchange() gmtUnixTimeByts ---->");

		byte[] randomByts = new byte[28];
		System.arraycopy(decryptedSKE, 4, randomByts, 0, randomByts.length);
		Utils.printOutToConsole("handleServerKeyExchange() serverRandom2_ ---->");
		serverRandom2 = Utils.jogBytes(gmtUnixTimeByts, randomByts);

		byte[] scs = new byte[2];
		System.arraycopy(decryptedSKE, 32, scs, 0, scs.length);
		byte[] spms = new byte[46];
		System.arraycopy(decryptedSKE, 34, spms, 0, spms.length);
		byte[] sig = new byte[20];
		System.arraycopy(decryptedSKE, 80, sig, 0, sig.length);

		// The MAC covers the 80 bytes of random, the 2-byte field and the 46-byte field, keyed
		// from masterSecret.
		byte[] t_KeyBytes2 = Utils.jogBytes(serverRandom2, scs, spms);
		verifyHMacSha1(t_MasterSecret, t_KeyBytes2, sig);

		PMS2_ = Utils.jogBytes(scs, spms);

		// The seed uses clientRandom and serverRandom, not the newly received serverRandom2.
		byte[] finders = Utils.jogBytes(clientRandom, serverRandom);

		createMS2(PMS2_, finders);
		masterSecret2 = createMS2(PMS2_, finders);
		getFinalKey(masterSecret2, finders);
	}

	/**
	 * Derives the 48-byte second master secret with its own label constant.
	 */
	private final byte[] createMS2(byte[] t_PM, byte[] finders) throws Exception {
		return createMasterSecret(t_PM, HMac.TLS_MD_MASTER_SECRET2_CONST(), finders, 48);
	}

	/**
	 * Expands the master secret into 136 bytes: the first 68 form the client block and the next 68
	 * the server block, each split 32/16/20 into AES key, IV and HMAC key.
	 */
	private final void getFinalKey(byte[] t_MasterSecret, byte[] finders) throws Exception {
		byte[] keysMac = HMac.PRF(t_MasterSecret, HMac.TLS_MD_CLIENT_SERVER_KEYIVMAC_CONST(), finders, 136);
		byte[] clientKey = new byte[68];
		System.arraycopy(keysMac, 0, clientKey, 0, clientKey.length);
		this.sessionKey_ = clientKey;
		Utils.printOutToConsole("getFinalKey() sessionKey_ ---->");

		Utils.printOutToConsole("getFinalKey() sessionKey_ key ---->");

		Utils.printOutToConsole("getFinalKey() sessionKey_ iv ---->");

		Utils.printOutToConsole("getFinalKey() sessionKey_ hmac ---->");
		byte[] serverKey = new byte[68];
		System.arraycopy(keysMac, 68, serverKey, 0, serverKey.length);
		Utils.printOutToConsole("getFinalKey() serverKey ---->");

		Utils.printOutToConsole("getFinalKey() serverKey key ---->");

		Utils.printOutToConsole("getFinalKey() serverKey iv ---->");

		Utils.printOutToConsole("getFinalKey() serverKey hmac ---->");

		// Publishing into static fields makes these keys the ones later traffic uses; a newer
		// handshake replaces them.
		AESCipher.clientKey_ = getAESKey(clientKey);
		AESCipher.clientIv_ = getAESIv(clientKey);
		AESCipher.serverKey_ = getAESKey(serverKey);
		AESCipher.serverIv_ = getAESIv(serverKey);
		ClientHello.clientHmacKey_ = getHMacKey(clientKey);
		ClientHello.serverHmacKey_ = getHMacKey(serverKey);
	}

	/**
	 * @param temp
	 * @param curIndex
	 * @return
	 * @throws Exception
	 */
	private int handlerServerKeyExchange(byte[] temp, int curIndex) throws Exception {
		// Reads a type byte and a 4-byte length; only when the type is server key exchange is the
		// body consumed and processed. On any other type the index moves past the 5 header bytes
		// only, so a header at 0 with length 112 returns 117 when matched and 5 otherwise.
		byte type = temp[curIndex++];
		byte[] byHandShakeSize = getMessageLength(temp, curIndex);
		curIndex += 4;
		int handShakeSize = Utils.byteArrayToIntInNBO(byHandShakeSize, 0);
		if (type == Constant.HandshakeType[Constant.htIndex.server_key_exchange.ordinal()]) {
			byte[] encryptedSKE = new byte[handShakeSize];
			System.arraycopy(temp, curIndex, encryptedSKE, 0, encryptedSKE.length);
			Utils.printOutToConsole("handlerServerKeyExchange() encryptedServerKeyExchange ---->");
			handleServerKeyExchange(encryptedSKE);
			curIndex += encryptedSKE.length;

		}
		return curIndex;

	}

	/**
	 * @param temp
	 * @param curIndex
	 * @throws Exception
	 */
	private int handleChangeCipherSpec(byte[] temp, int curIndex) throws Exception {
		// On a matching type the body is skipped by its declared length; for the 6-byte message
		// the client sends, that is 1 byte. Otherwise only the header is consumed.
		byte type = temp[curIndex++];
		byte[] byHandShakeSize = getMessageLength(temp, curIndex);
		curIndex += 4;
		int handShakeSize = Utils.byteArrayToIntInNBO(byHandShakeSize, 0);

		if (type == Constant.HandshakeType[Constant.htIndex.ChangeCipherSpec.ordinal()]) {

			@SuppressWarnings("unused")
			byte cipherSpec = temp[curIndex];

			curIndex += handShakeSize;
			Utils.printOutToConsole("handleChangeCipherSpec() cipherSpec ---->");
		}

		return curIndex;

	}

	/**
	 * @param t_Val
	 * @throws Exception
	 */
	private final String handleFullServerKeyExchangeResponse(byte[] t_Val, Activity act)
			throws Exception {
		// Parses server key exchange and change cipher spec, snapshots the bytes read so far, then
		// checks the finished message against that snapshot before reading the trailing init
		// content.
		byte[] temp = t_Val;
		Utils.printOutToConsole("ServerKeyExchangeResponse ---->");
		int curIndex = 0;
		/**
		 * 最近解析最新的下届索引，也作为下一次数据读取，解析的起始索引
		 */
		int index = 0;
		index = handlerServerKeyExchange(temp, curIndex);

		index = handleChangeCipherSpec(temp, index);

		// The snapshot stops before the finished message because verifyFinishData hashes only the
		// messages that precede it.
		serverKeyExchangeBody_ = new byte[index];
		System.arraycopy(temp, 0, serverKeyExchangeBody_, 0, index);
		Utils.printOutToConsole("handleChangeCipherSpec() serverKeyExchangeBody_ ---->");

		index = handleFinish(temp, index);
		String s = handleInitContent(temp, index);
		// Saving the new random lets the next constructor call take the short handshake; failures
		// there are only logged.
		restoreServerRandom2(serverRandom2, act);
		return s;
	}

	/**
	 * 保存服务器响应的随机数据内容，用来再次握手
	 *
	 * @param ctrn2
	 * @param act
	 */
	private final static void restoreServerRandom2(final byte[] ctrn2, Activity act) {
		try {
			ClientHello.updateFile(act, ClientHello.RNS2_FILENAME, ctrn2);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 保存证书等文件信息
	 *
	 * @param act
	 * @param fileName
	 * @param out
	 */
	public final static void updateFile(final Activity act, String fileName,
			final byte[] out) {
		// MODE_PRIVATE replaces any existing content; the empty first write adds nothing. Every
		// exception is logged and swallowed, so callers cannot tell whether the file was written.
		try {
			FileOutputStream fos = act.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(new byte[0]);
			fos.write(out);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException fnfe) {
			Utils.printException(fnfe);
		} catch (IOException ie) {
			Utils.printException(ie);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 对加密解析初始化数据
	 *
	 * @param temp
	 * @param curIndex
	 * @return
	 */
	private String handleInitContent(byte[] temp, int curIndex) {
		// Reads an optional trailing message whose body is decoded with the platform charset; a
		// different type yields "", and an index past the end throws inside the try, also leaving
		// "".
		String str = "";
		try {
			byte type = temp[curIndex++];
			byte[] InitHandShakeSize = getMessageLength(temp, curIndex);
			curIndex += 4;
			int handShakeSize = Utils.byteArrayToIntInNBO(InitHandShakeSize, 0);
			if (type == Constant.HandshakeType[Constant.htIndex.InitContent.ordinal()]) {
				byte[] initC = new byte[handShakeSize];
				System.arraycopy(temp, curIndex, initC, 0, initC.length);
				curIndex += initC.length;
				str = new String(initC);
				Utils.printOutToConsole("init content data init--->".concat(str));
			} else {
				str = "";
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
		return str;
	}

	/**
	 * 对发送过来的信息进行解析(decode),尤其是在tls中"finished"文件信息的解析
	 *
	 * @param temp
	 * @param curIndex
	 * @return
	 * @throws Exception
	 */
	private int handleFinish(byte[] temp, int curIndex) throws Exception {
		// Reads the finished message and always passes its data to verifyFinishData, which throws
		// when the check fails.
		byte type = temp[curIndex++];
		byte[] finishHandShakeSize = getMessageLength(temp, curIndex);
		curIndex += 4;
		int handShakeSize = Utils.byteArrayToIntInNBO(finishHandShakeSize, 0);
		byte[] verifyData = null;
		if (type == Constant.HandshakeType[Constant.htIndex.finished.ordinal()]) {
			verifyData = new byte[handShakeSize];
			System.arraycopy(temp, curIndex, verifyData, 0, verifyData.length);
			curIndex += verifyData.length;
			Utils.printOutToConsole("handleFinish() verifyData ---->");
		}
		verifyFinishData(verifyData);
		return curIndex;
	}

	/**
	 * Recomputes 12 bytes of verify data with PRF over masterSecret2, the server label and the MD5
	 * and SHA-1 of the handshake messages, and compares each byte with the received value.
	 */
	private final void verifyFinishData(byte[] signedFinished) throws Exception {
		final byte[] label = HMac.TLS_MD_SERVER_FINISH_CONST();

		final byte[] handshakeMessages = getHandshakeMessage2();

		final byte[] calcEMd5 = HMac.MD5(handshakeMessages);

		final byte[] calcEShaRes = HMac.SHA1(handshakeMessages);

		final byte[] seed = Utils.jogBytes(calcEMd5, calcEShaRes);

		byte[] signedFinished2 = HMac.PRF(masterSecret2, label, seed, 12);

		if (signedFinished2 == null) {
			throw new Exception("HMac verify finish failed!");
		}
		for (int k = 0, len = signedFinished2.length; k < len; k++) {
			if (signedFinished2[k] != signedFinished[k]) {
				throw new Exception("HMac verify finish failed!");
			}
		}
		Utils.printOutToConsole("verifyFinishData() verify passed! ---->");
	}

	/**
	 * Concatenates client hello, server hello, client key exchange and server key exchange
	 * snapshot in that order; on the short path only the first and last of these are set by this
	 * class, the others remain as initTlsData left them.
	 */
	private final byte[] getHandshakeMessage2() throws Exception {
		// Generate the raw data for calculate the verify_data
		return Utils.jogBytes(clientHelloBody_,
				serverHelloBody_, clientKeyExchangeBody_,
				serverKeyExchangeBody_);
	}

	/**
	 * Copies the 4-byte length field; it throws when fewer than 4 bytes remain.
	 */
	private byte[] getMessageLength(byte[] temp, int curIndex) {
		byte[] messageLength = new byte[4];
		System.arraycopy(temp, curIndex, messageLength, 0,
				messageLength.length);
		return messageLength;
	}

	/**
	 * 解析服务器第一次返回的信息
	 *
	 * @param temp
	 * @param curIndex
	 * @throws Exception
	 */
	private final int handleServerHello(byte[] temp, int curIndex) throws Exception {
		// The server hello is parsed field by field rather than skipped by its length: 2 bytes
		// version, 4 bytes time, 28 bytes random, a 1-byte session id length, the id and a 2-byte
		// cipher suite. For an 8-byte session id starting at 0 the returned index is
		// 5+2+4+28+1+8+2 = 50.
		byte type = temp[curIndex++];
		byte[] byHandShakeSize = getMessageLength(temp, curIndex);
		curIndex += 4;
		int handShakeSize = Utils.byteArrayToIntInNBO(byHandShakeSize, 0);
		if (type == Constant.HandshakeType[Constant.htIndex.server_hello.ordinal()]) {
			byte[] byProtocolVersion = new byte[2];
			System.arraycopy(temp, curIndex, byProtocolVersion, 0, byProtocolVersion.length);
			curIndex += byProtocolVersion.length;
			/**
			 * server_gmt_unix_time
			 */
			byte[] byGmtUnixTime = new byte[4];
			System.arraycopy(temp, curIndex, byGmtUnixTime, 0, byGmtUnixTime.length);
			curIndex += byGmtUnixTime.length;

			byte[] byServerRandom = new byte[28];
			System.arraycopy(temp, curIndex, byServerRandom, 0, byServerRandom.length);
			curIndex += byServerRandom.length;

			// Replaces serverRandom, including a stored value seeded by the constructor on the
			// short path.
			this.serverRandom = Utils.jogBytes(byGmtUnixTime, byServerRandom);

			/**
			 * session id 长度, 1个字节
			 */
			byte bySessionIdSize = temp[curIndex++];
			byte[] bySessionId = new byte[bySessionIdSize];
			System.arraycopy(temp, curIndex, bySessionId, 0, bySessionId.length);
			curIndex += bySessionId.length;
			Utils.printOutToConsole("session id ----> ");
			/**
			 * get and set session id
			 */
			this.setCookie("_session_id=" + new String(bySessionId, "UTF-8"));
			Utils.printOutToConsole("session id ----> ");

			/**
			 * cipherSuite, 2个字节
			 */
			byte[] byCipherSuite = new byte[2];
			System.arraycopy(temp, curIndex, byCipherSuite, 0, byCipherSuite.length);
			curIndex += byCipherSuite.length;
		}
		return curIndex;

	}

	/**
	 * 执行一个完全的密钥交换,第一次数据解析服务器返回的数据
	 *
	 * @param temp
	 * @param act
	 * @throws Exception
	 */
	private final void handleFullServerHelloResponse(byte[] temp, Activity act)
			throws Exception {
		// The whole response, including certificate and certificate request, is stored as the
		// server hello body for the finished hashes.
		this.serverHelloBody_ = temp;
		Utils.printOutToConsole("ServerHelloResponse ---->");
		int curIndex = 0;
		int index = 0;
		index = handleServerHello(temp, curIndex);
		index = handleServerCertificate(temp, index, act);
		index = handleServerCertificateRequest(act, temp, index);
	}

	/**
	 * Fewer than two bytes left counts as no certificate request, so with a 100-byte response an
	 * index of 99 gives false while 98 is parsed. Only a true flag is persisted here.
	 */
	private final int handleServerCertificateRequest(Activity act, byte[] temp,
			int curIndex) throws Exception {
		if (curIndex > temp.length - 2) {
			this.serverTowwaySign_ = false;
		} else {
			byte type = temp[curIndex++];
			byte[] byHandShakeSize = getMessageLength(temp, curIndex);
			curIndex += 4;
			int handShakeSize = Utils.byteArrayToIntInNBO(byHandShakeSize, 0);
			if (type == Constant.HandshakeType[Constant.htIndex.certificate_request.ordinal()]) {
				@SuppressWarnings("unused")
				byte certificate_type = temp[curIndex++];
				/**
				 * 设置服务器双向验证状态
				 */
				this.serverTowwaySign_ = true;
				PackageManagerAndroid.ANDROIDDB.save(SERVERTWOOAYSIGN,String.valueOf(serverTowwaySign_));
			}
		}
		return curIndex;
	}

	/**
	 * Uses the same two-byte guard; a certificate body is verified against the root certificate
	 * and stored.
	 */
	private final int handleServerCertificate(byte[] temp, int curIndex,
			Activity act) throws Exception {
		if (curIndex > temp.length - 2) {
			return curIndex;
		} else {
			byte type = temp[curIndex++];
			byte[] byHandShakeSize = getMessageLength(temp, curIndex);
			curIndex += 4;
			int handShakeSize = Utils.byteArrayToIntInNBO(byHandShakeSize, 0);
			if (type == Constant.HandshakeType[Constant.htIndex.certificate.ordinal()]) {
				byte[] cer = new byte[handShakeSize];
				System.arraycopy(temp, curIndex, cer, 0, cer.length);
				curIndex += cer.length;
				verifyServerCertificate(cer, act);
			}
		}

		return curIndex;

	}

	/**
	 * 校验服务器返回的证书
	 *
	 * @param serverCertificate
	 * @param act
	 * @throws IOException
	 * @throws CertificateException
	 * @throws Exception
	 */
	private final void verifyServerCertificate(byte[] serverCertificate,
			Activity act) throws IOException, CertificateException, Exception {
		// Checks the server certificate's signature with the public key of the root certificate
		// from assets; on success it is kept and saved for later short handshakes, otherwise an
		// exception stops the handshake.
		X509Certificate certs = createCertificate(serverCertificate);
		String name = certs.getIssuerDN().getName();
		Utils.printOutToConsole("serverCer issuer name ---> ");
		InputStream is = act.getAssets().open(CERTIFICATEPATH);
		X509Certificate rootCertificate;
		try {
			rootCertificate = RSACipher.getCertificate(is);
		} finally {
			is.close();
		}
		Utils.printOutToConsole("rootCA issuer name ---> ");
		PublicKey pk = rootCertificate.getPublicKey();
		serverCertificate_ = certs;
		boolean success = RSACipher.verifySign(certs, pk);
		if (success) {
			this.serverCertificate_ = certs;
			restoreServerCertificate(serverCertificate, act);
		} else {
			throw new Exception("证书较验出错，不可信任。");
		}
	}

	/**
	 * 保存分析服务器返回的证书信息
	 *
	 * @param serverCer
	 * @param act
	 */
	private final static void restoreServerCertificate(final byte[] serverCer,
			Activity act) {
		try {
			ClientHello.updateFile(act, ClientHello.PREFIX_CER + "", serverCer);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 获得协议版本
	 *
	 * @return
	 */
	private byte[] getClientProtocolVersion() {
		// Fixed two-byte version 0x01 0x00, used both in the hello and as the first two bytes of
		// the pre-master secret.
		byte[] protocolVersion = new byte[2];
		protocolVersion[0] = 0x01;
		protocolVersion[1] = 0x00;
		return protocolVersion;
	}

	/**
	 * 获取客户端hello数据,首次的hello
	 *
	 * @return
	 * @throws Exception
	 */
	public final byte[] createFullClientHelloBody() throws Exception {
		// Also sets clientRandom to 4 time bytes plus 28 random bytes, which later key derivations
		// read. The body is version, random, a zero session id byte, the cipher suite list and a
		// single zero byte, prefixed with the hello type and a 4-byte length.
		byte[] protocolVersion = getClientProtocolVersion();
		byte[] gmtUnixTime = getClientGMTUnixTime();
		byte[] byClientRandom2 = getClientRandom(28);
		this.clientRandom = Utils.jogBytes(gmtUnixTime, byClientRandom2);
		byte[] sessionId = getSessionIdInfor();
		byte[] cipherSuites = getCipherSuiteInfor();
		byte[] compressionMethod = getCertSerialNumberInfor();
		final byte[] body = Utils.jogBytes(protocolVersion, clientRandom,
				sessionId, cipherSuites, compressionMethod);
		final byte[] prefix = Utils.jogBytes(new byte[] { Constant.HandshakeType[Constant.htIndex.client_hello.ordinal()] },
				Utils.intToByteArrayInNBO(body.length));
		return Utils.jogBytes(prefix, body);
	}


	/**
	 * session id 1个字节
	 *
	 * @return
	 */
	private final static byte[] getSessionIdInfor() {
		byte[] session = new byte[1];
		session[0] = (byte) 0x00;

		return session;
	}

	/**
	 * cert serial number 1个字节
	 *
	 * @return
	 */
	private final static byte[] getCertSerialNumberInfor() {
		byte[] certSerialNumber = new byte[1];
		certSerialNumber[0] = (byte) 0x00;

		return certSerialNumber;
	}

	/**
	 * 获得密码套件信息
	 *
	 * @return
	 * @throws Exception
	 */
	private final static byte[] getCipherSuiteInfor() throws Exception {
		// The two-byte length prefix is fixed at 4 rather than computed from the two suite
		// constants.
		byte[] cipherSuiteAES256 = Constant.TLS_RSA_WITH_AES_256_CBC_SHA;
		byte[] cipherSuiteMD5 = Constant.TLS_RSA_WITH_AES_256_CBC_MD5;
		byte[] validCipherSuitesLength = new byte[2];
		validCipherSuitesLength[0] = 0;
		validCipherSuitesLength[1] = 4;
		return Utils.jogBytes(
				validCipherSuitesLength, cipherSuiteAES256, cipherSuiteMD5);
	}

	/**
	 * 生成指定长度的随机byte数据流
	 *
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static byte[] getClientRandom(int number) throws Exception {
		// Fills a new array of the requested length from SecureRandom; getClientRandom(28) gives
		// 28 bytes.
		byte[] clientRandom = new byte[number];
		new SecureRandom().nextBytes(clientRandom);
		return clientRandom;
	}

	/**
	 * 生成客户端时间信息内容数据
	 *
	 * @return
	 */
	private final static byte[] getClientGMTUnixTime() {
		// Encodes the local hour and minute, not a Unix time, as two big-endian 16-bit values;
		// 14:05 becomes 00 0E 00 05.
		Date date_now = Calendar.getInstance().getTime();
		int hour = date_now.getHours();
		byte[] byHour = new byte[4];
		byHour[0] = (byte) ((hour & 0xff00) >> 8);
		byHour[1] = (byte) (hour & 0xff);
		int minutes = date_now.getMinutes();
		byHour[2] = (byte) ((minutes & 0xff00) >> 8);
		byHour[3] = (byte) (minutes & 0xff);
		return byHour;
	}

	/**
	 * 客户端v2请求，返回请求的证书包信息
	 *
	 * @return
	 * @throws Exception
	 */
	private final byte[] getClientCertificateBody(Activity act, String tempUrl)
			throws Exception {
		// Reads the stored server two-way flag first, so a requirement seen in an earlier run
		// still applies. When two-way is on, the file saved by sendRSAPublicKey is wrapped as a
		// certificate message; otherwise null is returned.
		byte[] byHandShakeSize = null;
		byte[] thisCert = null;
		byte[] finalResult = null;

		String twoway = PackageManagerAndroid.ANDROIDDB.get(SERVERTWOOAYSIGN);
		if (twoway != null && twoway.toString().equalsIgnoreCase("true")) {
			this.serverTowwaySign_ = true;
		}
		if (clientTwowaySign_ || serverTowwaySign_) {
			String prefix = tempUrl.trim();
			if (prefix.startsWith("http://")) {
				prefix = prefix.substring(7);
			}
			thisCert = (byte[]) Utils.readFromFile(act, prefix);
			byHandShakeSize = Utils.intToByteArrayInNBO(thisCert.length);
			finalResult = Utils.jogBytes(new byte[] { Constant.HandshakeType[Constant.htIndex.certificate.ordinal()] },
							byHandShakeSize, thisCert);
		}
		return finalResult;
	}

	/**
	 * 获取MD5哈希值，输出128bits
	 *
	 * @param t_Msg
	 * @return
	 */
	private final byte[] getMd5Hash(byte[] t_Msg) {
		// Returns null when hashing fails, after logging it.
		byte[] result = null;
		try {
			result = HMac.MD5(t_Msg);
		} catch (Exception e) {
			Utils.printException(e);
		}
		return result;
	}

	/**
	 * 获得sha1的hash值，输出160bits
	 *
	 * @param t_SeedBytes
	 * @return
	 */
	private final byte[] getShaHash(byte[] t_SeedBytes) {
		byte[] result = null;
		try {
			result = HMac.SHA1(t_SeedBytes);
		} catch (Exception e) {
			Utils.printException(e);
		}
		return result;
	}

	/**
	 * 获取客户端生成的verify数据流
	 *
	 * @return
	 * @throws Exception
	 */
	private final byte[] getCertificateVerifyBody(Activity act,
			byte[] firstBody1, byte[] firstBody2, byte[] firstBody3)
			throws Exception {
		// Returns null when any part is null or empty, which on the short path without two-way
		// authentication always happens because the certificate part is null. Otherwise it hashes
		// the three parts with MD5 and SHA-1 and sends the 36-byte pair either raw or encrypted
		// with the private key from "sk.dat".
		byte[] byHandShakeSize = null;
		byte[] certVerify = null;
		byte[] shandshakemessage = null;
		byte[] messageOfClientMac = null;
		byte[] messageOfClientSha1 = null;
		byte[] toBeSigned = null;
		byte[] signed = null;
		byte[] t_Iv = null;
		if (firstBody1 == null || firstBody2 == null || firstBody3 == null
				|| "".equals(firstBody1) || "".equals(firstBody2)
				|| "".equals(firstBody3) || firstBody2.length == 0
				|| firstBody1.length == 0 || firstBody3.length == 0) {
			return null;
		}
		t_Iv = Utils.jogBytes(firstBody1, firstBody2, firstBody3);
		messageOfClientMac = getMd5Hash(t_Iv);
		messageOfClientSha1 = getShaHash(t_Iv);
		if (clientTwowaySign_ || serverTowwaySign_) {
			shandshakemessage = new byte[] { Constant.HandshakeType[Constant.htIndex.certificate_verify.ordinal()] };
			toBeSigned = Utils.jogBytes(messageOfClientMac, messageOfClientSha1);
			RSACipher rr = new RSACipher();
			RSAPrivateKey rsaPriv = (RSAPrivateKey) Utils.readFromFile(act,"sk.dat");
			Cipher ch = Cipher.getInstance("RSA/ECB/NoPadding");
			ch.init(Cipher.ENCRYPT_MODE, rsaPriv);
			signed = ch.doFinal(toBeSigned);
			byHandShakeSize = Utils.intToByteArrayInNBO(signed.length);
			certVerify = Utils.jogBytes(shandshakemessage, byHandShakeSize, signed);
		} else {
			byHandShakeSize = Utils.intToByteArrayInNBO(messageOfClientMac.length + messageOfClientSha1.length);
			certVerify = Utils.jogBytes(new byte[] { Constant.HandshakeType[Constant.htIndex.certificate_verify.ordinal()] },
							byHandShakeSize, messageOfClientMac,
							messageOfClientSha1);
		}
		return certVerify;
	}

	/**
	 * 获得用于定制密钥交换的客户端数据
	 *
	 * @return
	 * @throws Exception
	 */
	private final byte[] createFacilityClientHelloBody(Activity act,
			String tempUrl) throws Exception {
		// Builds every client message for the short path in one body, relying on the serverRandom
		// and serverCertificate_ the constructor loaded from storage; the finished message is
		// computed over everything before it and appended.
		byte[] packageBody = createFullClientHelloBody();
		byte[] body2 = getClientKeyExchangeBody();
		byte[] body3 = null;
		try {
			body3 = getClientCertificateBody(act, tempUrl);
		} catch (Exception e) {
			Utils.printException(e);
			body3 = null;
		}
		byte[] body4 = null;
		try {
			body4 = getCertificateVerifyBody(act, packageBody, body2, body3);
		} catch (Exception e) {
			Utils.printException(e);
		}
		byte[] body6 = getChangeCipherSpecBody();
		final byte[] handleBody = Utils.jogBytes(packageBody, body2, body3,
				body4, body6);
		Utils.printOutToConsole("createFacilityClientHelloBody() handshakeMsg ---->");
		final byte[] body8 = getFinishBody(handleBody);
		return Utils.jogBytes(handleBody, body8);
	}

	/**
	 * 建立verify数据
	 *
	 * @return
	 * @throws Exception
	 */
	private final byte[] getVerifyData(byte[] handle) throws Exception {
		// Derives a 68-byte master secret from PMS_ and clientRandom plus serverRandom and stores
		// it, since handleServerKeyExchange later decrypts with its slices; returns 12 bytes of
		// PRF over the client label and the MD5 and SHA-1 of the messages.
		final byte[] label = HMac.TLS_MD_CLIENT_FINISH_CONST();

		Utils.printOutToConsole("getVerifyData() label ---->");
		final byte[] calcEMd5 = HMac.MD5(handle);

		Utils.printOutToConsole("getVerifyData() encryptedMd5 ---->");
		final byte[] calcEShaRes = HMac.SHA1(handle);
		Utils.printOutToConsole("getVerifyData() encryptedSha1 ---->");
		final byte[] seed = Utils.jogBytes(calcEMd5, calcEShaRes);
		Utils.printOutToConsole("getVerifyData() seed ---->");
		final byte[] finders = Utils.jogBytes(this.clientRandom,
				this.serverRandom);
		byte[] masterSecret = createMasterSecret(PMS_,
				HMac.TLS_MD_MASTER_SECRET_CONST(), finders, 68);
		this.masterSecret = masterSecret;
		return HMac.PRF(masterSecret, label, seed, 12);
	}

	/**
	 * 生成一个master密钥数据
	 *
	 * @param t_PM
	 * @param label
	 * @param finders
	 * @return
	 * @throws Exception
	 */
	private final byte[] createMasterSecret(byte[] t_PM, byte[] label,
			byte[] finders, int num) throws Exception {
		return HMac.PRF(t_PM, label, finders, num);
	}

	/**
	 * 生成客户端finished消息
	 *
	 * @param handleBody
	 * @return
	 * @throws Exception
	 */
	private final byte[] getFinishBody(byte[] handleBody) throws Exception {
		// Produces the finished type byte, a length of 12 and the verify data; as a side effect it
		// sets masterSecret.
		byte[] signedVerifyData = getVerifyData(handleBody);
		final byte[] finished = new byte[] { Constant.HandshakeType[Constant.htIndex.finished.ordinal()] };
		final byte[] len = Utils.intToByteArrayInNBO(signedVerifyData.length);
		return Utils.jogBytes(finished, len, signedVerifyData);
	}

	/**
	 * 随机生成预主密钥数据
	 *
	 * @return
	 * @throws Exception
	 */
	private final byte[] getPreMasterSecret() throws Exception {
		// Two version bytes plus 46 random bytes, 48 bytes in all.
		byte[] protocolVersion = getClientProtocolVersion();
		byte[] ramNum = getClientRandom(46);
		return Utils.jogBytes(protocolVersion, ramNum);
	}

	/**
	 * 获得ChangeCipherSpec数据内容
	 *
	 * @return
	 */
	private final byte[] getChangeCipherSpecBody() throws Exception {
		// Produces 6 bytes: the type, a length of 1 and a single zero byte.
		byte[] change = new byte[1];
		return Utils.jogBytes(
				new byte[] { Constant.HandshakeType[Constant.htIndex.ChangeCipherSpec.ordinal()] },
				Utils.intToByteArrayInNBO(change.length), change);
	}

	/**
	 * 获取客户端密钥交换信息内容
	 *
	 * @return
	 * @throws Exception
	 */
	private final byte[] getClientKeyExchangeBody() throws Exception {
		// Replaces PMS_ with a fresh value and encrypts it, followed by serverRandom and a zero
		// byte, with the server certificate's RSA key using PKCS1 padding, so serverCertificate_
		// must already be set.
		PMS_ = getPreMasterSecret();
		Utils.printOutToConsole("PreMasterSecret ---->");
		byte[] verifyInfor = new byte[1];
		byte[] msg = Utils.jogBytes(PMS_, serverRandom, verifyInfor, null);
		byte[] encrypted = RSACipher.doEncrypt(msg,
				(RSAPublicKey) serverCertificate_.getPublicKey(),
				"RSA/ECB/PKCS1Padding");
		final byte[] byHandShakeSize = Utils.intToByteArrayInNBO(encrypted.length);
		return Utils.jogBytes(
				new byte[] { Constant.HandshakeType[Constant.htIndex.client_key_exchange.ordinal()] },
				byHandShakeSize, encrypted);
	}

	/**
	 * Returns "" when the lookup throws, otherwise whatever the database returns.
	 */
	public String readBankUserCode() {
		String result = "";
		try {
			result = PackageManagerAndroid.ANDROIDDB.get("BankUserCode_DB");
		} catch (Exception e) {
			Utils.printException(e);
		}
		return result;
	}

	public String readTmsUserCode() {
		String result = "";
		try {
			result = PackageManagerAndroid.ANDROIDDB.get("TmsUserCode_DB");

		} catch (Exception e) {
			Utils.printException(e);
		}
		return result;
	}

	/**
	 * 简化的密钥交换，使用上一次保存的服务器随机数和证书
	 *
	 * @throws Exception
	 */
	final void facilityClientHello(Activity act, String tempUrl, String path,
			String param, String exchangeVersion) throws Exception {
		// The path argument carries the client version into the URL, and exchangeVersion is added
		// as customer only when it is not null.
		String openWallet = "false";
		// Built before the URL so that clientRandom, PMS_ and masterSecret are already fixed for
		// this request.
		byte[] clientKeyExchangeRequstBody = createFacilityClientHelloBody(act,
				tempUrl);
		String tBankUserCode = ClientHello.bankUserCode;
		String tTmsUserCode = ClientHello.tmsUserCode;
		if (tBankUserCode == null || tBankUserCode.equals("")) {
			tBankUserCode = readBankUserCode();
		}
		if (tTmsUserCode == null || tTmsUserCode.equals("")) {
			tTmsUserCode = readTmsUserCode();
		}

		String is_first = PackageManagerAndroid.ANDROIDDB.get("ISFIRST_DB");
		if (is_first == null || is_first.equals("")) {
			is_first = "0";
		}

		boolean isPackageName = isPackageInstalled("com.sec.android.wallet");
		if (isPackageName) {
			openWallet = "true";
		}
		String url = tempUrl.concat(CLIENT_FACILITY_HELLO)
				.concat("bankUserCode=" + tBankUserCode + "&tmsUserCode=" + tTmsUserCode)
				.concat("&ota_version=").concat("AD-UMP-").concat(path)
				.concat("-080901").concat("&clientinfo=")
				.concat("android-").concat(Build.VERSION.SDK).concat("-")
				.concat(Utils.getPhoneTarget()).concat("-").concat(path)
				.concat("-").concat(Utils.getClientID())
				.concat("&is_first=").concat(is_first).concat(param)
				.concat("&imei=").concat(encode(BaseView.imei, "examplekey"))
				.concat("&passportId").concat("="+URLEncoder.encode(act.getSharedPreferences("shared", act.MODE_PRIVATE).getString("passportid", "0000000000"), "UTF-8"))
				.concat("&account").concat("="+URLEncoder.encode(act.getSharedPreferences("shared", act.MODE_PRIVATE).getString("account", ""), "UTF-8"))
				.concat("&pwd").concat("="+URLEncoder.encode(act.getSharedPreferences("shared", act.MODE_PRIVATE).getString("pwd", ""), "UTF-8"))
				.concat("&pwdautologin").concat("="+URLEncoder.encode(act.getSharedPreferences("shared", act.MODE_PRIVATE).getString("pwdautologin", ""), "UTF-8"))
				.concat("&logintype").concat("="+URLEncoder.encode(act.getSharedPreferences("shared", act.MODE_PRIVATE).getString("logintype", ""), "UTF-8"))
				.concat("&deviceModel=")
				.concat(URLEncoder.encode(Build.MODEL))
				.concat("&is_install_samsung_wallet=").concat(openWallet)
				.concat("&channelType=").concat(Utils.channelType)
				.concat("&hasOrNotBroken=").concat("0")
				.concat("&telecomOperator=").concat(Utils.telecomOperator)
				.concat("&networkType=").concat(Utils.networkType)
				.concat("&resolution=").concat(Utils.screenwidth + "*" + Utils.height);

		if (exchangeVersion != null) {
			url = url.concat("&customer=").concat(exchangeVersion);
		}
		this.clientHelloBody_ = clientKeyExchangeRequstBody;

		String cipherText = Base64_tools.encode(clientKeyExchangeRequstBody);
		byte[] serverKeyExchange = (byte[]) hm_.sendPostRequest(url, cipherText,
				null, null, null);

		boolean isFacility = false;
		// While the app is upgrading the reply is ignored entirely: nothing is parsed and no
		// fallback runs.
		if (HttpManager.isAppUpgrading) {
			;
		} else {
			// 服务器只返回一个字节且为1时，转为完全的密钥交换
			if (serverKeyExchange != null && serverKeyExchange.length == 1) {
				// A single byte other than 1 neither is parsed nor triggers the full handshake.
				if (serverKeyExchange[0] == 1) {
					isFacility = true;

				}
			} else {
				Utils.printOutToConsole("facilityClientHello    ".concat(""));
				String s = handleFacilityServerHelloResponse(serverKeyExchange,
						act);

				setText(s);
			}
			if (isFacility == true) {
				try {
					// Runs the full handshake on this same instance, which rebuilds and overwrites
					// the bodies, randoms and secrets from the short attempt.
					fullClientHello(act, tempUrl, path, param);
				} catch (Exception e) {
					Utils.printException(e);
					throw e;
				}
			}
		}

	}

	/**
	 * Reports whether the package is installed, using NameNotFoundException as the negative
	 * answer.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 解析服务器返回的简化握手数据
	 *
	 * @param t_Val
	 * @throws Exception
	 */
	private String handleFacilityServerHelloResponse(byte[] t_Val, Activity act)
			throws Exception {
		// The server hello overwrites serverRandom before the key exchange is parsed, so
		// masterSecret2 uses the fresh server random while masterSecret was derived earlier from
		// the stored one.
		byte[] temp = t_Val;
		Utils.printOutToConsole("ServerHelloResponse ---->");
		int curIndex = 0;
		/**
		 * 最近解析最新的下届索引，也作为下一次数据读取，解析的起始索引
		 */
		int index = 0;
		index = handleServerHello(temp, curIndex);
		index = handleServerCertificate(temp, index, act);
		index = handlerServerKeyExchange(temp, index);
		index = handleChangeCipherSpec(temp, index);
		serverKeyExchangeBody_ = new byte[index];
		System.arraycopy(temp, 0, serverKeyExchangeBody_, 0, index);
		/**
		 * 解析handShake Body
		 */
		index = handleFinish(temp, index);

		String s = handleInitContent(temp, index);
		restoreServerRandom2(serverRandom2, act);
		return s;
	}

	/**
	 * 构建X509Certificate证书对象
	 *
	 * @param byArr
	 * @return
	 * @throws Exception
	 */
	private final static X509Certificate createCertificate(
			final byte[] byArr)
			throws Exception {
		// Parses an X.509 certificate from the given bytes via RSACipher.
		ByteArrayInputStream bais = new ByteArrayInputStream(byArr);
		return RSACipher.getCertificate(bais);
	}

	/**
	 * Splits the operator code into its first three characters as MCC and the rest as MNC,
	 * preferring a ready SIM and otherwise the network operator when a connection exists; a code
	 * shorter than three characters throws inside the try and leaves both empty.
	 */
	public HashMap<String, String> getTeleponyInfomation2(Context context) {
		String mcc = "";
		String mnc = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		try {
			if (telephonyManager != null) {
				String phoneSIM = telephonyManager.getSimOperator();
				if (!TextUtils.isEmpty(phoneSIM)
						&& (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
					mcc = phoneSIM.substring(0, 3);
					mnc = phoneSIM.substring(3);
				} else {
					String networkOperator = telephonyManager
							.getNetworkOperator();
					if (!TextUtils.isEmpty(networkOperator)
							&& isNetworkConnected(context)) {
						mcc = networkOperator.substring(0, 3);
						mnc = networkOperator.substring(3);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> teleponyInfo = new HashMap<String, String>();
		teleponyInfo.put("MCC", mcc);
		teleponyInfo.put("MNC", mnc);
		return teleponyInfo;
	}

	/**
	 * WiMAX info may be absent and is then ignored; a null mobile or Wi-Fi entry throws inside the
	 * try, which leaves the result false.
	 */
	private boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info_G = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo info_W = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo info_U = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			if (info_U == null)
				isConnected = info_G.isConnectedOrConnecting()
						|| info_W.isConnectedOrConnecting();
			else
				isConnected = info_G.isConnectedOrConnecting()
						|| info_W.isConnectedOrConnecting()
						|| info_U.isConnectedOrConnecting();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}

	/**
	 * Returns null when the certificate file cannot be read.
	 */
	public final static byte[] readServerCertificate(Activity act,String prefix) {
		byte[] result = null;
		try {
			result = ClientHello.readFile(act, ClientHello.PREFIX_CER + prefix);

		} catch (Exception e) {
			Utils.printException(e);
		}
		return result;
	}

	/**
	 * 读取上一次握手的服务器的随机数据
	 */
	public final static byte[] readServerRandom2(Activity act) {
		// Returns null when no random from an earlier handshake was saved, which sends the
		// constructor down the full path.
		byte[] result = null;
		try {
			result = ClientHello.readFile(act, ClientHello.RNS2_FILENAME);
		} catch (Exception e) {
			Utils.printException(e);
		}
		return result;
	}

	/**
	 * 读取从本地文件中读取证书等文件信息
	 *
	 * @param act
	 * @param fileName
	 */
	public final static byte[] readFile(Activity act, String fileName) {
		// Sizes the buffer from available() and fills it with one read; any exception, such as a
		// missing file, is logged and null is returned.
		FileInputStream fis;
		byte[] buf = null;
		try {
			fis = act.openFileInput(fileName);
			buf = new byte[fis.available()];
			fis.read(buf);
			fis.close();
		} catch (FileNotFoundException fnfe) {
			Utils.printException(fnfe);
		} catch (IOException ie) {
			Utils.printException(ie);
		} catch (Exception ie) {
			Utils.printException(ie);
		}
		return buf;
	}

}
