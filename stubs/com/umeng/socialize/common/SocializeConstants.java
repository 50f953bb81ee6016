// Stand-in for the Umeng social SDK (no registry serves it): holds the app key the callers set.
package com.umeng.socialize.common;

public class SocializeConstants {

	public static String APPKEY;
}
