/*
 * Plays a video from the app's assets/video folder in a fullscreen dialog. load builds the
 * SurfaceView and the dialog and, when the name is found in assets/video, a MediaPlayer fed from
 * that asset's file descriptor. play shows the dialog, which creates the surface; surfaceCreated
 * then attaches the player and starts asynchronous preparation, and onPrepared starts playback.
 * Dismissing the dialog, including through stop, releases the player and clears mediaPlayer_.
 */
package com.zalnolia.tools.ui.jsfunction;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnolia.tools.utils.Utils;

import java.io.IOException;

public class EmpVideo implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback  {
	
	final String UNKNOWN_ERROR = "1";
	final String NO_FILE_ERROR = "2";
	final String PLAY_FAIL_ERROR = "3";
	final String PAUSE_FAIL_ERROR = "4";
	final String RESUME_FAIL_ERROR = "5";
	final String STOP_FAIL_ERROR = "6";
	
	private static final String TAG = "EmpVideo";
	private SurfaceView surfaceView_;
	private SurfaceHolder holder_;
	private Dialog dialog_;
	private AssetFileDescriptor afd_;
	
	MediaPlayer mediaPlayer_;
	
	/**
	 * 获取videoPlayer播放器, 参数为assets/video下的文件名
	 * @param data 视频文件路径
	 */	
	public Object load(Object data) {		
		// Anything other than a String returns mediaPlayer_ unchanged, which is null before the
		// first successful load.
		if(data instanceof String){
			Activity activity = Utils.getActivity();
			AssetManager aMgr = activity.getAssets();			

			
			String filename = String.valueOf(data);
			// 设置显示界面
			surfaceView_ = new SurfaceView(activity);
			holder_ = surfaceView_.getHolder();
			holder_.setFixedSize(200, 200);
			holder_.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder_.addCallback(this);
			dialog_ = new Dialog(activity, Utils.getResourcesId(activity, "Dialog_Fullscreen", "style"));
			dialog_.setContentView(surfaceView_);
			dialog_.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if(mediaPlayer_ != null){
						mediaPlayer_.release();
						mediaPlayer_ = null;
					}
				}
			});
			try {
				// 验证视频文件是否存在
				if(!filename.startsWith("/")){
					// Only direct entries of assets/video are listed and compared by exact name,
					// so the file must sit directly in that folder.
					String[] fileNameArray = aMgr.list("video");
					int len = fileNameArray.length;
					for (int i = 0; i < len; i++) {
						if(fileNameArray[i].equals(filename)){
							mediaPlayer_ = new MediaPlayer();

							afd_ = aMgr.openFd("video/" + filename);
							mediaPlayer_.setDataSource(afd_.getFileDescriptor(), afd_.getStartOffset(), afd_.getLength());
							afd_.close();
							afd_ = null;
							// 设置播放器创建回调函数
							mediaPlayer_.setOnPreparedListener(this);			
							return mediaPlayer_;
						}
					}					
				}
			} catch (IOException e) {
				Utils.printException(e);				
			}
		}
		return mediaPlayer_;
	}
	
	/**
	 * 播放视频
	 */
	public void play() {
		// Showing the dialog creates the surface, which leads to surfaceCreated and then to
		// playback. load must run first, because dialog_ is null until then.
		dialog_.show();
	}
	
	/**
	 * 停止播放
	 */
	public void stop() {		
		if(mediaPlayer_ != null){
			try {
				// MediaPlayer.stop throws IllegalStateException in states where stopping is not
				// allowed. The exception is logged and the dialog is still dismissed.
				mediaPlayer_.stop();
			} catch (IllegalStateException e) {
				Utils.printException(e);
			}
		}
		
		if(dialog_ != null && dialog_.isShowing()){
			dialog_.dismiss();
		}
	}
	
	/**
	 * 恢复播放
	 */
	public void resume() {
		// Needs a player from load; after the dialog is dismissed, mediaPlayer_ is null.
		mediaPlayer_.start();		
	}
	
	/**
	 * 暂停播放
	 */
	public void pause() {
		mediaPlayer_.pause();		
	}
	
	/**
	 * 销毁对象
	 */
	public void dispose() {		
		// Releases the player but leaves mediaPlayer_ set, whereas the dismiss listener also sets
		// it to null.
		if(mediaPlayer_ != null){
			mediaPlayer_.release();
		}
	}
	
	/**
	 * 播放器创建回调函数
	 */
	public void onPrepared(MediaPlayer player) {
		Utils.printOutToConsole("onprepared ");
		player.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Utils.printOutToConsole("surfaceChanged");
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Utils.printOutToConsole("surfaceCreated");
		// With no player loaded there is nothing to attach, so the surface stays empty.
		if(mediaPlayer_ == null){
			return;
		}
		mediaPlayer_.setDisplay(holder);
		// prepareAsync returns at once, and onPrepared starts playback when preparation finishes.
		mediaPlayer_.prepareAsync();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Utils.printOutToConsole("surfaceDestroyed");	
	}
}
