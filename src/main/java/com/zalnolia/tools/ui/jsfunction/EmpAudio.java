/*
 * Plays one sound clip for a web page and reports device music volume to page callbacks. load
 * replaces any previous SoundPool, resolves the clip from a server download or a local path, then
 * calls the page's load callback. play, pause, resume and stop all act on the single soundID kept
 * from the last load, and do nothing once dispose has cleared the pool. The volume methods read or
 * set the music stream through the system AudioManager and report back with a leading 0 argument.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;

import com.zalnolia.tools.ui.LPWebView;
import com.zalnolia.tools.utils.Utils;

/**
 * 音频操作类
 * 
 */
public class EmpAudio {

	/**
	 * Null before the first load and after dispose. Every playback method checks it first.
	 */
	SoundPool mSoundPool_;
	/**
	 * Sample id from the most recent load. It keeps its old value if a load resolves no file.
	 */
	int soundID;
	
	final String UNKNOWN_ERROR = "1";
	final String NO_FILE_ERROR = "2";
	final String PLAY_FAIL_ERROR = "3";
	final String PAUSE_FAIL_ERROR = "4";
	final String RESUME_FAIL_ERROR = "5";
	final String STOP_FAIL_ERROR = "6";
	final String GET_VOLUME_FAIL_ERROR = "7";
	final String SET_VOLUME_FAIL_ERROR = "8";


    /**
     * 加载音频文件到缓存中，加载后调用js回调方法
     * 
     * @param js MyLPWebView
     * @param audioFile 音频文件路径，以"/"开头时从服务器下载
     * @param callback 回调函数
     */
    public void load(final LPWebView.MyLPWebView js, String audioFile ,String callback) {

		// Releasing the old pool first means only one clip is ever held. A new load discards the
		// previous one.
		dispose();
		// Holds at most one simultaneous stream on the music channel.
		mSoundPool_ = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		try {
	    	if (!TextUtils.isEmpty(audioFile)) {
				// A leading "/" means a server path. The configured SERVER_URI is prefixed, and
				// the file is saved under its last segment, e.g. "/res/a.mp3" is saved as "a.mp3".
				if (audioFile.startsWith("/")) {
	    			String fileName = audioFile.substring(audioFile.lastIndexOf("/") + 1, audioFile.length());
					String url = Utils.getConfigStringFormAsset((Activity)js.getContext(), "SERVER_URI").concat(audioFile);
					String newFile = Utils.downloadAndSaveFile(url, fileName);
					if (!TextUtils.isEmpty(newFile)) {
						soundID = mSoundPool_.load(newFile, 1);
					}
				} else {
					// The local lookup may return a file path String or an AssetFileDescriptor.
					// Any other type, or null, leaves no clip loaded.
					Object localFile = Utils.getLocalFilePath(audioFile);
					if (localFile != null) {
						if (localFile instanceof String) {
							soundID = mSoundPool_.load((String)localFile, 1);
						} else if (localFile instanceof AssetFileDescriptor) {
							soundID = mSoundPool_.load((AssetFileDescriptor)localFile, 1);
						}
					}
				}
	    	}
			// SoundPool loads asynchronously, so this callback runs once loading has been
			// requested, not once it has finished. play covers the gap.
			if (!TextUtils.isEmpty(callback))
				js.loadUrl("javascript:".concat("var loadcallback = ").concat(callback).concat("; loadcallback();"));
		} catch (Exception e) {
			Utils.printException(e);
		}
    }

    /**
     * 释放播放资源
     */
    public void dispose() {
		// Safe to call repeatedly. The null check and the reset to null make a second call do
		// nothing.
		if (mSoundPool_ != null) {
			mSoundPool_.release();
		}
		mSoundPool_ = null;
    }
    
