// Stand-in for the Umeng social SDK (no registry serves it): the error an oauth listener is given.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	public SocializeException(String message) {
		super(message);
	}
}
