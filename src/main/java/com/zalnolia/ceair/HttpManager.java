/*
 * Sends the app's HTTP requests and turns the replies into strings or raw bytes. The public send
 * methods add query parameters, then call sendHttpRequest, which gets a connection from
 * getOpenedConnection, writes and signs the body, and reads the reply through readByByte. It then
 * unzips the reply, checks the server HMAC, may decrypt it, and turns an <error> reply into an
 * exception after filling errorStr, errorType and errorContent. read and connect form a separate
 * path that downloads bytes. Each request registers a Response in openResponses, and each
 * sendHttpRequest call first cancels all registered responses, so a new request cuts off any
 * earlier one still open.
 */
package com.zalnolia.ceair;

import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.HMac;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.Vector;

public final class HttpManager {

    // === HTTP ===
    static final String GET = "GET";

    static final String POST = "POST";

    /**
     * Shared by all instances; used only when connectType_ is 1 or 2.
     */
    public static String ProxyHost = null;

    public static int ProxyPort = 80;

    /**
     * A reply with exactly this Content-Type is returned as a byte array instead of being decoded
     * as UTF-8 text.
     */
    protected final static String MIME_ARC = "application/octet-stream";

    private final LPMid mid_;

    /**
     * Reset at the start of each sendHttpRequest and filled from the attributes of an <error>
     * reply before the exception is thrown, so callers can read them after catching it.
     */
    String errorStr;

    String errorType;

    String errorContent;

    /**
     * When set, it is sent as the X-Emp-Cookie header on every connection built by
     * getOpenedConnection or connect.
     */
    private String cookie_;

    // 是否是请求wml
    boolean isGetWML_ = false;

    // 取消操作
    final String cancel_ = "取消";

    /**
     * 0 opens a direct connection, 1 rewrites the URL to point at ProxyHost:ProxyPort and names
     * the real host in X-Online-Host, and 2 uses a Java HTTP Proxy. It defaults to 0.
     */
    int connectType_;

    public HttpManager(LPMid mid) {
	mid_ = mid;
	cookie_ = null;
	
	// 是否是索尼爱立信手机
	final String platform = System.getProperty("microedition.platform");
	LPUtils.LogD("LPC", "platform:" + platform);
	if (platform != null) {
	    if (platform.toLowerCase().indexOf("sonyericsson") != -1
		    || platform.toLowerCase().indexOf("nokia6682") != -1) {
		LPUtils.SONY_ERICSSON = true;
	    }
	}
    }

    /**
     * 向服务器发送请求
     * 
     * @param url
     *            String 请求的url
     * @param task
     *            WaitDialog.Task 当前任务
     * @return String 服务器返回的内容
     * @throws NoGatewayException
     */
    public String sendRequest(String url, WaitDialog.Task task) throws NoGatewayException, Exception {
	
	LPUtils.printOutToConsole("url-->"+url);

	// Clearing the flag keeps the WML retry in sendHttpRequest active for this request.
	isGetWML_ = false;

	if (url.indexOf("?") == -1) {
	    url = url.concat("?");
	}
	// Example: a URL with no query becomes "...?app=ceair", and "&o=i" is added below. URLs
	// containing "getui?" get neither parameter, and login URLs skip only "&o=i".
	if (!url.contains("getui?")) {
	    if (url.endsWith("?")) {
		url = url.concat("app=ceair");
	    } else {
		url = url.concat("&app=ceair");
	    }
	}
	Object resultObj = sendHttpRequest((url.contains("getui?")
		|| url.contains(ConfigManager.LOGIN_URI) ? url : url
		.concat("&o=i")), null, GET, null, null, task);
	String result = null;
	// A byte-array reply (octet-stream) is dropped here, so this method returns null for it.
	if (resultObj != null && resultObj instanceof String) {
	    result = (String) resultObj;
	}
	return result;
    }

