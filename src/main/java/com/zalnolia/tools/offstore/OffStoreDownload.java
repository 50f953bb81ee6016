/*
 * Fetches an incremental offline-resource update: a one-shot timer thread posts an AES-encrypted
 * description of the current resources, screen size and app version, then decrypts the JSON reply
 * and acts on its mustupdate value by reporting straight to the shared event handler, downloading
 * at once, or asking the user first. A download run parses the reply into instance maps and
 * fetches each listed file. Each file is checked by SHA-1 against the server's rev, and each zip
 * entry against the zip's desc, before it is written plain or encrypted under offline-resources/
 * or plug-in-resources/ and recorded in one of two OffStoreDB stores. A finished run stores a new
 * client.desc, which the next request sends back, then removes rows and files the server no longer
 * lists. The maps, done flags and single retry counter are instance state that parseJSONIndeed
 * fills before the download and cleanup steps read them.
 */
package com.zalnolia.tools.offstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.EventHandler;
import com.zalnolia.tools.utils.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 增量更新离线资源
 *
 */
public class OffStoreDownload {

	/**
	 * Supplies config lookups, the display size, the UI thread for toasts and dialogs, and the
	 * dialog context.
	 */
	Activity activity_;
	/**
	 * One retry budget for the whole instance, not per file: it starts at 1, and
	 * comparedRedownload post-decrements it, so only one hash mismatch in an instance's lifetime
	 * gets a re-download.
	 */
	private int downloadNum_; // 重新下载次数
	private String host_; // 离线资源下载地址前缀
	private String mustupate_; // mustupate
	private String serverString_;
	private HashMap<String, String> resourceMap_; // offline资源存储
	/**
	 * Keyed by file name; each value may hold "path", "rev", "download_type", "desc" and
	 * "encrypt", where "encrypt" is a List<String> when the server sent an array and a String
	 * otherwise.
	 */
	private HashMap<String, HashMap<String, Object>> serverMap_; // 服务器资源信息
	private ArrayList<String> deletedList_; // 需要删除的离线文件名
	/**
	 * Created once and never cleared by parseJSONIndeed, so flags from earlier responses stay in
	 * it; a name sent again under "download" is reset to false.
	 */
	private HashMap<String, Boolean> alreadyDownload_; // 是否下载完成可以下一个文件
	/**
	 * Raw text of the reply's download_optional object, stored as downloadopt.desc; it stays null
	 * when the reply lacks that key.
	 */
	private String downloadOptString_;
	/**
	 * 可选资源
	 */
	private HashMap<String, String> downloadOptionalMap_;

	/**
	 * 离线资源定制通道
	 */
	private final String PLUGRESOURCES = "plug_in_resources.db";

	/**
	 * 离线资源下载通道
	 */
	private final String OFFLINERESOURCES = "offline_resources.db";

	/**
	 * 获取服务器路径的地址
	 */
	public static final String RESOURCE_UPDATE = "/ota/resource_update?";

	/**
	 * 离线资源存储的路径
	 */
	public  static  final String OFFLINEROOT = "offline-resources/";
	/**
	 * 定制资源存储的路径
	 */
	public static final String PLUGROOT = "plug-in-resources/";

	public static  final  String TEMPROOT = "temp-resources/";

	public static final  String WRITEROOT = "write-resources/";

	/**
	 * Absolute files-dir prefix ending in "/", set only by setRootPath; deleteExpireFile
	 * concatenates it directly, so setRootPath must have run first or the cleanup ends in its
	 * catch.
	 */
	public static String FILEROOT ;


	/**
	 * Each new instance replaces the static OFFLINEDB and PLUGDB handles that every other user of
	 * OffStoreDB reads.
	 */
	public OffStoreDownload(Activity act) {
		activity_ = act;
		host_ = Utils.getConfigStringFormAsset(act, "SERVER_URI");
		alreadyDownload_ = new HashMap<String, Boolean>();
		downloadNum_ = 1;
		OffStoreDB.OFFLINEDB = new OffStoreDB(act, OFFLINERESOURCES);
		OffStoreDB.PLUGDB = new OffStoreDB(act, PLUGRESOURCES);
	}

