package unnamed;

import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.utils.Utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * A payment result "resultStatus={..};memo={..};result={..}". checkSign: 0 when the result carries
 * no signed content, 2 when its sign="..." verifies (SHA1withRSA) against the payment service's
 * public key (asset config "paypublickey", Base64 X.509), else 1.
 */
class ResultParser {
	private final String result;

	ResultParser(String strRet) {
		String marker = "result={";
		int start = strRet.indexOf(marker);
		result = start < 0 ? "" : strRet.substring(start + marker.length(), strRet.lastIndexOf('}'));
	}

	int checkSign() {
		int signType = result.indexOf("&sign_type=");
		int sign = result.indexOf("&sign=\"");
		if (signType < 0 || sign < 0) {
			return 0;
		}
		String content = result.substring(0, signType);
		String signValue = result.substring(sign + 7, result.indexOf('"', sign + 7));
		try {
			String key = Utils.getConfigStringFormAsset(AppGlobals.currentActivity, "paypublickey");
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64_tools.decodeToBytes(key)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			verifier.update(content.getBytes("UTF-8"));
			return verifier.verify(Base64_tools.decodeToBytes(signValue)) ? 2 : 1;
		} catch (Exception e) {
			Utils.printException(e);
			return 1;
		}
	}
}
