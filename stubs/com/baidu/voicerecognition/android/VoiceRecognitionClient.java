// Stand-in for the Baidu voice recognition SDK (no registry serves it): no speech reaches this machine, so a started recognition reports that it began and then ends with a no-speech error.
package com.baidu.voicerecognition.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VoiceRecognitionClient {

	static final int STATUS_START_WORK = 0;
	static final int ERROR_CLIENT = 1;
	static final int ERROR_CLIENT_NO_SPEECH = 2;

	private static VoiceRecognitionClient instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable running;

	public static synchronized VoiceRecognitionClient getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceRecognitionClient();
		}
		return instance;
	}

	public void setTokenApis(String apiKey, String secretKey) {
	}

	public int startVoiceRecognition(final VoiceClientStatusChangeListener listener, VoiceRecognitionConfig config) {
		stopVoiceRecognition();
		running = new Runnable() {
			public void run() {
				running = null;
				listener.onClientStatusChange(STATUS_START_WORK, null);
				listener.onError(ERROR_CLIENT, ERROR_CLIENT_NO_SPEECH);
			}
		};
		handler.post(running);
		return 0;
	}

	public void speakFinish() {
	}

	public void stopVoiceRecognition() {
		if (running != null) {
			handler.removeCallbacks(running);
			running = null;
		}
	}

	public long getCurrentDBLevelMeter() {
		return 0;
	}

	public interface VoiceClientStatusChangeListener {
		void onClientStatusChange(int status, Object obj);

		void onNetworkStatusChange(int status, Object obj);

		void onError(int errorType, int errorCode);
	}
}
