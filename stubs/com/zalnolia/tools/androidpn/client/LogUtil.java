// Stand-in for the androidpn client's LogUtil (no registry serves it): makes the log tag of a class.
package com.zalnolia.tools.androidpn.client;

public class LogUtil {

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}
}
