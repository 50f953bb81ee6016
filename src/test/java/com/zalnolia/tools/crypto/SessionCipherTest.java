/*
 * Builds a session key block with HMac.PRF, cuts the client's key, IV and MAC key out of it, and
 * checks three things: AES text round-trips, an HMAC-SHA1 signature changes when the text changes,
 * and decrypting with another 32 bytes of the block fails.
 */
package com.zalnolia.tools.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionCipherTest {

	/** The key block as the handshake derives it: PRF(ms2, "key expansion", randoms, 136), client part 32/16/20. */
	private static byte[] keyBlock() throws Exception {
		// The first PRF gives the 48-byte second master secret, and the second PRF expands it to
		// 136 bytes.
		byte[] ms2 = HMac.PRF(new byte[48], HMac.TLS_MD_MASTER_SECRET2_CONST(), new byte[64], 48);
		return HMac.PRF(ms2, HMac.TLS_MD_CLIENT_SERVER_KEYIVMAC_CONST(), new byte[64], 136);
	}

	@Test
	public void textRoundTripsOnTheSessionKeysAndTamperingIsCaught() throws Exception {
		byte[] kb = keyBlock();
		// The block is sliced at 0–32 for the AES key, 32–48 for the IV and 48–68 for the 20-byte
		// MAC key. Bytes 68–100 serve below as the server's key.
		byte[] key = Arrays.copyOfRange(kb, 0, 32), iv = Arrays.copyOfRange(kb, 32, 48);
		byte[] mac = Arrays.copyOfRange(kb, 48, 68);
		String sent = AESCipher.encrypt("departCity=上海&arriveCity=北京", key, iv);
		assertEquals("departCity=上海&arriveCity=北京", AESCipher.decrypt(sent, key, iv));
		String sig = HMac.encryptHMAC(sent, mac, "HmacSHA1");
		assertFalse(sig.equals(HMac.encryptHMAC(sent + "x", mac, "HmacSHA1")));
		try {
			// Any exception counts as the refusal the test expects.
			AESCipher.decrypt(sent, Arrays.copyOfRange(kb, 68, 100), iv);
			fail("decrypted with the server's key");
		} catch (Exception expected) {
		}
	}
}