    Object sendPostRequest(String url, Object requestStr, WaitDialog.Task task,
			String contentType, String accept) throws NoGatewayException,
			Exception {
	isGetWML_ = false;
	if (url.indexOf("?") == -1) {
	    url = url.concat("?");
	}
	if (url.endsWith("?")) {
	    url = url.concat("app=ceair");
	} else {
	    url = url.concat("&app=ceair");
	}
	if (!url.contains(ConfigManager.LOGIN_URI)) {
	    url = url.concat("&o=i");
	}
	LPUtils.printOutToConsole("url-->"+url);
	
	Object resultObj;
	// 没有请求体时改用GET
	if (requestStr == null) {
	    resultObj = sendHttpRequest(url, null, GET, null, null, task);
	}else{
	    resultObj = sendHttpRequest(url, requestStr, POST, contentType, accept, task);
	}
	return resultObj;
    }
    
    Object sendPostRequest(String url, Object requestStr, WaitDialog.Task task,
			String contentType, String accept, String id) throws NoGatewayException,
			Exception {
	isGetWML_ = false;
	// id and "&o=i" are appended to url exactly as given, with no separator and no app parameter,
	// so the caller must pass a URL that already ends where a parameter can follow.
	if (id != null) {
	    url = url.concat("id=" + id).concat("&o=i");
	}
	Object resultObj;
	if (requestStr == null) {
	    resultObj = sendHttpRequest(url, null, GET, null, null, task);
	}else{
	    resultObj = sendHttpRequest(url, requestStr, POST, contentType, accept, task);
	}
	return resultObj;
    }

    String sendPostRequestWML(String url, String requestStr, WaitDialog.Task task)
	    throws NoGatewayException, Exception {
	
	LPUtils.printOutToConsole("url-->"+url);
	
	// Setting this stops sendHttpRequest from treating a WML Content-Type as a page to retry,
	// because WML is the expected reply here.
	isGetWML_ = true;
	if (url.indexOf("?") == -1) {
	    url = url.concat("?");
	}
	if (url.endsWith("?")) {
	    url = url.concat("app=ceair");
	} else {
	    url = url.concat("&app=ceair");
	}
	if (!url.contains(ConfigManager.LOGIN_URI)) {
	    url = url.concat("&o=i");
	}

	String wml = null;
	Object resultObj = sendHttpRequest(url, requestStr, POST, null, null,
		task);
	if (resultObj != null && resultObj instanceof String) {
	    wml = (String) resultObj;
	    // 页面中没有SIGN字段时再请求一次
	    if (wml != null && wml.indexOf("name=\"SIGN\"") == -1) {
		resultObj = sendHttpRequest(url, requestStr, POST, null, null,
			task);
		if (resultObj != null && resultObj instanceof String) {
		    wml = (String) resultObj;
		}
	    }
	    isGetWML_ = false;
	}
	return wml;
    }

