/*
 * Exposes video playback from app assets to Lua scripts. The constructor publishes this object as
 * the Lua global luavideo and defines a video table whose methods forward to it. load builds a
 * full-screen dialog holding a SurfaceView, plus a MediaPlayer bound to a file under assets/video.
 * play shows that dialog; the surface it creates attaches the player and starts async preparation,
 * and onPrepared then starts playback. mediaPlayer_, dialog_ and preparedPlayer_ are shared across
 * calls, so load must run before play, and dismissing the dialog releases the current player.
 */
package com.zalnolia.luafuction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.io.IOException;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaVideo implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
	
	private static final String TAG="LuaVideo";
	MediaPlayer mediaPlayer_;
	private SurfaceView surfaceView_;
	private SurfaceHolder holder_;
	private AssetFileDescriptor afd_;
	private Dialog dialog_;
	private MediaPlayer preparedPlayer_;

	public LuaVideo() {
		try {
			// The wrappers look up luavideo only when they are called, so this global must exist
			// before any Lua code calls a video method.
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luavideo");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			String videoScript = "video = {}; ";
			// Each wrapper uses colon syntax, so Lua callers write video:load(name) and the
			// implicit self is dropped when forwarding. Only load, play, stop, pause and dispose
			// get wrappers; resume has none.
			videoScript += "function video:load(filename) local a1 = luavideo:load(filename); return a1; end;";
			videoScript += "function video:play(mediaPlayer) luavideo:play(mediaPlayer); end;";
			videoScript += "function video:stop(mediaPlayer) luavideo:stop(mediaPlayer); end;";
			videoScript += "function video:pause(mediaPlayer) luavideo:pause(mediaPlayer); end;";
			videoScript += "function video:dispose(mediaPlayer) luavideo:dispose(mediaPlayer); end;";
			Component.LUASTATE.LdoString(videoScript);
		} catch (LuaException e) {
			Utils.printException(e);
		}
	}

	public Object load(Object filename) {
		if (filename instanceof String) {
			AssetManager am = AppGlobals.currentActivity.getAssets();
			String name = String.valueOf(filename);
			surfaceView_ = new SurfaceView(AppGlobals.currentActivity);
			holder_ = surfaceView_.getHolder();
			holder_.setFixedSize(200, 200);
			holder_.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder_.addCallback(this);
			dialog_ = new Dialog(AppGlobals.currentActivity, R.style.Dialog_Fullscreen);
			dialog_.setContentView(surfaceView_);
			// Dismissing the dialog, whether from stop or by the user, releases whichever player
			// mediaPlayer_ holds at that moment. play sets that field to the player it was given.
			dialog_.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					if (mediaPlayer_ != null) {
						mediaPlayer_.release();
					}
				}
			});
			try {
				// only bundled files under assets/video are supported
				if (!name.startsWith("/")) {
					// Only a name exactly equal to an entry listed in assets/video gets a player.
					// Otherwise mediaPlayer_ keeps its earlier value, null before the first
					// successful load, and that value is what gets returned.
					String[] filenames = am.list("video");
					for (String tempName : filenames) {
						if (tempName.equals(name)) {
							mediaPlayer_ = new MediaPlayer();
							afd_ = am.openFd("video/" + name);
							mediaPlayer_.setDataSource(afd_.getFileDescriptor(), afd_.getStartOffset(), afd_.getLength());
							// MediaPlayer keeps its own handle to the descriptor, so the asset
							// descriptor can be closed as soon as setDataSource returns.
							afd_.close();
							afd_ = null;
							mediaPlayer_.setOnPreparedListener(this);
							break;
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
	 * Requires an earlier load, because dialog_ is created only there. Showing the dialog triggers
	 * surfaceCreated, which drives preparation and start.
	 */
	public void play(Object mediaPlayer) {
		if (mediaPlayer instanceof MediaPlayer) {
			mediaPlayer_=(MediaPlayer) mediaPlayer;
			dialog_.show();
		}
	}

	public void stop(Object mediaPlayer) {
		if (mediaPlayer instanceof MediaPlayer) {
			// stop throws IllegalStateException in states such as idle or released. That exception
			// is logged and the dialog is still dismissed, which in turn releases mediaPlayer_.
			try {
				((MediaPlayer) mediaPlayer).stop();
			} catch (IllegalStateException e) {
				Utils.printException(e);
			}
			if (dialog_ != null && dialog_.isShowing()) {
				dialog_.dismiss();
			}
		}
	}

	public void resume(Object mediaPlayer) {
		if (mediaPlayer instanceof MediaPlayer) {
			((MediaPlayer) mediaPlayer).start();
		}
	}

	public void pause(Object mediaPlayer) {
		if (mediaPlayer instanceof MediaPlayer) {
			((MediaPlayer) mediaPlayer).pause();
		}
	}

	public void dispose(Object mediaPlayer) {
		if (mediaPlayer instanceof MediaPlayer) {
			((MediaPlayer) mediaPlayer).release();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Runs when async preparation finishes, so playback starts without a separate start call
		// from Lua.
		mp.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) { 
			mediaPlayer_.setDisplay(holder);
			// preparedPlayer_ remembers which player was already prepared. When the surface is
			// created again for the same player, only the display is reattached, because calling
			// prepareAsync twice would throw IllegalStateException.
			if (preparedPlayer_ != mediaPlayer_) {
				preparedPlayer_ = mediaPlayer_;
				mediaPlayer_.prepareAsync();
			}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
