/*
 * Checks the points where the client turns a reply or a certificate away, and the key pair it
 * makes. started brings the app up through the splash activity so that ClientHello holds the
 * session keys. answering makes a local HTTP server that returns fixed text with or without a
 * signature header. Requests go through the app's shared HttpManager, which is expected to throw
 * VerifyException, or through a new handshake that is expected to fail with the certificate
 * message. The last test swaps the platform's security providers for its own run and puts them
 * back in finally.
 */
package com.zalnolia.tools.clienthello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.crypto.RSACipher;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.utils.Utils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testsupport.Running;
import unnamed.AppGlobals;
import unnamed.AppController;

/**
 * The handshake's refusals: a reply not signed with the session's server key, a certificate of another root;
 * the client's key pair of the two-way handshake.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientHelloTest {

	/**
	 * Starts one server for the whole class, before any test.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Running.server();
	}

	/** The app after its start: handshake done with the server stand-in, session keys set. */
	static Activity started() throws Exception {
		// The call waits until the splash starts its next activity. Only then is the server's HMAC
		// key checked to be present.
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Running.nextStarted(splash);
		assertNotNull(ClientHello.serverHmacKey_);
		return splash;
	}

	/** A server that answers every request with the text and the given X-Emp-Signature (none if null). */
	static HttpServer answering(String text, String signature) throws Exception {
		// Port 0 lets the system pick a free port, which the callers read back through
		// getAddress().getPort(). A backlog of 0 means the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] out = text.getBytes(StandardCharsets.UTF_8);
			// The request body is read in full before the reply is sent.
			ex.getRequestBody().readAllBytes();
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			if (signature != null) {
				ex.getResponseHeaders().set("X-Emp-Signature", signature);
			}
			// The exact body length gives a fixed-length reply, which write and close then
			// complete.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		http.start();
		return http;
	}

	@Test
	public void replyIsAcceptedOnlyWithTheSessionSignature() throws Exception {
		started();
		HttpManager http = AppController.getInstance().httpManager;
		String text = "<page>签名</page>";
		// A valid signature is the Base64 of HMAC-SHA1, keyed with the session's server HMAC key,
		// over the reply's UTF-8 bytes.
		String good = Base64_tools.encode(HMac.encryptHMAC(text.getBytes(StandardCharsets.UTF_8),
				ClientHello.serverHmacKey_, "HmacSHA1"));
		HttpServer signed = answering(text, good);
		// This value has the 20-byte length of an HMAC-SHA1 result but is not computed from the
		// key.
		HttpServer forged = answering(text, Base64_tools.encode(new byte[20]));
		try {
			// Both servers send the same text to the same path, so only the signature header
			// decides whether the reply is accepted.
			assertEquals(text, http.sendPostRequest("http://127.0.0.1:" + signed.getAddress().getPort() + "/page/x",
					"a=1", null, null, null));
			try {
				http.sendPostRequest("http://127.0.0.1:" + forged.getAddress().getPort() + "/page/x", "a=1", null,
						null, null);
				fail("a reply with a wrong signature was accepted");
			} catch (HttpManager.VerifyException refused) {
			}
		} finally {
			// Both servers stop at once, even when an assertion or an unexpected exception ends
			// the test early.
			signed.stop(0);
			forged.stop(0);
		}
	}

	@Test
	public void replyWithoutASignatureIsRefused() throws Exception {
		started();
		// With a null signature, answering sets no X-Emp-Signature header at all.
		HttpServer unsigned = answering("<page>签名</page>", null);
		try {
			AppController.getInstance().httpManager.sendPostRequest(
					"http://127.0.0.1:" + unsigned.getAddress().getPort() + "/page/x", "a=1", null, null, null);
			fail("a reply without a signature was accepted");
		} catch (HttpManager.VerifyException refused) {
		} finally {
			unsigned.stop(0);
		}
	}

	@Test
	public void certificateOfAnotherRootIsRefused() throws Exception {
		Activity app = started();
		// server.data chooses the directory Server.start reads from. The old value is put back
		// right after the start, or cleared if there was none, so later tests see the usual data.
		String data = System.getProperty("server.data");
		System.setProperty("server.data", "src/test/resources/server-other-root");
		Server other;
		try {
			other = Server.start(0);
		} finally {
			if (data == null) {
				System.clearProperty("server.data");
			} else {
				System.setProperty("server.data", data);
			}
		}
		// no session of an earlier start: the full handshake, as on a first start
		app.deleteFile("rns2");
		try {
			// The constructor runs the handshake itself against the other server, so the refusal
			// surfaces as an exception here.
			new ClientHello(app, "http://127.0.0.1:" + other.port(), AppController.getInstance().versionName,
					AppGlobals.PATH_HELLO, AppGlobals.PATH_EXCHANGE, AppGlobals.PATH_HANDSHAKE, BaseView.CERTIFICATE,
					"", "");
			fail("the certificate of another root was accepted");
		} catch (Exception refused) {
			// The message is compared exactly, so any other failure, such as a connection error,
			// fails the test instead of passing it.
			assertEquals("证书较验出错，不可信任。", refused.getMessage());
		} finally {
			other.stop();
		}
	}

	@Test
	public void keyPairsOfTheSameSeedDiffer() throws Exception {
		// as on a platform whose default random source is SHA1PRNG (seeded before use, it gives the same bytes for the
		// same seed) and whose RSA key generator uses the random source it is given (Conscrypt ignores it)
		Provider conscrypt = Security.getProvider("Conscrypt");
		// Takes SUN's SHA1PRNG service, and keeps Conscrypt so it can be put back afterwards.
		Provider.Service sha1 = Security.getProvider("SUN").getService("SecureRandom", "SHA1PRNG");
		Security.removeProvider("Conscrypt");
		// A provider at position 1 whose only service is SHA1PRNG becomes the first choice for a
		// SecureRandom created without a named algorithm.
		Security.insertProviderAt(new Provider("Sha1First", "1", "SHA1PRNG as the default random source") {
			{
				putService(new Service(this, "SecureRandom", "SHA1PRNG", sha1.getClassName(), null, null) {
					@Override
					public Object newInstance(Object param) throws NoSuchAlgorithmException {
						// Each instance comes from SUN's own service, so the algorithm really is
						// SUN's SHA1PRNG.
						return sha1.newInstance(param);
					}
				});
			}
		}, 1);
		try {
			Context app = RuntimeEnvironment.getApplication();
			// Both calls get the same seed string. Each writes sk.dat, and the file is read back
			// straight after, so the second key replaces the first on disk.
			new RSACipher().genKeys(app, "RYTEMP1700000000000");
			RSAPrivateKey first = (RSAPrivateKey) Utils.readFromFile(app, "sk.dat");
			new RSACipher().genKeys(app, "RYTEMP1700000000000");
			RSAPrivateKey second = (RSAPrivateKey) Utils.readFromFile(app, "sk.dat");
			// Different private exponents show that the seed alone did not fix the key. The
			// modulus length shows the key size stayed at 2048 bits.
			assertFalse("the same seed made the same private key",
					first.getPrivateExponent().equals(second.getPrivateExponent()));
			assertEquals(2048, second.getModulus().bitLength());
		} finally {
			// Removes the temporary provider and puts Conscrypt back at position 1 for the tests
			// that follow.
			Security.removeProvider("Sha1First");
			Security.insertProviderAt(conscrypt, 1);
		}
	}
}
