/*
 * Holds string constants: field names such as imsi, sid, partner and sign, an "&" separator, and
 * fixed labels such as AlixPay and update.
 */
package unnamed;

final class PayParams {
	public static final String IMSI = "imsi", IMEI = "imei", VERSION = "version", KEY = "key";
	public static final String USER_AGENT = "user_agent";
	public static final String DEVICE = "device", SID = "sid", PARTNER = "partner", CHARSET = "charset", SIGN_TYPE = "sign_type";
	public static final String SIGN = "sign";
	public static final String URL = "URL";
	public static final String SEPARATOR = "&";
	public static final String ALIX_PAY = "AlixPay";
	public static final String ACTION = "action";
	public static final String UPDATE = "update";
	public static final String DATA = "data", PLATFORM = "platform";
}
