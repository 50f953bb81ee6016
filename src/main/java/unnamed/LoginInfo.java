/*
 * Holds a user's login details parsed from a JSON string, one field per key, such as islogin,
 * passportid and pwdautologin.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class LoginInfo {

	public String loginType;
	public String passportId;
	public String nameCn;
	public String account;
	public String pwd;
	public String isLogin;
	public String pwdAutoLogin;

	public LoginInfo(Context context, String loginInfoJson) {
		parseJson(loginInfoJson);
	}

	private LoginInfo parseJson(String loginInfoJson) {
		// Any exception is swallowed: bad JSON leaves every field null, and a failure partway
		// leaves the later fields null.
		try {
			JSONObject mJSONObject = new JSONObject(loginInfoJson);
			isLogin = JsonUtils.optString(mJSONObject, "islogin");
			passportId = JsonUtils.optString(mJSONObject, "passportid");
			nameCn = JsonUtils.optString(mJSONObject, "namecn");
			account = JsonUtils.optString(mJSONObject, "account");
			pwd = JsonUtils.optString(mJSONObject, "pwd");
			pwdAutoLogin = JsonUtils.optString(mJSONObject, "pwdautologin");
			loginType = JsonUtils.optString(mJSONObject, "logintype");
		} catch (Exception e) {
		}
		return this;
	}

}
