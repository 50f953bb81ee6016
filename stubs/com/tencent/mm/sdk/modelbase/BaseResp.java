// Stand-in for the WeChat SDK (no registry serves it): WeChat's answer to a request, with the result codes the callers read.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
