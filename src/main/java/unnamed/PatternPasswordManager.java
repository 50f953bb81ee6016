/*
 * Stores a drawn pattern as a SHA-1 hex hash in the shared preferences file and checks later
 * patterns against it. The constructor sets static fields, so all instances share the context and
 * preferences of the last one built. Static helpers convert patterns to text and hash them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnolia.screenlock.LockPatternView;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatternPasswordManager {
	private static final String LOCK_PWD_KEY = "lock_pwd";
	private static final String ENCRYPTION_PWD_KEY = "encryption_pwd";
	private static SharedPreferences prefs;
	private static Context context;
	public static final String HASH_ALGORITHM = "SHA-1";
	public static final String ENCODING_UTF8 = "UTF-8";

	public PatternPasswordManager(Context context) {
		PatternPasswordManager.context = context;
		prefs = PatternPasswordManager.context.getSharedPreferences("shared", Context.MODE_PRIVATE);
	}

	public static List<LockPatternView.Cell> stringToPattern(String string) {
		List<LockPatternView.Cell> res = new ArrayList<LockPatternView.Cell>();

		// Each byte b of the string becomes the cell at row b / 3, column b % 3; a byte of 5 gives
		// row 1, column 2.
		byte[] bytes = string.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			res.add(LockPatternView.Cell.of(b / 3, b % 3));
		}
		return res;
	}

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		int patternSize = pattern.size();

		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			// Cells are numbered row * 3 + column, then written in Arrays.toString form: the
			// diagonal (0,0), (1,1), (2,2) gives [0, 4, 8]. A null pattern gives an empty string.
			res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		return Arrays.toString(res);
	}

	public void savePattern(List<LockPatternView.Cell> pattern) {
		SharedPreferences.Editor editor = prefs.edit();
		// Removes any lock_pwd entry, so only the hash under encryption_pwd is kept.
		editor.remove(LOCK_PWD_KEY);
		editor.putString(ENCRYPTION_PWD_KEY, hashPattern(pattern));
		editor.commit();
	}

	public String getEncryptedPassword() {
		return prefs.getString(ENCRYPTION_PWD_KEY, "");
	}

	public int verifyPattern(List<LockPatternView.Cell> pattern) {
		String encryptedPwd = getEncryptedPassword();
		// Returns -1 when no hash is stored, 1 when the hash matches, and 0 otherwise.
		int res = -1;
		if (!encryptedPwd.equals("")) {
			if (encryptedPwd.equals(hashPattern(pattern))) {
				return 1;
			} else
				return 0;
		} else
			return res;
	}

	public void clearPattern() {
		prefs.edit().remove(ENCRYPTION_PWD_KEY).commit();
	}

	public static String hashPattern(List<LockPatternView.Cell> pattern) {
		String res = "";
		try {
			MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
			String pwdStr = patternToString(pattern);
			digest.update(pwdStr.getBytes(ENCODING_UTF8));
			byte[] hash = digest.digest();
			// 将digest()函数返回的byte数组转换成十六进制的字符串
			BigInteger bInt = new BigInteger(1, hash);
			// The width is two hex digits per byte, 40 for SHA-1's 20 bytes, zero-padded so
			// leading zero bytes are kept; a failed digest or encoding leaves the result empty.
			res = String.format((java.util.Locale) null, "%0" + (hash.length << 1) + "x", bInt).toLowerCase();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
		}
		return res;
	}
}