	/**
	 * 下载离线资源,启用定时器发送请求
	 * 
	 */
	public void downloadOfflineResource() {
		// Read here on the caller's thread and held in finals because the timer task captures
		// them.
		final String regCode = Utils.getConfigStringFormAsset(activity_,
				"offstoreplatform");
		// 根据屏幕分辨率适应离线资源
		DisplayMetrics dm = new DisplayMetrics();
		activity_.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final String screenRelution = String.valueOf(dm.widthPixels) + "*"
				+ String.valueOf(dm.heightPixels);
		try {
			final String clientDesc;
			// The stored client.desc is the JSON that createDescStr wrote after the last complete
			// download; when it is absent the request sends an empty desc.
			Object clientDescObj  = OffStoreDB.OFFLINEDB.find("client.desc");
			if(clientDescObj != null){
				clientDesc = new String((byte[])clientDescObj);
			}else{
				clientDesc = null;
			}
			 final Timer timer = new Timer();
			 // A zero delay with an immediate cancel makes the task run exactly once on the
			 // timer's own thread, so the blocking post and decrypt stay off the UI thread.
			 timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();
					String text = "";
					HttpManager httpManager = new HttpManager(activity_);
					String url = Utils.getConfigStringFormAsset(activity_,
							"SERVER_URI")
							.concat(RESOURCE_UPDATE);
					// With no stored desc the body looks like
					// "desc=&platform=P&resolution=1080*1920&client-version=V"; only desc is
					// URI-escaped.
					StringBuffer sb = new StringBuffer();
					sb.append("desc=");
					if (clientDesc != null) {
						sb.append(Utils.escapeURIComponent(clientDesc)).append(
								"&");
					} else {
						sb.append("&");
					}
					sb.append("platform=").append(regCode).append("&");
					sb.append("resolution=").append(screenRelution).append("&");
					sb.append("client-version=").append(
							Utils.getVersionName(activity_));
					try {
						String body = sb.toString();
						Utils.printOutToConsole("offstoredown body===:" + body);
						String postrequest=(String) httpManager
								.sendPostRequest(url, AESCipher.encrypt(body,
										AESCipher.clientKey_,
										AESCipher.clientIv_),
										"application/json", null);
						// An empty reply ends the task with no toast and no message to the event
						// handler.
						if(!TextUtils.isEmpty(postrequest)){
							text = Utils.insteadOfSpecillCharacter(
									Utils.unescapeHTML(AESCipher.decrypt(
											postrequest,
											AESCipher.serverKey_,
											AESCipher.serverIv_)), true);
							// A reply that starts with {"message": is treated as a server error:
							// the user sees a toast and the error code is posted instead of
							// parsing.
							if((text != null) && !text.trim().startsWith("{\"message\":")){
								parseResponse(text);
							}else{
								activity_.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(activity_, "离线下载失败!",
												Toast.LENGTH_SHORT).show();
										callClientGotoAct(true);
									}
								});
								Utils.printOutToConsole(text);
							}
						}
					} catch (Exception e) {
						Utils.printException(e);
					}
				}
			}, 0);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * client调用act方法
	 * 
	 * @param isError
	 */
	public void callClientGotoAct(boolean isError) {
		// The error flag selects one of two fixed message codes; the receiving handler decides
		// what each means.
		Message message = new Message();
		if (isError) {
			message.what = 8005;
		} else {
			message.what = 8001;
		}
		EventHandler.getUtHandler().eventHandler.sendMessage(message);
	}

	/**
	 * onResponse回调方法
	 * 
	 * @param obj
	 */
	protected void parseResponse(Object obj) {
		if (obj instanceof String) {
			String json = (String) obj;
			parseJSON(json);
		}
	}

	/**
	 * 解析json数据
	 * 
	 * @param json
	 */
	private void parseJSON(String json) {
		try {
			Utils.printOutToConsole("offstore data:  " + json);
			final JSONObject object = JSONObjectInstrumentation.init(json);
			// When the reply omits mustupdate, the value kept from an earlier reply decides the
			// branch; any value other than "0", "1" or "-1" does nothing.
			if (object.has("mustupdate")) {
				mustupate_ = object.getString("mustupdate");
			}
			if (mustupate_ != null) {
				if (mustupate_.equalsIgnoreCase("0")) {
					// 下载离线资源包,需要弹框选择
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							activity_);
					// The negative-slot button starts the download and the positive-slot button
					// only dismisses the dialog; the builder is made on the timer thread but shown
					// through runOnUiThread.
					builder.setTitle("提示")
							.setMessage("您有新的离线资源需要下载是否更新?")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										// 下载资源
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											downloadResource(object);
										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
					if (!activity_.isFinishing()) {
						activity_.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								builder.show();
							}
						});
					}
				} else if (mustupate_.equalsIgnoreCase("-1")) {
					// 启动client mpos
					activity_.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Both messages are posted from the UI thread, the splash message
							// first.
							startsplashcontrolbar();
							callClientGotoAct(false);
						}
					});
				} else if (mustupate_.equalsIgnoreCase("1")) {
					// 资源强制更新,下载资源
					downloadResource(object);
				}
			}
		} catch (JSONException e) {
			Utils.printException(e);
		}
	}

	/**
	 * 显示splash控制条
	 */
	void startsplashcontrolbar() {
		Message message = new Message();
		message.what = 8006;
		EventHandler.getUtHandler().eventHandler.sendMessage(message);
	}

	/**
	 * 下载资源
	 * 
	 * @param object
	 */
	final void downloadResource(final JSONObject object) {
		// The order inside the task matters: parseJSONIndeed fills resourceMap_ and serverMap_,
		// which downloadResourceByPath and deleteExpireFile then read, and cleanup runs after the
		// download so it sees the new rows.
		WaitDialog waitDialog = new WaitDialog();
		waitDialog.addBgTask(new WaitDialog.Task(0) {
			@Override
			public void run(WaitDialog waitD) throws Exception {
				// 解析json
				parseJSONIndeed(object);
				// 下载资源
				downloadResourceByPath();
				// 删除过去无用的离线资源
				deleteExpireFile();
			}

			@Override
			public void onSuccess(WaitDialog waitD) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						activity_);
				builder.setTitle("提示")
						.setMessage("离线资源已更新")
						.setCancelable(false)
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				if (!activity_.isFinishing()) {
					activity_.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							builder.show();
						}
					});
				}
			}
		});
	}

	/**
	 * 解析json
	 * 
	 * @param object
	 */
	final void parseJSONIndeed(JSONObject object) {
		try {
			// All four maps are rebuilt on each call, so nothing from an earlier reply leaks in; a
			// JSONException partway through leaves them partly filled.
			resourceMap_ = new HashMap<String, String>();
			serverMap_ = new HashMap<String, HashMap<String, Object>>();
			deletedList_ = new ArrayList<String>();
			downloadOptionalMap_ = new HashMap<String, String>();
			if (object.has("download")) {
				JSONObject resourceObject = object.getJSONObject("download");
				Iterator<?> ir = resourceObject.keys();
				while (ir.hasNext()) {
					String key = ir.next().toString();
					String value = resourceObject.getString(key);
					// A "download" entry maps a file name to its server directory, for example
					// "a.js" to "/res", and marks that name not yet done.
					alreadyDownload_.put(key, false);
					resourceMap_.put(key, value);
				}
			}
			if (object.has("server")) {
				final JSONObject serverObject = object.getJSONObject("server");
				// Kept as raw text alongside the parsed map, which holds only the fields below.
				serverString_ = (serverObject instanceof JSONObject) ? JSONObjectInstrumentation
						.toString(serverObject) : serverObject.toString();
				Iterator<?> ir = serverObject.keys();
				while (ir.hasNext()) {
					String key = ir.next().toString();
					JSONObject infoObject = serverObject.getJSONObject(key);
					HashMap<String, Object> infoMap = new HashMap<String, Object>();
					
					if (infoObject.has("path")) {
						infoMap.put("path", infoObject.getString("path"));
					}
					if (infoObject.has("rev")) {
						infoMap.put("rev", infoObject.getString("rev"));
					}
					
					if (infoObject.has("download_type")) {
						infoMap.put("download_type", infoObject.getString("download_type"));
					}
					
					if (infoObject.has("desc")) {
						infoMap.put("desc", infoObject.getString("desc"));
					}
					if (infoObject.has("encrypt")) {
						// optJSONArray yields null for a non-array value, which is then kept as a
						// String, so later readers must accept both types.
						JSONArray encryptValues = infoObject.optJSONArray("encrypt");
						if(null != encryptValues){
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < encryptValues.length(); i++) {
								list.add(encryptValues.getString(i));
							}
							infoMap.put("encrypt", list);
						}else{
							infoMap.put("encrypt", infoObject.getString("encrypt"));
						}
					}
					serverMap_.put(key, infoMap);
				}
			}
			if (object.has("deleted")) {
				JSONArray deletedArray = object.getJSONArray("deleted");
				for (int i = 0; i < deletedArray.length(); i++) {
					deletedList_.add(deletedArray.getString(i));
				}
			}
			if (object.has("download_optional")) {
				final JSONObject optionalObject = object
						.getJSONObject("download_optional");
				downloadOptString_ = (optionalObject instanceof JSONObject) ? JSONObjectInstrumentation
						.toString(optionalObject) : optionalObject.toString();
				Iterator<?> ir = optionalObject.keys();
				while (ir.hasNext()) {
					String key = ir.next().toString();
					String value = optionalObject.getString(key);
					downloadOptionalMap_.put(key, value);
				}
			}
		} catch (JSONException e) {
			Utils.printException(e);
		}
	}

	/**
	 * 获取路径下载资源
	 */
	final void downloadResourceByPath() {
		try {
			if (resourceMap_ != null) {
				boolean progressed = false;
				if (!resourceMap_.isEmpty()) {
					String path;
					String value;
					String rev = null; // 文件版本判断后缀
					String path_url;
					Utils.saveFile(OFFLINEROOT, null);
					Iterator<?> iterator = resourceMap_.keySet().iterator();
					byte[] byteArray;
					String shaCodeFromByte = null;
					while (iterator.hasNext()) {
						path = iterator.next().toString().trim(); // 文件名
						value = resourceMap_.get(path); // 文件路径
						// Guarantees one separator between directory and file name, e.g. "/res" and
						// "a.js" give host_ (the server address) + "/res/a.js".
						if (!value.endsWith("/")) {
							value = value + "/";
						}
						path_url = host_ + value + path; // 单个文件路径
						// A key already marked done is skipped.
						if (checkDownload(path)) {
							continue;
						} else {
							// Cleared per file so a failed download or a missing server entry
							// cannot reuse the previous file's hash or rev.
							shaCodeFromByte = null;
							rev = null;
							byteArray = downloadPerResource(path_url);
							// A zip is unpacked into plug-in-resources/ before the whole archive's
							// bytes are hashed against its rev; its entries are checked separately
							// inside unZip.
							if (byteArray != null && Utils.getMIMEType(new File(path)).equalsIgnoreCase(
									"zip")) {
								unZip(path, new ByteArrayInputStream(byteArray));
							}
							if (byteArray != null) {
								shaCodeFromByte = HMac.byteArrayToHexString(HMac
										.SHA1(byteArray));
							}
							// A file with no "server" entry keeps rev null, so comparedSHA1 fails
							// and the file takes the retry path.
							if (serverMap_.containsKey(path)) {
								HashMap<String, Object> hs = serverMap_.get(path);
								String serverPath = (String) hs.get("path");
								rev = (String) hs.get("rev");
							}
							comparedRedownload(path, shaCodeFromByte, path_url,
									byteArray, rev);
							// Each recursion needs at least one name to flip from false to true,
							// so the number of passes is bounded by the number of download keys.
							if (checkDownload(path)) {
								progressed = true;
							}
						}
					}
				}
				// Also true when there are no done flags at all, so an empty download list still
				// rewrites both descs.
				if (checkAllDownload()) {
					// 下载完成后,保存到db中
					OffStoreDB.OFFLINEDB.deleteToDB("client.desc");
					OffStoreDB.saveToDb(OffStoreDB.OFFLINEDB, "client.desc",
							createDescStr());

					OffStoreDB.OFFLINEDB.deleteToDB("downloadopt.desc");
					OffStoreDB.saveToDb(OffStoreDB.OFFLINEDB, "downloadopt.desc",
							downloadOptString_);
				} else if (progressed) {
					// Repeats the pass while files are still being flagged done.
					downloadResourceByPath();
				}
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 解压文件
	 * 
	 * @param all_path
	 * @param inputStream
	 */
	private void unZip(String all_path, InputStream inputStream) {
		// The archive is already fully in memory, so this stream only reads the byte array.
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		ZipInputStream zin = new ZipInputStream(bis);
		try {
			ZipEntry entry;
			Utils.saveFile(PLUGROOT, null);
			List<String> encryptList = null;
			String encrypt = null;
			boolean _encrypt = true;
			// The zip's encrypt setting is read once and applies to every entry.
			if (serverMap_.containsKey(all_path)) {
				Object encryptValue = serverMap_.get(all_path).get("encrypt");
				if (encryptValue instanceof List) {
					encryptList = (List<String>) encryptValue;
				} else if (encryptValue instanceof String) {
					encrypt = (String) encryptValue;
				}			
			}
			// Each entry is read whole into memory before any check so its SHA-1 can be taken.
			while ((entry = zin.getNextEntry()) != null) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream(
						1024);
				int len;
				byte[] data = new byte[1024];
				while ((len = zin.read(data)) != -1) {
					outputStream.write(data, 0, len);
				}
				String entryName = entry.getName().trim();
				byte[] byteArray = outputStream.toByteArray();
				// Canonical-path check: with base /files/plug-in-resources, "a/b.js" resolves
				// inside and is kept, while "../x" resolves to /files/x and the entry is dropped.
				if (!isInsideRoot(PLUGROOT, entryName)) {
					continue;
				}
				if (entryName.endsWith("/")) {
					// 包含目录文件则跳过
					Utils.saveFile(PLUGROOT.concat(entryName), null);
					continue;
				}
				String shaCodeFromByte = null;
				if (byteArray != null) {
					byte[] sha1 = HMac.SHA1(byteArray);
					if (sha1 != null) {
						shaCodeFromByte = HMac.byteArrayToHexString(sha1);
					}
				}
				HashMap<String, Object> hs;
				String desc = null;
				if (serverMap_.containsKey(all_path)) {
					hs = serverMap_.get(all_path);
					desc = (String)hs.get("desc");
				}
				
				// The zip's desc is a JSON object from entry name to expected SHA-1; entries not
				// listed there, or whose hash differs, are not written at all.
				if(desc != null){
					JSONObject descObj = JSONObjectInstrumentation.init(desc);
					Iterator<String> ir = descObj.keys();
					String dShaCode = null;
					while (ir.hasNext()) {
						String descEntryName = ir.next().toString();
						// Names match ignoring case, and if several keys match, the last one read
						// wins.
						if (descEntryName.equalsIgnoreCase(entryName)) {
							dShaCode = descObj.getString(descEntryName);
						}
					}
					if(dShaCode != null){
						if (comparedSHA1(entryName, shaCodeFromByte, dShaCode)) {
							// The encryption default is true: an encrypt string of "0" turns it
							// off, and a list turns it off for entries not named in it. For
							// example, with ["a.js"], a.js is written encrypted and b.css plain.
							_encrypt = true;
							if(!TextUtils.isEmpty(encrypt)){
								if ("0".equalsIgnoreCase(encrypt)) {
									_encrypt = false;
								}
							}else if (encryptList != null && !encryptList.contains(entryName)) {
								_encrypt = false;
							}
							if (_encrypt) {
								Utils.saveFileByEncrypt(PLUGROOT.concat(entryName),
										byteArray);
							} else {
								Utils.saveFile(PLUGROOT.concat(entryName), byteArray);
							}
							
							OffStoreDB.PLUGDB.deleteToDB(entryName);
							// The PLUGDB row keeps the expected hash and the encryption flag, so a
							// later reader knows how the file was stored.
							OffStoreDB.saveToDb(OffStoreDB.PLUGDB, entryName, dShaCode, _encrypt);
						}
					}
				}	
			}
		} catch (IOException e) {
			Utils.printException(e);
		} catch (Exception e) {
			Utils.printException(e);
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					Utils.printException(e);
				}
			}
		}
	}

	/**
	 * 比较SHA1
	 * 
	 * @param path
	 * @param shaCodeFromByte
	 * @param path_url
	 * @param byteArray
	 * @param rev
	 */
	private void comparedRedownload(String path, String shaCodeFromByte,
			String path_url, byte[] byteArray, String rev) {
		try {
			if (comparedSHA1(path, shaCodeFromByte, rev)){
				// The file is written here only for non-zip names that have a server entry and
				// resolve inside offline-resources/; a matching zip or an unlisted name is just
				// flagged done.
				if(!Utils.getMIMEType(new File(path)).equalsIgnoreCase("zip") && serverMap_.containsKey(path)
						&& isInsideRoot(OFFLINEROOT, path)){
					// zip包已解压,不直接保存
					boolean _encrypt = false;
					HashMap<String, Object> hs = serverMap_.get(path);
					// Here a missing, empty or "0" encrypt means plain, and any other string means
					// encrypted, unlike unZip, where the default is encrypted.
					String encrypt = (String) hs.get("encrypt");
					if(!TextUtils.isEmpty(encrypt)){
						if (!"0".equalsIgnoreCase(encrypt)) {
							_encrypt = true;
						}
					}
					if(_encrypt){
						Utils.saveFileByEncrypt(OFFLINEROOT.concat(path), byteArray);
					}else{
						Utils.saveFile(OFFLINEROOT.concat(path), byteArray);
					}
					OffStoreDB.OFFLINEDB.deleteToDB(path);
					OffStoreDB.saveToDb(OffStoreDB.OFFLINEDB, path, rev, _encrypt);
				}
				alreadyDownload_.put(path, true);
			} else {
				// Post-decrement: 1 > 0 allows one retry and leaves 0, so the recursive call on
				// another mismatch stops at 0 > 0. The file then stays not done.
				if (downloadNum_-- > 0) {
					byte[] bytes = downloadPerResource(path_url);
					if (Utils.getMIMEType(new File(path)).equalsIgnoreCase("zip")) {
						unZip(path, new ByteArrayInputStream(bytes));
					}
					if (bytes != null) {
						byte[] sha1 = HMac.SHA1(bytes);
						if (sha1 != null) {
							shaCodeFromByte = HMac.byteArrayToHexString(sha1);
						}
					}
					comparedRedownload(path, shaCodeFromByte, path_url,
							bytes, rev);
				}
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 判断文件名解析后是否仍位于指定资源目录下
	 * 
	 * @param root
	 * @param name
	 * @return
	 * @throws IOException
	 */
	private static boolean isInsideRoot(String root, String name) throws IOException {
		// A null FILEROOT leaves the base relative to the process working directory.
		String prefix = (FILEROOT != null) ? FILEROOT : "";
		File base = new File(prefix.concat(root)).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		// Adding the separator means a name that resolves to the root itself, such as ".", is
		// rejected along with any that escape it.
		return target.getPath().startsWith(base.getPath() + File.separator);
	}

	/**
	 * 判断下载的文件是否都请求过
	 * 
	 * @param path
	 * @return
	 */
	private boolean checkDownload(String path) {
		boolean toDownload = false;
		if (alreadyDownload_ != null) {
			// Reads the done flag set by parseJSONIndeed and comparedRedownload.
			toDownload = alreadyDownload_.get(path);
		}
		return toDownload;
	}

	/**
	 * 检查是否文件都下载完成
	 * 
	 * @return
	 */
	private boolean checkAllDownload() {
		// An empty map counts as all done, and one false flag, even from an earlier reply, makes
		// the result false.
		if (alreadyDownload_ == null) {
			return false;
		}
		boolean toDownload = true;
		if (!alreadyDownload_.isEmpty()) {
			Iterator<Map.Entry<String, Boolean>> loopIt = alreadyDownload_
					.entrySet().iterator();
			while (loopIt.hasNext()) {
				if (!(boolean) loopIt.next().getValue()) {
					toDownload = false;
					break;
				}
			}
		}
		return toDownload;
	}

	/**
	 * 判断sha1值,下载的文件判断标准是sha1(原始计算方式)
	 * 
	 * @param path
	 * @param shaCodeFromRes
	 * @param rev
	 * @return
	 */
	private boolean comparedSHA1(String path, String shaCodeFromRes, String rev) {
		// Case-insensitive, so an upper-case hex rev still matches the hex string computed from
		// the bytes; null for either hash gives false.
		return (path != null)
				&& ((shaCodeFromRes != null) & (rev != null))
				&& shaCodeFromRes.equalsIgnoreCase(rev);
	}

	/**
	 * 下载单个文件
	 * 
	 * @param path_url
	 */
	private byte[] downloadPerResource(String path_url) {
		// Stays null when the read throws or runs out of memory, which callers treat as a failed
		// download.
		byte[] bytes = null;
		ByteArrayOutputStream output_stream = new ByteArrayOutputStream(
				1024);
		try {
			HttpManager httpManager = new HttpManager(activity_);
			httpManager.read(path_url, output_stream, null);
			bytes = output_stream.toByteArray();
		} catch (Exception e) {
			Utils.printException(e);
		} catch (OutOfMemoryError e) {
			Utils.printOutToConsole(e);
		} finally {
			if (output_stream != null) {
				try {
					output_stream.close();
				} catch (IOException e) {
					Utils.printException(e);
				}
			}
		}
		return bytes;
	}

	/**
	 * 设置文件存储根路径
	 */
	public static void setRootPath(){
		// Needs Utils to already hold an activity; the trailing "/" lets callers append a relative
		// folder such as "offline-resources/".
		FILEROOT = Utils.getActivity().getFilesDir().getPath().concat("/");
	}

	/**
	 * 清除过期资源
	 * 
	 */
	final void deleteExpireFile() {
		try {
			List<Object> columnNameList;
			int recognFlag;
			String row_text;
			String columnName = null;
			// Each column name is a stored resource name, the same string used as the file name
			// under offline-resources/.
			columnNameList = OffStoreDB.OFFLINEDB.getListByColumnName();
			for (Object column_obj : columnNameList) {
				if (column_obj instanceof String) {
					columnName = (String) column_obj;
				}
				// client.desc and downloadopt.desc are never removed; any other offline row not named,
				// case-insensitively, by the server is deleted along with its file.
				if (columnName != null
						&& !columnName.equalsIgnoreCase("client.desc")
						&& !columnName.equalsIgnoreCase("downloadopt.desc")) {
					recognFlag = 1;
					// The whole server map is scanned even after a match is found; any
					// case-insensitive match keeps the row.
					for (String str : serverMap_.keySet()) {
						if (str.equalsIgnoreCase(columnName)) {
							recognFlag = 0;
						}
					}
					if (1 == recognFlag) {
						// 删除资源
						OffStoreDB.OFFLINEDB.deleteToDB(columnName);
						row_text = FILEROOT.concat("offline-resources/").concat(columnName);
						File f = new File(row_text);
						if (f.exists()) {
							f.delete();
						}
					}
				}
			}
			final String path  = FILEROOT.concat("offline-resources/");
			Utils.deleteEmptyPath(new File(path));
			
			columnName = null;
			columnNameList = OffStoreDB.PLUGDB.getListByColumnName();
			for (Object column_obj : columnNameList) {
				if (column_obj instanceof String) {
					columnName = (String) column_obj;
				}
				// A plug-in row survives only if its name exactly matches, case-sensitively, an
				// entry name in the desc of some server key ending in ".zip".
				if (columnName != null) {
					recognFlag = 1;
					for (String str : serverMap_.keySet()) {
						if (str.endsWith(".zip")) {
							HashMap<String, Object> hs = serverMap_.get(str);
							String desc = (String) hs.get("desc");
							if(desc != null){
								JSONObject descObj = JSONObjectInstrumentation.init(desc);
								Iterator<String> ir = descObj.keys();
								while (ir.hasNext()) {
									String descEntryName = ir.next().toString();
									if (columnName.equals(descEntryName)) {
										recognFlag = 0;
									}
								}
							}
						}
					}
					if (1 == recognFlag) {
						OffStoreDB.PLUGDB.deleteToDB(columnName);
						row_text = FILEROOT.concat("plug-in-resources/").concat(columnName);
						File f = new File(row_text);
						if (f.exists()) {
							f.delete();
						}
					}
				}
			}
			final String path_plug = FILEROOT.concat("plug-in-resources/");
			Utils.deleteEmptyPath(new File(path_plug));
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 创建资源描述
	 * 
	 * @return
	 */
	private String createDescStr() {
		// The result has the form {"resources":{"a.js":{"rev":"…","path":"…"}}}; it becomes
		// client.desc and is sent back as desc on the next request.
		JSONStringer stringer = new JSONStringer();
		try {
			stringer.object();
			String rev;
			String path;
			JSONObject parseObject = new JSONObject();
			for (String key : serverMap_.keySet()) {
				JSONObject subObject = new JSONObject();
				rev = (String) serverMap_.get(key).get("rev");
				path = (String) serverMap_.get(key).get("path");
				// JSONObject.put with a null value leaves the key out, so a resource without rev
				// or path has fewer fields.
				subObject.put("rev", rev);
				subObject.put("path", path);
				parseObject.put(key, subObject);
			}
			stringer.key("resources").value(parseObject).endObject();
		} catch (Exception e) {
			Utils.printException(e);
		}
		// After an exception the stringer may hold only part of the object.
		return stringer.toString();
	}
}