    /**
     * 发送http请求
     * 
     * @param url
     *            String 请求链接
     * @param requestStr
     *            Object 请求内容，String或byte[]
     * @return Object 返回结果
     * @throws NoGatewayException 
     */
    private Object sendHttpRequest(String url, Object requestStr,
		String method, String contentType, String accept, WaitDialog.Task task)
		throws Exception, NoGatewayException {
	// Closes and forgets every connection registered earlier, so starting a request aborts any
	// that are still running.
	cancel();
	LPUtils.printOutToConsole("url------------->"+url);
	LPUtils.printOutToConsole("requestStr------>");
	LPUtils.printOutToConsole(requestStr);
	HttpURLConnection hc = null;
	// 主动发送到服务器的数据流
	OutputStream dos = null;
	// 从服务器接收返回结果的数据流
	InputStream dis = null;
	// 返回内容
	String result = null;
	Object resultObj = null;
	errorStr = null;
	errorType = null;
	errorContent = null;
	// The Response is registered before connecting so that a cancel from elsewhere can reach it;
	// it gets its connection only after the response code arrives.
	final Response response = new Response();
	registerConnection(response);
	try {
	    if (task != null && task.isStop()) {
		throw new CancelIOException(cancel_);
	    }
	    // At most two passes. If the first reply has a WML Content-Type and isGetWML_ is false,
	    // the pass ends with continue and t drops from 1 to 0; the second pass can no longer
	    // continue, so its reply is processed whatever its type.
	    for (int t = 2; t > 0;) {
		if (t != 2) {
		    LPUtils.LogD("LPC", "得到收费提示页");
		}
		t--;

		try {
		    // 关闭上一次的连接
		    try {
			// Releases the first pass's stream and connection before a second pass reopens them.
			if (dos != null) {
			    dos.close();
			}
			if (hc != null) {
			    hc.disconnect();
			}
		    } catch (IOException e) {
			LPUtils.printException(e);
		    }
		    hc = getOpenedConnection(url, method, contentType,
				accept, requestStr);
		    if (task != null && task.isStop()) {
			throw new CancelIOException(cancel_);
		    }
		    // 包含中文需要按UTF-8进行编码！
		    byte[] body;
		    if (requestStr != null) {
			if (requestStr instanceof String) {
			    body = ((String) requestStr).getBytes("UTF-8");
			} else {
			    body = (byte[]) requestStr;
			}
			hc.setRequestProperty("Content-Length", "" + body.length);
			hc.setDoOutput(true);
			dos = hc.getOutputStream();
			dos.write(body);
		    } else {
			hc.setRequestProperty("Content-Length", "0");
		    }
		    if (task != null && task.isStop()) {
			throw new CancelIOException(cancel_);
		    }
		    int res = hc.getResponseCode();
		    // Marking the response as current only after the status code means a cancel before
		    // this point has no connection to disconnect.
		    response.setConnection(hc);
		    currentResponse = response;
		    LPUtils.printOutToConsole("ResponseCode--->" + res);
		    // Any status other than 200 is thrown here, and the generic catch below rewraps it as
		    // an IOException carrying the same message.
		    if (res != 200) {
			throw new NoGatewayException("网络异常，请稍后再试！");
		    }
		    String ct = hc.getHeaderField("Content-Type");
		    // 收费提示页，重新请求
		    if (t > 0
			    && (!isGetWML_ && ct != null && (ct
				    .indexOf("text/vnd.wap.wml") != -1 || ct
				    .indexOf("application/vnd.wap.wmlc") != -1))) {
			continue;
		    }
		    dis = hc.getInputStream();

		    // getContentLength gives -1 when the length is unknown, and that -1 is passed on to
		    // task and readByByte.
		    long len = hc.getContentLength();
		    if (task != null) {
			task.setTotalSize((int) len);
		    }
		    ByteArrayOutputStream bios = new ByteArrayOutputStream(1024);
		    readByByte(dis, len, bios, task);
		    byte[] resultByts = bios.toByteArray();

		    // 支持gzip
		    bios.close();
		    String gzip = hc.getHeaderField("Content-Encoding");
		    if (gzip == null)
			gzip = "not gzip";
		    LPUtils.printOutToConsole("encodeing gzip---->" + gzip);
		    if (gzip != null && gzip.trim().equals("gzip")) {
			resultByts = LPUtils.gunzip(resultByts);
		    }
		    // The reply is verified only when a server key exists. It passes if X-Emp-Signature
		    // equals the Base64 HMAC-SHA1 of the decompressed bytes, or if the header is "timeout"
		    // (any case), the type is not octet-stream, and the text contains "<error". Any other
		    // case throws.
		    if (resultByts != null && mid_.um_.serverHmacKey_ != null) {
			byte[] original = HMac.encryptHMAC(resultByts,
				mid_.um_.serverHmacKey_, "HmacSHA1");
			String originalhmac = Base64_tools.encode(original);
			String digest = hc.getHeaderField("X-Emp-Signature");
			// 会话已失效时服务器无法签名："timeout"只放行其<error>回复，不作数据
			if (!
					((digest != null && digest.equalsIgnoreCase("timeout") && !MIME_ARC.equals(ct)
						&& new String(resultByts, "UTF-8").indexOf("<error") != -1) ||
					(digest != null && digest.equals(originalhmac))
					)) {
			    throw new Exception(
				    "通讯或服务器繁忙，请退出程序稍后再试！");
			}
		    }

		    
		    LPUtils.printOutToConsole("response Content-Type ---> "+ct);
		    if(MIME_ARC.equals(ct)){
			resultObj = resultByts;
		    } else {
			result = new String(resultByts, "UTF-8");
			LPUtils.printOutToConsole("result------>" + result);
			
			String errorTemp = result;
			// Unless the reply contains <sendMsgResult>, it is decrypted with the session key when
			// the static-page flag is set or the channel is secure. A reply that already starts
			// with an XML declaration is left as plain text.
			if (!result.contains("<sendMsgResult>")) {
			    if ((ConfigManager.isStaticPageFlag!=-1)||(BaseView.mid_.poiRepo_!=null&&BaseView.mid_.poiRepo_.channel_!=null && BaseView.mid_.poiRepo_.channel_.isSecure_)) {
				if (!result.startsWith("<?xml")){
				    errorTemp = BaseView.mid_.DecryptWithSessionKey(result);
				}
			    }
			}
			
			if (result == null) {
			    throw new IOException("无法正确读取数据。");
			}
			// The error message comes from the string attribute and is HTML-unescaped. The thrown
			// Exception is caught by the generic catch below and rethrown as an IOException, while
			// the error fields stay set.
			if (errorTemp.indexOf("<error") != -1) {
			    String error = LPUtils.getXMLResponseAttribute(errorTemp,
				    "string=\"", 0, '"');
			    error = LPUtils.unescapeHTML(error);
			    LPUtils.LogD("------------->HttpManager_Error",error);
			    
			    ConfigManager.isFromServer = true;
			    errorStr = error;
			    errorType = LPUtils.getXMLResponseAttribute(errorTemp,
				    "type=\"", 0, '"');
			    errorContent = LPUtils.getXMLResponseAttribute(
				    errorTemp, "content=\"", 0, '"');

			    throw new Exception(error);
			}
			// Only the first <localdiv ...> opening tag is removed, up to its first '>'. For
			// example, "a<localdiv x>b" becomes "ab".
			int index = errorTemp.indexOf("<localdiv");
			if (index != -1) {
			    String r1 = errorTemp.substring(0, index);
			    index = errorTemp.indexOf('>', index) + 1;
			    String r2 = errorTemp.substring(index, errorTemp.length());
			    errorTemp = r1 + r2;
			}
			resultObj = errorTemp;
		    }
		    if (task != null && task.isStop()) {
			throw new CancelIOException(cancel_);
		    }
		    break;
		} catch (CancelIOException e) {
		    // A cancellation passes through unchanged so callers can tell it apart from a network
		    // failure.
		    throw e;
		} catch (SecurityException e) {
		    throw new NoGatewayException(
			    "通信异常，请检查您的网络设置及通讯情况，同时确认您的手机是否允许使用网络!");
		} catch (ConnectException e) {
		    throw new IOException("网络繁忙，请稍后重试!");
		} catch (InterruptedIOException e) {
		    LPUtils.printOutToConsole("用户取消了请求");
		    errorType = "requestcancel";
		    throw e;
		} catch (SocketException e) {
		    throw new SocketException("主机繁忙，请稍后重试!");
		}catch (Exception e) {
		    LPUtils.printException(e);
		    String temp = "";
		    if (e.toString().indexOf("通信异常") != -1) {
			temp = "通信异常，请检查您的网络设置及通讯情况!";
		    } else {
			temp = e.getMessage();
		    }
		    throw new IOException(temp);
		} catch (Error err) {
		    LPUtils.LogD("LPC",
				"HttpManager-sendHttpRequest-err:"
					+ err.toString());
		    
		    String temp = "系统资源不足，退出重新登录可缓解这个问题.";
		    mid_.alert(ConfigManager.currentView_, temp, false);
		    throw new Exception("网络异常，请稍候重试。");
		}
	    }
	} finally {
	    // Close open streams
	    try {
		if (dis != null) {
		    dis.close();
		}
		if (dos != null) {
		    dos.close();
		}
		if (hc != null) {
		    hc.disconnect();
		}
		unregisterConnection(response);
	    } catch (IOException ioe) {
		// Do nothing
	    }
	}
	LPUtils.printOutToConsole("result--->" + result);
	// This check uses the raw text, not the decrypted one, and reads the css_content attribute
	// instead of content.
	if (result != null && result.indexOf("<error") != -1) {
	    String error = LPUtils.getXMLResponseAttribute(result, "string=\"",
		    0, '"');
	    errorStr = error;
	    errorType = LPUtils.getXMLResponseAttribute(result, "type=\"", 0,
		    '"');
	    errorContent = LPUtils.getXMLResponseAttribute(result,
		    "css_content=\"", 0, '"');
	    throw new Exception(error);
	}
	return resultObj;
    }

