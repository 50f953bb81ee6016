// Stand-in for the Umeng social SDK (no registry serves it): with no network here, a share or an oauth reports failure to its listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {

	// Any code but 200 (success) is a failed share to the callers.
	static final int NO_NETWORK = -1;

	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(platform, NO_NETWORK, new SocializeEntity());
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException("network unreachable"), platform);
	}

	public static class Config {

		public void supportWXPlatform(Context context, String appId, String contentUrl) {
		}

		public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		}
	}
}
