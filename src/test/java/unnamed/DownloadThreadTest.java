/*
 * Checks that a download thread gives up instead of retrying forever, against a local JDK
 * HttpServer. It is checked once where every reply is a server error and once where writing the
 * fetched bytes fails. Both cases go through endsUnfinished, which starts the thread, waits at
 * most 5 s, and then stops the thread and the server whatever the outcome.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	@Test
	public void aServerThatKeepsAnsweringWithAnErrorEndsTheThreadUnfinished() throws Exception {
		endsUnfinished(ex -> {
			// Status 500 with length -1 sends no body, and closing the exchange ends the reply at
			// once.
			ex.sendResponseHeaders(500, -1);
			ex.close();
		}, false);
	}

	@Test
	public void aFailedWriteEndsTheThreadUnfinished() throws Exception {
		// The body is the full 100 bytes the thread asks for, so only the write can go wrong.
		byte[] body = new byte[100];
		endsUnfinished(ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		}, true);
	}

	/** A thread fetching 100 bytes from a server that answers with the handler (into a file closed first if writesFail) ends, unfinished, within 5 s. */
	private static void endsUnfinished(HttpHandler handler, boolean writesFail) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", handler);
		http.start();
		File file = File.createTempFile("part", ".apk");
		DownloadThread thread = new DownloadThread("http://127.0.0.1:" + http.getAddress().getPort() + "/app.apk",
				file.getPath(), 0, 100, 0);
		if (writesFail) {
			thread.writer.file.close();
		}
		try {
			thread.start();
			// join(5000) returns after at most 5 s even if the thread is still running, so isAlive
			// tells a retry loop from an ended thread.
			thread.join(5000);
			assertFalse("still retrying after 5 s", thread.isAlive());
			assertFalse(thread.finished);
		} finally {
			// cancel and an untimed join stop a thread still running after a failed assertion, so
			// it does not outlive the server and the temp file removed next.
			thread.cancel();
			thread.join();
			http.stop(0);
			file.delete();
		}
	}
}