    HttpURLConnection getOpenedConnection(String url, String method, String contentType,
    	    String accept, Object requestStr) throws NoGatewayException, Exception {
        HttpURLConnection hc = null;
        URL connector = new URL(url);
        String credential = null;
        int idx1 = connector.getUserInfo() != null ? url.indexOf('@') : -1;
	if (idx1 != -1) {
	    int idx2 = url.indexOf("://");
	    if (idx2 == -1) {
		idx2 = 0;
	    } else {
		idx2 += 3;
	    }
	    credential = "Basic "
		    + Base64_tools.encode(url.substring(idx2, idx1).getBytes());
	    String realUrl = "http://";
	    realUrl += url.substring(idx1 + 1);
	    url = realUrl;
	}
	// If proxy present extract host address and set it as a request
	// property
	String host = null;
	String query = null;
	if (connectType_ != 0) {
	    host = url;
	    int startIndex = host.indexOf("//") + 2;
	    // The host is the text between "//" and the index returned by findHostEnd, and the rest of
	    // the URL becomes the path sent to the proxy, always starting with "/".
	    int endIndex = com.zalnolia.tools.httpconnect.HttpManager.findHostEnd(host, startIndex);
	    host = host.substring(startIndex, endIndex);
	    query = url.substring(endIndex);
	    if (!query.startsWith("/")) {
		query = "/" + query;
	    }
	}
	if (connectType_ == 0) {
	    hc = (HttpURLConnection) connector.openConnection();
	} else if (connectType_ == 1) {
	    connector = new URL("http://".concat(ProxyHost).concat(":").concat(String.valueOf(ProxyPort)).concat(query));
	    hc = (HttpURLConnection) connector.openConnection();
	} else if (connectType_ == 2) {
	    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ProxyHost, ProxyPort));
	    hc = (HttpURLConnection) connector.openConnection(proxy);
	}
	if (credential != null) {
	    hc.setRequestProperty("Authorization", credential);
	}
	if(connectType_ == 1) {
	    hc.setRequestProperty("X-Online-Host", host);
	}
        hc.setRequestMethod(method);
        String apt;
        // Without an explicit Accept value, WML is requested, which matches the WML check made
        // after the reply.
        if (accept == null) {
            apt = "text/vnd.wap.wml";
        } else {
            apt = accept;
        }
        hc.setRequestProperty("Accept", apt);
        LPUtils.printOutToConsole("request Accept ---> "+apt);
        hc.setRequestProperty("Android-Version", ConfigManager.LIGHTPOLE_USERAGENT);
        hc.setRequestProperty("Pragma", "no-cache");
        hc.setRequestProperty("Connection",  "Keep-Alive");
        hc.setRequestProperty("Proxy-Connection",  "Keep-Alive");
        // 索尼爱立信手机不请求压缩
        if (!LPUtils.SONY_ERICSSON) {
            hc.setRequestProperty("Accept-Encoding", "gzip,deflate");
        }
        if (method.equals(POST)) {
    		String ct;
    		if (contentType == null) {
    		    ct = "application/x-www-form-urlencoded";
    		} else {
    		    ct = contentType;
    		}
    		hc.setRequestProperty("Content-Type", ct);
    		LPUtils.printOutToConsole("request Content-Type ---> "+ct);
        }
        if (cookie_ != null) {
    		hc.setRequestProperty("X-Emp-Cookie",  cookie_);
        }
        // A byte[] body is signed as Base64 of its HMAC-SHA1 bytes, while a String body uses the
        // string form of HMac.encryptHMAC. Both use the client key.
        if (requestStr != null && mid_.um_.clientHmacKey_ != null) {
            String hmacStr;
            if (requestStr instanceof byte[]) {
                hmacStr = Base64_tools.encode(HMac.encryptHMAC((byte[]) requestStr, mid_.um_.clientHmacKey_, "HmacSHA1"));
            } else {
                hmacStr = HMac.encryptHMAC((String) requestStr, mid_.um_.clientHmacKey_, "HmacSHA1");
            }
            hc.setRequestProperty("X-Emp-Signature", hmacStr);
        }
        return hc;
    }

    private void readByByte(InputStream dis, long len,
		ByteArrayOutputStream baos, WaitDialog.Task task) throws IOException {
	// Reads in chunks of at most 512 bytes. With a known length of 1300, the requests are 512, 512
	// and 276 bytes, and the method stops early if the stream ends first.
	final int bufferSize = 512;
	byte[] buffer = new byte[bufferSize];

	// 如果长度已知
	if (len != -1) {
	    while (len > 0) {
		int sizeToAsk;
		if (len < bufferSize) {
		    sizeToAsk = (int) len;
		} else {
		    sizeToAsk = bufferSize;
		}
		int size = dis.read(buffer, 0, sizeToAsk);
		if (size == -1) {
		    // 数据流已结束
		    return;
		}
		len -= size;
		if (task != null) {
		    // Progress is reported only when the length is known, since no total exists otherwise.
		    task.updateFinish(size);
		}
		baos.write(buffer, 0, size);
		// The stop flag is checked after each chunk, so a cancel takes effect within one read.
		if (task != null && task.stop_) {
		    throw new CancelIOException(cancel_);
		}
	    }
	} else {
	    while (true) {
		int size = dis.read(buffer, 0, bufferSize);
		if (size == -1) {
		    // 数据流已结束
		    break;
		}
		baos.write(buffer, 0, size);
		if (task != null && task.stop_) {
		    throw new CancelIOException(cancel_);
		}
	    }
	}
    }

    /**
     * 建立连接，带HMAC签名及用户互斥证
     */
    HttpURLConnection connect(String url, String requestStr, String method)
	    throws Exception, NoGatewayException {
	if (requestStr != null) {
	    LPUtils.printOutToConsole("requestStr------>" + requestStr);
	}
	HttpURLConnection hc = null;
	URL connector = new URL(url);
	String credential = null;
	int idx1 = connector.getUserInfo() != null ? url.indexOf('@') : -1;
	if (idx1 != -1) {
	    int idx2 = url.indexOf("://");
	    if (idx2 == -1) {
		idx2 = 0;
	    } else {
		idx2 += 3;
	    }
	    credential = "Basic "
		    + Base64_tools.encode(url.substring(idx2, idx1).getBytes());
	    String realUrl = "http://";
	    realUrl += url.substring(idx1 + 1);
	    url = realUrl;
	}
	// If proxy present extract host address and set it as a request
	// property
	String host = null;
	String query = null;
	// Unlike getOpenedConnection, the host is extracted only for connectType_ 1, the only mode
	// that uses it.
	if (connectType_ == 1) {
	    host = url;
	    int startIndex = host.indexOf("//") + 2;
	    int endIndex = com.zalnolia.tools.httpconnect.HttpManager.findHostEnd(host, startIndex);
	    host = host.substring(startIndex, endIndex);
	    query = url.substring(endIndex);
	    if (!query.startsWith("/")) {
		query = "/" + query;
	    }
	}
	if (connectType_ == 0) {
	    hc = (HttpURLConnection) connector.openConnection();
	} else if (connectType_ == 1) {
	    connector = new URL("http://".concat(ProxyHost).concat(":")
		    .concat(String.valueOf(ProxyPort)).concat(query));
	    hc = (HttpURLConnection) connector.openConnection();
	} else if (connectType_ == 2) {
	    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
		    ProxyHost, ProxyPort));
	    hc = (HttpURLConnection) connector.openConnection(proxy);
	}
	if (credential != null) {
	    hc.setRequestProperty("Authorization", credential);
	}
	if (connectType_ == 1) {
	    hc.setRequestProperty("X-Online-Host", host);
	}
	hc.setRequestMethod(method);
	hc.setRequestProperty("Accept", "text/vnd.wap.wml");
	hc.setRequestProperty("Android-Version",
		ConfigManager.LIGHTPOLE_USERAGENT);
	hc.setRequestProperty("Pragma", "no-cache");
	hc.setRequestProperty("Connection", "Keep-Alive");
	hc.setRequestProperty("Proxy-Connection", "Keep-Alive");

	// 索尼爱立信手机不请求压缩
	if (!LPUtils.SONY_ERICSSON) {
	    hc.setRequestProperty("Accept-Encoding", "gzip,deflate");
	}

	if (method.equals(POST)) {
	    hc.setRequestProperty("Content-Type",
		    "application/x-www-form-urlencoded");
	}
	// 用户互斥证加入
	if (cookie_ != null) {
	    hc.setRequestProperty("X-Emp-Cookie", cookie_);
	}
	// 添加hmac签名
	if (requestStr != null && mid_.um_.clientHmacKey_ != null) {
	    String hmacStr = HMac.encryptHMAC(requestStr, mid_.um_.clientHmacKey_, "HmacSHA1");
	    // The header name differs only in case from the one in getOpenedConnection; HTTP header
	    // names are not case-sensitive.
	    hc.setRequestProperty("X-EMP-Signature", hmacStr);
	}
	// Only this path sets a connect timeout, 80 seconds.
	hc.setConnectTimeout(80000);
	return hc;
    }

    byte[] read(String url, ByteArrayOutputStream baos, WaitDialog.Task task)
		throws IOException, NoGatewayException {
	HttpURLConnection hc = null;
	InputStream dis = null;
	Response response = new Response();
	registerConnection(response);
	try{
	    if (task != null && task.stop_) {
		throw new CancelIOException(cancel_);
	    }
	    for (int t = 2; t > 0;) {
		if (t != 2) {
		    LPUtils.LogD("LPC", "得到收费提示页");
		}
		t--;
		try {
		    if (hc != null) {
			hc.disconnect();
		    }
		    // Uses connect with no body, so this GET carries no HMAC signature, and the reply is
		    // neither verified nor decrypted.
		    hc = connect(url,  null, GET);
		    if (task != null && task.stop_) {
			throw new CancelIOException(cancel_);
		    }
		    int res = hc.getResponseCode();
		    response.setConnection(hc);
		    currentResponse = response;
		    LPUtils.printOutToConsole("ResponseCode--->"+res);
		    if (res != 200) {
			throw new IOException("网络异常，请稍后再试！");
		    }
		    String ct = hc.getHeaderField("Content-Type");
		    // 收费提示页，重新请求
		    if (t > 0 && ct != null
			    && (ct.indexOf("text/vnd.wap.wml") != -1 || ct
				    .indexOf("application/vnd.wap.wmlc") != -1)) {
			continue;
		    }
		    long len = hc.getContentLength();
		    if (task != null) {
			task.setTotalSize((int) len);
		    }
		    if (!hc.getDoInput()) {
			hc.setDoInput(true);
		    }
		    dis = hc.getInputStream();
		    if (task != null && task.stop_) {
			throw new CancelIOException(cancel_);
		    }
		    // The raw, possibly gzipped, bytes go into the caller's baos, and the returned array
		    // is the decompressed copy.
		    readByByte(dis, len, baos, task);
		    byte result[] = baos.toByteArray();
		    // 支持gzip
		    String gzip = hc.getHeaderField("Content-Encoding");
		    if (gzip == null)
			gzip = "not gzip";
		    LPUtils.printOutToConsole("encodeing gzip---->" + gzip);
		    if (gzip != null && gzip.trim().equals("gzip")) {
			result = LPUtils.gunzip(result);
		    }
		    return result;
		}catch (CancelIOException e) {
		    throw e;
		} catch (SecurityException e) {
		    throw new IOException(
			    "通信异常，请检查您的网络设置及通讯情况，同时确认您的手机是否允许使用网络!");
		} catch (ConnectException e) {
		    throw new IOException("网络繁忙，请稍后重试!");
		} catch (Exception e) {
		    LPUtils.LogD("LPC", "HttpManager-read-ioe:"+e.toString());
		    throw new IOException("通信异常，请检查您的网络设置及通讯情况!");
		} catch (Error err) {
		    LPUtils.LogD("LPC", "HttpManager-read-ioe:"+err.toString());
		    throw new IOException("系统资源不足，退出重新登录可缓解这个问题.");
		}
	    }
	}finally {
	    try {
		if (dis != null) {
		    dis.close();
		}
		if (hc != null) {
		    hc.disconnect();
		}
		unregisterConnection(response);
	    } catch (IOException ioe) {
		// Do nothing
	    }
	}
	return null;
    }

    /**
     * Close the given connection.
     * 
     * @param hc
     *            HttpURLConnection The connection to be closed.
     * @throws IOException
     *             Thrown if there is a problem closing the connection.
     */
    void closeConnection(HttpURLConnection hc) throws IOException {
	if (hc != null) {
	    hc.disconnect();
	}
    }

    /**
     * List of open HTTP responses.
     */
    private final Vector openResponses = new Vector();

    /**
     * Counts the responses registered now, including closed ones that have not yet been pruned.
     */
    public int registeredConnections() {
        synchronized (openResponses) {
            return openResponses.size();
        }
    }

    /**
     * Register a connection response. If the response is closed, it will be
     * silently removed before registering the given response.
     * 
     * @param response
     */
    private void registerConnection(Response response) {
	if (response == null) {
	    throw new NullPointerException("Cannot register null connection.");
	}

	synchronized (openResponses) {
	    // check for closed responses
	    for (int i = openResponses.size() - 1; i >= 0; i--) {
		Response r = (Response) openResponses.elementAt(i);
		if (r.isClosed()) {
		    openResponses.removeElementAt(i);
		}
	    }
	    openResponses.addElement(response);
	}
    }

    public boolean unregisterConnection(Response response) {
	boolean removed;

	// sanity check
	if (response == null) {
	    LPUtils.printOutToConsole("Cannot unregister null connection.");
	    removed = false;
	} else {
	    synchronized (openResponses) {
		removed = openResponses.removeElement(response);
	    }
	}
	return removed;
    }

    public void cancel() {
	synchronized (openResponses) {
	    try {
		LPUtils.printOutToConsole("HttpClient.cancel() canceling and removing "
			+ openResponses.size() + " open connections");
		
			// Each response is closed on its own, so one failure does not stop the rest from being
			// cancelled.
			for (int i = 0; i < openResponses.size(); i++) {
			    try {
				Response response = (Response) openResponses.elementAt(i);
				response.setCanceled(true);
				response.close();
			    } catch (Exception ex) {
				LPUtils.printOutToConsole("HttpClient Failed to cancel request");
			    }
			}
	    } finally {
		LPUtils.printOutToConsole("HttpClient removeAllElements");
		// The list is emptied even if logging or a close fails, so every entry is dropped after a
		// cancel.
		openResponses.removeAllElements();
	    }
	}
    }

    /**
     * Thrown when the task's stop flag is set. The catch blocks rethrow it unchanged.
     */
    final static class CancelIOException extends IOException {

	public CancelIOException(String message) {
	    super(message);
	}

    }

    final static class EmptyResultException extends Exception {

	public EmptyResultException(String message) {
	    super(message);
	}
    }

    /**
     * The only exception from sendHttpRequest that keeps this type is a SecurityException while
     * connecting; the non-200 case is rewrapped as an IOException.
     */
    public final static class NoGatewayException extends Exception {
	public NoGatewayException(String message) {
	    super(message);
	}
    }

    public void setCookie(String cookie) {
	this.cookie_ = cookie;
    }

    public String cookie() {
	return cookie_;
    }

    /**
     * Holds the response of the most recent request that got a status code; it is not cleared when
     * that request ends.
     */
    Response currentResponse = null;

    /**
     * An open request, kept so that cancel() can close its connection.
     */
    final static class Response {
	private HttpURLConnection connection_;
	private boolean closed_;
	private boolean canceled_;

	void setConnection(HttpURLConnection connection) {
	    connection_ = connection;
	}

	void setCanceled(boolean canceled) {
	    canceled_ = canceled;
	}

	boolean isClosed() {
	    return closed_;
	}

	/**
	 * Marks the response closed so the next registerConnection prunes it. It disconnects only if a
	 * connection has already been attached.
	 */
	void close() {
	    closed_ = true;
	    if (connection_ != null) {
		connection_.disconnect();
	    }
	}
    }

}
