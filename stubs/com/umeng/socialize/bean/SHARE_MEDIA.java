// Stand-in for the Umeng social SDK (no registry serves it): the share platforms the callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, RENREN, QZONE, WEIXIN, WEIXIN_CIRCLE
}
