/*
 * Sends requests through HttpManager and checks what it returns. The first test restarts the app's
 * server and gets the timeout page from the assets for a plain GET. The other two each build a
 * one-context HttpServer on a free loopback port. That server signs its reply with
 * ClientHello.serverHmacKey_, and the tests check that the manager passes the text through, with
 * no Content-Type and for a binary request body. Each test begins with Running.home(), and the
 * signatures use the session keys set by then.
 */
package com.zalnolia.tools.httpconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.utils.Utils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Running;
import unnamed.AppGlobals;
import unnamed.AppController;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	@Test
	public void aTimeoutReplyToAPlainRequestGivesTheTimeoutPageOfTheAssets() throws Exception {
		Activity home = Running.home();
		// The server is restarted before the request. The reply expected for it is the timeout
		// page.
		Running.stopServer();
		Running.server();
		// A GET with no body and no extra arguments.
		Object page = new HttpManager(home).sendHttpRequest(AppGlobals.serverUri + "/page/luasession", null,
				"GET", null, null);
		// The page must match the asset file exactly, and it must contain the session-timeout
		// phrase.
		assertEquals(Utils.getStringFormAsset(home, "timeout.txt"), page);
		assertTrue(String.valueOf(page).contains("会话超时"));
	}

	@Test
	public void aSignedReplyWithoutAContentTypeGivesItsText() throws Exception {
		Running.home();
		String text = "<page>无类型</page>";
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		String signature = Base64_tools.encode(HMac.encryptHMAC(out, ClientHello.serverHmacKey_, "HmacSHA1"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// No Content-Type header is set, so this tests that the manager still returns the signed
		// text.
		http.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.getResponseHeaders().set("X-Emp-Signature", signature);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		http.start();
		try {
			assertEquals(text, AppController.getInstance().httpManager.sendPostRequest(
					"http://127.0.0.1:" + http.getAddress().getPort() + "/page/x", "a=1", null, null, null));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void aBinaryBodyIsPostedWithTheSignatureOfItsBytes() throws Exception {
		Running.home();
		// The bytes include 0 and 0xff, and 0xff is not valid UTF-8, so any conversion of the body
		// to text would change what the server receives.
		byte[] body = { 0, 1, 2, (byte) 0xff };
		String text = "<page>二进制</page>";
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		String bodySignature = Base64_tools.encode(HMac.encryptHMAC(body, ClientHello.clientHmacKey_, "HmacSHA1"));
		String signature = Base64_tools.encode(HMac.encryptHMAC(out, ClientHello.serverHmacKey_, "HmacSHA1"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// The server sends the text only when both the raw body and its client-key signature
			// arrive unchanged. Otherwise it sends an empty body, so an equal text proves both.
			byte[] reply = Arrays.equals(body, ex.getRequestBody().readAllBytes())
					&& bodySignature.equals(ex.getRequestHeaders().getFirst("X-Emp-Signature")) ? out : new byte[0];
			ex.getResponseHeaders().set("X-Emp-Signature", signature);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		http.start();
		try {
			assertEquals(text, AppController.getInstance().httpManager.sendPostRequest(
					"http://127.0.0.1:" + http.getAddress().getPort() + "/page/x", body, null, null, null));
		} finally {
			http.stop(0);
		}
	}
}