    /**
     * 播放加载进的音频文件
     * 
     * @param playTime
     *            播放次数，大于0时播放对应次数，-1表示无限循环
     */
    public void play(Object playTime) {

    	final int loop;
		if (mSoundPool_ != null) {
			// playTime must be an Integer. SoundPool's loop argument counts repeats, so a positive
			// count is reduced by one (3 becomes 2, for three plays). The values -1 (endless) and
			// 0 pass through unchanged.
			loop = (Integer)playTime > 0 ? (Integer)playTime-1: (Integer)playTime;
			// play returns 0 when the sample is not ready yet. In that case playback is deferred
			// to the load-complete listener.
			if (mSoundPool_.play(soundID, 1, 1, 1, loop, 1) == 0) {
				// 尚未加载完成时，等加载完成后再播放
		        mSoundPool_.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						// Status 0 means the sample loaded successfully. Any other status leaves
						// the clip silent.
						if (status == 0)
							mSoundPool_.play(soundID, 1, 1, 1, loop, 1);
					}
				});

			}
		}

    }

    /**
     * 停止播放音频文件
     */
    public void stop() {
    	if (mSoundPool_ != null) {
    		mSoundPool_.stop(soundID);
    	}
    }

    /**
     * 暂停播放音频文件
     */
    public void pause() {
    	if (mSoundPool_ != null) {
    		mSoundPool_.pause(soundID);
    	}
    }

    /**
     * 恢复音频文件的播放
     */
    public void resume() {
    	if (mSoundPool_ != null) {
    		mSoundPool_.resume(soundID);
    	}
    }

    /**
     * 获取当前设备声音的最大音量值
     * 
     * @param js
     *            MyLPWebView
     * @param callback
     *            回调函数
     */
    public void getMaxVolume(LPWebView.MyLPWebView js, String callback) {
        AudioManager mAudioManager = (AudioManager) Utils.getActivity()
        .getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Reports the music stream's maximum index as callback(0, max).
        js.loadUrl("javascript:".concat("var maxcallback = ").concat(callback).concat(";  maxcallback(0,").concat(String.valueOf(maxVolume)).concat(");"));
    }

    /**
     * 获取当前设备声音的最小音量值
     * 
     * @param js
     *            MyLPWebView
     * @param callback
     *            回调函数
     */
    public void getMinVolume(LPWebView.MyLPWebView js, String callback) {
        // Always reports 0 as the minimum.
        int minVolume = 0;
        js.loadUrl("javascript:".concat("var mincallback = ").concat(callback).concat(";  mincallback(0,").concat(String.valueOf(minVolume)).concat(");"));
    }

    /**
     * 获取当前设备声音的音量值
     * 
     * @param js
     *            MyLPWebView
     * @param callback
     *            回调函数
     */
    public void getVolume(LPWebView.MyLPWebView js, String callback) {
        AudioManager mAudioManager = (AudioManager) Utils.getActivity()
        .getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取音量
        js.loadUrl("javascript:".concat("var volumecallback = ").concat(callback).concat(";  volumecallback(0,").concat(String.valueOf(volume)).concat(");"));
    }

    /**
     * 设置当前设备声音的音量值
     * 
     * @param js
     *            MyLPWebView
     * @param value
     *            要设置的音量值(0-100)
     * @param callback
     *            回调函数
     */
    public void setVolume(LPWebView.MyLPWebView js, float value,String callback) {
        AudioManager mAudioManager = (AudioManager) Utils.getActivity()
        .getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统最大声音
        // Maps 0–100 onto the stream's index range. With a maximum of 15, a value of 50 gives 50 /
        // 6.67, which truncates to 7.
        int volume=(int) (value/(100.0f/maxVolume));
        if(volume>maxVolume){
            volume=maxVolume;
        }
        // Nudges the result so that a nonzero request is never silent and anything below 100 is
        // never full volume. With a maximum of 15, a value of 5 maps to 0 and becomes 1, and 98
        // maps to 14, which stays 14.
        if(volume==0&&value!=0){
            volume+=1;
        }else if(volume==maxVolume&&value!=100){
            volume-=1;
        }
        // Flag 0 changes the volume without showing system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume, 0);//设置音量
        js.loadUrl("javascript:".concat("var setcallback = ").concat(callback).concat(";  setcallback(0);"));
    }
}
